/*
 * Builds the editor on a fresh 40×30 bitmap and drives its sticker and text tabs the way a user
 * would. A tab click is read back as a started-for-result intent. The child screen, FrameActivity
 * or TextDemoActivity, is built from that intent and tapped, and its result code is fed back to
 * the editor through receiveResult. The result carries no data intent, so the picked image reaches
 * the editor only through the statics FrameActivity.selectedImageRes and
 * TextDemoActivity.textBitmap. Stickers are found as StickerImageView children of save_layout and
 * are checked for selection, movement and deletion.
 */
package com.cyvetix.crazysnapeffect.magicsnapeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.CollageEditingActivity;
import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.FrameActivity;
import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.MainActivity3;
import com.cyvetix.crazysnapeffect.magicsnapeffect.textStickerDemo.StickerImageView;
import com.cyvetix.crazysnapeffect.magicsnapeffect.textStickerDemo.TextDemoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    private CollageEditingActivity editor;
    /**
     * Kept so that started-for-result intents can be read and results handed back to the same
     * editor.
     */
    private ShadowActivity shadowEditor;

    @Before
    public void openEditor() {
        MainActivity3.selectedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        shadowEditor = shadowOf(editor);
        idle();
    }

    /**
     * Runs every task pending on the main looper, such as work the editor posts after a result.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns stickers in child order, which the tests rely on: after two adds, index 1 is the
     * later one.
     */
    private List<StickerImageView> stickers() {
        List<StickerImageView> stickers = new ArrayList<>();
        ViewGroup saveLayout = editor.findViewById(R.id.save_layout);
        // Only direct children of save_layout are scanned; other views such as the background are
        // skipped.
        for (int i = 0; i < saveLayout.getChildCount(); i++) {
            if (saveLayout.getChildAt(i) instanceof StickerImageView) {
                stickers.add((StickerImageView) saveLayout.getChildAt(i));
            }
        }
        return stickers;
    }

    /** Taps sticker number n in FrameActivity, as opened from the sticker tab, and hands the result back. */
    private void addImageSticker(int n) {
        editor.findViewById(R.id.llsticker).performClick();
        ShadowActivity.IntentForResult started = shadowEditor.getNextStartedActivityForResult();
        // Request code 100 marks the image-sticker request; the text request below uses 101.
        assertEquals(100, started.requestCode);
        assertEquals(FrameActivity.class.getName(), started.intent.getComponent().getClassName());
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, started.intent).setup().get();
        ((ViewGroup) frame.findViewById(R.id.ll_stickers)).getChildAt(n).performClick();
        // A tap on a tile must finish the picker with RESULT_OK straight away.
        assertTrue(frame.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(frame).getResultCode());
        // The original request intent and a null data intent are passed, as the editor receives
        // them when the picker closes.
        shadowEditor.receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; x and y are in the receiving view's own
        // coordinates.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    private static boolean controlsShown(StickerImageView sticker) {
        // Both must hold: the foreground is the sticker's own border drawable and the delete
        // control is visible.
        return sticker.getForeground() == sticker.border && sticker.deleteControl.getVisibility() == View.VISIBLE;
    }

    @Test
    public void imageStickerIsAddedMovedHiddenAndDeleted() {
        addImageSticker(0);
        assertEquals(R.drawable.sticker1, FrameActivity.selectedImageRes);
        StickerImageView sticker = stickers().get(0);
        Bitmap image = ((BitmapDrawable) ((ImageView) sticker.mainView).getDrawable()).getBitmap();
        // Checks the centre pixel against a fixed ARGB value, proving the first tile's drawable
        // was decoded into the sticker.
        assertEquals(0xFFE53935, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        // A newly added sticker starts selected.
        assertTrue(controlsShown(sticker));

        // A touch on the container outside any sticker clears the selection.
        editor.findViewById(R.id.container).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        assertFalse(controlsShown(sticker));

        addImageSticker(1);
        StickerImageView second = stickers().get(1);
        // Touching the first sticker selects it and deselects the second, so only one sticker
        // shows controls at a time.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertTrue(controlsShown(sticker));
        assertFalse(controlsShown(second));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 25, 15));
        // The move from (10,10) to (25,15) gives dx = 25 − 10 = 15 and dy = 15 − 10 = 5, added to
        // a translation that started at zero.
        assertEquals(15f, sticker.getTranslationX(), 0f);
        assertEquals(5f, sticker.getTranslationY(), 0f);

        sticker.deleteControl.performClick();
        // Delete removes the view from save_layout; the survivor must be the very same second
        // instance.
        assertEquals(1, stickers().size());
        assertSame(second, stickers().get(0));
    }

    @Test
    public void leavingTheStickerScreenAddsNothing() {
        editor.findViewById(R.id.llsticker).performClick();
        ShadowActivity.IntentForResult started = shadowEditor.getNextStartedActivityForResult();
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, started.intent).setup().get();
        frame.onBackPressed();
        // Back leaves the picker's default result code, which is passed on unchanged, so the
        // editor must add no sticker.
        shadowEditor.receiveResult(started.intent, shadowOf(frame).getResultCode(), null);
        assertEquals(0, stickers().size());
    }

    @Test
    public void typedTextBecomesATextSticker() {
        editor.findViewById(R.id.lltext).performClick();
        ShadowActivity.IntentForResult started = shadowEditor.getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        assertEquals(TextDemoActivity.class.getName(), started.intent.getComponent().getClassName());

        TextDemoActivity text = Robolectric.buildActivity(TextDemoActivity.class, started.intent).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText("Hello");
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Bitmap bitmap = TextDemoActivity.textBitmap;
        // "Hello" is rendered as one line, so the bitmap comes out wider than it is tall.
        assertTrue(bitmap.getWidth() > bitmap.getHeight());

        shadowEditor.receiveResult(started.intent, Activity.RESULT_OK, null);
        ImageView image = (ImageView) stickers().get(0).mainView;
        // The sticker must show the exact bitmap instance the text screen left in the static.
        assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void emptyTextKeepsTheScreenOpenWithNoBitmap() {
        // Cleared first, since an earlier test may have left a bitmap in this static; the final
        // assertion then proves the done click made none.
        TextDemoActivity.textBitmap = null;
        // Built with no intent from the editor, since only the done button's check on empty text
        // is exercised.
        TextDemoActivity text = Robolectric.buildActivity(TextDemoActivity.class).setup().get();
        text.findViewById(R.id.btn_done).performClick();
        // Empty text keeps the screen open, leaves the result at RESULT_CANCELED and explains
        // itself with a toast.
        assertFalse(text.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
        assertEquals("Type some text first", ShadowToast.getTextOfLatestToast());
        assertNull(TextDemoActivity.textBitmap);
    }
}
