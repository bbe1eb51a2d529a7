/*
 * Shows one team from the launching Intent's "bean" extra, lets the user edit its name,
 * declaration, logo and area, and lists its members for approval or removal. initData fills the
 * views from the team and, when the "type" extra is "2", disables editing and hides the submit
 * button. The member list is created and loaded only the first time the member tab is opened. One
 * Handler is given to both the member adapter and the area dialog: message 2 starts a member
 * review and message 1 sets the chosen area. Network replies arrive as EventBus events on the main
 * thread, where they close the progress dialog and update the list or show a toast.
 */
package com.brarenor.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.CityDao;
import com.brarenor.adapter.MemberAdapter;
import com.brarenor.bean.CityBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.TeamBean;
import com.brarenor.bean.TeamMemberBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.MyTeamInfoUpdateEvent;
import com.brarenor.event.MyTeamMemberEvent;
import com.brarenor.event.MyTeamMemberReviewEvent;
import com.brarenor.event.RequestEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.HttpHelper;
import com.brarenor.utils.ImagePickerHelper;
import com.brarenor.utils.ImageUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CheckDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTeamDescActivity extends BaseActivity {

    private LinearLayout infoLayout;
    private LinearLayout userLayout;

    private LinearLayout logoLayout;
    private ImageView logoImage;
    private EditText nameEdit;
    private EditText declarationEdit;
    private TextView sportTypeText;
    private TextView tvArea;
    private ListView userList;
    private TextView userEmptyView;

    private TeamBean team;

    private List<TeamMemberBean> members;
    private MemberAdapter memberAdapter;

    private String reviewType;
    /**
     * Index into members of the row being reviewed; it stays -1 until the first review action and
     * is read again when the review reply arrives.
     */
    private int reviewPosition = -1;

    private ImagePickerHelper imagePicker;

    /**
     * A picked logo is re-encoded into this directory before upload, under a file name made from
     * the current time in milliseconds plus ".jpeg".
     */
    private String uploadDir = Config.cacheDir;
    private ArrayList<String> selectedImages;
    private int logoWidth;
    private int logoHeight;

    private TextView titleText;
    private TextView submitButton;

    /**
     * Message 2 carries a member position in arg1 and an action in arg2. Message 1 carries the
     * chosen area as a KeyValueBean in obj. Both are handled on the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                // The position and type are stored before the request is sent so the review reply
                // can find the same row. An arg2 other than 1, 2 or 3 still sets the position but
                // sends nothing.
                reviewPosition = msg.arg1;
                switch (msg.arg2) {
                    case 1:
                        reviewType = "1";
                        reviewMember("正在提交审核结果···", members.get(msg.arg1), reviewType);
                        break;
                    case 2:
                        reviewType = "2";
                        reviewMember("正在提交审核结果···", members.get(msg.arg1), reviewType);
                        break;
                    case 3:
                        reviewType = "3";
                        reviewMember("正在删除队员···", members.get(msg.arg1), reviewType);
                        break;
                }
            } else if (msg.what == 1) {
                // The area's display name goes to the view and its key becomes areaId, which
                // submitTeamInfo sends as area_id.
                tvArea.setText(((KeyValueBean) msg.obj).getValue());
                areaId = ((KeyValueBean) msg.obj).getKey();
            }
            return true;
        }
    });

    /**
     * 审核队员
     */
    private void reviewMember(String info, TeamMemberBean bean, String type) {
        // Sends the member's uid, the team id and the action as "status". The strings "1", "2" and
        // "3" come from the handler. result(MyTeamMemberReviewEvent) applies the outcome using
        // reviewType and reviewPosition.
        showProgressDialog(info);
        Map<String, String> map = new HashMap<>();
        map.put("uid", bean.getUid());
        map.put("id", team.getId());
        map.put("status", type);
        RequestEvent event = new RequestEvent();
        event.setMethod(0);
        event.setMap(map);
        event.setDataEnum(RequestData.DataEnum.MyTeamMemberReview);
        userManager.request(event);
    }

    /**
     * 填充球队信息
     */
    private void fillTeamInfo() {
        // With no team, the views keep their layout defaults and cityId and areaId stay null.
        if (team != null) {
            cityId = team.getCity_id();
            areaId = team.getArea_id();
            // The logo URL is Config.serverHost followed by the team's logo path, for example host
            // plus "/img/a.png". The default image is shown while loading and if loading fails.
            Picasso.with(this).load(Config.serverHost + team.getLogo()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).into(logoImage);
            nameEdit.setText(team.getTitle());
            declarationEdit.setText(team.getMsg());
            // Scans every sport type, so the last one whose key matches the team's type wins. If
            // none match, the text is left unchanged.
            for (KeyValueBean bean : NormalData.getSportTypes(true)) {
                if (bean.getKey().equals(team.getType())) {
                    sportTypeText.setText(bean.getValue());
                }
            }

            // The area name is looked up locally by area id. An unknown id blanks the field.
            CityBean bean = CityDao.getInstance().findById(team.getArea_id());
            if (bean != null) {
                tvArea.setText(bean.getName());
            } else {
                tvArea.setText("");
            }
        }
    }

    /**
     * 加载球队成员
     */
    private void loadMembers() {
        // Requires team to be set and the Intent's "type" extra to be present, which is passed
        // through unchanged. The reply is handled by result(MyTeamMemberEvent).
        showProgressDialog(null);
        Map<String, String> map = new HashMap<>();
        map.put("type", getIntent().getExtras().getString("type"));
        map.put("id", team.getId());
        RequestEvent event = new RequestEvent();
        event.setMethod(0);
        event.setMap(map);
        event.setDataEnum(RequestData.DataEnum.MyTeamMember);
        userManager.request(event);
    }

    /**
     * Both text fields are trimmed before checking, so whitespace-only input counts as empty. A
     * failed check shows the field's hint and returns before any progress dialog is shown.
     */
    private void submitTeamInfo() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_team_name));
            return;
        }
        if (TextUtils.isEmpty(declarationEdit.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_team_declaration));
            return;
        }

        showProgressDialog("正在提交球队信息···");
        // Decoding, saving and uploading run on the shared executor, off the main thread. The
        // outcome comes back as MyTeamInfoUpdateEvent.
        RequestData.getExecutor().execute(new Runnable() {
            public void run() {
                Map<String, String> param = new HashMap<String, String>();
                param.put("title", nameEdit.getText().toString().trim());
                param.put("msg", declarationEdit.getText().toString().trim());
                param.put("id", team.getId());
                param.put("city_id", cityId);
                param.put("area_id", areaId);
                param.put("token", AppPreferences.getInstance(MyTeamDescActivity.this).getToken());
                // Only the first picked image is used. It is decoded to fit logoWidth by
                // logoHeight, saved as a new file and sent in the "logo" field. Without a picked
                // image, the same parameters are sent with a null path.
                if (selectedImages != null && selectedImages.size() != 0) {
                    ImageUtils.ensureDirectory(uploadDir);
                    String path = uploadDir + System.currentTimeMillis() + ".jpeg";

                    Bitmap b = ImageUtils.decodeCompressedBitmap(selectedImages.get(0), logoWidth, logoHeight);
                    ImageUtils.saveBitmap(b, path);

                    HttpHelper.uploadFile(RequestData.DataEnum.MyTeamInfoUpdate, path, "logo", param);

                    // The decoded bitmap is recycled once the upload call returns. The null check
                    // covers a decode that produced no bitmap.
                    if (b != null) {
                        b.recycle();
                    }
                } else {
                    HttpHelper.uploadFile(RequestData.DataEnum.MyTeamInfoUpdate, null, "logo", param);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_team_desc;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        infoLayout = (LinearLayout) findViewById(R.id.my_team_desc_info_layout);
        userLayout = (LinearLayout) findViewById(R.id.my_team_desc_user_layout);

        logoImage = (ImageView) findViewById(R.id.my_team_desc_logo);
        nameEdit = (EditText) findViewById(R.id.my_team_desc_name);
        declarationEdit = (EditText) findViewById(R.id.my_team_desc_declaration);
        sportTypeText = (TextView) findViewById(R.id.my_team_desc_sport_type);
        tvArea = (TextView) findViewById(R.id.my_team_desc_area);
        userList = (ListView) findViewById(R.id.my_team_desc_user_list);
        userEmptyView = (TextView) findViewById(R.id.my_team_desc_user_empty);
        logoLayout = (LinearLayout) findViewById(R.id.my_team_desc_logo_layout);
        submitButton = (TextView) findViewById(R.id.my_team_desc_submit);

        titleText.setText("球队详情");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a "bean" extra, team stays null, and opening the member tab would then fail in
        // loadMembers.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bean")) {
            team = (TeamBean) getIntent().getExtras().getSerializable("bean");
            fillTeamInfo();
        }

        // MyTeamJoinFragment opens this screen with type "2", giving a read-only view: the logo,
        // text fields and area cannot be changed and there is nothing to submit.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("type") && "2".equals(getIntent().getExtras().getString("type"))) {
            logoLayout.setEnabled(false);
            nameEdit.setEnabled(false);
            declarationEdit.setEnabled(false);
            sportTypeText.setEnabled(false);
            tvArea.setEnabled(false);
            submitButton.setVisibility(View.GONE);
        }

        // The logo target is 120 by 160 dp in pixels. For example, a density of 2 gives 240 by 320
        // pixels.
        logoWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        logoHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
        //初始化选择图片
        selectedImages = new ArrayList<>();
        imagePicker = new ImagePickerHelper();
        // The picker keeps its picks in this list, and at most one image can be chosen.
        imagePicker.setSelectedPaths(selectedImages);//选中的图片
        imagePicker.setMaxSelectCount(1);//最多1张
        imagePicker.setSelectMode(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored. After a successful pick the path list is read back from the
        // picker.
        if (resultCode == RESULT_OK) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
            selectedImages = imagePicker.getSelectedPaths();// 识别返回选中照片路径
            if (selectedImages != null && selectedImages.size() > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The preview is decoded subsampled rather than at full size. An empty selection
                // restores the upload placeholder.
                options.inSampleSize = 5;
                logoImage.setImageBitmap(BitmapFactory.decodeFile(selectedImages.get(0), options));
            } else {
                logoImage.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.upload_pictures));
            }
        }
    }

    @Override
    public void btnClik(View v) {
        // The info and member buttons switch which of the two layouts is visible.
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.my_team_desc_info:
                infoLayout.setVisibility(View.VISIBLE);
                userLayout.setVisibility(View.GONE);
                break;
            case R.id.my_team_desc_user:
                infoLayout.setVisibility(View.GONE);
                userLayout.setVisibility(View.VISIBLE);

                // A null members list marks the first visit to the member tab. Later visits reuse
                // the loaded list without another request.
                if (members == null) {
                    members = new ArrayList<>();
                    memberAdapter = new MemberAdapter(this, members, handler, getIntent().getExtras().getString("type"));
                    userList.setAdapter(memberAdapter);
                    loadMembers();
                }
                break;
            case R.id.my_team_desc_logo_layout:
                imagePicker.openPicker(this);
                break;
            case R.id.my_team_desc_area:
                // The dialog is created once and reused. Its options depend on cityId as it was
                // when the dialog was first opened.
                if (areaDialog == null) {
                    if (areaOptions == null) {
                        areaOptions = new ArrayList<>();
                        // Area options come from the team's city, which must be
                        // numeric text or Integer.valueOf throws; they are built once and reused
                        // by the dialog.
                        List<CityBean> cityList = CityDao.getInstance().findByReid(Integer.valueOf(cityId));
                        for (CityBean bean : cityList) {
                            KeyValueBean b = new KeyValueBean();
                            b.setKey(bean.getId() + "");
                            b.setValue(bean.getName());
                            areaOptions.add(b);
                        }
                        // The city rows are no longer needed once they have been copied into
                        // KeyValueBeans.
                        cityList.clear();
                    }

                    areaDialog = new CheckDialog(this, "");
                    // This handler receives the choice as message 1, which updates tvArea and
                    // areaId.
                    areaDialog.setData(areaOptions, -1, handler);
                }
                areaDialog.show();
                break;
            case R.id.my_team_desc_submit:
                submitTeamInfo();
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        dismissProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyTeamInfoUpdateEvent event) {
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyTeamMemberEvent event) {
        dismissProgressDialog();
        if (1 == event.getStatus()) {
            members.addAll(event.getData());
            userList.setEmptyView(userEmptyView);
        } else {
            ToastUtils.show(this, event.getInfo());
        }
        memberAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(MyTeamMemberReviewEvent event) {
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());
        if (1 == event.getStatus()) {
            if ("1".equals(reviewType)) {//审核通过
                members.get(reviewPosition).setStatus("1");
            } else if ("2".equals(reviewType)) {//拒绝加入
                members.remove(reviewPosition);
            } else if ("3".equals(reviewType)) {//踢出球队
                members.remove(reviewPosition);
            }
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 修改区域Id
     */
    private String cityId;
    /**
     * Starts as the team's area id and is replaced by any choice made in the area dialog.
     */
    private String areaId;
    /**
     * Created on the first tap on the area field.
     */
    private CheckDialog areaDialog;
    /**
     * Built from the cities whose parent is cityId, each stored as its id (as text) paired with
     * its name.
     */
    private List<KeyValueBean> areaOptions;
}
