/*
 * Stand-in (ads are not rebuilt here): the interstitial of AdBannerLoader under the short names
 * the editor calls.
 */
package unnamed;

import android.content.Context;

public class gv extends AdBannerLoader {
    public gv(Context context) {
        super(context);
    }

    public void f(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void d(zu listener) {
        setAdListener(listener);
    }

    public void c(bv request) {
        loadAd(request);
    }

    public boolean b() {
        return isLoaded();
    }

    public void i() {
        show();
    }
}
