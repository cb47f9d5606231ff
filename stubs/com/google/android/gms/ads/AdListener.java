/*
 * Stand-in for an ad SDK's listener (ads are not rebuilt here). No ad ever loads, so only
 * onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public abstract void onAdLoaded();

    public abstract void onAdClosed();

    public abstract void onAdFailedToLoad(int errorCode);
}
