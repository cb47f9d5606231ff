/*
 * Stand-in for an ad SDK's ad (ads are not rebuilt here).
 */
package com.facebook.ads;

public interface Ad {
}
