/*
 * Lets the user pick between one and maxNum contacts, confirms the pick in a dialog that previews
 * the shared title and image and accepts an optional message, and returns the chosen list and
 * message as the activity result. onCreate reads the intent extras, loads and letter-indexes the
 * contact list, and wires the search box, the chosen-members bar and the confirm button. With
 * maxNum of 1 a tap opens the dialog at once; otherwise taps toggle entries in selectedContacts
 * and selectedByUid, and the confirm button opens the dialog. Typing goes through SearchManager,
 * whose callback swaps the result list in for the main list. ContactChangedEvent reloads the
 * contacts, and the dialog's display and button presses are reported as analytics events when
 * trace ids were given.
 */
package com.jaltabex.lxy.imkit.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.eventbus.ContactChangedEvent;
import com.jaltabex.lxy.eventbus.EventBusHelper;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.groupchat.ChosenMembersBar;
import com.jaltabex.lxy.imkit.search.SearchManager;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.uikit.widget.CharIndexView;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder;
import com.jaltabex.lxy.utils.CollectionUtils;
import com.jaltabex.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContactAdapter;
import unnamed.ContactCardConfig;
import unnamed.DisplayUtils;
import unnamed.CustomToast;
import unnamed.ImageLoader2;
import unnamed.ImageLoaderManager;
import unnamed.ImageDisplayOptions;
import unnamed.SelectMemberAdapter;
import unnamed.StringEllipsizer;

public class SelectSendActivity extends BaseActionBarActivity implements CharIndexView.OnCharacterTouchedListener {
    public Toolbar toolbar;
    /**
     * Clamped to 1..10 by readIntentExtras; 1 selects single-pick mode, where tapping a contact
     * opens the confirmation dialog directly instead of toggling a checkmark.
     */
    public int maxNum = 1;//1 ~ 10
    public String actionTitle;
    public String imageUrl;
    /**
     * Filled from the dialog's edit text and reset to null whenever a dialog body is built, so the
     * result carries only text typed into the latest dialog.
     */
    public String messageText;
    public String actionButtonText;

    /**
     * Read from the "trace" extra; when an id is empty or null, the matching event is not
     * reported.
     */
    public String showEventId;
    public String clickEventId;
    public JSONObject traceExt;

    public TextView actionButton;
    public CharIndexView indexView;

    /**
     * Replaced wholesale on each ContactChangedEvent; a click position in contactsList indexes
     * straight into this list.
     */
    public CopyOnWriteArrayList<ContactInfoItem> contacts;
    public ContactInfoItem selfContact = null;

    public TextView charIndicator;
    public ContactAdapter contactsAdapter;
    public ListView contactsList;
    public ListView searchResultList;
    public HorizontalScrollView selectedScrollView;

    public ArrayList<ContactInfoItem> searchResults;
    public ContactAdapter searchAdapter;
    public SearchManager searchManager;
    public EditText searchEdit;
    public ChosenMembersBar selectedMembersBar;
    public View searchContainer;
    public View lineView;

    /**
     * Selection order for the dialog and the limit check; selectedByUid holds the same contacts
     * keyed by uid and is shared with both adapters to mark checked rows, and toggleSelection
     * updates the two together.
     */
    public final ArrayList<ContactInfoItem> selectedContacts = new ArrayList<ContactInfoItem>();
    public final HashMap<String, ContactInfoItem> selectedByUid = new HashMap<>();
    /**
     * Recipients of the most recent dialog, used by reportClickEvent; it starts as an alias of
     * selectedContacts and is reassigned in showConfirmDialog.
     */
    private ArrayList<ContactInfoItem> dialogContacts = selectedContacts;
    /**
     * Maps an index character to a row position in contacts; filled by buildLetterIndex and read
     * by onTouched.
     */
    public final HashMap<Character, Integer> letterIndexMap = new HashMap<>();
    public TextWatcher searchWatcher;

    /**
     * Receives SearchManager results: shows the result list, hides the main list and letter index,
     * and copies the results while dropping any entry whose uid equals the user's own.
     */
    public final SearchManager.SearchCallback searchCallback = new SearchManager.SearchCallback() {
        @Override
        public void onSearchResult(SearchManager.SearchResult result) {
            searchResultList.setVisibility(View.VISIBLE);
            contactsList.setVisibility(View.GONE);
            indexView.setVisibility(View.GONE);

            searchResults.clear();
            if (result.contacts != null) {

                // With no self contact or no self uid, every result is kept unfiltered.
                if (selfContact != null && selfContact.getUid() != null) {
                    for (ContactInfoItem contactInfoItem : result.contacts) {
                        if (!selfContact.getUid().equals(contactInfoItem.getUid())) {
                            searchResults.add(contactInfoItem);
                        }
                    }
                } else {
                    searchResults.addAll(result.contacts);
                }
            }

            // The searching flag follows whether the box holds text when the callback runs, not
            // when the search was started.
            searchAdapter.setSearching(!TextUtils.isEmpty(searchEdit.getText()));
        }
    };

    private void initToolBar() {
        toolbar = initToolbar(R.string.select_send_member_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @SuppressLint("InflateParams")
    public final View createForwardContent(ArrayList<ContactInfoItem> list) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View wrapperForwardView = inflater.inflate(R.layout.layout_select_send_forward_content, null);
        ((TextView) wrapperForwardView.findViewById(R.id.content_title)).setText(this.actionTitle);
        ImageView imageView = (ImageView) wrapperForwardView.findViewById(R.id.content_img);
        ImageLoader2.with(Global.getAppShared().getApplication()).load(imageUrl).into(imageView);
        EditText editText = (EditText) wrapperForwardView.findViewById(R.id.edit_text);
        // Clears any message from a previous dialog so a cancelled draft is not returned with a
        // later confirmation.
        messageText = null;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int olength, int nlength) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                messageText = s.toString();
            }
        });
        if (list.size() == 1) {
            KxAvatarView avatarView = (KxAvatarView) wrapperForwardView.findViewById(R.id.avatar);
            TextView textView = (TextView) wrapperForwardView.findViewById(R.id.name);
            ContactInfoItem contactInfoItem = list.get(0);
            ImageLoaderManager imageLoader = ImageLoaderManager.getInstance();
            imageLoader.displayImage(contactInfoItem.getIconURL(), avatarView, ImageDisplayOptions.avatarOptions());
            textView.setText(contactInfoItem.getNameForShow());
        } else {
            wrapperForwardView.findViewById(R.id.name_area).setVisibility(View.GONE);
            GridView gridView = (GridView) wrapperForwardView.findViewById(R.id.group_member);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new SelectMemberAdapter(this,list));
        }
        return wrapperForwardView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapters are created, because both ContactAdapter instances take
        // their single-pick flag from maxNum.
        readIntentExtras();

        setContentView(R.layout.layout_activity_select_send);
        initToolBar();

        // The self contact is passed to the list filter here and used again by the search callback
        // to drop the user's own entry.
        selfContact = Global.getAppManager().getContact().getSelfContactItemInfo();

        this.contacts = Global.getAppManager().getContact().getFilterContactListWithOutServiceAccount(selfContact, false);
        buildLetterIndex(contacts);

        lineView = findViewById(R.id.vw_line);

        actionButton = (TextView) findViewById(R.id.tv_action_button);
        // Stays disabled until updateActionButton sees at least one selected contact.
        actionButton.setEnabled(false);

        indexView = ((CharIndexView) findViewById(R.id.index_view));
        indexView.setOnCharacterTouchedListener(this);
        charIndicator = (TextView) findViewById(R.id.char_indicator);

        searchEdit = (EditText) findViewById(R.id.search_edit_text);
        // searchEdit must already be found here, because initSearch hands it to the search adapter
        // and attaches the watcher and key listener to it; searchManager is only touched once the
        // user types, after the next line has set it.
        initSearch();
        searchManager = new SearchManager(this.searchCallback, false, false);
        searchContainer = this.findViewById(R.id.searchContainner);

        selectedScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        LinearLayout contentView = (LinearLayout) findViewById(R.id.scrollContentView);
        this.selectedMembersBar = new ChosenMembersBar(this, item -> onSelectedBarItemClick(item),
                selectedScrollView, contentView);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(v);
            }
        });

        contactsList = (ListView) findViewById(R.id.contacts_list);
        contactsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll of the main list takes focus away from the search box.
                getSearchEdit(SelectSendActivity.this).clearFocus();
            }
        });
        contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onContactItemClick(parent, view, position, id);
            }
        });
        contactsAdapter = new ContactAdapter(this, searchEdit, maxNum == 1);
        contactsList.setAdapter(contactsAdapter);
        // Both adapters share selectedByUid, so a selection made from either list shows as checked
        // in the other.
        contactsAdapter.setSelectedMap(this.selectedByUid);
        contactsAdapter.setContacts(contacts);

        // Registered last, since onContactChanged relies on contactsAdapter through
        // refreshContacts.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.getInstance().unregister(this);
        // The search manager is released only after unregistering, so no contact event can arrive
        // while it is being torn down.
        this.searchManager.release();
        super.onDestroy();
    }

    /**
     * Creates the result list, adapter and watcher only when absent, so a second call reuses them
     * instead of replacing the instances.
     */
    public final void initSearch() {
        if (this.searchResults == null) {
            this.searchResults = new ArrayList<ContactInfoItem>();
        }
        if (this.searchResultList == null) {
            this.searchResultList = (ListView) this.findViewById(R.id.search_result_list);
        }
        this.searchResultList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        if (this.searchAdapter == null) {
            this.searchAdapter = new ContactAdapter(this, this.searchEdit, maxNum == 1);
        }
        this.searchResultList.setAdapter(this.searchAdapter);
        this.searchAdapter.setSelectedMap(this.selectedByUid);
        this.searchAdapter.setContacts(this.searchResults);

        if (this.searchWatcher == null) {
            this.searchWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The query is lowercased and normalized first; an empty query restores the
                    // main list and index, and searchResults is refilled with every contact while
                    // its list is hidden.
                    String key = s.toString().toLowerCase();
                    key = StringEllipsizer.normalize(key);
                    if (TextUtils.isEmpty(key)) {
                        getSearchResultList(SelectSendActivity.this).setVisibility(View.GONE);
                        getContactsList(SelectSendActivity.this).setVisibility(View.VISIBLE);
                        indexView.setVisibility(View.VISIBLE);
                        getSearchResults(SelectSendActivity.this).clear();
                        getSearchResults(SelectSendActivity.this).addAll(getContacts(SelectSendActivity.this));
                        getSearchAdapter(SelectSendActivity.this).setSearching(false);
                    } else {
                        getSearchManager(SelectSendActivity.this).search(0, key);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };

        }

        this.searchResultList.setOnItemClickListener((view, view1, position, id) -> onSearchItemClick(view, view1, position, id));
        this.searchEdit.addTextChangedListener(this.searchWatcher);

        this.searchEdit.setOnKeyListener((view, keyCode, event) -> onSearchKey(view, keyCode, event));
    }

    /**
     * position indexes searchResults. After choosing or toggling, the results are cleared and the
     * box emptied; setText("") triggers the watcher's empty branch, which brings the main list
     * back and hides the result list.
     */
    public final void onSearchItemClick(AdapterView<?> adapter, View view, int position, long id) {
        ContactInfoItem item = searchResults.get(position);
        if (maxNum == 1) {
            chooseSingle(item);
        } else {
            toggleSelection(item);
        }
        this.searchResults.clear();
        this.searchAdapter.notifyDataSetChanged();
        searchEdit.setText("");
        DisplayUtils.hideSoftInput(searchEdit);
    }

    /**
     * Delete pressed on an empty search box toggles the cover on the chosen-members bar; returning
     * false lets the key still reach the EditText.
     */
    public final boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && TextUtils.isEmpty(this.searchEdit.getText())) {
            this.selectedMembersBar.toggleCover();
        }
        return false;
    }

    /**
     * Records the first row for each index character, then walks CharIndexView.charArray so a
     * character with no contacts reuses the row of the nearest earlier character that has some.
     * For rows 0 A, 1 A, 2 C and an array listing A, B, C in order, A maps to 0, B to 0 and C to
     * 2; characters before the first present one get no entry.
     */
    public final void buildLetterIndex(List<ContactInfoItem> list) {
        this.letterIndexMap.clear();
        for (int i = 0; i < list.size(); i++) {
            ContactInfoItem item = list.get(i);
            // Each contact's index pinyin must be non-empty, or charAt(0) throws
            // StringIndexOutOfBoundsException.
            char ch = item.getIndexPinyin(true).charAt(0);
            ch=ContactCardConfig.toIndexChar(ch);
            if (this.letterIndexMap.get(ch) == null) {
                this.letterIndexMap.put(ch, i);
            }
        }
        // letters without contacts jump to the closest preceding letter that has some
        char prev = 0;
        for (int i = 0; i < CharIndexView.charArray.length; i++) {
            char ch = CharIndexView.charArray[i];
            if (this.letterIndexMap.get(Character.valueOf(ch)) != null) {
                prev = ch;
            } else if (prev != 0) {
                this.letterIndexMap.put(Character.valueOf(ch), this.letterIndexMap.get(prev));
            }
        }
    }

    @Override
    public void onTouchBegin() {
        charIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTouched(char ch) {
        charIndicator.setText(Character.toString(ch));
        // Characters without an entry do nothing; otherwise the row is placed one group-header
        // height below the list top so the header above it stays visible.
        Integer integer = letterIndexMap.get(Character.valueOf(ch));
        if (integer != null && integer.intValue() >= 0) {
        	contactsList.setSelectionFromTop(integer, (int) this.getResources().getDimension(R.dimen.list_group_header_height));
        }
    }

    @Override
    public void onTouchEnd() {
        charIndicator.setVisibility(View.GONE);
    }

    public final void refreshContacts() {
        contactsAdapter.setContacts(contacts);
        contactsAdapter.notifyDataSetChanged();
    }

    public final void onSelectedBarItemClick(ContactInfoItem view) {
        if (view != null) {
            toggleSelection(view);
        }
    }

    /**
     * Passes the live selectedContacts list, so dialogContacts aliases it until the next
     * single-pick dialog.
     */
    public final void onConfirmClick(View v) {
        showConfirmDialog(selectedContacts);
    }

    /**
     * Single-pick mode opens the dialog without changing the checkmark selection; multi-pick
     * toggles the contact.
     */
    public final void onContactItemClick(AdapterView<?> adapter, View v, int position, long id) {
        ContactInfoItem item = contacts.get(position);
        if (maxNum == 1) {
            chooseSingle(item);
        } else {
            toggleSelection(item);
        }
    }

    /**
     * 弹框点击事件上报
     *
     * @param isConfirm 确认或者取消
     */
    public final void reportClickEvent(boolean isConfirm) {
        // Copies traceExt through its string form so adding "option" (1 confirm, 2 cancel) and
        // "userids" (the dialog recipients' uids) leaves the ext used by logShow untouched. If a
        // JSONException occurs, whatever was built so far, possibly null, is still reported.
        if (!TextUtils.isEmpty(clickEventId)) {
            JSONObject jsonObject = null;
            try {
                if (traceExt != null) {
                    jsonObject = new JSONObject(traceExt.toString());
                } else {
                    jsonObject = new JSONObject();
                }
                jsonObject.put("option", isConfirm ? 1 : 2);

                JSONArray array = new JSONArray();
                for (ContactInfoItem contactInfoItem : this.dialogContacts) {
                    array.put(contactInfoItem.getUid());
                }
                jsonObject.put("userids", array);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Global.getAppManager().getMonitor().getEvent().onEventExtJSON(clickEventId, EventReportType.CLICK, jsonObject);
        }
    }

    @Override
    public int getPageId() {
        return 1406;
    }

    public final void readIntentExtras() {
        Intent intent = this.getIntent();

        // Missing extra gives 1; for example 0 becomes 1 and 25 becomes 10.
        maxNum = intent.getIntExtra("maxNum", 1);
        maxNum = maxNum < 1 ? 1 : maxNum;
        maxNum = maxNum > 10 ? 10 : maxNum;

        actionTitle = intent.getStringExtra("actionTitle");
        // Title and button caption fall back to resource strings when the extras are empty;
        // imageUrl has no fallback and may stay null.
        if(TextUtils.isEmpty(actionTitle)){
            actionTitle = getResources().getString(R.string.dialog_forward_title);
        }

        actionButtonText = intent.getStringExtra("actionBtn");
        if(TextUtils.isEmpty(actionButtonText)){
            actionButtonText = getResources().getString(com.jaltabex.lxy.uikit.R.string.dialog_confirm);
        }

        imageUrl = intent.getStringExtra("actionUrl");

        // optString returns an empty string for a missing key, which disables that event; a parse
        // failure leaves all three trace fields null.
        String traceStr = intent.getStringExtra("trace");
        if (!TextUtils.isEmpty(traceStr)) {
            try {
                JSONObject traceJson = new JSONObject(traceStr);
                showEventId = traceJson.optString("showEventId");
                clickEventId = traceJson.optString("clickEventId");
                traceExt = traceJson.optJSONObject("ext");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击直接选中一个联系人
     */
    public final void chooseSingle(ContactInfoItem contactInfoItem) {
        // Wraps the contact in a fresh list so selectedContacts and selectedByUid stay unchanged
        // by a single pick.
        ArrayList<ContactInfoItem> list = new ArrayList<>();
        list.add(contactInfoItem);
        showConfirmDialog(list);
    }

    /**
     * 确认弹框
     */
    public final void showConfirmDialog(final ArrayList<ContactInfoItem> list) {
        // Nothing happens for a null or empty list, so no dialog can open without a recipient.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Set before the dialog is built so the click report lists exactly the recipients shown.
        dialogContacts = list;
        MaterialDialog dialog = new MaterialDialogBuilder(this)
                .customView(this.createForwardContent(list), false)
                .positiveText(this.actionButtonText)
                .negativeText(com.jaltabex.lxy.uikit.R.string.dialog_cancel)
                .positiveColorRes(com.jaltabex.lxy.uikit.R.color.material_dialog_positive_color)
                .negativeColorRes(com.jaltabex.lxy.uikit.R.color.material_dialog_negative_color)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                        reportClickEvent(false);
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        // The result holds the recipients under "list" and the typed text under
                        // "message", which is null if the user typed nothing.
                        intent.putParcelableArrayListExtra("list", list);
                        intent.putExtra("message", messageText);
                        setResult(Activity.RESULT_OK, intent);
                        SelectSendActivity.this.finish();
                        // Reported after finish(), which only schedules the activity's teardown,
                        // so the fields it reads are still set.
                        reportClickEvent(true);
                    }
                }).build();

        //给对话框内容的父布局顶部留出5px内边距
        try {
            // Any exception from showing, padding or logShow is caught and printed; if show
            // throws, no show event is reported.
            dialog.show();
            if (dialog.getCustomView() != null) {
                ((View) dialog.getCustomView().getParent()).setPadding(0, 5, 0, 0);
            }
            logShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With none selected the caption is the plain finish string and the search container and
     * divider are hidden; otherwise the caption is formatted with the count and maxNum, for
     * example 3 and 10.
     */
    public final void updateActionButton() {
        long choseCount = this.selectedByUid.size();
        String buttonCaption = getResources().getString(R.string.circle_finish);
        if (choseCount > 0) {
            buttonCaption = getResources().getString(R.string.select_send_member_finish, choseCount, maxNum);
            searchContainer.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            searchContainer.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        actionButton.setText(buttonCaption);
        actionButton.setEnabled(choseCount > 0);
    }

    /**
     * Membership in selectedContacts uses ContactInfoItem equality while selectedByUid is keyed by
     * uid. At the limit, for example a fourth pick with maxNum 3, a toast is shown and the method
     * returns before the map, button, list or bar change.
     */
    public final void toggleSelection(ContactInfoItem contactInfoItem) {
        if (this.selectedContacts.contains(contactInfoItem)) {
            this.selectedContacts.remove(contactInfoItem);
        } else {
            //判断是否到达数量上限
            if (this.selectedContacts.size() >= this.maxNum) {
                CustomToast.makeBottomCharSequence(SelectSendActivity.this, "选择人数已达上限", Toast.LENGTH_SHORT).show();
                return;
            }
            this.selectedContacts.add(contactInfoItem);
        }
        if (this.selectedByUid.get(contactInfoItem.getUid()) != null) {
            this.selectedByUid.remove(contactInfoItem.getUid());
        } else {
            this.selectedByUid.put(contactInfoItem.getUid(), contactInfoItem);
        }
        this.updateActionButton();
        this.contactsAdapter.notifyDataSetChanged();
        this.selectedMembersBar.toggleChosen(contactInfoItem);

        // Once five or more are selected, the bar's horizontal scroll jumps to x offset 5000,
        // which HorizontalScrollView clamps to its rightmost position.
        if (selectedContacts.size() - 5 >= 0) {
            selectedScrollView.scrollTo(5000, 0);
        }
    }

    /**
     * Sends traceExt unchanged, which may be null when no "ext" was supplied.
     */
    public final void logShow() {
        if (!TextUtils.isEmpty(showEventId)) {
            Global.getAppManager().getMonitor().getEvent().onEventExtJSON(showEventId, EventReportType.SHOW, traceExt);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe
    public void onContactChanged(ContactChangedEvent event) {
        this.contacts = Global.getAppManager().getContact().getFilterContactListWithOutServiceAccount(selfContact, false);
        buildLetterIndex(contacts);
        runOnUiThread(() -> SelectSendActivity.this.refreshContacts());
    }

    /**
     * These static accessors read or write the named field of the given activity directly; the
     * search watcher and scroll listener reach the activity's state through some of them.
     */
    public static String getMessageText(SelectSendActivity activity) {
        return activity.messageText;
    }

    public static ContactAdapter getSearchAdapter(SelectSendActivity activity) {
        return activity.searchAdapter;
    }

    public static SearchManager getSearchManager(SelectSendActivity activity) {
        return activity.searchManager;
    }

    public static ArrayList getSearchResults(SelectSendActivity activity) {
        return activity.searchResults;
    }

    public static ListView getSearchResultList(SelectSendActivity activity) {
        return activity.searchResultList;
    }

    public static void setMessageText(SelectSendActivity activity, String s) {
        activity.messageText = s;
    }

    public static void reportDialogChoice(SelectSendActivity activity, boolean isConfirm) {
        activity.reportClickEvent(isConfirm);
    }

    public static CharIndexView getIndexView(SelectSendActivity activity) {
        return activity.indexView;
    }

    public static ListView getContactsList(SelectSendActivity activity) {
        return activity.contactsList;
    }

    public static CopyOnWriteArrayList getContacts(SelectSendActivity SelectSendActivity) {
        return SelectSendActivity.contacts;
    }

    public static EditText getSearchEdit(SelectSendActivity activity) {
        return activity.searchEdit;
    }
}
