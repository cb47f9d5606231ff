package com.cyvetix.crazysnapeffect.magicsnapeffect.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the photo through a matrix that drags pan and pinches zoom, either from its own touches
 * or through moveBy and scaleBy. After each change, once laid out, it draws what it shows into a
 * new bitmap of its own size and hands that to onBitmapChangeListener, which then owns it.
 */
public class MaskScrollImageViewTouch extends ImageView {

    public interface OnScrollChangeListener {
        void onScrollChanged(int dx);
    }

    public interface OnBitmapChangeListener {
        void onBitmapChanged(Bitmap bitmap);
    }

    public OnScrollChangeListener onScrollChangeListener;
    public OnBitmapChangeListener onBitmapChangeListener;

    private final Matrix photoMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap photo;
    private float lastX, lastY, lastSpacing;

    public MaskScrollImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Null shows nothing and reports nothing until a photo is set.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        photo = bitmap;
        super.setImageBitmap(bitmap);
        fitPhoto();
    }

    public void moveBy(float dx, float dy) {
        if (photo == null) {
            return;
        }
        photoMatrix.postTranslate(dx, dy);
        update();
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(Math.round(dx));
        }
    }

    /**
     * Zooms about the centre of the view.
     */
    public void scaleBy(float factor) {
        if (photo == null) {
            return;
        }
        photoMatrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPhoto();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpacing = spacing(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down continues the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float spacing = spacing(event);
                    if (lastSpacing > 0) {
                        scaleBy(spacing / lastSpacing);
                    }
                    lastSpacing = spacing;
                } else {
                    moveBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Scales the photo to cover the view and centres it.
     */
    private void fitPhoto() {
        if (photo == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.max((float) getWidth() / photo.getWidth(), (float) getHeight() / photo.getHeight());
        photoMatrix.setScale(scale, scale);
        photoMatrix.postTranslate((getWidth() - photo.getWidth() * scale) / 2f, (getHeight() - photo.getHeight() * scale) / 2f);
        update();
    }

    private void update() {
        setImageMatrix(photoMatrix);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap rendered = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(rendered).drawBitmap(photo, photoMatrix, paint);
        if (onBitmapChangeListener != null) {
            onBitmapChangeListener.onBitmapChanged(rendered);
        }
    }
}
