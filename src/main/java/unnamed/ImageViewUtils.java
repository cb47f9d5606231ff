package unnamed;

import android.widget.ImageView;

public final class ImageViewUtils {
    /**
     * Lets the image fill the view, cropping what does not fit.
     */
    public static void setup(ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
