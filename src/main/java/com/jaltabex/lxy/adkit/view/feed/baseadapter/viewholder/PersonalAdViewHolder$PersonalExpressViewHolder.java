package com.jaltabex.lxy.adkit.view.feed.baseadapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.jaltabex.lxy.adkit.R;

/**
 * Express holder plus the day, month and head line views. Each is null when the layout lacks its
 * id.
 */
public class PersonalAdViewHolder$PersonalExpressViewHolder extends DefaultAdViewHolder$ExpressViewHolder {

        /**
         * 头条 头部
         */
        public TextView day;
        public TextView month;
        public View headLine;


        public PersonalAdViewHolder$PersonalExpressViewHolder(View view) {
            super(view);
            day = view.findViewById(R.id.tv_day);
            month = view.findViewById(R.id.tv_month);
            headLine = view.findViewById(R.id.head_line);
        }
    }
