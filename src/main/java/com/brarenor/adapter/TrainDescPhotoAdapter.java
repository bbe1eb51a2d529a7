/*
 * Shows a grid of photos, one image per cell, from an array of path or URL strings. A value
 * starting with "http" loads as given. Any other value is taken as a server path: its first
 * character is dropped and the rest is appended to Config.serverHost. A null array gives zero
 * cells, and each cell keeps its holder in the view tag so it can be reused.
 */
package com.brarenor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.configure.Config;
import com.squareup.picasso.Picasso;

/**
 * 教练图集
 * 
 *
 */
public class TrainDescPhotoAdapter extends BaseAdapter {

	private BaseActivity activity;

	private LayoutInflater inflater;

	private String[] photoUrls;

	public TrainDescPhotoAdapter(BaseActivity activity, String[] photoUrls) {
		this.activity = activity;
		this.photoUrls = photoUrls;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return this.photoUrls == null ? 0 : this.photoUrls.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw string, so a caller gets the path as stored rather than the full URL
		// that bind builds.
		return photoUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TrainDescPhotoHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.train_desc_photo_item, null);
			holder = new TrainDescPhotoHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TrainDescPhotoHolder) convertView.getTag();
		}

		holder.bind(position);

		return convertView;
	}

	protected class TrainDescPhotoHolder {

		private ImageView photoView;

		public TrainDescPhotoHolder(View convertView) {
			photoView = (ImageView) convertView.findViewById(R.id.jl_desc_photo_item_img);
		}

		public void bind(int position) {
			// A null entry fails the first test and goes to the server branch, where isEmpty turns
			// it into serverHost alone instead of calling substring on null.
			if (photoUrls[position] != null && photoUrls[position].startsWith("http")) {
				// default_img shows while the image loads and takes its place if the load fails.
				Picasso.with(activity).load(photoUrls[position]).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(photoView);
			} else {
				Picasso.with(activity).load(Config.serverHost + (TextUtils.isEmpty(photoUrls[position]) ? "" : photoUrls[position].substring(1))).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(photoView);
			}
		}
	}
}
