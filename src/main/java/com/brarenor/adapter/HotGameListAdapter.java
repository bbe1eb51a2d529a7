/*
 * Binds hot game beans to hot_game_item rows, reusing each recycled row's holder through the view
 * tag. On bind, the holder loads the logo, decodes the title, turns the start date into a short
 * month-day-time label, and chooses the badge, button text and signup line from the subject flag,
 * the end date and the signup deadline. Taps on either the row or the detail button go through
 * openDetail. That method picks the target screen from the subject flag and the uid, and sends a
 * Bundle that the holder keeps between clicks.
 */
package com.brarenor.adapter;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.home.GameDescActivity;
import com.brarenor.activity.home.GameSubjectActivity;
import com.brarenor.activity.personal.MyGameDescActivity;
import com.brarenor.bean.HotGameBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class HotGameListAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<HotGameBean> games;
    private LayoutInflater inflater;

    public HotGameListAdapter(BaseActivity activity, List<HotGameBean> games) {
        this.activity = activity;
        this.games = games;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return games == null ? 0 : games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.hot_game_item, null);
            HotGameViewHolder viewHolder = new HotGameViewHolder(convertView);

            convertView.setTag(viewHolder);
        }
        HotGameViewHolder viewHolder = (HotGameViewHolder) convertView.getTag();

        viewHolder.bind(position);
        return convertView;
    }

    protected class HotGameViewHolder {

        private ImageView logoView;         // 约球LOGO
        private ImageView overView;         // 标识
        private TextView titleView;         // 标题
        private TextView dateView;          // 日期
        private TextView signupView;        // 报名时间
        private TextView detailView;        // 详情、报名
        private MaterialRippleLayout rootLayout;          // 跳转详情

        /**
         * Created lazily and reused for every click on this holder, so keys put in by earlier
         * clicks stay in the bundle.
         */
        private Bundle extras;
        private HotGameBean game;
        private String dateText;

        public HotGameViewHolder(View convertView) {
            logoView = (ImageView) convertView.findViewById(R.id.hot_game_item_img);
            overView = (ImageView) convertView.findViewById(R.id.hot_game_item_over);
            titleView = (TextView) convertView.findViewById(R.id.hot_game_item_title);
            dateView = (TextView) convertView.findViewById(R.id.hot_game_item_date);
            signupView = (TextView) convertView.findViewById(R.id.hot_game_item_bm);
            detailView = (TextView) convertView.findViewById(R.id.hot_game_item_do);
            rootLayout = (MaterialRippleLayout) convertView.findViewById(R.id.hot_game_item_root);
        }

        /**
         * Subject games open GameSubjectActivity with their id and title. Other games open
         * GameDescActivity when uid is empty or "0", and MyGameDescActivity otherwise, with the
         * bean as "bean".
         */
        private void openDetail(HotGameBean bean) {
            if (extras == null) {
                extras = new Bundle();
            }
            if ("1".equals(bean.getIs_zhuanti())) {
                extras.putString("id", bean.getId());
                extras.putString("title", bean.getTitle());
                activity.openActivity(extras, GameSubjectActivity.class);
            } else {
                extras.putSerializable("bean", bean);
                if (TextUtils.isEmpty(bean.getUid()) || "0".equals(bean.getUid())) {
                    activity.openActivity(extras, GameDescActivity.class);
                } else {
                    activity.openActivity(extras, MyGameDescActivity.class);
                }
            }
        }

        public void bind(int position) {
            game = games.get(position);
            Picasso.with(activity)
                    .load(Config.serverHost + game.getLogo()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
                    .into(logoView);

            // The title is decoded twice. The first pass turns escaped entities into markup and
            // the second renders it, so "&lt;b&gt;x&lt;/b&gt;" ends up as bold x.
            String title = Html.fromHtml(game.getTitle()).toString();
            titleView.setText(Html.fromHtml(title));
            // Expects sdate in the form "yyyy-MM-dd HH:mm:ss" with a space before the time. The
            // month is the text between the first and last '-', the day is the text between the
            // last '-' and the space, and the time is the text between the space and the last ':'.
            // For example, "....-05-07 14:30:00" becomes "05月07日 14:30".
            dateText = game.getSdate().substring(game.getSdate().indexOf("-") + 1,
                    game.getSdate().lastIndexOf("-")) + "月"
                    + game.getSdate()
                    .substring(game.getSdate().lastIndexOf("-") + 1, game.getSdate().indexOf(" "))
                    + "日"
                    + " " + game.getSdate().substring(game.getSdate().indexOf(" ") + 1,
                    game.getSdate().lastIndexOf(":"));
            // An empty address still shows the brackets and the separator.
            dateView.setText("【" + dateText + " | " + (TextUtils.isEmpty(game.getAdress()) ? "" : game.getAdress())
                    + "】");
            // An empty deadline or one equal to "0" leaves the label with no time after it. Later
            // branches may hide this line anyway.
            if (!TextUtils.isEmpty(game.getBm_endtime())
                    && !"0".equals(game.getBm_endtime())) {
                signupView.setText("报名截止：" + DateUtils.formatTimestampString("yyyy年MM月dd日 HH:mm",
                        game.getBm_endtime()));
            } else {
                signupView.setText("报名截止：");
            }
            // Subject games always show a badge and the detail button and always hide the signup
            // line. The badge is game_over once the parsed end date has passed, and game_subject
            // otherwise or when edate cannot be parsed.
            if ("1".equals(game.getIs_zhuanti())) {
                Date dateEnd = DateUtils.parseDate(game.getEdate(), "yyyy-MM-dd HH:mm:ss");
                if (dateEnd != null
                        && dateEnd.getTime() <= System.currentTimeMillis()) {
                    overView.setImageResource(R.mipmap.game_over);
                } else {
                    overView.setImageResource(R.mipmap.game_subject);
                }
                overView.setVisibility(View.VISIBLE);
                detailView.setText("详    情");
                detailView.setVisibility(View.VISIBLE);
                signupView.setVisibility(View.GONE);
            } else {
                // Non-subject games that have ended show only the game_over badge, with both the
                // button and the signup line hidden.
                overView.setImageResource(R.mipmap.game_over);
                Date dateEnd = DateUtils.parseDate(game.getEdate(), "yyyy-MM-dd HH:mm:ss");
                if (dateEnd != null && dateEnd.getTime() <= System.currentTimeMillis()) {
                    overView.setVisibility(View.VISIBLE);
                    detailView.setVisibility(View.GONE);
                    signupView.setVisibility(View.GONE);
                } else {
                    overView.setVisibility(View.GONE);
                    // While the game is still open, a pinned game (is_ding equal to 1) reuses the
                    // badge slot for the game_zd image.
                    if (game.getIs_ding() == 1) {
                        overView.setVisibility(View.VISIBLE);
                        overView.setImageResource(R.mipmap.game_zd);
                    }
                    detailView.setVisibility(View.VISIBLE);
                    // Signup deadline is a timestamp in seconds
                    if (TextUtils.isEmpty(game.getBm_endtime())
                            || Long.parseLong(game.getBm_endtime()) * 1000l <= System.currentTimeMillis()) {
                        // When the deadline is empty or has passed, the signup line is hidden and
                        // the button reads as details. A deadline of "0" parses to 0 and counts as
                        // passed.
                        signupView.setVisibility(View.GONE);
                        detailView.setText("详    情");
                    } else {
                        signupView.setVisibility(View.VISIBLE);
                        // The button invites the user to sign up only when is_join is "1" and the
                        // deadline is still ahead.
                        if ("1".equals(game.getIs_join())) {
                            detailView.setText("去报名");
                        } else {
                            detailView.setText("详    情");
                        }
                    }
                }
            }
            // The handlers read the game field when they run, and that field holds the game most
            // recently bound to this holder, so a recycled row opens the game it currently shows.
            rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openDetail(game);
                }
            });
            detailView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openDetail(game);
                }
            });
        }
    }
}
