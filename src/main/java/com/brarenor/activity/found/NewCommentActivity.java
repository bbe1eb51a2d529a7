/*
 * Displays new comment messages passed in through the "list" parcelable extra, with
 * pull-to-refresh turned off since nothing is reloaded. Tapping an entry opens
 * CircleCommentActivity for that entry's circle post.
 */
package com.brarenor.activity.found;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.MyCircleNewCommentAdapter;
import com.brarenor.bean.CircleNewMessageBean;

import java.util.ArrayList;

/**
 * 新评论消息页面
 */

public class NewCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView titleView;
    private TextView emptyView;
    private PullToRefreshListView listView;

    private ArrayList<CircleNewMessageBean> commentList;
    private MyCircleNewCommentAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_comment;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);

        titleView.setText("新评论消息");
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a "list" extra no adapter is set and commentList stays null.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("list")) {
            commentList = new ArrayList<>();
            commentList = getIntent().getExtras().getParcelableArrayList("list");
            adapter = new MyCircleNewCommentAdapter(this, commentList);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CircleCommentActivity.class);
        // Click positions run one ahead of commentList indexes, so position 1 is the first
        // comment.
        intent.putExtra("quanzi_id", commentList.get(position - 1).getQuanzi_id());
        startIntent(intent);
    }
}
