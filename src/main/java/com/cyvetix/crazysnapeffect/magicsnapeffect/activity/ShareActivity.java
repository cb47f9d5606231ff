/*
 * Displays the finished collage image and lets the user share it, return home or go back, with a
 * banner ad and a full-screen interstitial. onCreate sets the layout, and initViews binds the
 * buttons to this activity's onClick and loads the image from
 * CollageEditingActivity.savedImageFile with Glide. The banner loads only when a network is up,
 * and an interstitial is then created and loaded. onClick dispatches on the tapped view's id.
 * Every route home ends in MainActivity3 started with FLAG_ACTIVITY_CLEAR_TOP, either straight
 * away or when the interstitial closes.
 */
package com.cyvetix.crazysnapeffect.magicsnapeffect.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.cyvetix.crazysnapeffect.magicsnapeffect.R;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView facebookButton;
    public ImageView finalImage;
    public ImageView homeButton;
    public ImageView instagramButton;
    public ImageView shareMoreButton;

    public ImageView backButton;

    public ImageView whatsappButton;

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout.
     * All buttons share this activity's onClick, which tells them apart by id.
     */
    public final void initViews() {
        this.adView = findViewById(R.id.adView);
        this.backButton = findViewById(R.id.ic_back);
        this.backButton.setOnClickListener(this);
        this.finalImage = findViewById(R.id.finalimg);

        // Glide loads asynchronously, so the view can be empty for a moment; onClick later shares
        // this same static file.
        Glide.with(this).load(CollageEditingActivity.savedImageFile).into(this.finalImage);
        this.homeButton = findViewById(R.id.home);
        this.homeButton.setOnClickListener(this);
        this.whatsappButton = findViewById(R.id.iv_whatsapp);
        this.whatsappButton.setOnClickListener(this);
        this.instagramButton = findViewById(R.id.iv_instagram);
        this.instagramButton.setOnClickListener(this);
        this.facebookButton = findViewById(R.id.iv_facebook);
        this.facebookButton.setOnClickListener(this);
        this.shareMoreButton = findViewById(R.id.iv_Share_More);
        this.shareMoreButton.setOnClickListener(this);
    }

    /**
     * True only when an active network exists and reports connected or connecting. With no active
     * network the manager gives null, so the result is false.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Needs interstitialAd to be set first, as onCreate and the home case do by calling
     * createInterstitial just before.
     */
    public final void loadInterstitial() {
        AdRequest request = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        this.interstitialAd.loadAd(request);
    }

    /**
     * Each call makes a new interstitial that has to be loaded again. Its listener takes the user
     * home when the ad is closed.
     */
    public final InterstitialAd createInterstitial() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new InterstitialListener());
        return interstitial;
    }

    /**
     * Replaced with a fresh instance on each home tap, so this field always refers to the newest
     * ad.
     */
    public InterstitialAd interstitialAd;

    // Shows the interstitial if it is ready, otherwise goes straight back home.
    public final void showInterstitialOrGoHome() {
        // With no interstitial, or no ad ready yet, the user goes home at once instead of waiting
        // for the ad.
        if (this.interstitialAd == null || !this.interstitialAd.isLoaded()) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity3 to the front and finishes
            // the activities above it in the task, instead of stacking another copy.
            Intent intent = new Intent(getApplicationContext(), MainActivity3.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;
        }
        // Showing does not navigate; the move home happens later in
        // InterstitialListener.onAdClosed.
        this.interstitialAd.show();
    }


    public AdView adView;

    @Override
    public void onClick(View view) {
        // Built before the switch for the three single-app cases. The image goes as a content URI
        // from FileProvider, whose authority string must match a provider the app declares.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.cyvetix.crazysnapeffect.magicsnapeffect.provider", new File(String.valueOf(CollageEditingActivity.savedImageFile))));
        // Ids not listed fall to default and do nothing.
        switch (view.getId()) {
            case R.id.home:
                // The old interstitial is shown first, and only then swapped for a fresh one, so the
                // next tap has a new ad loading.
                showInterstitialOrGoHome();
                this.interstitialAd = createInterstitial();
                loadInterstitial();
                return;
            case R.id.ic_back:
                // Returns to the previous screen with no ad.
                finish();
                return;
            case R.id.iv_Share_More:
                Intent shareMoreIntent = new Intent(Intent.ACTION_SEND);
                shareMoreIntent.setType("image/*");
                shareMoreIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                shareMoreIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.cyvetix.crazysnapeffect.magicsnapeffect.provider", new File(String.valueOf(CollageEditingActivity.savedImageFile))));
                startActivity(Intent.createChooser(shareMoreIntent, "Share Image using"));
                return;
            case R.id.iv_facebook:
                try {
                    // setPackage limits the send to a single app. If that app is not installed,
                    // startActivity throws ActivityNotFoundException, and the catch shows a short
                    // toast instead.
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.iv_instagram:
                try {

                    // Same pattern: aim at one package, and toast if it cannot be started.
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.iv_whatsapp:
                try {

                    // Same pattern again, for a third package.
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        initViews();
        // The banner is requested only when online, while the interstitial below is requested
        // either way.
        if (isNetworkAvailable()) {
            adView.loadAd(new AdRequest.Builder().build());
        }
        this.interstitialAd = createInterstitial();
        loadInterstitial();
    }

    /**
     * createInterstitial registers a new instance on every ad, so it always serves the ad that is
     * current.
     */
    class InterstitialListener extends AdListener {
        // Returns to the home screen once the interstitial goes away.
        @Override
        public void onAdClosed() {
            Intent intent = new Intent(ShareActivity.this.getApplicationContext(), MainActivity3.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ShareActivity.this.startActivity(intent);
        }

        /**
         * A failed load is ignored; isLoaded then stays false, so the next home tap goes straight
         * to MainActivity3.
         */
        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdLoaded() {
        }
    }

}
