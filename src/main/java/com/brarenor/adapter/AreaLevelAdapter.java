/*
 * Shows one plain text row per string in the list given at construction, reusing each row's holder
 * through the view tag. Its filter does not narrow anything: each run reports the whole list.
 * Publishing then refreshes the views, or invalidates them when that list is empty.
 */
package com.brarenor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.brarenor.R;

import java.util.List;

/**
 * 区域适配器
 */
@SuppressLint("InflateParams")
public class AreaLevelAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference, not copied; getCount, getView, the holder and the filter all read it
	 * directly, so the caller's changes appear on the next refresh.
	 */
	private List<String> items;// 搜索列表数据
	private ItemFilter filter;// 搜索过滤器

	public AreaLevelAdapter(Context activity, List<String> items) {
		this.context = activity;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		// Built on first request and returned again on every later call.
		if (filter == null) {
			filter = new ItemFilter();
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Gives no row for positions at or past the end, e.g. position 3 on a three-item list.
		if(position >= items.size())
			return null;
		
		AreaLevelHolder holder;
		if(null == convertView) {
			// Inflated without a parent; storing the holder as the tag lets a recycled row skip
			// the findViewById lookup.
			convertView = inflater.inflate(R.layout.area_level_item, null);
			holder = new AreaLevelHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AreaLevelHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}
	
	// 区域视图控制器
	private class AreaLevelHolder {
		
		private TextView titleView;
		
		public AreaLevelHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.area_level_item_title);
		}
		
		public void bind(int position) {
			titleView.setText(items.get(position));
		}
	}
	
	/**
	 * 搜索过滤器
	 */
	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// The constraint is never read; results carry the full list and its size every time.
			results.values = items;
			results.count = items.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// A count of 0 marks the data invalid; any other count just redraws the rows.
			if(results.count > 0)
				notifyDataSetChanged();
			else
				notifyDataSetInvalidated();
		}
	}

}
