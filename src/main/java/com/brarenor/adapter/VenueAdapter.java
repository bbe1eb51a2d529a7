/*
 * Lists the user's venue orders and lets each row submit a rating and review. The appraise button
 * opens an AppraiseDialog. When the user submits, the adapter shows a shared loading dialog,
 * registers itself with the default EventBus and sends a MyVenueAppraise request through
 * RequestDataHelper. The reply arrives on the main thread as either a MyVenueAppraiseEvent or an
 * ErrorEvent. Each handler unregisters the adapter and closes the loading dialog, so the adapter
 * listens only while a submission is waiting for its reply.
 */
package com.brarenor.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.VenueBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyVenueAppraiseEvent;
import com.brarenor.helper.RequestDataHelper;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.AppraiseDialog;
import com.brarenor.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VenueAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    private List<VenueBean> venues;
    /**
     * Created on the first submission and reused after that. It is shared by all rows and by both
     * event handlers.
     */
    private LoadingDialog progressDialog;

    public VenueAdapter(BaseActivity activity, List<VenueBean> venues) {
        this.activity = activity;
        this.venues = venues;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return this.venues == null ? 0 : this.venues.size();
    }

    @Override
    public Object getItem(int position) {
        return this.venues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VenueHolder holder = null;
        // A row is inflated only when there is no recycled view; otherwise the holder stored in
        // the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_venue_item,
                    null);
            holder = new VenueHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VenueHolder) convertView.getTag();
        }

        holder.bind(position);

        return convertView;
    }

    /**
     * EventBus chooses between the two result methods by the event's type. Unregistering first
     * means later events of either type are ignored until the next submission registers the
     * adapter again. The event's info text is shown as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyVenueAppraiseEvent event) {
        EventBus.getDefault().unregister(this);
        ToastUtils.show(activity, event.getInfo());
        // 检测是否显示
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(ErrorEvent event) {
        EventBus.getDefault().unregister(this);
        // 检测是否显示
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected class VenueHolder {

        private TextView orderNo;
        private TextView status;
        private TextView price;
        private TextView name;
        private TextView time;
        private TextView address;
        private TextView navigation;
        private TextView share;
        private TextView appraise;
        private VenueBean venue;
        /**
         * Each holder keeps only the last dialog it opened; every tap replaces it with a new one.
         */
        private AppraiseDialog appraiseDialog;

        public VenueHolder(View view) {
            orderNo = (TextView) view.findViewById(R.id.my_venue_item_order_no);
            status = (TextView) view.findViewById(R.id.my_venue_item_status);
            price = (TextView) view.findViewById(R.id.my_venue_item_price);
            name = (TextView) view.findViewById(R.id.my_venue_item_name);
            time = (TextView) view.findViewById(R.id.my_venue_item_time);
            address = (TextView) view.findViewById(R.id.my_venue_item_addr);
            navigation = (TextView) view.findViewById(R.id.my_venue_item_navigation);
            share = (TextView) view.findViewById(R.id.my_venue_item_share);
            appraise = (TextView) view.findViewById(R.id.my_venue_item_appraise);
        }

        public void bind(int position) {
            // Stored in a field so the appraise listener uses the venue this row is currently
            // bound to.
            venue = venues.get(position);

            orderNo.setText("订单号：" + venue.getOrder_id());
            // A null or empty address leaves the label with nothing after it rather than the text
            // "null".
            address.setText("场馆地址：" + (TextUtils.isEmpty(venue.getAdress()) ? "" : venue.getAdress()));
            // Every row shows the same status text and colour; no venue field is checked.
            status.setText("已成交");
            status.setTextColor(ContextCompat.getColor(activity, R.color.titlebg));
            price.setText(venue.getPrice() + "元");
            name.setText(venue.getTitle());
            time.setText(DateUtils.formatTimestamp("yyyy-MM-dd HH:mm", venue.getAddtime()));

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            appraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appraiseDialog = new AppraiseDialog(activity);
                    appraiseDialog.setTitleAndSubject("我的场馆", venue.getOrder_id());
                    appraiseDialog.setOnAppraiseListener(new AppraiseDialog.OnAppraiseListener() {
                        @Override
                        public void onAppraise(float rating, String content, String orderNo) {
                            // Created lazily once with the activity as its context, then reused
                            // across rows and submissions.
                            if (progressDialog == null) {
                                progressDialog = new LoadingDialog(activity);
                            }

                            progressDialog.setMessage("正在提交点评");
                            progressDialog.show();

                            // The check stops a second submission, made before the first reply
                            // arrives, from registering the adapter again.
                            if (!EventBus.getDefault().isRegistered(VenueAdapter.this)) {
                                EventBus.getDefault().register(VenueAdapter.this);
                            }

                            // order_id is the order number the dialog passes back to the listener.
                            // fen is the rating as text, so 4.5f becomes "4.5", and msg is the
                            // review content.
                            Map<String, String> params = new HashMap<>();
                            params.put("token", AppPreferences.getInstance(activity).getToken());
                            params.put("order_id", orderNo);
                            params.put("fen", rating + "");
                            params.put("msg", content);
                            RequestDataHelper.getInstance(activity).request(
                                    RequestData.DataEnum.MyVenueAppraise, 1, params);
                        }
                    });
                    appraiseDialog.show();
                }
            });
        }
    }
}
