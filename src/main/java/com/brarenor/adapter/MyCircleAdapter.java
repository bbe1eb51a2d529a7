/*
 * Shows the user's circle posts, each with avatar, name, time, gold, level, text, place, comment
 * and like counts and a grid of pictures. getView reuses rows through a holder kept in the view
 * tag, and bind repaints the row and rebuilds its picture grid for the current post. Tapping the
 * comment count opens the comment screen directly, while like and delete post messages 2 and 8,
 * with the position as arg1, to the Handler passed in. The delete link shows only on posts whose
 * uid matches the account read when the adapter is built.
 */
package com.brarenor.adapter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.activity.found.CircleCommentActivity;
import com.brarenor.bean.AccountBean;
import com.brarenor.bean.CircleBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.ImagePagerClickListener;
import com.brarenor.view.CircleImageView;
import com.brarenor.view.FlowLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的朋友圈列表适配器
 * 
 */
public class MyCircleAdapter extends BaseAdapter {

	private BaseActivity activity;
	private LayoutInflater inflater;
	private List<CircleBean> circles;
	private Handler handler;
	/**
	 * Side of each square picture, fixed at construction.
	 */
	private int imageSize;
	private AccountBean account;

	public MyCircleAdapter(BaseActivity activity, List<CircleBean> circles,
			Handler handler) {
		this.activity = activity;
		this.circles = circles;
		this.inflater = LayoutInflater.from(this.activity);
		this.handler = handler;
		// Screen width minus both horizontal margins, two 5-unit paddings and a further 100 px,
		// split in three; e.g. width 1080, margin 32, padding 10 gives (1080 − 64 − 20 − 100) / 3
		// = 896 / 3 = 298 with integer division.
		this.imageSize = (CommonUtils.getScreenWidth(activity)
				- this.activity.getResources().getDimensionPixelOffset(
						R.dimen.activity_horizontal_margin)
				* 2
				- this.activity.getResources().getDimensionPixelOffset(
						R.dimen.drawablePadding_5) * 2 - 100) / 3;
		// Queried once here; bind compares each post's uid with it, and a null account hides every
		// delete link.
		this.account = AccountDao.getInstance().query();
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
		return circles == null ? 0 : circles.size();
	}

	@Override
	public Object getItem(int position) {
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CircleViewHolder viewHolder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.my_circle_item, null);
			viewHolder = new CircleViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CircleViewHolder) convertView.getTag();
		}
		// bind resets every widget, since a reused row still shows the previous post.
		viewHolder.bind(position);
		return convertView;
	}

	/**
	 * 朋友圈列表项
	 */
	protected class CircleViewHolder {
		private CircleImageView header;
		private TextView nameText;
		private TextView timeText;
		private TextView ydbText;
		private TextView levelText;
		private TextView contentText;
		private TextView cityText;
		private TextView circleText;
		private TextView commentText;
		private TextView praiseText;
		private TextView deleteText;
		private FlowLayout pictureLayout;
		/**
		 * Holds the post now in this row; the comment listener reads it when tapped, not when
		 * bound.
		 */
		private CircleBean circle;
		private String[] imageUrls;

		public CircleViewHolder(View view) {
			header = (CircleImageView) view
					.findViewById(R.id.my_circle_item_header);
			nameText = (TextView) view.findViewById(R.id.my_circle_item_name);
			timeText = (TextView) view.findViewById(R.id.my_circle_item_time);
			ydbText = (TextView) view.findViewById(R.id.my_circle_item_ydb);
			levelText = (TextView) view.findViewById(R.id.my_circle_item_level);
			contentText = (TextView) view
					.findViewById(R.id.my_circle_item_content);
			cityText = (TextView) view.findViewById(R.id.my_circle_item_city);
			circleText = (TextView) view
					.findViewById(R.id.my_circle_item_circle);
			commentText = (TextView) view
					.findViewById(R.id.my_circle_item_comment);
			praiseText = (TextView) view
					.findViewById(R.id.my_circle_item_praise);
			pictureLayout = (FlowLayout) view
					.findViewById(R.id.my_circle_item_picture);
			deleteText = (TextView) view.findViewById(R.id.my_circle_item_delete);
		}

		public void bind(final int position) {
			this.circle = circles.get(position);
			// An avatar starting with "http" is loaded as is; any other path has its first
			// character dropped and is appended to serverHost, e.g. "/up/a.jpg" becomes serverHost
			// + "up/a.jpg". An empty or null path loads serverHost alone and the placeholder or
			// error image covers it.
			if (circle.getPhoto() != null
					&& circle.getPhoto().startsWith("http")) {
				Picasso.with(activity)
						.load(circle.getPhoto())
						.placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
						.into(header);
			} else {
				Picasso.with(activity)
						.load(Config.serverHost
								+ (TextUtils.isEmpty(circle.getPhoto()) ? ""
										: circle.getPhoto().substring(1)))
						.placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
						.into(header);
			}
			// Delete shows only for the logged-in user's own posts, and is hidden explicitly so a
			// reused row doesn't keep it.
			if (null != account && account.getUid().equals(circle.getUid())) {
				deleteText.setVisibility(View.VISIBLE);
			}else{
				deleteText.setVisibility(View.GONE);
			}
			nameText.setText(circle.getCname());
			timeText.setText(DateUtils.formatTimestamp(
					"MM月dd日 HH:mm", circle.getAddtime()));
			ydbText.setText(activity.getResources().getString(
					R.string.member_money)
					+ circle.getGold() + "枚");
			// The level resource is a format string; the level number is inserted as a string.
			levelText.setText(String.format(activity.getResources().getString(
					R.string.level), "" + circle.getDengji()));
			contentText.setText(circle.getMsg());
			cityText.setText(circle.getAdress());
			commentText.setText("" + circle.getPlnum());
			praiseText.setText("" + circle.getZan());
			// imgs is a comma-separated list; a single value becomes a one-element array and an
			// empty one an empty array, so no pictures are added. String.split drops trailing
			// empty parts, so "a.jpg," yields only "a.jpg".
			if (!TextUtils.isEmpty(circle.getImgs())) {
				if (circle.getImgs().contains(",")) {
					imageUrls = circle.getImgs().split(",");
				} else {
					imageUrls = new String[] { circle.getImgs() };
				}
			} else {
				imageUrls = new String[] {};
			}
			// Removes the pictures a reused row still carries before the new ones are added.
			pictureLayout.removeAllViews();
			for (int i = 0; i < imageUrls.length; i++) {
				ImageView imageWidget = new ImageView(activity);
				imageWidget.setScaleType(ScaleType.CENTER_CROP);
				imageWidget.setLayoutParams(new LayoutParams(imageSize,
						imageSize));
				// Each picture follows the same rule as the avatar: absolute "http" URLs as is,
				// other paths joined to serverHost after dropping their first character.
				if (!TextUtils.isEmpty(imageUrls[i])
						&& imageUrls[i].startsWith("http")) {
					Picasso.with(activity).load(imageUrls[i])
							.placeholder(R.mipmap.default_img)
							.error(R.mipmap.default_img).into(imageWidget);
				} else {
					Picasso.with(activity)
							.load(Config.serverHost
									+ (TextUtils.isEmpty(imageUrls[i]) ? ""
											: imageUrls[i].substring(1)))
							.placeholder(R.mipmap.default_img)
							.error(R.mipmap.default_img).into(imageWidget);
				}
				// Each picture opens the pager with this post's whole array and its own index, so
				// paging starts at the tapped picture.
				imageWidget.setOnClickListener(new ImagePagerClickListener(
						activity, imageUrls, i));
				pictureLayout.addView(imageWidget);
			}
			// Opens the comment screen with the post id, the row position and the source tag
			// "mycircle".
			commentText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							CircleCommentActivity.class);
					intent.putExtra("quanzi_id", circle.getId());
					intent.putExtra("position", position);
					intent.putExtra("from", "mycircle");
					activity.startIntent(intent);
				}
			});
			praiseText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A like tap only posts what 2 with the position; the list owner does the
					// work.
					handler.obtainMessage(2, position, 0).sendToTarget();
				}
			});
			deleteText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A delete tap posts what 8 with the position.
					handler.obtainMessage(8, position, 0).sendToTarget();
				}
			});
		}
	}
}
