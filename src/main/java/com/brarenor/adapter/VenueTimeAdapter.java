/*
 * Shows bookable hourly slots from TimeBean entries, one venue_time_item cell each, with cells
 * reused through a holder in the view tag. bind turns the slot's time string into an hour-range
 * label, shows the price and picks one of three backgrounds: unpriced, priced and selected, or
 * priced and unselected. Tapping a priced slot posts message what 2 to the caller's Handler with
 * the position in arg1 and the range label as obj. The adapter only reads isSelect and never
 * changes it, so a new background appears only after the beans change and the list is redrawn.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.TimeBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 场馆预定时间的适配器
 */
public class VenueTimeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<TimeBean> times;

    private Handler handler;

    public VenueTimeAdapter(Context context, List<TimeBean> times, Handler handler){
        this.context = context;
        this.times = times;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list shows no slots.
        return times == null ? 0 : times.size();
    }

    @Override
    public Object getItem(int i) {
        return times.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VenueTimeHolder holder = null;
        // Holder made once per inflated cell and read back from the tag later.
        if (view == null){
            view = inflater.inflate(R.layout.venue_time_item, null);
            holder = new VenueTimeHolder(view);
            view.setTag(holder);
        }else{
            holder = (VenueTimeHolder)view.getTag();
        }

        holder.bind(i);

        return view;
    }

    protected class VenueTimeHolder {

        private LinearLayout layout;
        private TextView priceView;
        private TextView timeView;

        private TimeBean bean;
        /**
         * Pads to at least two digits, e.g. 9 becomes "09".
         */
        private DecimalFormat decimalFormat = new DecimalFormat("00");

        public VenueTimeHolder(View view){
            layout = (LinearLayout)view.findViewById(R.id.venue_time_item_bg);
            priceView = (TextView)view.findViewById(R.id.venue_time_item_price);
            timeView = (TextView)view.findViewById(R.id.venue_time_item_time);
        }

        public void bind(final int i){
            this.bean = times.get(i);

            // The hour is the number after the first four characters of the time string; a shorter
            // string throws StringIndexOutOfBoundsException and a non-numeric tail throws
            // NumberFormatException.
            int hour = Integer.parseInt(bean.getTime().substring(4));

            // The label covers the hour ending at that value, e.g. 10 gives "09:00-10:00".
            timeView.setText(decimalFormat.format(hour-1) + ":00-" + decimalFormat.format(hour) + ":00");

            // Shown for unpriced slots too, e.g. "0元".
            priceView.setText(bean.getPrice() + "元");

            // An empty price or "0" means unpriced and gets its own background whatever isSelect
            // says.
            if (TextUtils.isEmpty(bean.getPrice()) || "0".equals(bean.getPrice())) {
                layout.setBackgroundResource(R.drawable.shape_bgmainbg_radius5);
            } else {
                if (bean.isSelect()) {
                    layout.setBackgroundResource(R.drawable.shape_bgwhite_stroketitlebg_radius5);
                }else {
                    layout.setBackgroundResource(R.drawable.shape_bgwhite_strokelightgrey_radius5);
                }
            }

            // Replaced on each bind so the captured position i matches the cell's current slot.
            layout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // 只有有价格的时段可以选择
                    if (!TextUtils.isEmpty(bean.getPrice()) && !"0".equals(bean.getPrice())) {
                        // obj is the trimmed label, e.g. "09:00-10:00"; arg2 is 0.
                        handler.obtainMessage(2, i, 0, timeView.getText().toString().trim()).sendToTarget();
                    }
                }

            });
        }

    }
}
