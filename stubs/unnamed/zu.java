/*
 * Stand-in (ads are not rebuilt here): AdEventListener under the short names the editor
 * overrides: V when an ad loads, C when it is closed, G when a load fails.
 */
package unnamed;

public abstract class zu extends AdEventListener {
    public abstract void V();

    public abstract void C();

    public abstract void G(int reason);

    @Override
    public void onAdLoaded() {
        V();
    }

    @Override
    public void onAdClosed() {
        C();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        G(errorCode);
    }
}
