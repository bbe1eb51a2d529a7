/*
 * Shows one row per measured item with its name, unit, value, normal-range text and a horizontal
 * bar. The bar's length and colour place the value against that range. The constructor turns
 * dimension resources into three pixel widths once. Each bind maps the value onto those widths
 * piecewise, with a green bar inside the range and the titlebg shape outside it. Rows are recycled
 * through a holder kept in the view tag, and bind resets both the bar's background and its size so
 * no earlier row's bar remains.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.RtcfxqBean;

import java.util.List;

public class RtcfxqAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<RtcfxqBean> items;

	private LinearLayout.LayoutParams barLayoutParams;

	/**
	 * barBaseWidth (B) is the bar length at the range minimum, barExtraWidth (E) is the length
	 * added across the range, and barMaxWidth (M) is the most that may be added past the maximum.
	 */
	private int barBaseWidth;

	private int barExtraWidth;

	private int barMaxWidth;

	public RtcfxqAdapter(Context context, List<RtcfxqBean> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		
		barBaseWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.rtcfxq_di) - this.context.getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5);
		barExtraWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.rtcfxq_zc);
		barMaxWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.rtcfxq_gao) - this.context.getResources().getDimensionPixelOffset(R.dimen.drawablePadding_3) - this.context.getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5) - this.context.getResources().getDimensionPixelOffset(R.dimen.fenzhi_width);
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RtcfxqItemHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.rtcfxq_item, null);
			holder = new RtcfxqItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RtcfxqItemHolder) convertView.getTag();
		}

		holder.bind(position);

		return convertView;
	}

	protected class RtcfxqItemHolder {

		private RtcfxqBean bean;

		private TextView unitView;

		private TextView nameView;
		
		private TextView szView;
		
		private TextView barView;
		
		private TextView zcfwView;
		
		private double zcMin;
		
		private double zcMax;

		public RtcfxqItemHolder(View convertView) {
			unitView = (TextView) convertView.findViewById(R.id.rtcfxq_item_unit);
			nameView = (TextView) convertView.findViewById(R.id.rtcfxq_item_name);
			szView = (TextView) convertView.findViewById(R.id.rtcfxq_item_sz);
			barView = (TextView) convertView.findViewById(R.id.rtcfxq_item_bg);
			zcfwView = (TextView) convertView.findViewById(R.id.rtcfxq_item_zcfw);
		}

		public void bind(int position) {
			this.bean = items.get(position);
			
			nameView.setText(bean.getName());
			unitView.setText(bean.getUnit());
			// The range text joins the raw strings with a dash, so a null bound appears as the
			// text "null".
			zcfwView.setText(bean.getZc_min() + "-" + bean.getZc_max());
			szView.setText(bean.getSz());
			
			//setBarWidth
			if (!TextUtils.isEmpty(bean.getZc_max())) {
				zcMax = Double.valueOf(bean.getZc_max());
				zcMin = Double.valueOf(TextUtils.isEmpty(bean.getZc_min()) ? "0" : bean.getZc_min());
				double sz = Double.valueOf(TextUtils.isEmpty(bean.getSz()) ? "0" : bean.getSz());
				
				int barWidth = 0;
				// Above the range, the width grows at (E+B)/max pixels per unit, which meets the
				// in-range formula exactly at sz equal to max, and is capped at B+M+E. With B=100,
				// E=60, max=20 and sz=25 the width is 200.
				if (sz > zcMax) {
					barWidth = (int)(sz * ((((double)(barExtraWidth + barBaseWidth)) / zcMax)));
					if (barWidth > (barBaseWidth + barMaxWidth + barExtraWidth)) {
						barWidth = barBaseWidth + barMaxWidth + barExtraWidth;
					}
					barView.setBackgroundResource(R.drawable.shape_titlebg_radius3);
				} else if (sz < zcMin) {
					barWidth = (int)(sz * barBaseWidth / zcMin);
					barView.setBackgroundResource(R.drawable.shape_titlebg_radius3);
				} else {
					// Inside the range, the value is placed linearly between B and B+E; with
					// min=10, max=20 and sz=15 the width is 100+6*5=130. When min equals max, the
					// product is NaN, which casts to 0 and leaves the width at B.
					barWidth = barBaseWidth + (int)(((double)barExtraWidth / (zcMax - zcMin)) * (sz - zcMin));
					barView.setBackgroundResource(R.drawable.shape_green_radius3);
				}
				
				// Every row's bar has the same fixed height. A new params object is made on each
				// bind, and barLayoutParams only holds the latest one.
				barLayoutParams = new LinearLayout.LayoutParams(barWidth, context.getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8));
				barView.setLayoutParams(barLayoutParams);
			} else {
				barView.setBackgroundResource(0);
				barLayoutParams = new LinearLayout.LayoutParams(0, context.getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8));
				barView.setLayoutParams(barLayoutParams);
			}
		}
	}
}
