/*
 * Screen for viewing, adding and removing the tags of one circle, and for handing the final tag
 * list back to the caller. onCreate lays out the views, which reads the circle id from the
 * launching intent, then asks CircleManager for that circle's tags. The list field tagItems is
 * shared by the activity and its adapter: the server callbacks in addTag and removeTag change it,
 * then refresh the list view and the count label. The toolbar's finish button returns the list as
 * the "circle_tag_list" extra with RESULT_OK.
 */
package com.jaltabex.lxy.imkit.circle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.circle.bean.CircleTagItem;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.utils.CollectionUtils;
import com.jaltabex.lxy.volley.BaseResponse;
import com.jaltabex.lxy.volley.CommonCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import unnamed.CircleIntentKeys;
import unnamed.CircleManager;
import unnamed.CustomToast;

public class CircleSelectTagActivity extends BaseActionBarActivity {

    private TagAdapter adapter;
    private ListView tagList;
    private EditText tagInput;
    private TextView addButton;
    private Toolbar toolbar;
    /**
     * Null until the initial load answers, and may stay null if the response carries no data.
     * Every reader treats null the same as an empty list. The whole list is replaced by the load
     * response.
     */
    private ArrayList<CircleTagItem> tagItems;
    private TextView tagCountLabel;
    private String circleId;

    @Override
    public int getPageId() {
        return 1315;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_select_tag);
        // Must run before the fetch below, because it is what sets circleId from the intent.
        setupViews();
        CircleManager.getInstance().getCircleTags(circleId, new CommonCallback<BaseResponse<ArrayList<CircleTagItem>>>() {
            public void onResponse(BaseResponse<ArrayList<CircleTagItem>> response) {
                // The adapter reads this field directly, so replacing it only shows up after
                // notifyDataSetChanged.
                CircleSelectTagActivity.this.tagItems = response.getData();
                CircleSelectTagActivity.this.tagCountLabel.setText(CircleSelectTagActivity.this.getString(R.string.circle_tag_count, CollectionUtils.isEmpty(CircleSelectTagActivity.this.tagItems) ? 0 : CircleSelectTagActivity.this.tagItems.size()));
                CircleSelectTagActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupViews() {
        this.toolbar = initToolbar("");
        setSupportActionBar(this.toolbar);
        ((TextView) this.toolbar.findViewById(R.id.title)).setText(R.string.circle_tag_set);
        TextView rightButton = (TextView) this.toolbar.findViewById(R.id.action_button);
        rightButton.setText(R.string.circle_finish);
        // Returns whatever tagItems currently refers to, which is still null if the load has not
        // answered and no tag was added.
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("circle_tag_list", CircleSelectTagActivity.this.tagItems);
                CircleSelectTagActivity.this.setResult(RESULT_OK, resultIntent);
                CircleSelectTagActivity.this.finish();
            }
        });
        // Read here rather than in onCreate, so any caller of circleId must come after setupViews.
        this.circleId = getIntent().getStringExtra(CircleIntentKeys.KEY_CIRCLE_ID);
        this.tagList = (ListView) findViewById(R.id.circle_select_tag_list);
        this.tagInput = (EditText) findViewById(R.id.circle_select_tag_edit);
        this.tagCountLabel = (TextView) findViewById(R.id.circle_tv_label_tag_count);
        this.adapter = new TagAdapter(this);
        this.tagList.setAdapter(this.adapter);
        this.addButton = (TextView) findViewById(R.id.circle_select_tag_add);
        this.addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimmed first, so input of spaces only reaches addTag as an empty string and is
                // rejected there.
                CircleSelectTagActivity.this.addTag(CircleSelectTagActivity.this.tagInput.getText().toString().trim());
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty name, then more than 8
     * chars, then 5 tags already present, then an exact, case-sensitive name match. For example,
     * "travel" with 5 tags listed only shows the max-count toast, even if it is also a duplicate.
     * Only input that passes every check reaches the server.
     */
    private void addTag(final String tagName) {
        if (tagName == null || tagName.length() == 0) {
            showToast(getString(R.string.circlie_tag_empty));
        } else if (tagName.length() > 8) {
            showToast(getString(R.string.circle_tag_max_length));
        } else if (this.adapter.getCount() >= 5) {
            showToast(getString(R.string.circle_tag_max_count));
        } else {
            if (!CollectionUtils.isEmpty(this.tagItems)) {
                for (int i = 0; i < this.tagItems.size(); i++) {
                    if (tagName.equals(this.tagItems.get(i).getTagName())) {
                        showToast(getString(R.string.circle_tag_already_exist));
                        return;
                    }
                }
            }
            // The callback hides the bar as its first step, so both success and error paths clear
            // it.
            showBaseProgressBar();
            CircleManager.getInstance().addCircleTag(this.circleId, tagName, new CommonCallback<BaseResponse<Map<String, Long>>>() {
                public void onResponse(BaseResponse<Map<String, Long>> response) {
                    CircleSelectTagActivity.this.hideBaseProgressBar();
                    // A result code of 0 means success. Any other code shows the server's own
                    // error message and leaves the list and the input unchanged.
                    if (response.getResultCode() == 0) {
                        CircleManager.getInstance().setTagCacheValid(false);
                        Map<String, Long> map = response.getData();
                        CircleTagItem item = new CircleTagItem();
                        item.setTagName(tagName);
                        // The new tag's id comes from the "tagId" entry of the response map. The
                        // name is the trimmed text that was validated.
                        item.setTagId(map.get("tagId").longValue());
                        // Covers an initial load that returned no list, so the first added tag
                        // still has somewhere to go.
                        if (CircleSelectTagActivity.this.tagItems == null) {
                            CircleSelectTagActivity.this.tagItems = new ArrayList<>();
                        }
                        CircleSelectTagActivity.this.tagItems.add(item);
                        CircleSelectTagActivity.this.adapter.notifyDataSetChanged();
                        CircleSelectTagActivity.this.tagCountLabel.setText(CircleSelectTagActivity.this.getString(R.string.circle_tag_count, CollectionUtils.isEmpty(CircleSelectTagActivity.this.tagItems) ? 0 : CircleSelectTagActivity.this.tagItems.size()));
                        // Cleared only on success, so a failed add keeps the typed text for
                        // another try.
                        CircleSelectTagActivity.this.tagInput.setText("");
                        CircleSelectTagActivity.this.showToast(CircleSelectTagActivity.this.getString(R.string.cicle_tag_add_succ));
                        return;
                    }
                    CircleSelectTagActivity.this.showToast(response.getErrorMsg());
                }
            });
        }
    }

    /**
     * The id arrives as a string and is matched against each item's numeric id via String.valueOf,
     * e.g. 42 matches "42". Only the first match is removed.
     */
    private void removeTag(final String tagId) {
        showBaseProgressBar();
        CircleManager.getInstance().removeCircleTag(this.circleId, tagId, new CommonCallback<BaseResponse<Boolean>>() {
            public void onResponse(BaseResponse<Boolean> response) {
                CircleSelectTagActivity.this.hideBaseProgressBar();
                if (response.getResultCode() == 0) {
                    CircleManager.getInstance().setTagCacheValid(false);
                    // tagItems is not null here, because remove buttons only exist on rows built
                    // from a non-empty list.
                    Iterator<CircleTagItem> iterator = CircleSelectTagActivity.this.tagItems.iterator();
                    while (iterator.hasNext()) {
                        if (TextUtils.equals(tagId, String.valueOf(iterator.next().getTagId()))) {
                            iterator.remove();
                            break;
                        }
                    }
                    CircleSelectTagActivity.this.tagCountLabel.setText(CircleSelectTagActivity.this.getString(R.string.circle_tag_count, CollectionUtils.isEmpty(CircleSelectTagActivity.this.tagItems) ? 0 : CircleSelectTagActivity.this.tagItems.size()));
                    CircleSelectTagActivity.this.adapter.notifyDataSetChanged();
                    CircleManager.getInstance().setTagCacheValid(false);
                    CircleSelectTagActivity.this.showToast(CircleSelectTagActivity.this.getString(R.string.circle_tag_remove_succ));
                    return;
                }
                // Unlike addTag, a failure shows a fixed local message rather than the server's
                // error text.
                CircleSelectTagActivity.this.showToast(CircleSelectTagActivity.this.getString(R.string.circle_tag_remove_failed));
            }
        });
    }

    private void showToast(String content) {
        CustomToast.makeBottomCharSequence(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds no copy of the data. Every call reads the activity's current tagItems, so the activity
     * must call notifyDataSetChanged after each change.
     */
    class TagAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public TagAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return CollectionUtils.isEmpty(CircleSelectTagActivity.this.tagItems) ? 0 : CircleSelectTagActivity.this.tagItems.size();
        }

        public Object getItem(int position) {
            return CircleSelectTagActivity.this.tagItems.get(position);
        }

        /**
         * Row position doubles as the id, so ids are not stable across removals.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the holder is created once per new row and reused
                // through the view tag.
                convertView = this.inflater.inflate(R.layout.list_item_circle_select_tag, null);
                holder.contentView = (TextView) convertView.findViewById(R.id.list_circle_select_tag_content);
                holder.removeView = (ImageView) convertView.findViewById(R.id.list_circle_select_tag_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CircleTagItem item = CircleSelectTagActivity.this.tagItems.get(position);
            holder.contentView.setText(item.getTagName());
            // Set again on every bind, because a recycled row would otherwise keep the listener of
            // the item it showed before. The listener captures this row's current item.
            holder.removeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CircleSelectTagActivity.this.removeTag(String.valueOf(item.getTagId()));
                }
            });
            return convertView;
        }

        /**
         * Caches the two child views of a row so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView contentView;
            ImageView removeView;

            private ViewHolder() {
            }
        }
    }
}
