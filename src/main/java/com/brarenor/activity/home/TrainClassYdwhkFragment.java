/*
 * Shows a paged, pull-to-refresh list of TrainYdwhkBean rows for the student_id in the arguments,
 * and updates a row when its questions are submitted. Loading follows setRefreshing, loadRefresh
 * or loadMore, requestData, then the TrainClassYdwhkListEvent subscriber, which appends rows and
 * posts message 7 for the handler to stop the refresh and redraw. page is the page asked for and
 * loadedPage the last one received; failures put page back to loadedPage. A
 * YdjkzxQxSubmitSuccessEvent from TrainClassYdwhkQuestionActivity sets status 1 on the row at the
 * posted position.
 */
package com.brarenor.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.TrainYdwhkAdapter;
import com.brarenor.bean.TrainYdwhkBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.TrainClassYdwhkListEvent;
import com.brarenor.event.YdjkzxQxSubmitSuccessEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainClassYdwhkFragment extends BaseFragment implements
        IPullToRefresh {

    private PullToRefreshListView listView;
    private TextView emptyView;
    private ImageView addButton;

    /**
     * The adapter shares this list, so it is changed in place and the submit handler can index it
     * directly.
     */
    private List<TrainYdwhkBean> dataList;
    private TrainYdwhkAdapter adapter;

    /**
     * The 1-based page sent as "p"; it runs one ahead of loadedPage while a loadMore request is
     * pending.
     */
    private int page = 1;
    private int loadedPage = 1;
    /**
     * count_page from the last success; 0 before any, which stops loadMore from requesting.
     */
    private int totalPages = 0;
    /**
     * Tells the next successful result to replace the rows rather than append.
     */
    private boolean refreshing = false;
    private final int requestCode = 1111;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trainclass_jcsj;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        // The adapter also gets student_id, with "" when the argument is missing.
        adapter = new TrainYdwhkAdapter(getActivity(), dataList, getArguments().getString("student_id", ""));
        listView.setAdapter(adapter);
        listView.setRefreshing(true);
    }

    @Override
    public void initViews(View v) {
        // Clicks arrive here from the hosting screen; only the add button is handled.
        switch (v.getId()) {
            case R.id.trainclass_jcsj_add:
                Intent intent = new Intent(getContext(), TrainYdwhkAddActivity.class);
                // Only student_id is passed on, not the whole argument bundle.
                intent.putExtra("student_id", getArguments().getString("student_id", ""));
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    @Override
    protected void initWidgets(View v, Bundle savedInstanceState) {
        listView = (PullToRefreshListView) v
                .findViewById(R.id.listview_refresh_listview);
        emptyView = (TextView) v.findViewById(R.id.listview_empty);

        addButton = (ImageView) v.findViewById(R.id.trainclass_jcsj_add);
        // Hidden until a successful response has is_jiaolian equal to 1.
        addButton.setVisibility(View.GONE);

        PullToRefreshHelper.setupListRefresh(listView, this);
        ((ListView) listView.getRefreshableView())
                .setDivider(ContextCompat.getDrawable(getContext(),
                        R.color.main_bg));
        ((ListView) listView.getRefreshableView())
                .setDividerHeight(getResources().getDimensionPixelOffset(
                        R.dimen.drawablePadding_5));
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        dismissProgressDialog();
        // The current rows and loadedPage are kept, so the list stays as it was.
        refreshing = false;
        page = loadedPage;
        listView.onRefreshComplete();
    }

    @Override
    public void loadMore() {
        // Example: totalPages 4 and page 4: page becomes 5, is over 4, returns to 4, and message 7
        // stops the footer animation without a request.
        page++;
        if (page <= totalPages) {
            requestData();
        } else {
            page--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        // Existing rows stay visible until the first page arrives.
        page = 1;
        refreshing = true;
        requestData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            listView.setRefreshing(true);
        }
    }

    /**
     * No "old" key is sent here, unlike the two TrainRyq lists.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("student_id", getArguments().getString("student_id", ""));
        params.put("token", AppPreferences.getInstance(getContext()).getToken());
        params.put("p", page + "");
        requestManager.request(
                RequestData.DataEnum.TrainClassYdwhkList,
                0, params);
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            dismissProgressDialog();
            // Code 7 ends the refresh, attaches the empty view, shown only while the list is
            // empty, and redraws.
            switch (msg.what) {
                case 7:
                    listView.onRefreshComplete();
                    listView.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            return false;
        }

    });

    /**
     * Runs on the main thread, so views and the shared list can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(TrainClassYdwhkListEvent event) {
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            if (refreshing) {
                refreshing = false;
                // Only the first success after a refresh clears the list.
                dataList.clear();
            }
            dataList.addAll(event.getData());
            totalPages = event.getCount_page();
            loadedPage = page;
            // The add button is shown once and not hidden again by later responses.
            if (event.getIs_jiaolian() == 1) {
                addButton.setVisibility(View.VISIBLE);
            }
        } else {
            refreshing = false;
            page = loadedPage;
            ToastUtils.show(getActivity(), event.getInfo());
        }
        // Posted on both branches so the pull indicator always stops.
        handler.sendEmptyMessage(7);
    }

    /**
     * 答题提交成功后，更新对应条目的状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(YdjkzxQxSubmitSuccessEvent event) {
        // -1 is what TrainClassYdwhkQuestionActivity posts when its "position" extra is missing;
        // any other value is used as a direct index into the rows loaded now, so it must still be
        // in range.
        if (event.getPos() != -1) {
            dataList.get(event.getPos()).setStatus(1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the queue keeps handler callbacks from running after detach.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
