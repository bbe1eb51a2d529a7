/*
 * Edits and submits the user's profile. On start it either loads the stored account and fills the
 * form, or, when nobody is logged in, shows the extra account and password fields over a blank
 * account. Sex, age and sport type are picked in CheckDialogs that report back through one shared
 * Handler, while area and sport tags come back from other activities through onActivityResult.
 * Both paths update the age, sex, tags, cityId and areaId fields that submitForm sends later. A
 * successful reply, delivered as a PersonalInfoEvent, writes the form into the account, saves it
 * and posts a PersonInfoChangeEvent.
 */
package com.brarenor.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.account.AccountDao;
import com.brarenor.account.CityDao;
import com.brarenor.bean.AccountBean;
import com.brarenor.bean.CityBean;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.PersonInfoChangeEvent;
import com.brarenor.event.PersonalInfoEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CheckDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoActivity extends BaseActivity {

    private TextView tvTitle;
    private LinearLayout accountLayout;
    private EditText etAccount, etPassword, etName, etNickname, etPhone, etSportAge;
    private TextView tvSportType, tvAge, tvArea, tvSex, tvSportTag;
    private EditText etHeight;

    private CheckDialog sportTypeDialog, ageDialog, sexDialog;
    /**
     * pickerType records which dialog was opened last, so the shared handler knows which field a
     * selection belongs to; -1 means no dialog has been opened yet. cityId and areaId are the
     * numeric ids sent to the server as strings.
     */
    private int pickerType = -1, cityId, areaId;
    private final int TYPE_SPORT_TYPE = 1, TYPE_HEIGHT = 2, TYPE_AGE = 3, TYPE_SEX = 4;
    private Bundle areaBundle = null;
    private final int REQUEST_AREA = 100, REQUEST_SPORT_TAG = 101;
    /**
     * age and sex hold the keys of the chosen options, not their display text, and tags holds
     * comma-separated tag ids; a value the user never picks is sent as an empty string.
     */
    private String age = "", sex = "", tags = "";

    private AccountBean account;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initViews() {

        tvTitle = (TextView) findViewById(R.id.base_title_text);
        accountLayout = (LinearLayout) findViewById(R.id.personal_info_account_layout);
        etAccount = (EditText) findViewById(R.id.personal_info_account);
        etPassword = (EditText) findViewById(R.id.personal_info_password);
        etNickname = (EditText) findViewById(R.id.personal_info_nickname);
        etPhone = (EditText) findViewById(R.id.personal_info_phone);
        etSportAge = (EditText) findViewById(R.id.personal_info_sport_age);
        etName = (EditText) findViewById(R.id.personal_info_name);
        tvSportType = (TextView) findViewById(R.id.personal_info_sport_type);
        etHeight = (EditText) findViewById(R.id.personal_info_height);
        tvAge = (TextView) findViewById(R.id.personal_info_age);
        tvArea = (TextView) findViewById(R.id.personal_info_area);
        tvSex = (TextView) findViewById(R.id.personal_info_sex);
        tvSportTag = (TextView) findViewById(R.id.personal_info_sport_tag);

        tvTitle.setText(getResources().getString(R.string.my_info));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // When logged in, the account fields are hidden and the form starts from the stored
        // account. Otherwise a blank AccountBean is used, so the fields stay empty until the user
        // types.
        if (CommonUtils.isLoggedIn(this)) {
            accountLayout.setVisibility(View.GONE);
            account = AccountDao.getInstance().query();
            fillForm();
        } else {
            account = new AccountBean();
            accountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 填充个人资料
     */
    private void fillForm() {

        if (null != account) {
            age = account.getAge();
            sex = account.getSex();

            // An empty id is treated as "0", so "" gives 0 and "12" gives 12; a non-numeric string
            // would make Integer.valueOf throw NumberFormatException.
            cityId = Integer.valueOf(TextUtils.isEmpty(account.getCity_id())
                    ? "0" : account.getCity_id());
            areaId = Integer.valueOf(TextUtils.isEmpty(account.getArea_id())
                    ? "0" : account.getArea_id());

            etAccount.setText(account.getUsername());
            etName.setText(account.getName());
            etNickname.setText(account.getCname());
            etPhone.setText(account.getPhone());
            etSportAge.setText(account.getQage());

            // The sex label is set only when the stored value matches one of the two keys;
            // otherwise tvSex keeps its layout text, while the sex field still holds the raw
            // stored value.
            if (NormalData.Status.SEX_BOY.getKey().equals(account.getSex())) {
                tvSex.setText(NormalData.Status.SEX_BOY.getValue());
            } else if (NormalData.Status.SEX_GIRL.getKey().equals(account.getSex())) {
                tvSex.setText(NormalData.Status.SEX_GIRL.getValue());
            }

            etHeight.setText(account.getShengao());

            if (NormalData.Status.AGE_1.getKey().equals(account.getAge())) {
                tvAge.setText(NormalData.Status.AGE_1.getValue());
            } else if (NormalData.Status.AGE_2.getKey().equals(account.getAge())) {
                tvAge.setText(NormalData.Status.AGE_2.getValue());
            } else if (NormalData.Status.AGE_3.getKey().equals(account.getAge())) {
                tvAge.setText(NormalData.Status.AGE_3.getValue());
            } else if (NormalData.Status.AGE_4.getKey().equals(account.getAge())) {
                tvAge.setText(NormalData.Status.AGE_4.getValue());
            } else if (NormalData.Status.AGE_5.getKey().equals(account.getAge())) {
                tvAge.setText(NormalData.Status.AGE_5.getValue());
            } else if (NormalData.Status.AGE_6.getKey().equals(account.getAge())) {
                tvAge.setText(NormalData.Status.AGE_6.getValue());
            } else if (NormalData.Status.AGE_7.getKey().equals(account.getAge())) {
                tvAge.setText(NormalData.Status.AGE_7.getValue());
            }

            // Only the area name is looked up and shown; cityId is restored but never displayed.
            CityBean block = CityDao.getInstance().findById(account.getArea_id());
            if (null != block) {
                tvArea.setText(block.getName());
            }

            if (!TextUtils.isEmpty(account.getTags())) {
                // Each stored id is matched against the venue sport list. For example, tags "3,5",
                // where sport 3 is named A and sport 5 is named B, builds "A,B," and shows "A,B".
                // Ids with no match are skipped, but tags keeps the full stored string either way.
                String[] tagIdArr = account.getTags().split(",");
                String selectedTags = "";
                List<VenueSportBean> sports = NormalData.getVenueSports();
                for (int i = 0; i < tagIdArr.length; i++) {
                    for (int j = 0; j < sports.size(); j++) {
                        if (tagIdArr[i].equals(sports.get(j).getId())) {
                            selectedTags += sports.get(j).getName() + ",";
                        }
                    }
                }
                tags = account.getTags();
                if (!TextUtils.isEmpty(selectedTags)) {
                    tvSportTag.setText(selectedTags.substring(0, selectedTags.length() - 1));
                }
            }
        }
    }

    @Override
    public void btnClik(View view) {

        switch (view.getId()) {
            case R.id.base_title_back: {

                removeActivity(this);
            }
            break;
            case R.id.personal_info_sex: {

                // Each dialog is created on first tap and reused afterwards, and all of them send
                // their choice to the same handler.
                if (sexDialog == null) {
                    sexDialog = new CheckDialog(this, "");
                    sexDialog.setData(NormalData.getSexOptions(false), -1, handler);
                }
                sexDialog.show();
                // Setting pickerType after show() is enough, because the selection arrives later
                // as a Message and not from inside show().
                pickerType = TYPE_SEX;
            }
            break;
            case R.id.personal_info_sport_type: {

                if (null == sportTypeDialog) {
                    sportTypeDialog = new CheckDialog(this, "");
                    sportTypeDialog.setData(NormalData.getSportTypes(false), -1, handler);
                }
                sportTypeDialog.show();
                pickerType = TYPE_SPORT_TYPE;
            }
            break;
            case R.id.personal_info_age: {

                if (null == ageDialog) {
                    ageDialog = new CheckDialog(this, "");
                    ageDialog.setData(NormalData.getAgeRanges(), -1, handler);
                }
                ageDialog.show();
                pickerType = TYPE_AGE;
            }
            break;
            case R.id.personal_info_area: {

                // The area picker's arguments are built once and reused for every launch.
                if (null == areaBundle) {
                    areaBundle = new Bundle();
                    areaBundle.putString("title", "选择区域");
                    areaBundle.putInt("level", 2);
                }
                openActivityForResult(areaBundle, REQUEST_AREA, AreaSelectNewActivity.class);
            }
            break;
            case R.id.personal_info_sport_tag: {

                openActivityForResult(REQUEST_SPORT_TAG, SportTagSelectActivity.class);
            }
            break;
            case R.id.personal_info_submit: {

                submitForm();
            }
            break;

            default:
                break;
        }
    }

    /**
     * A message with what == 1 carries the chosen KeyValueBean. Sport type is only displayed,
     * while age and sex also keep the key for submission. Other message codes do nothing but are
     * still marked handled by returning true.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1) {
                if (TYPE_SPORT_TYPE == pickerType) {
                    tvSportType.setText(((KeyValueBean) msg.obj).getValue());
                } else if (TYPE_HEIGHT == pickerType) {
                    etHeight.setText(((KeyValueBean) msg.obj).getValue());
                } else if (TYPE_AGE == pickerType) {
                    tvAge.setText(((KeyValueBean) msg.obj).getValue());
                    age = ((KeyValueBean) msg.obj).getKey();
                } else if (TYPE_SEX == pickerType) {
                    tvSex.setText(((KeyValueBean) msg.obj).getValue());
                    sex = ((KeyValueBean) msg.obj).getKey();
                }
            }

            return true;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The area pick supplies a display name plus district and city ids, which replace the
        // values loaded by fillForm. data is used without a null check.
        if (REQUEST_AREA == requestCode && resultCode == REQUEST_SPORT_TAG) {
            tvArea.setText(data.getExtras().getString("districtName"));
            areaId = data.getExtras().getInt("districtId");
            cityId = data.getExtras().getInt("cityId");

        } else if (REQUEST_SPORT_TAG == requestCode && resultCode == RESULT_OK) {
            // The tag names are shown as returned, and the matching ids are stored separately in
            // tags for submission.
            tvSportTag.setText(data.getExtras().getString("tag_name"));
            tags = data.getExtras().getString("tag_id");
        }
    }

    /**
     * 验证表单合法性
     */
    private boolean validateForm() {

        // Returns true when the form is invalid. Checks run in order, and the first failure shows
        // a toast and stops. Account and password are required only when logged out. Sport age,
        // height, sex and area are never required.
        boolean isInvalid = true;

        if (!CommonUtils.isLoggedIn(this)) {
            if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                ToastUtils.show(this, getResources().getString(R.string.hint_account));
                return isInvalid;
            } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                ToastUtils.show(this, getResources().getString(R.string.hint_pwd));
                return isInvalid;
            }
        }

        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_name));
        } else if (TextUtils.isEmpty(etNickname.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_nickname));
        } else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_phone));
        } else if (!CommonUtils.isValidPhone(etPhone.getText().toString().trim())) {
            ToastUtils.show(this, "联系方式输入有误！");
        } else if (TextUtils.isEmpty(tvSportTag.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_sport_tag));
        } else if (TextUtils.isEmpty(tvAge.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_age));
        } else {
            isInvalid = false;
        }
        return isInvalid;
    }

    /**
     * 提交
     */
    private void submitForm() {

        // Nothing is sent unless every check passes, and the progress dialog opened here is closed
        // by either errorResult or result.
        if (!validateForm()) {
            showProgressDialog("正在提交个人资料···");

            Map<String, String> paramMap = new HashMap<>();
            // Credentials are sent only for a logged-out user, so the request also registers the
            // account; for a logged-in user the token identifies it.
            if (!CommonUtils.isLoggedIn(this)) {
                paramMap.put("username", etAccount.getText().toString().trim());
                paramMap.put("pass", etPassword.getText().toString().trim());
            }
            paramMap.put("name", etName.getText().toString().trim());
            paramMap.put("cname", etNickname.getText().toString().trim());
            paramMap.put("phone", etPhone.getText().toString().trim());
            paramMap.put("qage", etSportAge.getText().toString().trim());
            paramMap.put("city_id", cityId + "");
            paramMap.put("area_id", areaId + "");
            paramMap.put("age", age);
            paramMap.put("sex", sex);
            paramMap.put("shengao", etHeight.getText().toString().trim());
            paramMap.put("tags", tags);
            // The token is added in every case, even when the user is not logged in.
            paramMap.put("token", AppPreferences.getInstance(this).getToken());

            // The reply arrives asynchronously, either as a PersonalInfoEvent handled by result or
            // as an ErrorEvent handled by errorResult.
            requestManager.request(RequestData.DataEnum.PersonalInfo, 1, paramMap);
        }
    }

    @Override
    public void errorResult(ErrorEvent errorEvent) {
        super.errorResult(errorEvent);
        // Closes the progress dialog shown by submitForm so the screen is usable again after a
        // failed request.
        dismissProgressDialog();
    }

    /**
     * Runs on the main thread because it touches views. A toast with the server message is shown
     * whatever the status; only status 1 counts as success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(PersonalInfoEvent event) {
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());

        if (event.getStatus() == 1) {

            // The screen closes here only when it was started with Config.personalInfoAction.
            if (Config.personalInfoAction.equals(getIntent().getAction())) {
                removeActivity(PersonalInfoActivity.this);
            }

            // Copies back exactly the profile values that were submitted, except username and
            // password, so the saved account matches what the server accepted.
            account.setName(etName.getText().toString().trim());
            account.setCname(etNickname.getText().toString().trim());
            account.setPhone(etPhone.getText().toString().trim());
            account.setQage(etSportAge.getText().toString().trim());
            account.setCity_id(cityId + "");
            account.setArea_id(areaId + "");
            account.setAge(age);
            account.setSex(sex);
            account.setShengao(etHeight.getText().toString().trim());
            account.setTags(tags);
            AccountDao.getInstance().save(account);

            EventBus.getDefault().post(new PersonInfoChangeEvent());    // 通知个人资料已经更新
        }
    }
}
