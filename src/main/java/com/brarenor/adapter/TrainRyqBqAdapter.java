/*
 * Lists TrainRyqBean entries as rows with an avatar, a name and a flow layout of badge labels,
 * each an icon followed by "x" and a count. Each holder builds its six label views and their icons
 * once; bindData clears the flow layout and adds back only the labels whose count is above zero,
 * in the fixed order J1 to J6. Reusing the same label views on every bind works because they are
 * removed before being added again, and a view can have only one parent. Avatars load from a full
 * URL or a path under Config.serverHost.
 */
package com.brarenor.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.TrainRyqBean;
import com.brarenor.configure.Config;
import com.brarenor.view.CircleImageView;
import com.brarenor.view.FlowLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TrainRyqBqAdapter extends BaseAdapter {

	private Activity activity;
	private List<TrainRyqBean> items;
	private LayoutInflater inflater;
	
	public TrainRyqBqAdapter(Activity activity, List<TrainRyqBean> items) {
		super();
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return (null == items) ? 0 : items.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		TrainRyqBqViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.train_ryq_bq_item, null);
			viewHolder = new TrainRyqBqViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (TrainRyqBqViewHolder) convertView.getTag();
		}
		viewHolder.bindData(position);
		return convertView;
	}

	protected class TrainRyqBqViewHolder{
		private TrainRyqBean bean;
		private CircleImageView headView;
		private TextView nameView;
		private FlowLayout labelLayout;
		
		/**
		 * Drawables are fetched per holder, so the bounds set below belong to this row's labels.
		 */
		private Drawable zjqyIcon;
		private Drawable zjssIcon;
		private Drawable tdzxIcon;
		private Drawable qlzxIcon;
		private Drawable ylzxIcon;
		private Drawable bxzxIcon;
		
		/**
		 * Created once per holder and reused across binds; bindData only changes their text and
		 * whether they are attached.
		 */
		private TextView zjqyView;
		private TextView zjssView;
		private TextView tdzxView;
		private TextView qlzxView;
		private TextView ylzxView;
		private TextView bxzxView;
		
		public TrainRyqBqViewHolder(View itemView) {
			super();
			headView = (CircleImageView) itemView.findViewById(R.id.train_ryq_bq_item_head);
			nameView = (TextView) itemView.findViewById(R.id.train_ryq_bq_item_name);
			labelLayout = (FlowLayout) itemView.findViewById(R.id.train_ryq_bq_item_jp);
			
			zjqyIcon = ContextCompat.getDrawable(activity,
					R.mipmap.train_ry_zjqy);
			zjssIcon = ContextCompat.getDrawable(activity,
					R.mipmap.train_ry_zjss);
			tdzxIcon = ContextCompat.getDrawable(activity,
					R.mipmap.train_ry_tdzx);
			qlzxIcon = ContextCompat.getDrawable(activity,
					R.mipmap.train_ry_qlzx);
			ylzxIcon = ContextCompat.getDrawable(activity,
					R.mipmap.train_ry_ylzx);
			bxzxIcon = ContextCompat.getDrawable(activity,
					R.mipmap.train_ry_bxzx);
			// Side length in pixels of each square icon, taken from the fenzhi_width dimension.
			int whidth = activity.getResources().getDimensionPixelOffset(
					R.dimen.fenzhi_width);
			// Bounds are required because setCompoundDrawables, unlike
			// setCompoundDrawablesWithIntrinsicBounds, draws each drawable at its existing bounds.
			zjqyIcon.setBounds(0, 0, whidth, whidth);
			zjssIcon.setBounds(0, 0, whidth, whidth);
			tdzxIcon.setBounds(0, 0, whidth, whidth);
			qlzxIcon.setBounds(0, 0, whidth, whidth);
			ylzxIcon.setBounds(0, 0, whidth, whidth);
			bxzxIcon.setBounds(0, 0, whidth, whidth);

			zjqyView = new TextView(activity);
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size from getDimensionPixelSize
			// is applied without being scaled a second time.
			zjqyView.setTextSize(0, activity.getResources()
					.getDimensionPixelSize(R.dimen.sp_14));
			zjqyView.setTextColor(ContextCompat.getColor(activity,
					R.color.context_text_color));
			zjqyView.setCompoundDrawables(zjqyIcon, null, null, null);
			zjqyView.setCompoundDrawablePadding(activity.getResources()
					.getDimensionPixelOffset(R.dimen.drawablePadding_5));
			// Centers the count text vertically beside the icon.
			zjqyView.setGravity(Gravity.CENTER_VERTICAL);

			// Same setup as zjqyView; the six blocks differ only in the icon.
			zjssView = new TextView(activity);
			zjssView.setTextSize(0, activity.getResources()
					.getDimensionPixelSize(R.dimen.sp_14));
			zjssView.setTextColor(ContextCompat.getColor(activity,
					R.color.context_text_color));
			zjssView.setCompoundDrawables(zjssIcon, null, null, null);
			zjssView.setCompoundDrawablePadding(activity.getResources()
					.getDimensionPixelOffset(R.dimen.drawablePadding_5));
			zjssView.setGravity(Gravity.CENTER_VERTICAL);
			
			tdzxView = new TextView(activity);
			tdzxView.setTextSize(0, activity.getResources()
					.getDimensionPixelSize(R.dimen.sp_14));
			tdzxView.setTextColor(ContextCompat.getColor(activity,
					R.color.context_text_color));
			tdzxView.setCompoundDrawables(tdzxIcon, null, null, null);
			tdzxView.setCompoundDrawablePadding(activity.getResources()
					.getDimensionPixelOffset(R.dimen.drawablePadding_5));
			tdzxView.setGravity(Gravity.CENTER_VERTICAL);
			
			qlzxView = new TextView(activity);
			qlzxView.setTextSize(0, activity.getResources()
					.getDimensionPixelSize(R.dimen.sp_14));
			qlzxView.setTextColor(ContextCompat.getColor(activity,
					R.color.context_text_color));
			qlzxView.setCompoundDrawables(qlzxIcon, null, null, null);
			qlzxView.setCompoundDrawablePadding(activity.getResources()
					.getDimensionPixelOffset(R.dimen.drawablePadding_5));
			qlzxView.setGravity(Gravity.CENTER_VERTICAL);
			
			ylzxView = new TextView(activity);
			ylzxView.setTextSize(0, activity.getResources()
					.getDimensionPixelSize(R.dimen.sp_14));
			ylzxView.setTextColor(ContextCompat.getColor(activity,
					R.color.context_text_color));
			ylzxView.setCompoundDrawables(ylzxIcon, null, null, null);
			ylzxView.setCompoundDrawablePadding(activity.getResources()
					.getDimensionPixelOffset(R.dimen.drawablePadding_5));
			ylzxView.setGravity(Gravity.CENTER_VERTICAL);
			
			bxzxView = new TextView(activity);
			bxzxView.setTextSize(0, activity.getResources()
					.getDimensionPixelSize(R.dimen.sp_14));
			bxzxView.setTextColor(ContextCompat.getColor(activity,
					R.color.context_text_color));
			bxzxView.setCompoundDrawables(bxzxIcon, null, null, null);
			bxzxView.setCompoundDrawablePadding(activity.getResources()
					.getDimensionPixelOffset(R.dimen.drawablePadding_5));
			bxzxView.setGravity(Gravity.CENTER_VERTICAL);
		}
		
		public void bindData(int position){
			bean = items.get(position);
			
			if (!TextUtils.isEmpty(bean.getPhoto()) && bean.getPhoto().startsWith("http")) {
				Picasso.with(activity).load(bean.getPhoto())
						.placeholder(R.mipmap.default_header_people)
						.error(R.mipmap.default_header_people)
						.into(headView);
			} else {
				Picasso.with(activity).load(Config.serverHost + bean.getPhoto())
						.placeholder(R.mipmap.default_header_people)
						.error(R.mipmap.default_header_people)
						.into(headView);
			}
			nameView.setText(bean.getCname());
			// Must come first: the reused label views would still be attached from the last bind,
			// and addView throws when a child already has a parent. It also drops the previous
			// row's labels.
			labelLayout.removeAllViews();
			// E.g. J1 3, J2 0 and J3 1 give the labels "x3" and "x1" with their icons; counts of
			// zero or below add nothing.
			if (bean.getJ1() > 0) {
				zjqyView.setText("x"+bean.getJ1());
				labelLayout.addView(zjqyView);
			}
			if (bean.getJ2() > 0) {
				zjssView.setText("x"+bean.getJ2());
				labelLayout.addView(zjssView);
			}
			if (bean.getJ3() > 0) {
				tdzxView.setText("x"+bean.getJ3());
				labelLayout.addView(tdzxView);
			}
			if (bean.getJ4() > 0) {
				qlzxView.setText("x"+bean.getJ4());
				labelLayout.addView(qlzxView);
			}
			if (bean.getJ5() > 0) {
				ylzxView.setText("x"+bean.getJ5());
				labelLayout.addView(ylzxView);
			}
			if (bean.getJ6() > 0) {
				bxzxView.setText("x"+bean.getJ6());
				labelLayout.addView(bxzxView);
			}
		}
	}
}
