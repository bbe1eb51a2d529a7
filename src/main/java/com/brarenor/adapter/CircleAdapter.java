/*
 * Feeds a list view with circle posts: getView reuses the CircleViewHolder stored in a recycled
 * row's tag, or inflates circle_item and attaches a new one, and then bind fills the row from the
 * CircleBean at that position. Image URLs that start with "http" load as given. Other image URLs
 * lose their first character and are appended to Config.serverHost. Tapping the header opens the
 * personal page, tapping the comment count opens the comment page, and tapping the praise count
 * posts message 2 to the handler the owner passed in.
 */
package com.brarenor.adapter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.found.CircleCommentActivity;
import com.brarenor.activity.found.CirclePersonalActivity;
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
 * 圈子适配器
 *
 */
public class CircleAdapter extends BaseAdapter {

	private BaseActivity activity;
	/**
	 * Held by reference, so the adapter reads whatever the owner's list holds. getCount treats
	 * null as zero rows, but getItem and bind index into the list directly.
	 */
	private List<CircleBean> circleList;
	private LayoutInflater inflater;
	private Handler handler;
	/**
	 * Side length, in pixels, of each square thumbnail, fixed at construction. It is the screen
	 * width minus both horizontal margins, both 5-padding offsets and 100 more, divided by three
	 * with integer division. For example, width 1080, margin 32 and padding 10 give (1080 - 64 -
	 * 20 - 100) / 3 = 298.
	 */
	private int itemImageSize;

	public CircleAdapter(BaseActivity activity, List<CircleBean> list, Handler handler) {
		this.activity = activity;
		this.circleList = list;
		inflater = LayoutInflater.from(this.activity);
		this.handler = handler;
		this.itemImageSize = (CommonUtils.getScreenWidth(activity) - 2 * activity.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin)
				- 2 * activity.getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5) - 100) / 3;
	}

	@Override
	public int getCount() {
		return circleList == null ? 0 : circleList.size();
	}

	@Override
	public Object getItem(int position) {
		return circleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CircleViewHolder holder = null;
		// A recycled row already carries its holder in its tag, so findViewById runs only once per
		// inflated row. bind then rewrites the row's content for the new position.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.circle_item, null);
			holder = new CircleViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CircleViewHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}
	
	protected class CircleViewHolder {
		private CircleImageView headerView;
		private TextView nameView;
		private TextView timeView;
		private TextView ydbView;
		private TextView levelView;
		private TextView contentView;
		private TextView cityView;
		private TextView circleView;
		private TextView commentView;
		private TextView praiseView;
		private FlowLayout pictureLayout;
		
		/**
		 * The item last bound to this holder. The click listeners read this field when tapped, so
		 * they act on the row's current item.
		 */
		private CircleBean bean;
		/**
		 * Rebuilt as a new array on each bind, so the thumbnail listeners made by an earlier bind
		 * keep their own array.
		 */
		private String[] imageUrls;
		
		public CircleViewHolder(View convertView) {
			headerView = (CircleImageView) convertView.findViewById(R.id.circle_item_header);
			nameView = (TextView) convertView.findViewById(R.id.circle_item_name);
			timeView = (TextView) convertView.findViewById(R.id.circle_item_time);
			ydbView = (TextView) convertView.findViewById(R.id.circle_item_ydb);
			levelView = (TextView) convertView.findViewById(R.id.circle_item_level);
			contentView = (TextView) convertView.findViewById(R.id.circle_item_content);
			cityView = (TextView) convertView.findViewById(R.id.circle_item_city);
			circleView = (TextView) convertView.findViewById(R.id.circle_item_circle);
			commentView = (TextView) convertView.findViewById(R.id.circle_item_comment);
			praiseView = (TextView) convertView.findViewById(R.id.circle_item_praise);
			pictureLayout = (FlowLayout) convertView.findViewById(R.id.circle_item_picture);
		}
		
		public void bind(final int position) {
			bean = circleList.get(position);
			// An empty or null photo loads Config.serverHost alone. Any other non-http value drops
			// its first character before being appended, so "/up/a.jpg" becomes serverHost +
			// "up/a.jpg".
			if(bean.getPhoto() != null && bean.getPhoto().startsWith("http")) {
				Picasso.with(activity).load(bean.getPhoto()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(headerView);
			} else {
				String photo = TextUtils.isEmpty(bean.getPhoto()) ? "" : bean.getPhoto().substring(1);
				Picasso.with(activity).load(Config.serverHost + photo).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(headerView);
			}
			nameView.setText(bean.getCname());
			timeView.setText(DateUtils.formatTimestamp("MM月dd日 HH:mm", bean.getAddtime()));
			ydbView.setText(activity.getResources().getString(R.string.member_money) + bean.getGold() + "枚");
			levelView.setText(String.format(activity.getResources().getString(R.string.level), bean.getDengji() + ""));
			contentView.setText(bean.getMsg());
			// Every occurrence of the literal text "null" is removed, so "nullCity" shows as
			// "City".
			cityView.setText(bean.getAdress().replaceAll("null", ""));
			commentView.setText(bean.getPlnum() + "");
			praiseView.setText(bean.getZan() + "");
			// imgs is a comma-separated list, and an empty or null value yields no thumbnails.
			// split drops trailing empty entries but keeps inner ones, so "a,,b" gives three
			// entries and the empty one loads serverHost alone.
			if(!TextUtils.isEmpty(bean.getImgs())) {
				imageUrls = bean.getImgs().split(",");
			} else {
				imageUrls = new String[] {};
			}
			// The FlowLayout is reused with the row, so thumbnails from the previous item must be
			// removed before new ones are added.
			pictureLayout.removeAllViews();
			for (int i = 0;i < imageUrls.length; i++) {
				ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(itemImageSize, itemImageSize));
				if(!TextUtils.isEmpty(imageUrls[i]) && imageUrls[i].startsWith("http")) {
					Picasso.with(activity).load(imageUrls[i]).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(imageView);
				} else {
					String imageUrl = TextUtils.isEmpty(imageUrls[i]) ? "" : imageUrls[i].substring(1);
					Picasso.with(activity).load(Config.serverHost + imageUrl).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(imageView);
				}
				// Each listener gets this bind's whole URL array plus its own index i.
				imageView.setOnClickListener(new ImagePagerClickListener(activity, imageUrls, i));
				pictureLayout.addView(imageView);
			}
			headerView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Compares simple class names so that tapping a header while already inside
					// CirclePersonalActivity does nothing instead of opening the same page again.
					if(!activity.getClass().getSimpleName().equals(CirclePersonalActivity.class.getSimpleName())) {
						Intent intent = new Intent(activity, CirclePersonalActivity.class);
						intent.putExtra("uid", bean.getUid());
						activity.startIntent(intent);
					}
				}
			});
			commentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, CircleCommentActivity.class);
					// The comment page receives the post id as "quanzi_id" and the row's list
					// position as "position".
					intent.putExtra("quanzi_id", bean.getId());
					intent.putExtra("position", position);
					activity.startIntent(intent);
				}
			});
			praiseView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Message what is 2 and arg1 is the row position. The handler given to the
					// constructor decides what praising does.
					handler.obtainMessage(2, position, 0).sendToTarget();
				}
			});
		}
		
	}

}
