/*
 * Shows one training-camp body test report as a sports data card. initData reads the record id and
 * calls requestData, which sends a TrainTjbg request. The reply arrives on the main thread as a
 * TrainTjbgEvent in result, which keeps the old data as the entry baseline and passes the newest
 * available bean to showChartData. That method fills the three-level grade markers, the body-type
 * grid, the scores, a grouped entry-versus-end bar chart with a list alternative, and the focus
 * items. setupChart, called from initViews, only styles the chart; the data is supplied later by
 * showChartData.
 */
package com.brarenor.activity.personal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.BodyTypeAdapter;
import com.brarenor.bean.WjShebeiBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.TrainTjbgEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ScreenUtils;
import com.brarenor.utils.ThousandsAxisFormatter;
import com.brarenor.utils.ThousandsValueFormatter;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ScrollGridView;
import com.brarenor.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainTijianActivity extends BaseActivity
{
	private TextView titleView, dbzBzView, dbzZcView, dbzGlView, zfBzView, zfZcView, zfGlView, wjyBzView, wjyRateView, wjyAvgView, jcdxView, txfxScoreView, zdgzView, scoreView;
	private ScrollGridView txfxGrid;
	private BarChart chartView;
	private ScrollListView chartListView;
	private LinearLayout zdgzLayout;
	private String recordId;
	/**
	 * Holds the bean last shown. The detail button sends it on to YdjkzxRtcfxqActivity, and it
	 * stays null until a successful reply arrives.
	 */
	private WjShebeiBean shownBean;
	// 入营时（上一次）的体测数据
	private WjShebeiBean enterBean;

	@Override
	protected void initData(Bundle extras)
	{
		// Without extras no request is sent and every field stays empty.
		if (getIntent().getExtras() != null)
		{
			recordId = getIntent().getExtras().getString("id", "");
			requestData();
		}
	}

	@Override
	public void btnClik(View v)
	{
		switch (v.getId())
		{
			case R.id.base_title_back:
				removeActivity(this);
				break;
			case R.id.train_tj_yypg_desc:
				startIntent(new Intent(this, YdjkzxRtcfxqActivity.class).putExtra("bean", shownBean));
				break;
			case R.id.train_tj_zqydszpg_desc:
				// Toggles between the bar chart and the text list, so exactly one of the two is
				// visible after each tap.
				if (chartView.getVisibility() == View.VISIBLE)
				{
					chartView.setVisibility(View.GONE);
					chartListView.setVisibility(View.VISIBLE);
				}
				else
				{
					chartView.setVisibility(View.VISIBLE);
					chartListView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void errorResult(ErrorEvent event)
	{
		// super.errorResult is not called, so a failed request only closes the progress dialog.
		dismissProgressDialog();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_train_tijian;
	}

	@Override
	protected void initViews()
	{
		titleView = (TextView) findViewById(R.id.base_title_text);
		dbzBzView = (TextView) findViewById(R.id.train_tj_dbz_bz);
		dbzZcView = (TextView) findViewById(R.id.train_tj_dbz_zc);
		dbzGlView = (TextView) findViewById(R.id.train_tj_dbz_gl);
		zfBzView = (TextView) findViewById(R.id.train_tj_zf_bz);
		zfZcView = (TextView) findViewById(R.id.train_tj_zf_zc);
		zfGlView = (TextView) findViewById(R.id.train_tj_zf_gl);
		wjyBzView = (TextView) findViewById(R.id.train_tj_wjy_bz);
		wjyRateView = (TextView) findViewById(R.id.train_tj_wjy_zc);
		wjyAvgView = (TextView) findViewById(R.id.train_tj_wjy_gl);
		jcdxView = (TextView) findViewById(R.id.train_tj_jcdx);
		txfxGrid = (ScrollGridView) findViewById(R.id.train_tj_txfx);
		txfxScoreView = (TextView) findViewById(R.id.train_tj_txfx_score);
		chartView = (BarChart) findViewById(R.id.train_tj_zqydszpg_chartView);
		chartListView = (ScrollListView) findViewById(R.id.train_tj_zqydszpg_listView);
		zdgzView = (TextView) findViewById(R.id.train_tj_zqydszpg_zdgz);
		scoreView = (TextView) findViewById(R.id.train_tj_zqydszpg_score);
		zdgzLayout = (LinearLayout) findViewById(R.id.train_tj_zqydszpg_zdgz_layout);
		titleView.setText("我的运动数据卡");
		setupChart();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void result(TrainTjbgEvent event)
	{
		dismissProgressDialog();
		// Status 1 means success; any other status shows the server's info text.
		if (event.getStatus() == 1)
		{
			// The old data always becomes the entry baseline. When there is no new data, the old
			// record is shown on its own and is compared with itself.
			enterBean = event.getOld_data();
			if (event.getNew_data() == null)
			{
				showChartData(event.getOld_data());
			}
			else
			{
				showChartData(event.getNew_data());
			}
		}
		else
		{
			ToastUtils.show(this, event.getInfo());
		}
	}

	/**
	 * 请求数据
	 */
	private void requestData()
	{
		showProgressDialog(null);
		Map<String, String> params = new HashMap<>();
		params.put("token", AppPreferences.getInstance(this).getToken());
		params.put("id", recordId);
		requestManager.request(RequestData.DataEnum.TrainTjbg, 0, params);
	}

	/**
	 * 初始化图表
	 */
	private void setupChart()
	{
		chartView.setDescription("");

		chartView.setNoDataText("");
		chartView.setNoDataTextDescription("亲，数据丢了");
		// The second call replaces the first, so the no-data description ends up empty.
		chartView.setNoDataTextDescription("");

		chartView.setDrawValueAboveBar(true);

		chartView.setBorderColor(ContextCompat.getColor(this, R.color.coach_desc_line_color));
		chartView.setBorderWidth(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_2));

		chartView.setPinchZoom(true);

		chartView.setExtraBottomOffset(5f);

		chartView.setDrawBarShadow(false);

		chartView.setDrawHighlightArrow(true);
		// Y scaling is off, so pinch zoom only stretches the bars horizontally.
		chartView.setScaleYEnabled(false);

		chartView.setDoubleTapToZoomEnabled(false);

		chartView.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

		Legend legend = chartView.getLegend();
		// The legend is disabled, so it is not drawn. Of the two positions set below,
		// BELOW_CHART_CENTER is the one that stays.
		legend.setEnabled(false);
		legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
		legend.setTextSize(10f);
		legend.setFormSize(5f);
		legend.setForm(Legend.LegendForm.CIRCLE);
		legend.setWordWrapEnabled(true);
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

		XAxis xAxis = chartView.getXAxis();
		xAxis.setDrawGridLines(false);
		xAxis.setAxisLineColor(ContextCompat.getColor(this, R.color.coach_desc_line_color));
		xAxis.setAxisLineWidth((float) getResources().getDimensionPixelOffset(R.dimen.line_height_1));

		YAxis yAxis = chartView.getAxisLeft();
		yAxis.setValueFormatter(new ThousandsAxisFormatter());
		yAxis.setDrawGridLines(true);
		yAxis.setGridColor(ContextCompat.getColor(this, R.color.coach_desc_line_color));
		// The axis starts at zero, and spaceTop leaves 30 percent headroom above the tallest bar
		// for the value labels drawn above the bars.
		yAxis.setSpaceTop(30f);
		yAxis.setTextColor(ContextCompat.getColor(this, R.color.context_text_color));
		yAxis.setAxisMinValue(0f);
		yAxis.setAxisLineColor(ContextCompat.getColor(this, R.color.coach_desc_line_color));
		yAxis.setAxisLineWidth((float) getResources().getDimensionPixelOffset(R.dimen.line_height_1));
		chartView.getAxisRight().setEnabled(false);
	}

	/**
	 * 展示图表数据
	 */
	public void showChartData(WjShebeiBean list)
	{
		shownBean = list;
		// Without an entry baseline, both series come from the same bean, so each pair of bars has
		// equal heights.
		WjShebeiBean enter = enterBean == null ? list : enterBean;
		markGrade(list.getDbz_zs(), dbzBzView, dbzZcView, dbzGlView);
		markGrade(list.getZf_zs(), zfBzView, zfZcView, zfGlView);
		// The third row takes its level from getZf_wj.
		markGrade(list.getZf_wj(), wjyBzView, wjyRateView, wjyAvgView);
		jcdxView.setText(list.getDxl());
		// Each grid cell is square, one third of the screen width.
		int cell = ScreenUtils.getScreenWidth(this) / 3;
		txfxGrid.setAdapter(new BodyTypeAdapter(this, cell, cell, list.getTixing()));
		// The score is parsed as a double and truncated, so "87.6" is shown as "87"; a non-numeric
		// value throws.
		txfxScoreView.setText((int) Double.parseDouble(list.getFen()) + "");

		// 周期运动素质：各项测试入营与结营的数据，图表与列表两种展示；评分低于 3 的项目为重点关注
		String[] names = {"肺活量", "台阶测试", "握力", "纵跳", "俯卧撑/仰卧起坐", "坐位体前屈", "闭眼单脚站立", "选择反应时"};
		String[] enterData = {enter.getFhl_sj(), enter.getTjc_sj(), enter.getWoli_sj(), enter.getZtiao_sj(), enter.getFwc_sj(), enter.getZwtqq_sj(), enter.getBydzl_sj(), enter.getXzfys_sj()};
		String[] endData = {list.getFhl_sj(), list.getTjc_sj(), list.getWoli_sj(), list.getZtiao_sj(), list.getFwc_sj(), list.getZwtqq_sj(), list.getBydzl_sj(), list.getXzfys_sj()};
		// For the fifth item the grade depends on sex: "男" uses the push-up grade fwc, any other
		// value the sit-up grade ywqz. The measured values for this item always come from
		// getFwc_sj.
		String[] grades = {list.getFhl(), list.getTjc(), list.getWoli(), list.getZtiao(), "男".equals(list.getSex()) ? list.getFwc() : list.getYwqz(), list.getZwtqq(), list.getBydzl(), list.getXzfys()};
		ArrayList<String> xVals = new ArrayList<>();
		ArrayList<BarEntry> yVals1 = new ArrayList<>();
		ArrayList<BarEntry> yVals2 = new ArrayList<>();
		ArrayList<String> rows = new ArrayList<>();
		StringBuilder focus = new StringBuilder();
		// The sum starts with the sgtz grade and then adds the eight item grades in the loop, nine
		// grades in all.
		double gradeSum = Double.parseDouble(list.getSgtz());
		for (int i = 0; i < names.length; i++)
		{
			xVals.add(names[i]);
			// Both series use the same x index i, which makes each test one group of two bars.
			yVals1.add(new BarEntry(Float.parseFloat(enterData[i]), i));
			yVals2.add(new BarEntry(Float.parseFloat(endData[i]), i));
			rows.add(names[i] + "：入营 " + enterData[i] + "，结营 " + endData[i]);
			gradeSum += Double.parseDouble(grades[i]);
			// Grades below 3 are joined with "、" into the focus text, for example "握力、纵跳".
			if (Double.parseDouble(grades[i]) < 3)
			{
				focus.append(focus.length() > 0 ? "、" : "").append(names[i]);
			}
		}
		chartListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
		zdgzView.setText(focus);
		// The focus row is hidden when no item scored below 3.
		zdgzLayout.setVisibility(focus.length() > 0 ? View.VISIBLE : View.GONE);
		// 九项各 5 分，满分 45 折算为百分制，同体检报告
		scoreView.setText((int) (gradeSum * 100 / 45) + "");
		com.github.mikephil.charting.data.BarDataSet enterSet = new com.github.mikephil.charting.data.BarDataSet(yVals1, "入营");
		enterSet.setColor(ContextCompat.getColor(this, R.color.zhuoqiu_title));
		com.github.mikephil.charting.data.BarDataSet countSet = new com.github.mikephil.charting.data.BarDataSet(yVals2, "结营");
		countSet.setColor(ContextCompat.getColor(this, R.color.ymq_title));
		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		dataSets.add(enterSet);
		dataSets.add(countSet);
		com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(xVals, dataSets);
		data.setValueFormatter(new ThousandsValueFormatter());
		data.setDrawValues(true);
		data.setValueTextColor(ContextCompat.getColor(this, R.color.context_text_color));
		data.setValueTextSize(13f);
		data.setGroupSpace(80f);
		chartView.setData(data);
		chartView.animateXY(800, 800);
		chartView.setVisibleXRangeMaximum(15f);
		// This replaces the border colour that setupChart set, on every call.
		chartView.setBorderColor(ContextCompat.getColor(this, R.color.chart_line));
		chartView.invalidate();
	}

	/**
	 * 三档标记，规则同体检报告：等级 "1" 标第一档，"2" 标第二档，其余标第三档。
	 */
	private void markGrade(String grade, TextView first, TextView second, TextView third)
	{
		// With grade "1" only the first view gets icon_tj_gl, with "2" only the second gets
		// icon_tj_buzu, and with any other value, including null, only the third gets icon_tj_gl.
		first.setCompoundDrawables(icon("1".equals(grade) ? R.mipmap.icon_tj_gl : R.mipmap.icon_tj_no), null, null, null);
		second.setCompoundDrawables(icon("2".equals(grade) ? R.mipmap.icon_tj_buzu : R.mipmap.icon_tj_no), null, null, null);
		third.setCompoundDrawables(icon("1".equals(grade) || "2".equals(grade) ? R.mipmap.icon_tj_no : R.mipmap.icon_tj_gl), null, null, null);
	}

	private Drawable icon(int id)
	{
		Drawable drawable = ContextCompat.getDrawable(this, id);
		// setCompoundDrawables draws the drawable within its bounds, so the bounds must be set
		// here to the minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
}
