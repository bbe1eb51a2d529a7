/*
 * Lets a user publish a new venue, or edit one passed in under the "bean" extra. When the page
 * opens, the image cache directory is cleared, and fillForm copies a passed VenueBean into the
 * fields and the hidden ids. The address, coordinates and city/area ids come back from
 * LocationSelectActivity through onActivityResult. The sport type comes back from CheckDialog as
 * handler message 1. submit checks the required fields on the main thread, then on a background
 * executor splits the chosen images into server paths and local files, scales and saves the local
 * ones into the cache directory, and uploads them with the form. A VenueReleaseEvent with status 1
 * closes the page, while an ErrorEvent only hides the progress dialog.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.bean.VenueBean;
import com.brarenor.bean.VenueSportBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.VenueReleaseEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.HttpHelper;
import com.brarenor.utils.ImageUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CheckDialog;
import com.brarenor.view.MulImgSelectView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场地发布页面
 */
public class VenueReleaseActivity extends BaseActivity {
    private TextView titleView, addrView, typeView;
    private EditText nameEdit, phoneEdit, priceEdit, infoEdit;
    private MulImgSelectView imgSelector;
    private HorizontalScrollView imgLayout;
    private CheckDialog typeDialog;
    private List<String> selectedPaths, uploadPaths;
    private VenueBean venue;
    /**
     * Ids and coordinates are kept as strings because they go straight into the request map. They
     * stay null until fillForm or a location result sets them.
     */
    private String cityId, areaId, sportTypeId, lat, lng;
    // 地点选择请求码
    private int requestCode = 1123;
    // 缓存路径
    private String imageCacheDir = Config.gameDir;
    /**
     * Receives the CheckDialog choice: message 1 carries a KeyValueBean whose value becomes the
     * type text and whose key becomes the type id sent on submit.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    typeView.setText(((KeyValueBean) msg.obj).getValue());
                    sportTypeId = ((KeyValueBean) msg.obj).getKey();
                    break;
            }
        }
    };

    /**
     * Does something only in edit mode; with no venue passed, the form stays empty. Numeric ids
     * are turned into strings by appending "" so they can go into the request map as they are.
     */
    private void fillForm() {
        if (venue != null) {
            lat = venue.getLat();
            lng = venue.getLng();
            cityId = venue.getCity_id() + "";
            areaId = venue.getArea_id() + "";
            sportTypeId = venue.getType() + "";

            nameEdit.setText(venue.getTitle());
            phoneEdit.setText(venue.getTel());
            priceEdit.setText(venue.getPrice() + "");
            addrView.setText(venue.getAdress());
            infoEdit.setText(venue.getMsg());

            // 设置类型
            for (VenueSportBean beam : NormalData.getVenueSports()) {
                if (beam.getId().equals(venue.getType() + "")) {
                    typeView.setText(beam.getName());
                }
            }

            // Images arrive as one comma-separated string; for example
            // "/uploads/a.jpg,/uploads/b.jpg" gives two entries, and a string without a comma
            // gives one. submit later recognises these server paths by their /uploads/ prefix.
            if (!TextUtils.isEmpty(venue.getImgs())) {
                ArrayList<String> imgs = new ArrayList<String>();
                if (venue.getImgs().contains(",")) {
                    String[] tmp = venue.getImgs().split(",");
                    for (int i = 0; i < tmp.length; i++) {
                        imgs.add(tmp[i]);
                    }
                } else {
                    imgs.add(venue.getImgs());
                }
                imgSelector.setData(imgs);
            }
        }
    }

    /**
     * Deletes the entries directly inside imageCacheDir, not the folder itself, so scaled copies
     * from an earlier visit do not pile up. Any exception is printed and ignored, so opening the
     * page never fails here.
     */
    private void clearImageCache() {
        try {
            if (!TextUtils.isEmpty(imageCacheDir)) {
                File container = new File(imageCacheDir);

                if (container != null && container.exists()) {
                    File[] files = container.listFiles();
                    for (File file : files) {
                        if (file != null) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fields are checked in the order name, phone, address, type, price. Only the first empty one
     * is reported, and nothing is sent until all five are filled; the description and the images
     * are optional.
     */
    private void submit() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.showToast(this, getResources().getString(R.string.hint_venue_name));
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtils.showToast(this, getResources().getString(R.string.hint_phone));
        } else if (TextUtils.isEmpty(addrView.getText().toString().trim())) {
            ToastUtils.showToast(this, getResources().getString(R.string.hint_venue_addr));
        } else if (TextUtils.isEmpty(typeView.getText().toString().trim())) {
            ToastUtils.showToast(this, getResources().getString(R.string.hint_game_type));
        } else if (TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
            ToastUtils.showToast(this, getResources().getString(R.string.hint_venue_price));
        } else {
            // The image list is taken on the main thread before the work moves to the executor.
            selectedPaths = imgSelector.getPath();
            // The dialog stays up until result or errorResult dismisses it.
            showProgressDialog("正在发布···");
            RequestData.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", AppPreferences.getInstance(VenueReleaseActivity.this).getToken());
                    params.put("tel", phoneEdit.getText().toString().trim());
                    params.put("title", nameEdit.getText().toString().trim());
                    params.put("adress", addrView.getText().toString().trim());
                    params.put("lng", lng);
                    params.put("lat", lat);
                    params.put("city_id", cityId);
                    params.put("area_id", areaId);
                    params.put("price", priceEdit.getText().toString().trim());
                    params.put("type", sportTypeId);
                    // An empty id marks a new venue; in edit mode the existing venue's id is sent.
                    params.put("id", venue != null ? venue.getId() : "");
                    params.put("msg", infoEdit.getText().toString().trim());

                    // uploadPaths lives across submits, so it is emptied first; otherwise local
                    // files from an earlier attempt would be uploaded again.
                    if (uploadPaths == null) {
                        uploadPaths = new ArrayList<String>();
                    } else {
                        uploadPaths.clear();
                    }

                    String oldImgs = "";
                    // Paths starting with /uploads/ are images already on the server. They are
                    // listed in not_imgs instead of being uploaded again, and every other path is
                    // a local file to upload.
                    for (int j = 0; selectedPaths != null && j < selectedPaths.size(); j++) {
                        if (selectedPaths.get(j).startsWith("/uploads/")) {
                            oldImgs += selectedPaths.get(j) + ",";
                        } else {
                            uploadPaths.add(selectedPaths.get(j));
                        }
                    }
                    // 旧图片
                    params.put("not_imgs", oldImgs.contains(",") ? oldImgs.substring(0, oldImgs.length() - 1) : oldImgs);

                    int num = uploadPaths.size();
                    String path = "";
                    Map<String, String> uploads = new HashMap<String, String>();
                    Bitmap nowBitmap = null;
                    // Makes sure the directory exists before any scaled copy is written into it.
                    ImageUtils.ensureDirectory(imageCacheDir);

                    for (int i = 0; uploadPaths != null && i < num; i++) {
                        // Each bitmap is recycled before the next one is decoded, so at most one
                        // is held at a time. The last one is recycled after the loop.
                        if (nowBitmap != null) {
                            nowBitmap.recycle();
                        }
                        // Each scaled copy is written into the cache directory as a .jpeg and
                        // mapped under keys numbered from 1. For example, three local images
                        // become img1, img2 and img3, in selection order.
                        path = imageCacheDir + System.currentTimeMillis() + ".jpeg";
                        nowBitmap = ImageUtils.decodeScaledBitmap(uploadPaths.get(i), 600);
                        ImageUtils.saveBitmap(nowBitmap, path);
                        uploads.put("img" + (i + 1), path);
                    }

                    if (nowBitmap != null) {
                        nowBitmap.recycle();
                    }

                    // The return value is not read; the page waits for result or errorResult to
                    // end the progress dialog.
                    HttpHelper.uploadFiles(RequestData.DataEnum.VenueRelease, uploads, params);
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs on every open, before any new scaled copies can be written.
        clearImageCache();
        // A Serializable VenueBean under "bean" switches the page into edit mode.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("bean")) {
            venue = (VenueBean) getIntent().getExtras().getSerializable("bean");
            fillForm();
        }
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.venue_release_submit:
                // Submitting requires a login. Without one, the login page opens and the form is
                // left as it is.
                if (CommonUtils.isLoggedIn(this)) {
                    submit();
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.venue_release_type:
                // The dialog is built on the first tap and reused after that. Its choice comes
                // back through handler as message 1.
                if (typeDialog == null) {
                    typeDialog = new CheckDialog(this, "");
                    typeDialog.setData(NormalData.getSportTypes(false), -1, handler);
                }
                typeDialog.show();
                break;
            case R.id.venue_release_addr:
                // A location result arrives with result code 1124 for this request code and is
                // read in onActivityResult.
                openActivityForResult(requestCode, LocationSelectActivity.class);
                break;
            case R.id.base_title_back:
                removeActivity(this);
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_venue_release;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        nameEdit = (EditText) findViewById(R.id.venue_release_name);
        phoneEdit = (EditText) findViewById(R.id.venue_release_phone);
        priceEdit = (EditText) findViewById(R.id.venue_release_price);
        infoEdit = (EditText) findViewById(R.id.venue_release_info);
        addrView = (TextView) findViewById(R.id.venue_release_addr);
        typeView = (TextView) findViewById(R.id.venue_release_type);
        imgLayout = (HorizontalScrollView) findViewById(R.id.venue_release_img_layout);

        titleView.setText(getResources().getString(R.string.release_venue));
        imgSelector = new MulImgSelectView(this);
        // Up to six images can be chosen. The selector sits inside the horizontal scroll layout,
        // so the row can scroll.
        imgSelector.setMaxImgs(6);
        imgSelector.setAddResource(R.mipmap.upload_pictures);
        imgSelector.setSelectMode(1);
        imgSelector.setupAddButton();
        imgLayout.addView(imgSelector);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must match for a location result. Any other RESULT_OK result goes to the
        // image selector to handle its own pick results.
        if (resultCode == 1124 && requestCode == this.requestCode) {
            addrView.setText(data.getExtras().getString("addr"));
            lat = data.getExtras().getString("lat");
            lng = data.getExtras().getString("lng");
            cityId = data.getExtras().getString("city_id");
            areaId = data.getExtras().getString("area_id");

        } else if (resultCode == RESULT_OK) {
            imgSelector.handleSelectResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(VenueReleaseEvent event) {
        dismissProgressDialog();
        ToastUtils.showToast(this, event.getInfo());
        if (1 == event.getStatus()) {
            removeActivity(this);
        }
    }

}
