/*
 * Fragment that shows MainActivity3.selectedBitmap in a scrollable touch view and copies each
 * bitmap that view reports into five preview ImageViews. onCreateView inflates collage_1, and
 * initViews binds the views and hooks the touch view's scroll and bitmap callbacks. The selected
 * bitmap is then put into the first preview. Each scroll sends true to the optional
 * OnToggleListener.
 */
package com.cyvetix.crazysnapeffect.magicsnapeffect.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvetix.crazysnapeffect.magicsnapeffect.R;
import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.MainActivity3;
import com.cyvetix.crazysnapeffect.magicsnapeffect.mirror.MaskScrollImageViewTouch;

public class Collage_1 extends Fragment {
    public Bitmap bitmap;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public ImageView image4;
    public ImageView image5;

    /**
     * Set from outside and may stay null, so each use checks it first.
     */
    public OnToggleListener listener;
    public MaskScrollImageViewTouch mainView;

    public View rootView;



    public interface OnToggleListener {
        void onToggle(boolean isToggle);
    }

    public final void initViews() {
        this.image1 = this.rootView.findViewById(R.id.iv_Image1);
        this.image2 = this.rootView.findViewById(R.id.iv_Image2);
        this.image3 = this.rootView.findViewById(R.id.iv_Image3);
        this.image4 = this.rootView.findViewById(R.id.iv_Image4);
        this.image5 = this.rootView.findViewById(R.id.iv_Image5);
        this.mainView = this.rootView.findViewById(R.id.mainTouchView);
        // The touch view starts on the shared selected bitmap, the same one showBitmap later puts
        // into image1.
        this.mainView.setImageBitmap(MainActivity3.selectedBitmap);
        this.mainView.onScrollChangeListener = new MaskScrollImageViewTouch.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int dx) {
                if (Collage_1.this.listener != null) {
                    Collage_1.this.listener.onToggle(true);
                }
            }
        };
        // Each bitmap the touch view reports is passed to setPreviewBitmap.
        this.mainView.onBitmapChangeListener = new MaskScrollImageViewTouch.OnBitmapChangeListener() {
            @Override
            public void onBitmapChanged(Bitmap bitmap) {
                Collage_1.this.setPreviewBitmap(bitmap);
            }
        };
    }

    /**
     * A null bitmap leaves all five previews unchanged. Otherwise all five show the same object,
     * and the bitmaps they showed before are not recycled.
     */
    public void setPreviewBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.image1.setImageBitmap(bitmap);
            this.image2.setImageBitmap(bitmap);
            this.image3.setImageBitmap(bitmap);
            this.image4.setImageBitmap(bitmap);
            this.image5.setImageBitmap(bitmap);
        }
    }



    /**
     * Only image1 is filled here; the other four stay empty until the touch view reports a bitmap.
     */
    public final void showBitmap() {
        this.image1.setImageBitmap(this.bitmap);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.collage_1, viewGroup, false);
        initViews();
        // Read after initViews, so bitmap holds the same selected bitmap the touch view was given.
        this.bitmap = MainActivity3.selectedBitmap;
        showBitmap();
        attachTouchListener();
        return this.rootView;
    }

    public final void attachTouchListener() {
    }



}
