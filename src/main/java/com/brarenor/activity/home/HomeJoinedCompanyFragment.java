/*
 * Shows the group the user has joined. initData raises a progress dialog and requests company
 * info, and either result(CompanyInfoEvent) or errorResult dismisses it. A successful reply fills
 * the banner pager from the company's comma-separated image list and shows the member-review entry
 * for admins. It also adds activities to huodongList and posts CompanyLoadOverEvent, so
 * HomeFragment can title the page with the company name. While the scroll view moves,
 * layoutButtons keeps the middle button row pinned.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.adapter.VenueGameTeamAdapter;
import com.brarenor.bean.BannerBean;
import com.brarenor.bean.CompanyBean;
import com.brarenor.bean.VenueGameTeamBean;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CityTeamJoinEvent;
import com.brarenor.event.CompanyInfoEvent;
import com.brarenor.event.CompanyLoadOverEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.MyViewPager;
import com.brarenor.view.SDKScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已加入的团体
 */
public class HomeJoinedCompanyFragment extends BaseFragment {

    private MyViewPager advertPager;// 图片轮播
    private TextView reviewText;// 会员审核
    private SDKScrollView scrollView;// 可以滚动的scrollview
    private LinearLayout btnLayout;// 中间按钮显示居中部分
    private View wzView;// 调节按钮位置

    private int scrollPosition = 0;
    private boolean autoScroll = true;

    private List<VenueGameTeamBean> teamList;
    private List<VenueGameTeamBean> huodongList;
    private VenueGameTeamAdapter adapter;

    /**
     * The last company info applied; it is null until a reply with data arrives.
     */
    private CompanyBean companyInfo;
    private String companyId = "0";
    private List<BannerBean> bannerList;

    private boolean companyLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_venue_joined_company;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        teamList = new ArrayList<>();
        huodongList = new ArrayList<>();

        showProgressDialog("云同步中···");
        requestCompanyInfo();
    }

    @Override
    public void initViews(View view) {
        switch (view.getId()) {
            case R.id.venue_joined_company_review:
                // 会员审核
                Intent mIntent = new Intent(getActivity(), CompanyMemeberReviewActivity.class);
                mIntent.putExtra("cid", companyInfo.getUid());
                startIntent(mIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initWidgets(View view, Bundle savedInstanceState) {
        advertPager = (MyViewPager) view.findViewById(R.id.venue_joined_company_advert);
        reviewText = (TextView) view.findViewById(R.id.venue_joined_company_review);
        scrollView = (SDKScrollView) view.findViewById(R.id.venue_joined_company_srcollview);
        btnLayout = (LinearLayout) view.findViewById(R.id.venue_joined_company_btn_layout);
        wzView = view.findViewById(R.id.venue_joined_company_wz);

        // Positions set by hand through layout() are overwritten by each layout pass, so the
        // button row is placed again after every global layout as well as on every scroll.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutButtons(scrollView.getScrollY());
            }
        });

        scrollView.setMyScrollListener(new SDKScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int absolutY) {
                layoutButtons(absolutY);
            }
        });
        // Starts the page scrolled to the top.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });

    }

    /**
     * 根据ScrollView的滚动位置，适当调整部分位置
     *
     * @param absolutY ScrollView当前的滚动位置
     */
    private void layoutButtons(int absolutY) {

        // 调整中间按钮的位置
        int top = wzView.getTop();
        // Pins the button row: it sits at wzView's own top until the scroll passes it, then
        // follows the scroll. For example, with top 400, scrollY 250 gives 400 and scrollY 600
        // gives 600, which keeps the row at the top of the visible area.
        int btnTop = Math.max(absolutY, top);
        // The row takes wzView's width and height, so wzView works as a placeholder that reserves
        // its space in the layout.
        btnLayout.layout(0, btnTop, wzView.getWidth(), btnTop + wzView.getHeight());
    }

    /**
     * 请求已加入的团体
     */
    public void requestCompanyInfo() {
        // No request is sent when no token is stored.
        if (!TextUtils.isEmpty(AppPreferences.getInstance(getActivity()).getToken())) {
            RequestEvent requestEvent = new RequestEvent();
            requestEvent.setDataEnum(RequestData.DataEnum.CompanyInfo);
            requestEvent.setMethod(0);
            dataManager.request(requestEvent);
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Closes the dialog opened in initData when the request fails.
        dismissProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamJoinEvent event) {
        dismissProgressDialog();
        ToastUtils.showToast(getActivity(), event.getInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CompanyInfoEvent event) {
        dismissProgressDialog();
        // Status 1 with data applies the info; anything else shows the server's message.
        if (event.getStatus() == 1 && event.getData() != null) {
            //加入的信息不能为空则赋值
            applyCompanyInfo(event);
        } else {
            ToastUtils.showToast(getActivity(), event.getInfo());
        }
    }

    private void applyCompanyInfo(CompanyInfoEvent event) {
        CompanyInfoEvent.CompanyDataBean dataBean = event.getData();
        if (dataBean != null) {
            companyInfo = dataBean.getCompany_info();
            // A new list is made on every reply, so old banners are never kept and the pager
            // receives an empty list when the company has no images.
            bannerList = new ArrayList<>();
            if (companyInfo != null) {
                EventBus.getDefault().post(new CompanyLoadOverEvent(companyInfo.getCname()));

                String temp = companyInfo.getImg();
                if (!TextUtils.isEmpty(temp)) {
                    // For example, "a.jpg,b.jpg" yields two banners; split drops trailing empty
                    // pieces but keeps empty ones in the middle.
                    for (String img : temp.split(",")) {
                        BannerBean b = new BannerBean();
                        b.setImg(img);
                        bannerList.add(b);
                    }
                }
            }
            advertPager.setData(bannerList);
            // Only an is_admin of exactly "1" shows the review entry.
            if ("1".equals(dataBean.getIs_admin())) {// 可以审核
                reviewText.setVisibility(View.VISIBLE);
            } else {
                reviewText.setVisibility(View.GONE);
            }

            // 活动列表
            if (dataBean.getHuodong_info() != null) {
                // Activities are appended to huodongList, and the adapter is notified only if one
                // exists.
                huodongList.addAll(dataBean.getHuodong_info());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Marks that a reply with data has been applied.
            companyLoaded = true;
        }
    }

}
