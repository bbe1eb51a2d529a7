/*
 * Lists the sports offered at a venue, one venue_sport_item row per VenueSportBean showing a local
 * drawable and a name, with rows reused through a holder kept in the view tag. Tapping a row opens
 * SportNewActivity through BaseActivity.openActivity with the sport's id and name in a bundle; the
 * Activity passed in is cast to BaseActivity for that.
 */
package com.brarenor.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.home.SportNewActivity;
import com.brarenor.bean.VenueSportBean;

import java.util.List;

/**
 * 场馆里的运动适配器
 */
public class VenueSportAdapter extends BaseAdapter{

    private Activity activity;
    private LayoutInflater inflater;

    private List<VenueSportBean> sports;

    public VenueSportAdapter(Activity activity, List<VenueSportBean> sports){
        this.activity = activity;
        this.sports = sports;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Null list counts as empty.
        return sports == null ? 0 : sports.size();
    }

    @Override
    public Object getItem(int i) {
        return sports.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is the bean's string id parsed as a number; a non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(sports.get(i).getId());
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VenueSportHolder holder = null;
        // Holder created once per inflated row and reused from the tag afterwards.
        if (view == null){
            view = inflater.inflate(R.layout.venue_sport_item, null);
            holder = new VenueSportHolder(view);
            view.setTag(holder);
        }else{
            holder = (VenueSportHolder)view.getTag();
        }

        holder.bind(i);

        return view;
    }

    protected class VenueSportHolder {

        private ImageView image;
        private TextView nameView;

        private VenueSportBean bean;
        /**
         * The whole row, used as the click target.
         */
        private View itemView;

        /**
         * Created on the first click and reused; both keys are overwritten each click, so it
         * always carries the sport bound at that moment.
         */
        private Bundle bundle;

        public VenueSportHolder(View view){
            image = (ImageView)view.findViewById(R.id.venue_sport_item_img);
            nameView = (TextView)view.findViewById(R.id.venue_sport_item_name);

            this.itemView = view;
        }

        public void bind(int i){
            this.bean = sports.get(i);

            // Set again on every bind; it reads the bean field at click time.
            itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (bundle == null){
                        bundle = new Bundle();
                    }

                    bundle.putString("id", bean.getId());
                    bundle.putString("name", bean.getName());
                    ((BaseActivity)activity).openActivity(bundle, SportNewActivity.class);
                }

            });

            // getLocalUrl is treated as a drawable resource id, so it must name a drawable in this
            // app.
            image.setImageDrawable(ContextCompat.getDrawable(activity, bean.getLocalUrl()));
            nameView.setText(bean.getName());
        }
    }
}
