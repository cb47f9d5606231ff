/*
 * Fragment on layout collage_12 that puts MainActivity3.selectedBitmap into a scrollable touch
 * view and copies every bitmap the view reports into six ImageViews. onCreateView runs initViews
 * to bind the views and register the view's callbacks, then showBitmap for the first ImageView,
 * then attachTouchListener. MultiTouchListener on image1 turns a one-finger drag into moveBy steps
 * and a two-finger pinch into scaleBy factors. It carries its state between events in mode,
 * pt_start and scale. Each touch and each scroll of the touch view sends true to the optional
 * OnToggleListener.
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

public class Collage_12 extends Fragment {

    /**
     * Written at each pinch start with the finger angle from rotation.
     */
    public float angle;

    public Bitmap bitmap;
    /**
     * The bitmap last handed to setBitmap, kept so that the next different one can recycle it.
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
    public PointF pt_end = new PointF();
    public PointF pt_start = new PointF();
    /**
     * Previous squared spacing of the two fingers. ACTION_POINTER_DOWN reseeds it before a pinch
     * move divides by it.
     */
    public float scale = 5.0f;




    public interface OnToggleListener {
        void onToggle(boolean isToggle);
    }


    // Squared distance between the first two pointers.
    public final float spacing(MotionEvent ev) {
        float x = ev.getX(0) - ev.getX(1);
        float y = ev.getY(0) - ev.getY(1);
        return (x * x) + (y * y);
    }

    /**
     * Writes the halfway point between the first two pointers into the given point instead of
     * allocating a new one.
     */
    public final void midPoint(PointF point, MotionEvent ev) {
        point.set((ev.getX(0) + ev.getX(1)) / 2.0f, (ev.getY(0) + ev.getY(1)) / 2.0f);
    }

    /**
     * Reads pointers 0 and 1, so it needs a second finger; the result runs from -180 to 180
     * degrees.
     */
    public final float rotation(MotionEvent ev) {
        return (float) Math.toDegrees(Math.atan2(ev.getY(0) - ev.getY(1), ev.getX(0) - ev.getX(1)));
    }



    /**
     * Keeps no fields of its own; it reads and writes the fragment's mode, pt_start and scale.
     */
    public class MultiTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (Collage_12.this.listener != null) {
                Collage_12.this.listener.onToggle(true);
            }
            try {
                // Masking drops the pointer index bits, so second-finger events are matched by
                // their action alone.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        Collage_12.this.mode = 1;
                        Collage_12.this.pt_start.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Collage_12.this.mode == 1) {
                            if (view == Collage_12.this.image1) {
                                // The delta is measured from the last event. For example, a move
                                // from (50,80) to (58,80) shifts the view 8 px right.
                                Collage_12.this.mainView.moveBy(event.getX() - Collage_12.this.pt_start.x, event.getY() - Collage_12.this.pt_start.y);
                            }
                            Collage_12.this.pt_start.set(event.getX(), event.getY());
                        }
                        // After a pinch, the anchor is reset to the remaining finger so the drag
                        // resumes without a jump.
                        if (Collage_12.this.mode == 2) {
                            Collage_12.this.mode = 1;
                            Collage_12.this.pt_start.set(event.getX(), event.getY());
                        }
                        if (Collage_12.this.mode == 3) {
                            float spacing = Collage_12.this.spacing(event);
                            // The factor is the new squared spacing over the old one. For example,
                            // spacing shrinking from 200 px to 100 px gives 40000 then 10000, so
                            // scaleBy receives 0.25.
                            Collage_12.this.scale = spacing / Collage_12.this.scale;
                            if (event.getPointerCount() > 1) {
                                Collage_12.this.mainView.scaleBy(Collage_12.this.scale);
                            } else {
                                Collage_12.this.mode = 1;
                            }
                            // Stored so the next move compares against this event, which makes
                            // each scaleBy an increment, not a total.
                            Collage_12.this.scale = spacing;
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Seeds scale with the current spacing so the first pinch move gets a
                        // factor near 1.
                        Collage_12.this.scale = Collage_12.this.spacing(event);
                        Collage_12.this.angle = Collage_12.this.rotation(event);
                        Collage_12.this.mode = 3;
                        Collage_12.this.midPoint(Collage_12.this.pt_end, event);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        Collage_12.this.mode = 2;
                        break;
                }
            } catch (Exception e) {
                // Errors are only printed; the event is still consumed below.
                System.out.println("error:" + e.getMessage());
            }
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
        // The touch view starts on the shared selected bitmap, and onCreateView then shows the
        // same bitmap in image1.
        this.mainView.setImageBitmap(MainActivity3.selectedBitmap);
        this.mainView.onScrollChangeListener = new MaskScrollImageViewTouch.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int dx) {
                if (Collage_12.this.listener != null) {
                    Collage_12.this.listener.onToggle(true);
                }
            }
        };
        this.mainView.onBitmapChangeListener = new MaskScrollImageViewTouch.OnBitmapChangeListener() {
            @Override
            public void onBitmapChanged(Bitmap bitmap) {
                // Every bitmap the touch view reports goes through setBitmap, which also recycles
                // the one it replaces.
                Collage_12.this.setBitmap(bitmap);
            }
        };
    }

    public final void showBitmap() {
        this.image1.setImageBitmap(this.bitmap);
    }

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.collage_12, viewGroup, false);
        initViews();
        this.bitmap = MainActivity3.selectedBitmap;
        showBitmap();
        attachTouchListener();
        return this.rootView;
    }

    public void setBitmap(Bitmap bitmap) {
        // The previous bitmap is recycled only if it is a different, non-null, not yet recycled
        // object and the new one is not null, so setting the same bitmap twice keeps it usable.
        if (!(this.currentBitmap == bitmap || bitmap == null || this.currentBitmap == null || this.currentBitmap.isRecycled())) {
            this.currentBitmap.recycle();
        }
        // Cleared first so that a null argument drops the reference to the old bitmap.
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

    public final void attachTouchListener() {
        // Only image1 reacts to gestures; the other ImageViews just mirror the bitmap.
        this.image1.setOnTouchListener(new MultiTouchListener());
    }
}
