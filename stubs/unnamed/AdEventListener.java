/*
 * Stand-in for an ad SDK's listener (ads are not rebuilt here). No ad ever loads, so only
 * onAdFailedToLoad is ever called.
 */
package unnamed;

public abstract class AdEventListener {
    public abstract void onAdLoaded();

    public abstract void onAdClosed();

    public abstract void onAdFailedToLoad(int errorCode);
}
