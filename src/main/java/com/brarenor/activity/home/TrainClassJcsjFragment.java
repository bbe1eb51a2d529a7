/*
 * Shows a paged, pull-to-refresh list of TrainJcsjBean items for the student_id in the fragment
 * arguments, and keeps the like and comment counts in step with EventBus results. Paging state
 * lives in pageNum (the page being asked for), loadedPage (the last page a successful reply
 * confirmed) and totalPages, and a failed request puts pageNum back to loadedPage. The adapter
 * reports back through the handler: message 2 carries a tapped row for a like request, and message
 * 7 ends the refresh spinner and redraws the list.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.TrainJcsjAdapter;
import com.brarenor.bean.TrainJcsjBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.AddrEvent;
import com.brarenor.event.AnswerSuccessEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyCommentAddEvent;
import com.brarenor.event.TrainClassJcsjListEvent;
import com.brarenor.event.ZanUpdateEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.EmojiManager;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainClassJcsjFragment extends BaseFragment implements IPullToRefresh {
    private PullToRefreshListView listView;
    private TextView emptyView;
    private ImageView addButton;
    /**
     * Changed in place, cleared on a refresh and appended per page, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<TrainJcsjBean> dataList;
    private TrainJcsjAdapter adapter;
    private int pageNum = 1;
    /**
     * errorResult and a failed list event copy this back into pageNum, so the next load-more asks
     * for the same page again.
     */
    private int loadedPage = 1;
    /**
     * Comes from the last successful list event and is zero until one arrives, so loadMore stops
     * at once before any data.
     */
    private int totalPages = 0;
    /**
     * Set by loadRefresh so that the next successful result clears the old rows before adding page
     * 1.
     */
    private boolean refreshing = false;
    /**
     * onActivityResult checks this code to know that the add screen has finished.
     */
    private final int requestCodeAdd = 1111;
    /**
     * Makes sure the banner AnswerSuccessEvent is posted at most once for this fragment instance.
     */
    private boolean firstLoad = true;
    /**
     * Holds the row index taken from message 2, so the AddrEvent result knows which item's like
     * count to raise.
     */
    private int selectedPosition = -1;//选中赞的位置

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trainclass_jcsj;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        // The handler field is built by its initializer when the object is constructed, so it
        // already exists when it is passed to the adapter here.
        adapter = new TrainJcsjAdapter(getActivity(), dataList, handler);
        listView.setAdapter(adapter);
        // requestList is never called directly here; the first page depends on the refresh this
        // starts and the IPullToRefresh callbacks wired in initWidgets.
        listView.setRefreshing(true);
        // Emoji loading runs on the shared executor so it does not hold up the main thread.
        RequestData.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EmojiManager.getInstance().loadEmojis(getContext());
            }
        });
    }

    @Override
    public void initViews(View view) {
        // Works as the click handler: only the add button reacts, and every other id is ignored.
        switch (view.getId()) {
            case R.id.trainclass_jcsj_add:
                Intent intent = new Intent(getContext(), TrainJcsjAddActivity.class);
                // Passes this fragment's arguments, including student_id, on to the add screen, so
                // getArguments must not be null here.
                intent.putExtras(getArguments());
                startActivityForResult(intent, requestCodeAdd);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initWidgets(View rootView, Bundle savedInstanceState) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview_refresh_listview);
        emptyView = (TextView) rootView.findViewById(R.id.listview_empty);
        addButton = (ImageView) rootView.findViewById(R.id.trainclass_jcsj_add);
        // Stays hidden until a successful list result reports is_jiaolian equal to 1.
        addButton.setVisibility(View.GONE);
        // Registers this fragment as the IPullToRefresh target that receives loadRefresh and
        // loadMore.
        PullToRefreshHelper.setupListRefresh(listView, this);
        listView.getRefreshableView().setDivider(ContextCompat.getDrawable(getContext(), R.color.main_bg));
        listView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        dismissProgressDialog();
        refreshing = false;
        // Reverses the page bump made by loadMore so that the failed page is retried.
        pageNum = loadedPage;
        listView.onRefreshComplete();
    }

    @Override
    public void loadMore() {
        pageNum++;
        // Example: pageNum 2 with totalPages 2 becomes 3, which is past the end, so it goes back
        // to 2 and message 7 only stops the spinner.
        if (pageNum <= totalPages) {
            requestList();
        } else {
            pageNum--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        // The old rows are cleared only when a successful reply arrives, so a failed refresh keeps
        // the rows already shown.
        pageNum = 1;
        refreshing = true;
        requestList();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeAdd && resultCode == Activity.RESULT_OK) {
            // A successful add reloads the list from page 1 by starting a refresh.
            listView.setRefreshing(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (handler != null) {
            // Drops pending messages so that none of them reach the views after detach.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(AddrEvent event) {
        if (event.getStatus() == 1) {
            // Adds one to the like count of the row saved in selectedPosition, for example 4
            // becomes 5.
            dataList.get(selectedPosition).setZan(dataList.get(selectedPosition).getZan() + 1);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(getActivity(), event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyCommentAddEvent event) {
        // Adds one to the comment count of the row at the event's position.
        dataList.get(event.getPosition()).setPl_num(dataList.get(event.getPosition()).getPl_num() + 1);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(TrainClassJcsjListEvent event) {
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            // A failed load clears the flag and returns pageNum to the last page loaded.
            if (refreshing) {
                refreshing = false;
                // Clearing here, after success, makes a refresh replace the rows with page 1
                // instead of appending to them.
                dataList.clear();
            }
            dataList.addAll(event.getData());
            totalPages = event.getCount_page();
            // The requested page counts as loaded only at this point.
            loadedPage = pageNum;
            if (event.getIs_jiaolian() == 1) {
                // Once shown, the button is not hidden again by later results.
                addButton.setVisibility(View.VISIBLE);
            }
            if (event.getStudentArr() != null && firstLoad) {
                // Cleared before posting so that later pages and refreshes do not repeat the
                // event.
                firstLoad = false;
                EventBus.getDefault().post(new AnswerSuccessEvent(event.getStudentArr().getBanner()));
            }
        } else {
            refreshing = false;
            pageNum = loadedPage;
            ToastUtils.show(getActivity(), event.getInfo());
        }
        // Sent in both branches, so the spinner stops whether or not the load succeeded.
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(ZanUpdateEvent event) {
        if ("1101".equals(event.getType())) {
            // Events of any other type are ignored; a matching event overwrites the count with its
            // own value instead of adding to it.
            dataList.get(event.getPos()).setZan(event.getZan());
            adapter.notifyDataSetChanged();
        }
    }

    private void requestList() {
        Map<String, String> params = new HashMap<>();
        params.put("student_id", getArguments().getString("student_id", ""));
        params.put("token", AppPreferences.getInstance(getContext()).getToken());
        // Sends the page as a decimal string, for example "3".
        params.put("p", "" + pageNum);
        requestManager.request(RequestData.DataEnum.TrainClassJcsjList, 0, params);
    }

    private void requestZan(TrainJcsjBean trainJcsjBean) {
        Map<String, String> params = new HashMap<>();
        // Identifies the liked item by its id and its s_id.
        params.put("photo_id", trainJcsjBean.getId());
        params.put("student_id", trainJcsjBean.getS_id());
        params.put("token", AppPreferences.getInstance(getContext()).getToken());
        requestManager.request(RequestData.DataEnum.TrainClassJcsjCommentZan, 1, params);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs for every message, so any open progress dialog closes whatever the message
            // type.
            dismissProgressDialog();
            switch (msg.what) {
                case 2:
                    // Saves arg1 as the row position before requesting a like for the bean carried
                    // in obj.
                    selectedPosition = msg.arg1;
                    requestZan((TrainJcsjBean) msg.obj);
                    break;
                case 7:
                    listView.onRefreshComplete();
                    // Attached only after a result, so the empty text does not show while the
                    // first load is still running.
                    listView.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which adds nothing
            // here.
            return false;
        }
    });
}
