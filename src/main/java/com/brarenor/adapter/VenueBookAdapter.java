/*
 * Shows bookable venues from VenueBean entries, one venue_book_item row each, with row views
 * reused through a VenueBookHolder kept in the tag. bind loads the venue image and writes name,
 * distance, bracketed address, price, struck-through store price, score and an optional note. The
 * button is labelled with one of two strings depending on getIs_ding, but in both cases it opens
 * VenueDescActivity with the whole bean as the "bean" extra, started through the BaseActivity's
 * startIntent.
 */
package com.brarenor.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.home.VenueDescActivity;
import com.brarenor.bean.VenueBean;
import com.brarenor.configure.Config;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 场地预定的适配器
 */
public class VenueBookAdapter extends BaseAdapter {

    /**
     * Typed as BaseActivity because the button click calls its startIntent.
     */
    private BaseActivity activity;
    private LayoutInflater inflater;

    private List<VenueBean> venues;

    public VenueBookAdapter(BaseActivity activity, List<VenueBean> venues){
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
        // No null check here; the list must exist when rows are asked for.
        return venues.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is parsed from the bean's string id; a null or non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(venues.get(i).getId());
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VenueBookHolder holder = null;
        // Holder created once per inflated row and reused from the tag afterwards.
        if (view == null){
            view = inflater.inflate(R.layout.venue_book_item, null);
            holder = new VenueBookHolder(view);
            view.setTag(holder);
        }else{
            holder = (VenueBookHolder)view.getTag();
        }

        // Runs for every row shown, recycled or new.
        holder.bind(i);

        return view;
    }

    protected class VenueBookHolder {

        private ImageView image;
        private TextView nameView;
        private TextView distanceView;
        private TextView addressView;

        private TextView priceView;
        private TextView marketPriceView;

        private TextView bookButton;

        private TextView appraiseView;
        private TextView noteView;

        /**
         * Reassigned by each bind; the listener reads it when clicked.
         */
        private VenueBean bean;

        public VenueBookHolder(View view){
            image = (ImageView)view.findViewById(R.id.venue_book_item_img);
            nameView = (TextView)view.findViewById(R.id.venue_book_item_name);
            distanceView = (TextView)view.findViewById(R.id.venue_book_item_distance);
            addressView = (TextView)view.findViewById(R.id.venue_book_item_addr);

            priceView = (TextView)view.findViewById(R.id.venue_book_item_price);
            marketPriceView = (TextView)view.findViewById(R.id.venue_book_item_md_price);

            bookButton = (TextView)view.findViewById(R.id.venue_book_item_book);

            appraiseView = (TextView)view.findViewById(R.id.venue_book_item_appraise);

            noteView = (TextView)view.findViewById(R.id.venue_book_item_note);

            // Done once per row view, since the paint stays with the TextView through later binds.
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        }

        public void bind(int i){
            this.bean = venues.get(i);

            // The first character of the image path is dropped before it is appended to the server
            // host, e.g. a path "/a.jpg" adds "a.jpg"; an empty or null path adds nothing, and the
            // default image covers loading and errors.
            Picasso
                    .with(activity)
                    .load(Config.serverHost + (TextUtils.isEmpty(bean.getImg()) ? "" : bean.getImg().substring(1)))
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img)
                    .into(image);

            nameView.setText(bean.getTitle());
            // Distance shown exactly as the bean supplies it.
            distanceView.setText(bean.getGongli());
            addressView.setText("【" + bean.getAdress() + "】");

            // Concatenating with an empty string makes the price a String, so setText takes it as
            // text whatever type getPrice returns.
            priceView.setText("" + bean.getPrice());
            marketPriceView.setText("门店价：" + bean.getMd_price());

            // Score followed by the unit character for points.
            appraiseView.setText(bean.getFen() + "分");

            // Visibility is set in both branches because a recycled row may still have the note
            // hidden or shown.
            if (TextUtils.isEmpty(bean.getNote())) {
                noteView.setVisibility(View.GONE);
            } else {
                noteView.setVisibility(View.VISIBLE);
                noteView.setText(bean.getNote());
            }

            // Only the label depends on this flag: 1 gets the book string, any other value the
            // desc string.
            if (bean.getIs_ding() == 1) {
                bookButton.setText(activity.getResources().getString(R.string.book));
            } else {
                bookButton.setText(activity.getResources().getString(R.string.desc));
            }

            // A new listener replaces the one from the row's previous use on every bind.
            bookButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    //转场馆详情
                    Intent intent = new Intent(activity, VenueDescActivity.class);
                    intent.putExtra("bean", bean);
                    activity.startIntent(intent);
                }

            });

        }
    }
}
