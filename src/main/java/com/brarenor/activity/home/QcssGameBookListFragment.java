/*
 * Lists the unfinished matches of the event whose id is in the fragment arguments, paged through
 * pull-to-refresh, and lets the user accept one. loadRefresh and loadMore set page and call
 * requestList. The QcssOderListEvent reply replaces or extends orders, and every outcome ends with
 * message 7 to listHandler, which stops the spinner and redraws. The adapter posts message 2 back
 * through listHandler to accept a match or open a team page. Accepting goes through requestAccept,
 * and a 未报名 reply offers to retry with is_bm set to 1.
 */
package com.brarenor.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.activity.book.TeamInfoActivity;
import com.brarenor.adapter.GameBookAdapter;
import com.brarenor.bean.QcssOrderBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.QcssGameAcceptEvent;
import com.brarenor.event.QcssOderListEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class QcssGameBookListFragment extends BaseFragment implements IPullToRefresh {
    private PullToRefreshListView refreshListView;
    private TextView emptyView;

    private GameBookAdapter adapter;
    private List<QcssOrderBean> orders;
    /**
     * Page requested last; loadedPage is the last page that loaded, used to roll page back after a
     * failure.
     */
    private int page = 1;
    private int loadedPage = 1;
    /**
     * Page count from the last successful reply; while it is 0, loadMore sends no request.
     */
    private int totalPages = 0;
    /**
     * True from loadRefresh until its reply, telling result to clear the old rows before adding
     * the new page.
     */
    private boolean isRefreshing = false;
    /**
     * Lets result post the reply's sinfo to EventBus only once, on the first successful page.
     */
    private boolean firstLoad = true;

    /**
     * Id of the match being accepted, kept so the confirm dialog's retry sends the same pk_id.
     */
    private String pkId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qcss_game_book_list;
    }

    @Override
    protected void initWidgets(View rootView, Bundle savedInstanceState) {

        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview_refresh_listview);
        emptyView = (TextView) rootView.findViewById(R.id.listview_empty);
        PullToRefreshHelper.setupListRefresh(refreshListView, this);
        ((ListView) refreshListView.getRefreshableView()).setDivider(ContextCompat.getDrawable(getContext(), R.color.white));
        ((ListView) refreshListView.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
        ((ListView) refreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
    }

    @Override
    public void initViews(View view) {

    }

    /**
     * Puts the list into the refreshing state; does nothing until initWidgets has set
     * refreshListView.
     */
    public void refreshList() {
        if (refreshListView != null) {
            refreshListView.setRefreshing(true);
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // 出错结果处理
        super.errorResult(event);
        // A failed request rolls page back to the last loaded page and ends any refresh without
        // clearing the rows.
        page = loadedPage;
        isRefreshing = false;

        //刷新列表
        listHandler.sendEmptyMessage(7);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        orders = new ArrayList<>();
        // The adapter shares the orders list, so changes to orders appear after
        // notifyDataSetChanged, and listHandler lets it post row actions.
        adapter = new GameBookAdapter((BaseActivity) getActivity(), orders, listHandler);

        refreshListView.setAdapter(adapter);
        refreshListView.setRefreshing(true);
    }

    @Override
    public void loadMore() {//加载更多
        page++;
        if (page <= totalPages) {//加载更多•
            requestList();
        } else {//没有更多了
            page--;
            //刷新列表
            listHandler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {//刷新
        // Restarts at page 1; the old rows stay until the reply succeeds.
        page = 1;
        isRefreshing = true;
        requestList();
    }

    /**
     * is_over 0 asks for unfinished matches; ss_id falls back to "0" when the arguments lack id.
     */
    private void requestList() {
        Map<String, String> params = new HashMap<>();
        params.put("p", page + "");
        params.put("ss_id", getArguments().getString("id", "0"));
        params.put("is_over", "0");
        requestManager.request(RequestData.DataEnum.QcssPKListOn, 0, params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(QcssOderListEvent event) {
        if (event.getStatus() == 1) {
            // The old rows are cleared only once the refreshed page arrives. A failed refresh
            // keeps them and returns page to the last page loaded.
            if (isRefreshing) {
                isRefreshing = false;
                orders.clear();
            }
            totalPages = event.getCount_page();
            // Records the page that succeeded so a later failure rolls back to it.
            loadedPage = page;

            orders.addAll(event.getData());

            if (firstLoad) {
                firstLoad = false;
                EventBus.getDefault().post(event.getSinfo());
            }
        } else {
            page = loadedPage;
            isRefreshing = false;
            ToastUtils.show(getActivity(), event.getInfo());
        }
        //刷新列表
        listHandler.sendEmptyMessage(7);
    }

    /**
     * Message 2 comes from the adapter with an id in obj. arg2 0 accepts that match and arg2 1
     * opens TeamInfoActivity for it. Message 7 ends the refresh, attaches the empty view and
     * redraws the rows.
     */
    private Handler listHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (msg.arg2 == 0) {
                        pkId = msg.obj.toString();
                        requestAccept(null);
                    } else if (msg.arg2 == 1) {
                        Intent intent = new Intent(getContext(), TeamInfoActivity.class);
                        intent.putExtra("id", msg.obj.toString());
                        startIntent(intent);
                    }
                    break;
                case 7:
                    refreshListView.onRefreshComplete();

                    refreshListView.setEmptyView(emptyView);

                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Sends pkId with the token. A null flag omits is_bm, as on the first try, while the confirm
     * dialog passes "1".
     */
    private void requestAccept(String flag) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppPreferences.getInstance(getContext()).getToken());
        params.put("pk_id", pkId);
        if (flag != null) {
            params.put("is_bm", flag);
        }

        requestManager.request(RequestData.DataEnum.QcssGameAccept, 0, params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(QcssGameAcceptEvent event) {
        dismissProgressDialog();

        if (event != null && "未报名".equals(event.getInfo())) {
            new ConfirmDialog
                    .AlertDialogBuilder(getContext())
                    .setTitle("您还未报名参加赛事，报名后才能应战其他队伍，您是否现在报名？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestAccept("1");
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else if (event != null) {
            ToastUtils.show(getActivity(), event.getInfo());
        }
    }
}
