/*
 * Builds a new album from a name, a description and up to 27 photos, then uploads it. imagePaths
 * holds the chosen file paths. While there is room, its last entry is the ADD_TAG sentinel for the
 * upload cell. itemViews mirrors the cells in photoLayout in the same order, and refreshPhotoViews
 * rebuilds both from imagePaths. openPhotoPicker detaches the upload cell before starting the
 * picker, and onActivityResult either rebuilds from the picker's selection or puts that cell back.
 * submitForm scales each photo into a JPEG on a background executor and uploads it, and the reply
 * arrives as TrainClassJcsjAddEvent on the main thread.
 */
package com.brarenor.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.adapter.PhotoAdapter;
import com.brarenor.configure.Config;
import com.brarenor.configure.RequestData;
import com.brarenor.event.ErrorEvent;
import com.brarenor.event.TrainClassJcsjAddEvent;
import com.brarenor.utils.AppPreferences;
import com.brarenor.utils.HttpHelper;
import com.brarenor.utils.ImagePickerHelper;
import com.brarenor.utils.ImageUtils;
import com.brarenor.utils.ToastUtils;
import com.brarenor.view.FlowLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新增相册
 */
public class TrainJcsjAddActivity extends BaseActivity {
    /**
     * Cap on real photos. It is passed to the picker as its select limit and also decides whether
     * the upload cell is appended.
     */
    private final int maxPhotos = 27;
    /**
     * Sentinel entry in imagePaths that marks the upload cell's slot. A real path equal to this
     * string would be taken for the upload cell.
     */
    private final String ADD_TAG = "add";
    private int imageSize;
    private LayoutInflater inflater;
    private AbsListView.LayoutParams itemParams;
    /**
     * Scratch reference reused by each loop pass in refreshPhotoViews.
     */
    private View itemView;
    /**
     * The upload cell removed by openPhotoPicker, kept so a cancelled pick can put it back without
     * a full rebuild.
     */
    private View lastItemView;
    private TextView titleText;
    private ImageView thumbnail;//缩略图
    private ImageView deleteButton;
    private EditText nameEdit;
    private EditText descEdit;
    private FlowLayout photoLayout;
    private PhotoAdapter adapter;
    /**
     * Index k here and index k in imagePaths describe the same cell, so every removal takes the
     * same position from both lists.
     */
    private List<View> itemViews;
    private ArrayList<String> imagePaths;

    /**
     * Created on the first pick and then reused, so its requestCode stays the same for
     * onActivityResult.
     */
    private ImagePickerHelper photoPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_jcsj_add;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.base_title_text);
        nameEdit = (EditText) findViewById(R.id.train_jcsj_add_name);
        descEdit = (EditText) findViewById(R.id.train_jcsj_add_desc);
        photoLayout = (FlowLayout) findViewById(R.id.train_jcsj_add_upload);

        titleText.setText("新增相册");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        itemViews = new ArrayList<>();
        imagePaths = new ArrayList<>();
        // Starts with only the sentinel, so the grid shows a single upload button.
        imagePaths.add(ADD_TAG);
        inflater = LayoutInflater.from(this);

        // Edge length of each square cell, which the thumbnail transformation also uses.
        imageSize = getResources().getDimensionPixelOffset(R.dimen.rtcfxq_di);
        itemParams = new AbsListView.LayoutParams(imageSize, imageSize);
        refreshPhotoViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
            // The picker was seeded with the current paths, so its reported selection replaces the
            // whole list. With 26 selected, the sentinel goes to index 26. With 27, no upload cell
            // is added.
            imagePaths.clear();
            imagePaths.addAll(photoPicker.getSelectedPaths());
            if (imagePaths.size() < maxPhotos) {
                imagePaths.add(ADD_TAG);
            }

            refreshPhotoViews();
        } else if (requestCode == photoPicker.requestCode) {
            imagePaths.add(ADD_TAG);
            itemViews.add(lastItemView);
            photoLayout.addView(lastItemView);
        }
    }

    private void refreshPhotoViews() {
        // Both lists are cleared first so that the loop rebuilds them in step with imagePaths.
        itemViews.clear();
        photoLayout.removeAllViews();
        for (int i = 0; i < imagePaths.size(); i++) {
            itemView = inflater.inflate(R.layout.add_photo_item, null);
            itemView.setLayoutParams(itemParams);
            // The cell and its delete button share the index i as their tag, which the delete
            // handler uses to find the cell.
            itemView.setTag(i);
            thumbnail = (ImageView) itemView.findViewById(R.id.add_photo_item_img);
            deleteButton = (ImageView) itemView.findViewById(R.id.add_photo_item_delete);
            deleteButton.setTag(i);
            if (!ADD_TAG.equals(imagePaths.get(i))) {
                Picasso.with(this).load("file://" + imagePaths.get(i)).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).transform(transformation).into(thumbnail);
                deleteButton.setVisibility(View.VISIBLE);

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = -1;
                        View view = null;
                        // After a deletion without a rebuild, tags no longer equal positions, so
                        // the cell is found by searching for its tag. The tags are autoboxed
                        // Integers compared by reference, and autoboxing returns shared cached
                        // objects for -128 to 127, which covers every index below the 27 cap.
                        for (int i = 0; i < itemViews.size(); i++) {
                            if (itemViews.get(i).getTag() == v.getTag()) {
                                view = itemViews.get(i);
                                position = i;
                                break;
                            }
                        }

                        if (position > -1) {
                            imagePaths.remove(position);
                            itemViews.remove(view);
                            photoLayout.removeView(view);
                            // The sentinel is missing only when the grid was full. Freeing a slot
                            // then appends it and rebuilds, which also renumbers the tags.
                            // Otherwise the cell is removed in place.
                            if (!imagePaths.contains(ADD_TAG)) {
                                imagePaths.add(ADD_TAG);
                                refreshPhotoViews();
                            }
                        }
                    }
                });
            } else {
                // The upload cell shows the upload image, has no delete button and opens the
                // picker when tapped.
                thumbnail.setImageResource(R.mipmap.upload_pictures);
                deleteButton.setVisibility(View.GONE);
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPhotoPicker();
                    }
                });
            }

            itemViews.add(itemView);
            photoLayout.addView(itemView);
        }
    }

    private void openPhotoPicker() {
        // The sentinel and the last cell are taken out so the picker is seeded with real paths
        // only. The upload cell is always the last view, so lastItemView is that cell.
        imagePaths.remove(ADD_TAG);
        lastItemView = itemViews.get(itemViews.size() - 1);
        itemViews.remove(lastItemView);
        photoLayout.removeView(lastItemView);
        if (imagePaths.size() >= maxPhotos) {
            ToastUtils.show(this, "最多上传" + maxPhotos + "张图片");
        } else {
            if (photoPicker == null) {
                photoPicker = new ImagePickerHelper();
                photoPicker.setMaxSelectCount(maxPhotos);
            }
            photoPicker.setSelectedPaths(imagePaths);
            photoPicker.openPicker(this);
        }
    }


    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.base_title_back:
                removeActivity(TrainJcsjAddActivity.this);
                break;
            case R.id.train_jcsj_add_submit:
                submitForm();
                break;
            default:
                break;
        }
    }


    private void submitForm() {
        // The checks run in order: name, then description, then photos. Only the first failing
        // check shows its toast.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_photo_name));
            return;
        }
        if (TextUtils.isEmpty(descEdit.getText().toString().trim())) {
            ToastUtils.show(this, getResources().getString(R.string.hint_photo_desc));
            return;
        }
        // A list holding nothing but the sentinel counts as having no photos.
        if (imagePaths.isEmpty() || (imagePaths.size() == 1 && ADD_TAG.equals(imagePaths.get(0)))) {
            ToastUtils.show(this, "请选择照片");
            return;
        }

        // The dialog is closed by result() or errorResult() once the upload finishes.
        showProgressDialog("正在提交相册···");
        RequestData.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The trailing sentinel is dropped so that it is not decoded as a file.
                if (ADD_TAG.equals(imagePaths.get(imagePaths.size() - 1))) {
                    imagePaths.remove(imagePaths.size() - 1);
                }

                Map<String, String> fileMap = new HashMap<>();
                ImageUtils.ensureDirectory(Config.gameDescDir);
                Bitmap bitmap = null;
                // Each photo is decoded at a scaled size with 600 as the target, saved as a JPEG
                // under Config.gameDescDir and sent under the keys img0, img1 and so on. The
                // previous bitmap is recycled before the next decode, so only one is held at a
                // time.
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    // The file name is the current time in milliseconds.
                    String path = Config.gameDescDir + System.currentTimeMillis() + ".jpeg";
                    bitmap = ImageUtils.decodeScaledBitmap(imagePaths.get(i), 600);
                    ImageUtils.saveBitmap(bitmap, path);
                    fileMap.put("img" + i, path);
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }

                Map<String, String> params = new HashMap<>();
                params.put("token", AppPreferences.getInstance(TrainJcsjAddActivity.this).getToken());
                // student_id comes from the launching intent's extras, with an empty string as the
                // default.
                params.put("student_id", getIntent().getExtras().getString("student_id", ""));
                params.put("title", nameEdit.getText().toString().trim());
                params.put("msg", descEdit.getText().toString().trim());
                // The server reply is delivered as TrainClassJcsjAddEvent to result(), and a
                // failure as ErrorEvent to errorResult().
                HttpHelper.uploadFiles(RequestData.DataEnum.TrainClassJcsjAdd, fileMap, params);
            }
        });
    }

    /**
     * 照片的Transformation
     */
    Transformation transformation = new Transformation() {

        // Scales each thumbnail to an imageSize square without keeping the aspect ratio. The
        // source is recycled only when a new bitmap was made, and a zero-width source is returned
        // unchanged.
        @Override
        public Bitmap transform(Bitmap source) {
            if (source.getWidth() != 0) {
                Bitmap bitmap = Bitmap.createScaledBitmap(source, imageSize, imageSize, false);
                if (bitmap != source) {
                    source.recycle();
                    source = bitmap;
                }
            }
            return source;
        }

        @Override
        public String key() {
            return "transformation desiredWidth";
        }
    };

    @Override
    public void errorResult(ErrorEvent event) {
        super.errorResult(event);
        dismissProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void result(TrainClassJcsjAddEvent event) {
        dismissProgressDialog();
        ToastUtils.show(this, event.getInfo());

        // Status 1 means success. The caller gets RESULT_OK and the screen closes. Any other
        // status keeps the form open after the toast.
        if (1 == event.getStatus()) {
            setResult(RESULT_OK);
            removeActivity(this);
        }
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {//添加照片
                if (ADD_TAG.equals(imagePaths.get(msg.arg1))) {
                    if (imagePaths.get(imagePaths.size() - 1).equals(ADD_TAG)) {
                        imagePaths.remove(imagePaths.size() - 1);
                    }

                    if (imagePaths.size() >= maxPhotos) {
                        ToastUtils.show(TrainJcsjAddActivity.this, "最多上传" + maxPhotos + "张图片");
                    } else {
                        if (photoPicker == null) {
                            photoPicker = new ImagePickerHelper();
                            photoPicker.setMaxSelectCount(maxPhotos);
                        }
                        photoPicker.setSelectedPaths(imagePaths);
                        photoPicker.openPicker(TrainJcsjAddActivity.this);
                    }

                }
            } else if (msg.what == 8) {//删除照片
                imagePaths.remove(msg.arg1);
                adapter.notifyDataSetChanged();
            }

            return true;
        }
    });

}
