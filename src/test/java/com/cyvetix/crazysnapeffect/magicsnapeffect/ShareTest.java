/*
 * Saves a collage from the editor before every test, then checks the share screen that the editor
 * opens from that save. The setup sets the external storage folder and the static
 * MainActivity3.selectedBitmap, builds CollageEditingActivity, and clicks save. It checks that the
 * JPEG written to CollageEditingActivity.savedImageFile lies in the app folder and is the same
 * size as save_layout. It then builds ShareActivity from the intent the editor started. Each test
 * drives one control of that share screen: the shown image, the share-more chooser, WhatsApp, home
 * and back.
 */
package com.cyvetix.crazysnapeffect.magicsnapeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.CollageEditingActivity;
import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.MainActivity3;
import com.cyvetix.crazysnapeffect.magicsnapeffect.activity.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Paths;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * Built again for each test from the editor's own intent, so every test starts from a fresh
     * save.
     */
    private ShareActivity share;

    /** Saves a collage from the editor and opens the share screen as the editor asks for it. */
    @Before
    public void saveFromTheEditor() {
        // One folder for every test: FileProvider keeps the roots it resolved first.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "external-storage").toAbsolutePath());
        // Assigned before the editor is built; being static, it carries over between tests, so
        // each setup sets it again.
        MainActivity3.selectedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        CollageEditingActivity editor = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        // Runs what setup posted to the main looper before the save is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.iv_save).performClick();

        // Static that the save click fills in; the tests below read it again for the file's path
        // and length.
        File saved = CollageEditingActivity.savedImageFile;
        // The file must sit directly in AppConfig.folderName under the external storage folder set
        // above.
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConfig.folderName), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, which gives mime type, width and height without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        View saveLayout = editor.findViewById(R.id.save_layout);
        // The JPEG must have the pixel size of save_layout, so a W×H layout yields a W×H file.
        assertEquals(saveLayout.getWidth(), options.outWidth);
        assertEquals(saveLayout.getHeight(), options.outHeight);

        // Pops the intent the save click started; with none it is null and the next line fails.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
    }

    @Test
    public void shareScreenShowsTheSavedCollage() throws InterruptedException {
        ImageView finalImage = share.findViewById(R.id.finalimg);
        // Glide decodes on its own threads and hands the image to the main looper.
        for (int wait = 0; wait < 500 && finalImage.getDrawable() == null; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) finalImage.getDrawable()).getBitmap();
        // Only width and height are compared; the pixels may differ after JPEG compression.
        Bitmap saved = BitmapFactory.decodeFile(CollageEditingActivity.savedImageFile.getPath());
        assertEquals(saved.getWidth(), shown.getWidth());
        assertEquals(saved.getHeight(), shown.getHeight());
    }

    @Test
    public void shareMoreSendsTheSavedFileThroughTheProvider() throws Exception {
        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT, so the stream URI is read
        // from the inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI from the app's FileProvider authority, not a file path.
        assertEquals("content", stream.getScheme());
        assertEquals("com.cyvetix.crazysnapeffect.magicsnapeffect.provider", stream.getAuthority());
        // Reading through the content resolver proves the provider maps the URI back to the saved
        // file: the byte count must equal the file's length.
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertEquals(CollageEditingActivity.savedImageFile.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void missingWhatsAppGivesAToast() {
        // With activity checks on, starting an intent that no installed activity handles throws,
        // as it would on a device without WhatsApp, and the screen must answer with the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeWithNoAdReturnsToTheStartAndBackCloses() {
        // No ad ever loads here, so home goes straight to the start screen.
        share.findViewById(R.id.home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), home.getComponent().getClassName());
        // Only the CLEAR_TOP bit is checked; other flags may be set too.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        share.findViewById(R.id.ic_back).performClick();
        // The back control must call finish, which isFinishing reports.
        assertTrue(share.isFinishing());
    }
}
