/*
 * Shows a list of image paths, one ImageView per recycled row, each loaded by Picasso from
 * Config.serverHost plus the path. An empty entry shows the default image without a request. All
 * rows share one transformation that scales images to the screen width, keeping aspect ratio, and
 * whose key includes that width so cached results match the current screen.
 */
package com.brarenor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarenor.R;
import com.brarenor.configure.Config;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class ImageListAdapter extends BaseAdapter {
	private Activity activity;
	private List<String> imageUrls;
	private LayoutInflater inflater;
	
	public ImageListAdapter(Activity activity, List<String> imageUrls) {
		super();
		this.activity = activity;
		this.imageUrls = imageUrls;
		this.inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return (null == imageUrls) ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageListViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.train_jcsj_info_img_item, null);
			viewHolder = new ImageListViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ImageListViewHolder) convertView.getTag();
		}
		viewHolder.bindData(position);
		return convertView;
	}

	protected class ImageListViewHolder{
		private ImageView imageView;
		
		public ImageListViewHolder(View itemView) {
			super();
			imageView = (ImageView) itemView.findViewById(R.id.train_jcsj_item_img);
		}
		
		public void bindData(int position){
			// Empty also covers a null entry, since TextUtils.isEmpty treats null as empty.
			if (TextUtils.isEmpty(imageUrls.get(position))) {
				imageView.setImageResource(R.mipmap.default_img);
			}else {
				// Paths are always prefixed with the server host here; no "http" check is made.
				Picasso.with(activity).load(Config.serverHost + imageUrls.get(position)).placeholder(R.mipmap.default_img)
				.error(R.mipmap.default_img)
				.transform(transformation)
				.into(imageView);
			}
		}
	}
	
	/**
	 * One instance serves every row; it reads the display metrics on each call.
	 */
	Transformation transformation = new Transformation() {

		@Override
		public String key() {
			// Picasso adds this key to its cache key. It is the same for every image at one screen
			// width.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			return "transformation desiredWidth" + displayMetrics.widthPixels;
		}

		@Override
		public Bitmap transform(Bitmap source) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			int screenWidth = displayMetrics.widthPixels;

			int targetWidth = screenWidth;
			if (source.getWidth() == 0) {
				return source;
			}

			// 如果比较小，则进行放大
			// 如果图片宽度大于屏幕，则进行缩小
			// 按比例计算缩放后的图片大小
			double aspectRatio = (double) source.getHeight()
					/ (double) source.getWidth();
			// E.g. a 1080-pixel screen and a 600 x 900 image give ratio 1.5 and a 1080 x 1620
			// result.
			int targetHeight = (int) (targetWidth * aspectRatio);
			// Height truncates to 0 for very wide images; createScaledBitmap rejects zero sizes,
			// so the source is returned as is.
			if (targetHeight != 0 && targetWidth != 0) {
				Bitmap result = Bitmap.createScaledBitmap(source, targetWidth,
						targetHeight, false);
				// Recycling only a distinct source keeps the returned bitmap usable when no
				// scaling happened.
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
