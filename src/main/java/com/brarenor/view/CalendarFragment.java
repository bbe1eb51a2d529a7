/*
 * A dialog without a title or cancel-on-back that shows one month as a grid and reports the tapped
 * day through DateSelectListener. newInstance stores the start date in the arguments. onAttach
 * splits that date into year, month and day before onCreateView builds a CalendarAdapter from them
 * plus monthOffset. The arrow buttons, and horizontal flings routed through them, change
 * monthOffset and rebuild the adapter and title. A day tap reports the date and dismisses the
 * dialog.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.adapter.CalendarAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class CalendarFragment extends DialogFragment {

	/**
	 * Must be set before a day is tapped, because item clicks call it with no null check.
	 */
	private DateSelectListener dateSelectListener;
	private GestureDetector gestureDetector = null;
	private CalendarAdapter adapter = null;
	private GridView gridView = null;
	private TextView monthText = null;
	/**
	 * Number of months shifted from the start month; each arrow click changes it by one, and a new
	 * adapter is built from it.
	 */
	private int monthOffset = 0;
	private int selectedOffset = 0;
	private Date date;
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private TextView rightArrow;
	private TextView leftArrow;
	private Button cancelButton;
	
	/**
	 * The date is in epoch milliseconds; if the "date" key is missing, onAttach uses the current
	 * time.
	 */
	public static CalendarFragment newInstance(long date){
		CalendarFragment calFrag = new CalendarFragment();
		Bundle args = new Bundle();
		args.putLong("date", date);
		calFrag.setArguments(args);
		return calFrag;
	}
	
	/**
	 * 初始化GridView
	 */
	private void initGridView(View view) {
		gridView = (GridView) view.findViewById(R.id.gridview);
		// Returning the detector's result consumes only flings, since the other gesture callbacks
		// return false; taps therefore still reach the item click listener.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.performClick();
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int startPosition = adapter.getStartPosition();
				int endPosition = adapter.getEndPosition();
				// Accepts positions from startPosition - 7 through endPosition - 7. For example, a
				// start of 10 and an end of 40 accept 3 through 33, and other taps are ignored.
				if (startPosition <= position + 7 && position <= endPosition - 7) {
					String selectmonth = adapter.getShowMonth();
					String dayInfo = adapter.getDateByClickItem(position);
					// The day number is the text before the first '.' in the adapter's cell
					// string.
					String str = dayInfo.split("\\.")[0];
					// The month is passed 0-based, as DatePicker uses it, so a shown month of 3 is
					// sent as 2.
					dateSelectListener.onDateSelected(null, Integer.parseInt(adapter.getShowYear()), Integer.parseInt(selectmonth) - 1, Integer.parseInt(str));
					dismiss();
				}
			}
		});
	};
	
	public void updateMonthTitle(TextView monthView) {
		StringBuffer monthTitle = new StringBuffer();
		// The title is the year, 年, the month, 月 and a tab, drawn in white bold.
		monthTitle.append(adapter.getShowYear()).append("年").append(adapter.getShowMonth()).append("月").append("\t");
		monthView.setText(monthTitle);
		monthView.setTextColor(Color.WHITE);
		monthView.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
	/**
	 * 手势监听器
	 */
	private class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean flag = false;
            // A horizontal travel of more than 120 px in either direction changes the month by
            // clicking the matching arrow, so both paths share one update.
            if (e1.getX() - e2.getX() > 120) { // 从右像左滑
            	rightArrow.performClick();
                flag = true;
            } else if (e1.getX() - e2.getX() < -120) { // 从左向右滑
            	leftArrow.performClick();
                flag = true;
            }
            return flag;
        };
		/**
		 * The remaining overrides only call the defaults, which return false, so these gestures
		 * are left unconsumed.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}
		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return super.onDoubleTapEvent(e);
		}
		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}
		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}
    }
	

	public void setDateSelectListener(DateSelectListener dateSelectListener) {
		this.dateSelectListener = dateSelectListener;
	}

	public interface DateSelectListener{
		void onDateSelected(DatePicker view, int y, int m, int d);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs before onCreateView, so these fields are set when the first adapter is built; the
		// "yyyy-M-d" format gives numbers without leading zeros and a 1-based month.
		date = new Date(getArguments().getLong("date", System.currentTimeMillis()));
		String now = new SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(date);
		String[] dateStrs = now.split("-");
		year = Integer.parseInt(dateStrs[0]);
		month = Integer.parseInt(dateStrs[1]);
		day = Integer.parseInt(dateStrs[2]);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside taps do not close the dialog; only a day tap or the cancel
		// button does.
		setCancelable(false);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.calendar, container, false);
		
		gestureDetector = new GestureDetector(getActivity(), new CalendarGestureListener());
		adapter = new CalendarAdapter(getActivity(), getResources(), date, monthOffset, selectedOffset, year, month, day);
        // initGridView must run before setAdapter because it assigns gridView.
        initGridView(root);
        gridView.setAdapter(adapter);
    	monthText = (TextView) root.findViewById(R.id.tv_month);
        updateMonthTitle(monthText);
        rightArrow = (TextView) root.findViewById(R.id.right_img);
        leftArrow = (TextView) root.findViewById(R.id.left_img);
        
        rightArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-running initGridView rebinds the listeners on the same grid. They read the
				// adapter field at event time, so they see the adapter built on the next lines.
				initGridView(root);
				monthOffset++;
				adapter = new CalendarAdapter(getActivity(), getResources(), date, monthOffset, selectedOffset, year, month, day);
				gridView.setAdapter(adapter);
				updateMonthTitle(monthText);
			}
		});
        leftArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initGridView(root);
				monthOffset--;
				adapter = new CalendarAdapter(getActivity(), getResources(), date, monthOffset, selectedOffset, year, month, day);
				gridView.setAdapter(adapter);
				updateMonthTitle(monthText);
			}
		});
        
        cancelButton = (Button) root.findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
		return root;
	}

}
