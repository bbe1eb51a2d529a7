/*
 * Lists questionnaires. Each row shows an image, a title, a date range, a note and a status badge,
 * and tapping a row opens a detail screen. getView recycles rows through a QuestionnaireHolder
 * kept in the view tag. bind fills the holder from the bean at the given position and replaces the
 * row's click listener. That listener reads the holder's bean field when the tap happens, so it
 * acts on the item the row shows at that moment. The bean's type decides which screen opens.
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
import com.brarenor.activity.personal.YdjkzxQxActivity;
import com.brarenor.activity.personal.YdjkzxWenjuanInfoActivity;
import com.brarenor.bean.YdjkzxWenJuanBean;
import com.brarenor.configure.Config;
import com.brarenor.view.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QuestionnaireAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<YdjkzxWenJuanBean> items;
	private LayoutInflater inflater;

	public QuestionnaireAdapter(BaseActivity activity,
			List<YdjkzxWenJuanBean> items) {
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
		QuestionnaireHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ydjkzx_wenjuan_item, null);
			holder = new QuestionnaireHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (QuestionnaireHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	protected class QuestionnaireHolder {

		private ImageView tag;
		private ImageView icon;
		private TextView title;
		private TextView date;
		private TextView intro;
		private MaterialRippleLayout layout;
		private YdjkzxWenJuanBean bean;

		public QuestionnaireHolder(View convertView) {
			tag = (ImageView) convertView
					.findViewById(R.id.ydjkzx_wenjuan_item_tag);
			icon = (ImageView) convertView
					.findViewById(R.id.ydjkzx_wenjuan_item_icon);
			title = (TextView) convertView
					.findViewById(R.id.ydjkzx_wenjuan_item_title);
			date = (TextView) convertView
					.findViewById(R.id.ydjkzx_wenjuan_item_date);
			intro = (TextView) convertView
					.findViewById(R.id.ydjkzx_wenjuan_item_intro);
			layout = (MaterialRippleLayout) convertView
					.findViewById(R.id.ydjkzx_wenjuan_item_layout);
		}

		public void bind(int position) {

			bean = items.get(position);

			// An image starting with http loads directly. Any other value is appended to
			// Config.serverHost unchanged, and string concatenation turns a null image into the
			// text null after the host.
			if (bean.getImg() != null && bean.getImg().startsWith("http")) {
				Picasso.with(activity).load(bean.getImg())
						.placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
						.into(icon);
			} else {
				Picasso.with(activity)
						.load(Config.serverHost + bean.getImg())
						.placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
						.into(icon);
			}

			title.setText(bean.getMsg());
			// The start and end times are joined with a fixed separator string.
			date.setText(bean.getStime() + " 至 " + bean.getEtime());
			intro.setText(bean.getNote());

			// Statuses 1, 2 and 3 each get their own badge image. Status 0 and any other value get
			// the transparent colour. Every branch sets the background, so a recycled row never
			// keeps the previous item's badge.
			switch (bean.getStatus()) {
			case 0:
				tag.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(
						activity, R.color.all_alpha_color));
				break;
			case 1:
				tag.setBackgroundResource(R.mipmap.wj_status_doing);
				break;
			case 2:
				tag.setBackgroundResource(R.mipmap.wj_status_over);
				break;
			case 3:
				tag.setBackgroundResource(R.mipmap.wj_status_do);
				break;
			default:
				tag.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(
						activity, R.color.all_alpha_color));
				break;
			}

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					// Type 3 opens YdjkzxQxActivity with the id and title as extras. Every other
					// type passes the whole bean to YdjkzxWenjuanInfoActivity, so the bean must be
					// a type an Intent extra can hold.
					if (bean.getType() == 3) {
						intent = new Intent(activity, YdjkzxQxActivity.class);
						intent.putExtra("id", bean.getId());
						intent.putExtra("title", bean.getMsg());
					} else {
						intent = new Intent(activity,
								YdjkzxWenjuanInfoActivity.class);
						intent.putExtra("bean", bean);
					}

					// The launch goes through BaseActivity.startIntent, so any handling that
					// method adds applies here too.
					activity.startIntent(intent);
				}
			});
		}

	}

}
