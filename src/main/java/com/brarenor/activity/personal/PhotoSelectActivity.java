/*
 * Lets the user take a photo or pick one from the gallery, then returns its file path to the
 * caller. The caller's photo_type picks the destination: 1 and 3 write fixed files under
 * Config.headerDir, and any other type writes a timestamped file under Config.cacheDir. Type 3
 * goes through DownloadUtils.cropImage; other types are decoded, scaled by targetSize and re-saved
 * as JPEG through processPhoto and saveBitmap. returnResult then sends photo_path and photo_type
 * back with result code 23 and closes the screen.
 */
package com.brarenor.activity.personal;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.brarenor.BaseActivity;
import com.brarenor.R;
import com.brarenor.configure.Config;
import com.brarenor.utils.DownloadUtils;
import com.brarenor.utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoSelectActivity extends BaseActivity {

    /**
     * QUALITY and MAX_SIZE are only used as values for targetSize, and QUALITY is not the JPEG
     * quality passed to compress.
     */
    private int REQUEST_CAMERA = 20, REQUEST_GALLERY = 21, QUALITY = 100, MAX_SIZE = 400;
    private String photoPath;
    /**
     * targetSize is overwritten on every buildPhotoPath call, so scaling always uses the value set
     * by the most recent path built.
     */
    private int photoType = -1, targetSize = 0;
    private Uri photoUri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The launching intent must carry extras. A missing photo_type reads as 0, which falls
        // into the cache-file branch of buildPhotoPath.
        this.photoType = this.getIntent().getExtras().getInt("photo_type");
        this.targetSize = this.QUALITY;
    }

    @Override
    public void btnClik(View view) {
        switch (view.getId()) {
            case R.id.head_change_view_cancel:
                this.removeActivity(this);
                break;
            case R.id.head_change_view_dcim:
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                this.startActivityForResult(intent, this.REQUEST_GALLERY);
                break;
            case R.id.head_change_view_photo:
                this.photoPath = this.buildPhotoPath();
                // The camera app writes the full-size picture to this file through the "output"
                // extra, MediaStore.EXTRA_OUTPUT.
                this.photoUri = Uri.fromFile(ImageUtils.createFileIfMissing(this.photoPath));
                Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                intent2.putExtra("output", this.photoUri);
                this.startActivityForResult(intent2, this.REQUEST_CAMERA);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled captures and picks are ignored.
        if (-1 == resultCode && requestCode == this.REQUEST_CAMERA) {
            if (this.photoType == 3) {
                DownloadUtils.cropImage(this, this.photoUri, true);
            } else {
                // Here the source and the destination are the same file, so the capture is
                // replaced by its scaled copy. A null photoPath afterwards signals a read failure,
                // and in that case no result is returned.
                this.processPhoto(this.photoPath);
                if (this.photoPath != null) {
                    this.returnResult();
                }
            }
        } else if (-1 == resultCode && requestCode == this.REQUEST_GALLERY && data != null) {
            try {
                Uri uri = data.getData();
                String[] proj = new String[]{"_data"};
                // The picked content Uri is resolved to a file path through the "_data" column. If
                // the cursor is null or empty, the following calls throw and are caught below,
                // leaving the screen open.
                Cursor cursor = this.getContentResolver().query(uri, proj, (String) null, (String[]) null, (String) null);
                cursor.moveToFirst();
                this.photoPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                cursor.close();
                if (this.photoType == 3) {
                    this.photoUri = data.getData();
                    DownloadUtils.cropImage(this, this.photoUri, false);
                } else {
                    // The scaled copy goes to a new file, and photoPath switches to it only after
                    // processPhoto reports success.
                    String newPath = this.buildPhotoPath();
                    this.processPhoto(newPath);
                    if (this.photoPath != null) {
                        this.photoPath = newPath;
                        this.returnResult();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (-1 == resultCode && requestCode == 22) {
            // result of the crop started above, carrying the cropped bitmap
            try {
                Bundle extras = data.getExtras();
                Bitmap photo = null;
                if (extras != null) {
                    photo = (Bitmap) extras.getParcelable("data");
                }

                if (photo != null) {
                    this.photoPath = this.buildPhotoPath();
                    this.saveBitmap(photo, this.photoPath);
                }

                // The result is returned even when the crop carried no bitmap; photoPath then
                // still holds the value set before the crop.
                this.returnResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads photoPath and writes the scaled image to newPath. RGB_565 uses 2 bytes per pixel
     * instead of 4, halving decode memory. Only a missing source file clears photoPath; other
     * failures leave it unchanged.
     */
    private void processPhoto(final String newPath) {
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPreferredConfig = Bitmap.Config.RGB_565;
            FileInputStream in = new FileInputStream(this.photoPath);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, option);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bitmap = DownloadUtils.scaleBitmap(bitmap, this.targetSize);
            this.saveBitmap(bitmap, newPath);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            this.photoPath = null;
        }

    }

    private void returnResult() {
        Intent data = new Intent();
        data.putExtra("photo_path", this.photoPath);
        data.putExtra("photo_type", this.photoType);
        this.setResult(23, data);
        this.removeActivity(this);
    }

    private String buildPhotoPath() {
        String path;
        // Example: type 1 gives headerDir + "identity.jpg" with targetSize 400, type 3 gives
        // "header.jpg" with 100, and type 2 gives cacheDir + current millis + ".jpg" with 400.
        this.targetSize = this.MAX_SIZE;
        switch (photoType) {
            case 1:
                path = Config.headerDir + "identity.jpg";
                break;
            case 3:
                path = Config.headerDir + "header.jpg";
                this.targetSize = this.QUALITY;
                break;
            default:
                path = Config.cacheDir + System.currentTimeMillis() + ".jpg";
        }
        // Both directories are ensured on every call, whichever one the chosen path uses.
        ImageUtils.ensureDirectory(Config.headerDir);
        ImageUtils.ensureDirectory(Config.cacheDir);
        return path;
    }

    private void saveBitmap(Bitmap bitmap, String newPath) {
        FileOutputStream fos = null;
        try {
            // An existing file is deleted before it is reopened, so the new JPEG replaces it
            // entirely.
            if (ImageUtils.fileExists(newPath)) {
                (new File(newPath)).delete();
                fos = new FileOutputStream(ImageUtils.createFileIfMissing(newPath));
            } else {
                fos = new FileOutputStream(ImageUtils.createFileIfMissing(newPath));
            }

            // The JPEG is always written at quality 100; any size reduction comes from the earlier
            // scaling.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }
}
