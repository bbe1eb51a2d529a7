/*
 * Adapts a list of shipping addresses for a list view, showing each one's name, phone and
 * district-plus-street line. Row views are reused: the holder is stored in the view's tag, so a
 * recycled row is rebound instead of being inflated again.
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
import com.brarenor.bean.AddressBean;

import java.util.List;

/**
 * 收货地址适配器
 */
@SuppressLint("InflateParams")
public class AddressAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Held by reference and never null-checked, so the list must exist before getCount is called.
	 */
	private List<AddressBean> addresses;
	private Context context;
	
	public AddressAdapter(Context ctx,List<AddressBean> addrs){
		this.context = ctx;
		this.addresses = addrs;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressItemHolder holder;
		
		// A position past the end of the list returns no view instead of letting get throw an
		// out-of-range exception.
		if(position >= addresses.size()){
			return null;
		}
		if(convertView == null){
			// Inflated with no parent, so the list attaches the row itself later.
			convertView = inflater.inflate(R.layout.addr_manager_item, null);
			holder = new AddressItemHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (AddressItemHolder) convertView.getTag();
		}
		holder.bind(position);
		
		return convertView;
	}

	private class AddressItemHolder{
		private TextView nameView, phoneView, addrView;
		private AddressBean address;

		public AddressItemHolder(View row){
			nameView = (TextView) row.findViewById(R.id.addr_manager_item_name);
			phoneView = (TextView) row.findViewById(R.id.addr_manager_item_phone);
			addrView = (TextView) row.findViewById(R.id.addr_manager_item_addr);
		}

		public void bind(int position){
			address = addresses.get(position);
			nameView.setText(address.getName());
			phoneView.setText(address.getPhone());
			// District and street are joined with a single space, e.g. "A" and "B" show as "A B".
			addrView.setText(address.getDistrict() + " " + address.getAddr());
		}
	}
}
