/*
 * Drives MultiImageSelectorActivity for picking images and remembers the result. openPicker starts
 * it for a result with requestCode, and the host activity must forward its onActivityResult here,
 * where a matching RESULT_OK replaces the stored paths with the "select_result" list. Reopening
 * passes that list back as "default_list" so earlier choices start selected.
 */
package com.brarenor.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ImagePickerHelper {

    /**
     * Public so a caller can change it before openPicker when 3 clashes with another request code
     * in the same activity.
     */
    public int requestCode = 3;
    private ArrayList<String> selectedPaths = null;
    private int maxSelectCount = 1;
    private int selectMode = 1;
    /**
     * 已选择的图片//可以通过这个变量重新打开选择界面
     *
     * @return
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * onActivityResult，需要外部回调下，注意requestCode
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // clear() empties the old list object itself, so a list handed in through
            // setSelectedPaths or taken from getSelectedPaths is emptied for its holder too. A
            // cancelled picker or another request code keeps the old selection.
            if (selectedPaths != null) {
                selectedPaths.clear();
            }
            // 获取返回的图片列表
            selectedPaths = data.getStringArrayListExtra("select_result");
        }
    }

    /**
     * 打开图片选择界面
     *
     * @param activity
     */
    public void openPicker(Activity activity) {
        // 启动MultiImageSelectorActivity
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxSelectCount);
        // 选择模式
        intent.putExtra("select_count_mode", selectMode);
        // 默认选择
        if (selectedPaths != null && selectedPaths.size() > 0) {
            intent.putExtra("default_list", selectedPaths);
        }
        // 开启图片选择界面
        activity.startActivityForResult(intent, this.requestCode);
    }

    /**
     * 重设已选择得图片
     *
     * @param selectedPaths
     */
    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }
}
