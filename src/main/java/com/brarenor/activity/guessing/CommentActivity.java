/*
 * Shows every comment of one match page by page and lets the user add a comment. The match id
 * comes from the "id" extra and is sent with each load and each new comment. Loads start only from
 * the IPullToRefresh callbacks: loadRefresh restarts at page 1 and marks the next result to
 * replace the list, while loadMore asks for the following page as long as it stays within
 * totalPages. Every path that ends a load posts message 7 to close the refresh state and redraw
 * the list: a result, an error, or running past the last page.
 */
package com.brarenor.activity.guessing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.adapter.CommentAdapter;
import com.brarenor.bean.CommentBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GuessingCommentEvent;
import com.brarenor.event.GuessingSendCommentEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论页面
 **/
public class CommentActivity extends BaseActivity implements IPullToRefresh {
	
	private CommentAdapter commentAdapter;
	private List<CommentBean> comments;
	/**
	 * Last page requested, starting at 1. loadMore steps it back if the next page does not exist.
	 */
	private int page = 1;
	/**
	 * Page count from the latest successful reply. It is 0 until then, so loadMore sends nothing
	 * before the first result.
	 */
	private int totalPages = 0;
	
	private TextView titleText;
	private TextView emptyView;
	private PullToRefreshListView refreshList;
	private EditText commentInput;
	private View commentInputLine;
	
	private boolean refreshing = false; //是否为下拉刷新，结果返回时清空列表
	
	private void hideKeyboard () {
		if (commentInput.hasFocus()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (null != imm)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			
			commentInput.clearFocus();
			titleText.requestFocus();
		}
	}
	
	/**
	 * Code 2 carries a row position in arg1 and likes that comment; code 7 ends a load.
	 */
	private Handler commentHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage (Message message) {
			switch (message.what) {
				case 2://赞一个
					Map<String, String> map = new HashMap<>();
					map.put("id", comments.get(message.arg1).getId());
					
					RequestEvent event = new RequestEvent();
					event.setMethod(0);
					event.setMap(map);
					event.setDataEnum(RequestData.DataEnum.GuessingCommentZan);
					userManager.request(event);
					break;
				case 7://停止刷新
					refreshList.onRefreshComplete();
					// The empty view is attached only here, so it takes effect once a load has
					// ended.
					refreshList.setEmptyView(emptyView);
					commentAdapter.notifyDataSetChanged();
					break;
			}
			
			return true;
		}
	});
	
	private void loadComments () {
		Map<String, String> map = new HashMap<>();
		// page is read at call time, so the caller must set it first, as loadRefresh and loadMore
		// do.
		map.put("id", getIntent().getExtras().getString("id"));
		map.put("p", "" + page);
		
		RequestEvent event = new RequestEvent();
		event.setMethod(0);
		event.setMap(map);
		event.setDataEnum(RequestData.DataEnum.GuessingComment);
		userManager.request(event);
		map.clear();
	}
	
	private void sendComment () {
		if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
			ToastUtils.showToast(this, "请输入评论内容！");
			return;
		}
		
		// Loads rely on the list's refresh indicator, but sending shows a progress dialog, which
		// the send result or errorResult closes.
		showProgressDialog("正在玩命提交···");
		
		Map<String, String> map = new HashMap<>();
		map.put("game_id", getIntent().getExtras().getString("id"));
		map.put("content", commentInput.getText().toString().trim());
		
		RequestEvent event = new RequestEvent();
		event.setMethod(1);
		event.setMap(map);
		event.setDataEnum(RequestData.DataEnum.GuessingSendComment);
		userManager.request(event);
	}
	
	@Override
	protected int getLayoutId () {
		return R.layout.activity_comment;
	}
	
	@Override
	protected void initViews () {
		titleText = (TextView) findViewById(R.id.base_title_text);
		emptyView = (TextView) findViewById(R.id.listview_empty);
		refreshList = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);
		commentInput = (EditText) findViewById(R.id.comment_input);
		commentInputLine = findViewById(R.id.comment_input_line);
		
		titleText.setText("评论");
		
		((ListView) refreshList.getRefreshableView()).setDivider(ContextCompat.getDrawable(this, R.color.white));
		((ListView) refreshList.getRefreshableView()).setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.line_height_1));
		PullToRefreshHelper.setupListRefresh(refreshList, this);
		
		commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange (View v, boolean hasFocus) {
				if (hasFocus)
					commentInputLine.setBackgroundColor(ContextCompat.getColor(CommentActivity.this, R.color.moreblue));
				else
					commentInputLine.setBackgroundColor(ContextCompat.getColor(CommentActivity.this, R.color.main_bg));
			}
		});
		
		emptyView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch (View v, MotionEvent event) {
				hideKeyboard();
				
				return false;
			}
		});
		
		((ListView) refreshList.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch (View v, MotionEvent event) {
				hideKeyboard();
				
				return false;
			}
		});
	}
	
	@Override
	protected void initData (Bundle savedInstanceState) {
		comments = new ArrayList<>();
		commentAdapter = new CommentAdapter(this, comments, commentHandler);
		refreshList.setAdapter(commentAdapter);
		// Puts the list in its refreshing state; loadComments is called only from loadRefresh and
		// loadMore.
		refreshList.setRefreshing(true);
	}
	
	@Override
	public void btnClik (View v) {
		switch (v.getId()) {
			case R.id.base_title_back:
				removeActivity(this);
				break;
			case R.id.comment_send:
				if (!CommonUtils.isLoggedIn(this)) {
					openActivity(LoginActivity.class);
				} else {
					sendComment();
				}
				break;
		}
	}
	
	@Override
	public void loadMore () {
		refreshing = false;
		page++;
		// With totalPages 3 and page 3, page becomes 4, fails the check and drops back to 3.
		// Message 7 then stops the spinner without sending a request.
		if (page <= totalPages) {
			loadComments();
		} else {
			page--;
			commentHandler.sendEmptyMessage(7);
		}
	}
	
	@Override
	public void loadRefresh () {
		page = 1;
		refreshing = true;
		loadComments();
	}
	
	@Override
	public void errorResult (ErrorEvent event) {
		super.errorResult(event);
		
		dismissProgressDialog();
		// Closes any send dialog and also ends any load, since this handler cannot tell which
		// request failed.
		commentHandler.sendEmptyMessage(7);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result (GuessingCommentEvent event) {
		if (event.getStatus() == 1) {
			if (null != event) {
				
				// A failed response leaves refreshing set until a load-more starts, so the next
				// successful refresh still clears the old rows.
				if (refreshing) {
					refreshing = false;
					comments.clear();
				}
				
				totalPages = event.getCount_page();
				// Pages are appended in arrival order, so after a refresh the list holds page 1
				// with each later page below it.
				comments.addAll(event.getData());
			}
		} else {
			ToastUtils.showToast(this, event.getInfo());
		}
		
		// Sent after success and failure alike, so the list never stays in its refreshing state
		// after a reply.
		commentHandler.sendEmptyMessage(7);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result (GuessingSendCommentEvent event) {
		dismissProgressDialog();
		
		ToastUtils.showToast(this, event.getInfo());
		
		if (1 == event.getStatus()) {
			commentInput.setText("");
			hideKeyboard();
			
			// Puts the list back into its refreshing state, as initData does when the screen
			// opens.
			refreshList.setRefreshing(true);
		}
	}
}
