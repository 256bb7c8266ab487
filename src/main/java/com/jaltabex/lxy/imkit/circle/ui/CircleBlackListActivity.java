/*
 * Shows the blacklist of one circle, lets the user tick entries, and removes the ticked users from
 * it through CircleManager. The group is read from the launching intent, the list is fetched once
 * on creation, and BlackListAdapter holds both the fetched users and the ids the user has ticked.
 * Each tick calls back into the activity to enable the remove button only while at least one id is
 * selected. A successful removal drops those users from the adapter and clears the selection;
 * failed calls go first to BlackListErrorHandler and otherwise end in a toast.
 */
package com.jaltabex.lxy.imkit.circle.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jaltabex.lxy.database.bean.GroupInfoItem;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.circle.bean.BlackUser;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView;
import com.jaltabex.lxy.utils.CollectionUtils;
import com.jaltabex.lxy.volley.BaseResponse;
import com.jaltabex.lxy.volley.CommonCallback;
import com.jaltabex.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BlackListErrorHandler;
import unnamed.CircleManager;
import unnamed.ImageDisplayOptions;
import unnamed.ImageLoaderManager;
import unnamed.ToastHelper;

public class CircleBlackListActivity extends BaseActionBarActivity {
    public GroupInfoItem groupInfo;
    public BlackListAdapter adapter;
    public BlackListErrorHandler errorHandler;
    public ListView listView;
    public TextView removeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readGroupInfo has to run before initViews and loadBlackList, because both read groupInfo
        // for the title and the group id.
        setContentView(R.layout.activity_circle_black_list_layout);
        readGroupInfo();
        initViews();
        loadBlackList();
        errorHandler = new BlackListErrorHandler(groupInfo);
    }

    @Override
    public int getPageId() {
        return 1336;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void readGroupInfo() {
        groupInfo = getIntent().getParcelableExtra("key_group_info");
    }

    public final void initViews() {
        Toolbar toolbar = initToolbar(0);
        TextView titleView = (TextView) toolbar.findViewById(R.id.title);
        titleView.setText(groupInfo.getNameForShow());
        findViewById(R.id.action_button).setVisibility(View.GONE);
        // A shared toolbar view is reused as the remove button. It starts disabled and is only
        // enabled through setRemoveEnabled once the adapter has a selection.
        removeButton = findViewById(com.jaltabex.lxy.uikit.R.id.photo_grid_preview);
        removeButton.setVisibility(View.VISIBLE);
        removeButton.setText("移除");
        removeButton.setOnClickListener(v -> onRemoveClick(v));
        removeButton.setEnabled(false);
        setSupportActionBar(toolbar);

        listView = (ListView) findViewById(R.id.lv_black_list);
        adapter = new BlackListAdapter(this);
        listView.setAdapter(adapter);
    }

    public final void onRemoveClick(View v) {
        removeSelectedUsers();
    }

    public final void loadBlackList() {
        showSimpleProgressBar();
        // A result code of 0 counts as success. An empty or null list still gets bound, so
        // getCount returns 0, and the empty-state view is shown.
        CircleManager.getInstance().fetchBlackList(groupInfo.getGroupId(), new CommonCallback<BaseResponse<ArrayList<BlackUser>>>() {
            @Override
            public void onResponse(BaseResponse<ArrayList<BlackUser>> response) {
                hideBaseProgressBar();
                if (response != null) {
                    if (response.getResultCode() == 0) {
                        ArrayList<BlackUser> blackUsers = response.getData();
                        adapter.setUsers(blackUsers);
                        adapter.notifyDataSetChanged();
                        if (CollectionUtils.isEmpty(blackUsers)) {
                            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                        }
                    // the handler returns true when it has dealt with the error itself
                    } else if (!errorHandler.handleErrorWithDialog(CircleBlackListActivity.this, response.getResultCode(), response.getErrorMsg(), new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            CircleBlackListActivity.this.finish();
                        }
                    })) {
                        ToastHelper.showToast(TextUtils.isEmpty(response.getErrorMsg()) ? getString(R.string.send_failed) : response.getErrorMsg());
                    }
                } else {
                    ToastHelper.showToast(getString(R.string.send_failed));
                }
            }
        });
    }

    /**
     * This is the adapter's own selection list, not a copy, so ticks changed while the request
     * runs also change which ids the success path drops. removeUsers clears this same list
     * afterwards.
     */
    public final void removeSelectedUsers() {
        final List<Long> selectedIds = adapter.getSelectedIds();
        CircleManager.getInstance().removeFromBlackList(selectedIds, new CommonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response != null) {
                    if (response.getResultCode() == 0) {
                        adapter.removeUsers(selectedIds);
                    } else if (!errorHandler.handleError(CircleBlackListActivity.this, response.getResultCode(), response.getErrorMsg())) {
                        ToastHelper.showToast(TextUtils.isEmpty(response.getErrorMsg()) ? getString(R.string.send_failed) : response.getErrorMsg());
                    }
                } else {
                    ToastHelper.showToast(getString(R.string.send_failed));
                }
            }
        });
    }

    public final void setRemoveEnabled(boolean isEnabled) {
        removeButton.setEnabled(isEnabled);
    }

    /**
     * Keeps the users list exactly as given to setUsers, and removeUsers deletes from that same
     * list. selectedIds holds boxed user ids in the order they were ticked.
     */
    public static class BlackListAdapter extends BaseAdapter {
        public final Context context;
        public List<BlackUser> users;
        public List<Long> selectedIds = new ArrayList<>();

        public BlackListAdapter(Context context) {
            this.context = context;
        }

        public List<Long> getSelectedIds() {
            return selectedIds;
        }

        /**
         * Flips one user's tick. For example, with [5, 9] selected, tapping user 5 leaves [9] and
         * the button stays enabled; tapping user 9 then leaves [] and disables it. The explicit
         * Long makes the list remove by value.
         */
        public final void toggleSelection(BlackUser user, View v) {
            if (selectedIds.contains(user.getId())) {
                selectedIds.remove(Long.valueOf(user.getId()));
            } else {
                selectedIds.add(user.getId());
            }
            updateRemoveButton();
            notifyDataSetChanged();
        }

        /**
         * The iterator's own remove is used so deleting while looping doesn't throw
         * ConcurrentModificationException. The selection is cleared even when users is empty, so
         * the button ends up disabled in every case.
         */
        public void removeUsers(List<Long> targetIds) {
            if (!CollectionUtils.isEmpty(users)) {
                Iterator<BlackUser> iterator = users.iterator();
                while (iterator.hasNext()) {
                    if (targetIds.contains(iterator.next().getId())) {
                        iterator.remove();
                    }
                }
            }
            selectedIds.clear();
            notifyDataSetChanged();
            updateRemoveButton();
        }

        public void setUsers(List<BlackUser> users) {
            this.users = users;
        }

        /**
         * The adapter only reaches the button when its context is this activity. With any other
         * context, selecting changes only the check marks.
         */
        public final void updateRemoveButton() {
            if (context instanceof CircleBlackListActivity) {
                ((CircleBlackListActivity) context).setRemoveEnabled( ! CollectionUtils.isEmpty(selectedIds));
            }
        }

        @Override
        public int getCount() {
            return CollectionUtils.isEmpty(users) ? 0 : users.size();
        }

        @Override
        public Object getItem(int position) {
            return CollectionUtils.isEmpty(users) ? null : users.get(position);
        }

        /**
         * Positions double as ids, so an id changes once earlier rows are removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with no parent, so the row's root layout params come from its own
                // layout rather than from the ListView.
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_circle_blacklist_layout, null);
                holder = new ViewHolder();
                holder.portrait = (EffectiveShapeView) convertView.findViewById(R.id.portrait);
                holder.portrait.setDegreeForRoundRectangle(10 ,10);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.checkBox = convertView.findViewById(R.id.btn_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Unlike getItem, this indexes users directly. That is only safe because getCount
            // reports 0 rows while users is null.
            final BlackUser user = users.get(position);
            holder.nameView.setText(user.getNickName());
            ImageLoaderManager.getInstance().displayImage(user.getHeadIconUrl(), holder.portrait, ImageDisplayOptions.avatarOptions());
            holder.checkBox.setSelected(selectedIds.contains(user.getId()));
            // The listener is rebound on every call so a recycled row toggles the user now shown
            // in it, not the one it was first made for.
            holder.checkBox.setOnClickListener(v -> toggleSelection(user, v));

            return convertView;
        }

        /**
         * Caches the row's child views in the row tag so recycled rows skip the findViewById
         * lookups.
         */
        public static class ViewHolder {
            public EffectiveShapeView portrait;
            public TextView nameView;
            public View checkBox;
        }
    }
}
