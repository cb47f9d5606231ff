/*
 * Supplies one square thumbnail for each drawable id. The selected position gets a coloured
 * background, which shows through the padding as a frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One image a drawable id; the selected one is framed in a colour that sets it apart.
 */
public class ThumbnailAdapter extends BaseAdapter {

    public static final int SELECTED_COLOR = Color.rgb(255, 87, 34);

    private final Context context;
    private final ArrayList<Integer> drawableIds;
    /**
     * Starts at 0, so the first thumbnail is marked until another position is set.
     */
    private int selectedPosition = 0;

    public ThumbnailAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    /**
     * Only stores the position; thumbnails already built keep their colours until getView builds
     * them again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new view.
        ImageView imageView = new ImageView(context);
        // A 48 dp square, for example 144 px at density 3.
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setPadding(4, 4, 4, 4);
        imageView.setImageResource(drawableIds.get(position));
        imageView.setBackgroundColor(position == selectedPosition ? SELECTED_COLOR : Color.TRANSPARENT);
        return imageView;
    }
}
