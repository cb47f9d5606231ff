/*
 * Stand-in (ads are not rebuilt here): AdRequestData and its builder under the short names the
 * editor calls.
 */
package unnamed;

public class bv extends AdRequestData {
    public bv(String requestAgent) {
        super(requestAgent);
    }

    public static class a extends AdRequestBuilder {
        public a i(String requestAgent) {
            setRequestAgent(requestAgent);
            return this;
        }

        public bv d() {
            return new bv(requestAgent);
        }
    }
}
