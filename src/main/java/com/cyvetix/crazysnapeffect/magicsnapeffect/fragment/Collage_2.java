/*
 * Shows one picture across a collage of five image views, and turns touches on the first of them
 * into drags and pinch-zooms of a MaskScrollImageViewTouch that holds the picture. onCreateView
 * inflates the layout, initViews finds the views and gives the touch view
 * MainActivity3.selectedBitmap, then image1 shows that source and gets the touch handler. The
 * handler keeps its gesture state in the fragment's public fields and calls moveBy and scaleBy on
 * the touch view. Each bitmap the touch view reports goes through setCurrentBitmap into all five
 * image views, and the bitmap it replaces is recycled.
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

public class Collage_2 extends Fragment {
    /**
     * The bitmap last reported by the touch view; a different non-null bitmap replaces and
     * recycles it.
     */
    public Bitmap currentBitmap;
    public ImageView image1,image2,image3,image4,image5;
    public InteractionListener listener;
    public float angle;
    /**
     * Gesture state: 0 before any touch, 1 one-finger drag, 2 just after a finger lifted, 3
     * two-finger pinch.
     */
    public int mode = 0;
    public PointF lastPoint = new PointF();
    /**
     * Between events this is the squared spacing of the last two-pointer event; the 5.0 start is
     * overwritten before any division, since mode becomes 3 only after scale is set.
     */
    public float scale = 5.0f;
    public PointF midPoint = new PointF();
    public Bitmap sourceBitmap;
    public MaskScrollImageViewTouch touchView;
    public View rootView;

    /**
     * Inside this class the handler is attached only here, so the view it receives is image1 and
     * the drag branch's view check passes.
     */
    public final void setupTouchListener() {
        this.image1.setOnTouchListener(new Collage2TouchHandler());
    }

    // Squared distance between the first two pointers.
    public final float spacingSquared(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (x * x) + (y * y);
    }


    /**
     * Needs rootView, so it must run after the inflate in onCreateView.
     */
    public final void initViews() {
        this.image1 = this.rootView.findViewById(R.id.iv_Image1);
        this.image2 = this.rootView.findViewById(R.id.iv_Image2);
        this.image3 = this.rootView.findViewById(R.id.iv_Image3);
        this.image4 = this.rootView.findViewById(R.id.iv_Image4);
        this.image5 = this.rootView.findViewById(R.id.iv_Image5);

        this.touchView = this.rootView.findViewById(R.id.mainTouchView);
        this.touchView.setImageBitmap(MainActivity3.selectedBitmap);
        this.touchView.onScrollChangeListener = new MaskScrollImageViewTouch.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int dx) {
                if (Collage_2.this.listener != null) {
                    Collage_2.this.listener.onInteraction(true);
                }
            }
        };
        this.touchView.onBitmapChangeListener = new MaskScrollImageViewTouch.OnBitmapChangeListener() {
            @Override
            public void onBitmapChanged(Bitmap bitmap) {
                Collage_2.this.setCurrentBitmap(bitmap);
            }
        };
    }

    /**
     * Writes into the given point rather than allocating; pointers at (0,0) and (100,50) give
     * (50,25).
     */
    public final void computeMidPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    /**
     * Only image1 gets the source here; the other four keep the layout's content until
     * setCurrentBitmap runs.
     */
    public final void showSourceBitmap() {
        this.image1.setImageBitmap(this.sourceBitmap);
    }

    /**
     * Degrees from -180 to 180; pointer 0 at (100,100) and pointer 1 at (0,0) give 45.
     */
    public final float rotation(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }


    /**
     * The old bitmap is recycled unless it is the same object, which would recycle the one about
     * to be shown. A null argument recycles nothing and only clears currentBitmap; the views keep
     * what they showed.
     */
    public void setCurrentBitmap(Bitmap bitmap) {
        if (this.currentBitmap != bitmap && bitmap != null && this.currentBitmap != null && !this.currentBitmap.isRecycled()) {
            this.currentBitmap.recycle();
        }
        this.currentBitmap = null;
        if (bitmap != null) {
            this.currentBitmap = bitmap;
            this.image1.setImageBitmap(bitmap);
            this.image2.setImageBitmap(bitmap);
            this.image3.setImageBitmap(bitmap);
            this.image4.setImageBitmap(bitmap);
            this.image5.setImageBitmap(bitmap);
        }
    }

    public interface InteractionListener {
        void onInteraction(boolean isInteracting);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.collage_2, viewGroup, false);
        initViews();
        this.sourceBitmap = MainActivity3.selectedBitmap;
        showSourceBitmap();
        setupTouchListener();
        return this.rootView;
    }

    // Drags or zooms the masked image from touches on the first image view.
    public class Collage2TouchHandler implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (Collage_2.this.listener != null) {
                Collage_2.this.listener.onInteraction(true);
            }
            try {
                int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_DOWN) {
                    // A first finger starts a drag; the two-pointer lines below then throw, so
                    // mode stays 1.
                    Collage_2.this.mode = 1;
                    Collage_2.this.lastPoint.set(motionEvent.getX(), motionEvent.getY());
                } else if (action != MotionEvent.ACTION_MOVE) {
                    // Returning early skips the two-pointer lines, so mode stays 2 until the next
                    // move even with two fingers down.
                    if (action == MotionEvent.ACTION_POINTER_UP) {
                        Collage_2.this.mode = 2;
                        return true;
                    }
                } else {
                    if (Collage_2.this.mode == 1) {
                        if (view == Collage_2.this.image1) {
                            // Example: lastPoint (100,200) and an event at (110,195) move the
                            // image by (10,-5).
                            Collage_2.this.touchView.moveBy(motionEvent.getX() - Collage_2.this.lastPoint.x, motionEvent.getY() - Collage_2.this.lastPoint.y);
                        }
                        Collage_2.this.lastPoint.set(motionEvent.getX(), motionEvent.getY());
                    }
                    if (Collage_2.this.mode == 2) {
                        // After a lift, pointer 0 may be another finger, so lastPoint is
                        // re-anchored without moving and the gap does not become a jump.
                        Collage_2.this.mode = 1;
                        Collage_2.this.lastPoint.set(motionEvent.getX(), motionEvent.getY());
                    }
                    if (Collage_2.this.mode == 3) {
                        float spacing = Collage_2.this.spacingSquared(motionEvent);
                        // A ratio of squared spacings: fingers 100 px apart (10000) spreading to
                        // 150 px (22500) give 2.25.
                        Collage_2.this.scale = spacing / Collage_2.this.scale;
                        if (motionEvent.getPointerCount() > 1) {
                            Collage_2.this.touchView.scaleBy(Collage_2.this.scale);
                        } else {
                            // With one pointer left the pinch falls back to dragging; the lines
                            // below then throw and leave mode at 1.
                            Collage_2.this.mode = 1;
                        }
                        Collage_2.this.scale = spacing;
                    }
                }
                // These lines need two pointers. With one, getX(1) throws, the catch returns true
                // and mode keeps the value set above; with two or more, every event but a
                // pointer-up ends here with mode 3 and scale at the current squared spacing.
                Collage_2.this.scale = Collage_2.this.spacingSquared(motionEvent);
                Collage_2.this.angle = Collage_2.this.rotation(motionEvent);
                Collage_2.this.mode = 3;
                Collage_2.this.computeMidPoint(Collage_2.this.midPoint, motionEvent);
                return true;
            } catch (Exception e) {
                // Also catches anything thrown by moveBy or scaleBy; the message goes to standard
                // output.
                System.out.println("error:" + e.getMessage());
                return true;
            }
        }
    }
}
