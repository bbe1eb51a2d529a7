/*
 * Dialog for choosing venue time slots and totalling their prices. loadTimes turns each declared
 * field of a VenueTimeEvent.VenueTime into a TimeBean by reflection. The capitalised field name
 * becomes the time text and the String getter's value becomes the price. onCreate sorts the beans
 * and binds them to the grid with VenueTimeAdapter, passing it the handler. The handler toggles a
 * slot for each what == 2 message and updates totalPrice and selectedTimes, and submit hands both
 * to the listener. loadTimes must run before the first show, since sorting and binding happen only
 * in onCreate.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.adapter.VenueTimeAdapter;
import com.brarenor.bean.TimeBean;
import com.brarenor.event.VenueTimeEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 场地时间对话框
 * 
 */
@SuppressLint("InflateParams")
public class VenueTimeDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private OnTimesConfirmListener timesListener;

	private List<TimeBean> times;
	/**
	 * Holds the text carried in each tap message's obj; removal matches by equal string value.
	 */
	private List<String> selectedTimes;
	private TextView cancelButton;
	private TextView submitButton;
	private ScrollGridView gridView;
	private VenueTimeAdapter timeAdapter;
	/**
	 * Running sum of the parsed prices of the selected slots; it goes down when a slot is
	 * deselected.
	 */
	private int totalPrice;

	public VenueTimeDialog(Context context) {
		super(context, R.style.myDialogTheme);
		this.context = context;
	}

	/**
	 * 加载场地时间
	 * 
	 * @param v
	 */
	public void loadTimes(VenueTimeEvent.VenueTime v) {
		if (v == null) {
			return;
		}
		if (times == null) {
			times = new ArrayList<TimeBean>();
		}
		try {
			// getDeclaredFields returns fields in no fixed order, which is why onCreate sorts the
			// beans.
			Field[] fields = v.getClass().getDeclaredFields();// 取得场地时间对象的字段
			for (int i = 0; i < fields.length; i++) {
				String name = fields[i].getName();
				// The loop stops at the first field whose name contains this, such as a synthetic
				// outer-class reference, so any fields after it are skipped.
				if (TextUtils.isEmpty(name) || name.contains("this")) {
					break;
				}
				// Example: a field named time8 becomes Time8, which serves both as the getter
				// suffix, getTime8, and as the slot's time text.
				String mname = name.substring(0, 1).toUpperCase() + name.substring(1);
				String type = fields[i].getGenericType().toString();
				TimeBean item = new TimeBean();
				// A field that is not a String still adds a bean, but with no price set.
				if (type.equals("class java.lang.String")) { // 如果type是类类型,则前面包含"class ",后面跟类名

					Method m = v.getClass().getMethod("get" + mname);

					String value = (String) m.invoke(v); // 调用getter方法获取属性值

				item.setPrice(value);
				}
				item.setTime(mname);
				item.setIsSelect(false);
				times.add(item);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置时间确认监听器
	 * 
	 * @param listener
	 */
	public void setOnTimesListener(OnTimesConfirmListener listener) {
		this.timesListener = listener;
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 2) {
				// arg1 is the slot's index in the sorted list and obj is the slot text; parseInt
				// throws if the price is not a plain integer.
				TimeBean bean = times.get(msg.arg1);
				if (bean.isSelect()) {
					bean.setIsSelect(false);
					totalPrice -= Integer.parseInt(bean.getPrice());
					selectedTimes.remove(msg.obj.toString());
				} else {
					totalPrice += Integer.parseInt(bean.getPrice());
					selectedTimes.add(msg.obj.toString());
					bean.setIsSelect(true);
				}
				times.set(msg.arg1, bean);
				timeAdapter.notifyDataSetChanged();
			}

			return true;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_venue_time_cancel:
			dismiss();
			break;
		case R.id.dialog_venue_time_submit:
			// The dialog is dismissed before the callback runs, so the listener sees it already
			// closing.
			dismiss();
			if (timesListener != null) {
				timesListener.onTimesConfirmed(selectedTimes, totalPrice);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_venue_time);
		gridView = (ScrollGridView) findViewById(R.id.dialog_venue_time_gridview);
		cancelButton = (TextView) findViewById(R.id.dialog_venue_time_cancel);
		submitButton = (TextView) findViewById(R.id.dialog_venue_time_submit);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		if (times == null) {
			times = new ArrayList<TimeBean>();
		}
		// A new list is made here because onCreate runs only on the first show, so selections
		// start empty then.
		selectedTimes = new ArrayList<>();
		Collections.sort(times, new TimeComparator());
		timeAdapter = new VenueTimeAdapter(context, times, handler);
		gridView.setAdapter(timeAdapter);
	}

	class TimeComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByTime((TimeBean) o1, (TimeBean) o2);
		}

		public int compareByTime(TimeBean o1, TimeBean o2) {
			// Slots are ordered by the number after the first four characters of the time text.
			// For example, Time8 gives 8 and Time10 gives 10, so Time8 sorts first, whereas a
			// string comparison would put Time10 first.
			int t1 = Integer.parseInt(o1.getTime().substring(4));
			int t2 = Integer.parseInt(o2.getTime().substring(4));
			return t1 > t2 ? 1 : (t1 == t2 ? 0 : -1);
		}
	}

	/**
	 * 确认监听器
	 */
	public interface OnTimesConfirmListener {

		/**
		 * 
		 * @param selectedTimes
		 * @param totalPrice
		 */
		public void onTimesConfirmed(List<String> selectedTimes, int totalPrice);
	}
}
