/*
 * An ImageView that hands zooming, panning and taps to a PhotoViewAttacher created in its
 * constructor. Scale types other than MATRIX are forwarded to the attacher as the image's initial
 * placement, while MATRIX goes to the ImageView itself. A new image or a changed frame calls
 * attacher.update, which re-fits the image and discards the user's zoom.
 */
package com.brarenor.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片控件，手势由 {@link PhotoViewAttacher} 处理。
 * setScaleType 设定的是图片初始的摆放方式，控件本身始终按矩阵绘制。
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;
    /** 构造期间（attacher 建立前）设置的摆放方式 */
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
        // A setScaleType call made while attacher was still null, for example during the
        // superclass constructor, was parked in pendingScaleType and is applied now.
        if (pendingScaleType != null) {
            attacher.setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The attacher's constructor sets MATRIX through this branch, which is what makes the
        // ImageView draw through the attacher's matrix.
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        } else if (attacher != null) {
            attacher.setScaleType(scaleType);
        } else {
            pendingScaleType = scaleType;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor may set a drawable before attacher exists, hence the null
        // check.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Only a real size or position change re-fits the image, since update also resets the
        // user's zoom and pan.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && attacher != null) {
            attacher.update();
        }
        return changed;
    }
}
