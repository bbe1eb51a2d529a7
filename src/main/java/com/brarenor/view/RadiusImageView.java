/*
 * Draws the image with rounded corners. The picture is painted into an offscreen bitmap, and then
 * each corner's outer region is erased with a DST_OUT paint. initAttributes reads the radii from
 * XML, or uses a 10dp default for views built in code. In onDraw, circle mode beats the shared
 * radius, which beats the four per-corner values, and a corner left at 0 is not cut.
 */
package com.brarenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brarenor.R;

public class RadiusImageView extends ImageView {
    private boolean circle;// 是否显示为圆形，如果为圆形则设置的角度无效
    private float radius;  // 4个角的默认圆角的角度
    private float topLeftRadius;// 左上角圆角角度
    private float topRightRadius;// 右上角圆角角度
    private float bottomLeftRadius;// 左下角圆角角度
    private float bottomRightRadius;// 右下角圆角角度
    private Paint clipPaint;// 裁剪圆角的画笔
    private Paint bitmapPaint;// 图片画笔
    
    public RadiusImageView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }
    
    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }
    
    public RadiusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }
    
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {       
        radius = 10.0f;
        // Built in code, the default is 10dp in pixels, e.g. 20 at density 2. With attributes, the
        // XML radius replaces it, and that radius defaults to 0.
        if (attrs == null) {  
            //未设置属性时，4个角使用默认圆角
            radius = radius * context.getResources().getDisplayMetrics().density;  
        }else{  
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusImageView,  
                    defStyle, 0);  
            // Indices follow the order of R.styleable.RadiusImageView. Index 2 is
            // top-right and 3 is top-left, so reordering that array changes which corner gets
            // which value.
            circle = typedArray.getBoolean(0, false);  
            radius = typedArray.getDimension(1, 0);  
            topRightRadius = typedArray.getDimension(2, 0);  
            topLeftRadius = typedArray.getDimension(3, 0);  
            bottomRightRadius = typedArray.getDimension(4, 0);  
            bottomLeftRadius = typedArray.getDimension(5, 0);  
            typedArray.recycle();  
        }  
        clipPaint = new Paint();  
        clipPaint.setColor(Color.WHITE);  
        clipPaint.setAntiAlias(true);  
        // DST_OUT clears the bitmap wherever the path is filled, using only the paint's alpha, so
        // the white colour never shows.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT)); 
        
        bitmapPaint = new Paint();  
        bitmapPaint.setXfermode(null);  
    }
    
    /** 
     * 画左上角 
     */  
    private void drawTopLeftCorner(Canvas canvas) {  
        Path path = new Path();  
        // The region between the square corner and the arc. With radius 20 the path runs (0, 20)
        // to (0, 0) to (20, 0), then arcs from the top of the circle inside 0..40 round to its
        // left side and closes.
        path.moveTo(0, topLeftRadius);  
        path.lineTo(0, 0);  
        path.lineTo(topLeftRadius, 0);  
  
        path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2),-90, -90);  
        path.close();  
        canvas.drawPath(path, clipPaint);  
    }
    
    /** 
     * 画右上角 
     */  
    private void drawTopRightCorner(Canvas canvas) {  
        Path path = new Path();  
        path.moveTo(getWidth() - topRightRadius, 0);  
        path.lineTo(getWidth(), 0);  
        path.lineTo(getWidth(), topRightRadius);  
  
        // The arc starts at the circle's right point (width, r) and sweeps back to its top point
        // (width - r, 0).
        path.arcTo(new RectF(getWidth() - topRightRadius * 2, 0, getWidth(),topRightRadius * 2), 0, -90);  
        path.close();  
        canvas.drawPath(path, clipPaint);  
    }
    
    /** 
     * 画右下角 
     */  
    private void drawBottomRightCorner(Canvas canvas) {  
        Path path = new Path();  
        path.moveTo(getWidth() - bottomRightRadius, getHeight());  
        path.lineTo(getWidth(), getHeight());  
        path.lineTo(getWidth(), getHeight() - bottomRightRadius);  
  
        // The arc runs clockwise from the right point (width, height - r) to the bottom point
        // (width - r, height).
        path.arcTo(new RectF(getWidth() - bottomRightRadius * 2, getHeight() - bottomRightRadius * 2, getWidth(), getHeight()), 0, 90);  
        path.close();  
        canvas.drawPath(path, clipPaint);  
    }
    
    /** 
     * 画左下角 
     */  
    private void drawBottomLeftCorner(Canvas canvas) {  
        Path path = new Path();  
        path.moveTo(0, getHeight() - bottomLeftRadius);  
        path.lineTo(0, getHeight());  
        path.lineTo(bottomLeftRadius, getHeight());  
  
        // The arc runs clockwise from the bottom point (r, height) to the left point (0, height -
        // r).
        path.arcTo(new RectF(0, getHeight() - bottomLeftRadius * 2, 0 + bottomLeftRadius * 2, getHeight()), 90, 90);  
        path.close();  
        canvas.drawPath(path, clipPaint);  
    }
    
    @Override  
    protected void onDraw(Canvas canvas) {  
        // A fresh bitmap is made on every draw, so the DST_OUT paths erase only the image's own
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);  
        Canvas canvas2 = new Canvas(bitmap);  
        super.onDraw(canvas2);  
  
        if (circle) {  
            // The radius is half the shorter side. A 100x100 view gives 50 and a full circle;
            // 200x100 also gives 50 and rounds each short end into a half circle.
            int min = Math.min(getWidth(), getHeight()) / 2;  
            topRightRadius = min;  
            topLeftRadius = min;  
            bottomRightRadius = min;  
            bottomLeftRadius = min;  
        } else if (radius != 0) {  
            topRightRadius = radius;  
            topLeftRadius = radius;  
            bottomRightRadius = radius;  
            bottomLeftRadius = radius;  
        }  
        if (0 != topRightRadius) {  
            drawTopRightCorner(canvas2);  
        }  
        if (0 != topLeftRadius) {  
            drawTopLeftCorner(canvas2);  
        }  
        if (0 != bottomRightRadius) {  
            drawBottomRightCorner(canvas2);  
        }  
        if (0 != bottomLeftRadius) {  
            drawBottomLeftCorner(canvas2);  
        }  
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);  
        bitmap.recycle();  
    }
    
	@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // Uses the sizes the parent offers as they are, whatever the spec mode and the drawable's
        // size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),  
                MeasureSpec.getSize(heightMeasureSpec));  
    }  
}
