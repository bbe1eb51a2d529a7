/*
 * Collects a new team's name, declaration, sport type, area and an optional logo, and submits them
 * to create the team. The two pick dialogs share one Handler, and pickerTarget records which
 * dialog was opened last so the callback knows which text and key to fill. The logo picker writes
 * into selectedImagePaths, and onActivityResult shows a reduced preview of the first pick.
 * submitTeam checks the fields on the main thread, then builds the form and uploads it on a
 * background executor. The server reply comes back as a CityCreateTeamEvent on the main thread,
 * which closes the page on success.
 */
package com.brarenor.activity.book;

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
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.CityDao;
import com.brarenor.bean.CityBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CityCreateTeamEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.HttpHelper;
import com.brarenor.utils.ImagePickerHelper;
import com.brarenor.utils.ImageUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CheckDialog;
import com.brarenor.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 球队创建
 */
public class TeamCreateActivity extends BaseActivity {

    private TextView titleText, sportTypeText, areaText;
    private EditText teamNameInput, declarationInput;
    private CircleImageView logoImage;

    /**
     * Paths chosen in the picker; only the first entry is used, both for the preview and for the
     * upload.
     */
    private ArrayList<String> selectedImagePaths;
    private CheckDialog sportTypeDialog, areaDialog;
    private List<KeyValueBean> cityItems;
    private ImagePickerHelper picturePicker;
    /**
     * Server keys of the chosen sport type and area; both stay null until a choice is made, and
     * submitTeam refuses to send while either is empty.
     */
    private String sportTypeKey, areaKey;
    /**
     * Pixel size the logo is decoded toward before upload, derived from dp in initData.
     */
    private int logoWidth, logoHeight;
    /**
     * pickerTarget starts at -1, which matches neither target, so a message arriving before any
     * dialog is opened changes nothing.
     */
    private int pickerTarget = -1, sportTypeTarget = 1, areaTarget = 2;
    /**
     * Folder for the re-encoded logo file written during submit.
     */
    private String imageDir = Config.cacheDir;

    private Handler callbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what 1 is handled; it carries the chosen KeyValueBean in obj, whose value is
            // shown and whose key is kept for the request.
            switch (msg.what) {
                case 1:
                    if (sportTypeTarget == pickerTarget) {//运动类型选择回调
                        sportTypeText.setText(((KeyValueBean) msg.obj).getValue());
                        sportTypeKey = ((KeyValueBean) msg.obj).getKey();
                    } else if (areaTarget == pickerTarget) {//所在区选择回调
                        areaText.setText(((KeyValueBean) msg.obj).getValue());
                        areaKey = ((KeyValueBean) msg.obj).getKey();
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(TeamCreateActivity.this);
                break;
            case R.id.create_team_sport_type://选择运动类型
                // Each dialog is built once and reused, so a later open keeps its items and the
                // same callback Handler.
                if (sportTypeDialog == null) {
                    sportTypeDialog = new CheckDialog(this, "");
                    sportTypeDialog.setData(NormalData.getSportTypes(true),
                            -1, callbackHandler);
                }
                sportTypeDialog.show();
                // Set on every open so the shared callback routes the next choice to this field,
                // even after switching between the two dialogs.
                pickerTarget = sportTypeTarget;
                break;
            case R.id.create_team_area://选择所在区
                if (areaDialog == null) {
                    // Area items are loaded once from the local city table, keeping the children
                    // of the saved city id; that id string must parse as an integer or
                    // Integer.valueOf throws.
                    if (cityItems == null) {
                        cityItems = new ArrayList<>();
                        List<CityBean> data = CityDao.getInstance()
                                .findByReid(Integer.valueOf(AppPreferences.getInstance(this).getCityId()));
                        for (CityBean cityBean : data) {
                            KeyValueBean item = new KeyValueBean();
                            // Keys are the city row ids as strings, which later go out as area_id.
                            item.setKey("" + cityBean.getId());
                            item.setValue(cityBean.getName());
                            cityItems.add(item);
                        }
                        // Only the loaded list is cleared; its contents have already been copied
                        // into cityItems.
                        data.clear();
                    }
                    areaDialog = new CheckDialog(this, "");
                    areaDialog.setData(cityItems, -1, callbackHandler);
                }
                areaDialog.show();
                pickerTarget = areaTarget;
                break;
            case R.id.create_team_logo://添加队徽
                picturePicker.openPicker(TeamCreateActivity.this);
                break;
            case R.id.create_team_submit://提交
                submitTeam();
                break;
        }
    }

    /**
     * 创建球队
     */
    private void submitTeam() {
        // Checks run in order and stop at the first empty field, so only one toast is shown per
        // tap.
        if (TextUtils.isEmpty(teamNameInput.getText().toString().trim())) {
            ToastUtils.showToast(TeamCreateActivity.this, "队伍名称不能为空");
        } else if (TextUtils.isEmpty(declarationInput.getText().toString().trim())) {
            ToastUtils.showToast(TeamCreateActivity.this, getResources().getString(R.string.hint_team_declaration));
        } else if (TextUtils.isEmpty(sportTypeKey)) {
            ToastUtils.showToast(TeamCreateActivity.this, getResources().getString(R.string.hint_sport_type));
        } else if (TextUtils.isEmpty(areaKey)) {
            ToastUtils.showToast(TeamCreateActivity.this, getResources().getString(R.string.hint_area));
        } else {//开始提交信息
            showProgressDialog("正在提交球队信息···");
            // Work from here runs off the main thread; it reads the inputs and key fields again
            // while building the form.
            RequestData.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", AppPreferences.getInstance(TeamCreateActivity.this).getToken());
                    map.put("title", teamNameInput.getText().toString().trim());
                    map.put("city_id", AppPreferences.getInstance(TeamCreateActivity.this).getCityId());
                    map.put("area_id", areaKey);
                    map.put("type", sportTypeKey);
                    map.put("msg", declarationInput.getText().toString().trim());
                    // Uses the "is_compamy" extra of the starting intent, defaulting to "0";
                    // getExtras() must be non-null here or this line throws.
                    map.put("is_company", getIntent().getExtras().getString("is_compamy", "0"));

                    // With no logo the upload is still sent, with a null file path under the
                    // "logo" field name.
                    if (selectedImagePaths == null || selectedImagePaths.size() == 0)//没有选择队徽
                        HttpHelper.uploadFile(RequestData.DataEnum.CityCreateTeam, null, "logo", map);
                    else {
                        ImageUtils.ensureDirectory(imageDir);
                        // The name is the folder plus the current millisecond count plus ".jpeg",
                        // so each submit writes a separate file.
                        String s = imageDir + System.currentTimeMillis() + ".jpeg";
                        // The picked image is decoded toward logoWidth by logoHeight and saved to
                        // s, and that saved file, not the original, is uploaded.
                        Bitmap bm = ImageUtils.decodeCompressedBitmap(
                                selectedImagePaths.get(0), logoWidth, logoHeight);
                        ImageUtils.saveBitmap(bm, s);
                        HttpHelper.uploadFile(RequestData.DataEnum.CityCreateTeam, s, "logo", map);
                        // The bitmap is released after uploadFile returns; a null decode skips
                        // this.
                        if (bm != null) bm.recycle();
                    }
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Converts dp to pixels with the screen density; at density 2.0, 120 dp and 160 dp give
        // 240 and 320 pixels.
        logoWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                getResources().getDisplayMetrics());
        logoHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160,
                getResources().getDisplayMetrics());
        selectedImagePaths = new ArrayList<>();
        picturePicker = new ImagePickerHelper();
        // The picker fills this list and is limited to one picture, so the logo is always a single
        // image.
        picturePicker.setSelectedPaths(selectedImagePaths);
        picturePicker.setMaxSelectCount(1);
        picturePicker.setSelectMode(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_team;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        sportTypeText = (TextView) findViewById(R.id.create_team_sport_type);
        areaText = (TextView) findViewById(R.id.create_team_area);
        teamNameInput = (EditText) findViewById(R.id.create_team_name);
        logoImage = (CircleImageView) findViewById(R.id.create_team_logo);
        declarationInput = (EditText) findViewById(R.id.create_team_declaration);

        titleText.setText(getResources().getString(R.string.team_create));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the current preview and selection untouched.
        if (resultCode == RESULT_OK) {
            picturePicker.onActivityResult(requestCode, resultCode, data);
            // Re-reads the list from the picker, replacing the one handed over in initData.
            selectedImagePaths = picturePicker.getSelectedPaths();

            // An empty selection puts back the upload placeholder image.
            if (null != selectedImagePaths && selectedImagePaths.size() > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes a smaller copy for the preview only; the decoder rounds 5 down to a
                // power of two, so a 4000 by 3000 photo comes back at about 1000 by 750.
                options.inSampleSize = 5;
                Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePaths.get(0), options);
                logoImage.setImageBitmap(bitmap);
            } else logoImage.setImageDrawable(
                    ContextCompat.getDrawable(TeamCreateActivity.this, R.mipmap.upload_pictures));
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        // Hides the submit progress when the request fails, leaving the form as entered so it can
        // be sent again.
        dismissProgressDialog();
    }

    /**
     * 球队创建回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CityCreateTeamEvent event) {
        dismissProgressDialog();
        ToastUtils.showToast(TeamCreateActivity.this, event.getInfo());
        // Status 1 means created; otherwise the toast with the server info is all that happens and
        // the form stays open.
        if (event.getStatus() == 1) {
            // A "path" extra from the caller means it expects a result, so RESULT_OK is set before
            // closing; without it the page just closes.
            if (getIntent() != null && getIntent().getExtras() != null &&
                    getIntent().getExtras().containsKey("path")) {
                setResult(RESULT_OK, new Intent());
                removeActivity(TeamCreateActivity.this);
            } else removeActivity(TeamCreateActivity.this);
        }
    }
}
