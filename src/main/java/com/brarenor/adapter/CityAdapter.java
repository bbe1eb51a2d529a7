/*
 * Shows one text row per CityBean, holding the city's name. getView inflates area_level_item only
 * when no recycled row is passed. It keeps a CityHolder in the row's tag and binds the name of the
 * city at the given position.
 */
package com.brarenor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.CityBean;

import java.util.List;

@SuppressLint("InflateParams")
public class CityAdapter extends BaseAdapter {

	private Context context;
	private List<CityBean> cities;
	private LayoutInflater inflater;

	public CityAdapter(Context context, List<CityBean> cities) {
		this.context = context;
		this.cities = cities;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// The list must not be null here, because its size is read directly.
		return this.cities.size();
	}

	@Override
	public Object getItem(int position) {
		return this.cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		CityHolder holder;
		// A position at or past the list size skips inflating and binding, and the method returns
		// null.
		if (position < this.cities.size()) {
			if (convertView == null) {
				View newView = this.inflater.inflate(R.layout.area_level_item,
						null);
				holder = new CityHolder(newView);
				newView.setTag(holder);
				view = newView;
			} else {
				view = convertView;
				holder = (CityHolder) view.getTag();
			}
			holder.bind(position);
		}
		return view;
	}

	private class CityHolder {

		private TextView title;
		private CityBean city;

		public CityHolder(View convertView) {

			this.title = (TextView) convertView
					.findViewById(R.id.area_level_item_title);

		}

		public void bind(int position) {
			// The bean is looked up again on every bind, so a recycled row shows the name for its
			// current position.
			city = cities.get(position);
			this.title.setText(city.getName());
		}

	}

}
