/*
 * Builds a sticker around a new ImageView and passes image changes on to it.
 */
package com.cyvetix.crazysnapeffect.magicsnapeffect.textStickerDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker whose main view is an image.
 */
public class StickerImageView extends StickerView {

    public StickerImageView(Context context, HideControlsListener listener) {
        super(context, listener, new ImageView(context));
    }

    /**
     * The cast holds because this class's constructor always passes an ImageView as mainView.
     */
    public void setImageResource(int resId) {
        ((ImageView) mainView).setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) mainView).setImageBitmap(bitmap);
    }
}
