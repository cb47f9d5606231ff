/*
 * Shows the picked photo through a touch view and copies whatever that view renders onto a set of
 * preview image views. The constructor fixes the layout and the preview ids. onCreateView inflates
 * the layout into rootView and only then calls bindViews, because bindViews needs rootView to find
 * the previews and mainView. The touch view's listener feeds setCollageBitmap, which holds the one
 * rendered bitmap being shown and puts it on every preview. Subclasses reuse all of this by
 * passing another layout and id list.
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

/**
 * Shows one bitmap in four image views. As in Collage_7, mainView takes the touches itself and
 * every bitmap it reports is set on all the previews.
 */
public class Collage_8 extends Fragment {

    public View rootView;
    public ImageView[] imageViews;
    public MaskScrollImageViewTouch mainView;
    public Bitmap currentBitmap;

    private final int layoutId;
    private final int[] imageViewIds;

    public Collage_8() {
        this(R.layout.collage_8, R.id.iv_Image1, R.id.iv_Image2, R.id.iv_Image3, R.id.iv_Image4);
    }

    /**
     * The order of the ids sets the order of imageViews, so the first id becomes imageViews[0].
     */
    protected Collage_8(int layoutId, int... imageViewIds) {
        this.layoutId = layoutId;
        this.imageViewIds = imageViewIds;
    }

    public final void bindViews() {
        imageViews = new ImageView[imageViewIds.length];
        for (int i = 0; i < imageViewIds.length; i++) {
            imageViews[i] = rootView.findViewById(imageViewIds[i]);
        }

        // If the layout has no R.id.mainTouchView, mainView is null and the next line throws.
        mainView = rootView.findViewById(R.id.mainTouchView);
        mainView.setImageBitmap(MainActivity3.selectedBitmap);
        mainView.onBitmapChangeListener = new MaskScrollImageViewTouch.OnBitmapChangeListener() {
            @Override
            public void onBitmapChanged(Bitmap bitmap) {
                setCollageBitmap(bitmap);
            }
        };
    }

    /**
     * A bitmap passed in belongs to this fragment: the previous one is recycled unless the same
     * object or null comes.
     */
    public void setCollageBitmap(Bitmap bitmap) {
        // Example: with A shown, B arriving recycles A and every preview then shows B; if null
        // arrives instead, A stays on screen unrecycled.
        if (currentBitmap != bitmap && bitmap != null && currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        currentBitmap = bitmap;
        if (bitmap != null) {
            for (ImageView imageView : imageViews) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        bindViews();
        // The photo itself goes only to the first preview and is never stored in currentBitmap, so
        // setCollageBitmap does not recycle it when the first rendered bitmap replaces it.
        imageViews[0].setImageBitmap(MainActivity3.selectedBitmap);
        return rootView;
    }
}
