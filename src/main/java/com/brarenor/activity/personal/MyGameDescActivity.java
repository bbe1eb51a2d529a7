/*
 * Shows the details of one game passed in the intent extra "bean" and lets the user sign up for
 * it. initData decides from that bean whether the signup button shows, using the join flag, the
 * end date and the signup deadline. It then asks userManager for the full details, which
 * result(GameDescEvent) hands to showGameInfo to fill the views and add images. Tapping signup
 * opens either a form dialog or a yes/no dialog, and both lead to signUp, which posts through
 * requestManager. A progress dialog covers each request and is closed by the matching result or by
 * errorResult.
 */
package com.brarenor.activity.personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.home.GameHotActivity;
import com.brarenor.bean.HotGameBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GameDescEvent;
import com.brarenor.event.GameSignUpEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.DateUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ConfirmDialog;
import com.brarenor.view.GameJoinDialog;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 比赛详情
 */
public class MyGameDescActivity extends BaseActivity{
	
	private TextView titleView;//标题
	private TextView signUpButton;//去报名
	
	private TextView nameView;//活动名称
	private TextView numView;//编号
	private TextView typeView;//活动类型
	private TextView startTimeView;//开始时间
	private TextView endTimeView;//结束时间
	private TextView signUpEndView;//报名截止时间
	private TextView addressView;//活动地址
	private TextView priceView;//活动金额
	private TextView contentView;//活动说明
	
	/**
	 * Holds only the most recently added image.
	 */
	private ImageView imageView;
	private LinearLayout picLayout;//图片

	/**
	 * Taken from the intent extra and never replaced; signup visibility, the dialogs and signUp
	 * all read it.
	 */
	private HotGameBean gameBean;
	private GameJoinDialog signDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_game_desc;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Without the extra, gameBean stays null, no request is made, and the signup button stays
		// hidden as initViews left it.
		if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("bean")) {
			return;
		}
		gameBean = (HotGameBean) this.getIntent().getExtras().getSerializable("bean");
		// The button is shown only when the join flag equals GameHotActivity.MODE_JOIN; the two
		// checks below can then only hide it again.
		if(GameHotActivity.MODE_JOIN.equals(gameBean.getIs_join())){
			signUpButton.setVisibility(View.VISIBLE);
		}else{
			signUpButton.setVisibility(View.GONE);
		}
		//过滤时间
		Date date = DateUtils.parseDate(gameBean.getEdate(), "yyyy-MM-dd HH:mm:ss");
		// An edate that does not parse gives null and skips this check; a parsed end time at or
		// before now hides the button.
		if(date != null && date.getTime() <= System.currentTimeMillis()){
			signUpButton.setVisibility(View.GONE);
		}
		// bm_endtime is read as seconds: appending "000" turns it into milliseconds, so "1234"
		// becomes 1234000. An empty value becomes "0000", which parses to 0 and always hides the
		// button.
		if (Long.parseLong((TextUtils.isEmpty(gameBean.getBm_endtime()) ? "0" : gameBean.getBm_endtime()) + "000") <= System.currentTimeMillis()) {
			signUpButton.setVisibility(View.GONE);
		}
		
		// Closed by result(GameDescEvent) or by errorResult.
		this.showProgressDialog("云同步中···");
		Map<String, String> params = new HashMap<>();
		params.put("id", gameBean.getId());

		RequestEvent event = new RequestEvent();
		event.setDataEnum(RequestData.DataEnum.GameDesc);
		event.setMethod(0);
		event.setMap(params);
		// Details go through userManager, while signUp uses requestManager; the reply arrives as a
		// GameDescEvent.
		userManager.request(event);
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.base_title_text);
		signUpButton = (TextView) findViewById(R.id.base_title_text2);
		
		nameView = (TextView) findViewById(R.id.my_game_desc_title);
		numView = (TextView) findViewById(R.id.my_game_desc_num);
		typeView = (TextView) findViewById(R.id.my_game_desc_type);
		startTimeView = (TextView) findViewById(R.id.my_game_desc_stime);
		endTimeView = (TextView) findViewById(R.id.my_game_desc_etime);
		signUpEndView = (TextView) findViewById(R.id.my_game_desc_etime_bm);
		addressView = (TextView) findViewById(R.id.my_game_desc_addr);
		priceView = (TextView) findViewById(R.id.my_game_desc_money);
		contentView = (TextView) findViewById(R.id.my_game_desc_info);
		picLayout = (LinearLayout) findViewById(R.id.my_game_desc_pic_layout);
		
		titleView.setText(this.getResources().getString(R.string.desc));
		signUpButton.setText("去报名");
		// Hidden by default; initData, which needs this view already found, decides whether to
		// show it.
		signUpButton.setVisibility(View.GONE);
	}

	@Override
	public void btnClik(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			this.removeActivity(this);
			break;
		case R.id.base_title_text2:
			// is_post 1 means the form dialog collects name, phone, ID number, gender and age. Any
			// other value only asks for confirmation and signs up with empty fields.
			if(1==gameBean.getIs_post()){
				// Built once with the title, id and post_with read at that moment, then reused on
				// later taps.
				if(signDialog==null){
					signDialog = new GameJoinDialog(MyGameDescActivity.this, gameBean.getTitle(), gameBean.getId(), gameBean.getPost_with());
					signDialog.setCallback(new GameJoinDialog.JoinCallback() {
						@Override
						public void onSubmit(String gameTitle, String name,
								String phone, String idCard, String gender,
								String age) {
							signUp(name, phone, idCard, gender, age);	
						}
					});
				}
				signDialog.show();
			}else {
				ConfirmDialog.AlertDialogBuilder dialog = new ConfirmDialog.AlertDialogBuilder(MyGameDescActivity.this);
				dialog.setTitle("是否确认报名参加活动？").setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						signUp("", "", "", "", "");
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
			}
			break;
		}
	}
	
	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);
		// Closes whichever progress dialog is open, for the detail load or for signup.
		this.dismissProgressDialog();
	}
	
	/**
	 * The parameter shadows the field: the loaded details are only displayed, and the gameBean
	 * field from the intent is what signup keeps using.
	 */
	private void showGameInfo(HotGameBean gameBean){
		if(gameBean != null){
			nameView.setText(gameBean.getTitle());
			numView.setText(gameBean.getNum());
			// Entry 3 of the sport categories is matched first; otherwise the type key is looked
			// up in getSportTypes(false). The loop has no break, so the last match wins, and with
			// no match typeView keeps its previous text.
			if(((KeyValueBean) NormalData.getSportCategories().get(3)).getKey().equals(gameBean.getType())){
				typeView.setText(((KeyValueBean) NormalData.getSportCategories().get(3)).getValue());
			}else{
				for(KeyValueBean keyValueBean : NormalData.getSportTypes(false)){
					if(keyValueBean.getKey().equals(gameBean.getType())){
						typeView.setText(keyValueBean.getValue());
					}
				}
			}
			startTimeView.setText(DateUtils.formatDate(gameBean.getSdate(), "yyyy年MM月dd日 HH:mm"));
			endTimeView.setText(DateUtils.formatDate(gameBean.getEdate(), "yyyy年MM月dd日 HH:mm"));
			signUpEndView.setText(DateUtils.formatTimestampString("yyyy年MM月dd日 HH:mm", gameBean.getBm_endtime()));
			// These checks only hide the button, so a button hidden by initData stays hidden.
			// Empty or "0" counts as no deadline and hides it; otherwise the
			// seconds-to-milliseconds check from initData is repeated on the loaded value.
			if (TextUtils.isEmpty(gameBean.getBm_endtime()) || "0".equals(gameBean.getBm_endtime())) {
				signUpButton.setVisibility(View.GONE);
			} else {
				if (Long.parseLong(gameBean.getBm_endtime() + "000") <= System.currentTimeMillis()) {
					signUpButton.setVisibility(View.GONE);
				}
			}
			addressView.setText(gameBean.getAdress());
			priceView.setText(gameBean.getPrice());
			contentView.setText(gameBean.getContent());
			// The logo is added first, then each comma-separated image in order.
			if(!TextUtils.isEmpty(gameBean.getLogo())){
				addImage(gameBean.getLogo());
			}
			if(!TextUtils.isEmpty(gameBean.getImgs())){
				String[] imgs;
				if(gameBean.getImgs().contains(",")){
					imgs = gameBean.getImgs().split(",");
				}else{
					imgs = new String[]{gameBean.getImgs()};
				}
				for(int i=0; i<imgs.length; i++){
					addImage(imgs[i]);
				}
			}
		}
	}
	
	private void addImage(String img){
		// Each call makes a new view and appends it to picLayout, so images line up in call order.
		imageView = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources()
				.getDimensionPixelOffset(R.dimen.header_width), getResources()
				.getDimensionPixelOffset(R.dimen.header_height));
		imageView.setLayoutParams(params);
		imageView.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.drawablePadding_3), 0);
		imageView.setBackgroundResource(R.color.main_bg);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = img;
		// One leading slash is dropped before the path is joined to Config.serverHost, so
		// "/up/a.jpg" becomes serverHost + "up/a.jpg".
		url = (url.startsWith("/") ? url.substring(1) : url);
		final String pic = Config.serverHost + url;
		// default_img shows while loading and when the load fails.
		Picasso.with(this).load(pic).placeholder(R.mipmap.default_img).error(R.mipmap.default_img)
				.into(imageView);
		picLayout.addView(imageView);
	}
	
	//活动界面状态之报名
	private void signUp(String name, String phone, String idCard, String gender, String age){
		// This dialog is closed by result(GameSignUpEvent) or errorResult. The empty-field path
		// still sends every key.
		this.showProgressDialog("玩命报名中···");
		Map<String, String> params = new HashMap<>();
		params.put("huodong_id", gameBean.getId());
		params.put("token", AppPreferences.getInstance(this).getToken());
		params.put("name", name);
		params.put("phone", phone);
		params.put("code", idCard);
		params.put("sex", gender);
		params.put("age", age);
		// Method 1 here against 0 for the detail load; the reply comes back as a GameSignUpEvent.
		requestManager.request(RequestData.DataEnum.GameSignUp, 1, params);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(GameSignUpEvent event){
		this.dismissProgressDialog();
		// The server's info text is shown whatever the outcome, and the button state is not
		// changed.
		ToastUtils.show(this, event.getInfo());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(GameDescEvent event){
		this.dismissProgressDialog();
		// Only status 1 fills the views; otherwise the server's info is shown and the fields stay
		// empty.
		if(event.getStatus() == 1){
			showGameInfo(event.getData());
		}else{
			ToastUtils.show(this, event.getInfo());
		}
	}
}
