/*
 * Fragment that shows MainActivity3.selectedBitmap in a touch view and mirrors each bitmap that
 * view reports into six ImageViews, while gestures on the first ImageView drive the touch view.
 * onCreateView inflates collage_10, and initViews binds the views and registers the scroll and
 * bitmap callbacks. showBitmap then fills image1, and attachTouchListener installs
 * MultiTouchListener on it. The listener keeps its gesture state in the fields mode, pt_start and
 * scale across events: one finger moves the touch view, and two fingers scale it by the change in
 * squared spacing. Every touch and scroll sends true to the optional OnToggleListener.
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

public class Collage_10 extends Fragment {
    public float angle;
    public Bitmap bitmap;
    /**
     * Owned by setBitmap, which recycles it when a different bitmap replaces it; bitmap keeps the
     * originally selected one.
     */
    public Bitmap currentBitmap;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public ImageView image4;
    public ImageView image5;
    public ImageView image6;
    public OnToggleListener listener;
    public MaskScrollImageViewTouch mainView;
    // 1 = dragging, 2 = a pointer was lifted during a pinch, 3 = pinching
    public int mode = 0;
    /**
     * Receives the midpoint of the two fingers at each pinch start.
     */
    public PointF pt_end = new PointF();
    public PointF pt_start = new PointF();
    /**
     * Holds the previous squared finger spacing during a pinch. ACTION_POINTER_DOWN overwrites it
     * before any pinch move reads it.
     */
    public float scale = 5.0f;



    public interface OnToggleListener {
        void onToggle(boolean isToggle);
    }




    public final void attachTouchListener() {
        // Only image1 gets gestures; the other five views only display.
        this.image1.setOnTouchListener(new MultiTouchListener());
    }

    public class MultiTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (Collage_10.this.listener != null) {
                Collage_10.this.listener.onToggle(true);
            }
            try {
                // ACTION_MASK strips the pointer index bits, so second-finger events match
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        Collage_10.this.mode = 1;
                        Collage_10.this.pt_start.set(motionEvent.getX(), motionEvent.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Collage_10.this.mode == 1) {
                            if (view == Collage_10.this.image1) {
                                // Moves by the step since the previous event, because pt_start is
                                // reset right after. For example, going from (100,100) to (104,97)
                                // moves the view by (4,-3).
                                Collage_10.this.mainView.moveBy(motionEvent.getX() - Collage_10.this.pt_start.x, motionEvent.getY() - Collage_10.this.pt_start.y);
                            }
                            Collage_10.this.pt_start.set(motionEvent.getX(), motionEvent.getY());
                        }
                        // Re-anchoring here keeps the remaining finger's first move after a pinch
                        // from jumping by its distance to a stale start point.
                        if (Collage_10.this.mode == 2) {
                            Collage_10.this.mode = 1;
                            Collage_10.this.pt_start.set(motionEvent.getX(), motionEvent.getY());
                        }
                        if (Collage_10.this.mode == 3) {
                            float spacing = Collage_10.this.spacing(motionEvent);
                            // The ratio of the new squared spacing to the previous one. For
                            // example, fingers 100 px apart give 10000 and then 110 px apart give
                            // 12100, so scaleBy gets 1.21, and scale becomes 12100 for the next
                            // step.
                            Collage_10.this.scale = spacing / Collage_10.this.scale;
                            if (motionEvent.getPointerCount() > 1) {
                                Collage_10.this.mainView.scaleBy(Collage_10.this.scale);
                            } else {
                                // With fewer than two pointers the gesture falls back to dragging.
                                Collage_10.this.mode = 1;
                            }
                            Collage_10.this.scale = spacing;
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Seeding scale with the current spacing makes the first pinch move's
                        // factor start near 1.
                        Collage_10.this.scale = Collage_10.this.spacing(motionEvent);
                        Collage_10.this.angle = Collage_10.this.rotation(motionEvent);
                        Collage_10.this.mode = 3;
                        Collage_10.this.midPoint(Collage_10.this.pt_end, motionEvent);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        Collage_10.this.mode = 2;
                        break;
                }
            } catch (Exception e) {
                // Exceptions from an event are printed and swallowed, and the event is still
                // reported as handled.
                System.out.println("error:" + e.getMessage());
            }
            // Returning true keeps this view receiving the rest of the gesture.
            return true;
        }
    }


    public final void initViews() {
        this.image1 = this.rootView.findViewById(R.id.iv_Image1);
        this.image2 = this.rootView.findViewById(R.id.iv_Image2);
        this.image3 = this.rootView.findViewById(R.id.iv_Image3);
        this.image4 = this.rootView.findViewById(R.id.iv_Image4);
        this.image5 = this.rootView.findViewById(R.id.iv_Image5);
        this.image6 = this.rootView.findViewById(R.id.iv_Image6);
        this.mainView = this.rootView.findViewById(R.id.mainTouchView);
        this.mainView.setImageBitmap(MainActivity3.selectedBitmap);
        this.mainView.onScrollChangeListener = new MaskScrollImageViewTouch.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int dx) {
                if (Collage_10.this.listener != null) {
                    Collage_10.this.listener.onToggle(true);
                }
            }
        };
        this.mainView.onBitmapChangeListener = new MaskScrollImageViewTouch.OnBitmapChangeListener() {
            @Override
            public void onBitmapChanged(Bitmap bitmap) {
                Collage_10.this.setBitmap(bitmap);
            }
        };
    }

    public final void midPoint(PointF pointF, MotionEvent motionEvent) {
        // Reads pointers 0 and 1, as rotation and spacing also do, so it needs two fingers down.
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    public final float rotation(MotionEvent motionEvent) {
        // Gives the angle in degrees of the line from the second finger to the first, in the range
        // -180 to 180.
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }

    public final void showBitmap() {
        this.image1.setImageBitmap(this.bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        // The old bitmap is recycled unless the new one is the same object or null, or the old one
        // is null or already recycled, so passing the same bitmap again keeps it usable.
        if (!(this.currentBitmap == bitmap || bitmap == null || this.currentBitmap == null || this.currentBitmap.isRecycled())) {
            this.currentBitmap.recycle();
        }
        // Cleared first so that a null argument leaves no reference to the old bitmap, though the
        // views keep showing it.
        this.currentBitmap = null;
        if (bitmap != null) {
            this.currentBitmap = bitmap;
            this.image1.setImageBitmap(bitmap);
            this.image2.setImageBitmap(bitmap);
            this.image3.setImageBitmap(bitmap);
            this.image4.setImageBitmap(bitmap);
            this.image5.setImageBitmap(bitmap);
            this.image6.setImageBitmap(bitmap);
        }
    }

    // Squared distance between the first two pointers.
    public final float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (x * x) + (y * y);
    }

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.collage_10, viewGroup, false);
        initViews();
        this.bitmap = MainActivity3.selectedBitmap;
        showBitmap();
        // Runs after initViews, which binds image1 before the touch listener is attached.
        attachTouchListener();
        return this.rootView;
    }
}
