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

public class Collage_5 extends Fragment {

    public View rootView;
    public ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;

    /**
     * Degrees between the first two pointers, rewritten whenever onTouch reaches the code after
     * its switch.
     */
    public float rotation;
    /**
     * Baseline squared spacing for pinch ratios. The 5.0f start never acts as a divisor, since it
     * is overwritten just before touchMode is first set to 3.
     */
    public float scale = 5.0f;
    public PointF midPoint;
    public PointF lastTouchPoint;
    /**
     * 0 untouched, 1 drag, 2 a finger just lifted, 3 pinch.
     */
    public int touchMode = 0;

    public MaskScrollImageViewTouch mainView;
    public Bitmap sourceBitmap, currentBitmap;

    /**
     * Assigned from outside the fragment; every call site tests it for null.
     */
    public StateListener listener;

    /**
     * Called with true on each touch event and each scroll change of mainView.
     */
    public interface StateListener {
        public void onStateChanged(boolean state);
    }

    /**
     * Allocates the two points once so that onTouch can reuse them with set().
     */
    public Collage_5() {
        lastTouchPoint = new PointF();
        midPoint = new PointF();
    }

    /**
     * Expects rootView to be inflated already. The bitmap callback sends each bitmap mainView
     * produces to setCollageBitmap, and the scroll callback tells the state listener.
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
        // The result is squared, so comparing two spacings squares the finger-distance ratio: 200
        // px to 180 px gives 40000 to 32400, a factor of 0.81.
        return (x * x) + (y * y);
    }

    public final float getRotation(MotionEvent motionEvent) {
        // Angle in degrees from -180 to 180 of the vector from pointer 1 to pointer 0; throws like
        // getSpacing when only one pointer exists.
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }

    public final void showSourceBitmap() {
        // Puts the source into the first view only; the other views wait for setCollageBitmap.
        imageView1.setImageBitmap(sourceBitmap);
    }

    /**
     * A bitmap passed in belongs to this fragment from then on. The one it replaces is recycled
     * unless it is the same object, and a null argument recycles nothing and clears currentBitmap
     * without updating the views.
     */
    public void setCollageBitmap(Bitmap bitmap) {
        // Recycling is skipped when the same object is passed in, so the bitmap that is about to
        // be displayed stays usable.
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
     * Only imageView1 gets this listener. Code after the switch reads a second pointer; with one
     * finger down that read throws and the catch leaves touchMode as the switch set it. A
     * two-pointer event reaching that code, ACTION_POINTER_DOWN for instance, sets the pinch
     * baseline and mode 3.
     */
    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Notifies before any parsing, so even events that fail later still report a state
            // change.
            if (listener != null) listener.onStateChanged(true);

            try {
                // Masking removes the pointer-index bits, so a lift of any secondary finger is
                // seen as ACTION_POINTER_UP.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        touchMode = 1;
                        lastTouchPoint.set(motionEvent.getX(), motionEvent.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1) {
                            if (view == imageView1) {
                                // Offset since the previous event: from (20,30) to (26,25) calls
                                // moveBy(6, -5).
                                mainView.moveBy(motionEvent.getX() - lastTouchPoint.x, motionEvent.getY() - lastTouchPoint.y);
                            }
                            lastTouchPoint.set(motionEvent.getX(), motionEvent.getY());
                        }
                        // First move after a finger lifts: lastTouchPoint jumps to the remaining
                        // finger without moving mainView, so the next drag offset starts from
                        // there.
                        if (touchMode == 2) {
                            touchMode = 1;
                            lastTouchPoint.set(motionEvent.getX(), motionEvent.getY());
                        }
                        if (touchMode == 3) {
                            float newScale = getSpacing(motionEvent);
                            // scale briefly becomes the ratio of new to previous squared spacing,
                            // which scaleBy receives; it is then reset to the new spacing.
                            scale = newScale / scale;

                            if (motionEvent.getPointerCount() > 1) {
                                mainView.scaleBy(scale);
                            }else touchMode=1;
                            scale = newScale;
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:

                        // Early return so that the after-switch code cannot put touchMode back to
                        // 3 on the same event.
                        touchMode = 2;
                        return true;
                }
                // Runs for ACTION_DOWN, ACTION_MOVE and any action without a case, and records the
                // spacing baseline before pinch mode starts.
                scale = getSpacing(motionEvent);
                rotation = getRotation(motionEvent);

                touchMode = 3;
                setMidPoint(midPoint, motionEvent);
            } catch (Exception er) {
                System.out.println("error:" + er.getMessage());
            }
            // Consuming ACTION_DOWN keeps the later events of the gesture coming to this listener.
            return true;
        }
    }

    public final void setMidPoint(PointF pointF, MotionEvent motionEvent) {
        // Fills the supplied point with the mean position of pointers 0 and 1.
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    public final void setupTouchListener() {
        imageView1.setOnTouchListener(new TouchListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container; the returned view is added by the framework.
        rootView = inflater.inflate(R.layout.collage_5, container, false);

        bindViews();
        sourceBitmap = MainActivity3.selectedBitmap;
        showSourceBitmap();
        setupTouchListener();
        return rootView;
    }

}
