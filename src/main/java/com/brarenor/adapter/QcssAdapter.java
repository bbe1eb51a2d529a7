/*
 * Shows contest entries as banner cards whose image fills the screen width, less side padding, at
 * a fixed height-to-width ratio. Tapping a card opens QcssGameActivity when its is_down flag is 0
 * and DownGameActivity otherwise, passing the entry id. Tapping the enter button asks for
 * confirmation. On "是" it posts message 2, with the entry id as obj, to the supplied Handler,
 * which performs the sign-up.
 */
package com.brarenor.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.home.DownGameActivity;
import com.brarenor.activity.home.QcssGameActivity;
import com.brarenor.bean.QcssBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.ScreenUtils;
import com.brarenor.view.ConfirmDialog;
import com.brarenor.view.MaterialRippleLayout;
import com.brarenor.view.RadiusImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QcssAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<QcssBean> items;
    private LayoutInflater inflater;
    /**
     * A single LayoutParams instance is shared by every row's image. It stays null when the
     * computed width is not positive, and rows then keep the size set in the layout.
     */
    private LinearLayout.LayoutParams imageParams;
    private int itemWidth = 0;
    private Handler handler;

    public QcssAdapter(BaseActivity activity, List<QcssBean> items, Handler handler) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
        this.handler = handler;
        // Screen width minus the drawablePadding_8 dimension on each side. For a 1080 px screen
        // and 16 px padding this is 1048 px, and the banner height is then 1048 * 3 / 11 = 285 px
        // after integer division.
        itemWidth = ScreenUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8) * 2;
        if (itemWidth > 0) {
            imageParams = new LinearLayout.LayoutParams(itemWidth, itemWidth * 3 / 11);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QcssHolder holder;
        if (null == convertView) {
            // A row is inflated only when there is no recycled view. Recycled views bring their
            // holder, and the image size already applied, through the tag.
            convertView = inflater.inflate(R.layout.qcss_list_item, null);
            holder = new QcssHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QcssHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    protected class QcssHolder {
        private RadiusImageView image;
        private TextView title;
        private TextView date;
        private TextView enter;
        private TextView count;
        private MaterialRippleLayout layout;
        private QcssBean item;

        public QcssHolder(View view) {
            image = (RadiusImageView) view.findViewById(R.id.qcss_list_item_img);
            title = (TextView) view.findViewById(R.id.qcss_list_item_title);
            date = (TextView) view.findViewById(R.id.qcss_list_item_date);
            enter = (TextView) view.findViewById(R.id.qcss_list_item_enter);
            count = (TextView) view.findViewById(R.id.qcss_list_item_count);
            layout = (MaterialRippleLayout) view.findViewById(R.id.qcss_list_item_layout);
            // Applied once per inflated row, because the size is the same for every entry.
            if (imageParams != null) {
                image.setLayoutParams(imageParams);
            }
        }

        public void bind(int position) {
            // Stored in a field so the click listeners, set again on each bind, act on the entry
            // this row currently shows.
            item = items.get(position);

            Picasso.with(activity)
                    .load(Config.serverHost
                            + (TextUtils.isEmpty(item.getBanner()) ? ""
                            : item.getBanner().substring(1)))
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img)
                    .into(image);
            title.setText(item.getTitle());
            date.setText(item.getSdate() + " ~ " + item.getEdate());
            count.setText(item.getBm_num() + "人参与");

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An is_down of 0 opens QcssGameActivity, and any other value opens
                    // DownGameActivity. Both receive the same "id" extra and are started through
                    // BaseActivity.startIntent.
                    if (item.getIs_down() == 0) {
                        Intent intent = new Intent(activity, QcssGameActivity.class);
                        intent.putExtra("id", item.getId());
                        activity.startIntent(intent);
                    } else {
                        Intent intent = new Intent(activity, DownGameActivity.class);
                        intent.putExtra("id", item.getId());
                        activity.startIntent(intent);
                    }
                }
            });

            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ConfirmDialog.AlertDialogBuilder(activity).setTitle("您将报名参加" + item.getTitle()
                            + "，报名后才能应战其他队伍，您是否报名？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The message carries no row position, only what 2 and obj set to the
                            // entry id, so the handler identifies the entry by id.
                            handler.obtainMessage(2, item.getId()).sendToTarget();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            });
        }
    }
}
