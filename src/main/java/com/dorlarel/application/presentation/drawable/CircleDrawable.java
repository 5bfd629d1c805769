/*
 * Fills an oval with a clamped BitmapShader, so the bitmap shows through only inside that shape,
 * and a circle when the bounds are square. The Paint holds the shader plus the alpha, color
 * filter, filtering and dither settings. draw reads only the oval rectangle, which onBoundsChange
 * keeps in step with the drawable's bounds.
 */
package com.dorlarel.application.presentation.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap clipped to an oval that fills the drawable's bounds.
 */
public class CircleDrawable extends Drawable {

    private final Bitmap bitmap;

    private final int width;
    private final int height;
    private final RectF bounds;
    private final Paint paint;


    public CircleDrawable(Bitmap bitmap) {

        this.bitmap = bitmap;

        this.bounds = new RectF();

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        // CLAMP repeats edge pixels outside the bitmap, and the shader is not scaled: a 100x100
        // bitmap in 200x200 bounds fills the area past x=100 and y=100 with copies of its last
        // column and row.
        this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // The intrinsic size is read once here and stays fixed for this drawable.
        this.width = this.bitmap.getWidth();
        this.height = this.bitmap.getHeight();
    }


    @Override
    public void draw(Canvas canvas) {
        // The canvas is neither scaled nor translated, so bitmap pixel (0,0) lands at the canvas
        // origin, not at the left-top corner of the bounds.
        canvas.drawOval(this.bounds, this.paint);
    }


    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Copies into the existing RectF instead of allocating; until the first bounds change it
        // stays at zero size, so nothing is drawn.
        this.bounds.set(bounds);
    }


    @Override
    public void setAlpha(int alpha) {
        // Skips the redraw when alpha is unchanged.
        if (this.paint.getAlpha() != alpha) {
            this.paint.setAlpha(alpha);
            this.invalidateSelf();
        }
    }


    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }


    @Override
    public int getOpacity() {
        // Reported as TRANSLUCENT because the area outside the oval is transparent.
        return PixelFormat.TRANSLUCENT;
    }


    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }


    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }


    @Override
    public void setFilterBitmap(boolean filterBitmap) {
        // Filtering smooths how the shader samples the bitmap; invalidating redraws with the new
        // setting.
        this.paint.setFilterBitmap(filterBitmap);
        this.invalidateSelf();
    }


    @Override
    public void setDither(boolean dither) {
        this.paint.setDither(dither);
        this.invalidateSelf();
    }

}
