/*
 * Loads one team member's profile and fills a read-only screen with it. initData shows a progress
 * dialog and sends a CityTeamMemberInfo request with the uid extra. The matching event, handled on
 * the main thread, dismisses the dialog and either binds the returned AccountBean or toasts the
 * server message; errorResult only dismisses the dialog. Coded fields such as sex, age bracket,
 * area id and sport tag ids are turned into display text through NormalData and CityDao lookups.
 */
package com.brarenor.activity.book;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.CityDao;
import com.brarenor.bean.AccountBean;
import com.brarenor.bean.CityBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CityTeamMemberInfoEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 球队成员信息
 */
public class MemberInfoActivity extends BaseActivity {

	private TextView titleText;
	
	private TextView nicknameText;// 队员昵称
	
	private TextView sportAgeText;// 运动年龄

	private TextView heightText;// 身高

	private TextView sexText;// 性别

	private TextView ageText;// 年龄

	private TextView areaText;// 所在地区

	private TextView sportTagText;// 爱好运动

	/**
	 * 绑定队员信息
	 * @param bean
	 */
	private void bindMemberInfo(AccountBean bean) {
		
		// A null bean leaves every field with its layout text.
		if (bean != null) {
			
			nicknameText.setText(bean.getCname());
			
			sportAgeText.setText(bean.getQage());
			
			heightText.setText(bean.getShengao());
			
			// Only the two known sex keys set text; any other value leaves the view unchanged.
			if (NormalData.Status.SEX_BOY.getKey().equals(bean.getSex())) {// boy
				
				sexText.setText(NormalData.Status.SEX_BOY.getValue());
				
			} else if (NormalData.Status.SEX_GIRL.getKey().equals(bean.getSex())) {
				
				sexText.setText(NormalData.Status.SEX_GIRL.getValue());
				
			}
			
			// An area id that CityDao cannot find leaves the area view unchanged.
			CityBean cityBean = CityDao.getInstance().findById(bean.getArea_id());

			if (cityBean != null) {
				areaText.setText(cityBean.getName());
			}
			
			// The age field is matched against seven bracket keys. The matching label is shown,
			// and any other value leaves the view as laid out.
			if (NormalData.Status.AGE_1.getKey().equals(bean.getAge())) {
				
				ageText.setText(NormalData.Status.AGE_1.getValue());
				
			} else if (NormalData.Status.AGE_2.getKey().equals(bean.getAge())) {
				
				ageText.setText(NormalData.Status.AGE_2.getValue());
				
			} else if (NormalData.Status.AGE_3.getKey().equals(bean.getAge())) {
				
				ageText.setText(NormalData.Status.AGE_3.getValue());
				
			} else if (NormalData.Status.AGE_4.getKey().equals(bean.getAge())) {
				
				ageText.setText(NormalData.Status.AGE_4.getValue());
				
			} else if (NormalData.Status.AGE_5.getKey().equals(bean.getAge())) {
				
				ageText.setText(NormalData.Status.AGE_5.getValue());
				
			} else if (NormalData.Status.AGE_6.getKey().equals(bean.getAge())) {
				
				ageText.setText(NormalData.Status.AGE_6.getValue());
				
			} else if (NormalData.Status.AGE_7.getKey().equals(bean.getAge())) {
				
				ageText.setText(NormalData.Status.AGE_7.getValue());
				
			}
			
			if (!TextUtils.isEmpty(bean.getTags())) {// 爱好运动

				String veneusSprotIds = bean.getTags();

				// Tags hold comma-separated sport ids, and each id is compared with every venue
				// sport, so the work grows as ids times sports.
				String[] ids = veneusSprotIds.split(",");

				String names = "";
				List<VenueSportBean> spotList = NormalData.getVenueSports();
				// Names follow tag order. For example, tags "5,3" with both ids known give
				// "name5,name3,". Unknown ids are skipped, and a repeated id repeats its name.
				for (int i = 0; i < ids.length; i++) {

					for (int n = 0; n < spotList.size(); n++) {

						if (ids[i].equals(spotList.get(n).getId())) {

							names += spotList.get(n).getName() + ",";
							
						}
						
					}

				}

				// Drops the trailing comma. If no id matched, names stays empty and the view is
				// left alone.
				if (!TextUtils.isEmpty(names)) {
					sportTagText.setText(names.substring(0, names.length() - 1));
				}
				
			}
			
		}
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_member_info;
	}

	@Override
	protected void initViews() {

		titleText = (TextView) findViewById(R.id.base_title_text);
		
		nicknameText = (TextView) findViewById(R.id.member_info_nickname);
		sportAgeText = (TextView) findViewById(R.id.member_info_sport_age);
		heightText = (TextView) findViewById(R.id.member_info_height);
		sexText = (TextView) findViewById(R.id.member_info_sex);
		ageText = (TextView) findViewById(R.id.member_info_age);
		areaText = (TextView) findViewById(R.id.member_info_area);
		sportTagText = (TextView) findViewById(R.id.member_info_sport_tag);
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// Both extras default to empty, so a missing cname gives a blank title and a missing uid
		// sends an empty uid.
		titleText.setText(getIntent().getExtras().getString("cname", ""));
		
		// Closed later by either result or errorResult.
		showProgressDialog("");

		Map<String, String> map = new HashMap<>();
		map.put("uid", getIntent().getExtras().getString("uid", ""));

		requestManager.request(RequestData.DataEnum.CityTeamMemberInfo, 0, map);
		
	}

	@Override
	public void btnClik(View view) {

		switch (view.getId()) {
			case R.id.base_title_back:// 返回
				removeActivity(this);
				break;
		}

	}

	@Override
	public void errorResult(ErrorEvent event) {
		super.errorResult(event);

		dismissProgressDialog();
		
	}

	/**
	 * 队员信息获取回调
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(CityTeamMemberInfoEvent event) {

		dismissProgressDialog();

		// Status 1 binds the returned data. Any other status shows the message and leaves the
		// fields unbound.
		if (event.getStatus() == 1) {
			bindMemberInfo(event.getData());
		} else {
			ToastUtils.show(this, event.getInfo());
		}

	}

}
