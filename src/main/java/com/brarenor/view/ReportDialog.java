/*
 * A dialog that lists fixed report reasons, each with a checkbox, and sends the chosen reason
 * string to a Handler. onCreate builds the list adapter, turns row taps into setSelectedIndex
 * calls, and sizes the window. setSelectedIndex stores the index and redraws the rows so that only
 * that row is checked. The submit button posts the reason at selectedIndex and does nothing until
 * a row has been chosen.
 */
package com.brarenor.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.R;
import com.brarenor.utils.ScreenUtils;

public class ReportDialog extends Dialog {

    private Context context;
    private LayoutInflater inflater;
    private ReportAdapter adapter;
    private ListView reportList;
    private TextView submitButton;
    private Handler handler;

    /**
     * -1 means no reason has been chosen; valid values are indexes into reasons.
     */
    private int selectedIndex = -1; // 选中项
    private String[] reasons = {"垃圾广告", "淫秽色情", "侮辱谩骂", "政治敏感", "违法暴力", "其他内容"};

    public ReportDialog(Context context, Handler handler) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * This needs the adapter created in onCreate, so it is for use after the dialog has been
     * created. Notifying the adapter makes getView re-check every visible row.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);

        submitButton = (TextView) findViewById(R.id.dialog_report_submit);
        reportList = (ListView) findViewById(R.id.dialog_report_list);

        adapter = new ReportAdapter();
        reportList.setAdapter(adapter);

        reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
            }

        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 未选择举报原因时不提交
                if (selectedIndex < 0) {
                    return;
                }
                // The message with what code 1 carries the reason text as its obj; the dialog is
                // not dismissed here.
                handler.obtainMessage(1, reasons[selectedIndex]).sendToTarget();
            }
        });

        // 根据屏幕高度确定列表过长时的对话框高度
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // Example: a screen 1920 pixels high is not above 1920 but is above 1280, so it gets 1200.
        // Screens of 800 or less keep 400.
        int dialogHeight = 400;
        if (screenHeight > 1920) {
            dialogHeight = 1400;
        } else if (screenHeight > 1280) {
            dialogHeight = 1200;
        } else if (screenHeight > 800) {
            dialogHeight = 800;
        }
        // With the six listed reasons the window wraps its content; the fixed height applies only
        // to lists of eight or more.
        if (reasons.length < 8) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, dialogHeight);
        }
    }

    private class ReportViewHolder {
        TextView itemText;
        CheckBox itemCheck;
    }

    @SuppressLint("InflateParams")
    public class ReportAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return reasons.length;
        }

        @Override
        public Object getItem(int position) {
            return reasons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReportViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_report_list_item, null);
                holder = new ReportViewHolder();
                holder.itemText = (TextView) convertView.findViewById(R.id.dialog_report_list_item_content);
                holder.itemCheck = (CheckBox) convertView.findViewById(R.id.dialog_report_list_item_check);
                convertView.setTag(holder);
            } else {
                holder = (ReportViewHolder) convertView.getTag();
            }

            holder.itemText.setText(reasons[position]);
            // Both branches set the checkbox because a recycled row keeps the checked state of the
            // row it last showed.
            if (position == selectedIndex) {
                holder.itemCheck.setChecked(true);
            } else {
                holder.itemCheck.setChecked(false);
            }

            return convertView;
        }
    }
}
