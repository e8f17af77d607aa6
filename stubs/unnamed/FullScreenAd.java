// Stand-in for the ad SDK's interstitial ad (not served here): it never loads.
package unnamed;

public class FullScreenAd {

    public Delegate delegate;

    public boolean isLoaded() {
        return false;
    }

    public interface Delegate {
        void show();
    }
}
