/*
 * Draws the current drawable as a circle by filling a circle with a BitmapShader instead of
 * drawing the bitmap itself. The shader and its bitmap are cached together with the drawable and
 * content size they were built for. onDraw rebuilds them through updateShader only when one of
 * these changes. toBitmap supplies the bitmap, reusing a BitmapDrawable's own bitmap or rendering
 * any other drawable into a new one.
 */
package com.brarenor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按中心裁剪（centerCrop）后画在以控件短边为直径的圆内
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    /** 着色器对应的图片与尺寸，图片或控件尺寸变化时重建 */
    private Drawable shaderDrawable;
    private Bitmap shaderBitmap;
    private int shaderWidth, shaderHeight;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // The content size excludes padding, so an unmeasured view, or one filled entirely by
        // padding, draws nothing.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // The drawable is compared by identity, so a new drawable object showing the same image
        // still rebuilds the shader.
        if (drawable != shaderDrawable || width != shaderWidth || height != shaderHeight) {
            updateShader(drawable, width, height);
        }
        if (shaderBitmap == null) {
            return;
        }
        // The radius is half the shorter side, so a 200x100 content area gets a 50px circle
        // centred in it.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, bitmapPaint);
    }

    private void updateShader(Drawable drawable, int width, int height) {
        shaderDrawable = drawable;
        shaderWidth = width;
        shaderHeight = height;
        shaderBitmap = toBitmap(drawable, width, height);
        if (shaderBitmap == null) {
            bitmapPaint.setShader(null);
            return;
        }
        BitmapShader shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // centerCrop：按较大的缩放比铺满控件，超出部分居中裁掉
        float scale = Math.max((float) width / shaderBitmap.getWidth(), (float) height / shaderBitmap.getHeight());
        // Centres the scaled image. For example, a 100x50 bitmap in a 200x200 area scales by 4 to
        // 400x200, giving dx -100 and dy 0.
        float dx = (width - shaderBitmap.getWidth() * scale) / 2f;
        float dy = (height - shaderBitmap.getHeight() * scale) / 2f;
        shaderMatrix.setScale(scale, scale);
        // Padding is added because the circle is drawn in view coordinates, not content
        // coordinates.
        shaderMatrix.postTranslate(dx + getPaddingLeft(), dy + getPaddingTop());
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
    }

    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        // The drawable's own bitmap is reused at its own size, and the scale in updateShader fits
        // it to the view.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 颜色等没有固有尺寸的图片按控件尺寸绘制
        int w = drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 ? width : drawable.getIntrinsicWidth();
        int h = drawable instanceof ColorDrawable || drawable.getIntrinsicHeight() <= 0 ? height : drawable.getIntrinsicHeight();
        // ARGB_8888 keeps any transparency the drawable has.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
