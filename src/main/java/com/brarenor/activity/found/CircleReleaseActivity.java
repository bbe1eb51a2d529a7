/*
 * Lets a logged-in user compose a circle post with a 150-character counter, up to six images and
 * an optional place name, then uploads it. Image paths live in two forms: imageMap, keyed "p0",
 * "p1" and so on, where a deleted image is blanked instead of removed, and imagePaths, rebuilt
 * from the map's non-empty values by collectImagePaths before each use. refreshImages draws one
 * thumbnail per path plus the add button, and thumbnails report deletion through handler message
 * 1101. submit compresses the images into the cache directory off the main thread and uploads
 * them; the CircleReleaseEvent reply closes the screen and broadcasts CircleReleaseSuccessEvent.
 */
package com.brarenor.activity.found;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CircleReleaseEvent;
import com.brarenor.event.CircleReleaseSuccessEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.helper.LocationHelper;
import com.brarenor.helper.PermissionHelper;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.HttpHelper;
import com.brarenor.utils.ImagePickerHelper;
import com.brarenor.utils.ImageUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.DeleteBtnImage;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布圈子
 */

public class CircleReleaseActivity extends BaseActivity {

    private TextView titleView;
    private TextView rightTitleView;
    private EditText titleEdit;
    private EditText contentEdit;
    private TextView contentSizeView;
    private LinearLayout imagesLayout;
    private TextView locationView;

    private ImagePickerHelper imagePicker;
    /**
     * submit writes compressed copies here, and onDestroy deletes every file directly inside it.
     */
    private String imageCacheDir = Config.cacheDir;
    /**
     * Serves both as the picker's selection limit and as the count at which the add button is
     * hidden.
     */
    private int maxImages = 6;
    private ArrayList<String> imagePaths;
    /**
     * Key "p" plus index maps to a path; an empty string marks a deleted slot so the indexes of
     * the remaining thumbnails stay valid.
     */
    private Map<String, String> imageMap;
    private int imageSize;
    private int imageMargin;
    private LinearLayout.LayoutParams addImageParams;
    private ImageView addImageView;
    /**
     * Thumbnails in display order, each tagged with the index it had when refreshImages built it.
     */
    private List<DeleteBtnImage> imageViews = null;
    /**
     * Whether addImageView is currently inside imagesLayout; it stops the same view from being
     * added twice, which a ViewGroup rejects because the view already has a parent.
     */
    private boolean addButtonShown = false;

    private BDLocation location;
    private PermissionHelper permissionHelper;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1101:
                    DeleteBtnImage image = null;
                    // Finds the thumbnail whose tag equals arg1, the index given to its
                    // DeleteBtnImage; indexes are not renumbered after a deletion, so tag and map
                    // key keep naming the same image.
                    for (int i = 0; imageViews != null && i < imageViews.size(); i++) {
                        if (((int) imageViews.get(i).getTag()) == msg.arg1) {
                            image = imageViews.get(i);
                        }
                    }
                    imageViews.remove(image);
                    imagesLayout.removeView(image);
                    // Blanked, not removed, so collectImagePaths drops it while the other keys
                    // keep their indexes.
                    imageMap.put("p" + msg.arg1, "");

                    // A deletion always frees a slot, so the add button comes back if it was
                    // hidden at six images.
                    if (!addButtonShown) {
                        addButtonShown = true;
                        imagesLayout.addView(addImageView);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_release;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.base_title_text);
        rightTitleView = (TextView) findViewById(R.id.base_title_text2);
        titleEdit = (EditText) findViewById(R.id.circle_release_title);
        contentEdit = (EditText) findViewById(R.id.circle_release_content);
        contentSizeView = (TextView) findViewById(R.id.circle_release_content_size);
        imagesLayout = (LinearLayout) findViewById(R.id.circle_release_images_layout);
        locationView = (TextView) findViewById(R.id.circle_release_location);

        titleView.setText(getResources().getString(R.string.circle_release));
        rightTitleView.setText(getResources().getString(R.string.release));
        rightTitleView.setVisibility(View.VISIBLE);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows characters left, e.g. 30 typed gives "120/150(字数)".
                contentSizeView.setText(150 - s.toString().length() + "/150(字数)");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //生成添加图片按钮的布局参数
        imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        // The 80dp thumbnail size and 5dp gap become pixels; at a density of 2.0 that is 160 and
        // 10, truncated by the cast.
        imageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        addImageView = new ImageView(this);
        addImageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        addImageParams.rightMargin = imageMargin;
        addImageView.setLayoutParams(addImageParams);
        addImageView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.upload_pictures));
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths are rebuilt first so deleted slots do not count toward the six-image
                // limit.
                collectImagePaths();
                if (imagePaths != null && imagePaths.size() >= maxImages) {
                    ToastUtils.show(CircleReleaseActivity.this, "最多上传" + maxImages + "张图片");
                    return;
                }
                // The picker is created once and given the live imagePaths list as its starting
                // selection; later taps reuse it.
                if (imagePicker == null) {
                    imagePicker = new ImagePickerHelper();
                    imagePicker.setMaxSelectCount(maxImages);
                    imagePicker.setSelectedPaths(imagePaths);
                }

                collectImagePaths();
                imagePicker.openPicker(CircleReleaseActivity.this);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        imageMap = new HashMap<>();
        imagePaths = new ArrayList<>();

        permissionHelper = PermissionHelper.getInstance(this);
        // Permission results arrive in onRequestPermissionsResult, which then binds the location
        // service.
        permissionHelper.requestAll();

        // The "content" and "image" extras prefill the post when sharing; "content" also switches
        // the success toast in result.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("content")) {
            contentEdit.setText(getIntent().getExtras().getString("content", ""));
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("image")) {
            imagePaths.add(getIntent().getExtras().getString("image", ""));
            // keep the shared image when the paths are rebuilt from the map
            imageMap.put("p0", getIntent().getExtras().getString("image", ""));
        }
        // Draws the starting state: the shared image plus the add button, or the add button alone.
        refreshImages();
    }

    @Override
    public void btnClik(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                removeActivity(this);
                break;

            case R.id.circle_release_location:
                // Uses whatever location LocationHelper holds; with none, the label is left
                // unchanged.
                location = LocationHelper.getInstance().getLocation();
                if (location != null) {
                    // The label is the district plus the first nearby POI name, falling back to
                    // the street when the POI list is missing, empty or begins with null.
                    if (location.getPoiList() != null && location.getPoiList().size() > 0) {
                        Poi poi = location.getPoiList().get(0);
                        if (poi != null) {
                            locationView.setText(location.getDistrict() + "·" + poi.getName());
                        } else {
                            locationView.setText(location.getDistrict() + "·" + location.getStreet());
                        }
                    } else {
                        locationView.setText(location.getDistrict() + "·" + location.getStreet());
                    }
                }
                break;

            case R.id.base_title_text2:
                if (!CommonUtils.isLoggedIn(this)) {
                    openActivity(LoginActivity.class);

                } else {
                    submit();
                }
                break;
        }
    }

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        dismissProgressDialog();
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 111 is handled; the location service is bound after the result whether
        // or not permissions were granted.
        if (requestCode == 111) {
            permissionHelper.onPermissionResult(requestCode, permissions, grantResults);
            application.bindLocationService(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the selection, rebuilding imageMap as "p0" to "pN-1" from the
        // picker's list; on cancel the existing images are simply redrawn.
        switch (resultCode) {
            case RESULT_OK:
                imagePicker.onActivityResult(requestCode, resultCode, data);
                imagePaths = imagePicker.getSelectedPaths();
                imageMap.clear();
                for (int i = 0; i < imagePaths.size(); i++) {
                    imageMap.put("p" + i, imagePaths.get(i));
                }
                break;
        }
        refreshImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCache();
    }

    /**
     * Deletes only files directly inside the cache directory; any exception is printed and ignored
     * so destruction goes on.
     */
    private void clearCache() {
        try {
            if (!TextUtils.isEmpty(imageCacheDir)) {
                File cacheFile = new File(imageCacheDir);
                if (cacheFile != null && cacheFile.exists()) {
                    File[] files = cacheFile.listFiles();
                    for (File file : files) {
                        if (file != null) {
                            file.delete();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submit() {
        // Only the content is required; images and place are optional, and the title field is not
        // sent.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtils.show(this, "内容不能为空!");
            return;
        }
        // The directory has to exist before compressImageFile writes into it.
        if (!ImageUtils.fileExists(imageCacheDir)) {
            ImageUtils.ensureDirectory(imageCacheDir);
        }

        showProgressDialog("发帖中...");
        // Syncs imagePaths with imageMap so deleted thumbnails are not uploaded.
        collectImagePaths();

        // Compression and upload run on the shared executor to keep the main thread free; the
        // reply is handled by result(CircleReleaseEvent) or errorResult, both of which dismiss the
        // dialog.
        RequestData.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                Map<String, String> file = new HashMap<>();
                for (int i = 0; imagePaths != null && i < imagePaths.size(); i++) {
                    // Each image is compressed into the cache directory and uploaded as img1, img2
                    // and so on, numbered from 1 in imagePaths order.
                    String path = ImageUtils.compressImageFile(imageCacheDir, imagePaths.get(i), 600);
                    file.put("img" + (i + 1), path);
                }
                Map<String, String> param = new HashMap<>();
                param.put("token", AppPreferences.getInstance(CircleReleaseActivity.this).getToken());
                param.put("msg", contentEdit.getText().toString().trim());
                // The label's text is sent as it stands, whether or not a place was picked.
                param.put("adress", locationView.getText().toString());
                HttpHelper.uploadFiles(RequestData.DataEnum.CircleRelease, file, param);

                MobclickAgent.onEvent(CircleReleaseActivity.this, "CircleRelease");
            }
        });
    }

    private void collectImagePaths() {
        if (imagePaths == null || imageMap == null) {
            return;
        }

        // Cleared and refilled in place because the picker may hold this same list; the order
        // follows HashMap iteration, not the key numbers.
        imagePaths.clear();
        for (String temp : imageMap.values()) {
            if (!"".equals(temp)) {
                imagePaths.add(temp);
            }
        }
    }

    /**
     * Rebuilds every thumbnail from imagePaths, so views, tags and addButtonShown are reset to
     * match the list.
     */
    private void refreshImages() {
        imagesLayout.removeAllViews();

        if (imageViews != null) {
            imageViews.clear();

        } else {
            imageViews = new ArrayList<>();
        }

        if (imagePaths == null || imagePaths.size() == 0) {
            addButtonShown = true;
            imagesLayout.addView(addImageView);

        } else {
            DeleteBtnImage image;
            for (int i = 0; i < imagePaths.size(); i++) {
                // Each thumbnail gets the handler and its index, so a deletion comes back as
                // message 1101 carrying that index.
                image = new DeleteBtnImage(this, handler, i, imageSize);
                image.setResource(imagePaths.get(i));
                image.setTag(i);
                imageViews.add(image);
                imagesLayout.addView(image, i);
            }

            // The add button follows the last thumbnail only below six images; e.g. four images
            // put it at position 4, six leave it out.
            if (imagePaths.size() < maxImages) {
                addButtonShown = true;
                imagesLayout.addView(addImageView, imagePaths.size());

            } else {
                addButtonShown = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CircleReleaseEvent event) {
        dismissProgressDialog();
        if (1 == event.getStatus()) {
            // A "content" extra marks a share, which gets a fixed toast instead of the server
            // message.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("content")) {
                ToastUtils.show(this, "分享成功！");
            } else {
                ToastUtils.show(CircleReleaseActivity.this, event.getInfo());
            }
            removeActivity(this);

            // FoundFragment listens for this and reloads its list from page 1.
            EventBus.getDefault().post(new CircleReleaseSuccessEvent());
        } else {
            ToastUtils.show(CircleReleaseActivity.this, event.getInfo());
        }
    }
}
