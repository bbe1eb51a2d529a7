/*
 * Shows the signed-in user's profile page: avatar, name, level, credit, points and gold, plus
 * numeric badges over the menu entries, and sends taps to the matching screens. Data moves one
 * way: onResume asks for the profile, the GetPersonalInfoEvent handler stores the account in
 * AccountDao and keeps its counts in tongji, and refreshUi redraws everything from AccountDao, the
 * saved token and tongji. An avatar change passes through a permission check, a picker started for
 * a result, a background upload and a PersonalHeaderUpdateEvent, with photoPath shared across
 * those steps. Check-in sends a request, and a successful SignEvent triggers a fresh profile
 * fetch. The EventBus handlers run on the main thread, so they touch views directly.
 */
package com.brarenor.activity.personal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarenor.BaseFragment;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.AccountBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CompanyChangeEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.GetPersonalInfoEvent;
import com.brarenor.event.PersonInfoChangeEvent;
import com.brarenor.event.PersonalHeaderUpdateEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.event.SignEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.HttpHelper;
import com.brarenor.utils.LogUtil;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends BaseFragment {

    /**
     * Request code passed when starting the picker and matched in onActivityResult, so only that
     * screen's result starts an upload.
     */
    private int photoRequestCode = 105;

    /**
     * Local path of the picked photo. It is set in onActivityResult, read by the upload task on a
     * worker thread, and read again when the upload event arrives so the same file can be shown.
     */
    private String photoPath;

    private CircleImageView headerView;
    private TextView accountText;
    private TextView levelText;
    private TextView xydText;
    private TextView moneyText;
    private TextView empiricalText;

    private TextView myGameDot;
    private TextView myOrderDot;
    private TextView myVenueDot;
    private TextView myCoachDot;
    private TextView myEquipmentDot;
    private TextView myGuessingDot;
    private TextView myCircleDot;
    private TextView myMessageDot;
    private TextView myInfoDot;
    private TextView myTeamDot;
    private TextView myAttentionDot;
    private TextView myStudentDot;
    private TextView myCustomerDot;
    private TextView ydjkzxDot;

    private RelativeLayout studentLayout;
    private RelativeLayout customerLayout;

    /**
     * Bundle reused for every picker launch. It is created on first use, and its photo_type entry
     * is rewritten each time.
     */
    private Bundle extras;

    /**
     * Badge counts from the last successful profile fetch. It is null before that and after a
     * company change, and in that case refreshUi hides every badge.
     */
    private AccountBean.Tongji tongji;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    /**
     * Click dispatcher keyed on view id. The main_personal and personal_setting ids are handled
     * before the login check, so settings opens for guests. Every other id first needs
     * CommonUtils.isLoggedIn; without it the user is sent to LoginActivity and the inner switch is
     * skipped.
     */
    @Override
    public void initViews(View view) {
        switch (view.getId()) {
            case R.id.main_personal:
                break;
            case R.id.personal_setting:
                openActivity(SettingActivity.class);
                break;
            default:
                if (!CommonUtils.isLoggedIn((Context) getActivity())) {
                    openActivity(LoginActivity.class);
                    return;
                }
                switch (view.getId()) {
                    // Avatar tap: without write-storage permission, ask for it with code 107 and
                    // let onRequestPermissionsResult open the picker; with the permission, open
                    // the picker at once.
                    case R.id.personal_header:
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 107);
                        } else {
                            openPhotoPicker();
                        }
                        break;
                    case R.id.personal_money:
                        openActivity(GoldTranslateActivity.class);
                        break;
                    case R.id.personal_recharge:
                        openActivity(RechargeActivity.class);
                        break;
                    case R.id.personal_ydjkzx_layout:
                        openActivity(YdjkzxActivity.class);
                        break;
                    case R.id.personal_my_game_layout:
                        openActivity(MyGameActivity.class);
                        break;
                    case R.id.personal_my_order_layout:
                        openActivity(MyBookActivity.class);
                        break;
                    case R.id.personal_my_venue_layout:
                        openActivity(MyVenueActivity.class);
                        break;
                    case R.id.personal_my_coach_layout:
                        openActivity(MyCoachActivity.class);
                        break;
                    case R.id.personal_my_equipment_layout:
                        openActivity(MyEquipmentActivity.class);
                        break;
                    case R.id.personal_my_guessing_layout:
                        openActivity(MyGuessingActivity.class);
                        break;
                    case R.id.personal_my_circle_layout:
                        openActivity(MyCircleActivity.class);
                        break;
                    case R.id.personal_my_team_layout:
                        openActivity(MyTeamActivity.class);
                        break;
                    case R.id.personal_my_message_layout:
                        openActivity(MyMessageActivity.class);
                        break;
                    case R.id.personal_my_attenttion_layout:
                        openActivity(MyAttentionActivity.class);
                        break;
                    case R.id.personal_my_info_layout:
                        openActivity(PersonalInfoActivity.class);
                        break;
                    case R.id.personal_my_point_layout:
                        openActivity(MyPointActivity.class);
                        break;
                    case R.id.personal_my_student_layout:
                        openActivity(MyStudentActivity.class);
                        break;
                    case R.id.personal_my_customer_layout:
                        openActivity(MyCustomerActivity.class);
                        break;
                    case R.id.personal_venue_manager_layout:
                        openActivity(VenueManagerActivity.class);
                        break;
                    // Check-in is the only tap here that sends a request instead of opening a
                    // screen; its outcome is handled by the SignEvent handler.
                    case R.id.personal_sign:
                        sign();
                        break;
                    case R.id.personal_feed_back:
                        openActivity(FeedBackActivity.class);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Closes any progress dialog left open by sign or uploadHeader when a request fails, after the
     * base class has handled the error.
     */
    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        dismissProgressDialog();
    }

    /**
     * Acts only when the result code is 23 and the request code is photoRequestCode. It then reads
     * photo_path from the returned extras and starts the upload with that path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 23) {
            if (requestCode == photoRequestCode) {
                photoPath = data.getExtras().getString("photo_path");
                uploadHeader();
            }
        }
    }

    /**
     * A company switch drops the cached counts and redraws, so all badges stay hidden until the
     * next profile reply, which onResume or a successful check-in requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyEvent(CompanyChangeEvent event) {
        tongji = null;
        refreshUi();
    }

    /**
     * Redraws from whatever AccountDao now holds and keeps the current badge counts; no new fetch
     * is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyEvent(PersonInfoChangeEvent event) {
        refreshUi();
    }

    /**
     * Matches the 107 code used on avatar tap. A result with at least one grant opens the picker,
     * and an empty or denied result shows a toast. Other codes go straight to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 107) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openPhotoPicker();
            } else {
                ToastUtils.show(getActivity(), "已禁止该权限，可能导致异常");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Refetches the profile each time the page becomes visible, so counts and gold pick up changes
     * made on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestPersonalInfo();
    }

    /**
     * Status 1 stores the returned account and its counts. Any other status clears the stored
     * account, which makes refreshUi draw the signed-out layout; tongji keeps its previous value,
     * so the badges drawn from it stay as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(GetPersonalInfoEvent event) {
        if (event.getStatus() == 1) {
            tongji = event.getData().getTongji();
            AccountDao.getInstance().save(event.getData());
        } else {
            AccountDao.getInstance().clear();
        }
        refreshUi();
    }

    /**
     * Upload finished: closes the dialog, shows the server's message, and draws the avatar from
     * the local file at photoPath instead of reloading it from the server. No status is checked,
     * so the message and image are applied on every such event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(PersonalHeaderUpdateEvent event) {
        dismissProgressDialog();
        ToastUtils.show(getActivity(), event.getInfo());
        LogUtil.print(photoPath + "");
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        headerView.setImageBitmap(bitmap);
    }

    /**
     * Status 1 means the check-in succeeded and refetches the profile so new points and counts
     * show; the message is shown in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(SignEvent event) {
        dismissProgressDialog();
        ToastUtils.show(getActivity(), event.getInfo());
        if (1 == event.getStatus()) {
            requestPersonalInfo();
        }
    }

    /**
     * Binds every view that refreshUi and hideDots write to, then draws once from the stored
     * account so the page is filled before any network reply. refreshUi must not run before this
     * binding.
     */
    @Override
    protected void initWidgets(View view, Bundle bundle) {
        headerView = (CircleImageView) view.findViewById(R.id.personal_header);
        accountText = (TextView) view.findViewById(R.id.personal_account);
        levelText = (TextView) view.findViewById(R.id.personal_level);
        xydText = (TextView) view.findViewById(R.id.personal_xyd);
        moneyText = (TextView) view.findViewById(R.id.personal_money);
        empiricalText = (TextView) view.findViewById(R.id.personal_empirical);

        myGameDot = (TextView) view.findViewById(R.id.personal_my_game_dot);
        myOrderDot = (TextView) view.findViewById(R.id.personal_my_order_dot);
        myVenueDot = (TextView) view.findViewById(R.id.personal_my_venue_dot);
        myCoachDot = (TextView) view.findViewById(R.id.personal_my_coach_dot);
        myEquipmentDot = (TextView) view.findViewById(R.id.personal_my_equipment_dot);
        myGuessingDot = (TextView) view.findViewById(R.id.personal_my_guessing_dot);
        myCircleDot = (TextView) view.findViewById(R.id.personal_my_circle_dot);
        myMessageDot = (TextView) view.findViewById(R.id.personal_my_message_dot);
        myInfoDot = (TextView) view.findViewById(R.id.personal_my_info_dot);
        myTeamDot = (TextView) view.findViewById(R.id.personal_my_team_dot);
        myAttentionDot = (TextView) view.findViewById(R.id.personal_my_attenttion_dot);
        myStudentDot = (TextView) view.findViewById(R.id.personal_my_student_dot);
        myCustomerDot = (TextView) view.findViewById(R.id.personal_my_customer_dot);
        ydjkzxDot = (TextView) view.findViewById(R.id.personal_ydjkzx_dot);

        studentLayout = (RelativeLayout) view.findViewById(R.id.personal_my_student_layout);
        customerLayout = (RelativeLayout) view.findViewById(R.id.personal_my_customer_layout);

        refreshUi();
    }

    /**
     * Redraws the page. The profile part needs both a stored account and a non-empty token; if
     * either is missing, it shows bare labels and the default avatar and hides the coach and
     * referee entries. The badge part depends only on tongji.
     */
    private void refreshUi() {
        AccountBean account = AccountDao.getInstance().query();
        if (account != null && !TextUtils.isEmpty(AppPreferences.getInstance(getActivity()).getToken())) {
            String photo = account.getPhoto() == null ? "http://" : account.getPhoto().startsWith("http") ?
                    account.getPhoto() : account.getPhoto().startsWith("/") ? Config.serverHost +
                    (account.getPhoto().startsWith("/") ? account.getPhoto().substring(1)
                            : account.getPhoto()) : Config.serverHost + account.getPhoto();
            Picasso.with(getActivity()).load(photo).placeholder(R.mipmap.default_header_people)
                    .error(R.mipmap.default_header_people).into(headerView);
            // Shows cname when set and falls back to username when cname is null or empty.
            if (TextUtils.isEmpty(account.getCname())) {
                accountText.setText(account.getUsername());
            } else {
                accountText.setText(account.getCname());
            }
            levelText.setText(getResources().getString(R.string.member_level) + account.getDengji());
            // A null or empty credit value is shown as 0. The text is the credit label followed by
            // 0%; a value of "85" gives the label followed by 85%.
            xydText.setText(getResources().getString(R.string.member_xyd) + (TextUtils.isEmpty(account.getXinyong()) ?
                    "0" : account.getXinyong()) + "%");
            empiricalText.setText(getResources().getString(R.string.member_empirical) + account.getJifen());
            moneyText.setText(getResources().getString(R.string.member_money) + account.getGold());

            // The student-orders entry shows only when is_jiaolian is non-zero, and the
            // customer-orders entry only when is_caipan is non-zero.
            if (account.getIs_jiaolian() == 0) {
                studentLayout.setVisibility(View.GONE);
            } else {
                studentLayout.setVisibility(View.VISIBLE);
            }

            if (account.getIs_caipan() == 0) {
                customerLayout.setVisibility(View.GONE);
            } else {
                customerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Signed-out branch: loads Config.serverHost with the default avatar as placeholder
            // and error image, and leaves each label with only its prefix text.
            Picasso.with(getActivity()).load(Config.serverHost).placeholder(R.mipmap.default_header_people)
                    .error(R.mipmap.default_header_people).into(headerView);
            accountText.setText("");
            levelText.setText(getResources().getString(R.string.member_level));
            xydText.setText(getResources().getString(R.string.member_xyd));
            moneyText.setText(getResources().getString(R.string.member_money));
            empiricalText.setText(getResources().getString(R.string.member_empirical));


            studentLayout.setVisibility(View.GONE);
            customerLayout.setVisibility(View.GONE);
        }

        // Each badge shows its count only when it is greater than zero and is hidden at zero or
        // below; for example, a my_xiaoxi of 3 shows "3" over the messages entry.
        if (tongji != null) {
            if (tongji.getMy_huodong() > 0) {
                myGameDot.setText(tongji.getMy_huodong() + "");
                myGameDot.setVisibility(View.VISIBLE);
            } else {
                myGameDot.setVisibility(View.GONE);
            }

            // The count named mt_pk feeds the order badge.
            if (tongji.getMt_pk() > 0) {
                myOrderDot.setText(tongji.getMt_pk() + "");
                myOrderDot.setVisibility(View.VISIBLE);
            } else {
                myOrderDot.setVisibility(View.GONE);
            }

            if (tongji.getMy_changdi() > 0) {
                myVenueDot.setText(tongji.getMy_changdi() + "");
                myVenueDot.setVisibility(View.VISIBLE);
            } else {
                myVenueDot.setVisibility(View.GONE);
            }


            if (tongji.getMy_jiaolian() > 0) {
                myCoachDot.setText(tongji.getMy_jiaolian() + "");
                myCoachDot.setVisibility(View.VISIBLE);
            } else {
                myCoachDot.setVisibility(View.GONE);
            }

            if (tongji.getMy_zhuangbei() > 0) {
                myEquipmentDot.setText(tongji.getMy_zhuangbei() + "");
                myEquipmentDot.setVisibility(View.VISIBLE);
            } else {
                myEquipmentDot.setVisibility(View.GONE);
            }

            if (tongji.getMy_jincai() > 0) {
                myGuessingDot.setText(tongji.getMy_jincai() + "");
                myGuessingDot.setVisibility(View.VISIBLE);
            } else {
                myGuessingDot.setVisibility(View.GONE);
            }

            if (tongji.getMy_qiudui() > 0) {
                myTeamDot.setText(tongji.getMy_qiudui() + "");
                myTeamDot.setVisibility(View.VISIBLE);
            } else {
                myTeamDot.setVisibility(View.GONE);
            }

            if (tongji.getMy_quanzi() > 0) {
                myCircleDot.setText(tongji.getMy_quanzi() + "");
                myCircleDot.setVisibility(View.VISIBLE);
            } else {
                myCircleDot.setVisibility(View.GONE);
            }

            if (tongji.getMy_xiaoxi() > 0) {
                myMessageDot.setText(tongji.getMy_xiaoxi() + "");
                myMessageDot.setVisibility(View.VISIBLE);
            } else {
                myMessageDot.setVisibility(View.GONE);
            }

            if (tongji.getMy_guanzhu() > 0) {
                myAttentionDot.setText(tongji.getMy_guanzhu() + "");
                myAttentionDot.setVisibility(View.VISIBLE);
            } else {
                myAttentionDot.setVisibility(View.GONE);
            }

            // The two order counts feed the student and customer badges, whose parent entries may
            // already be hidden by the role checks above.
            if (tongji.getMy_jl_order() > 0) {
                myStudentDot.setText(tongji.getMy_jl_order() + "");
                myStudentDot.setVisibility(View.VISIBLE);
            } else {
                myStudentDot.setVisibility(View.GONE);
            }

            if (tongji.getMy_cp_order() > 0) {
                myCustomerDot.setText(tongji.getMy_cp_order() + "");
                myCustomerDot.setVisibility(View.VISIBLE);
            } else {
                myCustomerDot.setVisibility(View.GONE);
            }

            if (tongji.getMy_baogao() > 0) {
                ydjkzxDot.setText(tongji.getMy_baogao() + "");
                ydjkzxDot.setVisibility(View.VISIBLE);
            } else {
                ydjkzxDot.setVisibility(View.GONE);
            }

        } else {
            hideDots();
        }
    }

    /**
     * Hides all fourteen badges when no counts are cached.
     */
    private void hideDots() {
        myGameDot.setVisibility(View.GONE);
        myOrderDot.setVisibility(View.GONE);
        myVenueDot.setVisibility(View.GONE);
        myCoachDot.setVisibility(View.GONE);
        myEquipmentDot.setVisibility(View.GONE);
        myGuessingDot.setVisibility(View.GONE);
        myCircleDot.setVisibility(View.GONE);
        myMessageDot.setVisibility(View.GONE);
        myInfoDot.setVisibility(View.GONE);
        myTeamDot.setVisibility(View.GONE);
        myAttentionDot.setVisibility(View.GONE);
        myStudentDot.setVisibility(View.GONE);
        myCustomerDot.setVisibility(View.GONE);
        ydjkzxDot.setVisibility(View.GONE);
    }

    /**
     * Nothing is loaded here; the first profile request is made in onResume.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Starts the photo picker with photo_type 3 under photoRequestCode; its answer comes back
     * through onActivityResult.
     */
    private void openPhotoPicker() {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt("photo_type", 3);
        openActivityForResult(extras, photoRequestCode, PhotoSelectActivity.class);
    }

    // 每次 onResume 方法刷新
    private void requestPersonalInfo() {
        // Without a saved token no request is sent, so a signed-out user keeps whatever refreshUi
        // last drew.
        if (!TextUtils.isEmpty(AppPreferences.getInstance(getActivity()).getToken())) {
            Map<String, String> params = new HashMap<>();
            params.put("token", AppPreferences.getInstance(getActivity()).getToken());
            requestManager.request(RequestData.DataEnum.GetPersonalInfo, 0, params);
        }
    }

    // 更新头像
    private void uploadHeader() {
        // A null or empty path means there is nothing to upload, so no dialog opens.
        if (photoPath == null || "".equals(photoPath)) {
            return;
        }
        showProgressDialog("正在更新头像···");
        // The upload runs on the RequestData executor, off the main thread. It reads photoPath and
        // the token when it runs and sends the file under the "photo" name along with the token
        // param.
        RequestData.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("token", AppPreferences.getInstance(getActivity()).getToken());
                HttpHelper.uploadFile(RequestData.DataEnum.PersonalHeaderUpdate, photoPath, "photo", params);
            }
        });
    }

    //签到
    private void sign() {
        // The dialog stays up until the SignEvent handler or errorResult dismisses it.
        showProgressDialog("正在努力签到···");
        RequestEvent event = new RequestEvent();
        event.setDataEnum(RequestData.DataEnum.Sign);
        event.setMethod(1);
        dataManager.request(event);
    }
}
