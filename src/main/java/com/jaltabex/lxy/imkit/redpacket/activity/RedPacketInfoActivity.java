/*
 * Shows a red packet's details: a list header with the sender's portrait, remark, message and
 * amount received, followed by a paged list of who claimed it. onCreate reads the intent extras,
 * then builds the toolbar, the Volley listeners and the list, in that order because later steps
 * use state set by earlier ones. The first page comes either from JSON passed in the intent or
 * from a RedPacketInfoRequest. populateInfo fills the header on the first page, appends rows and
 * stores the server's next index, which the scroll listener uses to fetch further pages. A wallet
 * query decides whether a real-name prompt is added to the header.
 */
package com.jaltabex.lxy.imkit.redpacket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvilor.core.appertizers.SPError;
import com.velvilor.wallet.api.SPWalletApi;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.response.SPHomeCztInfoResp;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.RedPacketInfoVo;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.redpacket.widget.AuthenticationView;
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity;
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomToast;
import unnamed.DisplayUtils2;
import unnamed.ImageDisplayOptions;
import unnamed.ImageLoaderManager;
import unnamed.RedPacketInfoRequest;
import unnamed.RedPacketListAdapter;
import unnamed.WalletHelper;

import jaltabex.lxy.volley.dao.DaoException;

public class RedPacketInfoActivity extends BaseActionBarActivity {

    //手气最佳“pin”
    public ImageView mPin;
    public LinearLayout mAmountLayout;

    /**
     * Packet id taken from the intent; it is sent with every list request, together with mVcode.
     */
    public String mRedId;
    public String mVcode;
    /**
     * Raw JSON of an already fetched first page; when present, the list is filled from it and no
     * first request is made.
     */
    public String mGotInfo;
    /**
     * True hides the toolbar button that opens the red packet history.
     */
    public boolean mFromEnter;
    public TextView mTitle;
    public Toolbar mToolbar;
    //发红包人头像
    public EffectiveShapeView mPortrait;
    //红包留言
    public TextView mRemark;
    //领取红包金额
    public TextView mAmount;
    //领取红包提示语
    public TextView mTip;
    public TextView mMessage;
    //查询红包列表的网络请求
    public RedPacketInfoRequest mRequest;
    //用户领取红包
    public ListView mListView;
    public RedPacketListAdapter mAdapter;
    public View mHeaderView;

    public Response.Listener<JSONObject> mSuccessListener;
    public Response.ErrorListener mErrorListener;
    public View mFooterView;
    public TextView mFooterText;
    public String mRedStatus;
    /**
     * Set only after a request starts and cleared by either listener, so the scroll listener does
     * not start a second request while one is pending.
     */
    public boolean mLoading = false;
    /**
     * Paging cursor sent as the "index" parameter: 0 for the first page, then replaced by each
     * response's "index" field. A response without that field yields 0, which stops the scroll
     * listener from asking for more.
     */
    public int mIndex = 0;
    public View mLoading_view;
    public LinearLayout container;
    /**
     * Rows from every page accumulate here, and the whole list is handed to the adapter after each
     * page.
     */
    public ArrayList<RedPacketInfoVo> mPacketInfo = new ArrayList<>();

    private void bindFooterView() {
        // The footer holds both a spinner and a text line; setFooterVisibility switches between
        // them.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.list_red_packet_footer_view, null);
        mLoading_view = mFooterView.findViewById(R.id.loading);
        mFooterText = (TextView) mFooterView.findViewById(R.id.footer_textview);
        mFooterText.setText(R.string.red_packet_info_foottext);
        mListView.addFooterView(mFooterView);
    }

    private void bindHeaderView() {
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_red_packet_info_header_new, null);
        mPin = (ImageView) findViewById(R.id.type_pin);
        mAmountLayout = (LinearLayout) mHeaderView.findViewById(R.id.layout_amount);
        mPortrait = (EffectiveShapeView) mHeaderView.findViewById(R.id.portrait);
        mPortrait.changeShapeType(1);
        // One dp is converted to pixels so the border width follows the screen density.
        int borderWidth = DisplayUtils2.dp2px(this, 1.0f);
        mPortrait.setBorderWidth(borderWidth);
        mPortrait.setBorderColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.pay_red_portrait_line));
        mRemark = (TextView) mHeaderView.findViewById(R.id.remark);
        mAmount = (TextView) mHeaderView.findViewById(R.id.amount);
        mTip = (TextView) mHeaderView.findViewById(R.id.tip);
        mMessage = (TextView) mHeaderView.findViewById(R.id.message);
        container = (LinearLayout) mHeaderView.findViewById(R.id.container);
        mListView.addHeaderView(mHeaderView);
        // Runs here because the prompt is added to the header's container, which has just been
        // looked up.
        checkRealNameStatus();
        // Math.random() is in [0,1), so the cast gives 0, 1 or 2 with equal chance, picking one of
        // three tips.
        int tip = (int) (Math.random() * 3.0);
        if (tip == 0) {
            mTip.setText(R.string.red_packet_info_tip_1);
        } else if (tip == 1) {
            mTip.setText(R.string.red_packet_info_tip_2);
        } else {
            mTip.setText(R.string.red_packet_info_tip_3);
        }

        mTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletHelper.startWallet(RedPacketInfoActivity.this);
            }
        });
    }


    // 金额以分为单位，在倒数第二位前插入小数点，不足两位时补零
    public static StringBuilder formatAmount(String str) {
        // Worked cases: "12345" becomes "123.45", "45" becomes "0.45", "5" becomes "0.05"; an
        // empty string comes back empty.
        StringBuilder builder = new StringBuilder(str);
        if (str.length() > 2) {
            builder.insert(str.length() - 2, ".");
        } else if (str.length() == 2) {
            builder.insert(str.length() - 2, "0.");
        } else if (str.length() == 1) {
            builder.insert(str.length() - 1, "0.0");
        }
        return builder;
    }

    private void showToast(String msg) {
        // An empty server message falls back to the generic failure text.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.send_failed);
        }
        CustomToast.makeBottomCharSequence(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void initActionBar() {
        mToolbar = initToolbar(-1);
        mToolbar.setNavigationIcon(com.jaltabex.lxy.uikit.R.drawable.arrow_back_white);
        mTitle = (TextView) findViewById(R.id.title);
        TextView action = (TextView) findViewById(R.id.action_button);
        // The history button is offered only when the page was not opened with the enter flag.
        if (!mFromEnter) {
            action.setVisibility(View.VISIBLE);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(RedPacketInfoActivity.this, RedPacketHistoryActivity.class);
                    startActivity(i);
                }
            });
        } else {
            action.setVisibility(View.GONE);
        }
        setSupportActionBar(mToolbar);
    }

    private void initListener() {

        mSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Whatever the result, the progress bar goes, the footer returns to its text state
                // and mLoading is cleared so paging can resume.
                hideBaseProgressBar();
                setFooterVisibility(true, false);
                mLoading = false;
                try {
                    // getInt throws if resultCode is missing; the catch below only logs it,
                    // leaving the list unchanged.
                    if (response.getInt("resultCode") == 0) {
                        JSONObject data = response.optJSONObject("data");
                        populateInfo(data);

                    } else {
                        // optString gives an empty string when errorMsg is absent, which showToast
                        // replaces with its default text.
                        String errorMsg = response.optString("errorMsg");
                        showToast(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(getString(R.string.red_packet_info_net_error));
                hideBaseProgressBar();
                setFooterVisibility(true, false);
                mLoading = false;
            }
        };

    }

    private void initUI() {
        mListView = (ListView) findViewById(R.id.info_list);
        mAdapter = new RedPacketListAdapter(RedPacketInfoActivity.this);
        bindFooterView();
        bindHeaderView();
        // Header and footer were added before the adapter is set, which older platform versions
        // require of ListView.
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fetches the next page once scrolling stops with the last visible row among the
                // final five, no request pending and a nonzero index from the server. getCount
                // includes the header and footer; with a count of 30, the last visible position
                // must be above 24.
                if (scrollState == SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() > view.getCount() - 6 && !mLoading
                        && mIndex > 0) {
                    requestPacketList();
                    // The spinner is shown after the request starts; both listeners switch it back
                    // to text.
                    setFooterVisibility(true, true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The footer stays hidden until the first page arrives.
        setFooterVisibility(false, false);
        if (mGotInfo != null) {
            try {
                JSONObject object = new JSONObject(mGotInfo);
                populateInfo(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            requestPacketList();
        }
    }

    private void obtainIntent() {
        // This progress bar is hidden by populateInfo, the error listener or a failed execute.
        showBaseProgressBar(R.string.progress_sending, false);
        Intent intent = getIntent();
        if (intent != null) {
            mRedId = intent.getStringExtra("key_extra_packet_rid");
            mVcode = intent.getStringExtra("key_extra_packet_vcode");
            mGotInfo = intent.getStringExtra("key_extra_packet_rid_got_info");
            // A missing extra reads as false, so the history button is shown.
            mFromEnter = intent.getBooleanExtra("key_extra_packet_enter", false);
        }
    }


    @Override
    public int getPageId() {
        return 602;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_info);
        SPAnalyUtils.addPageEvent(this, "OTHER", this.getClass().getSimpleName(),
                "DIALOG_REDPACKET_PAYEE");
        // obtainIntent runs first because initActionBar reads mFromEnter and initUI reads
        // mGotInfo. initListener precedes initUI, which may start a request using those listeners.
        obtainIntent();
        initActionBar();
        initListener();
        initUI();

    }

    @Override
    public void onDestroy() {
        hideBaseProgressBar();
        // Any pending list request is cancelled before the activity is torn down.
        if (mRequest != null) {
            mRequest.onCancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call adds a new AuthenticationView to the container, so repeated calls stack prompts.
     */
    public final void showAuthenticationView() {
        container.setVisibility(View.VISIBLE);
        AuthenticationView authenticationView = new AuthenticationView(this);
        authenticationView.initData("D");
        container.addView(authenticationView);
    }

    public final void checkRealNameStatus() {

        SPAnalyUtils.waitCollectionRealName(RedPacketInfoActivity.this, "");

        // The prompt appears both when the query fails and when it succeeds without a certificate
        // number; only a non-empty certNo leaves it hidden.
        SPWalletApi.queryServiceAsync(3, null, new SPWalletInterface.SPIQueryServiceCallback<SPHomeCztInfoResp>() {
            @Override
            public void onQueryStart() {

            }

            @Override
            public void onQuerySuccess(@NonNull SPHomeCztInfoResp result) {

                SPHomeCztInfoResp.ResultObject resultObject = result.resultObject;

                if (resultObject == null || TextUtils.isEmpty(resultObject.certNo)) {
                    SPAnalyUtils.waitCollectionConfirm(RedPacketInfoActivity.this, "未实名", "LX_17905B");
                    showAuthenticationView();
                } else {
                    SPAnalyUtils.waitCollectionConfirm(RedPacketInfoActivity.this, "已实名", "");
                }

            }

            @Override
            public void onQueryFail(@NonNull SPError error) {
                showAuthenticationView();
            }
        });

    }

    public final void requestPacketList() {
        // A previous request is cancelled first, so mRequest refers to the newest one.
        if (mRequest != null) {
            mRequest.onCancel();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("redId", mRedId);
        params.put("vcode", mVcode);
        // The cursor is sent as a string, e.g. "0" for the first page.
        params.put("index", mIndex + "");
        mRequest = new RedPacketInfoRequest(mSuccessListener, mErrorListener, params);
        try {
            mRequest.execute();
            // mLoading is set only after execute returns normally, so a DaoException leaves paging
            // enabled for the next scroll.
            mLoading = true;
        } catch (DaoException e) {
            e.printStackTrace();
            hideBaseProgressBar();
            showToast(getString(R.string.red_packet_info_net_error));
        }

    }

    public final void populateInfo(JSONObject data) {
        hideBaseProgressBar();
        if (data != null) {
            try {
                JSONObject from = data.optJSONObject("from");
                // getJSONArray throws when luckyList is missing. Since that happens before
                // anything is applied, such a response changes neither the header, the rows nor
                // mIndex.
                JSONArray jsonArray = data.getJSONArray("luckyList");
                String mGotAmount = data.optString("gotAmount");
                mRedStatus = data.optString("redStatus");
                String message = data.optString("msg");
                String headUrl = null;
                String nickName = null;
                String remark = null;
                String uId = null;
                // Without a from object the type stays 1; inside from, optInt gives 0 for a
                // missing redType.
                int redType = 1;
                if (from != null) {
                    uId = from.optString("uId");
                    nickName = from.optString("nickName");
                    headUrl = from.optString("headUrl");
                    remark = from.optString("remark");
                    redType = from.optInt("redType");
                }
                // The header is filled only for the first page, while mIndex is still 0.
                if (mIndex == 0) {
                    bindHeaderData(headUrl, nickName, redType, remark, mGotAmount, message, uId);
                }
                if (jsonArray != null) {
                    mPacketInfo.addAll(RedPacketInfoVo.infoListFromJson(jsonArray));
                    mAdapter.setData(mPacketInfo);
                }
                // Stored last so the header check above sees the index of the page being parsed,
                // not the next one.
                mIndex = data.optInt("index");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * visible shows or hides the whole footer; loading picks the spinner (true) or the text
     * (false) inside it.
     */
    public final void setFooterVisibility(boolean visible, boolean loading) {
        mFooterView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (loading) {
            mLoading_view.setVisibility(View.VISIBLE);
            mFooterText.setVisibility(View.GONE);
        } else {
            mLoading_view.setVisibility(View.GONE);
            mFooterText.setVisibility(View.VISIBLE);
        }
    }

    public final void bindHeaderData(String headUrl, String name, int type, String remark, String amount, String message, String Uid) {


        ImageLoaderManager
                .getInstance()
                .displayImage(headUrl, mPortrait, ImageDisplayOptions.defaultOptions());

        mTitle.setText(name + "的红包");
        mRemark.setText(remark);

        mMessage.setText(message);

        // Hides the footer the success listener just showed; it returns below only for the
        // sender's own packet with redStatus "0".
        setFooterVisibility(false, false);

        // Type 2 shows the pin marker; any other type hides it.
        if (type == 2) {
            mPin.setVisibility(View.VISIBLE);
        } else {
            mPin.setVisibility(View.GONE);
        }

        // Compares the logged-in account with the sender's uId. A null Uid, from a response
        // without a from object, takes the else branch.
        if (Global.getAppManager().getAccount().getAccountUid().equals(Uid)) {
            // An empty or "0" amount hides both the tip and the amount row. Otherwise the cents
            // string is shown with two decimals via formatAmount.
            if (TextUtils.isEmpty(amount) || amount.equals("0")) {
                mTip.setVisibility(View.GONE);
                mAmountLayout.setVisibility(View.GONE);
            } else {
                mTip.setVisibility(View.VISIBLE);
                mAmountLayout.setVisibility(View.VISIBLE);
                mAmount.setText(formatAmount(amount));
            }
            // mRedStatus comes from optString, so it is an empty string rather than null when
            // absent.
            if (mRedStatus.equals("0")) {
                setFooterVisibility(true, false);
            }
        } else {
            if (TextUtils.isEmpty(amount) || amount.equals("0")) {
                mTip.setVisibility(View.GONE);
                mAmountLayout.setVisibility(View.GONE);
            } else {
                mTip.setVisibility(View.VISIBLE);
                mAmountLayout.setVisibility(View.VISIBLE);
                mAmount.setText(formatAmount(amount));
            }

        }

    }


}
