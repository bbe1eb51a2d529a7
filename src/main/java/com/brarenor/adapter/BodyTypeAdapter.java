/*
 * Shows a fixed grid of nine equal-size cells and marks the cell whose label matches a given
 * string with a selection tag image. The labels sit in four parallel arrays indexed by position. A
 * cell counts as selected if the string equals its entry in any of the four, so a caller may pass
 * either a full or a short label from either naming set. Each inflated cell stores its holder in
 * the view tag, so recycled cells are rebound without looking up their views again.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarenor.R;

public class BodyTypeAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private AbsListView.LayoutParams itemLayoutParams;

	/**
	 * Label to highlight, compared with equals against every array, so null matches no cell.
	 */
	private String selected;

	/**
	 * Index i names the same cell in all four arrays, and each holds nine entries, so getCount can
	 * read the length of this one alone.
	 */
	private String[] namesFull = new String[] { "隐形肥胖型", "脂肪过多型", "肥胖型", "运动不足型", "标准型", "标准肌肉型", "偏瘦型", "偏瘦肌肉型", "肌肉发达型" };

	private String[] namesAlt = new String[] { "隐形肥胖型", "脂肪过多型", "肥胖型", "肌肉不足型", "健康匀称型", "超重型", "消瘦型", "低脂肪型", "运动员型" };

	private String[] namesShort = new String[] { "隐形肥胖", "脂肪过多", "肥胖", "运动不足", "标准", "标准肌肉", "偏瘦", "偏瘦肌肉", "肌肉发达" };

	private String[] namesAltShort = new String[] { "隐形肥胖", "脂肪过多", "肥胖", "肌肉不足", "健康匀称", "超重", "消瘦", "低脂肪", "运动员" };

	public BodyTypeAdapter(Context context, int itemWidth, int itemHeight, String selected) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.selected = selected;

		// Every cell gets the width and height passed in by the caller.
		itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
	}

	@Override
	public int getCount() {
		return this.namesFull.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BodyTypeItemHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.tj_txfx_item, null);
			holder = new BodyTypeItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BodyTypeItemHolder) convertView.getTag();
		}

		holder.bind(position);

		return convertView;
	}

	protected class BodyTypeItemHolder {

		private ImageView tagView;

		private LinearLayout rootView;

		public BodyTypeItemHolder(View convertView) {
			tagView = (ImageView) convertView.findViewById(R.id.tj_txfx_item_tag);
			rootView = (LinearLayout) convertView.findViewById(R.id.tj_txfx_item_root);
			// Set once when the holder is built, because the params are the same for every
			// position.
			rootView.setLayoutParams(itemLayoutParams);
		}

		public void bind(int position) {
			for (int i = 0; i < namesFull.length; ++i) {
				if (namesFull[position].equals(selected) || namesAlt[position].equals(selected) || namesShort[position].equals(selected) || namesAltShort[position].equals(selected)) {
					tagView.setBackgroundResource(R.mipmap.icon_tj_txfx_select);
				} else {
					// Resource id 0 clears the background; this is needed because a recycled cell
					// may still show the tag from an earlier position.
					tagView.setBackgroundResource(0);
				}
			}
		}
	}
}
