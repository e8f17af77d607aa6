// Stand-in for the interstitial ad helper of the ad SDK (not served here): a request makes an ad
// that never finishes loading, so callers always go on without one.
package unnamed;

public class InterstitialHelper {

    public static InterstitialHelper instance;

    public FullScreenAd interstitialAd;
    public AdCloseListener adCloseListener;

    public void requestNewAd() {
        interstitialAd = new FullScreenAd();
    }

    public interface AdCloseListener {
        void onAdClosed();
    }
}
