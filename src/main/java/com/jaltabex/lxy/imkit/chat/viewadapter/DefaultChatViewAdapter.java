/*
 * Renders a text message bubble. When the JSON in data2 carries linkFlag 1, the text is parsed as
 * HTML and its links are rebuilt as ActionSpans with per-link extras; otherwise URLs are styled
 * through UrlSpanStyler. Binding then sets up the quote preview, the intimacy badge for
 * intimacy-mode contact chats, and long-press and double-tap forwarding to the provider's item
 * listener. The long-press handler tags the content view, and ActionSpan.onClick consumes that
 * tag, which ties the two paths together. Two view types are reported, left and right text.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.jaltabex.lxy.ai.bean.AiIntimacyMsgExt;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.MessageVo;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.chat.ChatterAdapter;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.utils.urlspan.UrlSpanStyler;
import com.jaltabex.tk.kernel.jvm.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClickGuard;
import unnamed.ContactRelateManager;
import unnamed.DisplayUtils2;
import unnamed.GestureUtils;
import unnamed.JsonUtils;
import unnamed.JsonUtils2;
import unnamed.PushExtras;
import unnamed.PushExtrasBuilder;
import unnamed.ServiceAccountChecker;
import unnamed.TextImageFormatter;
import unnamed.TextViewHolder;
import unnamed.ViewHolder;

public class DefaultChatViewAdapter extends SimpleChatViewAdapter {
    /**
     * Read once when the adapter is constructed; it gates all quote binding below.
     */
    public final boolean quoteEnable = Global.getAppManager().getConfig().getDhidConfig().getConfig().getChatQuoteEnable();

    /**
     * The caller passes message.isSend, so true (a sent message) inflates the right-hand layout.
     */
    public View inflateItemView(boolean isLeftMsg) {
        return mInflater.inflate(isLeftMsg ? R.layout.list_item_chat_right_text : R.layout.list_item_chat_left_text, null);
    }

    public ChatterAdapter.ChatItemListener getListener() {
        return getProvider().getItemListener();
    }

    public void bindTextView(final MessageVo message, final TextViewHolder holder) {
        // Stays 0 when data2 is empty or is not valid JSON, and optInt also gives 0 when the key
        // is absent.
        int linkFlag = 0;

        try {
            if (!TextUtils.isEmpty(message.data2)) {
                JSONObject jsonObject = new JSONObject(message.data2);
                linkFlag = jsonObject.optInt("linkFlag");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SpannableString text = TextImageFormatter.format(message.text, mContext, TextImageFormatter.DEFAULT_MODE);
        holder.contentView.setText(text);
        // Holders are recycled, so any drawables and padding left by an earlier bind are cleared.
        holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.contentView.setCompoundDrawablePadding(0);

        //如果linkFlag为1则解析text字段里面的html,并进行渲染和处理点击事件。(简化版的处理)
        final int finalLinkFlag = linkFlag;
        if (1 == linkFlag) {
            // Newlines become <br> because HTML parsing treats plain newlines as whitespace. The
            // builder gets the same converted text, and its map is looked up by each span's URL; a
            // URL with no entry yields a null property.
            PushExtrasBuilder builder = new PushExtrasBuilder(convertNewlinesToBr(message.text));
            Map<String, PushExtras> descMap = builder.buildLinks();
            Spanned spanned = Html.fromHtml(convertNewlinesToBr(message.text));
            URLSpan[] defaultSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
            if (defaultSpans != null) {
                // Span positions are read from this builder before clearSpans, which removes every
                // span, including any other HTML formatting. Each ActionSpan is then reattached
                // over the range its URLSpan covered.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
                if (defaultSpans.length > 0) {
                    ArrayList<ActionSpan> actionSpans = new ArrayList<>();
                    for (URLSpan span : defaultSpans) {
                        actionSpans.add(new ActionSpan(span.getURL(), spannableStringBuilder.getSpanStart(span), spannableStringBuilder.getSpanEnd(span), mContext.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F8), descMap.get(span.getURL())));
                    }
                    spannableStringBuilder.clearSpans();
                    for (ActionSpan actionSpan : actionSpans)
                        spannableStringBuilder.setSpan(actionSpan, actionSpan.start, actionSpan.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Clickable spans only receive taps once a LinkMovementMethod is installed,
                    // which happens only when links exist.
                    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // Even with no links, the HTML-rendered text replaces the formatted text set
                // above.
                holder.contentView.setText(spannableStringBuilder);
            }
        } else {
            // Non-link mode lets UrlSpanStyler find and style links using the sender's contact
            // info.
            ContactInfoItem item = getProvider().getContactInfo(message.from, message.isSend);
            UrlSpanStyler.apply(holder.contentView, 15, getListener(), message.isSend, item);
        }

        // Bind listeners
        holder.contentView.setOnClickListener(null);
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Marks that a long press happened. ActionSpan.onClick checks this tag and clears
                // it, so the link tap that ends the same press is ignored.
                holder.contentView.setTag("onLongClick");
                ChatterAdapter.ChatItemListener listener = getListener();
                if (listener != null) {
                    // Work on a copy so the original message text stays unchanged.
                    MessageVo fwMsg = message.clone();
                    if (1 == finalLinkFlag) {
                        // Only in link mode is the copy's text passed through
                        // ServiceAccountChecker.normalizeText; the bound message keeps its HTML
                        // text.
                        fwMsg.text = ServiceAccountChecker.normalizeText(fwMsg.text);
                    }
                    listener.onMessageLongPress(fwMsg, null, view);
                }
                return true;
            }
        });

        //更新ui使用，做兼容处理
        if (quoteEnable) {
            if (holder.quoteView != null) {
                try {
                    // data6 selects the quote state. "quoteMsg" shows the original, "quoteRevoked"
                    // shows a revoked marker, "quoteEmpty" shows an empty quote, and any other
                    // value hides the view.
                    boolean isQuoteMsg = "quoteMsg".equals(message.data6);
                    boolean isQuoteRevoked = "quoteRevoked".equals(message.data6);
                    boolean isQuoteEmpty = "quoteEmpty".equals(message.data6);
                    MessageVo originMsg = null;
                    if (isQuoteMsg && !TextUtils.isEmpty(message.extention)) {
                        try {
                            JSONObject extJson = new JSONObject(message.extention);
                            // The original message is stored as JSON under quoteV0 in extention;
                            // any parse failure leaves originMsg null.
                            if (extJson.has("quoteV0")) {
                                String messageJson = extJson.getString("quoteV0");
                                originMsg = JsonUtils2.fromJson(messageJson, MessageVo.class);
                            }
                        } catch (Exception e) {
                            originMsg = null;
                        }
                    }
                    // A "quoteMsg" whose original cannot be parsed falls back to the empty state,
                    // the same as "quoteEmpty".
                    if (!isQuoteMsg || null == originMsg) {
                        if (isQuoteEmpty || isQuoteMsg) {
                            holder.quoteView.setEmpty();
                        } else if (isQuoteRevoked) {
                            holder.quoteView.setRevoked();
                        } else {
                            holder.quoteView.setVisibility(View.GONE);
                        }
                    } else {
                        // Any exception here, such as a null contact, is caught below and hides
                        // the quote.
                        ContactInfoItem replyItem = getProvider().getContactInfo(originMsg.from, originMsg.isSend);
                        holder.quoteView.setQuote(getChatItem(), replyItem.getNameForShow(), originMsg);
                    }
                } catch (Exception e) {
                    holder.quoteView.setVisibility(View.GONE);
                }
            }
        }

        //亲密度标签，防空防异常，默认隐藏
        if (holder.intimacyView != null) {

            try {
                // Applies only to chat type 0 in intimacy mode. The cast throws if the chat item
                // is not a ContactInfoItem, and the catch below then hides the badge.
                if (getChatItem().getChatType() == 0 && ((ContactInfoItem) getChatItem()).isIntimacyMode()) {
                    AiIntimacyMsgExt aiIntimacyMsgExt = null;
                    if (!TextUtils.isEmpty(message.extention)) {
                        JSONObject extJson = new JSONObject(message.extention);
                        if (extJson.has("kxai")) {
                            JSONObject kxai = extJson.getJSONObject("kxai");
                            if (kxai.has("intimacy")) {
                                // The payload path is extention, then kxai, then intimacy, where
                                // the value is a JSON string parsed into AiIntimacyMsgExt.
                                aiIntimacyMsgExt = Json.INSTANCE.parse(kxai.getString("intimacy"), AiIntimacyMsgExt.class);
                            }
                        }
                    }
                    if (null != aiIntimacyMsgExt) {
                        //拉宽文案显示空间,选择统一加宽的方式
                        holder.contentView.setMaxWidth(DisplayUtils2.dpToPx(mContext, 210));
                        holder.intimacyView.setVisibility(View.VISIBLE);

                        // Only the action "increase" gives "+"; any other action, null included,
                        // gives "-". For example, increase with numerical 5 shows "+5".
                        String signAction = "increase".equals(aiIntimacyMsgExt.getAction()) ? "+" : "-";
                        holder.intimacyView.setText(signAction + aiIntimacyMsgExt.getNumerical());

                        //点击监听
                        AiIntimacyMsgExt finalAiIntimacyMsgExt = aiIntimacyMsgExt;
                        holder.intimacyView.setOnClickListener(view -> onFriendlinessClick(finalAiIntimacyMsgExt, view));

                        //打点
                        if (!idxIdSet.contains(message.mid)) {
                            // The mid is recorded before reporting, so each message sends the show
                            // event at most once per adapter instance, however often it is
                            // rebound.
                            idxIdSet.add(message.mid);
                            Global.getAppManager().getMonitor()
                                    .getEvent()
                                    .onEvent(EventId.KX_AIHUMAN_CHAT_FRIENDLINESS_SHOW, EventReportType.SHOW, new HashMap<String, Object>() {{
                                        put("aiuid", getChatItem().getChatId());
                                        put("num", ("increase".equals(finalAiIntimacyMsgExt.getAction()) ? "+" : "-") + finalAiIntimacyMsgExt.getNumerical());
                                    }});
                        }
                    } else {
                        //恢复文案显示空间
                        holder.contentView.setMaxWidth(mContext.getResources().getDimensionPixelSize(R.dimen.list_item_text_width));
                        holder.intimacyView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                holder.intimacyView.setVisibility(View.GONE);
            }
        }

        //此文案分类中隐藏不用
        holder.extraView.setVisibility(View.GONE);
        // Double tap forwards a clone the same way as long press, with the same link-mode text
        // normalization.
        GestureUtils.attachDoubleTap(holder.contentView, new GestureUtils.DoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                ChatterAdapter.ChatItemListener listener = getListener();
                if (listener != null) {
                    MessageVo fwMsg = message.clone();
                    if (1 == finalLinkFlag) {
                        fwMsg.text = ServiceAccountChecker.normalizeText(fwMsg.text);
                    }
                    listener.onMessageDoubleTap(fwMsg);
                }
                return true;
            }
        });
    }


    //好感度数值的点击
    public final void onFriendlinessClick(AiIntimacyMsgExt ext, View view) {
        // Rapid repeat clicks return early, so neither the event nor the popup fires twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        Global.getAppManager()
                .getMonitor()
                .getEvent()
                .onEvent(EventId.KX_AIHUMAN_CHAT_FRIENDLINESSTIPS_CLICK, EventReportType.CLICK, new HashMap<String, Object>() {{
                    // The uid comes from the cast chat item, which assumes this runs only in the
                    // contact chats that show the badge.
                    put("aiuid", ((ContactInfoItem) getChatItem()).getUid());
                    put("num", ("increase".equals(ext.getAction()) ? "+" : "-") + ext.getNumerical());
                }});

        Intent intent = Global.getAppManager().getIntentHandler()
                .aiGiftPopIntent(((ContactInfoItem) getChatItem()).getUid(), 1, ext);
        mContext.startActivity(intent);
    }


    /**
     * A URLSpan that keeps its own range, a fallback color and per-link extras. Every construction
     * reports the link as shown, so each bind in link mode reports each link again.
     */
    public class ActionSpan extends URLSpan {
        public int start;
        public int end;
        private String mUrl;
        /**
         * -1 means no color was given, and the four-argument constructor leaves it that way. An
         * explicit white, which is -1 as an ARGB int, is also treated as unset.
         */
        private int mColor = -1;
        private PushExtras mProperty;

        public ActionSpan(String url, int start, int end, int color, PushExtras property) {
            super(url);
            this.mUrl = url;
            this.start = start;
            this.end = end;
            this.mColor = color;
            this.mProperty = property;
            onShow();
        }


        /**
         * Set only by the six-argument constructor; while null, onClick skips the relate check.
         */
        private String contactRelate;

        public ActionSpan(String url, int start, int end, int color, PushExtras property, String contactRelate) {
            super(url);
            this.mUrl = url;
            this.start = start;
            this.end = end;
            this.mColor = color;
            this.mProperty = property;
            this.contactRelate = contactRelate;
            onShow();
        }

        public ActionSpan(String url, int start, int end, PushExtras property) {
            super(url);
            this.mUrl = url;
            this.start = start;
            this.end = end;
            this.mProperty = property;
            onShow();
        }

        /**
         * An unparseable color string throws inside Color.parseColor and is caught, so the method
         * returns null and the caller falls back.
         */
        private Integer getFontColor() {
            if (mProperty != null && !TextUtils.isEmpty(mProperty.getColor())) {
                try {
                    return Color.parseColor(mProperty.getColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        private void onShow() {
            if (mUrl != null) {
                // Reports the link as shown, provided the span has a URL.
                getProvider().getLinkListener().onLinkShow(mUrl);
            }
        }

        @Override
        public void onClick(View widget) {
            // The tag comes from the long-press handler in bindTextView. The tag is cleared so
            // that only the first click after a long press is swallowed.
            if ("onLongClick".equals(widget.getTag())) {
                widget.setTag(null);
                return;
            }
            if (!TextUtils.isEmpty(mUrl)) {
                // A null parse result drops the click; otherwise its first and second values go to
                // the link listener together with the extras.
                Pair<Integer, ContentValues> parseUrl = JsonUtils.parseUrl(mUrl);
                if (parseUrl != null) {
                    // A related contact gets the relate dialog instead of the link action.
                    if (contactRelate != null && ContactRelateManager.getInstance().isRelated(contactRelate)) {
                        ContactRelateManager.showRelateDialog();
                    } else {
                            ChatterAdapter.ChatItemLinkListener listener = getProvider().getLinkListener();
                            if (listener != null) {
                                listener.onLinkClick(mUrl, parseUrl.first, parseUrl.second, mProperty);
                            }
                        }
                }
            }

        }


        @Override
        public void updateDrawState(TextPaint ds) {
            // Color precedence is the extras color, then the constructor color, then the
            // new_ui_color_F8 resource, and the underline is always removed.
            ds.setUnderlineText(false);
            Integer fontColor = getFontColor();
            if (fontColor != null) {
                ds.setColor(fontColor);
            } else {
                if (-1 != mColor) {
                    ds.setColor(mColor);
                } else {
                    ds.setColor(mContext.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F8));
                }
            }
        }
    }

    /**
     * A foreground color span that also records the range it should cover.
     */
    public class ColorSpan extends ForegroundColorSpan {
        public int start;
        public int end;

        public ColorSpan(int i, int start, int end) {
            super(i);
            this.start = start;
            this.end = end;
        }

    }

    public String convertNewlinesToBr(String text) {
        // Null and empty input are returned unchanged, and "a\nb" becomes "a<br>b".
        return !TextUtils.isEmpty(text) ? text.replace("\n", "<br>") : text;
    }

    @Override
    public int getItemViewType(boolean isLeftMsg, int position, MessageVo message) {
        // true maps to RIGHT_TEXT, matching the layout choice in inflateItemView.
        return (isLeftMsg ? ChatAdapterViewType.RIGHT_TEXT : ChatAdapterViewType.LEFT_TEXT).getType();
    }

    @Override
    public int getMinViewType() {
        // The base class computes its view-type offset from this value.
        return ChatAdapterViewType.LEFT_TEXT.getType();
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two types returned by getItemViewType.
        return 2;
    }

    @Override
    public <T extends ViewHolder> void onBindViewHolder(T holder, MessageVo message) {
        // The cast holds because onCreateViewHolder always builds a TextViewHolder.
        TextViewHolder textHolder = (TextViewHolder) holder;
        bindTextView(message, textHolder);
    }

    @Override
    public View onCreateView(Context context, MessageVo message) {
        return inflateItemView(message.isSend);
    }

    @Override
    public ViewHolder onCreateViewHolder(View v) {
        return TextViewHolder.create(v);
    }
}
