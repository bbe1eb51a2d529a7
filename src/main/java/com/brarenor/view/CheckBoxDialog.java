/*
 * Multi-select dialog over a list of DownGameTeamMemberBean. Tapping a row flips that bean's
 * selected flag in place, redraws the list with a tick drawable on selected rows, and updates the
 * confirm text with a running count. Confirm dismisses and passes the whole list, not only the
 * chosen items, to the listener, which reads each bean's flag. Because the flags live on the
 * caller's beans, rows already selected on entry show a tick, but selectedCount starts at zero and
 * counts only the taps made in this dialog.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.brarenor.bean.DownGameTeamMemberBean;
import com.brarenor.utils.ScreenUtils;

import java.util.List;

/**
 * 集合多选对话框
 * 
 */
public class CheckBoxDialog extends Dialog {

	private TextView titleView;
	private TextView confirmButton;
	private ListView listView;

	private Context context;
	private String title;
	private LayoutInflater inflater;
	private List<DownGameTeamMemberBean> members;
	/**
	 * Counts rows switched on in this dialog; the click handler never lets it drop below zero.
	 */
	private int selectedCount = 0;
	private Drawable tickDrawable;
	private MemberAdapter adapter;
	private OnConfirmListener confirmListener;

	public CheckBoxDialog(Context context, String title, List<DownGameTeamMemberBean> members) {
		super(context, R.style.myDialogTheme);
		this.context = context;
		this.title = title;
		this.members = members;
		initResources();
	}

	/**
	 * 初始化资源
	 */
	private void initResources() {
		inflater = LayoutInflater.from(context);
		// Bounds must be set here because setCompoundDrawables, unlike the WithIntrinsicBounds
		// variant, draws the drawable only within the bounds it already has.
		tickDrawable = ContextCompat.getDrawable(context, R.mipmap.a_pross2);
		tickDrawable.setBounds(0, 0, tickDrawable.getMinimumWidth(), tickDrawable.getMinimumHeight());

	}

	/**
	 * Example: with three rows ticked the button shows the confirm string followed by (3); at zero
	 * the count is left off.
	 */
	private void updateConfirmText() {
		if (selectedCount <= 0) {
			confirmButton.setText(context.getResources().getString(R.string.confirm));
		} else {
			confirmButton.setText(context.getResources().getString(R.string.confirm) + "(" + selectedCount + ")");
		}
	}

	/**
	 * 设置确认监听器
	 * 
	 * @param listener
	 */
	public void setConfirmListener(OnConfirmListener listener) {
		this.confirmListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkboxdialog);
		titleView = (TextView) findViewById(R.id.checkboxdialog_title);
		confirmButton = (TextView) findViewById(R.id.checkboxdialog_confirm);
		listView = (ListView) findViewById(R.id.checkboxdialog_list);

		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// confirmListener must be set before confirm is pressed, since it is called here
				// without a null check.
				dismiss();
				confirmListener.onConfirm(members);
			}
		});

		adapter = new MemberAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (members.get(position).isSelected()) {
					members.get(position).setSelected(false);
					// This guard keeps the count at zero when a row that was selected before the
					// dialog opened is deselected.
					if (selectedCount > 0) {
						selectedCount--;
					}
				} else {
					members.get(position).setSelected(true);
					selectedCount++;
				}
				// Redrawing the list makes getView add or remove the tick for the toggled row.
				adapter.notifyDataSetChanged();
				updateConfirmText();
			}
		});

		// 按屏幕高度限制列表较长时的对话框高度
		final int measuredHeightPixel = ScreenUtils.getScreenHeight(context);
		// Height is chosen by screen-height band. Examples: a 1920-pixel screen is not above 1920,
		// so it gets 1200; 2560 gets 1400; 1280 gets 800; 720 gets 400.
		int height = 0;
		if (measuredHeightPixel > 1920) {
			height = 1400;
		} else if (measuredHeightPixel > 1280) {
			height = 1200;
		} else if (measuredHeightPixel > 800) {
			height = 800;
		} else {
			height = 400;
		}
		// Fewer than 8 rows wrap their content; 8 or more use the fixed height, so the ListView
		// scrolls instead of growing past the screen.
		if (members.size() < 8) {
			getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		}
	}

	/**
	 * Holds the row's text view in the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView nameText;
	}

	/**
	 * 对话框列表参赛者适配器
	 * 
	 */
	@SuppressLint("InflateParams")
	public class MemberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return members == null ? 0 : members.size();
		}

		@Override
		public Object getItem(int position) {
			// A position past the end returns null instead of throwing.
			return (members == null || position >= members.size()) ? null : members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder vh = null;
			// A row is inflated only when the ListView has no recycled view to pass in; otherwise
			// the holder stored in its tag is reused.
			if (view == null) {
				view = inflater.inflate(R.layout.checkdialog_list_item, null);
				vh = new ViewHolder();
				vh.nameText = (TextView) view.findViewById(R.id.checkdialog_list_item_tv);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			vh.nameText.setText(members.get(position).getName());
			// Both branches set the drawable, so a recycled row that showed a tick loses it when
			// it is bound to an unselected member.
			if (members.get(position).isSelected()) {
				vh.nameText.setCompoundDrawables(null, null, tickDrawable, null);
			} else {
				vh.nameText.setCompoundDrawables(null, null, null, null);
			}
			return view;
		}
	}

	/**
	 * 确认监听器
	 */
	public interface OnConfirmListener {
		public void onConfirm(List<DownGameTeamMemberBean> selectedList);
	}
}
