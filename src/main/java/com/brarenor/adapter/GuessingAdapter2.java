/*
 * Fills a list with one row per guessing record: title, date, message, coins won, the pool total,
 * the user's pick and the outcome, plus a comment button that opens CommentActivity for that
 * record. The adapter keeps the list it was given and counts rows from it. getView inflates a row
 * only when no recycled view is offered, caches a GuessingViewHolder in the view's tag, and calls
 * bindGuessing every time. Each bind sets every view, including visibility, in both branches of
 * its checks, so state from an earlier row does not carry over.
 */
package com.brarenor.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.guessing.CommentActivity;
import com.brarenor.bean.GuessingBean;
import com.brarenor.utils.DateUtils;

import java.util.List;

public class GuessingAdapter2 extends BaseAdapter {
    private BaseActivity activity;
    private List<GuessingBean> guessingList;
    private LayoutInflater inflater;

    public GuessingAdapter2(BaseActivity activity, List<GuessingBean> guessingList) {
        this.activity = activity;
        this.guessingList = guessingList;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks for an item.
        return guessingList == null ? 0 : guessingList.size();
    }

    @Override
    public Object getItem(int position) {
        return guessingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is reordered or changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GuessingViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_guessing_item, null);
            holder = new GuessingViewHolder(convertView);
            // The holder rides on the view's tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (GuessingViewHolder) convertView.getTag();
        }
        holder.bindGuessing(position);
        return convertView;
    }

    protected class GuessingViewHolder {
        /**
         * Set on every bind; the comment click listener reads this field when tapped, so it always
         * targets the record currently in the row.
         */
        private GuessingBean guessing;

        private TextView titleView;
        private TextView contentView;
        private TextView winGoldView;
        private TextView bettingGoldView;
        private TextView myGuessView;
        private TextView openView;
        private TextView commentView;
        private TextView timeView;

        private ImageView iconView;

        public GuessingViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.my_guessing_item_title);
            contentView = (TextView) view.findViewById(R.id.my_guessing_item_content);
            winGoldView = (TextView) view.findViewById(R.id.my_guessing_item_win_gold);
            bettingGoldView = (TextView) view.findViewById(R.id.my_guessing_item_betting_gold);
            myGuessView = (TextView) view.findViewById(R.id.my_guessing_item_my);
            openView = (TextView) view.findViewById(R.id.my_guessing_item_open);
            commentView = (TextView) view.findViewById(R.id.my_guessing_item_comment);
            timeView = (TextView) view.findViewById(R.id.my_guessing_item_time);
            iconView = (ImageView) view.findViewById(R.id.my_guessing_item_icon);
        }

        public void bindGuessing(final int position) {
            guessing = guessingList.get(position);
            titleView.setText(guessing.getType_name() + "-" + guessing.getTitle());
            timeView.setText(DateUtils.formatTimestampString("yyyy年MM月dd日", guessing.getAddtime()));
            contentView.setText(guessing.getMsg());


            // An is_win of "0" hides the amount with INVISIBLE, keeping its space; any other
            // value, null included, shows text such as "+50运动币".
            if ("0".equals(guessing.getIs_win())) {
                winGoldView.setVisibility(View.INVISIBLE);
            } else {
                winGoldView.setVisibility(View.VISIBLE);
                winGoldView.setText("+" + guessing.getWin_gold() + "运动币");
            }

            bettingGoldView.setText("(累积" + (guessing.getVs1_gold() + guessing.getVs2_gold()) + "运动币)");

            // A win of "1" names the first side and any other value the second; an empty or null
            // my_gold is shown as "0", e.g. "我猜：A(0运动币)".
            if ("1".equals(guessing.getWin())) {
                myGuessView.setText("我猜：" + guessing.getVs1_name() + "(" + (TextUtils.isEmpty(guessing.getMy_gold()) ? "0" : guessing.getMy_gold()) + "运动币)");
            } else {
                myGuessView.setText("我猜：" + guessing.getVs2_name() + "(" + (TextUtils.isEmpty(guessing.getMy_gold()) ? "0" : guessing.getMy_gold()) + "运动币)");
            }

            // An is_over of "0" shows a bare result label and the comment button; otherwise the
            // button is gone and jieguo picks the label: "1" the first side, "2" the second, "3" a
            // draw, anything else blank.
            if ("0".equals(guessing.getIs_over())) {
                openView.setText("开奖：");
                commentView.setVisibility(View.VISIBLE);
            } else {
                commentView.setVisibility(View.GONE);
                if ("1".equals(guessing.getJieguo())) {
                    openView.setText("开奖：" + guessing.getVs1_name());
                } else if ("2".equals(guessing.getJieguo())) {
                    openView.setText("开奖：" + guessing.getVs2_name());
                } else if ("3".equals(guessing.getJieguo())) {
                    openView.setText("开奖：平");
                } else {
                    openView.setText("开奖：");
                }
            }

            // A fresh listener replaces the previous one on each bind.
            commentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CommentActivity.class);
                    // The record id travels as the "id" extra, and the launch goes through
                    // BaseActivity.startIntent.
                    intent.putExtra("id", guessing.getId());
                    activity.startIntent(intent);
                }
            });
        }
    }
}
