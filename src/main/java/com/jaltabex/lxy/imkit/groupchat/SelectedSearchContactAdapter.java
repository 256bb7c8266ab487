/*
 * Drives a RecyclerView whose rows are SearchRow values: a top search input row, spacer rows and
 * avatar rows for contacts. Callers submit either a contact list or a search-only list, and each
 * path first rewrites the adapter's shared state (stored contacts, per-uid counts, query text and
 * mode) and then hands the rows to ListAdapter's asynchronous diff. Avatar rows are drawn through
 * a ChosenMembersBar and show a cover when their uid equals selectedUid, which changes through
 * targeted item notifications rather than a new diff. The search holder is found again by a fixed
 * stable id so height and width changes reach it without a rebind, which only works while the
 * adapter is attached. Input events from the search row go to the ContactSearchListener.
 */
package com.jaltabex.lxy.imkit.groupchat;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.imkit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BackgroundStyle;
import unnamed.DisplayUtils2;
import unnamed.SearchRow;

/** 内联搜索列表适配器。第一项用于顶部搜索输入栏，后续项用于已选成员和候选联系人。 */
public class SelectedSearchContactAdapter extends ListAdapter<SearchRow, RecyclerView.ViewHolder> {
    /** 内联搜索列表的点击事件。 */
    public interface ContactSearchListener {
        /** 点击搜索输入区。 */
        void onInputClicked(EditText editText, boolean isTextInput, boolean hadFocus);

        /** 按下搜索输入区。 */
        void onInputTouched(EditText editText, boolean isTextInput);

        /** 绑定搜索输入区。 */
        void onInputBound(EditText editText, boolean isTextInput);

        /** 搜索输入框文本变化。 */
        void onInputTextChanged(String text);

        /** 搜索输入区焦点变化。 */
        void onInputFocusChanged(EditText editText, boolean hasFocus, boolean isTextInput);

        /** 点击头像。 */
        void onAvatarClicked(ContactInfoItem item);

        /** 输入框为空时按下删除键。 */
        void onInputDeleteClicked();
    }

    public final ContactSearchListener listener;
    /**
     * Used only to fill the avatar views of each avatar row; built with a context and null for its
     * other three arguments.
     */
    public final ChosenMembersBar avatarBinder;
    /**
     * Spacer rows are 10dp wide; the same value is passed to the search holder, where it feeds the
     * start padding.
     */
    public final int spacerWidth;
    public final int spacerHeight;

    /**
     * Copy of the last list given to submitContacts; setQueryText rebuilds rows from it when the
     * query changes.
     */
    public List<ContactInfoItem> contacts = new ArrayList<>();
    /**
     * Uids present in the last submitted contact list, used to tell a uid that just appeared from
     * one that was already there.
     */
    public Set<String> selectedUids = new HashSet<>();
    /**
     * Per-uid counter that only grows: it goes up each time a uid reappears after being absent,
     * and it is part of each avatar row's stable id.
     */
    public Map<String, Integer> selectionCounts = new HashMap<>();
    /**
     * Uid whose avatar row shows the cover view; null shows no cover unless a contact also has a
     * null uid.
     */
    public String selectedUid;
    public String queryText = "";
    /**
     * True after submitInitialSearch and false after submitContacts; decides which list
     * setQueryText rebuilds.
     */
    public boolean initialSearchMode;

    /**
     * Held only while attached; both refresh methods return early when it is null.
     */
    public RecyclerView recyclerView;
    /**
     * 0 means bindState picks its own default height.
     */
    public int itemHeight;
    /**
     * 0 or less leaves the search row at its inflated width.
     */
    public int avatarWidth;

    public SelectedSearchContactAdapter(Context context, ContactSearchListener listener) {
        super(SearchRow.DIFF_CALLBACK);
        this.listener = listener;
        avatarBinder = new ChosenMembersBar(context, null, null, null);
        spacerWidth = DisplayUtils2.dp2px(context, 10);
        spacerHeight = DisplayUtils2.dp2px(context, 34);
        // Stable ids are needed for findViewHolderForItemId and for the item animator, which
        // matches holders by id.
        setHasStableIds(true);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType 3 为顶部搜索输入行，4 为占位，其余为头像。
        if (viewType == 3) {
            View view = inflater.inflate(
                    R.layout.list_item_group_chat_init_full_search,
                    parent,
                    false
            );
            RecyclerView.ViewHolder vh = new FullSearchViewHolder(view);
            // Kept out of the recycle pool, so this row's EditText, its text and its listeners are
            // never handed to another position.
            vh.setIsRecyclable(false);
            return vh;
        } else if (viewType == 4) {
            View spacer = new View(parent.getContext());
            // A plain View sized 10dp by 34dp, with nothing to bind.
            spacer.setLayoutParams(new RecyclerView.LayoutParams(spacerWidth, spacerHeight));
            return new SpacerViewHolder(spacer);
        } else {
            View view = inflater.inflate(
                    R.layout.list_item_group_chat_init_selected_avatar,
                    parent,
                    false
            );
            return new SelectedAvatarViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchRow item = getItem(position);
        // Dispatch is by holder class, not by view type; any holder that is neither search nor
        // spacer is cast to SelectedAvatarViewHolder.
        if (holder instanceof FullSearchViewHolder) {
            bindSearchHolder((FullSearchViewHolder) holder, item);
        } else if (holder instanceof SpacerViewHolder) {
            // Spacer 不需要数据绑定
        } else {
            bindSelectedItem((SelectedAvatarViewHolder) holder, item.getContact());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getStableId();
    }

    /** 绑定第一项顶部搜索输入区。 */
    public final void bindSearchHolder(FullSearchViewHolder holder, SearchRow item) {
        // The text-input flag given to bindState is initialSearchMode, while the one given to bind
        // below is the negation of the row's isInitialSearchRow.
        holder.bindState(item.isInitialSearchRow(), itemHeight, initialSearchMode, spacerWidth);
        applyAvatarWidth(holder.itemView);
        holder.bind(item.getQuery(), listener, !item.isInitialSearchRow());
    }

    /** 绑定已选成员或候选搜索结果。 */
    public final void bindSelectedItem(SelectedAvatarViewHolder holder, ContactInfoItem item) {
        // Read back by onAvatarClick to report which contact was tapped.
        holder.itemView.setTag(item);
        // Reset first because a reused holder may still carry the alpha, name text or cover of the
        // row it showed before.
        resetAvatarView(holder);
        avatarBinder.bindChosenItem(holder.avatarViews, item);
        String uid = item == null ? null : item.getUid();
        // TextUtils.equals treats two nulls as equal, so a contact with a null uid shows the cover
        // while selectedUid is null.
        holder.coverView.setVisibility(TextUtils.equals(uid, selectedUid) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(this::onAvatarClick);
    }

    /** 清掉被复用头像 holder 的旧状态和点击封面。 */
    public final void resetAvatarView(SelectedAvatarViewHolder holder) {
        holder.itemView.setAlpha(1f);
        holder.avatarViews.avatar.setVisibility(View.VISIBLE);
        holder.avatarViews.avatar.setImageResource(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait);
        holder.avatarViews.firstName.setVisibility(View.GONE);
        holder.avatarViews.firstName.setText(null);
        holder.coverView.setVisibility(View.GONE);
    }

    /** 用当前配置的顶部搜索框高度刷新搜索框。 */
    public final void refreshSearchHolder() {
        if (recyclerView == null) {
            return;
        }
        // Same fixed id as in refreshAvatarWidth; the instanceof check below also covers the case
        // where no holder has that id.
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForItemId(-9223372036854775779L);
        if (holder instanceof FullSearchViewHolder) {
            // Read from the committed list, so right after a submit, and before the diff commits,
            // it still reflects the previous list.
            boolean onlySearch = isOnlySearchRow();
            ((FullSearchViewHolder) holder).bindState(onlySearch, itemHeight, initialSearchMode,
                    spacerWidth);
        }
    }

    /** 把当前配置的头像宽度应用到搜索框 ViewHolder。 */
    public final void applyAvatarWidth(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Writes only when the width differs, so an unchanged width causes no extra layout
        // request.
        if (avatarWidth > 0 && params.width != avatarWidth) {
            params.width = avatarWidth;
            view.setLayoutParams(params);
        }
    }

    /** 刷新搜索框 ViewHolder 的 item 宽度。 */
    public final void refreshAvatarWidth() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForItemId(-9223372036854775779L);
        if (holder instanceof FullSearchViewHolder) {
            applyAvatarWidth(holder.itemView);
        }
    }

    /** 查询文本变化时按当前模式重新提交列表，联系人沿用最近一次提交的结果。 */
    public void setQueryText(String text) {
        // Null is treated as an empty query.
        String query = text == null ? "" : text;
        // An unchanged query returns without resubmitting, so no diff runs.
        if (TextUtils.equals(queryText, query)) {
            return;
        }
        if (initialSearchMode) {
            submitInitialSearch(query, null);
        } else {
            // Reusing the stored contacts does not bump any count, because all of their uids are
            // already in selectedUids.
            submitContacts(contacts, query);
        }
    }

    /** 选中项变化用轻量局部刷新，不重新提交 diff。 */
    public void setSelectedUid(String uid) {
        if (TextUtils.equals(selectedUid, uid)) {
            return;
        }
        // Both the old and the new positions are notified, so the old cover hides and the new one
        // shows; a uid not in the list is skipped by notifyUidChanged.
        String oldUid = selectedUid;
        selectedUid = uid;
        notifyUidChanged(oldUid);
        if (!TextUtils.equals(oldUid, selectedUid)) {
            notifyUidChanged(selectedUid);
        }
    }

    /** 设置搜索框 item 高度，0 表示使用默认高度。 */
    public void setItemHeight(int height) {
        // Only a real change triggers a refresh of the visible search holder.
        if (itemHeight == height) {
            return;
        }
        itemHeight = height;
        refreshSearchHolder();
    }

    /** 设置搜索框 item 宽度。 */
    public void setAvatarWidth(int width) {
        if (avatarWidth == width) {
            return;
        }
        avatarWidth = width;
        refreshAvatarWidth();
    }

    /** 清除自定义高度，恢复默认高度。 */
    public void clearItemHeight() {
        if (itemHeight == 0) {
            return;
        }
        itemHeight = 0;
        refreshSearchHolder();
    }

    /** 通过 diff 提交联系人结果。 */
    public void submitContacts(List<ContactInfoItem> contactList, String text) {
        submitContacts(contactList, text, null);
    }

    public void submitContacts(List<ContactInfoItem> contactList, String text, Runnable commitCallback) {
        List<SearchRow> rows = buildItems(contactList, text);
        // ListAdapter computes the diff off the main thread; the callback runs once the new list
        // has been committed.
        if (commitCallback == null) {
            submitList(rows);
        } else {
            submitList(rows, commitCallback);
        }
    }

    /** 提交只含搜索行的初始搜索列表。 */
    public void submitInitialSearch(String text, Runnable commitCallback) {
        List<SearchRow> rows = buildSearchItems(text);
        if (commitCallback == null) {
            submitList(rows);
        } else {
            submitList(rows, commitCallback);
        }
    }

    /** 构造搜索行以及联系人和已选成员。 */
    public final List<SearchRow> buildItems(List<ContactInfoItem> contactList, String text) {
        // The caller's list is copied, so later changes to it don't alter the stored contacts.
        contacts = contactList == null ? new ArrayList<>() : new ArrayList<>(contactList);
        // Must run before buildRows, which reads the counts; e.g. after [a], submitting [a, b]
        // leaves a's count alone and raises b's count by one.
        updateSelectionCounts(contacts);
        queryText = text == null ? "" : text;
        initialSearchMode = false;
        return SearchRow.buildRows(contacts, queryText, selectionCounts);
    }

    /** 初始快速搜索只保留搜索行。 */
    public final List<SearchRow> buildSearchItems(String text) {
        // Clearing contacts also empties selectedUids, so at the next submitContacts every uid
        // counts as newly added.
        contacts = new ArrayList<>();
        updateSelectionCounts(contacts);
        queryText = text == null ? "" : text;
        initialSearchMode = true;
        return SearchRow.buildSearchOnlyRows(queryText);
    }

    /** 点击头像交给外层处理。 */
    public final void onAvatarClick(View view) {
        if (listener != null) {
            listener.onAvatarClicked((ContactInfoItem) view.getTag());
        }
    }

    /** 按 uid 和出现次数计算头像行的稳定 id。 */
    public long stableIdFor(ContactInfoItem item) {
        String uid = item == null ? null : item.getUid();
        if (TextUtils.isEmpty(uid)) {
            return RecyclerView.NO_ID;
        }
        Integer count = selectionCounts.get(uid);
        int resolvedCount = count == null ? 0 : count;
        // Predicts the id a row would get if added next: with a count of 2, an absent uid gets 3,
        // while a uid that is already present keeps 2.
        return SearchRow.createContactRow(item, !selectedUids.contains(uid) ? (resolvedCount + 1) : resolvedCount)
                .getStableId();
    }

    /** 刷新 uid 所在位置的 item。 */
    public final void notifyUidChanged(String uid) {
        int position = findPositionByUid(uid);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /** 根据 uid 查找当前列表中的候选项或已选成员位置。 */
    public final int findPositionByUid(String uid) {
        if (uid == null) {
            return RecyclerView.NO_POSITION;
        }
        // Linear scan over the committed list; the first avatar row with a matching uid wins.
        for (int i = 0; i < getCurrentList().size(); i++) {
            SearchRow item = getCurrentList().get(i);
            if (item.isSearchRow() || item.isInitialSearchRow() || item.isSpacer()) {
                continue;
            }
            String itemUid = item.getContact() == null ? null : item.getContact().getUid();
            if (TextUtils.equals(itemUid, uid)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /** 统计每个 uid 新出现的次数，作为 stableId 的一部分。 */
    public final void updateSelectionCounts(List<ContactInfoItem> contactList) {
        // Rebuilt on each call, so uids missing from this list drop out and will count again when
        // they come back.
        Set<String> newSelectedUids = new HashSet<>();
        for (ContactInfoItem contact : contactList) {
            String uid = contact == null ? null : contact.getUid();
            if (TextUtils.isEmpty(uid)) {
                continue;
            }

            newSelectedUids.add(uid);
            // Checked against the previous set, not against newSelectedUids, so a uid listed twice
            // in one new list is counted twice.
            boolean wasSelected = selectedUids.contains(uid);
            if (!wasSelected) {
                Integer selectedCount = selectionCounts.get(uid);
                // E.g. submit [a] gives a=1, then [] and then [a] again gives a=2; the count is
                // never reset.
                selectionCounts.put(uid, selectedCount == null ? 1 : selectedCount + 1);
            }
        }
        selectedUids = newSelectedUids;
    }

    /**
     * Counts only contact rows, skipping the search, initial-search and spacer rows.
     */
    public int countVisibleItems() {
        int count = 0;
        for (SearchRow item : getCurrentList()) {
            if (item.isInitialSearchRow() || item.isSearchRow() || item.isSpacer()) {
                continue;
            }
            count++;
        }
        return count;
    }

    public boolean isOnlySearchRow() {
        List<SearchRow> currentList = getCurrentList();
        // True only when the committed list holds exactly one row and that row is the initial
        // search row.
        return currentList.size() == 1 && currentList.get(0).isInitialSearchRow();
    }

    /** 占位 holder。 */
    public static class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /** 已选成员或候选结果头像 holder。 */
    public static class SelectedAvatarViewHolder extends RecyclerView.ViewHolder {
        public final View coverView;
        public final ChosenMembersBar.ChosenViewHolder avatarViews;

        public SelectedAvatarViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover);
            avatarViews = new ChosenMembersBar.ChosenViewHolder(itemView);
        }
    }

    /** 第一项顶部搜索输入 holder。 */
    public static class SearchInputViewHolder extends RecyclerView.ViewHolder {
        public final EditText editText;
        public final View placeholderView;
        public final View innerContainer;
        public TextWatcher textWatcher;
        /**
         * Set on each bind and read by updatePlaceholderVisibility to choose between placeholder
         * mode and hint mode.
         */
        public boolean searchMode;

        public SearchInputViewHolder(@NonNull View itemView, EditText editText, View placeholderView, View innerContainer) {
            super(itemView);
            this.editText = editText;
            this.placeholderView = placeholderView;
            this.innerContainer = innerContainer;
        }

        public void bind(String text, ContactSearchListener listener, boolean isTextInput) {
            // 先摘掉旧监听，避免重复回调。
            this.searchMode = isTextInput;
            // The old watcher must come off before setText, or the programmatic change would reach
            // onInputTextChanged.
            if (textWatcher != null) {
                editText.removeTextChangedListener(textWatcher);
            }
            // Text is replaced only when it differs, which keeps the cursor and selection during a
            // rebind with the same query.
            if (!TextUtils.equals(editText.getText(), text)) {
                editText.setText(text);
                editText.setSelection(editText.getText().length());
            }
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (listener != null) {
                        listener.onInputTextChanged(s == null ? "" : s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            editText.addTextChangedListener(textWatcher);
            // Each bind replaces the key, focus, touch and click listeners, so only the latest
            // listener and flag are used.
            editText.setOnKeyListener((v, keyCode, event) -> onKey(isTextInput, listener, v, keyCode, event));
            editText.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(listener, isTextInput, v, hasFocus));
            // One touch listener is shared by the row, the EditText and the placeholder; it
            // returns false, so click handling still runs.
            View.OnTouchListener touchListener = (v, event) -> onTouch(listener, isTextInput, v, event);
            itemView.setOnTouchListener(touchListener);
            editText.setOnTouchListener(touchListener);
            if (placeholderView != null) {
                placeholderView.setOnTouchListener(touchListener);
            }
            itemView.setOnClickListener(v -> onItemClick(listener, isTextInput, v));
            editText.setOnClickListener(v -> onEditClick(listener, isTextInput, v));
            if (placeholderView != null) {
                placeholderView.setOnClickListener(v -> onPlaceholderClick(listener, isTextInput, v));
            }
            updatePlaceholderVisibility();
            if (listener != null) {
                listener.onInputBound(editText, isTextInput);
            }
        }

        public final boolean onKey(boolean isTextInput, ContactSearchListener listener, View View, int keyCode, KeyEvent event) {
            // Only in text-input mode, only on key-down and only when the field is empty; the
            // event is consumed, so the EditText does not handle it.
            if (isTextInput
                    && keyCode == KeyEvent.KEYCODE_DEL
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && TextUtils.isEmpty(editText.getText())) {
                if (listener != null) {
                    listener.onInputDeleteClicked();
                }
                return true;
            }
            return false;
        }

        public final void onFocusChange(ContactSearchListener listener, boolean isTextInput, View View, boolean hasFocus) {
            updatePlaceholderVisibility();
            if (listener != null) {
                listener.onInputFocusChanged(editText, hasFocus, isTextInput);
            }
        }

        public final boolean onTouch(ContactSearchListener listener, boolean isTextInput, View View, MotionEvent event) {
            // Reports only the first finger down, not moves or ups.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
                listener.onInputTouched(editText, isTextInput);
            }
            return false;
        }

        public final void onItemClick(ContactSearchListener listener, boolean isTextInput, View v) {
            notifyInputClick(listener, isTextInput, "itemView");
        }

        public final void onEditClick(ContactSearchListener listener, boolean isTextInput, View v) {
            notifyInputClick(listener, isTextInput, "editText");
        }

        public final void onPlaceholderClick(ContactSearchListener listener, boolean isTextInput, View v) {
            notifyInputClick(listener, isTextInput, "placeholder");
        }

        public final void notifyInputClick(ContactSearchListener listener, boolean isTextInput, String source) {
            // Captured before requestFocus, so the listener can tell a tap that gave the field
            // focus from a tap on a field that was already focused.
            boolean hadFocus = editText.hasFocus();
            editText.requestFocus();
            if (listener != null) {
                listener.onInputClicked(editText, isTextInput, hadFocus);
            }
        }

        public void updatePlaceholderVisibility() {
            if (placeholderView == null) {
                return;
            }
            // In search mode the placeholder is always hidden and the search hint always shown.
            if (searchMode) {
                placeholderView.setVisibility(View.GONE);
                editText.setHint(R.string.string_search);
                return;
            }
            boolean empty = TextUtils.isEmpty(editText.getText());
            boolean hasFocus = editText.hasFocus();
            // Otherwise the placeholder shows only while the field is empty and unfocused, and the
            // hint only while it is empty and focused.
            placeholderView.setVisibility(empty && !hasFocus ? View.VISIBLE : View.GONE);
            editText.setHint(hasFocus && empty ? editText.getContext().getString(R.string.string_search) : null);
        }
    }

    /** 首个快速搜索入口的顶部输入框布局。 */
    public static class FullSearchViewHolder extends SearchInputViewHolder {
        public final int collapsedHeight;
        public final int expandedHeight;
        public final int paddingStart;
        public final int paddingEnd;

        public FullSearchViewHolder(@NonNull View itemView) {
            super(itemView,
                    (EditText) itemView.findViewById(R.id.full_search_edit_text),
                    itemView.findViewById(R.id.full_search_placeholder),
                    itemView.findViewById(R.id.full_search_inner_container));
            // Heights of 34dp (search row alone) and 54dp (with other rows); both paddings are
            // 15dp.
            collapsedHeight = DisplayUtils2.dp2px(itemView.getContext(), 34);
            expandedHeight = DisplayUtils2.dp2px(itemView.getContext(), 54);
            paddingStart = DisplayUtils2.dp2px(itemView.getContext(), 15);
            paddingEnd = DisplayUtils2.dp2px(itemView.getContext(), 15);
            // 内部容器不使用背景。
            innerContainer.setBackground(null);
        }

        public void bindState(boolean onlySearchRow, int fixedHeight, boolean isTextInput, int spacerWidth) {
            // E.g. fixedHeight 0 with only the search row gives 34dp and with more rows gives
            // 54dp; any fixedHeight above 0 wins in both cases.
            int height = fixedHeight > 0 ? fixedHeight : (onlySearchRow ? collapsedHeight : expandedHeight);
            // With only the search row both paddings are 15dp; otherwise the start padding is 0
            // when not in text input, or comes from BackgroundStyle.
            int startPadding = onlySearchRow ? paddingStart : computePaddingStart(isTextInput, spacerWidth);
            setViewHeight(itemView, height);
            setViewHeight(innerContainer, height);
            // The text size is set again on each bindState call from BackgroundStyle.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BackgroundStyle.getSearchTextSize());
            editText.setPadding(startPadding, editText.getPaddingTop(),
                    onlySearchRow ? paddingStart : paddingEnd, editText.getPaddingBottom());
        }

        public final int computePaddingStart(boolean isTextInput, int spacerWidth) {
            if (!isTextInput) {
                return 0;
            }
            return BackgroundStyle.inputPaddingStart(paddingStart, spacerWidth);
        }

        public final void setViewHeight(View view, int height) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Skips views without layout params and leaves unchanged heights alone, so no layout
            // request is made for them.
            if (params != null && params.height != height) {
                params.height = height;
                view.setLayoutParams(params);
            }
        }
    }
}
