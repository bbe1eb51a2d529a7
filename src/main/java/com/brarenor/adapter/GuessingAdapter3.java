/*
 * Lists GuessingBean rows from a list the caller owns. Each row shows a title, a message, a total
 * built from two gold values, a result line and an icon. getView reuses rows through a holder kept
 * in the view tag. bind fetches the item by position, resets the icon to a default image, then
 * looks for a logo among GuessingFragment.baseBeans and loads it with Picasso.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.activity.guessing.GuessingFragment;
import com.brarenor.bean.BaseBean;
import com.brarenor.bean.GuessingBean;
import com.brarenor.configure.Config;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GuessingAdapter3 extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's list, not a copy. getCount returns 0 for null, so no row is then
     * requested.
     */
    private List<GuessingBean> items;
    private LayoutInflater inflater;

    public GuessingAdapter3(Context context , List<GuessingBean> items){
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GuessingViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.guessing_drawwinner_item , null);
            holder = new GuessingViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (GuessingViewHolder)view.getTag();
        }
        holder.bind(position);
        return view;
    }

    protected class GuessingViewHolder{
        private GuessingBean guessing;
        private TextView titleView;
        private TextView contentView;
        private TextView goldView;
        private TextView winnerView;
        private ImageView iconView;
        public GuessingViewHolder(View view){
            this.titleView = (TextView)view.findViewById(R.id.guessing_drawwinner_item_title);
            this.contentView = (TextView)view.findViewById(R.id.guessing_drawwinner_item_content);
            this.goldView = (TextView)view.findViewById(R.id.guessing_drawwinner_item_gold);
            this.winnerView = (TextView)view.findViewById(R.id.guessing_drawwinner_item_winner);
            this.iconView = (ImageView)view.findViewById(R.id.guessing_drawwinner_item_icon);
        }
        public void bind(int position){
            this.guessing = items.get(position);

            titleView.setText(guessing.getTitle());

            // The icon comes from the static GuessingFragment.baseBeans, which must not be null,
            // matched on this row's type id. Null entries are skipped. With no match nothing is
            // loaded, and the row shows the default image.
            Picasso.with(context).cancelRequest(iconView);
            // Together with the cancel above, this clears what the recycled view last showed, so a
            // pending load for its earlier row cannot land on this one.
            iconView.setImageResource(R.mipmap.default_img);
            for(BaseBean bean : GuessingFragment.baseBeans){
                if(bean != null){
                    if(bean.getId().equals(guessing.getType_id())){
                        // The logo loses its first character before it is appended to
                        // Config.serverHost, so "/a.png" becomes serverHost + "a.png". A null or
                        // empty logo leaves just serverHost. The loop does not stop at a match.
                        Picasso.with(context).load(Config.serverHost + (TextUtils.isEmpty(bean.getLogo())?"":bean.getLogo().substring(1))).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(iconView);
                    }
                }
            }

            contentView.setText(guessing.getMsg());
            // The inner parentheses add the two values before the text is joined, so numeric
            // values 30 and 20 show as 50, not "3020".
            goldView.setText("(累计"+(guessing.getVs1_gold()+guessing.getVs2_gold())+"运动币)");
            winnerView.setText("开奖："+guessing.getWin_str());

        }
    }

}
