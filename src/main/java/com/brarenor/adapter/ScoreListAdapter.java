/*
 * Feeds a pinned-header list with score table sections. Each section is a map whose key is the
 * section title and whose value is that section's team rows. The count, item and binding code all
 * read the map by looping over its entries and keeping the last one, so each map is expected to
 * hold a single entry. Headers and team rows use the same layout and the same holder. A position
 * of -1 switches the holder to a column-label row. Team logos go through a Picasso transformation
 * that scales wide images down to a fixed dimension width while keeping their aspect ratio.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.DownGameScoreBean;
import com.brarenor.configure.Config;
import com.brarenor.view.PinnedHeaderListView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;
import java.util.Map;

/**
 * @desc 积分表适配器
 */
public class ScoreListAdapter extends PinnedHeaderListView.PinnedHeaderAdapter {

    private Context context;
    /**
     * Each element is one section, keyed by its title, with its rows as the value.
     */
    private List<Map<String, List<DownGameScoreBean>>> sections;
    private LayoutInflater inflater;

    public ScoreListAdapter(Context context, List<Map<String, List<DownGameScoreBean>>> sections) {
        this.context = context;
        this.sections = sections;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Keeps the last key in the map as the title. An empty map, an empty title or a null row
        // list counts as zero rows.
        Map<String, List<DownGameScoreBean>> sectionMap = sections.get(section);
        String sectionTitle = "";
        for (Map.Entry<String, List<DownGameScoreBean>> entry : sectionMap.entrySet()) {
            sectionTitle = entry.getKey();
        }
        return TextUtils.isEmpty(sectionTitle) ? 0 : (sectionMap.get(sectionTitle) == null ? 0 : sectionMap.get(sectionTitle).size());
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Headers inflate the same layout as team rows, and bind decides what a recycled view
            // shows.
            convertView = inflater.inflate(R.layout.down_game_score_list_item, null);
            ScoreViewHolder viewHolder = new ScoreViewHolder(convertView);

            convertView.setTag(viewHolder);
        }
        ScoreViewHolder viewHolder = (ScoreViewHolder) convertView.getTag();

        viewHolder.bind(section, position);
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.down_game_score_list_item, null);
            ScoreViewHolder viewHolder = new ScoreViewHolder(convertView);

            convertView.setTag(viewHolder);
        }
        ScoreViewHolder viewHolder = (ScoreViewHolder) convertView.getTag();

        // Header views are bound with -1, which bind treats as the column-label row.
        viewHolder.bind(section, -1);
        return convertView;
    }

    protected class ScoreViewHolder {

        private TextView noView;
        private TextView teamNameView;
        private TextView winView;
        private TextView loseView;
        private TextView drawView;
        private TextView scoreView;
        private View lineView;
        private ImageView logoView;
        private View logoTagView;
        private TextView jinLoseView;
        private LinearLayout rootLayout;

        private DownGameScoreBean bean;
        private Map<String, List<DownGameScoreBean>> sectionMap;
        /**
         * Only overwritten when the section map has entries, so for an empty map the holder keeps
         * the previous section's title.
         */
        private String sectionTitle = "";

        public ScoreViewHolder(View convertView) {
            noView = (TextView) convertView.findViewById(R.id.down_game_score_list_item_no);
            teamNameView = (TextView) convertView.findViewById(R.id.down_game_score_list_item_team_name);
            winView = (TextView) convertView.findViewById(R.id.down_game_score_list_item_win);
            loseView = (TextView) convertView.findViewById(R.id.down_game_score_list_item_lose);
            drawView = (TextView) convertView.findViewById(R.id.down_game_score_list_item_draw);
            scoreView = (TextView) convertView.findViewById(R.id.down_game_score_list_item_score);
            lineView = convertView.findViewById(R.id.down_game_score_list_item_line);
            logoView = (ImageView) convertView.findViewById(R.id.down_game_score_list_item_team_log);
            logoTagView = convertView.findViewById(R.id.down_game_score_list_item_team_log_tag);
            jinLoseView = (TextView) convertView.findViewById(R.id.down_game_score_list_item_jinshiqiu);
            rootLayout = (LinearLayout) convertView.findViewById(R.id.down_game_score_list_item_root_layout);
        }

        /**
         * A position of -1 binds the section header row.
         */
        public void bind(int section, int position) {
            sectionMap = sections.get(section);
            for (Map.Entry<String, List<DownGameScoreBean>> entry : sectionMap.entrySet()) {
                sectionTitle = entry.getKey();
            }
            // The header row puts the section title in the rank column and shows the column labels
            // in place of team data. It also swaps the logo for the tag view and uses the main
            // background.
            if (position == -1) {
                noView.setText(sectionTitle);
                lineView.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
                logoTagView.setVisibility(View.VISIBLE);
                rootLayout.setBackgroundResource(R.color.main_bg);

                teamNameView.setText("队名");
                winView.setText("胜");
                loseView.setText("负");
                drawView.setText("平");
                jinLoseView.setText("进/失");
                scoreView.setText("积分");
            } else {
                // Reads the row from the list under the section title, using the same last-entry
                // title as getCountForSection.
                bean = sectionMap.get(sectionTitle).get(position);
                // The rank is the row's position within its section plus one, so position 0 shows
                // "NO.1".
                noView.setText("NO." + (position + 1));
                lineView.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.VISIBLE);
                logoTagView.setVisibility(View.GONE);
                rootLayout.setBackgroundResource(R.color.white);

                teamNameView.setText(bean.getTitle());
                winView.setText(bean.getC_win() + "");
                loseView.setText(bean.getC_lost() + "");
                drawView.setText(bean.getC_ping() + "");
                jinLoseView.setText(bean.getJin() + "/" + bean.getDiu());
                scoreView.setText(bean.getC_jifen() + "");

                // An absolute http logo URL is loaded as given. Otherwise the path has its leading
                // character dropped and is appended to the server host, in the same way as the
                // equipment images.
                if (null != bean.getLogo() && bean.getLogo().startsWith("http")) {
                    Picasso.with(context).load(bean.getLogo()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
                            .transform(imageTransform).into(logoView);
                } else {
                    Picasso.with(context)
                            .load(Config.serverHost + (TextUtils.isEmpty(bean.getLogo()) ? "" : bean.getLogo()
                                    .substring(1)))
                            .placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
                            .transform(imageTransform).into(logoView);
                }
            }
        }
    }

    @Override
    public Object getItem(int section, int position) {
        // Looks up the position in every entry's list and keeps the result from the last one, so
        // each list in the map must hold at least position + 1 rows.
        Map<String, List<DownGameScoreBean>> sectionMap = sections.get(section);
        DownGameScoreBean bean = null;
        for (Map.Entry<String, List<DownGameScoreBean>> entry : sectionMap.entrySet()) {
            bean = sectionMap.get(entry.getKey()).get(position);
        }
        return bean;
    }

    @Override
    public long getItemId(int section, int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    /**
     * Scales a logo that is at least as wide as the editHeight dimension down to exactly that
     * width, keeping its aspect ratio. For example, a 200x100 source with a target of 80 becomes
     * 80x40. Narrower sources and zero-width sources are returned unchanged.
     */
    Transformation imageTransform = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap result = source;
            int targetWidth = context.getResources().getDimensionPixelOffset(R.dimen.editHeight);
            // Checking for zero width first avoids dividing by zero in the height calculation
            // below.
            if (result.getWidth() != 0 && result.getWidth() >= targetWidth) {
                int targetHeight = (int) (source.getHeight() * 1.00 / source.getWidth() * targetWidth);
                // A very flat source can round its height down to 0, and in that case the original
                // bitmap is kept.
                if (targetHeight != 0 && targetWidth != 0) {
                    result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                }
            }
            return result;
        }

        @Override
        public String key() {
            // The key includes the current time, so it differs on every call and no two requests
            // share a cache key for this transformation.
            return "transformation" + System.currentTimeMillis();
        }
    };

}
