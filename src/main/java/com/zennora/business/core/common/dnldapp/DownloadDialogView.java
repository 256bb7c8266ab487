/*
 * Inflates the download dialog's content and fills it from a DownloadAppInfo. Each text row is
 * hidden when its source string is empty, and each link row opens UnionWebActivity with a title
 * and URL when clicked. allInPrivacy picks the body. With 1 or 2 the container wraps its content
 * and the permission list is hidden, and 2 also shows the pre-privacy link. Any other value fixes
 * the container at 370 dp and fills the permission list. The close button and the whole root view
 * share one click handler, which only forwards onClose to the listener, in practice
 * DownloadAppDialog.
 */
package com.zennora.business.core.common.dnldapp;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennora.business.core.web.UnionWebActivity;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.sdk.base.ad.utils.BLUtils;

import java.util.List;

public class DownloadDialogView implements View.OnClickListener {

    /**
     * Built once in the constructor and handed to the dialog through getRootView.
     */
    public View rootView;
    public Context context;
    public AppDownloadListener listener;

    public DownloadDialogView(@NonNull Context context,
                              DownloadAppInfo info,
                              AppDownloadListener listener) {
        this.listener = listener;
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the dialog's setView attaches it.
        rootView = inflater.inflate(R.layout.wf_dialog_dnld_container, null, false);

        View container = rootView.findViewById(R.id.container);
        View layoutAppInfo = rootView.findViewById(R.id.layout_appinfo);
        LinearLayout layoutPermission = rootView.findViewById(R.id.layout_permission);

        View btnClose = rootView.findViewById(R.id.btn_close);
        if (btnClose != null) {
            btnClose.setOnClickListener(this);
        }

        fillAppInfo(layoutAppInfo, info);


        // For example, allInPrivacy 2 gives a wrap-content container, no permission rows and a
        // pre-privacy link. A value of 0 gives a 370 dp container with one row per permission.
        if (info.allInPrivacy == 1) {
            container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutPermission.setVisibility(View.GONE);
        } else if (info.allInPrivacy == 2) {
            container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutPermission.setVisibility(View.GONE);
            fillPrePrivacy(layoutAppInfo, info);
        } else {
            // The fixed height is given in dp and converted to pixels for the current device by
            // BLUtils.dip2px.
            container.getLayoutParams().height = BLUtils.dip2px(context, 370.0F);
            layoutPermission.setVisibility(View.VISIBLE);
            fillPermissions(layoutPermission, inflater, info);
        }

        // A click anywhere on the root that a child does not take, not just on the close button,
        // closes the dialog.
        rootView.setOnClickListener(this);
    }

    public void fillAppInfo(View view, DownloadAppInfo info) {
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvAppName = view.findViewById(R.id.tv_app_name);
        TextView tvDeveloper = view.findViewById(R.id.tv_developer);
        TextView tvVersion = view.findViewById(R.id.tv_version);
        TextView tvPrivacy = view.findViewById(R.id.tv_privacy);

        if (TextUtils.isEmpty(info.funcDescUrl)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            // The URL is both the href and the visible text. No link movement method is set, so
            // the anchor only styles the text, and the TextView's own listener below opens the
            // page.
            String text = context.getString(R.string.ad_dnld_dialog_perm_desc,
                    new StringBuilder()
                    .append("<a href='")
                    .append(info.funcDescUrl)
                    .append("'>")
                    .append(info.funcDescUrl)
                    .append("</a>"));
            tvDesc.setText(Html.fromHtml(text));
            tvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPage(context.getString(R.string.ad_feed_ad_desc), info.funcDescUrl);
                }
            });
        }

        if (TextUtils.isEmpty(info.appName)) {
            tvAppName.setVisibility(View.GONE);
        } else {
            tvAppName.setText(context.getString(R.string.ad_dnld_dialog_perm_app_name, info.appName));
        }

        if (TextUtils.isEmpty(info.developer)) {
            tvDeveloper.setVisibility(View.GONE);
        } else {
            tvDeveloper.setText(context.getString(R.string.ad_dnld_dialog_perm_developer, info.developer));
        }

        if (TextUtils.isEmpty(info.version)) {
            tvVersion.setVisibility(View.GONE);
        } else {
            tvVersion.setText(context.getString(R.string.ad_dnld_dialog_perm_version, info.version));
        }

        // These are the default wording and page title. allInPrivacy 1 swaps in the
        // permission-in-privacy text and a different title.
        int resId = R.string.ad_dnld_dialog_perm_privacy;
        int resTitle = R.string.ad_dnld_dialog_perm_pri;
        if (info.allInPrivacy == 1) {
            resId = R.string.ad_dnld_dialog_perm_privacy_perm;
            resTitle = R.string.ad_feed_ad_pri;
        }

        if (TextUtils.isEmpty(info.privacy)) {
            tvPrivacy.setVisibility(View.GONE);
        } else {
            String text = context.getString(resId,
                    new StringBuilder()
                            .append("<a style=\"color:#00FF00\" href='")
                            .append(info.privacy)
                            .append("'>")
                            .append(info.privacy)
                            .append("</a>"));
            tvPrivacy.setText(Html.fromHtml(text));
            // resTitle is assigned twice, so it cannot be captured by the anonymous class. This
            // effectively final copy is what the listener reads.
            int titleRes = resTitle;
            tvPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPage(context.getString(titleRes), info.privacy);
                }
            });
        }
    }

    /**
     * Used only when allInPrivacy is 2. Any exception is swallowed, leaving the row in whatever
     * state it had reached.
     */
    private void fillPrePrivacy(View view, DownloadAppInfo info) {
        try {
            TextView tvPrivacy = view.findViewById(R.id.tv_pre_privacy);
            // The row is made visible first and hidden again only when prePrivacy is empty, so it
            // shows exactly when there is a URL.
            tvPrivacy.setVisibility(View.VISIBLE);
            int resId = R.string.ad_dnld_dialog_perm_pre_privacy;
            if (TextUtils.isEmpty(info.prePrivacy)) {
                tvPrivacy.setVisibility(View.GONE);
            } else {
                String text = context.getString(resId,
                        new StringBuilder()
                                .append("<a href='")
                                .append(info.prePrivacy)
                                .append("'>")
                                .append(info.prePrivacy)
                                .append("</a>"));
                tvPrivacy.setText(Html.fromHtml(text));
                tvPrivacy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebPage(context.getString(R.string.ad_dnld_dialog_perm_title), info.prePrivacy);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Appends permission rows to root, with a divider between neighbours, or an empty-state layout
     * when there are none.
     */
    public void fillPermissions(LinearLayout root, LayoutInflater inflater,
                                DownloadAppInfo info) {
        List<DownloadAppInfo.PermissionItem> permissions = info.permissions;

        if (permissions == null || permissions.size() == 0) {
            // With attachToRoot true, inflate returns root itself, so the lookup below searches
            // the whole permission layout for tv_detail.
            View emptyView = inflater.inflate(R.layout.wf_dialog_dnld_perm_empty, root, true);
            // The detail line is hidden only when developer, version and privacy are all empty. If
            // any one of them is set it stays.
            if (TextUtils.isEmpty(info.developer)
                    && TextUtils.isEmpty(info.version)
                    && TextUtils.isEmpty(info.privacy)) {
                ((TextView) emptyView
                        .findViewById(R.id.tv_detail))
                        .setVisibility(View.GONE);
            }
            return;
        }
        for (int i = 0; i < permissions.size(); i++) {
            DownloadAppInfo.PermissionItem item = permissions.get(i);
            View child;
            // An item without a description gets the one-line layout. Otherwise the two-line
            // layout shows the name and the description.
            if (TextUtils.isEmpty(item.description)) {
                // Inflating with root but attachToRoot false gives the child root's layout params,
                // and the child is then added explicitly below.
                child = inflater.inflate(R.layout.wf_dialog_dnld_perm_one_line, root, false);
                TextView tvTitle = child.findViewById(R.id.tv_title);
                tvTitle.setText(item.name);
            } else {
                child = inflater.inflate(R.layout.wf_dialog_dnld_perm_two_line, root, false);
                TextView tvTitle = child.findViewById(R.id.tv_title);
                TextView tvDetail = child.findViewById(R.id.tv_detail);
                tvTitle.setText(item.name);
                tvDetail.setText(item.description);
            }
            root.addView(child);
            // No divider after the last item. Three items get two dividers.
            if (i < permissions.size() - 1) {
                inflater.inflate(R.layout.wf_dialog_dnld_perm_div, root, true);
            }
        }

    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Shared by the close button and the root view. With no listener the click does nothing.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Opens the URL in UnionWebActivity using the view's context, with the given title.
     */
    private void openWebPage(String title, String url) {
        UnionWebActivity.start(context, title, url);
    }

}
