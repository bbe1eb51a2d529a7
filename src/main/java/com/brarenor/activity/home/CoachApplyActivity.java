/*
 * Collects a coach or referee application: four text fields, a sport type chosen in a CheckDialog,
 * and up to six photos, then uploads them in one request. Photos picked through ImagePickerHelper
 * land in selectedPaths and are mirrored into allPaths under keys p0, p1 and so on. refreshImage
 * draws one DeleteBtnImage per path plus an upload tile, and deleting a tile blanks its allPaths
 * entry instead of removing it. clickBack2Collect rebuilds selectedPaths from the non-blank
 * entries before another pick or a submit. Submission compresses the photos on RequestData's
 * executor, and the progress dialog it opens is closed in result() or errorResult().
 */
package com.brarenor.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.activity.login.LoginActivity;
import com.brarenor.bean.KeyValueBean;
import com.brarenor.configure.Config;
import com.brarenor.configure.NormalData;
import com.brarenor.configure.RequestData;
import com.brarenor.event.CoachApplyEvent;
import com.brarenor.event.ErrorEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.CommonUtils;
import com.brarenor.utils.HttpHelper;
import com.brarenor.utils.ImagePickerHelper;
import com.brarenor.utils.ImageUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.CheckDialog;
import com.brarenor.view.DeleteBtnImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请成为教练
 *
 */
public class CoachApplyActivity extends BaseActivity {

    private TextView titleText;
    private EditText ageEdit,//教龄
                     venueEdit,//常驻场地
                     priceEdit,//价格
                     introductionEdit;//描述
    private TextView sportTypeText;//运动类型
    private LinearLayout imageLayout;
    private ImageView uploadImage;
    /**
     * Tiles currently in imageLayout, in the order added; the delete handler finds the one to
     * remove by its Integer tag.
     */
    private List<DeleteBtnImage> deleteImages = null;
    /**
     * Pixel values computed in initViews from 80dp and 5dp.
     */
    private int imageSize,imageMargin;//图片大小，外边距
    private LinearLayout.LayoutParams uploadImageParams;
    /**
     * Whether uploadImage is currently a child of imageLayout; the delete handler checks it so the
     * tile is never added twice.
     */
    private boolean uploadImageAdded = false;//是否已添加上传按钮
    /**
     * Compressed upload JPEGs are written here, and the directory's files are wiped on each start;
     * file names are appended directly, so the path has to end with a separator.
     */
    private String cachePath = Config.cacheDir;
    private ArrayList<String> selectedPaths;//选中图片地址
    /**
     * Keyed "p"+index to match the tile tags; a value of "" marks a deleted photo, so the other
     * photos keep their keys.
     */
    private Map<String,String> allPaths;//所有添加图片地址
    private ImagePickerHelper imagePicker;
    /**
     * Passed to the picker; refreshImage and the upload click listener compare against a literal 6
     * that has to stay equal to this.
     */
    private final int maxImageCount = 6;//最多选中6张
    private CheckDialog sportTypeDialog;
    /**
     * Key of the KeyValueBean picked in the sport type dialog; null until one is picked.
     */
    private String sportTypeId;//运动类型ID

    /**
     * 从所有添加图片中收集未删除的图片路径
     */
    private void clickBack2Collect(){
        // Before the first picker result creates allPaths there is nothing to collect, and
        // selectedPaths is left as it was.
        if (selectedPaths == null || allPaths == null){
            return;
        }
        selectedPaths.clear();
        // Values come out in HashMap iteration order, not sorted by their p index; for example
        // {p0:a, p1:"", p2:c} yields [a, c].
        for (String url : allPaths.values()){
            if (!"".equals(url)){
                selectedPaths.add(url);
            }
        }
    }

    /**
     * 清理缓存目录中的图片
     */
    private void clearCacheDir() {

        // Only direct children of the directory are deleted, and any exception is printed and
        // swallowed so startup goes on.
        try {
            if (!TextUtils.isEmpty(cachePath)) {
                File cacheDir = new File(cachePath);
                if (cacheDir != null && cacheDir.exists()) {
                    for (File f : cacheDir.listFiles()) {
                        if (f != null) {
                            f.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 图片更新
     */
    private void refreshImage(){

        // The layout is rebuilt from scratch, so tiles from a previous pass are discarded along
        // with their tags.
        imageLayout.removeAllViews();

        if (deleteImages != null){
            deleteImages.clear();
        }else {
            deleteImages = new ArrayList<>();
        }
        // With no photos only the upload tile is shown.
        if (selectedPaths == null || selectedPaths.size() == 0){
            uploadImageAdded = true;
            imageLayout.addView(uploadImage);
            return;
        }

        for (int i = 0; i < selectedPaths.size();i++){
            // Each tile gets its index as a constructor argument and as its tag, plus the shared
            // handler, whose 1101 case matches msg.arg1 against this tag.
            DeleteBtnImage image = new DeleteBtnImage(CoachApplyActivity.this, handler,i,imageSize);
            image.setResource(selectedPaths.get(i));
            image.setTag(i);
            deleteImages.add(image);
            imageLayout.addView(image,i);
        }
        // The upload tile follows the photos only while there is room: 4 photos put tiles at 0–3
        // and the upload tile at 4, while 6 photos leave it out.
        if (selectedPaths.size() < 6){
            uploadImageAdded = true;
            imageLayout.addView(uploadImage,selectedPaths.size());
        }else {
            uploadImageAdded = false;
        }
    }
    /**
     * 提交申请
     * */
    private void submitApply(){

        // Fields are checked top to bottom and only the first empty one is reported.
        if (TextUtils.isEmpty(ageEdit.getText().toString())){
           ToastUtils.show(this,getResources().getString(R.string.hint_coach_age));
        }else if (TextUtils.isEmpty(venueEdit.getText().toString())){
           ToastUtils.show(this,getResources().getString(R.string.hint_coach_venue));
        }else if (TextUtils.isEmpty(priceEdit.getText().toString())){
           ToastUtils.show(this,getResources().getString(R.string.hint_coach_price));
        }else if (TextUtils.isEmpty(introductionEdit.getText().toString())){
           ToastUtils.show(this,getResources().getString(R.string.hint_coach_introduction));
        }else {

           // Drops deleted photos so only the remaining ones are compressed and uploaded.
           clickBack2Collect();
           showProgressDialog("努力注册中···");
           // Decoding and compressing run off the main thread on the shared executor; the dialog
           // stays up until result() or errorResult() closes it.
           RequestData.getExecutor().submit(new Runnable() {

               @Override
               public void run() {

                   Map<String, String> files = new HashMap<String, String>();
                   Bitmap bitmap = null;
                   ImageUtils.ensureDirectory(cachePath);
                   String compressQzone;
                   // Only one decoded bitmap is held at a time: the previous one is recycled
                   // before the next decode, and the last one after the loop.
                   for(int i = 0; selectedPaths != null && i < selectedPaths.size(); ++i) {
                       if(bitmap != null) {
                           bitmap.recycle();
                       }
                       // Each scaled copy gets a millisecond timestamp name in cachePath and is
                       // keyed img1, img2 and so on in list order, so two photos give img1 and
                       // img2.
                       compressQzone = cachePath + System.currentTimeMillis() + ".jpeg";
                       bitmap = ImageUtils.decodeScaledBitmap(selectedPaths.get(i), 600);
                       ImageUtils.saveBitmap(bitmap, compressQzone);
                       files.put("img" + (i + 1), compressQzone);
                   }

                   if(bitmap != null) {
                       bitmap.recycle();
                   }

                   Map<String, String> params = new HashMap<String, String>();
                   // Keys are the ones the request sends as they are, including the spelling
                   // adress; role is copied straight from the launching intent.
                   params.put("token", AppPreferences.getInstance(CoachApplyActivity.this).getToken());//用户登录凭证Token
                   params.put("type", sportTypeId);//认证运动ID
                   params.put("jage",ageEdit.getText().toString().trim());//教龄（字符串）
                   params.put("price",priceEdit.getText().toString().trim());//价格
                   params.put("msg",introductionEdit.getText().toString().trim());//个人简介（字符串）
                   params.put("adress", venueEdit.getText().toString().trim());//常驻场地（字符串）
                   params.put("role",getIntent().getStringExtra("role"));//申请身份
                   // Nothing is returned here; the progress dialog is only dismissed by result()
                   // or errorResult().
                   HttpHelper.uploadFiles(RequestData.DataEnum.CoachApply, files, params);
               }
           });
       }
    }
    @Override
    protected void initData(Bundle savedInstanceState) {

       // The role extra picks the title: "1" gives coach registration, "2" gives coach/referee
       // registration, and anything else or no extras gives a generic title; the same extra is
       // sent as the role parameter on submit.
       if (getIntent().getExtras() != null && "1".equals(getIntent().getExtras().getString("role"))){
           titleText.setText(getResources().getString(R.string.coach_regist));
       }else if (getIntent().getExtras() != null && "2".equals(getIntent().getExtras().getString("role"))){
           titleText.setText(getResources().getString(R.string.coach_referee_regist));
       }else {
           titleText.setText("注册");
       }
       //清理缓存中之前图片
       clearCacheDir();
       // Shows just the upload tile, since nothing has been picked yet.
       refreshImage();
    }

    @Override
    public void btnClik(View v) {

        switch (v.getId()){
            case R.id.base_title_back:
                removeActivity(CoachApplyActivity.this);
                break;
            case R.id.coach_apply_sport_type://点击运动类型
                // The dialog is built once and reused; picks come back to the handler as message 1
                // carrying a KeyValueBean.
                if (sportTypeDialog == null){
                    sportTypeDialog = new CheckDialog(this,"");
                    sportTypeDialog.setData(NormalData.getSportTypes(false),-1,handler);
                }
                sportTypeDialog.show();
                break;
            case R.id.coach_apply_submit://点击提交
                // Submitting requires a login; without one the login screen is opened instead.
                if (!CommonUtils.isLoggedIn(this)){
                    openActivity(LoginActivity.class);
                    return;
                }
                submitApply();
                break;
        }
    }


    @Override
    public void errorResult(ErrorEvent event) {
        // Closes the progress dialog opened by submitApply so the form is usable again after a
        // failed request.
        super.errorResult(event);
        dismissProgressDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coach_apply;
    }

    @Override
    protected void initViews() {

        titleText = (TextView) findViewById(R.id.base_title_text);
        ageEdit = (EditText) findViewById(R.id.coach_apply_age);
        venueEdit = (EditText) findViewById(R.id.coach_apply_venue);
        priceEdit = (EditText) findViewById(R.id.coach_apply_price);
        introductionEdit = (EditText) findViewById(R.id.coach_apply_introduction);
        sportTypeText = (TextView) findViewById(R.id.coach_apply_sport_type);
        imageLayout = (LinearLayout) findViewById(R.id.coach_apply_image_layout);
        // Converts dp to pixels for the current density; at density 2.0, for example, tiles are
        // 160px square with a 10px right margin.
        imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        imageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        uploadImage = new ImageView(this);
        uploadImageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        uploadImageParams.rightMargin = imageMargin;
        uploadImage.setLayoutParams(uploadImageParams);
        uploadImage.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.upload_pictures));
        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collected first so deleted photos don't count toward the six-photo limit.
                clickBack2Collect();
                if (selectedPaths != null && selectedPaths.size() >= 6){
                    ToastUtils.show(CoachApplyActivity.this,"最多上传6张图片");
                    return;
                }else {
                    // On first use the picker is created with the limit and a fresh list as its
                    // selection.
                    if (imagePicker == null) {
                        selectedPaths = new ArrayList<>();
                        imagePicker = new ImagePickerHelper();
                        imagePicker.setMaxSelectCount(maxImageCount);
                        imagePicker.setSelectedPaths(selectedPaths);
                    }
                    // Refills selectedPaths from the remaining non-blank entries before the picker
                    // opens.
                    clickBack2Collect();
                    imagePicker.openPicker(CoachApplyActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick replaces the selection; allPaths is rebuilt so that key p<i>
        // matches the tag refreshImage gives tile i.
        if (resultCode == Activity.RESULT_OK){
            imagePicker.onActivityResult(requestCode,resultCode,data);
            selectedPaths = imagePicker.getSelectedPaths();
            if (allPaths == null){
                allPaths = new HashMap<>();
            }else {
                allPaths.clear();
            }
            for (int i=0;i<selectedPaths.size();i++){
                allPaths.put("p"+i,selectedPaths.get(i));
            }
        }
        // Runs for every result code, so a cancelled pick redraws the current selectedPaths.
        refreshImage();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // From the sport type dialog: the value is shown and the key is kept for
                // submission.
                case 1://点击运动类型
                    sportTypeText.setText(((KeyValueBean)msg.obj).getValue());
                    sportTypeId = ((KeyValueBean)msg.obj).getKey();
                    break;
                // Removes the tile whose tag equals arg1 and blanks allPaths entry p<arg1>,
                // patching the layout in place without renumbering the other tiles.
                case 1101://点击删除图片
                    DeleteBtnImage image = null;
                    for (int i= 0;(deleteImages != null && i < deleteImages.size());i ++){
                        if (((Integer) deleteImages.get(i).getTag()) == msg.arg1){
                            image = deleteImages.get(i);
                        }
                    }
                    deleteImages.remove(image);
                    imageLayout.removeView(image);
                    allPaths.put("p" + msg.arg1,"");
                    // A removal always frees a slot, so the upload tile is appended if six photos
                    // had hidden it.
                    if (!uploadImageAdded){
                        uploadImageAdded = true;
                        imageLayout.addView(uploadImage);
                    }
                    break;
            }
        }
    };

    /**
     * 申请结果回调
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(CoachApplyEvent event){
        dismissProgressDialog();
        ToastUtils.show(CoachApplyActivity.this,event.getInfo());
        // Status 1 closes the page; otherwise the message is shown and the form stays open for
        // another try.
        if (1 == event.getStatus()){//申请成功后关闭页面
            removeActivity(CoachApplyActivity.this);
        }
    }
}
