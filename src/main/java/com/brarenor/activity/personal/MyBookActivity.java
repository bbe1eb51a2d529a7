/*
 * Shows the user's bookings in a pull-to-refresh list that pages through server results, and lets
 * each row open its details, accept, confirm, share, delete or pay. The handler passed to
 * MyBookAdapter receives messages whose what selects the action, whose arg1 is the row index into
 * orders, and whose arg2 picks the sub-action for what 2. Page loads go out through userManager
 * and return as MyBookListEvent; deletes and payment results arrive as their own bus events. Each
 * load path ends by sending message 7, which stops the spinner and redraws. deletePosition and
 * payPosition remember which row a pending delete or payment belongs to, so its reply is applied
 * to that index.
 */
package com.brarenor.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.MyBookAdapter;
import com.brarenor.bean.OrderBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.BookChangeEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyBookDeleteEvent;
import com.brarenor.event.MyBookListEvent;
import com.brarenor.event.QcssPayResultEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的预订
 */
public class MyBookActivity extends BaseActivity implements IPullToRefresh {

    /**
     * Created on the first share request and then reused, including for share results forwarded
     * from onActivityResult.
     */
    private ShareDialog dialog;
    private TextView titleText, emptyView;
    private PullToRefreshListView listView;
    private MyBookAdapter adapter;

    /**
     * One Bundle serves every navigation from this screen, so keys put for an earlier screen stay
     * in it for later ones.
     */
    private Bundle bundle;
    private List<OrderBean> orders;
    private int deletePosition = -1;    //要删除的位置
    private int payPosition = -1;       //当前支付订单位置

    /**
     * page is the 1-based page last requested. totalPages comes from the latest successful reply
     * and stays 0 until then, so loadMore issues no request before the first page arrives.
     */
    private int page = 1, totalPages = 0;
    /**
     * True means the next list reply replaces the current rows instead of appending to them.
     */
    private boolean refreshing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_book;
    }

    @Override
    protected void initViews() {
        titleText = findViewById(R.id.base_title_text);
        emptyView = findViewById(R.id.listview_empty);
        listView = findViewById(R.id.listview_refresh_listview);
        titleText.setText(getResources().getString(R.string.my_order));
        // Passes this activity as the IPullToRefresh listener, so its loadRefresh and loadMore
        // serve the list's pull gestures.
        PullToRefreshHelper.setupListRefresh(listView, this);
        listView.getRefreshableView().setDivider(ContextCompat.getDrawable(this, R.color.main_bg));
        listView.getRefreshableView().setDividerHeight(
                getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
    }

    @Override
    protected void initData(Bundle arg0) {
        orders = new ArrayList<>();
        // The adapter is given this same list object, so adding to or removing from orders and
        // then notifying redraws the rows.
        adapter = new MyBookAdapter(this, orders, handler);
        listView.setAdapter(adapter);
        // Starts in the refreshing state; message 7 clears it once a reply or error comes back.
        listView.setRefreshing(true);
    }

    /**
     * Runs on the main thread and dispatches row actions by what: 1 details, 2 the action chosen
     * by arg2, 8 delete, 10 pay, and 7 end of a load.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message arg0) {
            switch (arg0.what) {
                case 1: {//详情
                    if (bundle == null) bundle = new Bundle();
                    // arg1 is the index of the tapped row in orders.
                    bundle.putSerializable("bean", orders.get(arg0.arg1));
                    openActivity(bundle, MyBookDescActivity.class);
                    break;
                }
                case 2:{//处理点击
                    if (bundle == null) bundle = new Bundle();
                    OrderBean order = orders.get(arg0.arg1);
                    // arg2 picks 1 for the accept screen (id, pk number and type), 2 for the
                    // confirm screen (the whole order), or 3 to share the result.
                    switch (arg0.arg2) {
                        case 1: {
                            bundle.putString("id", order.getId());
                            bundle.putString("pkNum", order.getPk_num());
                            bundle.putString("type", order.getType());
                            openActivity(bundle, MyBookAcceptActivity.class);
                            break;
                        }
                        case 2: {
                            bundle.putSerializable("bean", order);
                            openActivity(bundle, MyBookConfirmActivity.class);
                            break;
                        }
                        case 3: {
                            if (dialog == null) dialog = new ShareDialog(MyBookActivity.this);
                            String typename = "";
                            // Finds the sport name by matching the order's type id. If no sport
                            // matches, the name stays empty.
                            for (VenueSportBean sport : NormalData.getVenueSports()) {
                                if (sport.getId().equals(order.getType())) {
                                    typename = sport.getName();
                                    break;
                                }
                            }
                            // is_win 1 adds the "won" wording, 2 "lost", 3 "drew", and any other
                            // value adds nothing between the two names.
                            String content = typename + "大战，" + order.getUid_cname() + " VS " +
                                    order.getPk_uid_cname() + "，" + DateUtils.formatTimestampString(
                                    "yyyy年MM月dd日 HH:mm", order.getTime()) + " " + order.getAdress() +
                                    "激情上演。最终 " + order.getUid_cname() + " " + order.getPk_over() + " " +
                                    (order.getIs_win() == 1 ? "战胜 " : (order.getIs_win() == 2 ? "憾负" :
                                            (order.getIs_win() == 3 ? "战平 " : ""))) + order.getPk_uid_cname();
                            // The first character of uid_photo is dropped. An empty photo shares the
                            // bare serverHost.
                            String url = Config.serverHost + (TextUtils.isEmpty(order.getUid_photo()) ? "" :
                                    order.getUid_photo().substring(1));
                            dialog.setShareContent("我的约赛", content, "", url, 1);
                            dialog.show();
                            break;
                        }
                    }
                    break;
                }
                case 8:{//删除
                    // The position is stored before the request because the delete reply handler
                    // needs it to know which row to remove.
                    deletePosition = arg0.arg1;
                    requestDelete();
                    break;
                }
                case 10:{//支付
                    // Stored so a later successful QcssPayResultEvent updates this row.
                    payPosition = arg0.arg1;
                    if (bundle == null) bundle = new Bundle();
                    bundle.putString("id", orders.get(payPosition).getId());
                    openActivity(bundle, QcssPayActivity.class);
                    break;
                }
                case 7: {//更新数据
                    // Message 7 ends every load path, whether success, failure, error, or no
                    // further page. It stops the spinner, attaches the empty view and redraws.
                    listView.onRefreshComplete();
                    // The empty view is attached only after a load finishes, so the empty label
                    // does not show while the first request is still running.
                    listView.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            return true;
        }

    });


    @Override
    public void loadRefresh() {
        // Restarts at page 1 and flags the reply to replace the current rows.
        page = 1;
        refreshing = true;
        requestBookList();
    }

    @Override
    public void loadMore() {
        refreshing = false;
        // Example: with page 2 and totalPages 2, page becomes 3, which is greater than 2. It is
        // rolled back to 2, and message 7 closes the footer spinner without sending a request.
        page++;
        if (page <= totalPages) {
            requestBookList();
        } else {
            page--;
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * 请求数据
     */
    private void requestBookList() {
        Map<String, String> map = new HashMap<>();
        // The page number is sent as the "p" parameter.
        map.put("p", "" + page);
        RequestEvent event = new RequestEvent();
        event.setMethod(0);
        event.setMap(map);
        event.setDataEnum(RequestData.DataEnum.MyBookList);
        // The list reply is handled by result(MyBookListEvent).
        userManager.request(event);
    }

    /**
     * 删除
     */
    private void requestDelete() {
        showProgressDialog("正在删除···");
        Map<String, String> map = new HashMap<>();
        map.put("token", AppPreferences.getInstance(this).getToken());
        // Uses the row index stored by handler case 8.
        map.put("id", orders.get(deletePosition).getId());
        requestManager.request(RequestData.DataEnum.MyBookDelete, 0, map);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back: {
                removeActivity(this);
                break;
            }
        }
    }

    /**
     * Posted by MyBookConfirmActivity after a successful confirmation; the whole list is reloaded
     * from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(BookChangeEvent event) {
        loadRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyBookListEvent event) {
        // Status 1 means success. Any other status toasts the server's message and leaves the rows
        // unchanged.
        if (1 == event.getStatus()) {
            // Only the first reply after a refresh clears the rows. The flag is reset here, so
            // later loadMore replies append.
            if (refreshing) {
                refreshing = false;
                orders.clear();
            }
            orders.addAll(event.getData());
            totalPages = event.getCount_page();
        } else {
            ToastUtils.show(this, event.getInfo());
        }
        // Sent whether or not the reply succeeded, so the spinner stops in both cases.
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyBookDeleteEvent event) {
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());
        if (1 == event.getStatus()) {
            // The row is removed locally rather than by reloading the list.
            orders.remove(deletePosition);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(QcssPayResultEvent event) {
        if (event != null && event.isResult()) {
            // After a successful payment, the row's pay flag is set to 0 in place, with no reload.
            orders.get(payPosition).setIs_show_pay(0);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // A failed request also dismisses any delete progress dialog and stops the list spinner.
        super.errorResult(event);
        dismissProgressDialog();
        handler.sendEmptyMessage(7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes share results back to the dialog that started the share.
        dialog.handleShareResult(requestCode, resultCode, data);
    }

}
