/*
 * Robolectric tests that drive the collage editor through its own views: the thumbnail row, the
 * flip, add-photo and collage tabs, save and back. Each test starts from a new editor opened on a
 * 40 by 30 photo. Each check of the shown fragment first runs pending main-looper work, so
 * fragment changes have taken effect before they are read.
 */
package com.cyvetix.crazysnapeffect.magicsnapeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.CollageEditingActivity;
import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.MainActivity3;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_1;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_10;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_12;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_13;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_14;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_2;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_3;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_4;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_5;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_6;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_7;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_8;
import com.cyvetix.crazysnapeffect.magicsnapeffect.fragment.Collage_9;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AppConfig;
import unnamed.ThumbnailAdapter;

@RunWith(RobolectricTestRunner.class)
public class CollageEditingActivityTest {

    /**
     * The collage class expected at each thumbnail position. The order is not numeric: for
     * example, Collage_12 and Collage_13 sit at positions 2 and 3.
     */
    private static final Class<?>[] FRAGMENT_AT = {Collage_1.class, Collage_2.class, Collage_12.class,
            Collage_13.class, Collage_5.class, Collage_6.class, Collage_7.class, Collage_8.class, Collage_9.class,
            Collage_10.class, Collage_3.class, Collage_4.class, Collage_14.class};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CollageEditingActivity activity;

    @Before
    public void openEditor() {
        // Set before the editor is built, because the collage fragments read this bitmap while
        // creating their views.
        MainActivity3.selectedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object shownFragment() {
        shadowOf(Looper.getMainLooper()).idle();
        // The platform FragmentManager is used because the collage fragments extend
        // android.app.Fragment.
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private ViewGroup thumbnailRow() {
        // The thumbnails are the children of hlv_Collage's first child.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hlv_Collage)).getChildAt(0);
    }

    @Test
    public void eachThumbnailShowsItsCollageAndIsMarkedSelected() {
        assertEquals(Collage_1.class, shownFragment().getClass());
        assertEquals(13, thumbnailRow().getChildCount());
        for (int position = 0; position < 13; position++) {
            thumbnailRow().getChildAt(position).performClick();
            assertEquals("position " + position, FRAGMENT_AT[position], shownFragment().getClass());
            for (int i = 0; i < 13; i++) {
                // The adapter sets a plain colour background, so each background is a
                // ColorDrawable, and only the clicked thumbnail may carry SELECTED_COLOR.
                int color = ((ColorDrawable) thumbnailRow().getChildAt(i).getBackground()).getColor();
                assertEquals(i == position, color == ThumbnailAdapter.SELECTED_COLOR);
            }
        }
    }

    @Test
    public void flipTabMirrorsTheCollageAndTurnsItBack() {
        View container = activity.findViewById(R.id.container);
        activity.findViewById(R.id.llflip).performClick();
        assertEquals(180f, container.getRotationY(), 0f);
        activity.findViewById(R.id.llflip).performClick();
        // Each flip adds 180 degrees instead of resetting to 0, so the second flip lands on 360.
        assertEquals(360f, container.getRotationY(), 0f);
    }

    @Test
    public void addedPhotoReplacesTheOldOneAndShowsCollage_1() {
        Bitmap old = MainActivity3.selectedBitmap;
        // Position 4 shows Collage_5, so seeing Collage_1 afterwards shows that the new photo
        // reset the layout.
        thumbnailRow().getChildAt(4).performClick();
        assertEquals(Collage_5.class, shownFragment().getClass());

        activity.findViewById(R.id.ll_adpic).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(4, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result goes straight back to the editor as if the gallery had returned that content
        // uri.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        assertNotSame(old, MainActivity3.selectedBitmap);
        assertEquals(Collage_1.class, shownFragment().getClass());
    }

    @Test
    public void collageTabSlidesTheBarAndShowsTheThumbnails() {
        activity.findViewById(R.id.llcollage).performClick();
        // Only checks that ll_abc has an animation, not what kind.
        assertTrue(activity.findViewById(R.id.ll_abc).getAnimation() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hlv_Collage).getVisibility());
    }

    @Test
    public void aFailedSaveSaysSoAndOpensNoShareScreen() throws Exception {
        File storage = folder.newFolder();
        // A file where the collage folder belongs makes the write fail.
        folder.newFile(storage.getName() + "/" + AppConfig.folderName);
        // Points external storage at the temporary folder, so the save tries to create its folder
        // where the blocking file sits.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        activity.findViewById(R.id.iv_save).performClick();
        // With no started activity and the exact toast text, the test sees that the failure was
        // reported and no share screen opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Could not save the collage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheEditor() {
        activity.findViewById(R.id.iv_Back).performClick();
        // The back button only needs to start finishing the editor.
        assertTrue(activity.isFinishing());
    }
}
