// Stand-in for the ad SDK's standard banner: a Banner of its own kind.
package com.startapp.android.publish.ads.banner.bannerstandard;

import android.content.Context;

import com.startapp.android.publish.ads.banner.Banner;

public class BannerStandard extends Banner {
    public BannerStandard(Context context) {
        super(context);
    }
}
