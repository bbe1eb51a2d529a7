/*
 * Lists TrainJcsjBean items as cards showing an image, title, comment and praise counts, time and
 * text. The constructor computes one image size from the screen width and shares its layout params
 * across every row. Tapping a card opens TrainJcsjInfoActivity with the bound bean and position;
 * tapping the praise count posts a message with what 2, arg1 the position and the bean as obj to
 * the supplied handler.
 */
package com.brarenor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.activity.home.TrainJcsjInfoActivity;
import com.brarenor.bean.TrainJcsjBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.ScreenUtils;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.MaterialRippleLayout;
import com.brarenor.view.RadiusImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TrainJcsjAdapter extends BaseAdapter {

	private Activity activity;
	private List<TrainJcsjBean> beans;
	private LayoutInflater inflater;
	
	private int itemWidth = 0;
	private LinearLayout.LayoutParams itemLayoutParams; 
	private Handler handler;
	
	public TrainJcsjAdapter(Activity activity,
			List<TrainJcsjBean> beans, Handler handler) {
		super();
		this.activity = activity;
		this.beans = beans;
		this.inflater = LayoutInflater.from(this.activity);
		this.handler = handler;
		
		// Screen width less twice the padding dimension, e.g. 1080 - 2 x 24 = 1032 pixels.
		itemWidth = ScreenUtils.getScreenWidth(this.activity) - this.activity.getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8) * 2 ;
		if (itemWidth > 0) {
			// Height is 5/9 of the width with integer division: 1032 * 5 / 9 = 573. When itemWidth
			// is not positive the params stay null.
			itemLayoutParams = new LinearLayout.LayoutParams(itemWidth,itemWidth * 5 / 9);
		}
	}

	@Override
	public int getCount() {
		return (null == beans) ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TrainJcsjViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.train_jcsj_item, null);
			viewHolder = new TrainJcsjViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (TrainJcsjViewHolder) convertView.getTag();
		}
		viewHolder.bindData(position);
		return convertView;
	}

	protected class TrainJcsjViewHolder{
		private TrainJcsjBean bean;
		/**
		 * Set by bindData so both listeners report the row now shown in this recycled view.
		 */
		private int position;
		private RadiusImageView headImage;
		private TextView titleView;
		private TextView commentNumView;
		private TextView praiseNumView;
		private TextView timeView;
		private TextView contentView;
		private MaterialRippleLayout itemLayout;
		public TrainJcsjViewHolder(View itemView) {
			super();
			headImage = (RadiusImageView) itemView.findViewById(R.id.train_jcsj_item_img);
			titleView = (TextView) itemView.findViewById(R.id.train_jcsj_item_title);
			commentNumView = (TextView) itemView.findViewById(R.id.train_jcsj_item_comment_num);
			praiseNumView = (TextView) itemView.findViewById(R.id.train_jcsj_item_praise_num);
			timeView = (TextView) itemView.findViewById(R.id.train_jcsj_item_time);
			contentView = (TextView) itemView.findViewById(R.id.train_jcsj_item_content);
			itemLayout = (MaterialRippleLayout) itemView.findViewById(R.id.train_jcsj_item_layout);
			
			// All rows share one LayoutParams object, so the image has the same size on every
			// card.
			headImage.setLayoutParams(itemLayoutParams);
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TrainJcsjInfoActivity.class);
					// Passing the bean as an extra requires TrainJcsjBean to be a type putExtra
					// accepts, such as Serializable or Parcelable.
					intent.putExtra("bean", bean);
					intent.putExtra("position", position);
					
					activity.startActivity(intent);
				}
			});
			
			praiseNumView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(2, position, 0, bean).sendToTarget();
				}
			});
		}
		
		public void bindData(int position){
			bean = beans.get(position);
			this.position = position;
			
			// The image path is always prefixed with the server host and loaded with no
			// transformation; the view's layout params fix its size.
			Picasso.with(activity).load(Config.serverHost+bean.getImg()).placeholder(R.mipmap.default_img)
				.error(R.mipmap.default_img)
				.into(headImage);
			
			titleView.setText(bean.getTitle());
			// The empty-string prefix selects the CharSequence overload; an int passed directly
			// would be read as a string resource id.
			commentNumView.setText(""+bean.getPl_num());
			praiseNumView.setText(""+bean.getZan());
			timeView.setText(DateUtils.formatTimestamp("MM月dd日 HH:mm", bean.getAddtime()));
			contentView.setText(bean.getMsg());
		}
	}
}
