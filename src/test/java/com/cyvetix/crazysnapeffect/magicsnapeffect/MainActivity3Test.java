/*
 * Robolectric tests of the launcher's gallery pick. They run with native graphics, so a PNG that
 * is written and then decoded keeps its real pixels. One test returns a real 30 by 20 green PNG
 * file and expects it to be decoded into selectedBitmap and the editor to open; the other cancels
 * and expects nothing to change.
 */
package com.cyvetix.crazysnapeffect.magicsnapeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.CollageEditingActivity;
import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.MainActivity3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivity3Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickedPhotoOpensTheEditorOnIt() throws Exception {
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        activity.findViewById(R.id.btn_pick).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // startActivityForResult is recorded as a started activity, so the pick intent can be read
        // back here.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File photo = folder.newFile("photo.png");
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the decoded pixel stays exactly green.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file uri works because the activity reads the photo through
        // ContentResolver.openInputStream, which opens file uris.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals(30, MainActivity3.selectedBitmap.getWidth());
        assertEquals(20, MainActivity3.selectedBitmap.getHeight());
        assertEquals(Color.GREEN, MainActivity3.selectedBitmap.getPixel(5, 5));
        // The editor is started only after the bitmap has been stored.
        assertEquals(CollageEditingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledPickChangesNothing() {
        Bitmap before = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A known bitmap is stored first, so the test can check afterwards that it is still the
        // same object.
        MainActivity3.selectedBitmap = before;
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        activity.findViewById(R.id.btn_pick).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // A cancelled result with null data is dropped by the first check in onActivityResult.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertSame(before, MainActivity3.selectedBitmap);
        // Nothing was started after the pick itself.
        assertNull(shadow.getNextStartedActivity());
    }
}
