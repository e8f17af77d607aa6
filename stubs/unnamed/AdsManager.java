// Stand-in for the ad SDK's manager (the SDK is not served here): no ad is ever shown, so the
// code that runs after an ad runs at once.
package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdsManager {

    private static AdsManager instance;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void showAd(Activity activity, Runnable done) {
        done.run();
    }

    public void showAd(Runnable done) {
        done.run();
    }

    public void loadNativeAd(Activity activity, FrameLayout container) {
        // No ad network: the container stays empty.
    }
}
