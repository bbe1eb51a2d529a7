/*
 * Binds a list of coach beans to list rows, reusing a CoachViewHolder cached in each recycled
 * view's tag. Each bind loads the coach photo through Picasso, fills the name and overall score,
 * and refills a nested comment list whose adapter is built once per holder. Taps on the grade,
 * message, browse-more and photo views post a message to the supplied handler with what 2, arg1
 * the row position and arg2 1 to 4 naming the view, so the host decides what each tap does. Photos
 * are scaled to the full screen width, keeping their aspect ratio.
 */
package com.brarenor.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.CircleCommentBean;
import com.brarenor.bean.CoachBean;
import com.brarenor.configure.Config;
import com.brarenor.view.ScrollListView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class CoachAdapter2 extends BaseAdapter {
	private BaseActivity activity;
	private List<CoachBean> coaches;
	private LayoutInflater inflater;
	private Handler handler;
	
	public CoachAdapter2(BaseActivity activity, List<CoachBean> coaches, Handler handler) {
		super();
		this.activity = activity;
		this.coaches = coaches;
		this.inflater = LayoutInflater.from(this.activity);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return (null == coaches) ? 0 : coaches.size();
	}

	@Override
	public Object getItem(int position) {
		return coaches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CoachViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.train_jlhd_item, null);
			viewHolder = new CoachViewHolder(convertView);
			// Stored in the tag so a recycled view reuses its holder and listeners instead of
			// looking up its views again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CoachViewHolder) convertView.getTag();
		}
		viewHolder.bindData(position);
		return convertView;
	}

	protected class CoachViewHolder {
		private CoachBean coach;
		/**
		 * Rewritten by bindData on every bind, so listeners created once per view report the row
		 * now shown, not the row the view was first built for.
		 */
		private int position;
		private ImageView photoView;
		private TextView gradeView;
		private TextView messageView;
		private TextView nameView;
		private TextView scoreView;
		private TextView browseMoreView;
		private ScrollListView commentListView;

		private CircleCommentAdapter commentAdapter;
		private List<CircleCommentBean> comments;

		public CoachViewHolder(View itemView) {
			super();
			photoView = (ImageView) itemView.findViewById(R.id.train_jl_head);
			gradeView = (TextView) itemView.findViewById(R.id.train_jl_grade);
			messageView = (TextView) itemView.findViewById(R.id.train_jl_message);
			nameView = (TextView) itemView.findViewById(R.id.train_jl_name);
			scoreView = (TextView) itemView.findViewById(R.id.train_jl_score);
			browseMoreView = (TextView) itemView
					.findViewById(R.id.train_jlhd_item_browse_more);
			commentListView = (ScrollListView) itemView
					.findViewById(R.id.train_jlhd_item_message_list);

			gradeView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// arg2 tells the handler which view was tapped: 1 grade, 2 message, 3 browse
					// more, 4 photo.
					handler.obtainMessage(2, position, 1).sendToTarget();
				}
			});

			messageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.obtainMessage(2, position, 2).sendToTarget();
				}
			});

			browseMoreView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.obtainMessage(2, position, 3).sendToTarget();
				}
			});

			photoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.obtainMessage(2, position, 4).sendToTarget();
				}
			});

			// The holder owns this list and shares it with commentAdapter; bindData changes it in
			// place, so the adapter is never replaced.
			comments = new ArrayList<>();
			commentAdapter = new CircleCommentAdapter(activity, comments);
			commentListView.setAdapter(commentAdapter);
		}

		public void bindData(int position) {
			coach = coaches.get(position);
			this.position = position;

			// A photo starting with "http" is loaded as given; anything else is treated as a path
			// under Config.serverHost.
			if (!TextUtils.isEmpty(coach.getPhoto()) && coach.getPhoto().startsWith("http")) {
				Picasso.with(activity).load(coach.getPhoto()).placeholder(R.mipmap.default_img)
						.error(R.mipmap.default_img)
						.transform(transformation)
						.into(photoView);
			} else {
				Picasso.with(activity).load(Config.serverHost + coach.getPhoto()).placeholder(R.mipmap.default_img)
						.error(R.mipmap.default_img)
						.transform(transformation)
						.into(photoView);
			}

			nameView.setText(coach.getCname());
			// E.g. a score of 4.5 shows as "综合评分：4.5分".
			scoreView.setText("综合评分：" + coach.getStudent_fen() + "分");

			// 复用的条目不能保留上一个教练的评论
			comments.clear();
			if (null != coach.getComment_list() && coach.getComment_list().size() > 0) {
				comments.addAll(coach.getComment_list());
			}
			// Needed because the adapter's list was changed in place; without it the nested list
			// keeps drawing stale rows.
			commentAdapter.notifyDataSetChanged();
		}

		
		/**
		 * One instance per holder; its key is a constant, so the cached result does not vary with
		 * screen width.
		 */
		Transformation transformation = new Transformation() {

			@Override
			public String key() {
				return "transformation desiredWidth";
			}

			@Override
			public Bitmap transform(Bitmap source) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay()
						.getMetrics(displayMetrics);
				int screenWidth = displayMetrics.widthPixels;

				int targetWidth = screenWidth;
				// Guards the division below against a zero width.
				if (source.getWidth() == 0) {
					return source;
				}

				// 如果比较小，则进行放大
				// 如果图片宽度大于屏幕，则进行缩小
				// 按比例计算缩放后的图片大小
				double aspectRatio = (double) source.getHeight()
						/ (double) source.getWidth();
				// E.g. a 1080-pixel screen and a 400 x 300 photo give ratio 0.75 and a 1080 x 810
				// result.
				int targetHeight = (int) (targetWidth * aspectRatio);
				// Height truncates to 0 for very wide images, e.g. 5000 x 2 at width 1080 gives
				// 0.43; createScaledBitmap rejects zero sizes, so the source is returned.
				if (targetHeight != 0 && targetWidth != 0) {
					Bitmap result = Bitmap.createScaledBitmap(source, targetWidth,
							targetHeight, false);
					// createScaledBitmap can return the source itself when the size already
					// matches; recycling it then would destroy the returned bitmap.
					if (result != source) {
						// 如果没有缩放，那么不回收
						source.recycle();
					}
					return result;
				} else {
					return source;
				}
			}
		};
	}
}
