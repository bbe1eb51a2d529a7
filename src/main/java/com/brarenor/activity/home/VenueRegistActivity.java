/*
 * Registers the user as a venue owner from a phone number, an address and two photos: a business
 * licence and an ID card. Both photo buttons open PhotoSelectActivity with the same request code,
 * and pendingType records which image the returned path belongs to. Submitting needs a login and
 * all four inputs; it then uploads the fields and files via HttpHelper.uploadFiles on
 * RequestData's executor while a progress dialog shows. The dialog closes in result or
 * errorResult, and a VenueRegistEvent with status 1 closes the screen.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.activity.personal.PhotoSelectActivity;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.VenueRegistEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.HttpHelper;
import com.brarenor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VenueRegistActivity extends BaseActivity {

    private TextView titleText;

    private EditText phoneEdit, addrEdit;
    private ImageView licenseImage, idCardImage;

    /**
     * One bundle is shared by both photo pickers and created on first use.
     */
    private Bundle extras;

    /**
     * Paths returned by the picker; each stays null until that photo has been chosen.
     */
    private String licensePath, idCardPath;

    /**
     * Both pickers use this single code, so onActivityResult tells them apart only through
     * pendingType.
     */
    private int requestCode = 105;
    private int TYPE_LICENSE = 1, TYPE_IDCARD = 2;
    /**
     * -1 until a picker is opened; it then holds TYPE_LICENSE or TYPE_IDCARD for the latest one.
     */
    private int pendingType = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_venue_regist;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);

        phoneEdit = (EditText) findViewById(R.id.venue_regist_phone);
        addrEdit = (EditText) findViewById(R.id.venue_regist_addr);
        licenseImage = (ImageView) findViewById(R.id.venue_regist_yyzz);
        idCardImage = (ImageView) findViewById(R.id.venue_regist_idcard);

        titleText.setText("注册场馆主");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;
            case R.id.venue_regist_yyzz:
                if (null == extras) {
                    extras = new Bundle();
                }
                extras.putInt("photo_type", 10);
                openActivityForResult(extras, requestCode, PhotoSelectActivity.class);
                // Set after the picker is launched. The launch is asynchronous, so the value is in
                // place before onActivityResult runs.
                pendingType = TYPE_LICENSE;
                break;
            case R.id.venue_regist_idcard:
                if (null == extras) {
                    extras = new Bundle();
                }
                extras.putInt("photo_type", 10);
                openActivityForResult(extras, requestCode, PhotoSelectActivity.class);
                pendingType = TYPE_IDCARD;
                break;
            case R.id.venue_regist_submit:

                // Without a login, LoginActivity opens and nothing is validated or sent.
                if (!CommonUtils.isLoggedIn(this)) {
                    openActivity(LoginActivity.class);
                    return;
                }

                submit();
                break;
            default:
                break;
        }
    }

    private void submit(){
        // Checks run in order (phone, address, licence photo, ID photo), and only the first
        // missing one is reported. The phone is checked only for being non-empty.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_phone));
        } else if (TextUtils.isEmpty(addrEdit.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_venue_addr));
        } else if (TextUtils.isEmpty(licensePath)) {
            ToastUtils.show(this, "请选择营业执照照片");
        } else if (TextUtils.isEmpty(idCardPath)) {
            ToastUtils.show(this, "请选择身份证照片");
        } else {
            showProgressDialog("努力注册中···");
            // The upload runs on the executor rather than the main thread. The progress dialog
            // stays up until result or errorResult dismisses it.
            RequestData.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", AppPreferences.getInstance(VenueRegistActivity.this).getToken());
                    params.put("tel", phoneEdit.getText().toString().trim());
                    params.put("adress", addrEdit.getText().toString().trim());

                    Map<String, String> files = new HashMap<>();
                    // img1 carries the licence photo and img2 the ID card photo.
                    files.put("img1", licensePath);
                    files.put("img2", idCardPath);

                    HttpHelper.uploadFiles(RequestData.DataEnum.VenueRegist, files, params);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 23 with this activity's request code is accepted. Any other result,
        // such as a cancelled picker, leaves the paths and previews unchanged.
        if (23 == resultCode && requestCode == this.requestCode) {
            if (pendingType == TYPE_LICENSE) {
                // The chosen file is decoded at full size for the preview.
                // BitmapFactory.decodeFile returns null for an unreadable file, which leaves the
                // ImageView empty while the path is still kept.
                licensePath = data.getExtras().getString("photo_path");
                licenseImage.setImageBitmap(BitmapFactory.decodeFile(licensePath));
            } else if (pendingType == TYPE_IDCARD) {
                idCardPath = data.getExtras().getString("photo_path");
                idCardImage.setImageBitmap(BitmapFactory.decodeFile(idCardPath));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(VenueRegistEvent event) {
        dismissProgressDialog();
        // The server's message is shown for every reply, and status 1 also closes the form.
        ToastUtils.show(this, event.getInfo());

        if (1 == event.getStatus()) {
            removeActivity(this);
        }
    }

    @Override
    public void errorResult(ErrorEvent errorEvent) {
        // Only the progress dialog is dismissed here, so the form and its inputs stay as they were
        // for another attempt.
        super.errorResult(errorEvent);
        dismissProgressDialog();
    }
}
