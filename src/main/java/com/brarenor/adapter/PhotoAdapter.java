/*
 * Feeds a grid of photos picked for upload. Each entry in the given list is a local file path,
 * except the placeholder "add", which shows the upload icon. Each cell's view is reused through
 * PhotoHolder, and bind rewires both click listeners with the current position every time. The
 * clicks reach the owner only as Handler messages, whose arg1 is that position, so the owner both
 * reacts to the click and edits the list.
 */
package com.brarenor.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarenor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 待上传照片的格子：每项是本地图片路径，值为 "add" 的一项显示为添加按钮。
 * 点击格子向 handler 发 what=2，点击删除发 what=8，arg1 都是该项位置。
 */
public class PhotoAdapter extends BaseAdapter {

    /** 添加按钮对应的占位值 */
    private static final String ADD_TAG = "add";
    /**
     * what value sent when a thumbnail is tapped, whether it shows a photo or the add icon.
     */
    private static final int MSG_ADD = 2;
    /**
     * what value sent when the delete badge of a photo is tapped.
     */
    private static final int MSG_DELETE = 8;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The list is kept as passed in and read on every getView, so the owner's changes show up
     * after notifyDataSetChanged.
     */
    private final List<String> imagePaths;
    private final Handler handler;

    public PhotoAdapter(Context context, List<String> imagePaths, Handler handler) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_photo_item, parent, false);
            holder = new PhotoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        // bind runs on every call, because a recycled view may have shown another position and its
        // listeners must carry the new one.
        holder.bind(position);
        return convertView;
    }

    private class PhotoHolder {
        private final ImageView thumbnail;
        private final ImageView deleteButton;

        PhotoHolder(View view) {
            thumbnail = (ImageView) view.findViewById(R.id.add_photo_item_img);
            deleteButton = (ImageView) view.findViewById(R.id.add_photo_item_delete);
        }

        void bind(final int position) {
            // The placeholder hides the delete badge, so it can only send MSG_ADD.
            if (ADD_TAG.equals(imagePaths.get(position))) {
                thumbnail.setImageResource(R.mipmap.upload_pictures);
                deleteButton.setVisibility(View.GONE);
            } else {
                Picasso.with(context).load("file://" + imagePaths.get(position))
                        .placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
                        .fit().centerCrop().into(thumbnail);
                deleteButton.setVisibility(View.VISIBLE);
            }
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(MSG_ADD, position);
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(MSG_DELETE, position);
                }
            });
        }
    }

    /**
     * Does nothing when no handler was given. Otherwise the message is delivered on the handler's
     * thread with the position in arg1.
     */
    private void send(int what, int position) {
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            message.arg1 = position;
            message.sendToTarget();
        }
    }
}
