// Stand-in for the ad SDK's type of every banner view.
package com.startapp.android.publish.ads.banner;

public interface BannerInterface {
}
