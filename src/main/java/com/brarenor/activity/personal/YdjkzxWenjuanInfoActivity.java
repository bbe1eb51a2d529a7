/*
 * Shows one questionnaire passed in the intent as "bean": title, note, notice text and a status
 * label. It then requests that questionnaire's questions with the token and the questionnaire id
 * "w_id". The WjQuestionListEvent reply stores the questions and the member_over map in public
 * static fields and shows the question count. The start button opens YdjkzxQustionActivity with
 * the title and id. An AnswerSuccessEvent switches the status label to answered.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.bean.YdjkzxQuestionBean;
import com.brarenor.bean.YdjkzxWenJuanBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.AnswerSuccessEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.WjQuestionListEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问卷详情
 *
 */
public class YdjkzxWenjuanInfoActivity extends BaseActivity {

	private TextView titleText;
	
	private TextView msgText;
	private TextView contentText;
	// 问题数量
	private TextView numText;
	private TextView statusText;
	private TextView zhuyiText;
	
	private YdjkzxWenJuanBean wenjuanBean;
	
	private Bundle bundle;
	
	/**
	 * Static, so it is shared by every instance and outlives this screen; each successful reply
	 * overwrites it.
	 */
	public static List<YdjkzxQuestionBean> questionList;
	
	/**
	 * Filled from the same reply as questionList; it stays null until the first successful reply.
	 */
	public static HashMap<String, String> memberOver = null;
	
	@Override
	public void btnClik(View v) {
		switch (v.getId()) {
		case R.id.base_title_back:
			removeActivity(this);
			break;
			
		case R.id.ydjkzx_wenjuan_info_start:
			// The bundle is created once and reused; each press overwrites the same "title" and
			// "id" keys.
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putString("title", wenjuanBean.getMsg());
			bundle.putString("id", wenjuanBean.getId());
			openActivity(bundle, YdjkzxQustionActivity.class);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void errorResult(ErrorEvent errorEvent) {
		super.errorResult(errorEvent);
		// The progress dialog opened by requestQuestionList has to be closed on a network error as
		// well as on a reply.
		dismissProgressDialog();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_ydjkzx_wenjuan_info;
	}
	
	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.base_title_text);
		
		msgText = (TextView) findViewById(R.id.ydjkzx_wenjuan_info_title);
		contentText = (TextView) findViewById(R.id.ydjkzx_wenjuan_info_content);
		numText = (TextView) findViewById(R.id.ydjkzx_wenjuan_info_num);
		statusText = (TextView) findViewById(R.id.ydjkzx_wenjuan_info_status);
		zhuyiText = (TextView) findViewById(R.id.ydjkzx_wenjuan_info_zhuyi);
		
		titleText.setText(getResources().getString(R.string.my_ydjkzx));
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		wenjuanBean = (YdjkzxWenJuanBean) getIntent().getExtras().getParcelable("bean");
		if (wenjuanBean != null) {
			msgText.setText(wenjuanBean.getMsg());
			contentText.setText(wenjuanBean.getNote());
			zhuyiText.setText(wenjuanBean.getZhuyi());
			
			// Status codes 0 to 3 map to labels; any other value leaves the label as the layout
			// set it.
			switch (wenjuanBean.getStatus()) {
				case 0:
					statusText.setText("未开始");
					break;
				case 1:
					statusText.setText("进行中");
					break;
				case 2:
					statusText.setText("已结束");
					break;
				case 3:
					statusText.setText("已作答");
					break;
			}
			requestQuestionList();
		}
	}
	
	
	private void requestQuestionList() {
		// The dialog shown here is closed by the reply handler or by errorResult, whichever comes.
		showProgressDialog("");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", AppPreferences.getInstance(this).getToken());
		map.put("w_id", wenjuanBean.getId());
		requestManager.request(RequestData.DataEnum.YdjkzxQuestionList, 0, map);
	}
	
	/**
	 * 问题列表
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(WjQuestionListEvent event) {
		dismissProgressDialog();
		if (1 == event.getStatus()) {
			
			questionList = event.getData();
			memberOver = event.getMember_over();
			
			// The count is the list size, or 0 when the list is null; for example, 12 questions
			// display as "12".
			numText.setText((questionList != null ? questionList.size() : 0) + "");
			
		} else {
			// On failure the static fields keep whatever the previous successful reply stored.
			ToastUtils.show(this, event.getInfo());
		}
	}
	
	/**
	 * 作答成功
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(AnswerSuccessEvent event) {
		// The label changes on any AnswerSuccessEvent, whatever id it carries.
		statusText.setText("已作答");
	}
}
