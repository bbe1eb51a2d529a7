/*
 * Builds the venue store menu: each VenueMenuBean becomes a venue_menu_item row with a local
 * drawable and a name, with rows reused through a holder kept in the view tag. The bean's id,
 * parsed as a number on each tap, picks the action: ids 1, 3, 4, 5 and 6 each open their own
 * screen through BaseActivity.openActivity, id 2 posts a BookClickEvent on the default EventBus
 * for whatever subscriber is registered, and any other id does nothing. The Activity passed in is
 * cast to BaseActivity in the opening branches, so it has to be one.
 */
package com.brarenor.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.home.CoachActivity;
import com.brarenor.activity.home.EquipmentActivity;
import com.brarenor.activity.home.GameHotActivity;
import com.brarenor.activity.home.QcssActivity;
import com.brarenor.activity.home.VenueBookActivity;
import com.brarenor.bean.VenueMenuBean;
import com.brarenor.event.BookClickEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 场馆门店里的菜单
 */
public class VenueMenuAdapter extends BaseAdapter{

    private Activity activity;
    private LayoutInflater inflater;

    private List<VenueMenuBean> menus;

    public VenueMenuAdapter(Activity activity, List<VenueMenuBean> menus){
        this.activity = activity;
        this.menus = menus;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list shows no entries.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public Object getItem(int i) {
        return menus.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The bean's string id is parsed as the item id; a non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(menus.get(i).getId());
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VenueMenuHolder holder = null;
        // Holder made once per inflated row and read back from the tag afterwards.
        if (view == null){
            view = inflater.inflate(R.layout.venue_menu_item, null);
            holder = new VenueMenuHolder(view);
            view.setTag(holder);
        }else{
            holder = (VenueMenuHolder)view.getTag();
        }

        holder.bind(i);

        return view;
    }

    protected class VenueMenuHolder {

        private ImageView image;
        private TextView nameView;

        private VenueMenuBean bean;
        /**
         * The whole row, used as the click target.
         */
        private View itemView;

        public VenueMenuHolder(View view){
            image = (ImageView)view.findViewById(R.id.venue_menu_item_img);
            nameView = (TextView)view.findViewById(R.id.venue_menu_item_name);

            this.itemView = view;
        }

        public void bind(int i){
            this.bean = menus.get(i);

            // Replaced on each bind; it reads the bean field when tapped.
            itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Parsed on every tap, so a non-numeric id throws NumberFormatException here
                    // rather than at bind time.
                    switch (Integer.parseInt(bean.getId())){
                        case 1:
                            ((BaseActivity)activity).openActivity(GameHotActivity.class);
                            break;
                        case 2:
                            // This branch opens no screen itself; it only publishes an event.
                            EventBus.getDefault().post(new BookClickEvent());
                            break;
                        case 3:
                            ((BaseActivity)activity).openActivity(EquipmentActivity.class);
                            break;
                        case 4:
                            ((BaseActivity)activity).openActivity(QcssActivity.class);
                            break;
                        case 5: {
                            ((BaseActivity)activity).openActivity(VenueBookActivity.class);
                            break;
                        }
                        case 6: {
                            ((BaseActivity)activity).openActivity(CoachActivity.class);
                            break;
                        }
                    }
                }

            });

            // getLocalUrl is used as a drawable resource id, so it must name a drawable in this
            // app or getDrawable fails.
            image.setImageDrawable(ContextCompat.getDrawable(activity, bean.getLocalUrl()));
            nameView.setText(bean.getName());
        }
    }
}
