/*
 * Shows the members of one group, picked from a cursor-loader query, so the user can choose a
 * recipient, and returns the tapped member with the group id as the activity result. onCreate
 * reads the intent extras, registers the loader and builds the views. onLoadFinished then either
 * parses rows into contactList and rebuilds the letter index (from_type 8) or collects plain names
 * into memberNames. A character index bar jumps the list through charIndexMap, and
 * ContactChangedEvent posts replace contactList from ContactManager.
 */
package com.jaltabex.palmchat.redpacket.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.squareup.otto.Subscribe;
import com.jaltabex.lx.uikit.R;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.database.bean.GroupInfoItem;
import com.jaltabex.palmchat.widget.CharIndexView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ContactChangedEvent;
import unnamed.ContactListAdapter;
import unnamed.ContactInfoParser;
import unnamed.GroupMemberUris;
import unnamed.AccountUtils;
import unnamed.LoaderListener;
import unnamed.ContactManager;
import unnamed.LoaderHelper;
import unnamed.PinyinUtils;

public class VoucherGroupChatInitActivity extends BaseActionBarActivity implements CharIndexView.OnCharacterTouchedListener, LoaderListener<Cursor> {
    /**
     * The same id is checked in onCreateLoader and onLoadFinished, so cursors from any other
     * loader are ignored.
     */
    public final int loaderId = 1;
    public TextView charIndicator;
    public CharIndexView indexView;
    /**
     * Maps an index character to a list position. buildCharIndex fills it and onCharacterTouched
     * reads it.
     */
    public HashMap<Character, Integer> charIndexMap;
    public int[] charPositions;
    public ContactListAdapter contactAdapter;
    public ListView contactsListView;
    /**
     * Item clicks read this list by list position, so it must be the same list last passed to the
     * adapter through b.
     */
    public CopyOnWriteArrayList<ContactInfoItem> contactList;

    /**
     * Filled only in the branch of onLoadFinished where fromType is not 8.
     */
    public ArrayList<String> memberNames = new ArrayList<String>();
    public ContactInfoItem filterMember = null;
    public int fromType ;
    public GroupInfoItem groupInfoItem;

    public View separatorView;

    /**
     * The first pass keeps the lowest position for each key. The second pass fills gaps in
     * CharIndexView.charArray order with the last mapped character's position: with A→0, B→1, D→2
     * and no C, C gets 1. Characters before the first mapped one stay unmapped because flagChar
     * starts at 0. Each contact needs a non-empty index pinyin, or charAt(0) throws.
     */
    public final void buildCharIndex(List<ContactInfoItem> contactList) {
        charIndexMap.clear();
        for (int i = 0; i < contactList.size(); i++) {
            String indexPinyin = contactList.get(i)
                    .getIndexPinyin(true);
            // Jumps land only when the value PinyinUtils.a returns matches the characters in
            // CharIndexView.charArray.
            char indexChar = PinyinUtils.a(indexPinyin.charAt(0));
            // Only the first occurrence is stored, so a key points at the top of its run when the
            // list is ordered by index pinyin.
            if (charIndexMap.get(indexChar) == null) {
                charIndexMap.put(indexChar, i);
            }
        }
        // Index characters without contacts jump to the position of the previous indexed character
        char flagChar = 0;
        for (int j = 0; j < CharIndexView.charArray.length; j++) {
            char currentChar = CharIndexView.charArray[j];
            if (charIndexMap.get(currentChar) != null) {
                flagChar = currentChar;
            } else if (flagChar != 0) {
                charIndexMap
                        .put(currentChar, charIndexMap.get(flagChar));
            }
        }
    }

    public final void setupToolbar(){
        String title = "指定领取人";

        Toolbar toolbar =  initToolbar(title);
        setSupportActionBar(toolbar);
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        filterMember = intent.getParcelableExtra("filter_member");
        groupInfoItem = intent.getParcelableExtra("group_info_item");
        // from_type defaults to 5. A value of 6 changes the result sent when leaving, and 8
        // selects the loadContacts path.
        fromType = intent.getIntExtra("from_type", 5);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == loaderId && data != null && !data.isClosed()) {
            if(fromType == 8){
                loadContacts(data);
            }else{
                ArrayList<String> names = new ArrayList<>();
                // Rewinding to before the first row makes the loop visit every row, even if the
                // cursor was read before.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    String memberName = data.getString(data.getColumnIndex("name"));
                    names.add(memberName);
                }

                // An empty result keeps the previous names and leaves the adapter unchanged.
                if(names.size() > 0){
                    memberNames.clear();
                    memberNames.addAll(names);
                    contactAdapter.notifyDataSetChanged();
                }
            }


        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public int getPageId() {
        return 113;
    }

    /**
     * Builds a fresh list on every load, skipping rows whose name column is null or equals
     * AccountUtils.f for this activity. The index is rebuilt from the same list before the adapter
     * is notified.
     */
    public final void loadContacts(Cursor data) {
        contactList = new CopyOnWriteArrayList<ContactInfoItem>();
        data.moveToPosition(-1);
        while (data.moveToNext()){
            String profileId = data.getString(data.getColumnIndex("name"));
            if(profileId != null && !profileId.equals(AccountUtils.f(VoucherGroupChatInitActivity.this))){
                ContactInfoItem contactInfoItem = ContactInfoParser.a(data);
                contactList.add(contactInfoItem);
            }

        }
        contactAdapter.b(contactList);
        buildCharIndex(contactList);

        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void showIndicator() {
        this.charIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideIndicator() {
        this.charIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful request-0 result forwards the chosen GroupInfoItem under the same extra key
        // and closes. Cancel or missing data keeps this screen open.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && data != null) {
                GroupInfoItem groupInfoItem = data.getParcelableExtra("group_choose_contact_forward_chatitem");
                Intent returnIntent = new Intent();
                returnIntent.putExtra("group_choose_contact_forward_chatitem", groupInfoItem);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The home button in onOptionsItemSelected sets the same result code 2, so both ways out
        // report alike for from_type 6.
        if (fromType == 6) {
            setResult(2);
        }
        super.onBackPressed();
    }

    @Subscribe
    public void onContactChanged(ContactChangedEvent event) {
        // The list and index are rebuilt on the thread that posts the event. Only the adapter
        // update is moved to the UI thread.
        this.contactList = ContactManager.n().o(filterMember);
        buildCharIndex(contactList);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contactAdapter.b(contactList);
                contactAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();

        // Extras are read first because onCreateLoader needs groupInfoItem. Without a non-empty
        // group id it returns null and no query is made.
        LoaderHelper.c(VoucherGroupChatInitActivity.this, loaderId, null, VoucherGroupChatInitActivity.this);

        setContentView(R.layout.layout_activity_voucher_select);

        setupToolbar();
        charPositions = new int[CharIndexView.charArray.length];
        Arrays.fill(charPositions, -1);
        charIndexMap = new HashMap<Character, Integer>();
        indexView = (CharIndexView) findViewById(com.jaltabex.lx.uikit.R.id.index_view);
        indexView.setOnCharacterTouchedListener(this);
        charIndicator = (TextView) findViewById(com.jaltabex.lx.uikit.R.id.char_indicator);

        separatorView = findViewById(com.jaltabex.lx.uikit.R.id.sepView);

        contactsListView = (ListView) findViewById(com.jaltabex.lx.uikit.R.id.contacts_list);
        contactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View topView = contactsListView.getChildAt(0);
                int scroolY = 0;
                if (topView != null) {
                    // Estimates the scroll offset assuming equal row heights: first visible
                    // position 3, row height 60 and top -20 give 3·60+20 = 200.
                    scroolY = contactsListView.getFirstVisiblePosition() * topView.getHeight() - topView.getTop();
                }
                if (scroolY > 0) {
                    separatorView.setVisibility(View.GONE);
                } else {
                    separatorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent data = new Intent();
                // The position is used as an index into contactList, so the adapter rows must line
                // up with that list.
                data.putExtra("add_group_member_result", (Parcelable) contactList.get(position));
                data.putExtra("add_group_member_id_result", groupInfoItem.getGroupId());
                setResult(RESULT_OK,data);
                finish();
            }
        });

        this.contactAdapter = new ContactListAdapter(this);
        contactsListView.setAdapter(contactAdapter);
        // Registers this activity so the @Subscribe method onContactChanged receives events.
        // onDestroy calls l on the same object to undo it.
        ContactManager.n().i().j(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == loaderId && groupInfoItem != null && !TextUtils.isEmpty(groupInfoItem.getGroupId())) {
            String selection = "group_id=? and group_member_state=?";
            // Selects rows of this group whose group_member_state is 0, with all columns and the
            // provider's default order.
            String[] selectionArgs = {groupInfoItem.getGroupId(), Integer.toString(0)};
            return new CursorLoader(VoucherGroupChatInitActivity.this, GroupMemberUris.a, null, selection, selectionArgs, null);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Pairs with the j call in onCreate, so events stop reaching a destroyed activity.
        ContactManager.n().i().l(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (fromType == 6) {
                    setResult(2);
                }
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCharacterTouched(char character) {
        charIndicator.setText(Character.toString(character));
        // Unmapped characters only update the indicator text. A mapped 'C' at position 1 selects
        // row 2, one past the map's value, with the group header height as the top offset.
        if (charIndexMap.get(character) != null) {
            int index = charIndexMap.get(character);
            if (index >= 0) {
                contactsListView.setSelectionFromTop(
                        index + 1,
                        (int) getResources().getDimension(com.jaltabex.lx.uikit.R.dimen.list_group_header_height));
            }
        }
    }
}
