/*
 * Shows DownGameOverBean matches in down_game_over_list_item rows. Each row has both team logos
 * and names, the group name, the venue, the time, and either a score or VS. Logos go through
 * Picasso with scaleTransform, which shrinks wide bitmaps to the header_width dimension while
 * keeping their proportions. DownGameOverViewHolder.bind refills a possibly recycled row on every
 * getView call. A tap on the row posts what 1 with the row position to the Handler passed at
 * construction.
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
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.DownGameOverBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.MaterialRippleLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class DownGameOverAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private BaseActivity activity;
    private List<DownGameOverBean> games;
    private Handler handler;

    public DownGameOverAdapter(BaseActivity activity, List<DownGameOverBean> games, Handler handler) {
        this.activity = activity;
        this.games = games;
        this.inflater = LayoutInflater.from(this.activity);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list yields an empty view.
        return games == null ? 0 : games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownGameOverViewHolder viewHolder;
        // A new view gets a holder stored in its tag. A recycled view reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.down_game_over_list_item, null);
            viewHolder = new DownGameOverViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DownGameOverViewHolder) convertView.getTag();
        }
        viewHolder.bind(position);
        return convertView;
    }

    /**
     * Shared by every logo request in this adapter. It reads header_width from the activity each
     * time it runs.
     */
    Transformation scaleTransform = new Transformation() {
        @Override
        public Bitmap transform(Bitmap bitmap) {
            int targetWidth = activity.getResources().getDimensionPixelOffset(R.dimen.header_width);
            // Only bitmaps at least as wide as the target are scaled. Narrower or zero-width
            // bitmaps come back unchanged, so an image is never enlarged.
            if (bitmap.getWidth() != 0 && bitmap.getWidth() >= targetWidth) {
                // Height keeps the source proportions. For example, a 400x300 bitmap with a
                // 200-pixel target gives a ratio of 0.75 and a 200x150 result.
                double aspectRatio = (double) bitmap.getHeight() / (double) bitmap.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);
                // A very flat image can round targetHeight down to 0, which createScaledBitmap
                // rejects, so such bitmaps are returned as they are.
                if (targetHeight != 0 && targetWidth != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
                    // The source is recycled only when a new bitmap was made. createScaledBitmap
                    // may return the same object, and recycling it would ruin the returned image.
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
            // The key includes the current time in milliseconds, so it changes from one call to
            // the next.
            return "transformation" + System.currentTimeMillis();
        }
    };

    protected class DownGameOverViewHolder {
        private ImageView team1LogoView;
        private ImageView team2LogoView;
        private TextView team1NameView;
        private TextView team2NameView;
        private TextView teamView;
        private TextView timeView;
        private TextView scoreView;
        private TextView addressView;
        private MaterialRippleLayout rootLayout;

        private DownGameOverBean game;

        public DownGameOverViewHolder(View view) {
            team1LogoView = (ImageView) view.findViewById(R.id.down_game_over_list_item_team1_logo);
            team2LogoView = (ImageView) view.findViewById(R.id.down_game_over_list_item_team2_logo);
            team1NameView = (TextView) view.findViewById(R.id.down_game_over_list_item_team1_name);
            team2NameView = (TextView) view.findViewById(R.id.down_game_over_list_item_team2_name);
            teamView = (TextView) view.findViewById(R.id.down_game_over_list_item_team);
            timeView = (TextView) view.findViewById(R.id.down_game_over_list_item_time);
            scoreView = (TextView) view.findViewById(R.id.down_game_over_list_item_score);
            addressView = (TextView) view.findViewById(R.id.down_game_over_list_item_addr);
            rootLayout = (MaterialRippleLayout) view.findViewById(R.id.down_game_over_list_item_root_layout);
        }

        public void bind(final int position) {
            game = games.get(position);
            // A logo starting with http loads as given. Other paths lose their first character and
            // are appended to Config.serverHost, and a null or empty path loads serverHost alone.
            // Both branches use the same placeholder, error image and scaling, and team 2 at the
            // next check follows the same rule.
            if (game.getVs1_logo() != null && game.getVs1_logo().startsWith("http")) {
                Picasso.with(activity)
                        .load(game.getVs1_logo())
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .transform(scaleTransform)
                        .into(team1LogoView);
            } else {
                Picasso.with(activity)
                        .load(Config.serverHost + (TextUtils.isEmpty(game.getVs1_logo()) ? "" : game.getVs1_logo().substring(1)))
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .transform(scaleTransform)
                        .into(team1LogoView);
            }
            if (game.getVs2_logo() != null && game.getVs2_logo().startsWith("http")) {
                Picasso.with(activity)
                        .load(game.getVs2_logo())
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .transform(scaleTransform)
                        .into(team2LogoView);
            } else {
                Picasso.with(activity)
                        .load(Config.serverHost + (TextUtils.isEmpty(game.getVs2_logo()) ? "" : game.getVs2_logo().substring(1)))
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img)
                        .transform(scaleTransform)
                        .into(team2LogoView);
            }
            team1NameView.setText(game.getVs1_title());
            team2NameView.setText(game.getVs2_title());
            addressView.setText(game.getAdress());
            // getZhu() is turned into a display name by CommonUtils.getGroupName.
            teamView.setText(CommonUtils.getGroupName(game.getZhu()));
            // A win value of 0 or below shows VS instead of a score.
            if (game.getWin() <= 0) {
                scoreView.setText("VS");
            } else {
                // Each side's dian_fen is shown in brackets next to its score unless it is null,
                // empty or "0". For example, fen 2 and 2 with dian_fen "4" and "3" gives "(4)2 :
                // 2(3)", and fen 1 and 0 with no dian_fen gives "1 : 0".
                String score1 = TextUtils.isEmpty(game.getVs1_dian_fen()) || "0".equals(game.getVs1_dian_fen()) ? "" : "(" + game.getVs1_dian_fen() + ")";
                String score2 = TextUtils.isEmpty(game.getVs2_dian_fen()) || "0".equals(game.getVs2_dian_fen()) ? "" : "(" + game.getVs2_dian_fen() + ")";
                scoreView.setText(score1 + game.getVs1_fen() + " : " + game.getVs2_fen() + score2);
            }
            // getTime() is formatted by DateUtils.formatDate with a pattern precise to the minute.
            timeView.setText(DateUtils.formatDate(game.getTime(), "yyyy-MM-dd HH:mm"));

            // The listener is set on every bind so the message carries the position now shown.
            // arg2 is always 0 here.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(1, position, 0).sendToTarget();
                }
            });
        }
    }
}
