/*
 * Shows one person's sports-health check report and lets it be shared as an image. initData reads
 * the "w_id" extra and requestReport sends it with the saved token. The reply comes back on the
 * event bus to result, which calls showReport on the main thread. showReport fills up to three
 * report sections (device measurements, constitution questionnaire, pressure questionnaire), each
 * only when its part of the reply is present, and combines their scores into one health index. The
 * share button draws the laid-out report into a JPEG in the cache directory and opens a
 * ShareDialog with that file.
 */
package com.brarenor.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.BodyTypeAdapter;
import com.brarenor.bean.WjJianyiBean;
import com.brarenor.bean.WjMaidongBean;
import com.brarenor.bean.WjShebeiBean;
import com.brarenor.bean.WjTizhiBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.WjTizhiEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ImageUtils;
import com.brarenor.utils.ScreenUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.RadarView;
import com.brarenor.view.ScrollGridView;
import com.brarenor.view.ShareDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen's layout id is fixed, and BaseActivity is relied on to call initViews before
 * initData; initData needs the views that initViews binds.
 */
public class YdjkzxBaogaoTijianActivity extends BaseActivity {
    private TextView titleText;
    private TextView shareText;
    private TextView timeText;
    private TextView heightText;
    private TextView weightText;
    private TextView healthScoreText;
    private TextView bioAgeText;
    private TextView balanceStandText;
    private TextView balanceNormalText;
    private TextView balanceGlText;
    private TextView standStandText;
    private TextView standNormalText;
    private TextView standGlText;
    private TextView postureStandText;
    private TextView postureNormalText;
    private TextView postureGlText;
    private TextView detectionText;
    private ScrollGridView bodyTypeGrid;
    private TextView bodyTzStandardText;
    private TextView bodyTzControlText;
    private TextView bodyFatControlText;
    private TextView bodyMuscleControlText;
    private TextView bodyTypeScoreText;
    private RadarView motorRadar;
    private LinearLayout motorMapLayout;
    private TextView mapHeightText;
    private TextView mapWeightText;
    private TextView mapHealthText;
    private TextView mapTestScoreText;
    private TextView mapBalanceText;
    private TextView mapJumpText;
    private TextView mapFlexText;
    private TextView mapForwardBendText;
    private TextView mapEyesClosedText;
    private TextView mapReactionText;
    private TextView motorDetailText;
    private TextView motorScoreText;
    private ScrollView scrollView;
    private RadarView tizhiRadar;
    private TextView tizhiDescText;
    private TextView tizhiScoreText;
    private TextView fhzsText, fhzsTypeText;
    private TextView xlylText, xlylTypeText;
    private TextView gzfhScoreText;
    private TextView shjyText, ysjyText, ydxmText, ydmdText, ydzdText;
    /**
     * Report id from the launching intent's "w_id" extra; it is sent with every report request and
     * is "" when that extra is absent.
     */
    private String wId;
    private LinearLayout reportLayout;
    /**
     * These five drawables are each loaded once and shared by many TextViews, so they must keep
     * the bounds set in initData.
     */
    private Drawable buzuIcon;
    private Drawable noIcon;
    private Drawable glIcon;
    private Drawable downIcon;
    private Drawable upIcon;
    private BodyTypeAdapter bodyTypeAdapter;
    /**
     * Set by showReport from the device part of the reply; it stays null until a reply with device
     * data arrives, and btnClik passes it on to the detail screen as it stands.
     */
    private WjShebeiBean shebeiBean;
    /**
     * Created on the first share tap and reused after that; onDestroy unregisters it from the
     * event bus.
     */
    private ShareDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ydjkzx_baogao_tijian;
    }

    @Override
    protected void initViews() {
        reportLayout = (LinearLayout) findViewById(R.id.activity_ydjkzx_bg_tj);
        titleText = (TextView) findViewById(R.id.base_title_text);
        shareText = (TextView) findViewById(R.id.base_title_text2);
        timeText = (TextView) findViewById(R.id.tj_time);
        heightText = (TextView) findViewById(R.id.tj_shengao);
        weightText = (TextView) findViewById(R.id.tj_tizhong);
        healthScoreText = (TextView) findViewById(R.id.tj_jkzhzs);
        bioAgeText = (TextView) findViewById(R.id.tj_xdslnl);
        scrollView = (ScrollView) findViewById(R.id.tj_scrollview);
        balanceStandText = (TextView) findViewById(R.id.tj_dbz_bz);
        balanceNormalText = (TextView) findViewById(R.id.tj_dbz_zc);
        balanceGlText = (TextView) findViewById(R.id.tj_dbz_gl);
        standStandText = (TextView) findViewById(R.id.tj_zf_bz);
        standNormalText = (TextView) findViewById(R.id.tj_zf_zc);
        standGlText = (TextView) findViewById(R.id.tj_zf_gl);
        postureStandText = (TextView) findViewById(R.id.tj_wjy_bz);
        postureNormalText = (TextView) findViewById(R.id.tj_wjy_zc);
        postureGlText = (TextView) findViewById(R.id.tj_wjy_gl);
        detectionText = (TextView) findViewById(R.id.tj_jcdx);
        bodyTypeGrid = (ScrollGridView) findViewById(R.id.tj_txfx);
        bodyTzStandardText = (TextView) findViewById(R.id.tj_txfx_bztz);
        bodyTzControlText = (TextView) findViewById(R.id.tj_txfx_tzkz);
        bodyFatControlText = (TextView) findViewById(R.id.tj_txfx_zfkzl);
        bodyMuscleControlText = (TextView) findViewById(R.id.tj_txfx_jrkzl);
        bodyTypeScoreText = (TextView) findViewById(R.id.tj_txfx_score);
        motorRadar = (RadarView) findViewById(R.id.tj_ydtzpg_radar);
        motorMapLayout = (LinearLayout) findViewById(R.id.tj_ydtzpg_map);
        mapHeightText = (TextView) findViewById(R.id.tj_ydtzpg_map_sg);
        mapWeightText = (TextView) findViewById(R.id.tj_ydtzpg_map_tz);
        mapHealthText = (TextView) findViewById(R.id.tj_ydtzpg_map_fhl);
        mapTestScoreText = (TextView) findViewById(R.id.tj_ydtzpg_map_tjzs);
        mapBalanceText = (TextView) findViewById(R.id.tj_ydtzpg_map_wl);
        mapJumpText = (TextView) findViewById(R.id.tj_ydtzpg_map_zt);
        mapFlexText = (TextView) findViewById(R.id.tj_ydtzpg_map_fwc);
        mapForwardBendText = (TextView) findViewById(R.id.tj_ydtzpg_map_zwtqq);
        mapEyesClosedText = (TextView) findViewById(R.id.tj_ydtzpg_map_bydjzl);
        mapReactionText = (TextView) findViewById(R.id.tj_ydtzpg_map_xzfys);
        motorDetailText = (TextView) findViewById(R.id.tj_ydtzpg_zdgz);
        motorScoreText = (TextView) findViewById(R.id.tj_ydtzpg_score);
        tizhiRadar = (RadarView) findViewById(R.id.tj_grstztpg_radar);
        tizhiDescText = (TextView) findViewById(R.id.tj_grstztpg_pg);
        tizhiScoreText = (TextView) findViewById(R.id.tj_grstztpg_score);
        fhzsText = (TextView) findViewById(R.id.tj_gzfh_fhzs);
        fhzsTypeText = (TextView) findViewById(R.id.tj_gzfh_fhzs_type);
        xlylText = (TextView) findViewById(R.id.tj_gzfh_xlyl);
        xlylTypeText = (TextView) findViewById(R.id.tj_gzfh_xlyl_type);
        gzfhScoreText = (TextView) findViewById(R.id.tj_gzfh_score);
        shjyText = (TextView) findViewById(R.id.tj_ydjkjy_shjy);
        ysjyText = (TextView) findViewById(R.id.tj_ydjkjy_ysjy);
        ydxmText = (TextView) findViewById(R.id.tj_ydjkjy_ydxmtj);
        ydmdText = (TextView) findViewById(R.id.tj_ydjkjy_ydmd);
        ydzdText = (TextView) findViewById(R.id.tj_ydjkjy_ydzd);

        shareText.setText(getResources().getString(R.string.share));
        titleText.setText("我的运动健康报告");
        motorRadar.setMainPaintColor(ContextCompat.getColor(this, R.color.grey));
        tizhiRadar.setMainPaintColor(ContextCompat.getColor(this, R.color.grey));
        motorRadar.setValuePaintColor(ContextCompat.getColor(this, R.color.radar_fgqq));
        tizhiRadar.setValuePaintColor(ContextCompat.getColor(this, R.color.radar_fgqq));
        // The motor section starts with the radar chart shown and the numeric table hidden; the
        // tj_ydtzpg_desc tap in btnClik swaps the two.
        motorRadar.setVisibility(View.VISIBLE);
        motorMapLayout.setVisibility(View.GONE);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        buzuIcon = ContextCompat.getDrawable(this, R.mipmap.icon_tj_buzu);
        noIcon = ContextCompat.getDrawable(this, R.mipmap.icon_tj_no);
        glIcon = ContextCompat.getDrawable(this, R.mipmap.icon_tj_gl);
        // setCompoundDrawables draws a drawable only within its bounds, so each icon gets bounds
        // of its own minimum size before use; without them the icons would not show.
        buzuIcon.setBounds(0, 0, buzuIcon.getMinimumWidth(), buzuIcon.getMinimumHeight());
        noIcon.setBounds(0, 0, noIcon.getMinimumWidth(), noIcon.getMinimumHeight());
        glIcon.setBounds(0, 0, glIcon.getMinimumWidth(), glIcon.getMinimumHeight());
        // Each of the three rating rows (balance, standing, posture) starts with buzu, no and gl
        // on its three cells; showReport replaces these marks once the device data arrives.
        balanceStandText.setCompoundDrawables(buzuIcon, null, null, null);
        balanceNormalText.setCompoundDrawables(noIcon, null, null, null);
        balanceGlText.setCompoundDrawables(glIcon, null, null, null);

        standStandText.setCompoundDrawables(buzuIcon, null, null, null);
        standNormalText.setCompoundDrawables(noIcon, null, null, null);
        standGlText.setCompoundDrawables(glIcon, null, null, null);

        postureStandText.setCompoundDrawables(buzuIcon, null, null, null);
        postureNormalText.setCompoundDrawables(noIcon, null, null, null);
        postureGlText.setCompoundDrawables(glIcon, null, null, null);
        downIcon = ContextCompat.getDrawable(YdjkzxBaogaoTijianActivity.this, R.mipmap.ic_tj_tzgljy_down);
        upIcon = ContextCompat.getDrawable(YdjkzxBaogaoTijianActivity.this, R.mipmap.ic_tj_tzgljy_up);
        downIcon.setBounds(0, 0, downIcon.getMinimumWidth(), downIcon.getMinimumHeight());
        upIcon.setBounds(0, 0, upIcon.getMinimumWidth(), upIcon.getMinimumHeight());
        // Underlines the detection value and the two pressure numbers.
        detectionText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        fhzsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xlylText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // With no extras there is no request at all, so the report stays empty and no progress
        // dialog is shown.
        if (getIntent().getExtras() != null) {
            wId = getIntent().getExtras().getString("w_id", "");
            requestReport();
        }

    }

    /**
     * Shows the progress dialog and queues the report request; result or errorResult dismisses the
     * dialog again.
     */
    private void requestReport() {
        showProgressDialog(null);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", AppPreferences.getInstance(this).getToken());
        map.put("w_id", wId);
        // The reply is not returned here; it arrives later as a WjTizhiEvent (to result) or an
        // ErrorEvent (to errorResult).
        requestManager.request(RequestData.DataEnum.YdjkzxTizhi, 0, map);
    }

    @Override
    public void btnClik(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.base_title_text2:
                showProgressDialog(null);
                // The whole report is drawn into a bitmap of its own size: the drawing cache is null
                // for a view taller than the screen, as a scrolled report is.
                Bitmap bitmap = Bitmap.createBitmap(reportLayout.getWidth(), reportLayout.getHeight(), Bitmap.Config.ARGB_8888);
                reportLayout.draw(new Canvas(bitmap));
                ImageUtils.ensureDirectory(Config.cacheDir);
                // The file name is the current time in milliseconds, so each share writes a new
                // JPEG rather than overwriting an earlier one.
                String filePath = Config.cacheDir + System.currentTimeMillis() + ".jpg";
                ImageUtils.createFileIfMissing(filePath);
                ImageUtils.saveBitmap(bitmap, filePath);
                dismissProgressDialog();
                // setShareContent runs only on the branch that creates the dialog; later taps show
                // the same dialog instance.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(this);
                    shareDialog.setShareContent("活力乐园", "运动健康体检报告", "", filePath, 1);
                }
                shareDialog.show();
                break;
            case R.id.tj_yypg_desc:
                // Opens the detail screen with the device data currently held, which is null if no
                // report with device data has been loaded yet.
                intent = new Intent(this, YdjkzxRtcfxqActivity.class);
                intent.putExtra("bean",shebeiBean);
                startIntent(intent);
                break;
            case R.id.tj_ydtzpg_desc:
                // Toggles which of the two motor views is shown; exactly one of the radar chart
                // and the table is visible after each tap.
                if (motorRadar.getVisibility() == View.VISIBLE) {
                    motorRadar.setVisibility(View.GONE);
                    motorMapLayout.setVisibility(View.VISIBLE);
                } else {
                    motorRadar.setVisibility(View.VISIBLE);
                    motorMapLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(WjTizhiEvent e) {
        dismissProgressDialog();
        if (e.getStatus() == 1) {
            showReport(e.getData());
        } else {
            ToastUtils.show(this, e.getInfo());
        }
    }

    @Override
    public void errorResult(ErrorEvent e) {
        dismissProgressDialog();
    }

    /**
     * Fills the report from the reply and then computes the health index; a null bean leaves the
     * screen untouched, and each of the three parts is filled only when present.
     */
    private void showReport(final WjTizhiEvent.TizhiBean tizhiBean) {
        if (tizhiBean != null) {
            // Each part sets one of these four scores; a part missing from the reply leaves its
            // score at 0 for the health index at the end.
            double bodyTypeScore = 0, motorScore = 0, tizhiScore = 0, gzfhScore = 0;
            if (tizhiBean.getShebei_data() != null) {
                shebeiBean = tizhiBean.getShebei_data();
                timeText.setText("本次体检日期为：" + shebeiBean.getDate());
                heightText.setText(shebeiBean.getSg() + "cm");
                weightText.setText(shebeiBean.getTz() + "kg");
                bioAgeText.setText(shebeiBean.getStage());
                // The code selects the mark for each of the three cells: "1" puts gl on the first
                // cell, "2" puts buzu on the second, and any other value, null included, puts gl
                // on the third; the other two cells get the no icon each time.
                if ("1".equals(shebeiBean.getDbz_zs())) {
                    balanceStandText.setCompoundDrawables(glIcon, null, null, null);
                    balanceNormalText.setCompoundDrawables(noIcon, null, null, null);
                    balanceGlText.setCompoundDrawables(noIcon, null, null, null);
                } else if ("2".equals(shebeiBean.getDbz_zs())) {
                    balanceStandText.setCompoundDrawables(noIcon, null, null, null);
                    balanceNormalText.setCompoundDrawables(buzuIcon, null, null, null);
                    balanceGlText.setCompoundDrawables(noIcon, null, null, null);
                } else {
                    balanceStandText.setCompoundDrawables(noIcon, null, null, null);
                    balanceNormalText.setCompoundDrawables(noIcon, null, null, null);
                    balanceGlText.setCompoundDrawables(glIcon, null, null, null);
                }

                if ("1".equals(shebeiBean.getZf_wj())) {
                    postureStandText.setCompoundDrawables(glIcon, null, null, null);
                    postureNormalText.setCompoundDrawables(noIcon, null, null, null);
                    postureGlText.setCompoundDrawables(noIcon, null, null, null);
                } else if ("2".equals(shebeiBean.getZf_wj())) {
                    postureStandText.setCompoundDrawables(noIcon, null, null, null);
                    postureNormalText.setCompoundDrawables(buzuIcon, null, null, null);
                    postureGlText.setCompoundDrawables(noIcon, null, null, null);
                } else {
                    postureStandText.setCompoundDrawables(noIcon, null, null, null);
                    postureNormalText.setCompoundDrawables(noIcon, null, null, null);
                    postureGlText.setCompoundDrawables(glIcon, null, null, null);
                }

                if ("1".equals(shebeiBean.getZf_zs())) {
                    standStandText.setCompoundDrawables(glIcon, null, null, null);
                    standNormalText.setCompoundDrawables(noIcon, null, null, null);
                    standGlText.setCompoundDrawables(noIcon, null, null, null);
                } else if ("2".equals(shebeiBean.getZf_zs())) {
                    standStandText.setCompoundDrawables(noIcon, null, null, null);
                    standNormalText.setCompoundDrawables(buzuIcon, null, null, null);
                    standGlText.setCompoundDrawables(noIcon, null, null, null);
                } else {
                    standStandText.setCompoundDrawables(noIcon, null, null, null);
                    standNormalText.setCompoundDrawables(noIcon, null, null, null);
                    standGlText.setCompoundDrawables(glIcon, null, null, null);
                }

                detectionText.setText(shebeiBean.getDxl());

                // Any sex value other than the two literals leaves the grid's background as it
                // was.
                if ("男".equals(shebeiBean.getSex())) {
                    bodyTypeGrid.setBackgroundResource(R.mipmap.txfx_boy);
                } else if ("女".equals(shebeiBean.getSex())) {
                    bodyTypeGrid.setBackgroundResource(R.mipmap.txfx_girl);
                }

                // The cell size is always measured from the txfx_boy image, whichever background
                // was chosen above.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.txfx_boy);
                int width = bm.getWidth();//获取位图的宽
                int height = bm.getHeight();//获取位图的高

                // The available width is the screen width minus two horizontal margins and two
                // drawablePadding_8 paddings.
                int screenWidth = ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2 - getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8) * 2;
                // scale the image height by the same ratio as its width
                int screenHeight = (int) (height * ((float) screenWidth / width));

                // The grid is split into thirds: for example, a 600×900 image and a 1000 px width
                // give a scaled height of 1500 and cells of 333×500 px.
                bodyTypeAdapter = new BodyTypeAdapter(this, screenWidth / 3, screenHeight / 3, shebeiBean.getTixing());
                bodyTypeGrid.setAdapter(bodyTypeAdapter);

                bodyTzStandardText.setText(shebeiBean.getBz_tz() + "kg");
                bodyTzControlText.setText(shebeiBean.getKz_tz() + "kg");
                bodyFatControlText.setText(shebeiBean.getKz_zf() + "kg");
                bodyMuscleControlText.setText(shebeiBean.getKz_jr() + "kg");
                // The sign of each control value picks its arrow: "+2.5" gets the up icon and
                // "-1.0" or "—1.0" the down icon; empty text or text with neither sign leaves the
                // drawable that is already set.
                if (!TextUtils.isEmpty(shebeiBean.getKz_tz())) {
                    if (shebeiBean.getKz_tz().contains("+")||shebeiBean.getKz_tz().contains("+")) {
                        bodyTzControlText.setCompoundDrawables(null, null, upIcon, null);
                    } else if (shebeiBean.getKz_tz().contains("-")||shebeiBean.getKz_tz().contains("—")) {
                        bodyTzControlText.setCompoundDrawables(null, null, downIcon, null);
                    }
                }

                if (!TextUtils.isEmpty(shebeiBean.getKz_zf())) {
                    if (shebeiBean.getKz_zf().contains("+")||shebeiBean.getKz_zf().contains("+")) {
                        bodyFatControlText.setCompoundDrawables(null, null, upIcon, null);
                    } else if (shebeiBean.getKz_zf().contains("-")||shebeiBean.getKz_zf().contains("—")) {
                        bodyFatControlText.setCompoundDrawables(null, null, downIcon, null);
                    }
                }
                if (!TextUtils.isEmpty(shebeiBean.getKz_jr())) {
                    if (shebeiBean.getKz_jr().contains("+")||shebeiBean.getKz_jr().contains("+")) {
                        bodyMuscleControlText.setCompoundDrawables(null, null, upIcon, null);
                    } else if (shebeiBean.getKz_jr().contains("-")||shebeiBean.getKz_jr().contains("—")) {
                        bodyMuscleControlText.setCompoundDrawables(null, null, downIcon, null);
                    }
                }
                // Double.valueOf throws NumberFormatException for text that is not a number and
                // NullPointerException for null, and the exception leaves showReport unfinished,
                // so the score field must hold a number.
                bodyTypeScore = Double.valueOf(shebeiBean.getFen());
                bodyTypeScoreText.setText((int) bodyTypeScore + "");

                mapHeightText.setText(shebeiBean.getSg());
                mapWeightText.setText(shebeiBean.getTz());
                mapHealthText.setText(shebeiBean.getFhl_sj());
                mapTestScoreText.setText(shebeiBean.getTjc_sj());
                mapBalanceText.setText(shebeiBean.getWoli_sj());
                mapJumpText.setText(shebeiBean.getZtiao_sj());
                mapFlexText.setText(shebeiBean.getFwc_sj());
                mapForwardBendText.setText(shebeiBean.getZwtqq_sj());
                mapEyesClosedText.setText(shebeiBean.getBydzl_sj());
                mapReactionText.setText(shebeiBean.getXzfys_sj());

                // Builds one line per test: "*", the test name, its score, "分:" and the matching
                // text from the reply's scoring table; score "1" or "2" picks fen_1 or fen_2, and
                // any other value picks fen_3.
                StringBuffer detailSb = new StringBuffer();
                detailSb.append("*").append("肺活量").append(shebeiBean.getFhl() + "分:");
                if ("1".equals(shebeiBean.getFhl())) {
                    detailSb.append(tizhiBean.getPingfen().getFhl().getFen_1()).append("\n");
                } else if ("2".equals(shebeiBean.getFhl())) {
                    detailSb.append(tizhiBean.getPingfen().getFhl().getFen_2()).append("\n");
                } else {
                    detailSb.append(tizhiBean.getPingfen().getFhl().getFen_3()).append("\n");
                }

                detailSb.append("*").append("台阶测试").append(shebeiBean.getTjc() + "分:");
                if ("1".equals(shebeiBean.getTjc())) {
                    detailSb.append(tizhiBean.getPingfen().getTjc().getFen_1()).append("\n");
                } else if ("2".equals(shebeiBean.getTjc())) {
                    detailSb.append(tizhiBean.getPingfen().getTjc().getFen_2()).append("\n");
                } else {
                    detailSb.append(tizhiBean.getPingfen().getTjc().getFen_3()).append("\n");
                }

                detailSb.append("*").append("握力").append(shebeiBean.getWoli() + "分:");
                if ("1".equals(shebeiBean.getWoli())) {
                    detailSb.append(tizhiBean.getPingfen().getWoli().getFen_1()).append("\n");
                } else if ("2".equals(shebeiBean.getWoli())) {
                    detailSb.append(tizhiBean.getPingfen().getWoli().getFen_2()).append("\n");
                } else {
                    detailSb.append(tizhiBean.getPingfen().getWoli().getFen_3()).append("\n");
                }

                detailSb.append("*").append("纵跳").append(shebeiBean.getZtiao() + "分:");
                if ("1".equals(shebeiBean.getZtiao())) {
                    detailSb.append(tizhiBean.getPingfen().getZtiao().getFen_1()).append("\n");
                } else if ("2".equals(shebeiBean.getZtiao())) {
                    detailSb.append(tizhiBean.getPingfen().getZtiao().getFen_2()).append("\n");
                } else {
                    detailSb.append(tizhiBean.getPingfen().getZtiao().getFen_3()).append("\n");
                }

                detailSb.append("*").append("坐位体前屈").append(shebeiBean.getZwtqq() + "分:");
                if ("1".equals(shebeiBean.getZwtqq())) {
                    detailSb.append(tizhiBean.getPingfen().getZwtqq().getFen_1()).append("\n");
                } else if ("2".equals(shebeiBean.getZwtqq())) {
                    detailSb.append(tizhiBean.getPingfen().getZwtqq().getFen_2()).append("\n");
                } else {
                    detailSb.append(tizhiBean.getPingfen().getZwtqq().getFen_3()).append("\n");
                }

                // The last test line has no trailing newline, so the text ends without an empty
                // line.
                detailSb.append("*").append("闭眼单脚站立").append(shebeiBean.getBydzl() + "分:");
                if ("1".equals(shebeiBean.getBydzl())) {
                    detailSb.append(tizhiBean.getPingfen().getBydzl().getFen_1());
                } else if ("2".equals(shebeiBean.getBydzl())) {
                    detailSb.append(tizhiBean.getPingfen().getBydzl().getFen_2());
                } else {
                    detailSb.append(tizhiBean.getPingfen().getBydzl().getFen_3());
                }

                motorDetailText.setText(detailSb.toString());

                // Nine axes on a 0–5 scale; each title lines up with the value in the same
                // position of the data array below.
                motorRadar.setMaxValue(5);
                motorRadar.setTitles(new String[]{"纵跳", "台阶指数", "闭眼单脚站立", "选择反应时", "坐位体前屈", "握力", "俯卧撑/仰卧起坐", "身高体重", "肺活量"});
                // The seventh axis takes fwc when the sex is "男" and ywqz otherwise, the same
                // choice as in the score sum below.
                motorRadar.setData(new double[]{Double.valueOf(shebeiBean.getZtiao()), Double.valueOf(shebeiBean.getTjc()), Double.valueOf(shebeiBean.getBydzl()), Double.valueOf(shebeiBean.getXzfys()), Double.valueOf(shebeiBean.getZwtqq()), Double.valueOf(shebeiBean.getWoli()), "男".equals(shebeiBean.getSex()) ? Double.valueOf(shebeiBean.getFwc()) : Double.valueOf(shebeiBean.getYwqz()), Double.valueOf(shebeiBean.getSgtz()), Double.valueOf(shebeiBean.getFhl())});
                if ("男".equals(shebeiBean.getSex())) {
                    // The nine values are summed and divided by 45, the sum when all nine reach
                    // the radar maximum of 5, to give a percentage: if all nine are 3, the sum is
                    // 27 and the score is 27 × 100 / 45 = 60.
                    motorScore = (Float.valueOf(shebeiBean.getZtiao()) + Float.valueOf(shebeiBean.getTjc()) + Float.valueOf(shebeiBean.getBydzl()) + Float.valueOf(shebeiBean.getXzfys()) + Float.valueOf(shebeiBean.getZwtqq()) + Float.valueOf(shebeiBean.getWoli()) + Float.valueOf(shebeiBean.getFwc()) + Float.valueOf(shebeiBean.getSgtz()) + Float.valueOf(shebeiBean.getFhl())) * 100 / 45;
                } else {
                    motorScore = (Float.valueOf(shebeiBean.getZtiao()) + Float.valueOf(shebeiBean.getTjc()) + Float.valueOf(shebeiBean.getBydzl()) + Float.valueOf(shebeiBean.getXzfys()) + Float.valueOf(shebeiBean.getZwtqq()) + Float.valueOf(shebeiBean.getWoli()) + Float.valueOf(shebeiBean.getYwqz()) + Float.valueOf(shebeiBean.getSgtz()) + Float.valueOf(shebeiBean.getFhl())) * 100 / 45;
                }
                motorScoreText.setText((int) motorScore + "");
            }

            if (tizhiBean.getTizhi_wenjuan() != null) {
                WjTizhiBean tizhiWenjuan = tizhiBean.getTizhi_wenjuan();
                // Constitution chart on a 0–100 scale; the data runs ty3 to ty9, then ty1 and ty2,
                // to match the title order, and ty1 also becomes the section score below.
                tizhiRadar.setMaxValue(100);
                tizhiRadar.setTitles(new String[]{"阳虚", "阴虚", "痰湿", "湿热", "血淤", "气郁", "特禀", "平和", "气虚"});
                tizhiRadar.setData(new double[]{Double.valueOf(tizhiWenjuan.getTy3()), Double.valueOf(tizhiWenjuan.getTy4()), Double.valueOf(tizhiWenjuan.getTy5()), Double.valueOf(tizhiWenjuan.getTy6()), Double.valueOf(tizhiWenjuan.getTy7()), Double.valueOf(tizhiWenjuan.getTy8()), Double.valueOf(tizhiWenjuan.getTy9()), Double.valueOf(tizhiWenjuan.getTy1()), Double.valueOf(tizhiWenjuan.getTy2())});

                StringBuffer typeSb = new StringBuffer();
                StringBuffer shjySb = new StringBuffer();
                StringBuffer ysjySb = new StringBuffer();
                StringBuffer ydxmySb = new StringBuffer();
                StringBuffer ydmdSb = new StringBuffer();
                StringBuffer ydzdSb = new StringBuffer();

                // A null advice list adds nothing, and null entries are skipped; the numbering
                // still uses the list index, so skipping the second of three entries gives items 1
                // and 3.
                for (int i = 0; tizhiBean.getJianyi() != null && i < tizhiBean.getJianyi().size(); i++) {
                    if (tizhiBean.getJianyi().get(i) != null) {
                        typeSb.append(((WjJianyiBean) tizhiBean.getJianyi().get(i)).getType() + "：").append(((WjJianyiBean) tizhiBean.getJianyi().get(i)).getJielun()).append("\n");
                        // Each advice text gets its own numbered list, with "\n\r" after each
                        // item.
                        shjySb.append((i + 1) + "、").append(((WjJianyiBean) tizhiBean.getJianyi().get(i)).getShjy()).append("\n\r");
                        ysjySb.append((i + 1) + "、").append(((WjJianyiBean) tizhiBean.getJianyi().get(i)).getYsjy()).append("\n\r");
                        ydxmySb.append((i + 1) + "、").append(((WjJianyiBean) tizhiBean.getJianyi().get(i)).getYdxm()).append("\n\r");
                        ydmdSb.append((i + 1) + "、").append(((WjJianyiBean) tizhiBean.getJianyi().get(i)).getYdxz()).append("\n\r");
                        ydzdSb.append((i + 1) + "、").append(((WjJianyiBean) tizhiBean.getJianyi().get(i)).getZysx()).append("\n\r");
                    }
                }

                // Cuts the newline after the last conclusion; with no entries the empty text is
                // set as it is.
                if (typeSb.lastIndexOf("\n") >= 0) {
                    tizhiDescText.setText(typeSb.toString().substring(0, typeSb.lastIndexOf("\n")));
                } else {
                    tizhiDescText.setText(typeSb.toString());
                }
                tizhiScore = Double.valueOf(tizhiWenjuan.getTy1());
                tizhiScoreText.setText((int) tizhiScore + "");

                // Every item begins with its number, so the first "\n\r" is never at index 0 once
                // an item exists; the substring then drops only the separator after the last item.
                if (shjySb.indexOf("\n\r") > 0) {
                    shjyText.setText(shjySb.substring(0, shjySb.lastIndexOf("\n\r")));
                } else {
                    shjyText.setText(shjySb.toString());
                }

                if (ysjySb.indexOf("\n\r") > 0) {
                    ysjyText.setText(ysjySb.substring(0, ysjySb.lastIndexOf("\n\r")));
                } else {
                    ysjyText.setText(ysjySb.toString());
                }

                if (ydxmySb.indexOf("\n\r") > 0) {
                    ydxmText.setText(ydxmySb.substring(0, ydxmySb.lastIndexOf("\n\r")));
                } else {
                    ydxmText.setText(ydxmySb.toString());
                }

                if (ydmdSb.indexOf("\n\r") > 0) {
                    ydmdText.setText(ydmdSb.substring(0, ydmdSb.lastIndexOf("\n\r")));
                } else {
                    ydmdText.setText(ydmdSb.toString());
                }

                if (ydzdSb.indexOf("\n\r") > 0) {
                    ydzdText.setText(ydzdSb.substring(0, ydzdSb.lastIndexOf("\n\r")));
                } else {
                    ydzdText.setText(ydzdSb.toString());
                }
            }

            if (tizhiBean.getMaidong_wenjuan() != null) {
                WjMaidongBean maidongWenjuan = tizhiBean.getMaidong_wenjuan();
                fhzsText.setText(maidongWenjuan.getGzfh_number());
                fhzsTypeText.setText(maidongWenjuan.getGzfh_fen_msg());
                xlylText.setText(maidongWenjuan.getYali_number());
                xlylTypeText.setText(maidongWenjuan.getYali_fen_msg());
                // The section score comes from yali_fen, which is also the value used for the
                // pressure term of the health index.
                gzfhScore = Double.valueOf(maidongWenjuan.getYali_fen());
                gzfhScoreText.setText((int) gzfhScore + "");
            }

            // Each term is truncated to an int on its own before they are added: constitution 75,
            // motor 50, body type 70 and pressure 90 give 22 + 17 + 24 − 2 = 61. A missing
            // pressure part leaves its score at 0 and takes off the full 20.
            int healthScore = (int) ((tizhiScore) * 0.3) + (int) ((motorScore) * 0.35) + (int) ((bodyTypeScore) * 0.35) - (int) ((100 - gzfhScore) * 0.2);
            healthScoreText.setText(healthScore + "");

            // Scrolls back to the top once the views are filled; here this is already the main
            // thread, so runOnUiThread runs it at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share dialog listens on the bus from its creation; it goes with this screen.
        if (shareDialog != null) {
            EventBus.getDefault().unregister(shareDialog);
        }
    }
}
