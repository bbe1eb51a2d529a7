/*
 * Shows the read-only details of one booking passed as an OrderBean under "bean". Shown fields
 * include the sport title, event title, game type, day and time, venue, pay type, area, both phone
 * numbers, the result and the match mode. Coded fields are turned into labels by looking them up
 * in the NormalData tables and in CityDao. Nothing is sent to the server, and the back button only
 * closes the screen.
 */
package com.brarenor.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.CityDao;
import com.brarenor.bean.CityBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.OrderBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.NormalData;
import com.brarenor.utils.DateUtils;

import java.util.List;

/**
 * 我的预订的详情
 */
public class MyBookDescActivity extends BaseActivity {

    private TextView titleText, gameTypeText, dayText, timeText, venueText;
    private TextView payTypeText, areaText, vs1PhoneText, vs2PhoneText;
    private TextView gameResultText, gameModelText, activityText;
    private LinearLayout gameResultLayout, activityLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_book_desc;
    }

    @Override
    protected void initViews() {
        titleText = findViewById(R.id.base_title_text);
        gameTypeText = findViewById(R.id.my_book_desc_game_type);
        dayText = findViewById(R.id.my_book_desc_day);
        timeText = findViewById(R.id.my_book_desc_time);
        venueText = findViewById(R.id.my_book_desc_venue);
        payTypeText = findViewById(R.id.my_book_desc_pay_type);
        areaText = findViewById(R.id.my_book_desc_area);
        vs1PhoneText = findViewById(R.id.my_book_desc_vs1_phone);
        vs2PhoneText = findViewById(R.id.my_book_desc_vs2_phone);
        gameResultText = findViewById(R.id.my_book_desc_game_result);
        gameModelText = findViewById(R.id.my_book_desc_game_model);
        gameResultLayout = findViewById(R.id.my_book_desc_game_result_layout);
        activityText = findViewById(R.id.my_book_desc_huodong);
        activityLayout = findViewById(R.id.my_book_desc_huodong_layout);
    }

    @Override
    protected void initData(Bundle arg0) {
        // If the extra is missing or holds null, every view keeps its layout text.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bean")) {
            OrderBean order = (OrderBean) getIntent().getExtras().getSerializable("bean");
            if (order != null) {
                for (VenueSportBean bean : NormalData.getVenueSports()) {
                    if (bean.getId().equals(order.getType())) {
                        // For these two sports, small_type "1" selects one title string and any
                        // other value selects the second, with "约赛" removed from the text. Other
                        // sports use the sport name.
                        if (bean.getId().equals(NormalData.Status.SPORT_QP.getKey())) {
                            if (order.getSmall_type().equals("1")) {
                                titleText.setText(getResources().getString(R.string.order_qipai_wq).replace("约赛", ""));
                            } else {
                                titleText.setText(getResources().getString(R.string.order_qipai_xq).replace("约赛", ""));
                            }
                        } else if (bean.getId().equals(NormalData.Status.SPORT_ZHQ.getKey())) {
                            if (order.getSmall_type().equals("1")) {
                                titleText.setText(getResources().getString(R.string.order_zhuoqiu_ms).replace("约赛", ""));
                            } else {
                                titleText.setText(getResources().getString(R.string.order_zhuoqiu_snk).replace("约赛", ""));
                            }
                        } else {
                            titleText.setText(bean.getName());
                        }
                        // The first matching sport sets the title and the loop stops.
                        break;
                    }
                }
                // The activity row is hidden when the booking has no huodong_title.
                if (TextUtils.isEmpty(order.getHuodong_title())) {
                    activityLayout.setVisibility(View.GONE);
                } else {
                    activityLayout.setVisibility(View.VISIBLE);
                    activityText.setText(order.getHuodong_title());
                }
                // The loop has no break, so the last matching key wins. With no match, the layout
                // text stays.
                for (KeyValueBean bean : NormalData.getGameTypes()) {
                    if (bean.getKey().equals(order.getPk_type())) {
                        gameTypeText.setText(bean.getValue());
                    }
                }
                if (TextUtils.isEmpty(order.getTime())) {
                    dayText.setText("");
                    timeText.setText("");
                } else {
                    // The pattern contains exactly one space, so the formatted string splits into
                    // the day at [0] and HH:mm at [1].
                    String[] time = DateUtils.formatTimestampString("yyyy年MM月dd日 HH:mm", order.getTime()).split(" ");
                    dayText.setText(time[0]);
                    timeText.setText(time[1]);
                }
                venueText.setText(order.getAdress());
                for (KeyValueBean bean : NormalData.getPayTypes()) {
                    if (bean.getKey().equals(order.getMtype())) {
                        payTypeText.setText(bean.getValue());
                    }
                }
                // The area name comes from the local city store. An unknown area_id leaves the
                // field unchanged.
                CityBean city = CityDao.getInstance().findById(order.getArea_id());
                if (city != null) {
                    areaText.setText(city.getName());
                }
                vs1PhoneText.setText(order.getUid_phone());
                vs2PhoneText.setText(order.getPk_uid_phone());
                // The result row is shown only when type_id is 5.
                if (order.getType_id() == 5) {
                    gameResultLayout.setVisibility(View.VISIBLE);
                    // is_win 4 prefixes text saying the opponent rejected the score. Only the part
                    // of pk_over before the first comma is shown; for example, "3:1,2:3" shows
                    // "3:1".
                    if (order.getIs_win() == 4) {
                        if (order.getPk_over() != null && order.getPk_over().contains(",")) {
                            gameResultText.setText("应战方不同意比分，" + order.getPk_over().substring(0,
                                    order.getPk_over().indexOf(",")));
                        } else {
                            gameResultText.setText("应战方不同意比分，" + order.getPk_over());
                        }
                    } else {
                        gameResultText.setText(order.getPk_over());
                    }
                } else {
                    gameResultLayout.setVisibility(View.GONE);
                }
                // The available match modes depend on the type, small_type and pk_type together.
                List<KeyValueBean> match = NormalData.getMatchTypes(order.getType(),
                        order.getSmall_type(), order.getPk_type());
                if (match != null && match.size() != 0) {
                    // An empty or "0" yd_type shows the first mode. Other values are 1-based
                    // indexes, so "2" reads match.get(1).
                    if (TextUtils.isEmpty(order.getYd_type()) || "0".equals(order.getYd_type())) {
                        gameModelText.setText(match.get(0).getValue());
                    } else {
                        gameModelText.setText(match.get(Integer.parseInt(order.getYd_type()) - 1).getValue());
                    }
                } else {
                    // With no modes for this combination, the field is blanked.
                    gameModelText.setText("");
                }
            }
        }
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back: {
                removeActivity(this);
                break;
            }
        }
    }

}
