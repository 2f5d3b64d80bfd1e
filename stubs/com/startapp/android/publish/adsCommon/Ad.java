// Stand-in for the ad SDK's ad: what went wrong with its load or its display.
package com.startapp.android.publish.adsCommon;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener.NotDisplayedReason;

public class Ad {
    protected String errorMessage;
    protected NotDisplayedReason notDisplayedReason;

    public String getErrorMessage() {
        return errorMessage;
    }

    public NotDisplayedReason getNotDisplayedReason() {
        return notDisplayedReason;
    }
}
