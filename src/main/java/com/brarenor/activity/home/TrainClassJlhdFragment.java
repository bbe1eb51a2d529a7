/*
 * Shows a paged, pull-to-refresh list of CoachBean entries for the student_id in the fragment
 * arguments, and lets the user rate a coach or open that coach's comments or details from a row.
 * Paging follows the same pageNum, loadedPage and totalPages scheme as the fragment above:
 * loadMore raises the page, a success confirms it and a failure puts it back. Row actions reach
 * the handler as message 2, with the row in arg1 and the action in arg2, and message 7 ends the
 * refresh. A successful rating, or a ZanUpdateEvent of type "1102", reloads the whole list by
 * starting a refresh.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.CoachAdapter2;
import com.brarenor.bean.CoachBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.TrainClassJlAppraiseEvent;
import com.brarenor.event.TrainClassJlhdListEvent;
import com.brarenor.event.ZanUpdateEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.EmojiManager;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.RatingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainClassJlhdFragment extends BaseFragment implements IPullToRefresh {
    private PullToRefreshListView listView;
    private TextView emptyView;
    /**
     * Found in the shared layout but kept hidden, because nothing in this fragment shows it.
     */
    private ImageView addButton;
    private List<CoachBean> dataList;
    private CoachAdapter2 adapter;
    private int pageNum = 1;
    private int loadedPage = 1;
    private int totalPages = 0;
    private boolean refreshing = false;
    /**
     * Built on the first rating tap and reused afterwards, so its listener is attached only once.
     */
    private RatingDialog scoreDialog;
    private int selectedPosition = -1;//选中评分的位置

    @Override
    protected int getLayoutId() {
        // Uses the same layout as the other list fragment, which is why the add button id can be
        // found here.
        return R.layout.fragment_trainclass_jcsj;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        // The cast requires the hosting activity to be a BaseActivity.
        adapter = new CoachAdapter2((BaseActivity)getActivity(), dataList, handler);
        listView.setAdapter(adapter);
        // requestList is not called directly; the first page depends on the refresh this starts
        // and the pull-to-refresh callbacks.
        listView.setRefreshing(true);
        RequestData.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EmojiManager.getInstance().loadEmojis(getContext());
            }
        });
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    protected void initWidgets(View rootView, Bundle savedInstanceState) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listview_refresh_listview);
        emptyView = (TextView) rootView.findViewById(R.id.listview_empty);
        addButton = (ImageView) rootView.findViewById(R.id.trainclass_jcsj_add);
        addButton.setVisibility(View.GONE);
        PullToRefreshHelper.setupListRefresh(listView, this);
        listView.getRefreshableView().setDivider(ContextCompat.getDrawable(getContext(), R.color.main_bg));
        listView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8));
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        dismissProgressDialog();
        refreshing = false;
        // Puts back the page that loadMore raised, so that the failed page is asked for again.
        pageNum = loadedPage;
        listView.onRefreshComplete();
    }

    @Override
    public void loadMore() {
        pageNum++;
        // Example: pageNum 4 with totalPages 4 becomes 5, which is too far, so it goes back to 4
        // and message 7 only stops the spinner.
        if (pageNum <= totalPages) {
            requestList();
        } else {
            pageNum--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        pageNum = 1;
        // The old rows are cleared only when a successful list reply arrives.
        refreshing = true;
        requestList();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(TrainClassJlAppraiseEvent event) {
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            ToastUtils.show(getActivity(), "成功评分");
            // Reloads from page 1 so that the new score appears.
            listView.setRefreshing(true);
        } else {
            ToastUtils.show(getActivity(), event.getInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(TrainClassJlhdListEvent event) {
        dismissProgressDialog();
        if (event.getStatus() == 1) {
            if (refreshing) {
                refreshing = false;
                // On a refresh the rows are replaced with page 1 instead of appended to.
                dataList.clear();
            }
            dataList.addAll(event.getData());
            totalPages = event.getCount_page();
            // The requested page counts as loaded only after a successful reply.
            loadedPage = pageNum;
        } else {
            refreshing = false;
            pageNum = loadedPage;
            ToastUtils.show(getActivity(), event.getInfo());
        }
        // Sent in both branches, so the spinner always stops.
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(ZanUpdateEvent event) {
        if ("1102".equals(event.getType())) {
            // Events of other types are ignored; a matching event reloads the whole list instead
            // of updating one row.
            listView.setRefreshing(true);
        }
    }

    /**
     * pos indexes dataList, so it must still point to a valid row when the dialog hands it back.
     */
    private void requestAppraise(int score, int pos) {
        selectedPosition = pos;
        // Closed again by the handler, by errorResult or by the appraise result.
        showProgressDialog("");
        Map<String, String> params = new HashMap<>();
        params.put("token", AppPreferences.getInstance(getContext()).getToken());
        params.put("student_id", getArguments().getString("student_id", ""));
        params.put("j_uid", dataList.get(pos).getUid());
        // The coach is identified by its uid, and the score is sent as an integer string, for
        // example "4".
        params.put("fen", "" + score);
        requestManager.request(RequestData.DataEnum.TrainClassJlhdAppraise, 1, params);
    }

    private void requestList() {
        Map<String, String> params = new HashMap<>();
        params.put("student_id", getArguments().getString("student_id", ""));
        params.put("p", "" + pageNum);
        // Unlike the appraise request, this request sends no token.
        requestManager.request(RequestData.DataEnum.TrainClassJlhdList, 0, params);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case 2:
                    // arg2 picks the action for the row in arg1; any unlisted value does nothing.
                    switch (msg.arg2) {
                        case 1:
                            if (scoreDialog == null) {
                                scoreDialog = new RatingDialog(getContext());
                                scoreDialog.setOnRatingListener(new RatingDialog.OnRatingListener() {
                                    @Override
                                    public void onRate(float rating, int pos) {
                                        // The rating is cut to a whole number, so 3.5 stars sends
                                        // 3.
                                        requestAppraise((int) rating, pos);
                                    }
                                });
                            }
                            // The position given here is returned as pos in onRate, which ties the
                            // score to the right row.
                            scoreDialog.setAppraiseTarget(dataList.get(msg.arg1).getCname(), msg.arg1);
                            scoreDialog.show();
                            break;
                        case 2:
                        // Actions 2 and 3 both open the comment screen with the same extras.
                        case 3:
                            Intent intent = new Intent(getContext(), TrainJlhdCommentActivity.class);
                            intent.putExtra("student_id", getArguments().getString("student_id"));
                            intent.putExtra("uid", dataList.get(msg.arg1).getUid());
                            intent.putExtra("name", dataList.get(msg.arg1).getCname());
                            startActivity(intent);
                            break;
                        case 4:
                            Intent intent1 = new Intent(getContext(), TrainJlDescActivity.class);
                            // The cast needs CoachBean to be Serializable at runtime; otherwise it
                            // throws a ClassCastException.
                            intent1.putExtra("bean", (Serializable)dataList.get(msg.arg1));
                            startActivity(intent1);
                            break;
                        default:
                            break;
                    }
                    break;
                case 7:
                    listView.onRefreshComplete();
                    // Attached only after a result, so the empty text does not show during the
                    // first load.
                    listView.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
}
