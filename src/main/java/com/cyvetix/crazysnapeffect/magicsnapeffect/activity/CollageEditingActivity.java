/*
 * Runs a collage editing screen in which the thumbnail list picks one of thirteen layout fragments
 * to swap into the container. Stickers, built from a chosen frame image or from rendered text, are
 * stacked on the save layout, and the save layout is drawn to a bitmap, written as a JPEG and
 * passed to ShareActivity. For flip, sticker, save and collage taps, a loaded Google interstitial
 * is shown first and the action then runs from that ad's onAdClosed(); without a loaded ad the
 * action runs at once. Results from the gallery picker, the frame chooser and the text editor come
 * back through onActivityResult under request codes 4, 100 and 101. Each sticker view's random id
 * is kept in stickerIds so hideAllStickerControls can find it again. thumbnailIds, collageBitmap,
 * controlsHidden, savedImageFile and savedImageUri are static and so shared by every instance.
 */
package com.cyvetix.crazysnapeffect.magicsnapeffect.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.cyvetix.crazysnapeffect.magicsnapeffect.R;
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
import com.cyvetix.crazysnapeffect.magicsnapeffect.textStickerDemo.StickerImageView;
import com.cyvetix.crazysnapeffect.magicsnapeffect.textStickerDemo.StickerView;
import com.cyvetix.crazysnapeffect.magicsnapeffect.textStickerDemo.TextDemoActivity;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.AppConfig;
import unnamed.ThumbnailAdapter;

/**
 * Implements View.OnClickListener so a single onClick method handles the save icon and the
 * bottom-bar items, chosen by view id.
 */
public class CollageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the position last tapped in the thumbnail list, which showCollageFragment maps to a
     * fragment. It starts at 0, so the call in onCreate shows Collage_1 before any tap.
     */
    public int selectedIndex = 0;
    public ImageView collageIcon, addPicIcon, flipIcon, textIcon, stickerIcon, saveIcon;
    public FrameLayout saveLayout,container;
    public Bitmap selectedBitmap;
    public LinearLayout bottomBar,collageLayout;
    public HListView thumbnailList;
    public static String savedImageUri;
    /**
     * True while the container's rotationY is at its start or at 360, and false after it was set
     * to 180. Both showFlipTab and the flip ad's onAdClosed() read and toggle this one field.
     */
    public boolean unmirrored = true;
    /**
     * Static, so the last captured collage stays reachable from other classes. shareCollage
     * replaces it on every capture, including a capture whose write then fails.
     */
    public static Bitmap collageBitmap;
    /**
     * Static list of drawable ids for the thumbnail strip. A thumbnail's index here is the
     * position later passed to showCollageFragment.
     */
    public static ArrayList<Integer> thumbnailIds;
    /**
     * When true, a save tap restores the bottom bar instead of saving. onSaveClicked, the save
     * ad's onAdClosed() and the saveLayout click listener each set it back to false.
     */
    public static boolean controlsHidden;
    /**
     * Assigned in saveBitmap before the write starts, so after a failed write it still names the
     * file that was attempted.
     */
    public static File savedImageFile;
    public int stickerId;
    /**
     * Resource id of the most recent frame sticker, copied from FrameActivity.selectedImageRes.
     */
    public Integer stickerResId;
    /**
     * The most recently added sticker view. Each call to addStickerFromFrame or addStickerFromText
     * replaces it.
     */
    public StickerImageView currentSticker;
    public ThumbnailAdapter thumbnailAdapter;
    /**
     * Passed to every sticker view created here, so any sticker can ask the activity to hide the
     * controls of all tracked stickers.
     */
    public StickerView.HideControlsListener listener = new StickerView.HideControlsListener() {
        @Override
        public void hideControls() {
            CollageEditingActivity.this.hideAllStickerControls();
        }
    };
    /**
     * Ids of the stickers added here, in the order they were added. hideAllStickerControls looks
     * up each one under saveLayout.
     */
    public ArrayList<Integer> stickerIds = new ArrayList<Integer>();

    /**
     * Builds a new list on each call, so calling initThumbnailList more than once does not
     * duplicate entries. Order matters: thum1 lands at position 0 and thum13 at position 12.
     */
    public static void initThumbnails() {
        thumbnailIds = new ArrayList<Integer>();
        thumbnailIds.add(R.drawable.thum1);
        thumbnailIds.add(R.drawable.thum2);
        thumbnailIds.add(R.drawable.thum3);
        thumbnailIds.add(R.drawable.thum4);
        thumbnailIds.add(R.drawable.thum5);
        thumbnailIds.add(R.drawable.thum6);
        thumbnailIds.add(R.drawable.thum7);
        thumbnailIds.add(R.drawable.thum8);
        thumbnailIds.add(R.drawable.thum9);
        thumbnailIds.add(R.drawable.thum10);
        thumbnailIds.add(R.drawable.thum11);
        thumbnailIds.add(R.drawable.thum12);
        thumbnailIds.add(R.drawable.thum13);
    }

    /**
     * Writes the bitmap as a JPEG in a folder named by AppConfig.folderName under the external
     * storage root, and stores the file and its path in the statics. It returns true only when
     * compress succeeds and the flush and the scan broadcast finish without an exception.
     */
    public boolean saveBitmap(Bitmap bitmap) {
        File imagePath = Environment.getExternalStorageDirectory();
        File myDir = new File(imagePath.getAbsolutePath() + "/" + AppConfig.folderName);
        // The result of mkdirs is not checked. If the folder cannot be made, the FileOutputStream
        // below throws and the method returns false.
        myDir.mkdirs();
        // The name is the current time down to the second: four-digit year, month, day, an
        // underscore, then 24-hour hours, minutes and seconds, then ".jpeg". Two saves within the
        // same second get the same name, and FileOutputStream then overwrites the earlier file.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String fname = date + ".jpeg";
        savedImageFile = new File(myDir, fname);
        File to = new File(myDir, fname);
        savedImageFile.renameTo(to);

        // This plain path string, not a content Uri, is what shareCollage passes to ShareActivity
        // as the "uri" extra. It is built by concatenating the root path, the folder name and the
        // file name.
        savedImageUri = imagePath.getAbsolutePath() + "/" + AppConfig.folderName + fname;

        // try-with-resources closes the stream on every path out, including when compress returns
        // false or throws.
        try (OutputStream fOut = new FileOutputStream(savedImageFile)) {
            // compress reports a failed write, such as a full disk, by returning false.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                throw new IOException("Could not write " + savedImageFile);
            }
            fOut.flush();
            fOut.close();
            // Asks the media scanner to index the new file so gallery apps can list it. It runs
            // only after the bitmap was fully written.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedImageFile)));
            return true;
        } catch (Exception e) {
            // Failures are logged and reported to the caller as false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Facebook interstitial shown right after the gallery picker opens. Its listener reloads it
     * whenever it is dismissed.
     */
    public InterstitialAd interstitialAdFb2;
    /**
     * Facebook interstitial shown right after the text editor opens, with the same reload on
     * dismissal.
     */
    public InterstitialAd interstitialAdFb1;

    /**
     * Does nothing when the ad was never created or has not finished loading, so callers may call
     * it at any time without waiting.
     */
    public void showInterstitialFb2() {
        if (interstitialAdFb2 != null && interstitialAdFb2.isAdLoaded()) {
            interstitialAdFb2.show();
        }
    }

    public void showInterstitialFb1() {
        if (interstitialAdFb1 != null && interstitialAdFb1.isAdLoaded()) {
            interstitialAdFb1.show();
        }
    }

    /**
     * Looks up views from activity_collage_editing, so it must run after setContentView. It also
     * fills the thumbnail strip at its end.
     */
    public final void initViews() {
        bottomBar = findViewById(R.id.ll_abc);
        saveLayout = findViewById(R.id.save_layout);
        container = findViewById(R.id.container);

        collageIcon = findViewById(R.id.iv_collage);
        addPicIcon = findViewById(R.id.iv_addpic);
        flipIcon = findViewById(R.id.iv_Flip);
        textIcon = findViewById(R.id.iv_Text);
        stickerIcon = findViewById(R.id.iv_Sticker);


        collageIcon.setBackgroundResource(R.drawable.snap);

        // A click on the save layout restores the bottom bar and resets the save icon. These are
        // the same three steps onSaveClicked takes when controlsHidden is true.
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                controlsHidden = false;
                saveIcon.setImageResource(R.drawable.ic_save);
            }
        });

        // A touch on the save layout or on the container hides the controls of every tracked
        // sticker. Returning true consumes the touch.
        saveLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAllStickerControls();
                return true;
            }
        });
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAllStickerControls();
                return true;
            }
        });

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllStickerControls();
            }
        });

        // saveIcon is assigned after the saveLayout click listener is installed. That listener
        // reads the field only when clicked, by which time it is set.
        thumbnailList = findViewById(R.id.hlv_Collage);
        saveIcon = findViewById(R.id.iv_save);
        collageLayout = findViewById(R.id.llcollage);
        saveIcon.setOnClickListener(this);

        // Needs thumbnailList, which is assigned a few lines above.
        initThumbnailList();
    }

    /**
     * Rebuilds thumbnailIds and binds it to the strip. A tap highlights the tapped item, stores
     * its position and swaps in the matching fragment.
     */
    public final void initThumbnailList() {
        CollageEditingActivity.initThumbnails();
        thumbnailAdapter = new ThumbnailAdapter(this, thumbnailIds);
        thumbnailList.setAdapter(thumbnailAdapter);
        thumbnailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int position, long id) {
                // The adapter gets the new selection before notifyDataSetChanged, so the rows
                // rebind with the new highlight.
                CollageEditingActivity.this.thumbnailAdapter.setSelectedPosition(position);
                CollageEditingActivity.this.thumbnailAdapter.notifyDataSetChanged();
                selectedIndex = position;
                CollageEditingActivity.this.showCollageFragment();
            }
        });
    }

    /**
     * Order is capture, save, then start ShareActivity. When the write fails, a toast says so and
     * ShareActivity does not start.
     */
    public final void shareCollage() {
        // Captures saveLayout, whose children include every sticker added by addStickerFromFrame
        // and addStickerFromText.
        collageBitmap = captureView(saveLayout);
        if (!saveBitmap(collageBitmap)) {
            Toast.makeText(this, "Could not save the collage", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent(CollageEditingActivity.this, ShareActivity.class);
        shareIntent.putExtra("uri", savedImageUri);
        startActivity(shareIntent);
    }

    /**
     * Draws the view's current contents into a new ARGB_8888 bitmap of the same size. The view
     * must already be laid out, because Bitmap.createBitmap throws IllegalArgumentException for a
     * zero width or height. At 4 bytes per pixel, a 1080 by 1080 view takes 1080 * 1080 * 4 =
     * 4,665,600 bytes.
     */
    public final Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Creates the Facebook interstitial with the placement id from R.string.interstitial_fb2 but
     * does not load it; loadInterstitialFb2 does that. The context argument only supplies
     * resources, while the ad itself is tied to this activity.
     */
    public final void initInterstitialFb2(final Context context) {
        interstitialAdFb2 = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb2));
        interstitialAdFb2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Requests a fresh ad after each dismissal so the next showInterstitialFb2 call
                // has one ready.
                loadInterstitialFb2();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }

    /**
     * Works the same as initInterstitialFb2, but uses R.string.interstitial_fb1 and reloads
     * through loadInterstitialFb1.
     */
    public final void initInterstitialFb1(final Context context) {
        interstitialAdFb1 = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb1));
        interstitialAdFb1.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadInterstitialFb1();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }

    /**
     * Skips the request when the ad was never created or already holds a loaded ad, so repeated
     * calls do not start extra loads.
     */
    public final void loadInterstitialFb2() {
        if (interstitialAdFb2 != null && !interstitialAdFb2.isAdLoaded()) {
            interstitialAdFb2.loadAd();
        }
    }

    public final void loadInterstitialFb1() {
        if (interstitialAdFb1 != null && !interstitialAdFb1.isAdLoaded()) {
            interstitialAdFb1.loadAd();
        }
    }

    /**
     * Maps selectedIndex to a layout fragment: 0 to Collage_1, 1 to Collage_2, 2 to Collage_12, 3
     * to Collage_13, 4 through 9 to Collage_5 through Collage_10, 10 to Collage_3, 11 to Collage_4
     * and 12 to Collage_14. Any other index does nothing. Each branch replaces whatever fragment
     * sits in R.id.container and tags the new one with its class name.
     */
    public final void showCollageFragment() {
        if (selectedIndex == 0) {
            // Requests a garbage collection before the new fragment is created. The JVM treats
            // this as a hint only.
            System.gc();
            Runtime.getRuntime().gc();
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new Collage_1(), "Collage_1")
                    .commit();
        } else if (selectedIndex == 1) {
            System.gc();
            Runtime.getRuntime().gc();
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new Collage_2(), "Collage_2")
                    .commit();
        }else if (selectedIndex == 2) {
        System.gc();
        Runtime.getRuntime().gc();
        // From index 2 on, API levels below 11 return without swapping the fragment. Indices 0 and
        // 1 have no such check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        getFragmentManager().beginTransaction()
                .replace(R.id.container, new Collage_12(), "Collage_12")
                .commit();
    } else if (selectedIndex == 3) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;
            }
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new Collage_13(), "Collage_13")
                    .commit();
        } else if (selectedIndex == 4) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;
            }
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new Collage_5(), "Collage_5")
                    .commit();
        } else if (selectedIndex == 5) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;
            }
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new Collage_6(), "Collage_6")
                    .commit();
        } else if (selectedIndex == 6) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;
            }
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new Collage_7(), "Collage_7")
                    .commit();
        } else if (selectedIndex == 7) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;
            }
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new Collage_8(), "Collage_8")
                    .commit();
        } else if (selectedIndex == 8) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;
            }
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new Collage_9(), "Collage_9")
                    .commit();
        } else if (selectedIndex == 9) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;
            }
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new Collage_10(), "Collage_10")
                    .commit();
        } else if (selectedIndex == 10) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;
            }
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new Collage_3(), "Collage_3")
                    .commit();
        } else if (selectedIndex == 11) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;
            }
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new Collage_4(), "Collage_4")
                    .commit();
        }  else if (selectedIndex == 12) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;
            }
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new Collage_14(), "Collage_14")
                    .commit();
        }
    }

    /**
     * Acts only on RESULT_OK, so a cancelled pick leaves the screen unchanged. Request code 11
     * finishes this screen, 4 loads a gallery image, 100 adds a frame sticker and 101 adds a text
     * sticker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {
                // Passes RESULT_OK on to the activity that started this one, then closes this
                // screen.
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 4) {
                try {
                    // Decodes the picked image at full size and stores it in MainActivity3's
                    // static selectedBitmap before Collage_1 replaces the container, so that
                    // static already holds the image when the new fragment is created.
                    selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    MainActivity3.selectedBitmap = selectedBitmap;
                    System.gc();
                    Runtime.getRuntime().gc();
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container, new Collage_1(), "Collage_1")
                            .commit();
                } catch (IOException e) {
                    // A decode failure is only logged, and the current layout stays in place.
                    e.printStackTrace();
                }
            } else if (requestCode == 100) {
                addStickerFromFrame();
            } else if (requestCode == 101) {
                addStickerFromText();
            }
        }
    }

    /**
     * Adds a sticker showing the image resource chosen in FrameActivity, read from its static
     * selectedImageRes, on top of the save layout.
     */
    public final void addStickerFromFrame() {
        currentSticker = new StickerImageView(this, listener);
        currentSticker.setImageResource(stickerResId = FrameActivity.selectedImageRes);

        Random rand = new Random();
        // nextInt draws from the whole int range, so about half of the draws are negative.
        stickerId = rand.nextInt();
        // make the view id positive
        if (stickerId < 0) {
            // Computes x - 2x = -x. For example, -5 - 2 * (-5) = 5.
            stickerId = stickerId - 2 * stickerId;
        }
        currentSticker.setId(stickerId);

        // Recorded so hideAllStickerControls can find this view again by its id.
        stickerIds.add(stickerId);

        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSticker.setControlItemsHidden(false);
            }
        });

        // Added as the last child, so it draws above earlier stickers and the layout's other
        // content.
        saveLayout.addView(currentSticker);
    }

    /**
     * Works like addStickerFromFrame, but the image is TextDemoActivity's static textBitmap and
     * the view is built with the application context.
     */
    public final void addStickerFromText() {
        currentSticker = new StickerImageView(getApplicationContext(), listener);
        currentSticker.setImageBitmap(TextDemoActivity.textBitmap);

        Random rand = new Random();
        stickerId = rand.nextInt();
        // make the view id positive
        if (stickerId < 0) {
            stickerId = stickerId - 2 * stickerId;
        }
        currentSticker.setId(stickerId);
        stickerIds.add(stickerId);

        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSticker.setControlItemsHidden(false);
            }
        });

        saveLayout.addView(currentSticker);
    }

    @Override
    public void onClick(View v) {
        // For flip, sticker, save and collage, the current interstitial is used first, then
        // replaced by a new instance and loaded again, so the next tap checks the new one.
        switch (v.getId()) {
            case R.id.iv_Back:
                finish();
                break;
            // Resets the bar icons, then opens the gallery under request code 4; the chosen image
            // arrives in onActivityResult.
            case R.id.ll_adpic:
                collageIcon.setBackgroundResource(R.drawable.snap);
                addPicIcon.setBackgroundResource(R.drawable.photo);
                flipIcon.setBackgroundResource(R.drawable.flip);
                stickerIcon.setBackgroundResource(R.drawable.smile);
                textIcon.setBackgroundResource(R.drawable.text);
                pickImageFromGallery();
                break;
            case R.id.llflip:
                showFlipTab();
                flipInterstitial = createFlipInterstitial();
                loadFlipAd();
                break;
            case R.id.lltext:
                collageIcon.setBackgroundResource(R.drawable.snap);
                addPicIcon.setBackgroundResource(R.drawable.photo);
                flipIcon.setBackgroundResource(R.drawable.flip);
                stickerIcon.setBackgroundResource(R.drawable.smile);
                textIcon.setBackgroundResource(R.drawable.text);
                // The text editor's result returns under code 101 to addStickerFromText. The Fb1
                // interstitial is shown right after the editor is started.
                startActivityForResult(new Intent(CollageEditingActivity.this, TextDemoActivity.class), 101);
                showInterstitialFb1();
                break;
            case R.id.llsticker:
                showStickerTab();
                stickerInterstitial = createStickerInterstitial();
                loadStickerAd();
                break;
            case R.id.iv_save:
                onSaveClicked();
                saveInterstitial = createSaveInterstitial();
                loadSaveAd();
                break;
            case R.id.llcollage:
                showCollageTab();
                collageInterstitial = createCollageInterstitial();
                loadCollageAd();
        }
    }

    /**
     * One Google interstitial for each action, and all four use the same ad unit string. Each
     * listener's onAdClosed() runs the action that the tap was holding back.
     */
    public com.google.android.gms.ads.InterstitialAd saveInterstitial;
    public com.google.android.gms.ads.InterstitialAd stickerInterstitial;
    public com.google.android.gms.ads.InterstitialAd flipInterstitial;
    public com.google.android.gms.ads.InterstitialAd collageInterstitial;


    /**
     * When collageInterstitial is non-null and loaded, only its show() runs. The else branch is
     * repeated in createCollageInterstitial's onAdClosed().
     */
    public final void showCollageTab() {
        if (collageInterstitial != null && collageInterstitial.isLoaded()) {
            collageInterstitial.show();
        } else {
            // hideBottomBar makes the thumbnail list invisible, and the last line here makes it
            // visible again. The net result is that the bar plays its hide animation while the
            // list stays shown.
            hideBottomBar();
            collageIcon.setBackgroundResource(R.drawable.snap);
            addPicIcon.setBackgroundResource(R.drawable.photo);
            flipIcon.setBackgroundResource(R.drawable.flip);
            stickerIcon.setBackgroundResource(R.drawable.smile);
            textIcon.setBackgroundResource(R.drawable.text);
            thumbnailList.setVisibility(View.VISIBLE);
        }
    }

    public final void showFlipTab() {
        if (flipInterstitial != null && flipInterstitial.isLoaded()) {
            flipInterstitial.show();
        } else {
            collageIcon.setBackgroundResource(R.drawable.snap);
            addPicIcon.setBackgroundResource(R.drawable.photo);
            flipIcon.setBackgroundResource(R.drawable.flip);
            stickerIcon.setBackgroundResource(R.drawable.smile);
            textIcon.setBackgroundResource(R.drawable.text);
            // rotationY toggles between 180 and 360, a full turn that looks the same as 0.
            // unmirrored starts true, so the first tap mirrors the container.
            // createFlipInterstitial's onAdClosed() has the same toggle and shares this field.
            if (unmirrored) {
                container.setRotationY(180);
                unmirrored = false;
            } else {
                container.setRotationY(360);
                unmirrored = true;
            }
        }
    }

    public final void showStickerTab() {
        // When stickerInterstitial is non-null and loaded, only its show() runs. Otherwise
        // FrameActivity opens directly; createStickerInterstitial's onAdClosed() opens it with the
        // same code 100.
        if (stickerInterstitial != null && stickerInterstitial.isLoaded()) {
            stickerInterstitial.show();
        } else {
            collageIcon.setBackgroundResource(R.drawable.snap);
            addPicIcon.setBackgroundResource(R.drawable.photo);
            flipIcon.setBackgroundResource(R.drawable.flip);
            stickerIcon.setBackgroundResource(R.drawable.smile);
            textIcon.setBackgroundResource(R.drawable.text);
            // The frame chooser's result returns under code 100 to addStickerFromFrame.
            startActivityForResult(new Intent(this, FrameActivity.class), 100);
        }
    }

    /**
     * When saveInterstitial is non-null and loaded, only its show() runs. Otherwise, if the static
     * controlsHidden is true, the bottom bar is restored; if not, the bar is hidden and the collage
     * is shared. The same branch is repeated in createSaveInterstitial's onAdClosed(), so keep both
     * in step.
     */
    public final void onSaveClicked() {
        if (saveInterstitial != null && saveInterstitial.isLoaded()) {
            saveInterstitial.show();
        } else {
            // Runs before shareCollage so the sticker controls are already hidden when the layout
            // is drawn into the bitmap.
            hideAllStickerControls();
            if (controlsHidden) {
                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                controlsHidden = false;
                saveIcon.setImageResource(R.drawable.ic_save);
            } else {
                hideBottomBar();
                shareCollage();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must come before showCollageFragment, because it assigns container and
        // thumbnailList. Each interstitial is created before its load call, since the load methods
        // dereference the field without a null check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);
        initViews();
        // selectedIndex is still 0 at this point, so the first layout shown is Collage_1.
        showCollageFragment();
        initInterstitialFb2(this);
        loadInterstitialFb2();
        initInterstitialFb1(this);
        loadInterstitialFb1();
        collageInterstitial = createCollageInterstitial();
        loadCollageAd();
        flipInterstitial = createFlipInterstitial();
        loadFlipAd();
        stickerInterstitial = createStickerInterstitial();
        loadStickerAd();
        saveInterstitial = createSaveInterstitial();
        loadSaveAd();
    }


    public final void loadCollageAd() {
        // Each load builds a new AdRequest and loads it into whatever instance the field holds at
        // that moment. A create call must run first, because the field is used without a null
        // check.
        AdRequest request = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        collageInterstitial.loadAd(request);
    }

    public final void loadFlipAd() {
        AdRequest request = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        flipInterstitial.loadAd(request);
    }

    public final void loadStickerAd() {
        AdRequest request = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        stickerInterstitial.loadAd(request);
    }

    public final void loadSaveAd() {
        AdRequest request = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        saveInterstitial.loadAd(request);
    }

    /**
     * Builds a collage interstitial without loading it. Its onAdClosed() repeats the else branch
     * of showCollageTab.
     */
    public final com.google.android.gms.ads.InterstitialAd createCollageInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        // All four Google interstitials read the same R.string.interstitial_full_screen ad unit.
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                CollageEditingActivity.this.hideBottomBar();
                collageIcon.setBackgroundResource(R.drawable.snap);
                addPicIcon.setBackgroundResource(R.drawable.photo);
                flipIcon.setBackgroundResource(R.drawable.flip);
                stickerIcon.setBackgroundResource(R.drawable.smile);
                textIcon.setBackgroundResource(R.drawable.text);
                thumbnailList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        return interstitial;
    }

    /**
     * Builds a flip interstitial without loading it. Its onAdClosed() toggles the shared
     * unmirrored field exactly as showFlipTab does.
     */
    public final com.google.android.gms.ads.InterstitialAd createFlipInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                collageIcon.setBackgroundResource(R.drawable.snap);
                addPicIcon.setBackgroundResource(R.drawable.photo);
                flipIcon.setBackgroundResource(R.drawable.flip);
                stickerIcon.setBackgroundResource(R.drawable.smile);
                textIcon.setBackgroundResource(R.drawable.text);
                if (unmirrored) {
                    container.setRotationY(180);
                    unmirrored = false;
                } else {
                    container.setRotationY(360);
                    unmirrored = true;
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        return interstitial;
    }

    /**
     * Builds a sticker interstitial without loading it. Its onAdClosed() opens FrameActivity under
     * the same request code 100 that showStickerTab uses.
     */
    public final com.google.android.gms.ads.InterstitialAd createStickerInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                collageIcon.setBackgroundResource(R.drawable.snap);
                addPicIcon.setBackgroundResource(R.drawable.photo);
                flipIcon.setBackgroundResource(R.drawable.flip);
                stickerIcon.setBackgroundResource(R.drawable.smile);
                textIcon.setBackgroundResource(R.drawable.text);
                startActivityForResult(new Intent(CollageEditingActivity.this, FrameActivity.class), 100);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        return interstitial;
    }

    /**
     * Builds a save interstitial without loading it. Its onAdClosed() repeats the else branch of
     * onSaveClicked: it hides the sticker controls, then either restores the bar or hides it and
     * shares.
     */
    public final com.google.android.gms.ads.InterstitialAd createSaveInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                hideAllStickerControls();
                if (controlsHidden) {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                    controlsHidden = false;
                    saveIcon.setImageResource(R.drawable.ic_save);
                } else {
                    CollageEditingActivity.this.hideBottomBar();
                    shareCollage();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        return interstitial;
    }

    /**
     * Looks up each tracked id under saveLayout. An id that no longer resolves gives null, which
     * fails the instanceof test and is skipped, and an empty list does nothing.
     */
    public final void hideAllStickerControls() {
        for (int i = 0; i < stickerIds.size(); i++) {
            View view = saveLayout.findViewById(stickerIds.get(i));
            if (view instanceof StickerImageView) ((StickerImageView) view).setControlItemsHidden(true);
        }
    }

    /**
     * The thumbnail list is hidden at once, while the bottom bar only plays the anim_bottom
     * animation.
     */
    public final void hideBottomBar() {
        thumbnailList.setVisibility(View.INVISIBLE);
        Animation hide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bottom);
        bottomBar.startAnimation(hide);
    }

    /**
     * Opens a picker over external image content under request code 4, then shows the Fb2
     * interstitial right after the picker starts.
     */
    public final void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 4);
        showInterstitialFb2();
    }
}
