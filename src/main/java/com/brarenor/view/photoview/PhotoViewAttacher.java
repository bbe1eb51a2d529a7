/*
 * Adds pinch zoom, dragging, double-tap zoom cycling and tap callbacks to an ImageView drawn
 * through an image matrix. baseMatrix fits the drawable according to scaleType, suppMatrix
 * accumulates the user's zoom and pan, and their product becomes drawMatrix. Every gesture edits
 * suppMatrix and then calls applyMatrix, which corrects the translation before pushing drawMatrix
 * to the view. update must run after the drawable or view size changes, because baseMatrix is
 * computed from the current sizes. Touches arrive through onTouch, which feeds both detectors and
 * keeps the parent from intercepting unless a drag reaches the image's side edge.
 */
package com.brarenor.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、拖动、双击放大/还原和单击回调。
 * 图片先按显示方式（scaleType）放进控件得到基础矩阵，用户的缩放与拖动叠加在其上；
 * ImageView 自身始终以 MATRIX 方式绘制。
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * 单击回调。坐标为点在图片上的相对位置（0~1）；点在图片之外时回调 onOutsidePhotoTap
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    /**
     * Limits on the user zoom on top of the base fit, where 1 means exactly as placed by
     * scaleType.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch buffer reused by getScale.
     */
    private final float[] matrixValues = new float[9];

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    /**
     * Never holds MATRIX; setScaleType rejects it.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // This replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        // Non-finite factors are dropped so they cannot corrupt suppMatrix.
                        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                            return false;
                        }
                        float scale = getScale();
                        // 缩放限制在 MIN_SCALE ~ MAX_SCALE
                        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                        // Scale 2.8 with factor 1.2 targets 3.36, which is clamped to 3, so
                        // applied = 3 / 2.8 ≈ 1.071 and the zoom lands exactly on MAX_SCALE;
                        // scaling about the focus keeps the point between the fingers still.
                        float applied = target / scale;
                        suppMatrix.postScale(applied, applied, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });

        gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Returning true on down lets GestureDetector go on to report scrolls,
                        // double taps and confirmed single taps.
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // While pinching, finger movement must not also pan the image.
                        if (scaleDetector.isInProgress()) {
                            return false;
                        }
                        // The scroll distance is previous position minus current, so it is negated
                        // to move the image with the finger.
                        suppMatrix.postTranslate(-distanceX, -distanceY);
                        applyMatrix();
                        // 图片已拖到左右边缘时，把横向拖动交还给外层（如 ViewPager）翻页
                        RectF rect = getDisplayRect();
                        // After applyMatrix, a left edge at or right of 0 (within half a pixel)
                        // means the image's left side is showing, and a negative distanceX means
                        // the finger is moving right; the parent is released only for such mainly
                        // horizontal drags.
                        boolean atLeft = rect != null && rect.left >= -0.5f && distanceX < 0;
                        boolean atRight = rect != null && rect.right <= imageView.getWidth() + 0.5f && distanceX > 0;
                        if ((atLeft || atRight) && Math.abs(distanceX) > Math.abs(distanceY)) {
                            disallowParentIntercept(false);
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        float scale = getScale();
                        // Zoom cycles 1 → 2 → 3 → 1; the 0.01 tolerance keeps a scale of 1.999
                        // from counting as below MID_SCALE again.
                        float target = scale < MID_SCALE - 0.01f ? MID_SCALE
                                : (scale < MAX_SCALE - 0.01f ? MAX_SCALE : MIN_SCALE);
                        suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                        applyMatrix();
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // With no listener the tap is left unhandled.
                        if (photoTapListener == null) {
                            return false;
                        }
                        RectF rect = getDisplayRect();
                        if (rect != null && rect.contains(e.getX(), e.getY())) {
                            // Coordinates are relative to the drawn image, e.g. rect left 100 and
                            // width 400 with a tap at x 300 gives 0.5.
                            photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                                    (e.getX() - rect.left) / rect.width(),
                                    (e.getY() - rect.top) / rect.height());
                        } else {
                            photoTapListener.onOutsidePhotoTap();
                        }
                        return true;
                    }
                });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * 图片在控件中的显示方式（不支持 MATRIX）
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // null, MATRIX and the current type are ignored; a real change re-fits through update and
        // discards the user's zoom.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            update();
        }
    }

    /**
     * 图片或控件尺寸变化后调用：按显示方式重新摆放图片，并清除用户的缩放与拖动
     */
    public void update() {
        // suppMatrix is cleared first so that applyMatrix corrects the new fit rather than the old
        // zoom.
        suppMatrix.reset();
        updateBaseMatrix();
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a drawable the touch is left unconsumed.
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The gesture is claimed from the parent at touch down, and onScroll gives it back
            // only at an image edge.
            disallowParentIntercept(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // When the gesture ends, a user scale below MIN_SCALE is undone by update, which also
        // clears any pan.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // 缩得比原图还小时弹回
            if (getScale() < MIN_SCALE) {
                update();
            }
        }
        return true;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * 用户叠加的缩放倍数
     */
    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // suppMatrix is only ever scaled uniformly and translated, so MSCALE_X is the accumulated
        // zoom, e.g. 3 after scaling by 2 and then 1.5.
        return matrixValues[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Before layout the width is 0 and baseMatrix stays identity; the later setFrame in
        // PhotoView calls update once sizes exist.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        // Example used below: a 1000x500 content area with a 2000x500 drawable gives widthScale
        // 0.5 and heightScale 1.
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        switch (scaleType) {
            case CENTER:
                // No scaling; an image larger than the view gets a negative offset and is cropped
                // evenly on both sides.
                baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
                break;
            case CENTER_CROP: {
                // The larger factor fills the view: the example scales by 1, and dx = (1000 -
                // 2000) / 2 = -500.
                float scale = Math.max(widthScale, heightScale);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                // Like FIT_CENTER, but never enlarges beyond the intrinsic size.
                float scale = Math.min(1f, Math.min(widthScale, heightScale));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            case FIT_XY:
                // Stretches unevenly; getScale still reads only the X zoom of suppMatrix, which is
                // separate from this.
                baseMatrix.postScale(widthScale, heightScale);
                break;
            default: {
                // FIT_START / FIT_CENTER / FIT_END：等比放入，按方式靠前、居中或靠后
                float scale = Math.min(widthScale, heightScale);
                // Leftover space after uniform fitting: the example scales by 0.5 to 1000x250,
                // leaving dx 0 and dy 250.
                float dx = viewWidth - drawableWidth * scale;
                float dy = viewHeight - drawableHeight * scale;
                // START gives offset 0, END the full leftover, and anything else half of it, e.g.
                // dy 125 for FIT_CENTER.
                float factor = scaleType == ImageView.ScaleType.FIT_START ? 0f
                        : (scaleType == ImageView.ScaleType.FIT_END ? 1f : 0.5f);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate(dx * factor, dy * factor);
                break;
            }
        }
    }

    /**
     * 约束拖动范围后把矩阵交给 ImageView：图片比控件小的方向居中，比控件大的方向不露出空白
     */
    private void applyMatrix() {
        // The rect reflects base and supp before this call's correction.
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            float dx = 0, dy = 0;
            // A side narrower than the content area is centred; a wider side is shifted so no gap
            // shows, e.g. width 1500 with left 200 gets dx -200.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction is folded into suppMatrix so it persists into the next gesture.
            suppMatrix.postTranslate(dx, dy);
        }
        // The concat order makes suppMatrix act after baseMatrix in view coordinates, which is
        // where gesture focus points are measured.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * 当前图片在控件中所占的矩形；没有图片时为 null
     */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        // displayRect is a shared field overwritten on every call, so callers use the result
        // immediately.
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }
}
