/*
 * Small stand-in for an image-loading library (none usable is served here):
 * with(context).load(file).into(view) decodes the file and shows it. A missing or unreadable file
 * leaves the view as it was.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public class ImageLoader {
    private File file;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(File file) {
        this.file = file;
        return this;
    }

    public void into(ImageView view) {
        if (file == null || !file.isFile()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
