/*
 * Shows a single-choice list dialog of key-value items, marks the selected row with a check icon,
 * and reports a tap to the caller through a Handler message before dismissing. setData supplies
 * the items, the initial selection and that Handler, and must be called before a row can be
 * tapped. The window height is fixed once in onCreate from the screen width and the item count.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckDialog extends Dialog
{

	private Context context;
	private String title;
	private List<KeyValueBean> items;
	private TextView titleView;
	private ListView listView;

	private Drawable checkedIcon;
	private CheckDialog self;
	private int selectedIndex = -1;
	private Handler handler;
	private LayoutInflater inflater;

	private OptionAdapter adapter;

	public CheckDialog(Context context, String title)
	{
		super(context, R.style.myDialogTheme);
		this.context = context;
		this.title = title;
		// init runs in the constructor so that the item list and the icon exist before setData is
		// called.
		init();
	}

	private void init()
	{
		inflater = LayoutInflater.from(context);
		checkedIcon = ContextCompat.getDrawable(context, R.mipmap.a_pross2);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the icon is sized
		// here, once, to its minimum size.
		checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
		items = new ArrayList<KeyValueBean>();
	}

	/**
	 * adapter is created in onCreate, so call this only after the dialog has been shown.
	 */
	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
		adapter.notifyDataSetChanged();
	}

	public void setData(List<KeyValueBean> items, int selectedIndex, Handler handler)
	{
		this.items.clear();
		this.items.addAll(items);
		// Before the first show there is no adapter yet; onCreate builds one over this same list.
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
		this.selectedIndex = selectedIndex;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkdialog);
		self = this;
		titleView = (TextView) findViewById(R.id.checkdialog_title);
		if (TextUtils.isEmpty(title))
		{
			titleView.setVisibility(View.GONE);
		}
		else
		{
			titleView.setText(title);
		}
		listView = (ListView) findViewById(R.id.checkdialog_list);
		adapter = new OptionAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The message carries what = 1, the row index in arg1 and the item itself in obj.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = position;
				if (items != null && position < items.size())
				{
					msg.obj = items.get(position);
				}
				msg.sendToTarget();
				self.dismiss();
				// Updating the selection after dismissal moves the check mark to the tapped row
				// for the next time the dialog is shown.
				setSelectedIndex(position);
			}
		});

		// Height steps with screen width: a 1080-pixel-wide screen falls in the over-800 band and
		// gets 800 pixels, while 800 or less gets 400.
		int screenWidth = ScreenUtils.getScreenWidth(context);
		int height = 400;
		if (screenWidth > 1920)
		{
			height = 1400;
		}
		else if (screenWidth > 1280)
		{
			height = 1200;
		}
		else if (screenWidth > 800)
		{
			height = 800;
		}
		// Fewer than eight rows wrap to their content, and longer lists get the fixed height and
		// scroll. The count is read only here, so data set after the first show does not change
		// the size.
		if (items.size() < 8)
		{
			getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		else
		{
			getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		}
	}

	private class ViewHolder
	{
		TextView nameView;
	}

	@SuppressLint("InflateParams")
	public class OptionAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items != null && position < items.size() ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.checkdialog_list_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.checkdialog_list_item_tv);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameView.setText(items.get(position).getValue());
			if (position == selectedIndex)
			{
				holder.nameView.setCompoundDrawables(null, null, checkedIcon, null);
			}
			else
			{
				holder.nameView.setCompoundDrawables(null, null, null, null);
			}
			return convertView;
		}

	}
}
