/*
 * Stand-in for an ad SDK's request (ads are not rebuilt here).
 */
package unnamed;

public class AdRequestData {
    public final String requestAgent;

    public AdRequestData(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    public static class AdRequestBuilder {
        protected String requestAgent;

        public AdRequestBuilder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequestData build() {
            return new AdRequestData(requestAgent);
        }
    }
}
