/*
 * Shows a collage in which a MaskScrollImageViewTouch holds MainActivity3.selectedBitmap and six
 * ImageViews display what it produces. onCreateView inflates the layout and runs bindViews, which
 * finds the views and hooks mainView's two callbacks. Only then does it show the source bitmap and
 * attach the touch listener, because both need the bound views. One-finger drags and two-finger
 * pinches on imageView1 become moveBy and scaleBy calls on mainView. When mainView reports a new
 * bitmap, setCollageBitmap puts it into all six views and recycles the one it replaces.
 */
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

public class Collage_4 extends Fragment {

    /**
     * Inflated layout that every findViewById in bindViews goes through, so it must be assigned
     * before bindViews runs.
     */
    public View rootView;
    public ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;

    /**
     * Angle in degrees between the first two pointers, refreshed each time an event reaches the
     * code after the switch in onTouch.
     */
    public float rotation;
    /**
     * Squared pointer spacing at the last handled event, used as the divisor for the next pinch
     * ratio. The starting 5.0f is never divided by, because onTouch assigns this field just before
     * it first sets touchMode to 3.
     */
    public float scale = 5.0f;
    public PointF midPoint;
    public PointF lastTouchPoint;
    /**
     * Gesture state: 0 before any touch, 1 dragging with one finger, 2 just after a finger lifted,
     * 3 pinching with two fingers.
     */
    public int touchMode = 0;

    public MaskScrollImageViewTouch mainView;
    public Bitmap sourceBitmap, currentBitmap;

    /**
     * Null unless a caller assigns it, and each use checks for null first.
     */
    public StateListener listener;

    /**
     * Receives true on every touch event and every scroll change of mainView; no shown code passes
     * false.
     */
    public interface StateListener {
        public void onStateChanged(boolean state);
    }

    /**
     * Both points are created once here and then updated in place with set() on each touch event.
     */
    public Collage_4() {
        lastTouchPoint = new PointF();
        midPoint = new PointF();
    }

    /**
     * Routes mainView's scroll callback to the state listener and its bitmap callback to
     * setCollageBitmap, so each bitmap mainView hands back reaches all six views.
     */
    public final void bindViews() {
        imageView1 = rootView.findViewById(R.id.iv_Image1);
        imageView2 = rootView.findViewById(R.id.iv_Image2);
        imageView3 = rootView.findViewById(R.id.iv_Image3);
        imageView4 = rootView.findViewById(R.id.iv_Image4);
        imageView5 = rootView.findViewById(R.id.iv_Image5);
        imageView6 = rootView.findViewById(R.id.iv_Image6);

        mainView = rootView.findViewById(R.id.mainTouchView);
        mainView.setImageBitmap(MainActivity3.selectedBitmap);

        mainView.onScrollChangeListener = new MaskScrollImageViewTouch.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int dx) {
                if (listener != null) listener.onStateChanged(true);
            }
        };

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
        // No square root is taken, so a ratio of two spacings is the square of the distance ratio:
        // fingers going from 100 to 110 px apart give 10000 then 12100, a factor of 1.21.
        return (x * x) + (y * y);
    }

    public final float getRotation(MotionEvent motionEvent) {
        // Direction of the line from the second pointer to the first, from -180 to 180 degrees as
        // Math.atan2 gives; like getSpacing it needs a second pointer.
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }

    public final void showSourceBitmap() {
        // Only the first view gets the source; the other five change only once setCollageBitmap
        // runs.
        imageView1.setImageBitmap(sourceBitmap);
    }

    /**
     * Takes ownership of the bitmap passed in. The previous one is recycled unless the same object
     * comes back, and the first call recycles nothing because currentBitmap starts null. On null,
     * nothing is recycled, currentBitmap is cleared and the views are left as they were.
     */
    public void setCollageBitmap(Bitmap bitmap) {
        // The same-object check keeps the bitmap that is about to be shown from being recycled.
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
        }
    }

    /**
     * Attached to imageView1 only. Events that are not returned early fall through to the code
     * after the switch, which reads pointer index 1. With one finger down that read throws, and
     * the catch keeps touchMode as the switch left it. So pinch mode is entered only by an event
     * with a second pointer, such as ACTION_POINTER_DOWN.
     */
    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Runs before the action is examined, so the listener is told about every event, even
            // one that throws below.
            if (listener != null) listener.onStateChanged(true);

            try {
                // ACTION_MASK strips the pointer index bits, so ACTION_POINTER_UP matches
                // whichever finger lifts.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        touchMode = 1;
                        lastTouchPoint.set(motionEvent.getX(), motionEvent.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1) {
                            if (view == imageView1) {
                                // Moves by the offset since the previous event; for example, last
                                // point (50,50) and now (58,47) gives moveBy(8, -3).
                                mainView.moveBy(motionEvent.getX() - lastTouchPoint.x, motionEvent.getY() - lastTouchPoint.y);
                            }
                            lastTouchPoint.set(motionEvent.getX(), motionEvent.getY());
                        }
                        // After a finger lifts, the first move only re-anchors lastTouchPoint at
                        // the remaining finger. The drag block above was already skipped for this
                        // event, so no jump from the old position is applied.
                        if (touchMode == 2) {
                            touchMode = 1;
                            lastTouchPoint.set(motionEvent.getX(), motionEvent.getY());
                        }
                        if (touchMode == 3) {
                            float newScale = getSpacing(motionEvent);
                            // For a moment scale holds new spacing divided by old spacing, the
                            // factor for scaleBy. It is then reset to the raw spacing as the next
                            // baseline.
                            scale = newScale / scale;

                            if (motionEvent.getPointerCount() > 1) {
                                mainView.scaleBy(scale);
                            }else touchMode=1;
                            scale = newScale;
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        touchMode = 2;
                        // Returning here keeps the code after the switch from switching straight
                        // back to pinch mode on this event.
                        return true;
                }
                // Reached by ACTION_DOWN, ACTION_MOVE and actions without a case; sets the pinch
                // baseline before touchMode becomes 3.
                scale = getSpacing(motionEvent);
                rotation = getRotation(motionEvent);

                touchMode = 3;
                setMidPoint(midPoint, motionEvent);
            } catch (Exception er) {
                System.out.println("error:" + er.getMessage());
            }
            // Returning true consumes ACTION_DOWN, so the rest of the gesture keeps coming to this
            // listener.
            return true;
        }
    }

    public final void setMidPoint(PointF pointF, MotionEvent motionEvent) {
        // Writes the average of the first two pointers into the point passed in instead of
        // allocating a new one.
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    public final void setupTouchListener() {
        imageView1.setOnTouchListener(new TouchListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container adds it.
        rootView = inflater.inflate(R.layout.collage_4, container, false);

        bindViews();

        sourceBitmap = MainActivity3.selectedBitmap;
        showSourceBitmap();
        setupTouchListener();
        return rootView;
    }

}
