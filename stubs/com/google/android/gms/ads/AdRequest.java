/*
 * Stand-in for an ad SDK's request (ads are not rebuilt here).
 */
package com.google.android.gms.ads;

public class AdRequest {
    public final String requestAgent;

    public AdRequest(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    public static class Builder {
        private String requestAgent;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(requestAgent);
        }
    }
}
