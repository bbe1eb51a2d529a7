/*
 * Lists TrainRyqBean entries as rows with an avatar, name, date, message and a type icon, reusing
 * a holder cached in each recycled view's tag. bindData loads the avatar from a full URL or a
 * server path, formats the time as year-month-day and picks the icon from the entry type. Rows set
 * no click listeners.
 */
package com.brarenor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.TrainRyqBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TrainRyqBcAdapter extends BaseAdapter {

	private Activity activity;
	private List<TrainRyqBean> items;
	private LayoutInflater inflater;
	
	public TrainRyqBcAdapter(Activity activity, List<TrainRyqBean> items) {
		super();
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
		TrainRyqBcViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.train_ryq_bc_item, null);
			viewHolder = new TrainRyqBcViewHolder(convertView);
			// Kept in the tag so recycled views skip the findViewById lookups.
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (TrainRyqBcViewHolder) convertView.getTag();
		}
		viewHolder.bindData(position);
		return convertView;
	}

	protected class TrainRyqBcViewHolder{
		private TrainRyqBean bean;
		private CircleImageView headView;
		private ImageView typeImage;
		private TextView nameView;
		private TextView timeView;
		private TextView contentView;
		public TrainRyqBcViewHolder(View itemView) {
			super();
			headView = (CircleImageView) itemView.findViewById(R.id.train_ryq_bc_item_head);
			typeImage = (ImageView) itemView.findViewById(R.id.train_ryq_bc_item_img);
			nameView = (TextView) itemView.findViewById(R.id.train_ryq_bc_item_name);
			timeView = (TextView) itemView.findViewById(R.id.train_ryq_bc_item_time);
			contentView = (TextView) itemView.findViewById(R.id.train_ryq_bc_item_content);
		}
		
		public void bindData(int position){
			bean = items.get(position);

			// A photo starting with "http" is loaded as given; anything else, including an empty
			// value, is treated as a path under Config.serverHost.
			if (!TextUtils.isEmpty(bean.getPhoto()) && bean.getPhoto().startsWith("http")) {
				// Placeholder and error both use the default head image, so a failed load still
				// shows an avatar.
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
			// The raw time value is formatted by DateUtils with the pattern yyyy-MM-dd.
			timeView.setText(DateUtils.formatTimestampString("yyyy-MM-dd", bean.getTime()));
			contentView.setText(bean.getMsg());
			// Types 1 to 6 each map to one icon. Any other type clears typeImage.
			switch (bean.getType()) {
			case 1:
				typeImage.setImageResource(R.mipmap.train_ry_zjqy);
				break;
			case 2:
				typeImage.setImageResource(R.mipmap.train_ry_zjss);
				break;
			case 3:
				typeImage.setImageResource(R.mipmap.train_ry_tdzx);
				break;
			case 4:
				typeImage.setImageResource(R.mipmap.train_ry_qlzx);
				break;
			case 5:
				typeImage.setImageResource(R.mipmap.train_ry_ylzx);
				break;
			case 6:
				typeImage.setImageResource(R.mipmap.train_ry_bxzx);
				break;
			// Clearing matters because views are recycled: without it an unknown type would keep
			// the icon of the row the view showed before.
			default:
				typeImage.setImageDrawable(null);
				break;
			}
		}
	}
}
