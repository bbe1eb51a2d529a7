package com.brarenor.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * 下载与图片处理工具：阻塞式下载网络文件、启动系统裁剪、按边长缩放图片
 */
public class DownloadUtils {

    /**
     * 系统裁剪的请求码，PhotoSelectActivity 在 onActivityResult 中按 22 取回裁剪结果
     */
    public static final int REQUEST_CROP = 22;

    /**
     * 裁剪输出的边长（像素）。结果以 "data" 位图随 Intent 返回，尺寸过大会超出 Binder 限制
     */
    private static final int CROP_SIZE = 300;

    /**
     * 同 {@link #downloadFile(String, File)}
     */
    public static boolean download(String url, File target) {
        return downloadFile(url, target);
    }

    /**
     * HTTP GET 下载 url 到 target，阻塞当前线程，须在后台线程调用
     *
     * @return 下载成功为 true，网络或文件错误为 false
     */
    public static boolean downloadFile(String url, File target) {
        try {
            HttpHelper.downloadFile(url, target, null);
            return true;
        } catch (Exception e) {
            LogUtil.log("DownloadUtils 下载失败 " + url + " : " + e.getMessage());
            return false;
        }
    }

    /**
     * 启动系统裁剪（正方形），结果以 "data" 位图在 onActivityResult(REQUEST_CROP) 中返回
     *
     * @param activity   接收结果的界面
     * @param uri        待裁剪图片
     * @param fromCamera true 为相机刚拍的文件，false 为相册选取的图片
     */
    public static void cropImage(Activity activity, Uri uri, boolean fromCamera) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 相机照片是本应用的文件，需授权裁剪程序读取；相册图片由相册授予
        if (fromCamera) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 等比缩放，使较长边不超过 maxSize 像素；本就不大于 maxSize 时原样返回
     *
     * @return 缩放后的位图，bitmap 为 null 时返回 null
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longSide = Math.max(width, height);
        if (longSide <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longSide;
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
