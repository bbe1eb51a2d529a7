/*
 * Shows new comments on the user's circle posts: each row has the commenter's avatar, name,
 * comment text and time, plus the post it belongs to, shown as its text or, if it has none, its
 * first picture. getView reuses rows through a holder kept in the view tag and bind repaints each
 * widget for the current message. There are no click listeners, so rows only display data.
 */
package com.brarenor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.CircleNewMessageBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的朋友圈-新的评论列表适配器
 * 
 */
public class MyCircleNewCommentAdapter extends BaseAdapter {

	private BaseActivity activity;
	private LayoutInflater inflater;
	private List<CircleNewMessageBean> messages;

	public MyCircleNewCommentAdapter(BaseActivity activity,
			List<CircleNewMessageBean> messages) {
		this.activity = activity;
		this.messages = messages;
		this.inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewCommentViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mycircle_new_comment_item,
					null);
			viewHolder = new NewCommentViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewCommentViewHolder) convertView.getTag();
		}
		// bind sets every widget it uses, since a reused row still shows the previous message.
		viewHolder.bind(position);
		return convertView;
	}

	/**
	 * 新的评论列表项
	 */
	protected class NewCommentViewHolder {
		private ImageView avatar;
		private TextView nicknameText;
		private TextView contentText;
		private TextView timeText;
		private TextView circleContentText;
		private ImageView circleImage;

		private CircleNewMessageBean message;

		public NewCommentViewHolder(View view) {
			avatar = (ImageView) view.findViewById(R.id.new_comment_item_header);
			nicknameText = (TextView) view
					.findViewById(R.id.new_comment_item_nickname);
			contentText = (TextView) view
					.findViewById(R.id.new_comment_item_content);
			timeText = (TextView) view.findViewById(R.id.new_comment_item_time);
			circleContentText = (TextView) view
					.findViewById(R.id.new_comment_item_circle_content);
			circleImage = (ImageView) view
					.findViewById(R.id.new_comment_item_circle_img);
		}

		public void bind(int position) {
			message = messages.get(position);
			// An avatar starting with "http" is loaded as is; any other path loses its first
			// character and is appended to serverHost, and an empty path loads serverHost alone
			// with the placeholder or error image showing.
			if (message.getPhoto() != null
					&& message.getPhoto().startsWith("http")) {
				Picasso.with(activity)
						.load(message.getPhoto())
						.placeholder(R.mipmap.default_img)
						.error(R.mipmap.default_img).into(avatar);
			} else {
				Picasso.with(activity)
						.load(Config.serverHost
								+ (TextUtils.isEmpty(message.getPhoto()) ? ""
										: message.getPhoto().substring(1)))
						.placeholder(R.mipmap.default_img)
						.error(R.mipmap.default_img).into(avatar);
			}
			nicknameText.setText(message.getCname());
			contentText.setText(message.getMsg());
			timeText.setText(DateUtils.formatTimestampString(
					"yyyy年MM月dd日 HH:mm", message.getAddtime()));
			// A post with no text shows its first picture and hides the text view; otherwise the
			// text shows and the picture is hidden, so exactly one of the two is visible.
			if (TextUtils.isEmpty(message.getQz_text())) {
				circleImage.setVisibility(View.VISIBLE);
				circleContentText.setVisibility(View.GONE);
				// The first entry of imgs loses its first character and is always appended to
				// serverHost, e.g. "/p/1.jpg,/p/2.jpg" gives serverHost + "p/1.jpg"; empty imgs
				// loads serverHost alone.
				Picasso.with(activity)
				.load(Config.serverHost
						+ (TextUtils.isEmpty(message.getImgs()) ? ""
								: message.getImgs().split(",")[0].substring(1)))
				.placeholder(R.mipmap.default_img)
				.error(R.mipmap.default_img).into(circleImage);
			} else {
				circleContentText.setVisibility(View.VISIBLE);
				circleImage.setVisibility(View.GONE);
				circleContentText.setText(message.getQz_text());
			}
		}
	}
}
