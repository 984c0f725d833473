// Stand-in for the ad SDK's banner (an ad service, not rebuilt here): an empty container that
// layouts inflate; loadAd requests nothing, since no ad network is reachable, so it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
