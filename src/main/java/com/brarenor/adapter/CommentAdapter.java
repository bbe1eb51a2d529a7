/*
 * Lists comments. Each row shows the poster's avatar, name, zan count, relative time and text.
 * getView recycles rows through a CommentHolder kept in the view tag, and bind fills that holder
 * from the comment at the given position. Tapping the zan view raises the number shown by one. It
 * then sends a message with what 2 and arg1 set to the row's position through the Handler passed
 * to the constructor, and whoever owns that Handler acts on it.
 */
package com.brarenor.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.CommentBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.DateUtils;
import com.brarenor.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<CommentBean> comments;
	private LayoutInflater inflater;
	private Handler handler;

	public CommentAdapter(BaseActivity activity, List<CommentBean> comments,
			Handler handler) {
		this.activity = activity;
		this.comments = comments;
		this.inflater = LayoutInflater.from(this.activity);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.betting_comment_item, null);
			holder = new CommentHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	protected class CommentHolder {

		private CircleImageView header;
		private TextView name;
		private TextView time;
		private TextView zan;
		private TextView content;
		private CommentBean comment;

		public CommentHolder(View convertView) {
			header = (CircleImageView) convertView
					.findViewById(R.id.betting_comment_item_header);
			name = (TextView) convertView
					.findViewById(R.id.betting_comment_item_name);
			zan = (TextView) convertView
					.findViewById(R.id.betting_comment_item_zan);
			time = (TextView) convertView
					.findViewById(R.id.betting_comment_item_time);
			content = (TextView) convertView
					.findViewById(R.id.betting_comment_item_content);
		}

		public void bind(final int position) {

			comment = comments.get(position);

			// A leading slash is stripped before the photo path is appended to Config.serverHost,
			// so "/u/1.png" and "u/1.png" give the same URL. The people placeholder shows while
			// loading, and the default image shows on failure.
			Picasso.with(activity)
					.load(Config.serverHost
							+ (comment.getPhoto().startsWith("/") ? comment
									.getPhoto().substring(1) : comment
									.getPhoto())).placeholder(R.mipmap.default_header_people)
					.error(R.mipmap.default_img).into(header);

			name.setText(comment.getCname());
			zan.setText(comment.getZan());
			// On a ParseException the time view is cleared, so a recycled row does not show
			// another comment's time.
			try {
				time.setText(DateUtils.formatTimeAgo(comment.getAddtime()));
			} catch (ParseException e) {
				e.printStackTrace();
				time.setText("");
			}
			content.setText(comment.getContent());

			// Each bind installs a new listener in place of the previous one, so a recycled row
			// reports its current position, not the one it was created for.
			zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count is parsed from the text on screen, not from the bean, so "4"
					// becomes "5" while the bean keeps its old value.
					zan.setText((Integer.valueOf(zan.getText().toString()) + 1)
							+ "");
					// arg1 carries the position and arg2 is 0.
					handler.sendMessage(handler.obtainMessage(2, position, 0));
				}
			});
		}

	}

}
