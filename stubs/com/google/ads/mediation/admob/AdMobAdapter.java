// Stand-in for the ad SDK's mediation adapter (an ad service, not rebuilt here): only its class
// is named, as the key of an ad request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
