/*
 * Shows a list of recommended contacts, all preselected, and sends friend requests for those still
 * selected when the add button is tapped. onCreate reads the contact JSON and the texts from the
 * launching intent, then builds the toolbar and the list. The adapter's choose callback keeps the
 * add button in line with the selection count. A tap on the add button picks a greeting and calls
 * sendFriendRequests, which sends one request for a single contact and otherwise one batch grouped
 * by source type. A success response, the skip button and the back key all finish with RESULT_OK,
 * and onDestroy cancels the task held in sendRequest.
 */
package com.jaltabex.lxy.contacts.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jaltabex.lxy.contact.bean.PhoneContactVo;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.ContactRequestArgs;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.sync.config.IGreetConfig;
import com.jaltabex.lxy.sync.config.Word;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContactRequestTask;
import unnamed.ToastHelper;

import jaltabex.lxy.volley.dao.DaoException;

public class RecommendFriendsPopActivity extends BaseActionBarActivity {
    public static final String TAG = RecommendFriendsPopActivity.class.getSimpleName();
    public static final String EXTRA_TOP_LEFT_TEXT = "topLeftText";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUB_TITLE = "subTitle";
    public static final String EXTRA_CONTACTS = "contacts";
    /**
     * resultCode values 0 and this one both count as success in sendFriendRequests.
     */
    public static final int SUCCESS_CODE = 1;
    /**
     * Sent as the sub type of every request, single or batch; in a batch it is repeated once per
     * uid.
     */
    public static final int SUB_TYPE_RECOMMEND = 66;

    /**
     * Starts empty and stays empty if the contacts extra cannot be parsed; initView builds the
     * adapter on whatever list this field holds then.
     */
    public ArrayList<PhoneContactVo> phoneContacts = new ArrayList<>();
    public String topLeftText;
    public String subTitle;

    public TextView oneKeyAddButton;
    public ListView contactList;
    public RecommendFriendsAdapter adapter;
    
    public TextView titleView;
    public TextView skipButton;
    public TextView subTitleView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_friends_pop);
        // parseIntent must run first, because initToolbar reads topLeftText and initView hands
        // phoneContacts to the adapter.
        parseIntent();
        initToolbar();
        initView();
        Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_REVERSE_PAGE_VIEW, EventReportType.SHOW, null);
    }

    public final void parseIntent(){
        Intent intent = getIntent();
        topLeftText = intent.getStringExtra(EXTRA_TOP_LEFT_TEXT);
        subTitle = intent.getStringExtra(EXTRA_SUB_TITLE);
        try{
            // A missing or malformed contacts extra throws here; the catch below only prints it,
            // so the page opens with an empty list.
            JSONArray array = new JSONArray(intent.getStringExtra(EXTRA_CONTACTS));
            phoneContacts = PhoneContactVo.buildListFromJson(array);
            // Every parsed contact starts selected, so the add button acts on all of them until
            // the user deselects some.
            for (PhoneContactVo vo : phoneContacts){
                vo.setSelected(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void closePage(){
        finishWithResult();
    }

    /**
     * Skip, back and a successful send all end here, so the result code is RESULT_OK in every
     * case.
     */
    public final void finishWithResult(){
        setResult(Activity.RESULT_OK);
        finish();
    }

    public final void initToolbar(){
        Toolbar toolbar = initToolbar("", false);
        toolbar.setBackgroundResource(com.jaltabex.lxy.uikit.R.color.new_ui_color_D5);
        toolbar.setTitle("");
        titleView = toolbar.findViewById(R.id.title);
        // An empty or absent topLeftText falls back to the built-in title string.
        if(!TextUtils.isEmpty(topLeftText)){
            titleView.setText(topLeftText);
        }else{
            titleView.setText(R.string.recommend_friends_pop_title);
        }
        skipButton = toolbar.findViewById(com.jaltabex.lxy.uikit.R.id.action_button);
        skipButton.setText(R.string.recommend_friends_pop_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_REVERSE_PAGE_SKIP_CLICK, EventReportType.CLICK, null);
                closePage();
            }
        });
        setSupportActionBar(toolbar);
    }

    public final void initView(){
        // The subtitle keeps the layout's own text when subTitle is empty.
        View header = LayoutInflater.from(this).inflate(R.layout.header_recommend_friends_pop, null, false);
        subTitleView= header.findViewById(R.id.recommend_sub_title);
        if(!TextUtils.isEmpty(subTitle)){
            subTitleView.setText(subTitle);
        }
        contactList = (ListView)findViewById(R.id.tv_recommend_tips_test);
        // Added before setAdapter, which older ListView versions require, and marked not
        // selectable so taps on it are ignored; list positions count this header as position 0.
        contactList.addHeaderView(header, null, false);
        adapter = new RecommendFriendsAdapter(this, phoneContacts);
        adapter.setOnContactChooseListener(new RecommendFriendsAdapter.OnContactChooseListener() {
            @Override
            public void onContactChoose(final PhoneContactVo contact) {
                // status is 0 when the contact is selected and 1 otherwise; fuid prefers a
                // non-empty uid other than "0", then exid, and is left out if both are empty.
                Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_REVERSE_PAGE_CHOOSE_CLICK, EventReportType.CLICK, new HashMap<String, Object>(){{
                    put("status", contact.isSelected() ? 0 : 1);
                    if(!TextUtils.isEmpty(contact.getUid()) && !"0".equals(contact.getUid())){
                        put("fuid", contact.getUid());
                    }else if(!TextUtils.isEmpty(contact.getExid())){
                        put("fuid", contact.getExid());
                    }
                }});
                // oneKeyAddButton is assigned only after setAdapter below, but this callback fires
                // on a later user choice, so the field is set by then. With zero selected the
                // button is disabled; one selected shows the first label, two or more show the
                // other.
                if(adapter.getSelectedContacts().size() == 0){
                    oneKeyAddButton.setEnabled(false);
                    oneKeyAddButton.setText("添加");
                }else{
                    oneKeyAddButton.setEnabled(true);
                    if(adapter.getSelectedContacts().size() == 1){
                        oneKeyAddButton.setText("添加");
                    }else {
                        oneKeyAddButton.setText("一键添加");
                    }
                }
            }
        });
        contactList.setAdapter(adapter);
        oneKeyAddButton = findViewById(R.id.btn_one_key_add);
        oneKeyAddButton.setOnClickListener(oneKeyAddClickListener);
    }
    public View.OnClickListener oneKeyAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_REVERSE_PAGE_BUTTON_CLICK, EventReportType.CLICK, null);
            // Greeting text picked at random from the synced config, empty if none
            String greet = "";
            IGreetConfig greetConfig = Global.getAppManager().getSync().getConfig().getGreetConfig();
            if(greetConfig != null){
                List<Word> map = greetConfig.getRecommendMap();
                if(map!=null && !map.isEmpty()){
                    // nextInt(size) gives an index from 0 to size-1; with three words the index is
                    // 0, 1 or 2.
                    int index = new Random().nextInt(map.size());
                    Word word = map.get(index);
                    greet = word.getWord();
                }
            }
            sendContacts(adapter.getSelectedContacts(), greet);
        }
    };

    public final void sendContacts(List<PhoneContactVo> contacts, String info){
        // An empty selection sends nothing and shows no feedback.
        if(contacts.size() > 0){
            sendFriendRequests(contacts, info);
        }
    }

    /**
     * Holds only the latest task; each send replaces it, and onDestroy cancels whichever task is
     * held at that point.
     */
    public ContactRequestTask sendRequest;
    public final void sendFriendRequests(final List<PhoneContactVo> contacts, String info) {
        // Both listeners hide the progress bar shown after the send call; a network error always
        // shows the generic failure toast.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideBaseProgressBar();
                ToastHelper.makeText(RecommendFriendsPopActivity.this, R.string.send_failed, Toast.LENGTH_SHORT).show();
                Log.e(TAG, error.toString());
            }
        };
        Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideBaseProgressBar();
                Log.e(TAG, "response: " + response.toString());
                // optInt yields 0 when resultCode is absent or not a number, so such a response
                // also counts as success. Only success finishes the page; a failure leaves it open
                // for another try.
                if (response.optInt("resultCode") == 0 || response.optInt("resultCode") == SUCCESS_CODE) {
                    ToastHelper.makeText(RecommendFriendsPopActivity.this, R.string.recommend_friend_send_succeed, Toast.LENGTH_SHORT).show();
                    finishWithResult();
                } else {
                    String msg = response.optString("errorMsg");
                    // Falls back to the generic failure text when errorMsg is missing or empty.
                    ToastHelper.makeText(RecommendFriendsPopActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.send_failed) : msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        sendRequest = new ContactRequestTask<>(response, errorListener);
        // Exactly one contact goes through send with a single uid pair; any other count goes
        // through sendBatch with a JSON body.
        if (contacts.size() == 1) {
            ContactRequestArgs args = null;
            PhoneContactVo contact = contacts.get(0);
            String fuid = contact.getUid();
            // With an empty uid nothing is sent and no progress bar appears, so the tap has no
            // visible effect.
            if (!TextUtils.isEmpty(fuid)) {
                try {
                    Pair<String, String> contactPair = new Pair<>(fuid, null);
                    args = new ContactRequestArgs.Builder().setFuidPair(contactPair)
                            .setSourceType(String.valueOf(contact.getSourceType()))
                            .setSubType(String.valueOf(SUB_TYPE_RECOMMEND))
                            .setInfo(info)
                            .build();
                    sendRequest.send(args);
                    // The progress bar appears only if send returns without throwing; a thrown
                    // exception is printed and the page stays as it is.
                    showBaseProgressBar(Global.getAppShared().getApplication().getString(R.string.progress_sending), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            JSONArray multiApplys = new JSONArray();
            StringBuilder fuidsPhone = new StringBuilder();
            StringBuilder subTypePhone = new StringBuilder();
            StringBuilder fuidsEmail = new StringBuilder();
            StringBuilder subTypeEmail = new StringBuilder();
            for (PhoneContactVo contact : contacts) {
                // Only selected contacts with a non-empty uid are kept, and only source types 20
                // and 22 are grouped; contacts of any other type are left out of the batch.
                if (contact.isSelected() && !TextUtils.isEmpty(contact.getUid())) {
                    if (contact.getSourceType() == 20) {
                        // Each group is a comma-joined uid list with a comma-joined sub type list
                        // of the same length. Example: uids a and b with type 20 and uid c with
                        // type 22 give fuids "a,b" with subTypes "66,66", and fuids "c" with
                        // subTypes "66".
                        if (fuidsPhone.length() == 0) {
                            fuidsPhone.append(contact.getUid());
                        } else {
                            fuidsPhone.append(",");
                            fuidsPhone.append(contact.getUid());
                        }
                        if (subTypePhone.length() == 0) {
                            subTypePhone.append(SUB_TYPE_RECOMMEND);
                        } else {
                            subTypePhone.append(",");
                            subTypePhone.append(SUB_TYPE_RECOMMEND);
                        }
                    } else if (contact.getSourceType() == 22) {
                        if (fuidsEmail.length() == 0) {
                            fuidsEmail.append(contact.getUid());
                        } else {
                            fuidsEmail.append(",");
                            fuidsEmail.append(contact.getUid());
                        }
                        if (subTypeEmail.length() == 0) {
                            subTypeEmail.append(SUB_TYPE_RECOMMEND);
                        } else {
                            subTypeEmail.append(",");
                            subTypeEmail.append(SUB_TYPE_RECOMMEND);
                        }
                    }
                }
            }
            // A group becomes an entry in multiApplys only if it holds at least one uid; when no
            // contact matches, the array stays empty and the batch is still sent.
            if (fuidsPhone.length() > 0) {
                JSONObject str = new JSONObject();
                try {
                    str.put("fuids", fuidsPhone.toString());
                    str.put("sourceType", String.valueOf(20));
                    str.put("subTypes", subTypePhone.toString());
                    str.put("info", info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                multiApplys.put(str);
            }
            if (fuidsEmail.length() > 0) {
                JSONObject str = new JSONObject();
                try {
                    str.put("fuids", fuidsEmail.toString());
                    str.put("sourceType", String.valueOf(22));
                    str.put("subTypes", subTypeEmail.toString());
                    str.put("info", info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                multiApplys.put(str);
            }
            // The body carries the entries plus the device sdid and is then passed to setLxData. A
            // failure there is printed, and the body is sent as far as it was filled.
            JSONObject args = new JSONObject();
            try {
                args.put("multiApplys", multiApplys);
                args.put("sdid", Global.getAppManager().getDeviceInfo().getSzlmId());
                Global.getAppManager().getEncrypt().setLxData(args);
            }catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // As in the single path, the progress bar appears only if sendBatch does not throw
                // a DaoException.
                sendRequest.sendBatch(args);
                showBaseProgressBar(Global.getAppShared().getApplication().getString(R.string.progress_sending), false);
            } catch (DaoException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as skip and finishes with RESULT_OK instead of the
        // default canceled result.
        closePage();
    }

    @Override
    public void onDestroy() {
        // Only the last task started is cancelled; the field is null if the user never sent.
        if (sendRequest != null) {
            sendRequest.onCancel();
        }
        super.onDestroy();
    }

}
