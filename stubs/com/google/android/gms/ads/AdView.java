// Stand-in for Google Mobile Ads' banner view (play-services-ads is not served here): an empty
// view that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size may be set again here; the SDK's AdView throws once a size has been set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        // No ad network: nothing loads.
    }
}
