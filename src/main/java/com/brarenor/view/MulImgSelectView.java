/*
 * Shows a horizontal row of image thumbnails followed by an add button that opens
 * MultiImageSelectorActivity for a result. The hosting Activity must call setupAddButton before
 * setData or any refresh. It must also pass its onActivityResult arguments to handleSelectResult,
 * which replaces the list with the returned selection. Deleting a thumbnail arrives as a message
 * on the handler and only blanks its entry in pathMap; rebuildPaths recomputes paths from pathMap
 * before paths is counted or returned. Thus paths, pathMap and the view tags share one index
 * numbering, fixed at the last refresh.
 */
package com.brarenor.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarenor.R;
import com.brarenor.configure.Config;
import com.brarenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 文件描述：多图选择控件
 */
public class MulImgSelectView extends LinearLayout {

    private Activity activity;

    private List<DeleteBtnImage> imageViews = null;

    private ImageView addButton;
    private LinearLayout.LayoutParams addButtonParams;
    private boolean addButtonShown = false;
    private int imageSize;
    private int imageSpacing;
    private int requestCode = 0x03;

    /**
     * Counts every kept image, not just new picks, and is also sent to the selector as its
     * selection limit.
     */
    private int maxImgs = 6; // 最大上传的图片数量，包括已经显示的图片数量
    private int selectMode = 1; // 默认多选
    private int addResource = R.mipmap.upload_pictures;

    private ArrayList<String> paths; // 所有图片路径列表
    /**
     * Keys are "p" plus the index at the last refresh; a value of "" marks a deleted image, and
     * LinkedHashMap insertion order keeps rebuilt paths in display order.
     */
    private Map<String, String> pathMap;

    public MulImgSelectView(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 80dp and 5dp converted to pixels, e.g. 160 and 10 at a display density of 2.
        imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        imageSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

    }

    /**
     * 重新构建路径信息
     */
    private void rebuildPaths() {

        if (paths != null && pathMap != null) {

            paths.clear();

            Collection<String> pathCollection =  pathMap.values();
            for (String path : pathCollection) {
                // Drops the blank values left by deletions, so paths holds only the images still
                // shown.
                if (!"".equals(path)) {
                    paths.add(path);
                }
            }

        }
    }

    /**
     * 刷新图片
     */
    private void refreshViews() {

        removeAllViews();

        if (imageViews != null) {
            imageViews.clear();
        } else {
            imageViews = new ArrayList<DeleteBtnImage>();
        }

        if (paths != null && paths.size() != 0) {

            for (int i = 0; i < paths.size(); i++) {

                DeleteBtnImage imageItem = new DeleteBtnImage(activity, handler, i, imageSize);

                // Server-relative paths are turned into full addresses; substring(1) drops the
                // leading slash, so "/uploads/a.jpg" becomes Config.serverHost followed by
                // "uploads/a.jpg".
                if (paths.get(i).startsWith("/uploads/")) {
                    imageItem.setResource((Config.serverHost + paths.get(i).substring(1)));
                } else {
                    imageItem.setResource(paths.get(i));
                }
                // The tag is the index the handler compares with msg.arg1 when a delete message
                // arrives.
                imageItem.setTag(i);

                imageViews.add(imageItem);
                addView(imageItem, i);

            }

            // With maxImgs at 6, five images leave room for the add button while six hide it.
            if (paths.size() < maxImgs) {
                addButtonShown = true;
                addView(addButton, paths.size());
            } else {
                addButtonShown = false;
            }

        } else {
            addButtonShown = true;
            addView(addButton);
        }

    }

    /**
     * 私有方法：根据已存在的路径填充map
     */
    private void fillPathMap() {

        if (pathMap == null) {
            pathMap = new LinkedHashMap<String, String>();
        } else {
            pathMap.clear();
        }

        for (int i = 0; i < paths.size(); i++) {
            pathMap.put("p" + i, paths.get(i));
        }

    }

    /**
     * 添加添加按钮
     */
    public void setupAddButton() {

        // The button must exist before refreshViews runs, and addResource and imageSize are read
        // here, so their setters only matter when called before this method.
        addButton = new ImageView(activity);
        addButtonParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        addButtonParams.rightMargin = imageSpacing;
        addButton.setLayoutParams(addButtonParams);
        addButton.setImageDrawable(ContextCompat.getDrawable(activity, addResource));
        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Rebuilding first means deleted thumbnails are not counted against maxImgs.
                rebuildPaths();

                if (paths != null && paths.size() >= maxImgs) {
                    ToastUtils.show(activity, "最多上传" + maxImgs + "张图片");
                    return;
                } else if (paths == null) {
                    paths = new ArrayList<String>();
                }

                Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", maxImgs);
                // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
                intent.putExtra("select_count_mode", selectMode);

                if (paths != null && paths.size() > 0) {
                    // Preselects the current images, so the returned selection is the whole new
                    // list rather than only additions.
                    intent.putExtra("default_list", paths);
                }

                activity.startActivityForResult(intent, requestCode);

            }
        });

        refreshViews();

    }

    /**
     * 处理选择结果
     */
    public void handleSelectResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {

            if (paths != null) {
                // Clearing the old list also empties any list earlier returned by getPath, since
                // that is this same object.
                paths.clear();
            }

            paths = data.getStringArrayListExtra("select_result");

            fillPathMap();
            refreshViews();
        }

    }

    /**
     * 获取路径信息
     */
    public List<String> getPath() {
        // Returns the internal list itself, not a copy.
        rebuildPaths();
        return paths;
    }

    /**
     * 设置添加按钮的图片
     */
    public void setAddResource(int addResource) {
        this.addResource = addResource;
    }

    /**
     * 设置初始数据
     */
    public void setData(List<String> paths) {

        if (this.paths == null) {
            this.paths = new ArrayList<String>();
        }

        // Appends to any paths already held instead of replacing them.
        this.paths.addAll(paths);

        fillPathMap();

        refreshViews();

    }

    /**
     * 设置子项视图的尺寸
     */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * 设置最大图片个数
     */
    public void setMaxImgs(int maxImgs) {
        this.maxImgs = maxImgs;
    }

    /**
     * 设置图片选择模式
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the Looper of the thread
     * that constructs this view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                // 删除图片的消息
                case 1101:

                    DeleteBtnImage imageItem = null;

                    for (int i = 0; imageViews != null && i < imageViews.size(); i++) {

                        // Tags keep their original indices after earlier removals, so this finds
                        // the tapped view, and the "p" key blanked below matches the one
                        // fillPathMap set for it.
                        if ((Integer)imageViews.get(i).getTag() == msg.arg1) {
                            imageItem = imageViews.get(i);
                        }

                    }

                    imageViews.remove(imageItem);

                    removeView(imageItem);

                    // 根据索引信息生成key，存储在map里面
                    pathMap.put("p" + msg.arg1, "");

                    // When a deletion frees a slot in a full row, the add button is appended after
                    // the remaining thumbnails.
                    if (!addButtonShown) {
                        addButtonShown = true;
                        addView(addButton);
                    }

                    break;
            }

        }
    };

}
