/*
 * Binds followed users to rows showing an avatar, a nickname and a member level, each with a
 * cancel control. The adapter never edits the list itself. A cancel tap only posts a message with
 * the row position to the handler given at construction, which owns the reaction. Rows are
 * recycled through a holder kept in the view tag, and each bind rewrites every field and the
 * listener.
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

/**
 * 关注适配器
 */
public class AttentionAdapter extends BaseAdapter {

	private Context context;
	private List<AttentionBean> attentions;
	private LayoutInflater inflater;
	/**
	 * Receives message what 8, with arg1 set to the tapped row position and arg2 set to 0.
	 */
	private Handler handler;

	public AttentionAdapter(Context context, List<AttentionBean> attentions,
			Handler handler) {
		this.context = context;
		this.attentions = attentions;
		inflater = LayoutInflater.from(this.context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return null == attentions ? 0 : attentions.size();
	}

	@Override
	public Object getItem(int position) {
		return attentions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.my_attention_item, null);
			holder = new AttentionHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AttentionHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	protected class AttentionHolder {

		private CircleImageView headerView;
		private TextView nameView;// 昵称
		private TextView levelView;// 等级
		private TextView cancelView;// 取消关注
		/**
		 * Bean of the latest bind, replaced whenever the recycled row is rebound.
		 */
		private AttentionBean attention;

		public AttentionHolder(View view) {
			headerView = (CircleImageView) view
					.findViewById(R.id.my_attention_item_header);
			nameView = (TextView) view.findViewById(R.id.my_attention_item_name);
			levelView = (TextView) view
					.findViewById(R.id.my_attention_item_level);
			cancelView = (TextView) view
					.findViewById(R.id.my_attention_item_cancel);
		}

		public void bind(final int position) {
			attention = attentions.get(position);
			// With no photo, only the server host is requested; the default image serves as
			// placeholder and also stays if that load fails.
			if (!TextUtils.isEmpty(attention.getPhoto())) {
				// Values starting with "http" load as they are. Other paths lose their first
				// character before being appended to Config.serverHost, e.g. "/a.jpg" becomes
				// serverHost + "a.jpg".
				if (attention.getPhoto().startsWith("http")) {// 注册或其他平台头像
					Picasso.with(context).load(attention.getPhoto())
							.placeholder(R.mipmap.default_img)
							.error(R.mipmap.default_img)
							.into(headerView);
				} else
					Picasso.with(context)
							.load(Config.serverHost
									+ (TextUtils.isEmpty(attention.getPhoto()) ? "" : attention
											.getPhoto().substring(1)))
							.placeholder(R.mipmap.default_img)
							.error(R.mipmap.default_img)
							.into(headerView);
			} else
				Picasso.with(context).load(Config.serverHost + "")
						.placeholder(R.mipmap.default_img)
						.error(R.mipmap.default_img)
						.into(headerView);
			// 昵称
			nameView.setText(String.format(context.getResources().getString(R.string.nickname), attention.getCname()));
			// The member_level string is followed directly by the grade value, with no separator
			// added.
			levelView.setText(context.getResources().getString(R.string.member_level) + attention.getDengji());
			// 取消关注单击事件
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is captured when bind runs. A recycled row gets a new listener
					// on each bind, so the message always names the entry the row currently shows.
					handler.obtainMessage(8, position, 0).sendToTarget();
				}
			});
		}
	}

}
