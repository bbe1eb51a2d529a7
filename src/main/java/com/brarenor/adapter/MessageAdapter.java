/*
 * Shows message rows with text, a timestamp and a marker for messages not yet read. getView reuses
 * recycled rows, keeping a MessageViewHolder in the view's tag, and bindMessage rewrites all three
 * views from the list entry at the position on every call.
 */
package com.brarenor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.MessageBean;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.DateUtils;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<MessageBean> messageList;
    private LayoutInflater inflater;

    public MessageAdapter(BaseActivity activity, List<MessageBean> messageList) {
        this.activity = activity;
        this.messageList = messageList;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return messageList == null ? 0 : messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_message_item, null);
            holder = new MessageViewHolder(convertView);
            // The holder is cached on the view so reused rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        holder.bindMessage(position);
        return convertView;
    }

    protected class MessageViewHolder {
        private MessageBean message;

        private TextView contentView;
        private TextView timeView;
        private ImageView tagView;

        public MessageViewHolder(View view) {
            contentView = (TextView) view.findViewById(R.id.my_message_item_content);
            timeView = (TextView) view.findViewById(R.id.my_message_item_time);
            tagView = (ImageView) view.findViewById(R.id.my_message_item_tag);
        }

        public void bindMessage(final int position) {
            message = messageList.get(position);
            contentView.setText(message.getMsg());
            // The pattern gives year, month, day, hour and minute with Chinese unit characters.
            timeView.setText(DateUtils.formatTimestamp("yyyy年MM月dd日 HH:mm", message.getAddtime()));
            // The marker is hidden when is_read is null, empty or equal to the MESSAGE_1 key, and
            // shown for any other value; setting it in both branches keeps a recycled row from
            // showing the previous row's marker.
            if (TextUtils.isEmpty(message.getIs_read()) || NormalData.Status.MESSAGE_1.getKey().equals(message.getIs_read())) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
            }
        }
    }
}
