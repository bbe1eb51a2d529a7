/*
 * Lists the teams the user has joined, showing a logo, title, sport type and join date in each
 * row. Logos pass through a shared Picasso Transformation that scales wide images down to a fixed
 * width and keeps their proportions. The sport type label is found by matching the team's type
 * against the keys from NormalData.getSportTypes. Tapping the row or its description posts message
 * 2 to the supplied Handler, with the row position in arg1 and 0 in arg2.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.TeamBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.MaterialRippleLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class TeamAdapter extends BaseAdapter {

    private Context context;
    private List<TeamBean> teams;
    private LayoutInflater inflater;
    private int itemHeight;
    private Handler handler;

    public TeamAdapter(Context context, List<TeamBean> teams, Handler handler) {
        this.context = context;
        this.teams = teams;
        inflater = LayoutInflater.from(this.context);
        itemHeight = context.getResources().getDimensionPixelSize(
                R.dimen.editHeight);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return this.teams == null ? 0 : this.teams.size();
    }

    @Override
    public Object getItem(int position) {
        return this.teams.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One instance serves all rows, and it reads the target width from resources on every call.
     */
    Transformation transformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {

            // The width comes from the game_image_height dimension and is used here as a target
            // width.
            int targetWidth = context.getResources().getDimensionPixelOffset(
                    R.dimen.game_image_height);

            // A zero-width source is returned unchanged, which also keeps the ratio below from
            // dividing by zero.
            if (source.getWidth() == 0) {
                return source;
            }

            // 图片宽度小于目标宽度时，直接返回原图
            if (source.getWidth() < targetWidth) {
                return source;
            }

            // The height keeps the source's proportions. For example, an 800x600 bitmap with a 400
            // px target gives a ratio of 0.75 and a 400x300 result. Narrower images were already
            // returned above, so this step only shrinks images.
            double aspectRatio = (double) source.getHeight()
                    / (double) source.getWidth();
            int targetHeight = (int) (targetWidth * aspectRatio);
            // A very flat image can round to a height of 0, and createScaledBitmap rejects a zero
            // size, so the source is kept in that case.
            if (targetHeight != 0 && targetWidth != 0) {
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth,
                        targetHeight, false);
                // The source is recycled only when a separate bitmap came back, because recycling
                // the bitmap being returned would leave nothing to draw.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            } else {
                return source;
            }
        }

        @Override
        public String key() {

            // The key includes the current time, so it is different on every call.
            return "transformation" + System.currentTimeMillis();
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamHolder holder = null;

        // A row is inflated only when there is no recycled view; otherwise the holder stored in
        // the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_team_join_item, null);
            holder = new TeamHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TeamHolder) convertView.getTag();
        }

        holder.bind(position);

        return convertView;
    }

    protected class TeamHolder {

        private ImageView logo;
        private TextView type;
        private TextView title;
        private TextView time;
        private TextView desc;
        private MaterialRippleLayout layout;
        private TeamBean team;

        public TeamHolder(View view) {
            logo = (ImageView) view.findViewById(R.id.my_team_join_item_logo);
            type = (TextView) view.findViewById(R.id.my_team_join_item_type);
            title = (TextView) view.findViewById(R.id.my_team_join_item_name);
            time = (TextView) view.findViewById(R.id.my_team_join_item_time);
            desc = (TextView) view.findViewById(R.id.my_team_join_item_desc);
            layout = (MaterialRippleLayout) view
                    .findViewById(R.id.my_team_join_item_layout);
        }

        public void bind(final int position) {
            team = teams.get(position);

            // A logo that does not start with "http", including a null or empty one, is treated as
            // a server path. Its first character is dropped and the rest is appended to
            // Config.serverHost, so "/logo/a.png" becomes serverHost + "logo/a.png". Both branches
            // use the same placeholder, error image and transformation.
            if (!(team.getLogo() != null && team.getLogo().startsWith("http"))) {
                Picasso.with(context)
                        .load(Config.serverHost
                                + (TextUtils.isEmpty(team.getLogo()) ? ""
                                : team.getLogo().substring(1)))
                        .placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
                        .transform(transformation).into(logo);
            } else {
                Picasso.with(context).load(team.getLogo()).placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img).transform(transformation).into(logo);
            }

            title.setText(team.getTitle());

            // The last matching key wins. If no key matches, the type text is left empty.
            type.setText("");
            // The full list is fetched on each bind, and every key is compared with
            // team.getType().
            List<KeyValueBean> sportTypes = NormalData.getSportTypes(true);
            for (KeyValueBean sportType : sportTypes) {
                if (sportType.getKey().equals(team.getType())) {
                    type.setText(sportType.getValue());
                }
            }

            time.setText("加入日期："
                    + DateUtils.formatTimestampString("yyyy-MM-dd HH:mm",
                    team.getJoin_addtime()));

            // The row and the description send the same message, so the handler can't tell which
            // one was tapped. The position is the final parameter captured when the row was bound.
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handler.obtainMessage(2, position, 0).sendToTarget();
                }
            });

            desc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handler.obtainMessage(2, position, 0).sendToTarget();
                }
            });
        }
    }
}
