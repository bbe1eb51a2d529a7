/*
 * Shows the detail page of one city-wide event: a banner, a title and a container that switches
 * among a sign-up list, results and a score ranking. initData does its work only when the intent
 * carries an id; it then builds the shared arguments Bundle, links the banner to
 * BannerShowActivity and opens the sign-up list. Each fragment is created on its first show with
 * that Bundle and reused after that through switchFragment, while currentFragment tracks which one
 * is showing. Returning from QcssGameBookActivity refreshes the sign-up list on RESULT_OK, and a
 * QcssBean event sets the title and the banner image.
 */
package com.brarenor.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BannerShowActivity;
import com.brarenor.BaseActivity;
import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.bean.QcssBean;
import com.brarenor.configure.Config;
import com.brarenor.utils.ScreenUtils;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全城赛事详情下的页面界面
 */
public class QcssGameActivity extends BaseActivity {

    private QcssGameBookListFragment bookListFragment;
    private QcssGameOverFragment overFragment;
    private QcssGameScoreSortFragment scoreSortFragment;
    /**
     * Starts null, like each fragment field, and the show methods rely on that.
     */
    private BaseFragment currentFragment;
    private ImageView advertImage;
    private TextView titleText, overButton, scoreSortButton;
    /**
     * requestCode 11 ties the booking screen's result to onActivityResult.
     */
    private int requestCode = 11, screenWidth = 0;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Holds the event id and later its title. The same Bundle object goes to every fragment and to
     * the booking screen. It is null when the intent has no id.
     */
    private Bundle arguments;

    /**
     * 显示在报名赛事fragment
     *
     * @param isFresh
     */
    private void showBookList(boolean isFresh) {
        // The null test matters on the first call: currentFragment and bookListFragment are both
        // null then, so the first test alone would skip creating the fragment.
        if (currentFragment != bookListFragment || bookListFragment == null) {
            // Both tab buttons turn white because neither one stands for the sign-up list.
            overButton.setBackgroundResource(R.color.white);
            scoreSortButton.setBackgroundResource(R.color.white);
            if (bookListFragment == null) {
                bookListFragment = new QcssGameBookListFragment();
                bookListFragment.setArguments(arguments);
            }
            currentFragment = switchFragment(R.id.qcss_game_container, currentFragment, bookListFragment);
        }
        // When isFresh is set, the list refreshes even if it was already showing.
        if (bookListFragment != null && isFresh) {
            bookListFragment.refreshList();
        }
    }

    /**
     * 显示预告结果fragment
     */
    private void showOverFragment() {
        if (currentFragment != overFragment || overFragment == null) {
            // The selected tab is grey and the other is white.
            overButton.setBackgroundResource(R.color.grey);
            scoreSortButton.setBackgroundResource(R.color.white);
            if (overFragment == null) {
                overFragment = new QcssGameOverFragment();
                overFragment.setArguments(arguments);
            }
            currentFragment = switchFragment(R.id.qcss_game_container, currentFragment, overFragment);
        }

    }

    /**
     * 显示积分排名fragment
     */
    private void showScoreSortFragment() {
        if (currentFragment != scoreSortFragment || scoreSortFragment == null) {
            overButton.setBackgroundResource(R.color.white);
            scoreSortButton.setBackgroundResource(R.color.grey);
            if (scoreSortFragment == null) {
                scoreSortFragment = new QcssGameScoreSortFragment();
                scoreSortFragment.setArguments(arguments);
            }
            currentFragment = switchFragment(R.id.qcss_game_container, currentFragment, scoreSortFragment);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an id extra nothing is set up: no banner click, no arguments and no fragment.
        if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("id")) {
            advertImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(QcssGameActivity.this, BannerShowActivity.class);
                    intent.putExtra("id",getIntent().getExtras().getString("id"));
                    intent.putExtra("from","qcss");
                    // The banner opens BannerShowActivity with the same id and with from set to
                    // qcss.
                    startIntent(intent);
                }
            });
            arguments = new Bundle();
            arguments.putString("id", getIntent().getExtras().getString("id"));
            showBookList(true);

        }
    }

    @Override
    protected void initViews() {
        advertImage=(ImageView)findViewById(R.id.qcss_game_advent);
        titleText = (TextView) findViewById(R.id.base_title_text);
        overButton = (TextView) findViewById(R.id.qcss_game_over);
        scoreSortButton = (TextView) findViewById(R.id.qcss_game_score_sort);
        screenWidth = ScreenUtils.getScreenWidth(this);
        if(screenWidth>0){
            // The banner height is 3/11 of the screen width; a 1080 px screen gives 3240 / 11,
            // truncated to 294 px.
            layoutParams=new LinearLayout.LayoutParams(screenWidth,screenWidth*3/11);
            advertImage.setLayoutParams(layoutParams);
        }
        // These limits are set even when screenWidth is 0.
        advertImage.setMaxWidth(screenWidth);
        advertImage.setMaxHeight(screenWidth*3/11);
    }

    @Override
    public void btnClik(View view) {
            switch (view.getId()) {
                case R.id.base_title_back:
                    removeActivity(this);
                    break;
                case R.id.qcss_game_book://跳转到赛事报名页面
                    // Passes the same arguments Bundle; the result comes back to onActivityResult
                    // with this requestCode.
                    openActivityForResult(arguments, requestCode, QcssGameBookActivity.class);
                    break;
                case R.id.qcss_game_over:
                    showOverFragment();
                    break;
                case R.id.qcss_game_score_sort:
                    showScoreSortFragment();
                    break;
            }
        }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qcss_game;
    }

    @Override
    protected void onActivityResult(int requestCodeLocal, int resultCode, Intent data) {
        super.onActivityResult(requestCodeLocal, resultCode, data);
        // RESULT_OK reloads the sign-up list, RESULT_CANCELED only shows it again, and any other
        // code does nothing.
        if (requestCodeLocal == requestCode && resultCode == Activity.RESULT_OK) {
            showBookList(true);
        } else if (requestCodeLocal == requestCode && resultCode == Activity.RESULT_CANCELED) {
            showBookList(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(QcssBean event) {
        if (event!=null){
            // Storing the title in arguments makes it part of what fragments created later and the
            // booking screen are given.
            arguments.putString("title", event.getTitle());
            titleText.setText(event.getTitle());
            // The banner path is appended to Config.serverHost; default_img shows while the image
            // loads and when loading fails.
            Picasso.with(this).load(Config.serverHost + event.getBanner()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(advertImage);
        }
    }
}
