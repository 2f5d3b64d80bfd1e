// Stand-in for the ad SDK's listener of a video ad that was watched to its end.
package com.startapp.android.publish.adsCommon;

public interface VideoListener {
    void onVideoCompleted();
}
