// Stand-in for the ad SDK's banner size (not served here): an adaptive banner of a width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public int width;

    /**
     * Keeps only the width; the SDK also works out a banner height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        AdSize size = new AdSize();
        size.width = width;
        return size;
    }
}
