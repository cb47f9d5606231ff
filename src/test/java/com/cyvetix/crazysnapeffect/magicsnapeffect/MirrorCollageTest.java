/*
 * Robolectric tests, with native graphics, of how each collage layout shows the picked photo
 * through its touch view and its previews. The photo is a gradient whose red value equals its
 * source column, so reading red across a rendered bitmap shows where each column landed: a pan
 * shifts the values, and a zoom narrows their spread. The gesture helper sends touch events and
 * checks that every preview then shares one new bitmap.
 */
package com.cyvetix.crazysnapeffect.magicsnapeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.CollageEditingActivity;
import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.MainActivity3;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_12;
import com.cyvetix.crazysnapeffect.magicsnapeffect.mirror.MaskScrollImageViewTouch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorCollageTest {

    /** Thumbnail positions of the fragments that forward touches from iv_Image1. */
    private static final int[] FORWARDING = {1, 2, 3, 4, 5, 9, 10, 11, 12};

    private CollageEditingActivity activity;

    @Before
    public void openEditor() {
        // Each column has its own colour, so a pan or a zoom shows in the pixels.
        Bitmap photo = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        // Red rises from 0 to 255 from left to right while blue falls, so column 200 has red 200.
        for (int x = 0; x < 256; x++) {
            for (int y = 0; y < 256; y++) {
                photo.setPixel(x, y, Color.rgb(x, 0, 255 - x));
            }
        }
        MainActivity3.selectedBitmap = photo;
        // Built after selectedBitmap is set, because the fragments read it while creating their
        // views.
        activity = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View show(int position) {
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hlv_Collage)).getChildAt(0);
        row.getChildAt(position).performClick();
        // Idling lets the fragment transaction run before the view is read.
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static List<ImageView> previews(View root) {
        List<ImageView> previews = new ArrayList<>();
        // Counts up from iv_Image1 and stops at the first number that has no such id or no such
        // view in this layout, so the list holds the layout's previews in order.
        for (int n = 1; ; n++) {
            int id = root.getResources().getIdentifier("iv_Image" + n, "id", root.getContext().getPackageName());
            ImageView preview = id == 0 ? null : (ImageView) root.findViewById(id);
            if (preview == null) {
                return previews;
            }
            previews.add(preview);
        }
    }

    private static Bitmap shown(ImageView view) {
        // ImageView.setImageBitmap wraps the bitmap in a BitmapDrawable, so the cast holds for
        // previews set that way.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int red(Bitmap bitmap, int x) {
        // Reads the middle row; because of the gradient, the value is the source column shown at
        // x.
        return Color.red(bitmap.getPixel(x, bitmap.getHeight() / 2));
    }

    /**
     * Sends the events to target, checks that every preview then shows one new bitmap, and returns
     * the pixels shown before and that bitmap.
     */
    private static Bitmap[] gesture(List<ImageView> previews, View target, MotionEvent... events) {
        // The earlier bitmap is read from index 1 rather than 0, as
        // everyLayoutShowsThePhotoInEveryPreview also leaves iv_Image1 out.
        Bitmap before = shown(previews.get(1));
        // A copy is kept because the shown bitmap may be recycled when a new rendering replaces
        // it, and its pixels are still needed.
        Bitmap pixelsBefore = before.copy(Bitmap.Config.ARGB_8888, false);
        for (MotionEvent event : events) {
            target.dispatchTouchEvent(event);
        }
        Bitmap after = shown(previews.get(previews.size() - 1));
        assertNotSame(before, after);
        for (ImageView preview : previews) {
            assertSame(after, shown(preview));
        }
        return new Bitmap[]{pixelsBefore, after};
    }

    @Test
    public void everyLayoutShowsThePhotoInEveryPreview() {
        for (int position = 0; position < 13; position++) {
            View root = show(position);
            MaskScrollImageViewTouch touchView = root.findViewById(R.id.mainTouchView);
            List<ImageView> previews = previews(root);
            assertTrue("position " + position, previews.size() >= 3);
            // The last preview shows the touch view's rendering, which update creates at the
            // view's own size.
            Bitmap rendered = shown(previews.get(previews.size() - 1));
            assertEquals(touchView.getWidth(), rendered.getWidth());
            assertEquals(touchView.getHeight(), rendered.getHeight());
            // Red rising from left to right means the photo is not mirrored in the rendering.
            assertTrue(red(rendered, rendered.getWidth() - 2) > red(rendered, 1));
            for (ImageView preview : previews.subList(1, previews.size())) {
                assertSame("position " + position, rendered, shown(preview));
            }
        }
    }

    @Test
    public void dragOnTheFirstPreviewPansThePhotoInEveryPreview() {
        for (int position : FORWARDING) {
            List<ImageView> previews = previews(show(position));
            // A one-finger drag of 10 px to the right on iv_Image1.
            Bitmap[] bitmaps = gesture(previews, previews.get(0), event(MotionEvent.ACTION_DOWN, 40, 40),
                    event(MotionEvent.ACTION_MOVE, 50, 40), event(MotionEvent.ACTION_UP, 50, 40));
            // Columns within 20 px of either edge are skipped, where the pan brings in content
            // from outside the old view; every 15th column is checked, with a tolerance of 1 on
            // red.
            for (int x = 20; x < bitmaps[1].getWidth() - 20; x += 15) {
                // After a 10 px pan to the right, what was at x - 10 must now be at x.
                assertEquals("position " + position + " x " + x, red(bitmaps[0], x - 10), red(bitmaps[1], x), 1);
            }
        }
    }

    @Test
    public void pinchOnTheFirstPreviewZoomsThePhotoAndTheFingerLeftDownDragsOn() {
        for (int position : FORWARDING) {
            List<ImageView> previews = previews(show(position));
            // The second finger goes down 20 px from the first, then the two spread to 40 px
            // apart, so the spacing doubles.
            Bitmap[] bitmaps = gesture(previews, previews.get(0), event(MotionEvent.ACTION_DOWN, 40, 40),
                    event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 40, 60, 40),
                    event(MotionEvent.ACTION_MOVE, 30, 40, 70, 40));
            int centre = bitmaps[1].getWidth() / 2;
            // The red difference across 40 px around the centre, that is, how many source columns
            // that window covers.
            int spreadBefore = red(bitmaps[0], centre + 20) - red(bitmaps[0], centre - 20);
            int spreadAfter = red(bitmaps[1], centre + 20) - red(bitmaps[1], centre - 20);
            // Zooming in must shrink that span to under half while keeping the gradient's
            // direction.
            assertTrue("position " + position, spreadAfter > 0 && spreadAfter < spreadBefore / 2);

            // Lifting pointer index 1 leaves finger 0 at x 30, which becomes the new drag start;
            // the move to 30 must not shift the photo, and only the move on to 40 pans it 10 px to
            // the right.
            bitmaps = gesture(previews, previews.get(0),
                    event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 40, 70, 40),
                    event(MotionEvent.ACTION_MOVE, 30, 40), event(MotionEvent.ACTION_MOVE, 40, 40));
            for (int x = 20; x < bitmaps[1].getWidth() - 20; x += 15) {
                assertEquals("position " + position + " x " + x, red(bitmaps[0], x - 10), red(bitmaps[1], x), 1);
            }
        }
    }

    @Test
    public void aNullBitmapFromTheTouchViewLeavesThePreviewsDrawable() {
        for (int position = 0; position < 13; position++) {
            View root = show(position);
            MaskScrollImageViewTouch touchView = root.findViewById(R.id.mainTouchView);
            // The listener is called directly with null, to check that no layout recycles what it
            // shows when given null.
            touchView.onBitmapChangeListener.onBitmapChanged(null);
            for (ImageView preview : previews(root)) {
                assertFalse("position " + position, shown(preview).isRecycled());
            }
        }
    }

    @Test
    public void dragOnTheTouchViewOfCollage_1PansItsPreviews() {
        View root = show(0);
        // In Collage_1 the gesture goes straight to mainTouchView and drags 10 px to the left.
        Bitmap[] bitmaps = gesture(previews(root), root.findViewById(R.id.mainTouchView),
                event(MotionEvent.ACTION_DOWN, 40, 40), event(MotionEvent.ACTION_MOVE, 30, 40));
        // The column shown at x 40 before must now be shown at x 30.
        assertEquals(red(bitmaps[0], 40), red(bitmaps[1], 30), 1);
    }

    @Test
    public void panInCollage_12ReachesItsToggleListener() {
        show(2);
        Collage_12 collage = (Collage_12) activity.getFragmentManager().findFragmentById(R.id.container);
        final boolean[] toggled = {false};
        collage.listener = new Collage_12.OnToggleListener() {
            @Override
            public void onToggle(boolean isToggle) {
                toggled[0] = isToggle;
            }
        };
        // moveBy is called directly, without touch events, and reports the 5 px through
        // onScrollChangeListener; the test expects that report to reach the toggle listener with
        // true.
        collage.mainView.moveBy(5, 0);
        assertTrue(toggled[0]);
    }
}
