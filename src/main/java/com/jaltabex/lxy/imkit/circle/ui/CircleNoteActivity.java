/*
 * Shows a group's notices as a paged list and lets members open one or start writing a new one.
 * onCreate reads the group id from the intent and wires the views; loadData then fetches group
 * members into contactMap and, in parallel, the group info, and only after the info arrives does
 * the first page of notices load. loadNotices appends or replaces pages in the shared notices
 * list, and updateViews re-sorts that list and toggles empty, list and button visibility before
 * the adapter redraws. The scroll listener and onActivityResult feed back into loadNotices or
 * updateViews, so the loading, loaded, hasMore and page fields carry state across these calls.
 */
package com.jaltabex.lxy.imkit.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.database.bean.CircleNoticeItem;
import com.jaltabex.lxy.database.bean.GroupInfoItem;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.circle.bean.CircleNoticeList;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;
import com.jaltabex.lxy.utils.CollectionUtils;
import com.jaltabex.lxy.volley.BaseResponse;
import com.jaltabex.lxy.volley.CommonCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.CircleIntentKeys;
import unnamed.CircleManager;
import unnamed.CircleNoticeApi;
import unnamed.CustomToast;
import unnamed.DataCallback;
import unnamed.ImageDisplayOptions;
import unnamed.ImageLoaderManager;
import unnamed.ProcessUtils;
import unnamed.StringEllipsizer;
import unnamed.ClickGuard;

/***
 * 圈子公告：群公告列表页
 *
 */
public class CircleNoteActivity extends BaseActionBarActivity {
    /**
     * Reuses a view from the shared toolbar layout, with its text replaced, as the add-notice
     * entry point; updateViews hides it again for role type 3.
     */
    public TextView addNoticeButton;
    public ListView listView;
    public NoteAdapter adapter;
    public TextView createButton;

    public View emptyView;
    public Toolbar toolbar;

    public String groupId;
    public GroupInfoItem groupInfo;
    /**
     * Author uid to member, holding only members with role type 1 or 2, so that the adapter can
     * show a role badge beside a notice's author.
     */
    public final HashMap<String, ContactInfoItem> contactMap = new HashMap<>();
    public List<CircleNoticeItem> notices = new ArrayList<>();

    /**
     * loaded turns true after the first successful page and keeps the list and empty view hidden
     * until then; loading blocks overlapping requests; hasMore stops paging once a short page
     * arrives; page is the next page number to request.
     */
    public boolean loaded = false;
    public boolean loading = false;
    public boolean hasMore = true;
    public int page = 1;

    /**
     * 圈子公告界面
     */
    @Override
    public void onCreate(Bundle args) {

        super.onCreate(args);
        setContentView(R.layout.activity_circle_note);

        // Title is set on the toolbar's own TextView rather than through initToolbar, which
        // receives an empty string.
        toolbar = initToolbar("");
        TextView title = toolbar.findViewById(R.id.title);
        title.setText(R.string.circle_publish_note);


        setSupportActionBar(toolbar);
        View actionBtn = findViewById(R.id.action_button);
        actionBtn.setVisibility(View.GONE);

        // 群主&管理员发布公告入口按钮
        addNoticeButton = (TextView) findViewById(com.jaltabex.lxy.uikit.R.id.photo_grid_preview);
        addNoticeButton.setVisibility(View.VISIBLE);
        addNoticeButton.setText("添加公告");
        addNoticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditNote();
            }
        });

        emptyView = findViewById(R.id.layout_circle_note_empty);
        listView = (ListView) findViewById(R.id.cirle_note_listview);
        adapter = new NoteAdapter(this);
        listView.setAdapter(adapter);

        // 暂无公告发布
        createButton = (TextView) findViewById(R.id.circle_note_create);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditNote();
            }
        });

        // Without a group id nothing can be fetched, so the activity closes before the scroll
        // listener is set or any request is made.
        groupId = getIntent().getStringExtra(CircleIntentKeys.EXTRA_GROUP_ID);
        if (TextUtils.isEmpty(groupId)) {
            finish();
            return;
        }

        // Paging is checked only when scrolling comes to rest, not on each onScroll frame, so one
        // fling triggers at most one check.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    loadMoreIfNeeded();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        loadData();
    }

    /**
     * Requests the next page once one of the last three rows is visible: with 10 rows, a last
     * visible position of 8 or 9 passes the check (greater than 7). loadNotices ignores the call
     * if a request is already running.
     */
    private void loadMoreIfNeeded() {
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (lastVisiblePosition > listView.getCount() - 3 && hasMore) {
            //加载更多
            loadNotices(false);
        }
    }

    private void updateViews() {
        // Both button visibility and the role check depend on groupInfo, so nothing changes until
        // loadData has stored it.
        if (groupInfo == null) {
            return;
        }

        // 普通群成员不显示发布按钮
        boolean isMainPush = false;
        // Only role type 3 hides both entry points; any other role value keeps them visible.
        if (groupInfo.getRoleType() == 3) {
            //我是群成员
            isMainPush = true;
        }

        if (isMainPush) {
            addNoticeButton.setVisibility(View.GONE);
            createButton.setVisibility(View.GONE);
        } else {
            addNoticeButton.setVisibility(View.VISIBLE);
            createButton.setVisibility(View.VISIBLE);
        }

        // Before the first successful load both the list and the empty view stay hidden, so the
        // empty message never appears while the first page is still loading or after it fails.
        if (loaded) {
            if (notices.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }

        // 置顶公告在前，其余按发布时间倒序
        Collections.sort(notices, new Comparator<CircleNoticeItem>() {
            @Override
            public int compare(CircleNoticeItem lhs, CircleNoticeItem rhs) {
                if (lhs.getToTop() == 1 && rhs.getToTop() != 1) {
                    return -1;
                }
                if (lhs.getToTop() != 1 && rhs.getToTop() == 1) {
                    return 1;
                }
                return Long.compare(rhs.getReleaseTime(), lhs.getReleaseTime());
            }
        });
        adapter.notifyDataSetChanged();
    }

    public final void loadData() {
        // The member load only fills contactMap and does not redraw the list; badges come from
        // whatever the map holds the next time the adapter binds rows.
        CircleManager.getInstance().loadGroupMembers(this.groupId, dbList -> cacheContacts(dbList));

        CircleManager.getInstance().loadGroupInfo(this.groupId, new DataCallback<GroupInfoItem>() {
            @Override
            public void onResponse(GroupInfoItem response) {
                groupInfo = response;
                // A null group info ends the page, because the role check and the detail intent
                // both depend on it.
                if (groupInfo == null) {
                    finish();
                    return;
                }

                updateViews();

                // Notices are requested only after group info exists, so updateViews on their
                // arrival can always apply the role rules.
                loadNotices(true);
            }
        });
    }

    public final void cacheContacts(List<ContactInfoItem> list) {
        if (!CollectionUtils.isEmpty(list)) {
            list.forEach(item -> cacheContact(item));
        }
    }

    public final void cacheContact(ContactInfoItem item) {
        // Members with other role types are left out, so the lookup in getView returns null for
        // them and both badges stay hidden.
        if (item.getRoleType() == 1 || item.getRoleType() == 2) {
            contactMap.put(item.getUid(), item);
        }
    }

    public final void openEditNote() {
        Intent intent = new Intent();
        intent.setClass(this, CircleEditNoteActivity.class);
        intent.putExtra(CircleIntentKeys.EXTRA_GROUP_ID, groupId);
        // Any RESULT_OK coming back is handled in onActivityResult without checking this request
        // code, so a saved edit leads to a reload from page one.
        startActivityForResult(intent, 0x6f);
    }

    /**
     * reset requests page 1 and replaces the list; otherwise the current page is appended. Trace:
     * a reset load succeeds and sets page to 2, the next scroll load sends 2, and on success page
     * becomes 3. A failed request leaves page unchanged, so the same page is asked for again.
     */
    public final synchronized void loadNotices(boolean reset) {
        if (loading) {
            return;
        }
        loading = true;
        int lastId = reset ? 1 : page;
        CircleNoticeApi.getInstance().fetchNoticeList(groupId, lastId, 10, new CommonCallback<BaseResponse<CircleNoticeList>>() {

            @Override
            public void onResponse(BaseResponse<CircleNoticeList> response) {
                // The flag is cleared before the result code is checked, so an error response
                // still lets a later scroll or reload retry.
                loading = false;
                if (response.getResultCode() != 0) {
                    String errMsg = response.getErrorMsg();
                    CustomToast.makeBottomCharSequence(CircleNoteActivity.this,
                            TextUtils.isEmpty(errMsg) ? getString(R.string.network_error) : errMsg, Toast.LENGTH_LONG).show();
                } else {
                    loaded = true;

                    CircleNoticeList data = response.getData();
                    List<CircleNoticeItem> list = data != null ? data.getDetailVOList() : null;

                    // The list is cleared only on a successful reset, so a failed refresh keeps
                    // the old notices on screen.
                    if (reset) {
                        notices.clear();
                        page = 2;
                    } else {
                        page++;
                    }

                    // A page smaller than the requested 10 marks the end: 7 items set hasMore to
                    // false and stop scroll paging, while exactly 10 items allow one more request,
                    // which may come back empty.
                    hasMore = list != null && list.size() >= 10;
                    if (list != null) {
                        notices.addAll(list);
                    }

                    updateViews();

                    // Jumps back to the top after a refresh so the first pinned or newest notice
                    // is in view.
                    if (reset && !notices.isEmpty()) {
                        listView.setSelection(0);
                    }
                }
            }
        });
    }

    @Override
    public int getPageId() {
        return 1325;
    }

    public class NoteAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public Context context;


        public NoteAdapter(Context ctx) {
            this.context = ctx;
            this.inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            // Rows read the activity's notices list directly, so each change to that list must be
            // followed by notifyDataSetChanged, as updateViews does.
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View returnView = convertView;

            ViewHolder holder;
            // The usual view-holder pattern: the lookups run once per inflated row, and a recycled
            // row gets its holder back from the tag.
            if (returnView == null) {
                holder = new ViewHolder();
                returnView = inflater.inflate(R.layout.list_item_circle_note, null);
                holder.id_info_icon = (KxAvatarView) returnView.findViewById(R.id.groupIconIv);
                holder.id_info_content = (TextView) returnView.findViewById(R.id.circle_note_list_content);
                holder.id_info_name = (TextView) returnView.findViewById(R.id.circle_note_list_name);
                holder.id_info_role_owner = (TextView) returnView.findViewById(R.id.circle_name_role_owner);
                holder.id_info_role_admin = (TextView) returnView.findViewById(R.id.circle_name_role_admin);
                holder.id_info_time = (TextView) returnView.findViewById(R.id.circle_note_list_date);
                holder.id_info_img = (ImageView) returnView.findViewById(R.id.circle_note_list_img);

                holder.layoutConfirm = returnView.findViewById(R.id.ll_circle_note_bottom_opt_block);
                holder.id_auditing_status = (TextView) returnView.findViewById(R.id.circle_note_list_auditing_status);
                returnView.setTag(holder);
            } else {
                holder = (ViewHolder) returnView.getTag();
            }

            CircleNoticeItem noticeItem = notices.get(position);

            ImageLoaderManager.getInstance().displayImage(ProcessUtils.formatUrl(noticeItem.getAvatarUrl()), holder.id_info_icon, ImageDisplayOptions.defaultOptions());

            holder.id_info_content.setText(noticeItem.getContent());

            String name = noticeItem.getAuthorNickname();
            name = name != null ? name : "";
            // A null nickname becomes an empty string before the name is shortened to 20
            // characters for display.
            name = StringEllipsizer.ellipsize(name, 20);
            holder.id_info_name.setText(name);

            ContactInfoItem contact = contactMap.get(noticeItem.getAuthorId());
            // At most one badge shows, chosen by the author's role type in contactMap; authors
            // missing from the map get neither.
            holder.id_info_role_owner.setVisibility(contact != null && contact.getRoleType() == 1 ? View.VISIBLE : View.GONE);
            holder.id_info_role_admin.setVisibility(contact != null && contact.getRoleType() == 2 ? View.VISIBLE : View.GONE);

            // The release time is formatted as epoch milliseconds in the default locale, for
            // example "2024.03.05 14:07".
            String timeString = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(noticeItem.getReleaseTime());
            holder.id_info_time.setText(timeString);

            // The image row shows only for media type 1 with a non-empty URL; other cases hide it
            // so a recycled row does not keep a previous notice's picture.
            if (noticeItem.getMediaType() == 1 && !TextUtils.isEmpty(noticeItem.getMediaUrl())) {
                holder.id_info_img.setVisibility(View.VISIBLE);
                ImageLoaderManager.getInstance().displayImage(ProcessUtils.formatUrl(noticeItem.getMediaUrl()), holder.id_info_img, ImageDisplayOptions.defaultOptions());
            } else {
                holder.id_info_img.setVisibility(View.GONE);
            }

            // The listener is set again on each bind so that it holds the notice for this position
            // rather than the one the recycled row showed before.
            returnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    Intent intent = new Intent();
                    intent.setClass(CircleNoteActivity.this, CircleNoteDetailActivity.class);
                    intent.putExtra(CircleIntentKeys.EXTRA_NOTICE, noticeItem);
                    intent.putExtra(CircleIntentKeys.EXTRA_GROUP_ID, groupInfo.getGroupId());
                    startActivityForResult(intent, 0x70);
                }
            });

            // Each status branch, hidden ones included, sets visibility explicitly, so a reused
            // row never keeps a label from an earlier notice.
            holder.layoutConfirm.setVisibility(1 == noticeItem.getConfirm() ? View.VISIBLE : View.GONE);
            if (1 == noticeItem.getStatus()) {
                holder.id_auditing_status.setVisibility(View.VISIBLE);
                holder.id_auditing_status.setText("审核中");
                holder.id_auditing_status.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6));
            } else if (3 == noticeItem.getStatus()) {
                holder.id_auditing_status.setVisibility(View.VISIBLE);
                holder.id_auditing_status.setText("审核失败");
                holder.id_auditing_status.setTextColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2));
            } else {
                holder.id_auditing_status.setVisibility(View.GONE);
            }

            return returnView;
        }


        public class ViewHolder {
            public KxAvatarView id_info_icon;
            public TextView id_info_content;
            public TextView id_info_name;
            public TextView id_info_role_owner;
            public TextView id_info_role_admin;
            public TextView id_info_time;
            public ImageView id_info_img;

            public View layoutConfirm;
            public TextView id_auditing_status;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the page and reports the event as handled; other items go to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A detail screen can return the id of a deleted notice, which is dropped locally without
        // a network call; an OK result without a positive id reloads the list from page one.
        if (resultCode == Activity.RESULT_OK) {
            long deleteNoticeId = 0;
            if (data != null) {
                deleteNoticeId = data.getLongExtra("deleted_notice_id", 0);
            }
            if (deleteNoticeId > 0) {
                for (CircleNoticeItem notice : notices) {
                    if (notice.getNoticeId() == deleteNoticeId) {
                        // Leaving the loop right after the removal stops it before the iterator is
                        // used again, which would otherwise throw ConcurrentModificationException.
                        notices.remove(notice);
                        break;
                    }
                }

                updateViews();
            } else {
                loadNotices(true);
            }
        }

    }
}
