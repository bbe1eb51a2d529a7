/*
 * Shows the user's equipment orders as list rows with image, date, order number, sport types,
 * prices, optional badges and a share button. getView recycles rows through an EquipmentViewHolder
 * kept in the view tag and calls bind for every position, so bind must set or reset every field it
 * uses. Sport type names come from matching the bean's comma-separated ids against
 * NormalData.getVenueSports(). Sharing reuses one ShareDialog per holder, filled from the row's
 * current equipment.
 */
package com.brarenor.adapter;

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
import com.brarenor.bean.EquipmentBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.MaterialRippleLayout;
import com.brarenor.view.ShareDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EquipmentAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<EquipmentBean> equipmentList;
	private LayoutInflater inflater;

	public EquipmentAdapter(BaseActivity activity,
			List<EquipmentBean> equipmentList) {
		super();
		this.activity = activity;
		this.equipmentList = equipmentList;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return null == equipmentList ? 0 : equipmentList.size();
	}

	@Override
	public Object getItem(int position) {
		return equipmentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EquipmentViewHolder viewHolder = null;
		// A new row inflates the layout and keeps its holder in the tag; a recycled row takes the
		// holder back, so the views are looked up only once.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.my_equipment_item, null);
			viewHolder = new EquipmentViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (EquipmentViewHolder) convertView.getTag();
		}
		// bind runs on every call, so a recycled row is refilled with the data for its new
		// position.
		viewHolder.bind(position);
		return convertView;
	}

	protected class EquipmentViewHolder {
		private EquipmentBean equipment;
		private ShareDialog shareDialog;
		private String typeText;
		private ImageView imageView;
		private TextView nameView;
		private TextView typeView;
		private TextView hhView;
		private TextView priceView;
		private TextView oldPriceView;
		private TextView priceHintView;
		private TextView tenMinuteView;
		private TextView day24View;
		private TextView shareView;
		private TextView timeView;
		private TextView orderNoView;
		private MaterialRippleLayout rippleLayout;

		public EquipmentViewHolder(View view) {
			super();
			imageView = (ImageView) view.findViewById(R.id.my_equipment_item_img);
			nameView = (TextView) view.findViewById(R.id.my_equipment_item_name);
			typeView = (TextView) view.findViewById(R.id.my_equipment_item_type);
			hhView = (TextView) view.findViewById(R.id.my_equipment_item_hh);
			priceView = (TextView) view.findViewById(R.id.my_equipment_item_price);
			oldPriceView = (TextView) view.findViewById(R.id.my_equipment_item_old_price);
			priceHintView = (TextView) view.findViewById(R.id.my_equipment_item_price_hint);
			tenMinuteView = (TextView) view.findViewById(R.id.my_equipment_item_10);
			day24View = (TextView) view.findViewById(R.id.my_equipment_item_24);
			shareView = (TextView) view.findViewById(R.id.my_equipment_item_share);
			rippleLayout = (MaterialRippleLayout) view.findViewById(R.id.my_equipment_item_layout);
			timeView = (TextView) view.findViewById(R.id.my_equipment_item_time);
			orderNoView = (TextView) view.findViewById(R.id.my_equipment_item_orderno);
		}

		public void bind(int position) {
			equipment = equipmentList.get(position);
			// The first character of the image path is always dropped before the path is appended
			// to the server host: "/up/a.jpg" becomes host + "up/a.jpg". An empty path requests
			// the bare host. The default image stands in while loading and on failure.
			Picasso.with(activity).load(Config.serverHost + (TextUtils.isEmpty(equipment.getImg()) ? "" : equipment.getImg().substring(1))).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(imageView);
			timeView.setText(DateUtils.formatTimestamp("yyyy-MM-dd", equipment.getAddtime()));
			orderNoView.setText("订单号：" + equipment.getOrder_id());
			nameView.setText(equipment.getTitle());
			// Reset on every bind, so a recycled holder does not append to the previous row's
			// names.
			typeText = "";
			// the type field holds comma separated sport ids
			if (!TextUtils.isEmpty(equipment.getType())) {
				// Example: type "2,5", where sports 2 and 5 both exist, gives "name2,name5,". Each
				// id is checked against every sport, and ids with no match add nothing.
				String[] types = equipment.getType().split(",");
				for (String t : types) {
					for (VenueSportBean s : NormalData.getVenueSports()) {
						if (s.getId().equals(t))
							typeText += s.getName() + ",";
					}
				}
			}
			// Drops the trailing comma when any name matched, so "A,B," becomes "A,B"; when none
			// matched, only the type label is shown.
			typeView.setText(activity.getResources().getString(R.string.type)
					+ (typeText.length() > 0 ? typeText.substring(0,
					typeText.length() - 1) : typeText));
			hhView.setText(activity.getResources().getString(R.string.hh) + equipment.getCode());
			priceView.setText(equipment.getPrice() + "");
			oldPriceView.setText(equipment.getY_price() + "");
			// Draws the original price struck through.
			oldPriceView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			// A zero discount price hides the hint with INVISIBLE, which keeps its space in the
			// layout; otherwise the gold_price string is filled with s_gold, then s_d_price.
			if (0 == equipment.getS_d_price()) {
				priceHintView.setVisibility(View.INVISIBLE);
			} else {
				priceHintView.setVisibility(View.VISIBLE);
				priceHintView.setText(String.format(activity.getResources().getString(R.string.gold_price), equipment.getS_gold(), equipment.getS_d_price()));
			}
			// Each badge shows only when its flag is exactly 1 and uses GONE otherwise, freeing
			// its space; the share text reads these states later.
			if (1 == equipment.getIs_pei()) {
				tenMinuteView.setVisibility(View.VISIBLE);
			} else {
				tenMinuteView.setVisibility(View.GONE);
			}
			if (1 == equipment.getIs_24()) {
				day24View.setVisibility(View.VISIBLE);
			} else {
				day24View.setVisibility(View.GONE);
			}

			rippleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			shareView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Built once per holder on first click; the content is set on every click, so a
					// recycled row shares the equipment it shows now. isShown() reads the badges'
					// current visibility, so the text names only the shown ones.
					if (null == shareDialog) {
						shareDialog = new ShareDialog(activity);
					}
					// Example: title T, price 99 and only the 24-hour badge shown give
					// "T只要99元,二十四小时到货,还等什么，赶紧订购吧".
					String desc = equipment.getTitle() + "只要" + equipment.getPrice() + "元," + (tenMinuteView.isShown() ? "假一赔十 ," : "") + (day24View.isShown() ? "二十四小时到货," : "") + "还等什么，赶紧订购吧";
					// The shared image URL follows the same first-character rule as the row image.
					shareDialog.setShareContent("我的装备", desc, "", Config.serverHost + (TextUtils.isEmpty(equipment.getImg()) ? "" : equipment.getImg().substring(1)), 1);
					shareDialog.show();
				}
			});
		}
	}
}
