/*
 * Shows a list of key/value items in a dropdown popup and reports the tapped item to a
 * caller-supplied Handler. setData fills the list, stores the handler and creates the adapter, so
 * it must run before any tap and before setSelectedIndex, since both use the handler or the
 * adapter. A tap sends a message, dismisses the popup and moves the check mark. toggleAtView opens
 * the popup just under an anchor view, or closes it if it is already showing. The inner adapter
 * reads the popup's items, selectedIndex and checkIcon fields directly.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.bean.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AddressPickerPopup extends PopupWindow {

    private Context context;
    private ListView listView;
    /**
     * Popup-owned list: setData copies the caller's elements into it, so the rows do not change
     * with the caller's list until setData runs again.
     */
    private List<KeyValueBean> items;
    private CitySelectAdapter adapter;
    private Handler handler;
    private Drawable checkIcon;
    private LayoutInflater inflater;
    /**
     * Position of the row that gets the check icon; a value outside the list marks no row.
     */
    private int selectedIndex;

    /**
     * 展示具体地址
     * @param context context
     */
    public AddressPickerPopup(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_city_select, null);
        setContentView(view);

        listView = (ListView) view.findViewById(R.id.city_select_popupwindow_list);
        inflater = LayoutInflater.from(this.context);
        checkIcon = ContextCompat.getDrawable(this.context, R.mipmap.a_pross2);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are
        // fixed here once, at the icon's minimum size.
        checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(),
                checkIcon.getMinimumHeight());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The message has what set to 2 and arg1 set to the tapped position; obj holds the
                // bean when the position is inside items and stays null otherwise.
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.arg1 = position;
                if (items != null && position < items.size()) {
                    msg.obj = items.get(position);
                }
                msg.sendToTarget();
                dismiss();
                // Runs after dismiss, so the check mark is already on the new row the next time
                // the popup opens.
                setSelectedIndex(position);
            }
        });
        // Width is 100dp converted to pixels, e.g. 200 px at a display density of 2.0.
        setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100, context.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background, so only the inflated content is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.pop_dialog_style);
        update();
    }

    /**
     * 设置选择的地址
     * @param index int
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Requires setData to have run first, because the adapter is created there.
        adapter.notifyDataSetChanged();
    }

    /**
     * 切换视图
     * @param view View
     */
    public void toggleAtView(View view) {
        if (isShowing()) {
            dismiss();
        } else {
            // The popup's top-left corner goes on the anchor's bottom-left corner, e.g. an anchor
            // at screen (40, 300) with height 60 opens the popup at (40, 360).
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]
                    + view.getHeight());
        }
    }

    /**
     * 设置地址数据
     * @param items List<KeyValueBean>
     * @param selectedIndex int
     * @param handler Handler
     */
    public void setData(List<KeyValueBean> items, int selectedIndex,
                        Handler handler) {
        // The items argument must be non-null because addAll iterates it; an empty list leaves the
        // popup with no rows.
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        this.selectedIndex = selectedIndex;
        this.handler = handler;
        // The adapter is created and attached once; later calls only refresh it, because it reads
        // the shared items field.
        if (adapter == null) {
            adapter = new CitySelectAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one plain text row per item from the popup's fields; the item id equals the position.
     */
    @SuppressLint("InflateParams")
    public class CitySelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return (items != null && position < items.size()) ? items
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Each row is a new TextView with the row text size and color, a white background and
            // the same padding on all four sides.
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources() .getDimensionPixelOffset(R.dimen.sp_16));
            textView.setTextColor(ContextCompat.getColor(context,R.color.context_text_color));
            textView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));

            textView.setPadding(
                    context.getResources().getDimensionPixelOffset(
                            R.dimen.drawablePadding_5),
                    context.getResources().getDimensionPixelOffset(
                            R.dimen.drawablePadding_5),
                    context.getResources().getDimensionPixelOffset(
                            R.dimen.drawablePadding_5),
                    context.getResources().getDimensionPixelOffset(
                            R.dimen.drawablePadding_5));

            // The row text is the bean's value. Only the row at selectedIndex gets the check icon
            // on its right; every other row has its compound drawables cleared.
            KeyValueBean bean = items.get(position);
            textView.setText(bean.getValue());
            if (position == selectedIndex) {
                textView.setCompoundDrawables(null, null, checkIcon, null);
            } else {
                textView.setCompoundDrawables(null, null, null, null);
            }
            return textView;
        }
    }
}
