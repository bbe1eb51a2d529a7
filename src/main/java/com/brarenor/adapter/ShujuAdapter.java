/*
 * Lists report entries, each with an image, a title and a date. Tapping a row opens a screen
 * chosen by the entry's is_tizhi value. getView recycles rows through a ShujuHolder stored in the
 * view tag. bind loads the image, sets the texts and replaces the click listener, which reads the
 * holder's current bean when the tap happens.
 */
package com.brarenor.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.personal.TrainTijianActivity;
import com.brarenor.activity.personal.YdjkzxBaogaoInfoActivity;
import com.brarenor.activity.personal.YdjkzxBaogaoTijianActivity;
import com.brarenor.bean.YdjkzxShujuBean;
import com.brarenor.configure.Config;
import com.brarenor.view.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShujuAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<YdjkzxShujuBean> items;
	private LayoutInflater inflater;

	public ShujuAdapter(BaseActivity activity, List<YdjkzxShujuBean> items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return items == null ? 0 : items.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ShujuHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ydjkzx_shuju_item, null);
			holder = new ShujuHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ShujuHolder) convertView.getTag();
		}

		holder.bind(position);

		return convertView;
	}

	protected class ShujuHolder {

		private ImageView image;
		private TextView title;
		private TextView date;
		private MaterialRippleLayout layout;
		private YdjkzxShujuBean bean;

		public ShujuHolder(View convertView) {
			image = (ImageView) convertView
					.findViewById(R.id.ydjkzx_shuju_item_img);
			title = (TextView) convertView
					.findViewById(R.id.ydjkzx_shuju_item_title);
			date = (TextView) convertView
					.findViewById(R.id.ydjkzx_shuju_item_time);
			layout = (MaterialRippleLayout) convertView
					.findViewById(R.id.ydjkzx_shuju_item_layout);
		}

		public void bind(int position) {

			bean = items.get(position);

			// An http value loads directly. Any other value is appended to Config.serverHost
			// unchanged, with no slash stripped.
			if (bean.getImg() != null && bean.getImg().startsWith("http")) {
				Picasso.with(activity).load(bean.getImg())
						.placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
						.into(image);
			} else {
				Picasso.with(activity)
						.load(Config.serverHost + bean.getImg())
						.placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
						.into(image);
			}
			title.setText(bean.getTitle());
			date.setText(bean.getDate());

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// "1" opens YdjkzxBaogaoTijianActivity with the w_id, and "2" opens
					// TrainTijianActivity with the id. Anything else, including null, passes the
					// whole bean to YdjkzxBaogaoInfoActivity. Calling equals on the literal means
					// a null is_tizhi falls through instead of throwing.
					if ("1".equals(bean.getIs_tizhi())) {
						
						intent.setClass(activity, YdjkzxBaogaoTijianActivity.class);
						intent.putExtra("w_id", bean.getW_id());
						
					} else if("2".equals(bean.getIs_tizhi())) {
						
						intent.setClass(activity, TrainTijianActivity.class);
						intent.putExtra("id", bean.getId());
						
					}else {
						
						intent.setClass(activity, YdjkzxBaogaoInfoActivity.class);
						intent.putExtra("bean", bean);
						
					}

					// The Intent's target class is set in every branch before launch, so the
					// launch always has a destination.
					activity.startIntent(intent);
				}
			});
		}

	}

}
