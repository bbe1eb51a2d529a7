/*
 * Shows answer choices as radio buttons, whose checked state mirrors each bean's isChecked flag at
 * bind time. The adapter never writes those flags. A tap only sends a message with what 2 and arg1
 * set to the position to the Handler given to the constructor. The checked state set here
 * therefore changes only when the flags change elsewhere and the list is rebound.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.brarenor.R;
import com.brarenor.bean.YdjkzxQxChildBean;

import java.util.List;

public class QxAnswerAdapter extends BaseAdapter {

	private Context context;
	private List<YdjkzxQxChildBean> items;
	private LayoutInflater inflater;
	private Handler handler;

	public QxAnswerAdapter(Context context, List<YdjkzxQxChildBean> items,
			Handler handler) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no buttons are shown.
		return items == null ? 0 : items.size();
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
		AnswerHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ydjkzx_qx_answer_item, null);
			holder = new AnswerHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AnswerHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	protected class AnswerHolder {

		private RadioButton radioButton;
		private YdjkzxQxChildBean bean;

		public AnswerHolder(View convertView) {
			radioButton = (RadioButton) convertView
					.findViewById(R.id.ydjkzx_qx_answer_item_text);
		}

		public void bind(final int position) {

			bean = items.get(position);

			// Both branches set the state explicitly, so a recycled button never carries over the
			// check from a different answer.
			if (bean.isChecked()) {
				radioButton.setChecked(true);
			} else {
				radioButton.setChecked(false);
			}
			
			radioButton.setText(bean.getMsg());

			// The listener is replaced on every bind, so a recycled button reports its current
			// position.
			radioButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// arg2 is -1. sendToTarget delivers the message to the same Handler it was
					// obtained from.
					handler.obtainMessage(2, position, -1).sendToTarget();
				}
			});
		}

	}

}
