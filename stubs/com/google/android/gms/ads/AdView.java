// Stand-in for the ad SDK's banner (an ad service, not rebuilt here): a plain View that layouts
// inflate; loadAd requests nothing, since no ad network is reachable.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
