/*
 * Stand-in for an ad SDK's interstitial (ads are not rebuilt here): it never has an ad. A load
 * reports failure to the listener, isLoaded answers false and show does nothing.
 */
package unnamed;

import android.content.Context;

public class AdBannerLoader {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdEventListener adListener;

    public AdBannerLoader(Context context) {
    }

    /**
     * No ad is requested, so the unit is not kept.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequestData request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
