/*
 * Shows one guessing match passed in the launching Intent, lets the user bet on one side, and
 * previews its comments. initData reads the GuessingBean from the "bean" extra and fills the
 * header through showGameInfo. When a bean is present, it also asks userManager for comment page
 * "0". Each request goes out as a RequestEvent, and its answer returns on the main thread to the
 * result overload for that event type. The comment input's focus decides whether the send button
 * or the comment count is visible, and hideKeyboard is the shared way to drop that focus.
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.adapter.CommentAdapter;
import com.brarenor.bean.CommentBean;
import com.brarenor.bean.GuessingBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GuessingBettingEvent;
import com.brarenor.event.GuessingCommentEvent;
import com.brarenor.event.GuessingCommentZanEvent;
import com.brarenor.event.GuessingSendCommentEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.LogUtil;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ScrollListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投注
 **/
public class BettingActivity extends BaseActivity {
	
	/**
	 * The match being shown. It stays null if the extra held no bean; then the header stays
	 * unfilled and no comment or bet request is sent.
	 */
	private GuessingBean guessingBean;
	private CommentAdapter commentAdapter;
	/**
	 * Backing list owned by commentAdapter. It is cleared and refilled in place, so the adapter
	 * sees the changes after notifyDataSetChanged.
	 */
	private List<CommentBean> comments;
	/**
	 * Created on first use and reused each time the full comment screen is opened.
	 */
	private Bundle commentArgs;
	
	private TextView titleText;
	private TextView gameType, gameStatus, gameTeam, gameNo, gameDay, gameVenue, team1Money, team2Money;
	private EditText team1BetNum, team2BetNum;
	private ImageView team1Logo, team2Logo;
	private ScrollListView commentList;
	private TextView commentEmpty;
	private EditText commentInput;
	private View commentInputLine;
	private TextView commentSend, commentNum;
	private ScrollView scrollView;
	
	private void showGameInfo () {
		if (null != guessingBean) {
			gameType.setText(guessingBean.getType());
			
			// Any is_over value other than the GAME_ON key shows the GAME_OFF label.
			if (NormalData.Status.GAME_ON.getKey().equals(guessingBean.getIs_over()))
				gameStatus.setText(NormalData.Status.GAME_ON.getValue());
			else
				gameStatus.setText(NormalData.Status.GAME_OFF.getValue());
			
			gameTeam.setText(guessingBean.getVs1_name() + "（客）" + "VS " + guessingBean.getVs2_name() + "（主）");
			gameNo.setText(guessingBean.getMsg());
			gameDay.setText(DateUtils.formatTimestampString("yyyy年MM月dd日 HH:mm", guessingBean.getPk_time()));
			gameVenue.setText(guessingBean.getAdress());
			
			team1Money.setText(guessingBean.getVs1_gold() + "地盘币");
			team2Money.setText(guessingBean.getVs2_gold() + "地盘币");
			
			// substring(1) drops the first character of the image path before it is joined to
			// Config.serverHost. The default image is shown both while loading and when the load
			// fails.
			Picasso.with(this).load(Config.serverHost + guessingBean.getVs1_img().substring(1))
					.placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(team1Logo);
			
			Picasso.with(this).load(Config.serverHost + guessingBean.getVs2_img().substring(1))
					.placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(team2Logo);
		}
	}
	
	/**
	 * Does nothing unless the comment input has focus. Clearing that focus fires the focus
	 * listener set in initViews, which hides the send button and shows the comment count again.
	 * Focus is then moved to the title.
	 */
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
	 * Given to CommentAdapter. Only message code 2 is handled, and its arg1 is used as an index
	 * into comments, so the sender must pass a position inside the current list.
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
					// The reply arrives as a GuessingCommentZanEvent, which is only logged, so the
					// list is not redrawn after a like.
					userManager.request(event);
					break;
			}
			
			return true;
		}
	});
	
	/**
	 * Requires a non-null guessingBean, which initData checks before calling. The reply is cut to
	 * three rows in the GuessingCommentEvent handler.
	 */
	private void loadComments () {
		showProgressDialog("云同步中···");
		
		Map<String, String> map = new HashMap<>();
		map.put("id", guessingBean.getId());
		map.put("p", "0");
		
		RequestEvent event = new RequestEvent();
		event.setMethod(0);
		event.setMap(map);
		event.setDataEnum(RequestData.DataEnum.GuessingComment);
		userManager.request(event);
	}
	
	/**
	 * The trimmed text is both checked and sent, so input of only spaces gets a toast and sends no
	 * request.
	 */
	private void sendComment () {
		if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
			ToastUtils.showToast(this, "请输入评论内容！");
			return;
		}
		
		if (null == guessingBean) return;
		
		showProgressDialog("正在玩命提交···");
		
		Map<String, String> map = new HashMap<>();
		map.put("game_id", guessingBean.getId());
		map.put("content", commentInput.getText().toString().trim());
		
		RequestEvent event = new RequestEvent();
		event.setMethod(1);
		event.setMap(map);
		event.setDataEnum(RequestData.DataEnum.GuessingSendComment);
		userManager.request(event);
	}
	
	/**
	 * Exactly one of the two amount fields must be filled. If both are empty or both are filled,
	 * the user gets a toast and no request is sent.
	 */
	private void submitBet () {
		//队1和队2的投注数两个都是空，进行提示
		if (TextUtils.isEmpty(team1BetNum.getText().toString().trim())
				&& TextUtils.isEmpty(team2BetNum.getText().toString().trim())) {
			ToastUtils.showToast(this, "请输入投注币数！");
			return;
		}
		
		//队1和队2的投注数两个都不是空，进行提示
		if (!TextUtils.isEmpty(team1BetNum.getText().toString().trim())
				&& !TextUtils.isEmpty(team2BetNum.getText().toString().trim())) {
			ToastUtils.showToast(this, "每次只能对一方进行投注！");
			return;
		}
		
		if (null == guessingBean) return;
		
		showProgressDialog("正在投注中···");
		
		Map<String, String> map = new HashMap<>();
		map.put("game_id", guessingBean.getId());
		// The filled field decides the side. For example, team1 "100" with team2 empty sends gold
		// "100" and win "1"; team1 empty with team2 "50" sends gold "50" and win "2".
		if (!TextUtils.isEmpty(team1BetNum.getText().toString().trim())) {
			map.put("gold", team1BetNum.getText().toString().trim());
			map.put("win", "1");
		} else {
			map.put("gold", team2BetNum.getText().toString().trim());
			map.put("win", "2");
		}
		
		RequestEvent event = new RequestEvent();
		event.setMethod(1);
		event.setMap(map);
		event.setDataEnum(RequestData.DataEnum.GuessingBetting);
		userManager.request(event);
	}
	
	@Override
	protected int getLayoutId () {
		return R.layout.activity_betting;
	}
	
	@Override
	protected void initViews () {
		titleText = (TextView) findViewById(R.id.base_title_text);
		
		gameType = (TextView) findViewById(R.id.betting_game_type);
		gameStatus = (TextView) findViewById(R.id.betting_game_status);
		gameTeam = (TextView) findViewById(R.id.betting_game_team);
		gameNo = (TextView) findViewById(R.id.betting_game_no);
		gameDay = (TextView) findViewById(R.id.betting_game_day);
		gameVenue = (TextView) findViewById(R.id.betting_game_venue);
		team1Money = (TextView) findViewById(R.id.betting_team1_money);
		team2Money = (TextView) findViewById(R.id.betting_team2_money);
		
		team1BetNum = (EditText) findViewById(R.id.betting_team1_betting_num);
		team2BetNum = (EditText) findViewById(R.id.betting_team2_betting_num);
		
		team1Logo = (ImageView) findViewById(R.id.betting_team1_logo);
		team2Logo = (ImageView) findViewById(R.id.betting_team2_logo);
		
		commentList = (ScrollListView) findViewById(R.id.betting_comment_list);
		commentEmpty = (TextView) findViewById(R.id.betting_comment_empty);
		commentInput = (EditText) findViewById(R.id.betting_comment_input);
		commentInputLine = findViewById(R.id.betting_comment_input_line);
		commentSend = (TextView) findViewById(R.id.betting_comment_send);
		commentNum = (TextView) findViewById(R.id.betting_comment_num);
		
		scrollView = (ScrollView) findViewById(R.id.betting_scrollview);
		
		titleText.setText(getResources().getString(R.string.betting));
		
		// The list shows commentEmpty whenever the adapter has no rows, such as before the first
		// reply.
		commentList.setEmptyView(commentEmpty);
		commentSend.setVisibility(View.GONE);
		
		commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange (View v, boolean hasFocus) {
				if (hasFocus) {
					commentSend.setVisibility(View.VISIBLE);
					commentNum.setVisibility(View.GONE);
					commentInputLine.setBackgroundColor(ContextCompat.getColor(BettingActivity.this, R.color.moreblue));
				} else {
					commentSend.setVisibility(View.GONE);
					commentNum.setVisibility(View.VISIBLE);
					commentInputLine.setBackgroundColor(ContextCompat.getColor(BettingActivity.this, R.color.main_bg));
				}
			}
		});
		
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch (View v, MotionEvent event) {
				hideKeyboard();
				
				// Returning false leaves the touch to the ScrollView, so scrolling still works
				// while the keyboard closes.
				return false;
			}
		});
	}
	
	@Override
	protected void initData (Bundle savedInstanceState) {
		// Assumes the Intent carries extras; a missing "bean" key leaves guessingBean null.
		guessingBean = (GuessingBean) getIntent().getExtras().getSerializable("bean");
		
		comments = new ArrayList<>();
		commentAdapter = new CommentAdapter(this, comments, commentHandler);
		commentList.setAdapter(commentAdapter);
		
		showGameInfo();
		if (null != guessingBean) {
			loadComments();
		}
	}
	
	@Override
	public void btnClik (View v) {
		switch (v.getId()) {
			case R.id.base_title_back:
				removeActivity(this);
				break;
			case R.id.betting_comment_num://查看全部评论
				if (null != guessingBean) {
					// The match id goes under "id", the key CommentActivity reads both for loading
					// and for sending comments.
					if (null == commentArgs) commentArgs = new Bundle();
					commentArgs.putString("id", guessingBean.getId());
					openActivity(commentArgs, CommentActivity.class);
				}
				break;
			case R.id.betting_comment_send://发送评论
				if (!CommonUtils.isLoggedIn(this)) {
					openActivity(LoginActivity.class);
				} else {
					sendComment();
				}
				break;
			case R.id.betting_confirm://投注
				hideKeyboard();
				
				if (!CommonUtils.isLoggedIn(this)) {
					openActivity(LoginActivity.class);
				} else {
					submitBet();
				}
				break;
		}
	}
	
	@Override
	public void errorResult (ErrorEvent event) {
		super.errorResult(event);
		
		// Closes the progress dialog opened by whichever request failed.
		dismissProgressDialog();
	}
	
	@Override
	public void onBackPressed () {
		// With the input focused, back only closes the keyboard; the next back press leaves the
		// screen.
		if (commentInput.hasFocus())
			hideKeyboard();
		else
			super.onBackPressed();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result (GuessingCommentEvent event) {
		dismissProgressDialog();
		
		if (event.getStatus() == 1) {
			comments.clear();
			
			// Only the first three comments are kept. A reply of 5 shows items 0 to 2, a reply of
			// 2 shows both, and null data leaves the list empty.
			if (null != event.getData() && event.getData().size() > 3) {//只显示前三条评论
				comments.add(event.getData().get(0));
				comments.add(event.getData().get(1));
				comments.add(event.getData().get(2));
			} else if (null != event.getData()) {
				comments.addAll(event.getData());
			}
			
			commentAdapter.notifyDataSetChanged();//更新评论数据
			// The count comes from the server total, not from the three or fewer rows shown.
			commentNum.setText("" + event.getCount_num());//更新评论条数
		} else {
			ToastUtils.showToast(this, event.getInfo());
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result (GuessingSendCommentEvent event) {
		dismissProgressDialog();
		
		ToastUtils.showToast(this, event.getInfo());
		
		// On failure the text stays in the input, and on success the preview list is not reloaded
		// here.
		if (1 == event.getStatus()) {
			commentInput.setText("");
			hideKeyboard();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result (GuessingCommentZanEvent event) {
		LogUtil.log(event.getInfo());
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result (GuessingBettingEvent event) {
		dismissProgressDialog();
		
		ToastUtils.showToast(this, event.getInfo());
		
		// A successful bet closes the screen; on failure the amounts stay in their fields.
		if (1 == event.getStatus()) {
			removeActivity(this);
		}
	}
}
