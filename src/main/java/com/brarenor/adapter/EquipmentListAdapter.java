/*
 * Binds a list of equipment beans to equipment_item rows, reusing each recycled row's holder
 * through the view tag. When a row is bound, the holder loads the image from the server host,
 * turns the bean's comma-separated sport ids into names through the shared venue sport list, fills
 * in the price texts and badges, and attaches click handlers. The handlers on the whole row and on
 * the book button do the same thing: each opens EquipmentDescNewActivity with the bean passed as a
 * Serializable extra named "bean".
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
import com.brarenor.activity.home.EquipmentDescNewActivity;
import com.brarenor.bean.EquipmentBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.view.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class EquipmentListAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<EquipmentBean> equipments;
    private LayoutInflater inflater;

    public EquipmentListAdapter(BaseActivity activity, List<EquipmentBean> equipments) {
        this.activity = activity;
        this.equipments = equipments;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of throwing.
        return equipments == null ? 0 : equipments.size();
    }

    @Override
    public Object getItem(int position) {
        return equipments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is inflated and has its views looked up only once; recycled rows get their
        // holder back from the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.equipment_item, null);
            EquipmentViewHolder viewHolder = new EquipmentViewHolder(convertView);

            convertView.setTag(viewHolder);
        }
        EquipmentViewHolder viewHolder = (EquipmentViewHolder) convertView.getTag();

        viewHolder.bind(position);
        return convertView;
    }

    protected class EquipmentViewHolder {

        private ImageView imageView;
        private TextView nameView;
        private TextView typeView;
        private TextView codeView;
        private TextView priceView;
        private TextView oldPriceView;
        private TextView priceHintView;
        private TextView peiView, view24, bookView;
        private MaterialRippleLayout rippleLayout;

        private EquipmentBean equipment;
        /**
         * Rebuilt from scratch on every bind, because the holder and this field are reused when
         * the row is recycled.
         */
        private String typeNames;

        public EquipmentViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.equipment_item_img);
            nameView = (TextView) convertView.findViewById(R.id.equipment_item_name);
            typeView = (TextView) convertView.findViewById(R.id.equipment_item_type);
            codeView = (TextView) convertView.findViewById(R.id.equipment_item_hh);
            priceView = (TextView) convertView.findViewById(R.id.equipment_item_price);
            oldPriceView = (TextView) convertView.findViewById(R.id.equipment_item_old_price);
            priceHintView = (TextView) convertView.findViewById(R.id.equipment_item_price_hint);
            peiView = (TextView) convertView.findViewById(R.id.equipment_item_10);
            view24 = (TextView) convertView.findViewById(R.id.equipment_item_24);
            bookView = (TextView) convertView.findViewById(R.id.equipment_item_book);
            rippleLayout = (MaterialRippleLayout) convertView.findViewById(R.id.equipment_item_layout);
        }

        public void bind(final int position) {
            equipment = equipments.get(position);
            // The image path has its first character dropped before the server host is prepended.
            // For example, "/pic/a.jpg" becomes serverHost + "pic/a.jpg". An empty path loads the
            // bare host, with default_img used as both the placeholder and the error image.
            Picasso.with(activity)
                    .load(Config.serverHost + (TextUtils.isEmpty(equipment.getImg()) ? "" : equipment.getImg().substring(1)))
                    .placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(imageView);

            nameView.setText(equipment.getTitle());
            // Reset here because the holder survives recycling and would otherwise keep the
            // previous row's names.
            typeNames = "";
            if (!TextUtils.isEmpty(equipment.getType())) {
                // Map the comma separated sport ids to their display names
                String[] typeIds = equipment.getType().split(",");
                // Each id is compared with every venue sport, and every match adds its name
                // followed by a comma. Ids with no match are skipped, and an id listed twice adds
                // its name twice.
                for (String typeId : typeIds) {
                    for (VenueSportBean bean : NormalData.getVenueSports()) {
                        if (bean.getId().equals(typeId)) {
                            typeNames += bean.getName() + ",";
                        }
                    }
                }
            }
            // The trailing comma is removed. For example, ids "1,3" that match sports A and B
            // build "A,B," and display as type + "A,B". If nothing matched, only the label is
            // shown.
            typeView.setText(activity.getResources().getString(R.string.type)
                    + (typeNames.length() > 0 ? typeNames.substring(0, typeNames.length() - 1) : typeNames));
            codeView.setText(activity.getResources().getString(R.string.hh) + equipment.getCode());
            priceView.setText(equipment.getPrice() + "");
            oldPriceView.setText(equipment.getY_price() + "");
            // The original price is drawn with a strike-through, next to the current price.
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // A d_price of 0 hides the hint with INVISIBLE rather than GONE, so the row layout
            // keeps the same height and spacing.
            if (equipment.getD_price() == 0) {
                priceHintView.setVisibility(View.INVISIBLE);
            } else {
                priceHintView.setVisibility(View.VISIBLE);
                // Fills the gold_price format string with the gold amount and then d_price, in
                // that order.
                priceHintView.setText(String.format(
                        activity.getResources().getString(R.string.gold_price),
                        equipment.getGold(),
                        equipment.getD_price()
                ));
            }
            // Only a value of exactly 1 shows the badge; every other value removes it from the
            // layout.
            if (equipment.getIs_pei() == 1) {
                peiView.setVisibility(View.VISIBLE);
            } else {
                peiView.setVisibility(View.GONE);
            }
            if (equipment.getIs_24() == 1) {
                view24.setVisibility(View.VISIBLE);
            } else {
                view24.setVisibility(View.GONE);
            }
            // New listeners are attached on every bind. Each one captures the position it was
            // bound with, so a recycled row opens the item it currently shows.
            rippleLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, EquipmentDescNewActivity.class);
                    // Reads the list at click time, so the bean must still be at that index when
                    // the click happens.
                    intent.putExtra("bean", (Serializable) equipments.get(position));
                    activity.startIntent(intent);
                }
            });
            bookView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, EquipmentDescNewActivity.class);
                    intent.putExtra("bean", (Serializable) equipments.get(position));
                    activity.startIntent(intent);
                }
            });
        }
    }
}
