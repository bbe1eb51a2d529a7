/*
 * Shows DownGameScheduleBean matches in down_game_schedule_list_item rows. Each row has both team
 * logos and names, the group name, the time, and either a score or VS. Images load through Picasso
 * and pass scaleTransform, which narrows any bitmap wider than header_width to that width at the
 * same aspect ratio. getView recycles rows and DownGameScheduleViewHolder.bind refills them. bind
 * also makes each team logo clickable, and a tap posts a message to the Handler given at
 * construction naming the row, the side and that team's id.
 */
package com.brarenor.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.DownGameScheduleBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.DateUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class DownGameScheduleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private BaseActivity activity;
    private List<DownGameScheduleBean> schedules;
    /**
     * Receives the logo taps as messages with what 2.
     */
    private Handler handler;

    public DownGameScheduleAdapter(BaseActivity activity, List<DownGameScheduleBean> schedules, Handler handler) {
        this.activity = activity;
        this.schedules = schedules;
        this.inflater = LayoutInflater.from(this.activity);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list means no rows.
        return schedules == null ? 0 : schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownGameScheduleViewHolder viewHolder;
        // A holder is built and tagged only for a fresh view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.down_game_schedule_list_item, null);
            viewHolder = new DownGameScheduleViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DownGameScheduleViewHolder) convertView.getTag();
        }
        viewHolder.bind(position);
        return convertView;
    }

    protected class DownGameScheduleViewHolder {
        private ImageView team1LogoView;
        private ImageView team2LogoView;
        private TextView team1NameView;
        private TextView team2NameView;
        private TextView teamView;
        private TextView timeView;
        private TextView scoreView;
        private LinearLayout rootLayout;

        /**
         * The row most recently bound. The logo listeners read its team ids when tapped, so they
         * refer to the row on screen.
         */
        private DownGameScheduleBean schedule;

        public DownGameScheduleViewHolder(View view) {
            team1LogoView = (ImageView) view.findViewById(R.id.down_game_schedule_list_item_team1_logo);
            team2LogoView = (ImageView) view.findViewById(R.id.down_game_schedule_list_item_team2_logo);
            team1NameView = (TextView) view.findViewById(R.id.down_game_schedule_list_item_team1_name);
            team2NameView = (TextView) view.findViewById(R.id.down_game_schedule_list_item_team2_name);
            teamView = (TextView) view.findViewById(R.id.down_game_schedule_list_item_team);
            timeView = (TextView) view.findViewById(R.id.down_game_schedule_list_item_time);
            scoreView = (TextView) view.findViewById(R.id.down_game_schedule_list_item_score);
            rootLayout = (LinearLayout) view.findViewById(R.id.down_game_schedule_list_item_root_layout);
        }

        public void bind(final int position) {
            schedule = schedules.get(position);
            // A logo starting with http is loaded directly. Otherwise its first character is
            // dropped and the rest is appended to Config.serverHost, and a null or empty value
            // loads serverHost alone. Team 2 is handled the same way.
            if (schedule.getVs1_logo() != null && schedule.getVs1_logo().startsWith("http")) {
                Picasso.with(activity)
                        .load(schedule.getVs1_logo())
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .transform(scaleTransform)
                        .into(team1LogoView);
            } else {
                Picasso.with(activity)
                        .load(Config.serverHost + (TextUtils.isEmpty(schedule.getVs1_logo()) ? "" : schedule.getVs1_logo().substring(1)))
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .transform(scaleTransform)
                        .into(team1LogoView);
            }
            if (schedule.getVs2_logo() != null && schedule.getVs2_logo().startsWith("http")) {
                Picasso.with(activity)
                        .load(schedule.getVs2_logo())
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .transform(scaleTransform)
                        .into(team2LogoView);
            } else {
                Picasso.with(activity)
                        .load(Config.serverHost + (TextUtils.isEmpty(schedule.getVs2_logo()) ? "" : schedule.getVs2_logo().substring(1)))
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .transform(scaleTransform)
                        .into(team2LogoView);
            }
            team1NameView.setText(schedule.getVs1_title());
            team2NameView.setText(schedule.getVs2_title());
            // getZhu() is mapped to a display name by CommonUtils.getGroupName.
            teamView.setText(CommonUtils.getGroupName(schedule.getZhu()));
            // A win value of zero or less shows VS instead of a score.
            if (schedule.getWin() <= 0) {
                scoreView.setText("VS");
            } else {
                // A dian_fen that is null, empty or "0" adds nothing. Otherwise it appears in
                // brackets on its side. For example, fen 3 and 1 with dian_fen "0" and "" gives "3
                // : 1", and with "5" and "4" it gives "(5)3 : 1(4)".
                String score1 = TextUtils.isEmpty(schedule.getVs1_dian_fen()) || "0".equals(schedule.getVs1_dian_fen()) ? "" : "(" + schedule.getVs1_dian_fen() + ")";
                String score2 = TextUtils.isEmpty(schedule.getVs2_dian_fen()) || "0".equals(schedule.getVs2_dian_fen()) ? "" : "(" + schedule.getVs2_dian_fen() + ")";
                scoreView.setText(score1 + schedule.getVs1_fen() + " : " + schedule.getVs2_fen() + score2);
            }
            // The time is formatted to the minute by DateUtils.formatDate.
            timeView.setText(DateUtils.formatDate(schedule.getTime(), "yyyy-MM-dd HH:mm"));

            // Team 1's logo posts arg2 = 1 and puts getVs1_id() in obj, so the handler gets the
            // team without looking up the row again.
            team1LogoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(2, position, 1, schedule.getVs1_id()).sendToTarget();
                }
            });

            team2LogoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Team 2's logo posts arg2 = 2 with getVs2_id() in obj.
                    handler.obtainMessage(2, position, 2, schedule.getVs2_id()).sendToTarget();
                }
            });
        }
    }

    /**
     * Although it is written after the holder, this field is initialised when the adapter is
     * constructed, so it exists before any bind uses it.
     */
    Transformation scaleTransform = new Transformation() {
        @Override
        public Bitmap transform(Bitmap bitmap) {
            int targetWidth = activity.getResources().getDimensionPixelOffset(R.dimen.header_width);
            // Scales only when the bitmap is non-empty and at least header_width wide. Smaller
            // bitmaps pass through unchanged.
            if (bitmap.getWidth() != 0 && bitmap.getWidth() >= targetWidth) {
                double aspectRatio = (double) bitmap.getHeight() / (double) bitmap.getWidth();
                // For example, a 300x600 bitmap with a 150-pixel target has a ratio of 2.0, giving
                // a height of 300.
                int targetHeight = (int) (targetWidth * aspectRatio);
                // A height that rounds down to 0 would make createScaledBitmap throw, so the
                // original is kept instead.
                if (targetHeight != 0 && targetWidth != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
                    // Recycles the input only when a different bitmap was produced. The returned
                    // bitmap must stay usable.
                    if (result != bitmap) {
                        bitmap.recycle();
                    }
                    return result;
                } else {
                    return bitmap;
                }
            } else {
                return bitmap;
            }
        }

        @Override
        public String key() {
            // The current time is part of the key, so successive calls return different keys.
            return "transformation" + System.currentTimeMillis();
        }
    };
}
