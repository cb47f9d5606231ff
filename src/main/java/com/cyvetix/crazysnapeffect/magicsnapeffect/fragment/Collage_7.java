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

public class Collage_7 extends Fragment {

    public View rootView;
    public ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;

    public MaskScrollImageViewTouch mainView;
    public Bitmap sourceBitmap, currentBitmap;

    /**
     * Null unless assigned from outside; the scroll callback checks it before calling.
     */
    public StateListener listener;

    public interface StateListener {
        public void onStateChanged(boolean state);
    }

    /**
     * Reads rootView, so it must run after inflation. mainView's bitmap callback feeds
     * setCollageBitmap, and its scroll callback tells the state listener.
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

    public final void showSourceBitmap() {
        // Only the first view gets the source; the other five stay unchanged until mainView
        // reports a bitmap.
        imageView1.setImageBitmap(sourceBitmap);
    }

    /**
     * A bitmap passed in belongs to this fragment. The previous one is recycled unless the same
     * object comes back, and null recycles nothing and clears currentBitmap without touching the
     * views.
     */
    public void setCollageBitmap(Bitmap bitmap) {
        // When the same object comes back, recycling is skipped, so the bitmap assigned below is
        // still valid.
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

    public final void prepareState() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.collage_7, container, false);

        bindViews();

        // Points at the same static bitmap mainView was given in bindViews.
        sourceBitmap = MainActivity3.selectedBitmap;
        showSourceBitmap();
        prepareState();

        return rootView;
    }

}
