/*
 * Shows a body-composition detail screen built from a WjShebeiBean passed in the launching intent
 * under the key "bean". initViews binds the text views and sets the title. initData then writes
 * seven headline values, formatted to two decimals, into those views. It also builds nine
 * RtcfxqBean rows, each a measured value with a min/max range, which RtcfxqAdapter renders in the
 * ScrollListView. initData writes into views that initViews binds, so it relies on those being
 * bound first.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.RtcfxqAdapter;
import com.brarenor.bean.RtcfxqBean;
import com.brarenor.bean.WjShebeiBean;
import com.brarenor.view.ScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 人体成分详情
 *
 */
public class YdjkzxRtcfxqActivity extends BaseActivity {

	private TextView titleText;
	
	private TextView sfText;
	private TextView dbzText;
	private TextView gzText;
	private TextView zfText;
	private TextView tlText;
	private TextView qztzText;
	private TextView jrText;
	private TextView diText;
	private TextView zcText;
	
	private ScrollListView jbpgListView;
	
	/**
	 * Rows for the assessment list; the adapter is constructed over this same list instance, so
	 * rows must be added before the adapter is attached.
	 */
	private List<RtcfxqBean> items;
	private RtcfxqAdapter adapter;
	
	private WjShebeiBean shebeiBean;
	
	@Override
	public void btnClik(View v) {
		// Only the title-bar back button has an action; any other id falls through to the no-op
		// default.
		switch (v.getId()) {
		case R.id.base_title_back:
			removeActivity(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_ydjkzx_rtcfxq;
	}
	
	@Override
	protected void initViews() {
		titleText = (TextView) findViewById(R.id.base_title_text);
		
		sfText = (TextView) findViewById(R.id.rtcfxq_sf);
		dbzText = (TextView) findViewById(R.id.rtcfxq_dbz);
		gzText = (TextView) findViewById(R.id.rtcfxq_gz);
		zfText = (TextView) findViewById(R.id.rtcfxq_zf);
		tlText = (TextView) findViewById(R.id.rtcfxq_tl);
		qztzText = (TextView) findViewById(R.id.rtcfxq_qztz);
		jrText = (TextView) findViewById(R.id.rtcfxq_jr);
		
		jbpgListView = (ScrollListView) findViewById(R.id.rtcfxq_jbpg_list);
		
		diText = (TextView) findViewById(R.id.rtcfxq_di);
		zcText = (TextView) findViewById(R.id.rtcfxq_zc);
		
		titleText.setText("人体成分详情");
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		// A missing "bean" entry yields null, and the check below then leaves every view and the
		// list unfilled.
		shebeiBean = (WjShebeiBean) getIntent().getExtras().getParcelable("bean");
		items = new ArrayList<RtcfxqBean>();
		if (shebeiBean != null) {
			// The pattern "0.00" always prints exactly two fraction digits, so a value of 62.5
			// shows as "62.50" and 3 shows as "3.00".
			DecimalFormat df = new DecimalFormat("0.00");
			
			sfText.setText(df.format(Double.valueOf(shebeiBean.getSf())));
			dbzText.setText(df.format(Double.valueOf(shebeiBean.getDbz())));
			gzText.setText(df.format(Double.valueOf(shebeiBean.getGz())));
			zfText.setText(df.format(Double.valueOf(shebeiBean.getZf())));
			// The tl view shows the tz value, which is the same figure the first list row uses as
			// its measured value.
			tlText.setText(df.format(Double.valueOf(shebeiBean.getTz())));
			qztzText.setText(df.format(Double.valueOf(shebeiBean.getStz())));
			jrText.setText(df.format(Double.valueOf(shebeiBean.getJr())));
			
			// Each row pairs a measured value (sz) with the matching numbered getters as its
			// normal range, for example tz with tz1 as min and tz2 as max; rows display in the
			// order they are added.
			RtcfxqBean rtcfxqBean = new RtcfxqBean();
			rtcfxqBean.setName("体重");
			rtcfxqBean.setUnit("kg");
			// Row values are passed through unformatted, unlike the headline views above, so their
			// display depends on the adapter.
			rtcfxqBean.setSz(shebeiBean.getTz());
			rtcfxqBean.setZc_min(shebeiBean.getTz1());
			rtcfxqBean.setZc_max(shebeiBean.getTz2());
			items.add(rtcfxqBean);
			
			rtcfxqBean = new RtcfxqBean();
			rtcfxqBean.setName("肌肉");
			rtcfxqBean.setUnit("kg");
			rtcfxqBean.setSz(shebeiBean.getJr());
			rtcfxqBean.setZc_min(shebeiBean.getJr1());
			rtcfxqBean.setZc_max(shebeiBean.getJr2());
			items.add(rtcfxqBean);
			
			rtcfxqBean = new RtcfxqBean();
			rtcfxqBean.setName("体脂百分比");
			rtcfxqBean.setUnit("%");
			rtcfxqBean.setSz(shebeiBean.getBfb());
			rtcfxqBean.setZc_min(shebeiBean.getBfb1());
			rtcfxqBean.setZc_max(shebeiBean.getBfb2());
			items.add(rtcfxqBean);
			
			rtcfxqBean = new RtcfxqBean();
			rtcfxqBean.setName("脂肪");
			rtcfxqBean.setUnit("kg");
			rtcfxqBean.setSz(shebeiBean.getZf());
			rtcfxqBean.setZc_min(shebeiBean.getZf1());
			rtcfxqBean.setZc_max(shebeiBean.getZf2());
			items.add(rtcfxqBean);
			
			rtcfxqBean = new RtcfxqBean();
			rtcfxqBean.setName("骨质");
			rtcfxqBean.setUnit("kg");
			rtcfxqBean.setSz(shebeiBean.getGz());
			rtcfxqBean.setZc_min(shebeiBean.getGz1());
			rtcfxqBean.setZc_max(shebeiBean.getGz2());
			items.add(rtcfxqBean);
			
			rtcfxqBean = new RtcfxqBean();
			rtcfxqBean.setName("总水分");
			rtcfxqBean.setUnit("kg");
			rtcfxqBean.setSz(shebeiBean.getSf());
			rtcfxqBean.setZc_min(shebeiBean.getSf1());
			rtcfxqBean.setZc_max(shebeiBean.getSf2());
			items.add(rtcfxqBean);
			
			rtcfxqBean = new RtcfxqBean();
			rtcfxqBean.setName("体脂指数");
			rtcfxqBean.setUnit("kg/m2");
			rtcfxqBean.setSz(shebeiBean.getBmi());
			rtcfxqBean.setZc_min(shebeiBean.getBmi1());
			rtcfxqBean.setZc_max(shebeiBean.getBmi2());
			items.add(rtcfxqBean);
			
			rtcfxqBean = new RtcfxqBean();
			rtcfxqBean.setName("腰臀比");
			// The ratio row has no unit, so it gets an empty unit string rather than a label.
			rtcfxqBean.setUnit("");
			rtcfxqBean.setSz(shebeiBean.getYtb());
			rtcfxqBean.setZc_min(shebeiBean.getYtb1());
			rtcfxqBean.setZc_max(shebeiBean.getYtb2());
			items.add(rtcfxqBean);
			
			rtcfxqBean = new RtcfxqBean();
			rtcfxqBean.setName("内脏脂肪");
			rtcfxqBean.setUnit("%");
			rtcfxqBean.setSz(shebeiBean.getNzzf());
			// This last row's range is fixed at "1" to "10" instead of coming from the bean.
			rtcfxqBean.setZc_min("1");
			rtcfxqBean.setZc_max("10");
			items.add(rtcfxqBean);
			
			// The adapter is only created when a bean arrived; without one, the list view never
			// gets an adapter and stays blank.
			adapter = new RtcfxqAdapter(this , items);
			jbpgListView.setAdapter(adapter);
		}
	}
	
}
