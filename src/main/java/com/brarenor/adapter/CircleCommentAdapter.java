/*
 * Fills a list view with comments on a circle post, reusing the CircleCommentViewHolder in each
 * recycled row's tag and binding the CircleCommentBean at the requested position. The avatar URL
 * is used as is when it starts with "http". Otherwise it is appended to Config.serverHost without
 * any leading slash. The time is shown as a relative age, and the message passes through
 * EmojiManager before display.
 */
package com.brarenor.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.CircleCommentBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.EmojiManager;
import com.brarenor.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

/**
 * 圈子评论适配器
 *
 */
public class CircleCommentAdapter extends BaseAdapter {
	
	private BaseActivity activity;
	
	/**
	 * Held by reference. getCount treats null as zero rows, but getItem and bind index into it
	 * directly.
	 */
	private List<CircleCommentBean> commentList;
	
	private LayoutInflater inflater;
	
	public CircleCommentAdapter(BaseActivity activity, List<CircleCommentBean> list) {
		this.activity = activity;
		this.commentList = list;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleCommentViewHolder holder = null;
		// Rows are inflated once and then recycled, with the holder kept in the view tag so the
		// lookups by id are not repeated.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.circle_comment_item, null);
			holder = new CircleCommentViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CircleCommentViewHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}
	
	protected class CircleCommentViewHolder {
		private CircleImageView headerView;
		private TextView nameView;
		private TextView timeView;
		private TextView contentView;
		
		/**
		 * Overwritten on every bind with the comment at the bound position.
		 */
		private CircleCommentBean comment;
		
		public CircleCommentViewHolder(View convertView) {
			headerView = (CircleImageView) convertView.findViewById(R.id.circle_comment_item_header);
			nameView = (TextView) convertView.findViewById(R.id.circle_comment_item_name);
			timeView = (TextView) convertView.findViewById(R.id.circle_comment_item_time);
			contentView = (TextView) convertView.findViewById(R.id.circle_comment_item_content);
		}
		
		public void bind(int position) {
			comment = commentList.get(position);
			if(!TextUtils.isEmpty(comment.getPhoto()) && comment.getPhoto().startsWith("http")) {
				Picasso.with(activity).load(comment.getPhoto()).placeholder(R.mipmap.default_header_people).error(R.mipmap.default_header_people).into(headerView);
			} else {
				// Only a leading "/" is stripped: "/img/a.png" becomes "img/a.png", while
				// "img/a.png" stays unchanged. An empty or null photo loads serverHost alone.
				String photo = TextUtils.isEmpty(comment.getPhoto()) ? "" : (comment.getPhoto().startsWith("/") ? comment.getPhoto().substring(1) : comment.getPhoto());
				Picasso.with(activity).load(Config.serverHost + photo).placeholder(R.mipmap.default_header_people).error(R.mipmap.default_header_people).into(headerView);
			}
			nameView.setText(comment.getCname());
			// If parsing fails the text is cleared, so a recycled row does not keep the time it
			// showed last.
			try {
				timeView.setText(DateUtils.formatTimeAgo(comment.getAddtime()));
            } catch (ParseException e) {
	            e.printStackTrace();
	            timeView.setText("");
            }
			// The content view gets the SpannableString returned by the EmojiManager singleton
			// rather than the raw msg text.
			SpannableString spannableString = EmojiManager.getInstance().parseEmojiText(activity, comment.getMsg());
			contentView.setText(spannableString);
		}
	}

}
