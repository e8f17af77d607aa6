// Stand-in for the ad SDK's interstitial ad (not served here): it never loads.
package unnamed;

public class FullScreenAd {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Never loaded, so there is nothing to show.
    }
}
