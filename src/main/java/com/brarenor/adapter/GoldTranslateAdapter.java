/*
 * Feeds a list widget one row per GoldTranslateBean from a list the caller supplies, and reuses
 * row views through a holder stored in each view's tag. getView inflates a row only when it gets
 * no recycled view. The holder's bind then reads the item at that position from the adapter's list
 * and fills four text views with a signed amount, a second amount, a formatted time and a message.
 */
package com.brarenor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.GoldTranslateBean;
import com.brarenor.utils.DateUtils;

import java.util.List;

public class GoldTranslateAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * The adapter holds the caller's list by reference and does not copy it, so the caller's
     * changes show once the widget refreshes. A null list yields zero rows.
     */
    private List<GoldTranslateBean> items;

    public GoldTranslateAdapter(BaseActivity activity , List<GoldTranslateBean> items){
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so an id does not follow its item when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GoldTranslateViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.gold_translate_item , null);
            holder = new GoldTranslateViewHolder(view);
            // The tag carries the holder, so a recycled view skips the findViewById lookups.
            view.setTag(holder);
        }else{
            holder = (GoldTranslateViewHolder)view.getTag();
        }
        holder.bind(position);
        return view;
    }

    protected class GoldTranslateViewHolder{
        private GoldTranslateBean bean;
        private TextView timeView;
        private TextView contentView;
        private TextView typeView;
        private TextView goldView;
        public GoldTranslateViewHolder(View view){
            this.timeView = (TextView)view.findViewById(R.id.gold_translate_item_time);
            this.contentView = (TextView)view.findViewById(R.id.gold_translate_item_content);
            this.typeView = (TextView)view.findViewById(R.id.gold_translate_item_type);
            this.goldView = (TextView)view.findViewById(R.id.gold_translate_item_allgold);
        }
        public void bind(int position){
            bean = items.get(position);
            // Type 1 gets a plus sign and any other value gets a minus. Gold 50 shows "+50" for
            // type 1 and "-50" for type 2.
            if(bean.getType() == 1){
                typeView.setText("+"+bean.getGold());
            }else{
                typeView.setText("-"+bean.getGold());
            }
            // Joining with an empty string turns the value into text. If getCgold returns an int,
            // passing it straight to setText would be read as a string resource id.
            goldView.setText(""+bean.getCgold());
            timeView.setText(DateUtils.formatTimestamp("yyyy-MM-dd HH:mm", bean.getAddtime()));
            contentView.setText(bean.getMsg());
        }
    }

}
