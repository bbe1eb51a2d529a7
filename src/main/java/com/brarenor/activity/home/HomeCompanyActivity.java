/*
 * Shows one company's page as four tabs (internal games, games, teams, and a fourth tab filled
 * from a venue list), each a pull-to-refresh list whose pages are requested through requestManager
 * and come back as EventBus events handled on the main thread. initData picks the company id and
 * opens the internal games tab. switchTab saves and restores the page counters for each tab and
 * loads a tab only while its list is empty. loadData disables every tab button and sends the
 * current tab's request, and each result handler fills that tab's list and posts message 7, which
 * re-enables the tabs, stops the refresh indicator and redraws the adapter. Row actions from the
 * adapters arrive as message 2 and lead to join, accept or bet requests, and the title button
 * offers to join the company.
 */
package com.brarenor.activity.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.activity.book.AcceptTeamActivity;
import com.brarenor.activity.book.TeamInfoActivity;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.adapter.HotGameListAdapter;
import com.brarenor.adapter.OrderTeamAdapter;
import com.brarenor.adapter.TeamListAdapter;
import com.brarenor.adapter.VenueBookAdapter;
import com.brarenor.bean.AccountBean;
import com.brarenor.bean.BannerBean;
import com.brarenor.bean.GuessingBean;
import com.brarenor.bean.HotGameBean;
import com.brarenor.bean.OrderBean;
import com.brarenor.bean.TeamBean;
import com.brarenor.bean.VenueBean;
import com.brarenor.configure.RequestData.DataEnum;
import com.brarenor.event.CityTeamAcceptEvent;
import com.brarenor.event.CityTeamJoinEvent;
import com.brarenor.event.CompanyGameEvent;
import com.brarenor.event.CompanyGuessingEvent;
import com.brarenor.event.CompanyInnerEvent;
import com.brarenor.event.CompanyJoinEvent;
import com.brarenor.event.CompanyTeamEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GuessingBettingEvent;
import com.brarenor.event.VenueListEvent;
import com.brarenor.interfaces.IPullToRefresh;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.PullToRefreshHelper;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.ConfirmDialog;
import com.brarenor.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//进入说明：cid存在时，加入企业可见，否则不可见
public class HomeCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener, IPullToRefresh {
    /**
     * Tab buttons. loadData disables all four while a request is pending, and message 7 enables
     * them again.
     */
    private LinearLayout innerGameTab;
    private LinearLayout gameTab;
    private LinearLayout teamTab;
    private LinearLayout guessingTab;
    private PullToRefreshListView innerGameListView;
    private PullToRefreshListView gameListView;
    private PullToRefreshListView teamListView;
    private PullToRefreshListView guessingListView;
    private TextView emptyView;
    private TextView titleText;
    private TextView rightTitleText;
    private MyViewPager advertPager;

    /**
     * Sent as the cid parameter of every list request and of the join request. It stays empty when
     * neither the intent nor the stored account supplies one.
     */
    private String companyId = "";
    /**
     * Stays -1 until the first switchTab, so that call has no previous tab whose counters it would
     * save.
     */
    private int currentTab = -1;
    /**
     * The tab numbers double as indexes into tabPages and tabPageCounts.
     */
    private final int TAB_INNER_GAME = 1, TAB_GAME = 2, TAB_TEAM = 3, TAB_GUESSING = 4;
    private HotGameListAdapter innerGameAdapter;
    private List<HotGameBean> innerGames;
    private OrderTeamAdapter gameAdapter;
    private List<OrderBean> gameOrders;
    private TeamListAdapter teamAdapter;
    private List<TeamBean> teams;
    private VenueBookAdapter venueAdapter;
    private List<VenueBean> venues;
    private Bundle extras;
    /**
     * page is 1-based and pageCount comes from the last list response. Both belong to the current
     * tab, and switchTab saves and restores them for each tab.
     */
    private int page = 1, pageCount = 0;
    /**
     * Indexed by the tab numbers 1 to 4, so slot 0 is left at zero. A tabPages slot still at 0
     * means the tab was never left, and switchTab then starts that tab at page 1.
     */
    private int[] tabPages = new int[5], tabPageCounts = new int[5];
    /**
     * Set by loadRefresh and cleared by loadMore or by the first successful list result, which
     * empties that tab's list before adding page 1, so a pull replaces the rows instead of
     * appending to them.
     */
    private boolean refreshing = false;
    private Handler handler;
    private int goldAmount, selectedIndex;//下注金币数，获取结果的自定义消息时，Arg1
    private GuessingBean selectedGuessing;//下注主客胜负平
    private boolean bettingSucceeded = false;
    private ConfirmDialog dialog;
    /**
     * Cleared by the first inner-games result that carries company data, so the banner and title
     * are built once per activity even though later pages and refreshes bring the same data again.
     */
    private boolean bannerNeeded = true;

    /**
     * The handler is created in the constructor, which runs on the main thread, so its callback
     * runs on the main looper and may touch views directly.
     */
    public HomeCompanyActivity() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 2 comes from the game and team adapters, which receive this handler, and
                // carries a row action. arg1 is used directly as an index into the backing list,
                // with no offset.
                switch (msg.what) {
                    case 2://列表项操作
                        switch (currentTab) {
                            case TAB_GAME:
                                //应战
                                acceptCityTeam(msg.arg1);
                                break;
                            case TAB_TEAM:
                                //加入球队
                                joinCityTeam(teams.get(msg.arg1).getId());
                                break;
                            case TAB_GUESSING:
                                //下注
                                selectedGuessing = (GuessingBean) msg.obj;
                                selectedIndex = msg.arg1;
                                goldAmount = msg.arg2;
                                submitGuessingBet();
                                break;
                        }
                        break;
                    // Message 7 ends any load, whether it succeeded or failed. It undoes the tab
                    // disabling done by loadData, stops the current list's refresh indicator,
                    // attaches the shared empty view to that list and redraws its adapter after a
                    // result handler has changed the rows.
                    case 7://加载结束
                        innerGameTab.setEnabled(true);
                        gameTab.setEnabled(true);
                        teamTab.setEnabled(true);
                        guessingTab.setEnabled(true);
                        switch (currentTab) {
                            case TAB_INNER_GAME:
                                innerGameListView.onRefreshComplete();
                                innerGameListView.setEmptyView(emptyView);
                                innerGameAdapter.notifyDataSetChanged();
                                break;
                            case TAB_GAME:
                                gameListView.onRefreshComplete();
                                gameListView.setEmptyView(emptyView);
                                gameAdapter.notifyDataSetChanged();
                                break;
                            case TAB_TEAM:
                                teamListView.onRefreshComplete();
                                teamListView.setEmptyView(emptyView);
                                teamAdapter.notifyDataSetChanged();
                                break;
                            case TAB_GUESSING: {
                                guessingListView.onRefreshComplete();
                                guessingListView.setEmptyView(emptyView);
                                venueAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_company;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        rightTitleText = (TextView) findViewById(R.id.base_title_text2);
        innerGameTab = (LinearLayout) findViewById(R.id.home_company_inner_game);
        gameTab = (LinearLayout) findViewById(R.id.home_company_game);
        teamTab = (LinearLayout) findViewById(R.id.home_company_team);
        guessingTab = (LinearLayout) findViewById(R.id.home_company_guessing);
        innerGameListView = (PullToRefreshListView) findViewById(R.id.home_company_inner_listview);
        gameListView = (PullToRefreshListView) findViewById(R.id.home_company_game_listview);
        teamListView = (PullToRefreshListView) findViewById(R.id.home_company_team_listview);
        guessingListView = (PullToRefreshListView) findViewById(R.id.home_company_guessing_listview);
        emptyView = (TextView) findViewById(R.id.home_company_empty);
        advertPager = (MyViewPager) findViewById(R.id.home_company_advert);
        // All four lists share this activity as their pull-to-refresh callback, so loadMore and
        // loadRefresh act on whichever tab is current. Only the game and team lists open a detail
        // screen on item click.
        PullToRefreshHelper.setupListRefresh(innerGameListView, this);
        PullToRefreshHelper.setupListRefresh(gameListView, this);
        PullToRefreshHelper.setupListRefresh(teamListView, this);
        PullToRefreshHelper.setupListRefresh(guessingListView, this);
        gameListView.setOnItemClickListener(this);
        teamListView.setOnItemClickListener(this);
        rightTitleText.setText("加入企业");
    }

    @Override
    protected void initData(Bundle extras) {
        // A cid passed in the intent marks a company the user may join, so the join button is
        // shown. Otherwise the company id comes from the stored account and the button is hidden,
        // and with no stored account companyId stays empty.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("cid")) {
            companyId = getIntent().getExtras().getString("cid", "");
            rightTitleText.setVisibility(View.VISIBLE);
        } else {
            AccountBean account = AccountDao.getInstance().query();
            companyId = account == null ? "" : account.getCid();
            rightTitleText.setVisibility(View.GONE);
        }
        // The lists are handed to the adapters once and are afterwards only cleared and appended
        // to, never reassigned. This lets the result handlers change them, after which message 7
        // only needs to call notifyDataSetChanged.
        innerGames = new ArrayList<>();
        gameOrders = new ArrayList<>();
        teams = new ArrayList<>();
        venues = new ArrayList<>();
        innerGameAdapter = new HotGameListAdapter(this, innerGames);
        gameAdapter = new OrderTeamAdapter(this, gameOrders, handler);
        teamAdapter = new TeamListAdapter(this, teams, handler);
        venueAdapter = new VenueBookAdapter(this, venues);
        innerGameListView.setAdapter(innerGameAdapter);
        gameListView.setAdapter(gameAdapter);
        teamListView.setAdapter(teamAdapter);
        // The fourth tab's list shows venues, requested as CompanyVenue in loadData and delivered
        // as VenueListEvent.
        guessingListView.setAdapter(venueAdapter);
        // Opening on the internal games tab, whose list is still empty, starts that tab's first
        // load.
        switchTab(TAB_INNER_GAME);
    }

    @Override
    public void btnClik(View view) {
        // Clicking the tab that is already shown does nothing, so that tab is neither reloaded nor
        // are its counters reset.
        switch (view.getId()) {
            case R.id.home_company_inner_game:
                if (currentTab != TAB_INNER_GAME) {
                    switchTab(TAB_INNER_GAME);
                }
                break;
            case R.id.home_company_game:
                if (currentTab != TAB_GAME) {
                    switchTab(TAB_GAME);
                }
                break;
            case R.id.home_company_team:
                if (currentTab != TAB_TEAM) {
                    switchTab(TAB_TEAM);
                }
                break;
            case R.id.home_company_guessing:
                if (currentTab != TAB_GUESSING) {
                    switchTab(TAB_GUESSING);
                }
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.base_title_text2:
                showJoinDialog();
                break;
        }
    }

    @Override
    public void loadMore() {
        // Clearing refreshing makes the coming result append to the list. Example: with page 2 and
        // pageCount 2, page becomes 3, which exceeds pageCount, so it is put back to 2 and message
        // 7 only stops the indicator without sending a request.
        refreshing = false;
        page++;
        if (page <= pageCount) {
            loadData();
        } else {
            page--;
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void loadRefresh() {
        // Page 1 together with refreshing makes the result handler empty the list before it adds
        // the first page.
        page = 1;
        refreshing = true;
        loadData();
    }

    @Override
    public void errorResult(ErrorEvent event) {
        // Message 7 is posted on failure too. Without it, the tabs disabled by loadData would stay
        // disabled and the refresh indicator would keep running.
        super.errorResult(event);
        dismissProgressDialog();
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CompanyInnerEvent event) {
        // A status of 1 means success. Any other status toasts the server's info text, and message
        // 7 is posted in both cases.
        if (event.getStatus() == 1) {
            if (event != null) {
                if (refreshing) {
                    refreshing = false;
                    innerGames.clear();
                }
                // Overwrites pageCount, which loadMore then checks for the current tab.
                pageCount = event.getCount_page();
                innerGames.addAll(event.getData());
                if (event.getCompanyArr() != null && bannerNeeded) {
                    bannerNeeded = false;
                    advertPager.clearData();
                    List<BannerBean> banners = new ArrayList<>();
                    //横幅图片
                    if (event.getCompanyArr().getImg() != null) {
                        // The img value is a comma-separated list. For example, "a.jpg,b.jpg"
                        // yields two banners, each with an empty large image.
                        String[] imgs = event.getCompanyArr().getImg().split(",");
                        for (int i = 0; i < imgs.length; i++) {
                            BannerBean banner = new BannerBean();
                            banner.setImg(imgs[i]);
                            banner.setBig_img("");
                            banners.add(banner);
                        }
                    }
                    advertPager.setData(banners);
                    // An empty company name gives an empty title.
                    titleText.setText(TextUtils.isEmpty(event.getCompanyArr().getCname()) ? "" : event.getCompanyArr().getCname());
                }
            }
        } else
            ToastUtils.show(this, event.getInfo());
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CompanyGameEvent event) {
        // Follows the same flow as the inner games result. On status 1 a pending refresh empties
        // the list first, then the page is appended and pageCount is replaced.
        if (event.getStatus() == 1) {
            if (event != null) {
                if (refreshing) {
                    refreshing = false;
                    gameOrders.clear();
                }
                pageCount = event.getCount_page();
                gameOrders.addAll(event.getData());
            }
        } else
            ToastUtils.show(this, event.getInfo());
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CompanyTeamEvent event) {
        if (event.getStatus() == 1) {
            if (event != null) {
                if (refreshing) {
                    refreshing = false;
                    teams.clear();
                }
                pageCount = event.getCount_page();
                teams.addAll(event.getData());
            }
        } else
            ToastUtils.show(this, event.getInfo());
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CompanyGuessingEvent event) {
    }

    /**
     * Results for the fourth tab. The rows are venues, even though the tab's views are named for
     * guessing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(VenueListEvent event) {
        if (event.getStatus() == 1) {
            if (event != null) {
                if (refreshing) {
                    refreshing = false;
                    venues.clear();
                }
                pageCount = event.getCount_page();
                venues.addAll(event.getData());
            }
        } else
            ToastUtils.show(this, event.getInfo());
        handler.sendEmptyMessage(7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(GuessingBettingEvent event) {
        // On a successful bet, the fourth tab's list is put into the refreshing state, the same
        // call that switchTab uses to start a tab's first load.
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());
        if (event.getStatus() == 1) {
            bettingSucceeded = true;
            guessingListView.setRefreshing(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamJoinEvent event) {
        // Join and accept replies have no list to update. They only close the progress dialog and
        // show the server's message.
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityTeamAcceptEvent event) {
        dismissProgressDialog();
        // The toast is shown only while this activity is the top one, because the result may
        // arrive after the user has left.
        if (application.isTopActivity(this))
            ToastUtils.show(this, event.getInfo());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // A single Bundle is kept and reused, so each click overwrites the id key before the next
        // screen opens.
        if (extras == null)
            extras = new Bundle();
        // Click positions here run one ahead of the backing list, hence position - 1. Message 2
        // instead carries the list index unchanged.
        if (parent == gameListView.getRefreshableView()) {//同城约战
            // Accepting a challenge needs a login, so a logged-out user is sent to the login
            // screen. The team page opens without a login check.
            if (!CommonUtils.isLoggedIn(this)) {
                openActivity(LoginActivity.class);
            } else {
                extras.putString("id", gameOrders.get(position - 1).getId());
                openActivity(extras, AcceptTeamActivity.class);
            }
        } else if (parent == teamListView.getRefreshableView()) {//同城球队
            extras.putString("id", teams.get(position - 1).getId());
            extras.putString("from", "teamJoin");
            openActivity(extras, TeamInfoActivity.class);
        }
    }

    /**
     * The tabs stay disabled until message 7, which keeps currentTab fixed until this tab's result
     * arrives. This matters because the result handlers write the shared pageCount, and that value
     * must belong to the tab that made the request.
     */
    private void loadData() {
        innerGameTab.setEnabled(false);
        gameTab.setEnabled(false);
        teamTab.setEnabled(false);
        guessingTab.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        // p is the 1-based page number, and token and cid identify the user and the company.
        params.put("p", page + "");
        params.put("token", AppPreferences.getInstance(this).getToken());
        params.put("cid", companyId);
        switch (currentTab) {
            case TAB_INNER_GAME:
                requestManager.request(DataEnum.CompanyInner, 0, params);
                break;
            case TAB_GAME:
                requestManager.request(DataEnum.CompanyGame, 0, params);
                break;
            case TAB_TEAM:
                requestManager.request(DataEnum.CompanyTeam, 0, params);
                break;
            case TAB_GUESSING:
                requestManager.request(DataEnum.CompanyVenue, 0, params);
                break;
        }
    }

    private void switchTab(int index) {
        // The counters of the tab being left are saved before those of the new tab are loaded.
        // Example: leaving tab 2 at page 3 of 5 stores 3 and 5, and returning restores them, while
        // a tab never visited starts at page 1 with pageCount 0.
        if (currentTab > 0) {
            tabPages[currentTab] = page;
            tabPageCounts[currentTab] = pageCount;
        }
        currentTab = index;
        page = tabPages[index] == 0 ? 1 : tabPages[index];
        pageCount = tabPageCounts[index];
        updateTabViews(currentTab);
        // A tab whose list already has rows keeps them and its counters. Only an empty list is put
        // into the refreshing state, pulling from the top, to load its first page.
        switch (currentTab) {
            case TAB_INNER_GAME:
                if (innerGames.size() == 0) {//无数据才重新获取
                    innerGameListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    innerGameListView.setRefreshing(true);
                }
                break;
            case TAB_GAME:
                if (gameOrders.size() == 0) {//无数据才重新获取
                    gameListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    gameListView.setRefreshing(true);
                }
                break;
            case TAB_TEAM:
                if (teams.size() == 0) {//无数据才重新获取
                    teamListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    teamListView.setRefreshing(true);
                }
                break;
            case TAB_GUESSING:
                if (venues.size() == 0) {//无数据才重新获取
                    guessingListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    guessingListView.setRefreshing(true);
                }
                break;
        }
    }

    /**
     * Exactly one list is made visible, and its tab gets the highlighted background while the
     * other three get the plain one.
     */
    private void updateTabViews(int tab) {
        if (tab == TAB_INNER_GAME) {
            innerGameListView.setVisibility(View.VISIBLE);
            innerGameTab.setBackgroundResource(R.drawable.shape_bgcoachdescline_radius3);
        } else {
            innerGameListView.setVisibility(View.GONE);
            innerGameTab.setBackgroundResource(R.drawable.shap_white_radius3);
        }
        if (tab == TAB_GAME) {
            gameListView.setVisibility(View.VISIBLE);
            gameTab.setBackgroundResource(R.drawable.shape_bgcoachdescline_radius3);
        } else {
            gameListView.setVisibility(View.GONE);
            gameTab.setBackgroundResource(R.drawable.shap_white_radius3);
        }
        if (tab == TAB_TEAM) {
            teamListView.setVisibility(View.VISIBLE);
            teamTab.setBackgroundResource(R.drawable.shape_bgcoachdescline_radius3);
        } else {
            teamListView.setVisibility(View.GONE);
            teamTab.setBackgroundResource(R.drawable.shap_white_radius3);
        }
        if (tab == TAB_GUESSING) {
            guessingListView.setVisibility(View.VISIBLE);
            guessingTab.setBackgroundResource(R.drawable.shape_bgcoachdescline_radius3);
        } else {
            guessingListView.setVisibility(View.GONE);
            guessingTab.setBackgroundResource(R.drawable.shap_white_radius3);
        }
    }

    /**
     * A logged-out user is sent to login and no bet is sent. Otherwise the game id, the chosen
     * bean's member_win value and goldAmount are sent, and the reply arrives as
     * GuessingBettingEvent.
     */
    private void submitGuessingBet() {
        if (!CommonUtils.isLoggedIn(this)) {
            openActivity(LoginActivity.class);
        } else if (selectedGuessing != null) {
            showProgressDialog("正在玩命投注中···");
            Map<String, String> params = new HashMap<>();
            params.put("game_id", selectedGuessing.getId());
            params.put("win", selectedGuessing.getMember_win() + "");
            params.put("gold", goldAmount + "");
            params.put("token", AppPreferences.getInstance(this).getToken());
            requestManager.request(DataEnum.GuessingBetting, 1, params);
        }
    }

    /**
     * Receives the team id taken from message 2, and the reply arrives as CityTeamJoinEvent.
     */
    private void joinCityTeam(String id) {
        if (!CommonUtils.isLoggedIn(this)) {
            openActivity(LoginActivity.class);
        } else {
            showProgressDialog("努力申请中···");
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            params.put("token", AppPreferences.getInstance(this).getToken());
            requestManager.request(DataEnum.CityTeamJoin, 0, params);
        }
    }

    /**
     * position indexes gameOrders directly, as passed in arg1 of message 2, and the reply arrives
     * as CityTeamAcceptEvent.
     */
    private void acceptCityTeam(int position) {
        if (!CommonUtils.isLoggedIn(this)) {
            openActivity(LoginActivity.class);
        } else {
            showProgressDialog("正在应战···");
            Map<String, String> params = new HashMap<>();
            params.put("pk_id", gameOrders.get(position).getId());
            params.put("token", AppPreferences.getInstance(this).getToken());
            requestManager.request(DataEnum.CityTeamAccept, 0, params);
        }
    }

    /**
     * Called only from showJoinDialog, which has already checked the login and passes the company
     * being shown. The reply arrives as CompanyJoinEvent.
     */
    private void joinCompany(String cid) {
        showProgressDialog("申请加入中···");
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("token", AppPreferences.getInstance(this).getToken());
        requestManager.request(DataEnum.JoinCompany, 0, params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CompanyJoinEvent event) {
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());
    }

    /**
     * The dialog is built on first use and reused by later clicks. Its buttons reach the field
     * through HomeCompanyActivity.this because the listener parameter named dialog hides it.
     */
    private void showJoinDialog() {
        if (!CommonUtils.isLoggedIn(this)) {
            openActivity(LoginActivity.class);
        } else {
            if (dialog == null)
                dialog = new ConfirmDialog.AlertDialogBuilder(this).setTitle("是否加入该企业？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HomeCompanyActivity.this.dialog.dismiss();
                                HomeCompanyActivity.this.joinCompany(companyId);
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HomeCompanyActivity.this.dialog.dismiss();
                            }
                        }).create();
            dialog.show();
        }
    }
}
