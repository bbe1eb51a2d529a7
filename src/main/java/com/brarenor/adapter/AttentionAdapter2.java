/*
 * Fills a list with one row per AttentionBean, showing an avatar, a formatted nickname and a
 * member-level line. getView reuses the AttentionHolder stored in a recycled row's tag, or
 * inflates the row layout and stores a new holder there. bind then reads the bean at that position
 * from the list. The constructor keeps the list reference it is given, so later changes to that
 * list appear once the list is redrawn.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.AttentionBean;
import com.brarenor.configure.Config;
import com.brarenor.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AttentionAdapter2 extends BaseAdapter {

	private Context context;
	private List<AttentionBean> attentions;
	private LayoutInflater inflater;
	private Handler handler;

	public AttentionAdapter2(Context context, List<AttentionBean> attentions,
			Handler handler) {
		this.context = context;
		this.attentions = attentions;
		this.inflater = LayoutInflater.from(this.context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return this.attentions == null ? 0 : this.attentions.size();
	}

	@Override
	public Object getItem(int position) {
		return this.attentions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.attention_me_item, null);
			holder = new AttentionHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AttentionHolder) convertView.getTag();
		}

		holder.bind(position);

		return convertView;
	}

	protected class AttentionHolder {

		private CircleImageView header;
		private TextView name;
		private TextView level;
		/**
		 * The holder keeps the bean it last bound, so a recycled row always refers to the position
		 * it currently shows.
		 */
		private AttentionBean attention;

		public AttentionHolder(View convertView) {
			header = (CircleImageView) convertView
					.findViewById(R.id.attention_me_item_header);
			name = (TextView) convertView
					.findViewById(R.id.attention_me_item_name);
			level = (TextView) convertView
					.findViewById(R.id.attention_me_item_level);
		}

		public void bind(int position) {

			attention = attentions.get(position);

			// A photo starting with http is loaded as given. Any other value is treated as a
			// server path: its first character is dropped and the rest is appended to
			// Config.serverHost, so "/img/a.png" becomes serverHost + "img/a.png". An empty photo
			// loads serverHost alone. The default image shows while loading and on failure.
			if (!TextUtils.isEmpty(attention.getPhoto())
					&& attention.getPhoto().startsWith("http")) {
				Picasso.with(context).load(attention.getPhoto())
						.placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
						.into(header);
			} else {
				Picasso.with(context)
						.load(Config.serverHost
								+ (TextUtils.isEmpty(attention.getPhoto()) ? ""
										: attention.getPhoto().substring(1)))
						.placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
						.into(header);
			}

			// The nickname string resource is used as a format pattern, with the name as its only
			// argument.
			name.setText(String.format(context.getResources().getString(
					R.string.nickname), attention.getCname()));

			// The level value is appended directly after the label text, with no separator added.
			level.setText(context.getResources().getString(
					R.string.member_level)
					+ attention.getDengji());
		}

	}

}
