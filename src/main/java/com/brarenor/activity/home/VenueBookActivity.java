/*
 * Lists venues for the stored city in pages, narrowed by a sport chosen from a row of checkboxes
 * and by keys picked in three CheckDialog pickers. Each picker receives the handler and reports a
 * pick as message 1 carrying a KeyValueBean. activeFilter, set when a picker opens, decides which
 * filter field receives the key, and the list is then refreshed from page 1. requestVenues sends
 * every filter, the sort type and, when known, the location captured in initData. VenueListEvent
 * replies fill the shared venues list, and message 7 redraws it. Tapping a row opens
 * VenueDescActivity with that venue.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.VenueBookAdapter;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.VenueBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.helper.LocationHelper;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.VenueListEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CheckDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VenueBookActivity extends BaseActivity implements AdapterView.OnItemClickListener, IPullToRefresh {
    private TextView titleText;
    private TextView emptyView;
    private PullToRefreshListView listView;
    private LinearLayout sportContainer;
    private CheckDialog sportPicker;
    private CheckDialog areaPicker;
    private CheckDialog pricePicker;

    private VenueBookAdapter venueAdapter;
    private List<VenueBean> venues;
    private List<CheckBox> sportBoxes;
    private List<KeyValueBean> areaList;
    /**
     * Selected sport id, sent as type; an empty string means no sport filter. It starts from the
     * sport_id extra when one is present.
     */
    private String sportId = "";
    /**
     * Location read once in initData. It may be null, and then no coordinates are sent.
     */
    private BDLocation location;

    private int currentPage = 1;
    private int totalPages = 0;
    private boolean refreshing = false;

    /**
     * Sort code sent as sort: 0 until a picker is opened, 1 after the venue_book_pf picker and 2
     * after the price picker. It stays set for later requests.
     */
    private int sortType = 0;
    /**
     * Which picker a message 1 belongs to. It is set right after show() and before the user can
     * pick, so the pick is routed to the picker that is open.
     */
    private int activeFilter = -1;

    private final int filterSport = 1;
    private final int filterArea = 2;
    private final int filterPrice = 3;

    /**
     * Keys from the pickers, sent as fen, area_id and price; empty strings mean no constraint.
     */
    private String featureFilter = "";
    private String areaFilter = "";
    private String priceFilter = "";

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    listView.onRefreshComplete();
                    listView.setEmptyView(emptyView);
                    venueAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    // The message object must be a KeyValueBean; its key goes to the field of
                    // whichever picker was opened last.
                    if (filterSport == activeFilter) {
                        featureFilter = ((KeyValueBean) msg.obj).getKey();
                    } else if (filterArea == activeFilter) {
                        areaFilter = ((KeyValueBean) msg.obj).getKey();
                        // An area key of "-1" is sent as an empty area_id.
                        if ("-1".equals(areaFilter)) {
                            areaFilter = "";
                        }
                    } else if (filterPrice == activeFilter) {
                        priceFilter = ((KeyValueBean) msg.obj).getKey();
                    }
                    // Triggers loadRefresh, so page 1 is requested with the new filter (pull from
                    // start, as after a load-more setRefreshing would load more).
                    listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    // setRefreshing leads to loadRefresh, which resets the page to 1 and sets
                    // refreshing, so the old venues are replaced when the reply arrives.
                    listView.setRefreshing(true);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    protected void initData(Bundle savedInstanceState) {

        location = LocationHelper.getInstance().getLocation();
        venues = new ArrayList<>();
        venueAdapter = new VenueBookAdapter(this, venues);
        listView.setAdapter(venueAdapter);
        listView.setOnItemClickListener(this);
        listView.setRefreshing(true);
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.venue_book_search:
                openActivity(VenueSearchActivity.class);
                break;
            case R.id.venue_book_pf:
                if (sportPicker == null) {
                    sportPicker = new CheckDialog(this, "");
                    // The venue_book_pf dialog is filled from NormalData.getPriceOrders(), and its
                    // picked key goes to featureFilter, which is sent as fen.
                    sportPicker.setData(NormalData.getPriceOrders(), -1, handler);
                }
                sportPicker.show();
                activeFilter = filterSport;
                sortType = 1;
                break;
            case R.id.venue_book_area:
                if (areaPicker == null) {
                    // Built only once, because areaPicker is created only while it is null.
                    // Integer.valueOf needs the stored city id to be a decimal integer string.
                    if (areaList == null) {
                        areaList = new ArrayList<>();
                    }
                    areaList.addAll(CommonUtils.getCityOptions(Integer.valueOf(AppPreferences.getInstance(this).getCityId()), true));
                    areaPicker = new CheckDialog(this, "");
                    areaPicker.setData(areaList, -1, handler);
                }
                areaPicker.show();
                activeFilter = filterArea;
                break;
            case R.id.venue_book_price:
                if (pricePicker == null) {
                    pricePicker = new CheckDialog(this, "");
                    pricePicker.setData(NormalData.getPriceOrders(), -1, handler);
                }
                pricePicker.show();
                activeFilter = filterPrice;
                sortType = 2;
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.base_title_text2:
                openActivity(VenueRegistActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Only message 7 is sent, which ends the refresh indicator; the page number is not rolled
        // back here.
        handler.sendEmptyMessage(7);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_venue_book;
    }

    @Override
    public void loadMore() {
        // Clearing refreshing means that a refresh whose reply failed no longer clears the list
        // when this page arrives; the page is appended instead. Example: with totalPages 2,
        // currentPage goes from 2 to 3, which is over the limit, so it returns to 2.
        refreshing = false;
        currentPage++;
        if (currentPage <= totalPages) {
            requestVenues();
        } else {
            currentPage--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        currentPage = 1;
        refreshing = true;
        requestVenues();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        emptyView = (TextView) findViewById(R.id.listview_empty);
        sportContainer = (LinearLayout) findViewById(R.id.venue_book_sport_container);
        listView = (PullToRefreshListView) findViewById(R.id.listview_refresh_listview);

        // Checked for null first, so this screen also opens without extras and then shows all
        // sports.
        if (null != getIntent().getExtras() && getIntent().getExtras().containsKey("sport_id")) {
            sportId = getIntent().getExtras().getString("sport_id");
        }

        titleText.setText("场馆预定");

        PullToRefreshHelper.setupListRefresh(listView, this);

        listView.getRefreshableView().setVerticalScrollBarEnabled(false);
        listView.getRefreshableView().setFastScrollEnabled(false);

        sportBoxes = new ArrayList<>();
        List<VenueSportBean> sports = NormalData.getVenueSports();
        for (int i = 0; i < sports.size(); i++) {
            VenueSportBean sport = sports.get(i);
            // Four sports are skipped and get no checkbox; every other sport becomes one.
            if (!sport.getId().equals(NormalData.Status.SPORT_PBHW.getKey())
                    && !sport.getId().equals(NormalData.Status.SPORT_ZXC.getKey())
                    && !sport.getId().equals(NormalData.Status.SPORT_DZJJ.getKey())
                    && !sport.getId().equals(NormalData.Status.SPORT_QP.getKey())) {
                CheckBox box = new CheckBox(this);
                // The checkbox id is the sport id parsed as an int, so sport ids must be numeric;
                // the click handler reads it back as the type filter.
                box.setId(Integer.parseInt(sport.getId()));
                // Pre-checks only the box that matches the incoming sport_id, so the row agrees
                // with the first request's type.
                if (!TextUtils.isEmpty(sportId) && sport.getId().equals(sportId)) {
                    box.setChecked(true);
                } else {
                    box.setChecked(false);
                }
                // A transparent ColorDrawable hides the check mark, and the selector background
                // shows the checked state.
                box.setButtonDrawable(new ColorDrawable(0));
                box.setBackgroundResource(R.drawable.venue_sport_item_selector);
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lps.topMargin = getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5);
                lps.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5);
                box.setLayoutParams(lps);
                Drawable iconDrawable = ContextCompat.getDrawable(this, sport.getLocalUrl());
                // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum
                // size first.
                iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                box.setCompoundDrawables(null, iconDrawable, null, null);
                box.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_2));
                box.setGravity(Gravity.CENTER_HORIZONTAL);
                box.setText(sport.getName());
                box.setTextColor(ContextCompat.getColor(this, R.color.context_text_color));
                // getDimensionPixelSize already converts sp to pixels, so the size is applied as
                // PX to avoid scaling it twice.
                box.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));
                box.setPadding(getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8),
                        getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5),
                        getResources().getDimensionPixelOffset(R.dimen.drawablePadding_8),
                        getResources().getDimensionPixelOffset(R.dimen.drawablePadding_5));
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Makes the row act like radio buttons that can also be cleared: the
                        // tapped box sets sportId from its new checked state, and every other box
                        // is unchecked. Example: tapping a checked box unchecks it and sets
                        // sportId to empty, which removes the sport filter.
                        for (CheckBox view : sportBoxes) {
                            if (view == v) {
                                if (view.isChecked()) {
                                    sportId = "" + view.getId();
                                } else {
                                    sportId = "";
                                }
                            } else {
                                view.setChecked(false);
                            }
                        }
                        // Forces a refresh from page 1 with the new type, the same way the picker
                        // handler does.
                        listView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        listView.setRefreshing(true);
                    }
                });
                sportBoxes.add(box);
                sportContainer.addView(box);
            }
        }
    }

    /**
     * 请求场馆列表
     */
    private void requestVenues() {
        Map<String, String> param = new HashMap<>();
        param.put("p", "" + currentPage);
        param.put("type", sportId);
        param.put("city_id", AppPreferences.getInstance(this).getCityId());
        param.put("area_id", areaFilter);
        param.put("fen", featureFilter);
        param.put("price", priceFilter);
        // Longitude goes to jd and latitude to wd, both as decimal strings.
        if (null != location) {
            param.put("jd", "" + location.getLongitude());
            param.put("wd", "" + location.getLatitude());
        }
        param.put("sort", "" + sortType);
        requestManager.request(RequestData.DataEnum.VenueList, 0, param);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, VenueDescActivity.class);
        // Positions include the list's header row, so position 1 maps to venues index 0.
        intent.putExtra("bean", venues.get(position - 1));
        startIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(VenueListEvent event) {
        // A successful refresh reply replaces the list and load-more replies append; totalPages is
        // updated from every successful reply.
        if (1 == event.getStatus()) {
            if (refreshing) {
                refreshing = false;
                venues.clear();
            }
            totalPages = event.getCount_page();
            venues.addAll(event.getData());
        } else {
            ToastUtils.show(this, event.getInfo());
        }
        handler.sendEmptyMessage(7);
    }
}
