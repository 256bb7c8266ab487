/*
 * Builds a list header that stacks a network-status strip, a fission banner, a notice, an
 * upload-contacts banner and a contact card, and shows them by priority. Callers push data through
 * updateBBGCard, updateNotice and updateContactCard; each stores its input and calls update, which
 * re-evaluates the sections in a fixed order. Each section step clears its bit in mShowState and
 * sets it again only if that section ends up visible, so later steps can read earlier results. A
 * banner hides the notice, a banner or notice hides the upload banner, and any of those three
 * hides the card. The network strip is independent of this chain and changes only through
 * updateNetworkState.
 */
package com.jaltabex.lxy.imkit.conversations.threads.headerview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ActivityBanner;
import com.jaltabex.lxy.appkit.appstatus.AppStatusManager;
import com.jaltabex.lxy.contacts.util.UploadContactHelper;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.conversations.threads.NetUnavailableActivity;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;

import java.util.HashMap;

import unnamed.ContactCardModel;
import unnamed.CustomToast;
import unnamed.Logger2;
import unnamed.ThreadNotice;

/**
 * 外部调用updateContactCard、updateNotice
 */
public class ThreadHeaderView extends LinearLayout {

    private static final String TAG = "ThreadHeaderView";

    /**
     * Distinct single-bit flags (1, 2, 4, 8) so they combine in mShowState without overlap; for
     * example, banner plus upload banner gives 5.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_BBG = 1;
    private static final int STATE_NOTICE = 1 << 1;
    private static final int STATE_UPLOAD = 1 << 2;
    private static final int STATE_CARD = 1 << 3;

    /**
     * Bitmask of the sections currently shown, rebuilt step by step during each update call.
     */
    private int mShowState = STATE_DEFAULT;

    public CardView mCardView;
    public ThreadCardNoticeView mNoticeView;
    private ViewGroup mUploadContactsView;
    private FissionBannerView mFissionBannerView;
    private View mNetworkView;
    private TextView mTvNetwork;

    private ContactCardModel mCard;
    private ThreadNotice mNotice;
    private OnOperateListener mListener;
    private ActivityBanner mBanner;

    /**
     * Set by settPass and reset to false by the next updateGalleryCard on either branch, so it
     * affects only one card refresh.
     */
    private boolean mHasPass;
    /**
     * Makes the upload-banner show event fire once per visible stretch; it resets when the helper
     * disables the banner, so a later reappearance logs again.
     */
    private boolean mLogUploadContactGuideShow = false;

    public interface OnOperateListener {
        void onCardClick(ContactCardModel card);
        void onCardLongClick(ContactCardModel card);
        void onNoticeClick();
        void onButtonClick(ContactCardModel card);
    }


    public ThreadHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public ThreadHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreadHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children directly to this view, so
        // rootView is this header itself.
        View rootView = View.inflate(getContext(), R.layout.thread_fragment_list_header_v5, this);

        mNetworkView = rootView.findViewById(R.id.lyt_net_status);
        mTvNetwork = rootView.findViewById(R.id.net_status_tv);
        mFissionBannerView = rootView.findViewById(R.id.fission_banner_view);
        mFissionBannerView.setVisibility(GONE);
        // Marks the status as clicked before opening the screen, so the next updateNetworkState
        // keeps the strip hidden.
        mNetworkView.setOnClickListener(v -> {
                    Global.getAppManager().getAppStatus().setNetStatusClicked();
                    getContext().startActivity(new Intent(getContext(), NetUnavailableActivity.class));
        });
        mNetworkView.setVisibility(GONE);
        mNoticeView = rootView.findViewById(R.id.notice_view);
        mNoticeView.setVisibility(GONE);
        mUploadContactsView = rootView.findViewById(R.id.upload_contacts_layout);


        View iv = mUploadContactsView.findViewById(R.id.iv_close_contact);
        // The close button and the banner body both record the click and then call update, so
        // visibility is recomputed from UploadContactHelper and the card can take the freed slot.
        iv.setOnClickListener(v -> {
            UploadContactHelper.INSTANCE.setUploadContactBannerClick();
            update();
            Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_HOMEPAGE_CARD_CLOSECLICK,
                    EventReportType.CLICK,
                    new HashMap<String, Object>() {{
                        put("card", 0);
                    }}
            );
        });
        mUploadContactsView.setOnClickListener(v -> {
            UploadContactHelper.INSTANCE.setUploadContactBannerClick();
            update();
            Intent intent = Global.getAppManager().getIntentHandler().getPhoneContactIntent("upload_contact_from_thread");
            getContext().startActivity(intent);
            Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_HOMEPAGE_CARD_CLICK,
                    EventReportType.CLICK,
                    new HashMap<String, Object>() {{
                        put("card", 0);
                    }}
            );
        });
        mCardView = rootView.findViewById(R.id.card_view);
        mCardView.setVisibility(GONE);
    }

    /**
     * The card view and the notice view receive the same listener, so their clicks reach the one
     * callback object.
     */
    public void setOnOperateListener(OnOperateListener listener) {
        this.mListener = listener;
        mCardView.setOnCardListener(listener);
        mNoticeView.setClickListener(listener);
    }


    public void settPass() {
        mHasPass = true;
    }

    /**
     * Order matters: the notice step reads the banner flag, the upload step reads banner and
     * notice, and the card step reads all three.
     */
    public void update() {
        updateBBGCardView();
        updateNoticeView();
        updateUploadContactBanner();
        updateGalleryCard();
    }

    private void enable(int what) {
        mShowState |= what;
    }

    private void disable(int what) {
        mShowState &= ~what;
    }
    /**
     * True only when every bit in what is set; with the single-bit constants used here it tests
     * that one flag.
     */
    private boolean isHave(int what) {
        return (mShowState & what) == what;
    }


    /**
     * Passing null hides the banner on this update and lets lower-priority sections show again.
     */
    public void updateBBGCard(ActivityBanner banner) {
        this.mBanner = banner;
        update();
    }

    private void updateBBGCardView() {
        disable(STATE_BBG);
        if (mBanner != null) {
            mFissionBannerView.setVisibility(VISIBLE);
            mFissionBannerView.onShow(mBanner);
            enable(STATE_BBG);
        } else {
            mFissionBannerView.setVisibility(GONE);
        }
    }

    /**
     * The flag is set only when showNotice reports true, so a notice the view declines to display
     * still lets the upload banner and card appear.
     */
    private void updateNoticeView() {
        disable(STATE_NOTICE);
        if (mNotice == null || isHave(STATE_BBG)) {
            mNoticeView.showNotice(null);
            return;
        }
        if (mNoticeView.showNotice(mNotice)) {
            enable(STATE_NOTICE);
        }
    }

    public void updateNotice(ThreadNotice notice) {
        this.mNotice = notice;
        update();
    }

    private void updateUploadContactBanner() {
        disable(STATE_UPLOAD);
        if (isHave(STATE_NOTICE) || isHave(STATE_BBG)) {
            mUploadContactsView.setVisibility(GONE);
        } else if (UploadContactHelper.INSTANCE.getUploadContactBannerEnable()){
            mUploadContactsView.setVisibility(VISIBLE);
            if (!mLogUploadContactGuideShow) {
                Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_HOMEPAGE_CARD_VIEW,
                        EventReportType.SHOW,
                        new HashMap<String, Object>() {{
                            put("card", 0);
                        }}
                );
                mLogUploadContactGuideShow = true;
            }
            enable(STATE_UPLOAD);
        } else {
            mLogUploadContactGuideShow = false;
            mUploadContactsView.setVisibility(GONE);
        }
    }

    /**
     * Skips the refresh only when both the old and new card are null; any other change, including
     * clearing an existing card, runs a full update.
     */
    public void updateContactCard(ContactCardModel card) {
        // 两次都没有卡片
        if (mCard == null && card == null) {
            return;
        }
        mCard = card;
        update();
    }

    /**
     * The result tells whether the card ended up visible; update does not read it.
     */
    private boolean updateGalleryCard() {
        Logger2.log(TAG, "isContactCardInDeleteTime:" + mCardView.isContactCardInDeleteTime());
        // A card still in delete time is dropped from mCard, so it stays cleared on later updates
        // even after that time ends.
        if (mCardView.isContactCardInDeleteTime()) {
            mCard = null;
        }
        Logger2.log(TAG, "updateGalleryCard");
        disable(STATE_CARD);
        // Hidden by a higher section, the view is emptied only if it holds cards, but mCard is
        // kept, so the card returns once those sections go away.
        if (isHave(STATE_NOTICE) || isHave(STATE_UPLOAD) || isHave(STATE_BBG)) {
            if (mCardView.hasCards()) {
                mCardView.updateCard(null);
            }
            mCardView.setVisibility(GONE);
            return false;
        }

        mCardView.updateCard(mCard);
        // Card types 0 and 3 are handed to the view but kept hidden; for example, a type 3 card
        // leaves the view GONE and STATE_CARD unset.
        if (mCard == null || mCardView.isContactCardInDeleteTime() || mCard.getCardType() == 0 ||
                mCard.getCardType() == 3) {
            mCardView.setVisibility(GONE);
            // The view was just set to GONE, so the toast depends only on mHasPass.
            if (mHasPass && mCardView.getVisibility() == GONE) {
                CustomToast.makeCenterText(getContext(), com.jaltabex.lxy.contacts.R.string.contact_card_no_more_tip, Toast.LENGTH_SHORT)
                        .show();
            }
            mHasPass = false;
            return false;
        } else {
            enable(STATE_CARD);
            mCardView.setVisibility(VISIBLE);
            mHasPass = false;
            return true;
        }
    }

    /**
     * The condition reduces to: message server connected, or net status equal to 1 with no auth
     * needed. Connected hides the strip; not connected with auth needed shows it unless it was
     * already clicked.
     */
    public void updateNetworkState() {
        if ((Global.getAppManager().getAppStatus().getMessageServerConnectStatus() == AppStatusManager.CONNECT_STATUS_CONNECTED ||
                Global.getAppManager().getAppStatus().getNetStatus() == 1) &&
                (Global.getAppManager().getAppStatus().getMessageServerConnectStatus() == AppStatusManager.CONNECT_STATUS_CONNECTED ||
                        !Global.getAppManager().getAppStatus().isNeedAuth())) {
            mNetworkView.setVisibility(GONE);
        } else {
            // Once the user has opened the network screen, the strip stays hidden while
            // isNetStatusClicked reports true.
            if (Global.getAppManager().getAppStatus().isNetStatusClicked()) {
                mNetworkView.setVisibility(GONE);
            } else {
                // The text is chosen by whether auth is needed, not by which connection check
                // failed.
                if (Global.getAppManager().getAppStatus().isNeedAuth()) {
                    mTvNetwork.setText(R.string.net_status_unavailable_connect);
                } else {
                    mTvNetwork.setText(R.string.net_status_unavailable);
                }
                mNetworkView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(null);
    }
}
