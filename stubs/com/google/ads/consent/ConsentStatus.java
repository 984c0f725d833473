// Stand-in for the consent SDK (an ad service, not rebuilt here): the consent states it reports.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
