/*
 * Lists venues for management from VenueBean entries, one venue_manager_item row each, with rows
 * reused through a VenueManagerHolder in the tag. bind loads the image and fills name, bracketed
 * address and price, then sets a click listener on the row layout. A click passes the venue at the
 * bound index as the Serializable extra "bean" to VenueReleaseActivity through the BaseActivity's
 * openActivity.
 */
package com.brarenor.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.home.VenueReleaseActivity;
import com.brarenor.bean.VenueBean;
import com.brarenor.configure.Config;
import com.brarenor.view.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 场馆管理的适配器
 */
public class VenueManagerAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;

    private List<VenueBean> venues;

    public VenueManagerAdapter(BaseActivity activity, List<VenueBean> venues){
        this.activity = activity;
        this.venues = venues;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Null list counts as empty.
        return venues == null ? 0 : venues.size();
    }

    @Override
    public Object getItem(int i) {
        return venues.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VenueManagerHolder holder = null;
        // Holder built once per inflated row and recovered from the tag later.
        if (view == null){
            view = inflater.inflate(R.layout.venue_manager_item, null);
            holder = new VenueManagerHolder(view);
            view.setTag(holder);
        }else{
            holder = (VenueManagerHolder)view.getTag();
        }

        holder.bind(i);

        return view;
    }

    protected class VenueManagerHolder {

        private ImageView image;
        private TextView nameView;

        private TextView addressView;
        private TextView priceView;

        private Bundle bundle;

        private MaterialRippleLayout layoutView;

        private VenueBean bean;

        public VenueManagerHolder(View view){
            image = (ImageView)view.findViewById(R.id.venue_manager_item_img);
            nameView = (TextView)view.findViewById(R.id.venue_manager_item_name);
            addressView = (TextView)view.findViewById(R.id.venue_manager_item_addr);
            priceView = (TextView)view.findViewById(R.id.venue_manager_item_price);

            layoutView = (MaterialRippleLayout)view.findViewById(R.id.venue_manager_item_layout);
        }

        /**
         * i is final so the listener can capture it; at click time the listener looks the venue up
         * again in venues, so it gets whatever then sits at index i.
         */
        public void bind(final int i){
            this.bean = venues.get(i);

            // The path's first character is dropped before it joins the server host, e.g. "/a.jpg"
            // adds "a.jpg"; an empty or null path adds nothing, and the default image covers
            // loading and errors.
            Picasso
                    .with(activity)
                    .load(Config.serverHost + (TextUtils.isEmpty(bean.getImg()) ? "" : bean.getImg().substring(1)))
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img)
                    .into(image);

            nameView.setText(bean.getTitle());
            // Address wrapped in corner brackets.
            addressView.setText("【" + bean.getAdress() + "】");
            // Concatenation turns the price into text whatever type getPrice returns.
            priceView.setText("" + bean.getPrice());

            // Replaced on every bind, so a recycled row opens its current venue.
            layoutView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // A fresh Bundle per click, so no extras carry over from an earlier click.
                    bundle = new Bundle();
                    bundle.putSerializable("bean", venues.get(i));
                    activity.openActivity(bundle, VenueReleaseActivity.class);
                }

            });
        }
    }
}
