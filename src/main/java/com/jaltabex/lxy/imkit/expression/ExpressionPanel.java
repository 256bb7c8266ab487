/*
 * Wires an expression input panel made of a paging view of expression pages, three category tabs,
 * a delete key and a row of page indicator dots, all backed by one ExpressionPagerAdapter. Tab
 * clicks jump the pager to the first page of a category using the adapter's start positions. Page
 * selection and data updates both go through updateTabState, which highlights the tab for the
 * current page's type, rebuilds the dots when needed and moves the dot selection. It also stores
 * the current page in the static ChatterActivity.expressionPageIndex, which the next update reads
 * to tell whether the category changed. Static helpers read text and a preferred image URL from a
 * MessageVo.
 */
package com.jaltabex.lxy.imkit.expression;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.jaltabex.lxy.database.vo.MessageVo;
import com.jaltabex.lxy.expression.ExpressionObject;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.chat.ChatterActivity;
import com.jaltabex.lxy.imkit.chat.ExpressionViewPager;
import com.jaltabex.lxy.imkit.chat.InputFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DisplayUtils2;

public class ExpressionPanel {
    public ExpressionViewPager          viewPager;
    public LinearLayout                 indicatorLayout;
    public View                         emojiTab;
    public View                         favoriteTab;
    public View                         lzhuTab;
    public View                         deleteButton;

    public InputFragment                inputFragment;
    public ExpressionPagerAdapter       adapter;
    public PageChangeListener           listener;
    /**
     * Set true on the first scroll state change and never reset in this class, so after the first
     * drag the dots are rebuilt only on a category change or a refresh.
     */
    private boolean                     scrolling;

    /**
     * The first argument passed is scrollLeft from updateTabState: it is true when the page index
     * is below the adapter's emoji page count.
     */
    public interface PageChangeListener {
        void onPageChanged(boolean scrolling, int selectedIndex);
    }

    /**
     * The parent must contain all six view ids, since each lookup result is used at once; hideLzhu
     * hides both the favorite and lzhu tabs and calls setPagingEnabled(false), while hideFavorite
     * hides only the favorite tab.
     */
    public ExpressionPanel(ViewGroup parent, InputFragment inputFragment, PageChangeListener listener, boolean hideLzhu, boolean hideFavorite) {
        this.inputFragment = inputFragment;
        this.listener = listener;

        viewPager = (ExpressionViewPager) parent.findViewById(R.id.faceViewPager);
        indicatorLayout = (LinearLayout) parent.findViewById(R.id.facePagerIndicator);

        emojiTab = parent.findViewById(R.id.input_expression_emoji);
        emojiTab.setOnClickListener(v -> onEmojiClick(v));

        favoriteTab = parent.findViewById(R.id.input_expression_favorite);
        favoriteTab.setOnClickListener(v -> onFavoriteClick(v));

        lzhuTab = parent.findViewById(R.id.input_expression_lzhu);
        lzhuTab.setOnClickListener(v -> onLzhuClick(v));

        deleteButton = parent.findViewById(R.id.face_delete);
        deleteButton.setOnClickListener(v -> onDeleteClick(inputFragment, v));

        adapter = new ExpressionPagerAdapter(inputFragment.getActivity(), inputFragment, viewPager);
        viewPager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one attached, so nearby pages are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A user-driven page change refreshes the tabs and notifies the listener, because
                // isRefresh is false.
                updateTabState(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Every state change, including the return to idle, sets the flag.
                scrolling = true;
            }
        });

        // Builds the first tab highlight and dots before any selection event fires, and also
        // notifies the listener once.
        updateTabState(false);

        // 不显示表情包和收藏
        if (hideLzhu) {
            favoriteTab.setVisibility(View.GONE);
            lzhuTab.setVisibility(View.GONE);
            viewPager.setPagingEnabled(false);
        }
        if (hideFavorite) {
            favoriteTab.setVisibility(View.GONE);
        }
    }

    /**
     * A null message gives null.
     */
    public static String getData1(MessageVo vo) {
        return vo != null ? vo.data1 : null;
    }

    // 优先使用data4中的hdUrl，否则使用data3
    public static String getHdUrl(MessageVo vo) {
        String url;
        // Example: data3 "a" with data4 {"hdUrl":"b"} gives "b"; an empty hdUrl keeps "a", and
        // data4 without an hdUrl key makes getString throw, which is caught, so "a" is returned.
        if (vo != null) {
            url = vo.data3;
            if (vo.data4 != null) {
                try {
                    String hdUrl = new JSONObject(vo.data4).getString("hdUrl");
                    if (!TextUtils.isEmpty(hdUrl)) {
                        url = hdUrl;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            url = null;
        }
        return url;
    }

    public ArrayList<ExpressionObject> getExpressions() {
        return adapter.getExpressions();
    }

    private void initIndicators(int count) {
        // Old dots are cleared first, so a count below two leaves no dots at all.
        indicatorLayout.removeAllViews();

        if (count > 1) {
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(inputFragment.getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, DisplayUtils2.dp2px(inputFragment.getActivity(), 10), 0);
                imageView.setImageResource(com.jaltabex.lxy.uikit.R.drawable.state_ball_selector);
                imageView.setLayoutParams(layoutParams);
                // Only the first dot starts selected; updateTabState then moves the selection to
                // the real page.
                if (i == 0) {
                    imageView.setSelected(true);
                } else {
                    imageView.setSelected(false);
                }
                indicatorLayout.addView(imageView);
            }
        }
    }

    private void onDeleteClick(InputFragment inputFragment, View v) {
        inputFragment.deleteInputChar();
    }

    private void onEmojiClick(View emojiButton) {
        viewPager.setCurrentItem(0, false);
    }

    private void onFavoriteClick(View favoriteButton) {
        // Start position is the favorite category's first page in the adapter's flat page list.
        int index = adapter.getStartPosition(ExpressionPagerAdapter.ExpressionType.TYPE_FAV);
        viewPager.setCurrentItem(index, false);
    }

    private void onLzhuClick(View lzhuButton) {
        int index = adapter.getStartPosition(ExpressionPagerAdapter.ExpressionType.TYPE_LZHU);
        viewPager.setCurrentItem(index, false);
    }

    public void selectPage(int index) {
        // Only indexes below the adapter's page count move the pager, and the jump is not
        // animated.
        if (adapter.getCount() > index) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public void updateExpressions(ArrayList<ExpressionObject> expressions) {
        adapter.setExpressions(expressions);
        // isRefresh true forces the dots to be rebuilt and keeps the listener from being called.
        updateTabState(true);
    }

    private void updateTabState(boolean isRefresh) {
        int index = viewPager.getCurrentItem();
        ExpressionPagerAdapter.ExpressionType type = ExpressionPagerAdapter.ExpressionType.TYPE_EMOJI;
        if (adapter != null) {
            type = adapter.getExpressionType(index);
        }
        // Example: with 3 emoji pages, index 2 gives true and index 3 gives false.
        boolean scrollLeft = index < adapter.getEmojiPageCount();

        if (type == ExpressionPagerAdapter.ExpressionType.TYPE_EMOJI) {
            emojiTab.setSelected(true);
            favoriteTab.setSelected(false);
            lzhuTab.setSelected(false);
        } else if (type == ExpressionPagerAdapter.ExpressionType.TYPE_FAV) {
            emojiTab.setSelected(false);
            favoriteTab.setSelected(true);
            lzhuTab.setSelected(false);
        } else if (type == ExpressionPagerAdapter.ExpressionType.TYPE_LZHU) {
            emojiTab.setSelected(false);
            favoriteTab.setSelected(false);
            lzhuTab.setSelected(true);
        } else {
            // 防止其他情况
            emojiTab.setSelected(false);
            favoriteTab.setSelected(false);
            lzhuTab.setSelected(false);
        }

        // The listener hears about page selections and the initial setup, not data refreshes.
        if (!isRefresh && listener != null) {
            listener.onPageChanged(scrollLeft, index);
        }
        // 切换表情类型、未滚动或刷新时初始化指示器
        if (adapter.getPageType(ChatterActivity.expressionPageIndex) != type || !scrolling || isRefresh) {
            int count = adapter.getPageCount(type);
            initIndicators(count);
        }
        // 存储当前的index
        ChatterActivity.expressionPageIndex = index;
        // 根据滑动的index找到对应的表情包中的位置
        int ballIndex = index - adapter.getStartPosition(type);
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setSelected(i == ballIndex);
        }
    }

    public void refresh() {
        // Only the adapter is notified; tabs and dots stay as they were until the next page change
        // or updateExpressions.
        viewPager.getAdapter().notifyDataSetChanged();
    }
}
