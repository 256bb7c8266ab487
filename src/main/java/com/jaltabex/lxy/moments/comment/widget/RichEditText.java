/*
 * A moments post editor built on MentionEditText that inserts topic markers, topic names, spaces
 * and emoji images at the cursor while checking the inherited richMaxLength. Construction reads
 * the length limit and topic color from XML attributes, sizes emoji to 20dp and hands the topic
 * color to the mention styling. Emoji stay in the text as their code strings, with an ImageSpan at
 * emojiSize drawn over each one.
 */
package com.jaltabex.lxy.moments.comment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.jaltabex.lxy.uikit.R;

import unnamed.UiUtils;
import unnamed.TopicUtils;
import unnamed.EmojiUtils;
import unnamed.ColorUtils;

/**
 * 说说的输入框，可以插入图标。
 */
public class RichEditText extends MentionEditText {

    /**
     * Pixel width and height given to every emoji drawable, set once in init from 20dp.
     */
    private int emojiSize;

    /**
     * Used unless the XML attribute supplies a topic color string.
     */
    private int colorTopic = ColorUtils.getColor(R.color.new_ui_color_F6);

    public RichEditText(Context context) {
        super(context);
        init(context, null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Without attrs the length filter is never installed, so richMaxLength keeps whatever value
     * the parent gave it.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    com.jaltabex.lxy.moments.R.styleable.MomentsRichEditText);
            // The limit is also set as a LengthFilter below, so typed or pasted text is cut at the
            // same length the insert methods check against.
            richMaxLength = typedArray.getInteger(com.jaltabex.lxy.moments.R.styleable.MomentsRichEditText_moments_richMaxLength, 256);
            String colorStr = typedArray.getString(com.jaltabex.lxy.moments.R.styleable.MomentsRichEditText_moments_richEditColorTopic);
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(richMaxLength)});
            typedArray.recycle();
            if (!TextUtils.isEmpty(colorStr)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as a missing leading '#'.
                colorTopic = Color.parseColor(colorStr);
            }
        }
        emojiSize = UiUtils.dp2px(context, 20);
        setMentionTextColor(colorTopic);
    }

    public void addTopicChar() {
        if (getText().length() >= richMaxLength) {
            return;
        }
        int selection = getSelectionStart();
        Editable edit = getEditableText();
        // Any trailing '#' in the text blocks insertion, even if the cursor is elsewhere; the
        // keyboard is still shown.
        if (!edit.toString().endsWith("#")) {
            // A cursor at or past the end is treated as appending, so the cursor lands after the
            // new '#'.
            if (selection < 0 || selection >= edit.length()) {
                edit.append("#");
                setSelection(getText().length());
            } else {
                edit.insert(selection, "#");
                selection++;
                setSelection(selection);
            }
        }
        TopicUtils.showSoftInput(getContext(), this);
    }

    //选择话题
    public void addTopic(String topic, boolean before) {
        if (topic == null) {
            return;
        }
        // Stripping '#' keeps the topic from adding extra markers to the "#topic " form built
        // below.
        topic = topic.replace("#", "");
        if (getText().length() >= richMaxLength) {
            return;
        }
        if ((getText().length() + topic.length() + 1) >= richMaxLength) {
            // Example: limit 256, text length 250, topic "abcdefg": 250+7+1 = 258 >= 256, so max =
            // 5 and the topic becomes "abcde".
            int max = richMaxLength - getText().length() - 1;
            if (topic.length() > max) {
                topic = topic.substring(0, max);
            }
        }
        int selectIndex = getSelectionStart();
        Editable editable = getEditableText();
        boolean lastIsTopicSign = editable.toString().endsWith("#");
        // When the text ends in '#', only the name and a space are inserted, relying on that '#'
        // as the opening marker.
        if (lastIsTopicSign) {
            editable.insert(selectIndex, topic + " ");
        } else {
            if (before) {
                editable.insert(selectIndex, "#" + topic + " ");
            } else {
                // Otherwise the last mention range is replaced with the full topic; with no ranges
                // nothing is inserted.
                if (getRangeArrayList() != null && !getRangeArrayList().isEmpty()) {
                    MentionEditText.Range lastRange = getRangeArrayList().get(getRangeArrayList().size() - 1);
                    editable.replace(lastRange.start, lastRange.end, "#" + topic + " ");
                }
            }
        }
        setSelection(getText().length());
    }

    public void addSpace() {
        if (getText().length() >= richMaxLength) {
            return;
        }
        int selection = getSelectionStart();
        getEditableText().insert(selection, " ");
        selection++;
        setSelection(selection);
    }

    /**
     * 插入图标
     */
    public void insertIcon(String string) {
        // Uses '>' so an icon that brings the text to exactly the limit is still allowed.
        if (getText().toString().length() + string.length() > richMaxLength) {
            return;
        }
        int iconResId = EmojiUtils.getEmojiResId(string);
        Drawable drawable = getResources().getDrawable(iconResId);
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, emojiSize, emojiSize);
        ImageSpan span = new ImageSpan(drawable);
        SpannableString spannableString = new SpannableString(string);
        // The span covers the whole code string, so the emoji is drawn as one image.
        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A missing selection (-1) is clamped to 0, inserting at the start.
        int start = Math.max(getSelectionStart(), 0);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getText());
        ssb.insert(start, spannableString);
        // setText replaces the whole content and resets the cursor, which is why the selection is
        // set again after the icon.
        setText(ssb);
        setSelection(start + spannableString.length());
    }

    public void setEmojiText(String content) {
        if (content == null) {
            content = "";
        }
        SpannableString spannableString = new SpannableString(content);
        // Scans the plain content for emoji codes and puts image spans over them, so loaded text
        // displays like text built with insertIcon.
        EmojiUtils.addEmojiSpans(getContext(), emojiSize, 0, spannableString);
        setText(spannableString);
    }

}
