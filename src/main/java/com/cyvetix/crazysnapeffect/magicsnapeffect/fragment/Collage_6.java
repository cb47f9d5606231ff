package com.cyvetix.crazysnapeffect.magicsnapeffect.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvetix.crazysnapeffect.magicsnapeffect.R;
import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.MainActivity3;
import com.cyvetix.crazysnapeffect.magicsnapeffect.mirror.MaskScrollImageViewTouch;

import unnamed.ImageViewUtils;

public class Collage_6 extends Fragment {


    /**
     * bindViews finds all ten views through this, so it has to be inflated first.
     */
    public View rootView;
    public ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10;

    /**
     * Pointer angle in degrees, updated whenever onTouch gets past its switch.
     */
    public float rotation;
    /**
     * Last squared spacing between two fingers, the divisor of the next pinch step. The initial
     * 5.0f is replaced before touchMode can reach 3, so it never divides.
     */
    public float scale = 5.0f;
    public PointF midPoint;
    public PointF lastTouchPoint;
    /**
     * 0 idle, 1 single-finger drag, 2 a finger just lifted, 3 two-finger pinch.
     */
    public int touchMode = 0;

    public MaskScrollImageViewTouch mainView;
    public Bitmap sourceBitmap, currentBitmap;

    /**
     * Optional, and left null unless a caller sets it; every use checks for null first.
     */
    public StateListener listener;

    /**
     * Told true on every touch event and every mainView scroll; nothing shown ever sends false.
     */
    public interface StateListener {
        public void onStateChanged(boolean state);
    }

    /**
     * The two points are created once here and then overwritten in place by onTouch and
     * setMidPoint.
     */
    public Collage_6() {
        lastTouchPoint = new PointF();
        midPoint = new PointF();
    }

    public final void bindViews() {
        imageView1 = rootView.findViewById(R.id.iv_Image1);
        imageView2 = rootView.findViewById(R.id.iv_Image2);
        imageView3 = rootView.findViewById(R.id.iv_Image3);
        imageView4 = rootView.findViewById(R.id.iv_Image4);
        imageView5 = rootView.findViewById(R.id.iv_Image5);
        imageView6 = rootView.findViewById(R.id.iv_Image6);
        imageView7 = rootView.findViewById(R.id.iv_Image7);
        imageView8 = rootView.findViewById(R.id.iv_Image8);
        imageView9 = rootView.findViewById(R.id.iv_Image9);
        imageView10 = rootView.findViewById(R.id.iv_Image10);

        // Only imageView5 is passed to ImageViewUtils.setup, after the lookups and before mainView
        // is bound.
        ImageViewUtils.setup(imageView5);

        mainView = rootView.findViewById(R.id.mainTouchView);
        mainView.setImageBitmap(MainActivity3.selectedBitmap);

        mainView.onScrollChangeListener = new MaskScrollImageViewTouch.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int dx) {
                if (listener != null) listener.onStateChanged(true);
            }
        };

        // Links mainView's output to the collage: every bitmap it reports goes through
        // setCollageBitmap into the ten views.
        mainView.onBitmapChangeListener = new MaskScrollImageViewTouch.OnBitmapChangeListener() {
            @Override
            public void onBitmapChanged(Bitmap bitmap) {
                setCollageBitmap(bitmap);
            }
        };
    }

    // Squared distance between the first two pointers
    public final float getSpacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        // With no square root, a spacing ratio is the squared distance ratio: 50 px to 100 px
        // apart gives 2500 to 10000, so scaleBy receives 4.
        return (x * x) + (y * y);
    }

    public final float getRotation(MotionEvent motionEvent) {
        // Returns the angle of the pointer-1-to-pointer-0 vector in degrees, within -180 to 180 as
        // Math.atan2 yields.
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }

    public final void showSourceBitmap() {
        // Only the first of the ten views shows the source; the rest update on the first
        // setCollageBitmap call.
        imageView1.setImageBitmap(sourceBitmap);
    }

    /**
     * The fragment owns each bitmap passed in. The one being replaced is recycled unless it is the
     * same object, and nothing is recycled on the first call because currentBitmap starts null.
     * Null recycles nothing and clears currentBitmap but leaves all ten views unchanged.
     */
    public void setCollageBitmap(Bitmap bitmap) {
        // Skipping recycle for the same object keeps the bitmap being assigned below from being
        // freed.
        if (currentBitmap != bitmap && bitmap != null) {
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                currentBitmap.recycle();
            }
        }
        currentBitmap = null;

        if (bitmap != null){
            currentBitmap = bitmap;
            imageView1.setImageBitmap(currentBitmap);
            imageView2.setImageBitmap(currentBitmap);
            imageView3.setImageBitmap(currentBitmap);
            imageView4.setImageBitmap(currentBitmap);
            imageView5.setImageBitmap(currentBitmap);
            imageView6.setImageBitmap(currentBitmap);
            imageView7.setImageBitmap(currentBitmap);
            imageView8.setImageBitmap(currentBitmap);
            imageView9.setImageBitmap(currentBitmap);
            imageView10.setImageBitmap(currentBitmap);
        }
    }

    /**
     * Set on imageView1 alone. Each event that is not returned early reaches the code after the
     * switch, which reads pointer index 1. With a single finger that read throws, so the catch
     * leaves touchMode as the switch set it. Only events carrying a second pointer,
     * ACTION_POINTER_DOWN among them, set the pinch baseline and mode 3.
     */
    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Comes first so that every event, including ones that later throw, reports a state
            // change.
            if (listener != null) listener.onStateChanged(true);

            try {
                // ACTION_MASK drops the pointer index, so a secondary finger lifting always
                // matches ACTION_POINTER_UP.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        touchMode = 1;
                        lastTouchPoint.set(motionEvent.getX(), motionEvent.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1) {
                            if (view == imageView1) {
                                // Incremental move: last point (10,10) and now (14,22) give
                                // moveBy(4, 12).
                                mainView.moveBy(motionEvent.getX() - lastTouchPoint.x, motionEvent.getY() - lastTouchPoint.y);
                            }
                            lastTouchPoint.set(motionEvent.getX(), motionEvent.getY());
                        }
                        // On the first move after a finger lifts, lastTouchPoint is re-anchored to
                        // the remaining finger without moving mainView. This avoids a jump from
                        // the lifted finger's old position.
                        if (touchMode == 2) {
                            touchMode = 1;
                            lastTouchPoint.set(motionEvent.getX(), motionEvent.getY());
                        }
                        if (touchMode == 3) {
                            float newScale = getSpacing(motionEvent);
                            // scale holds the factor new spacing / old spacing just long enough
                            // for scaleBy, then becomes the new baseline spacing.
                            scale = newScale / scale;

                            if (motionEvent.getPointerCount() > 1) {
                                mainView.scaleBy(scale);
                            }else touchMode=1;
                            scale = newScale;
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Returns before the after-switch code so this event cannot set touchMode
                        // back to 3.
                        touchMode = 2;
                        return true;
                }
                // Covers ACTION_DOWN, ACTION_MOVE and every action without a case; the baseline is
                // written before touchMode turns 3.
                scale = getSpacing(motionEvent);
                rotation = getRotation(motionEvent);

                touchMode = 3;
                setMidPoint(midPoint, motionEvent);
            } catch (Exception er) {
                // The event is still consumed after the message is printed.
                System.out.println("error:" + er.getMessage());
            }
            // True consumes ACTION_DOWN, which keeps the gesture's later events coming here.
            return true;
        }
    }

    public final void setMidPoint(PointF pointF, MotionEvent motionEvent) {
        // Stores the midpoint of pointers 0 and 1 in the caller's PointF rather than returning a
        // new object.
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    public final void setupTouchListener() {
        imageView1.setOnTouchListener(new TouchListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot false: the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.collage_6, container, false);

        bindViews();
        sourceBitmap = MainActivity3.selectedBitmap;
        showSourceBitmap();
        setupTouchListener();
        return rootView;
    }

}
