package plugin.startapp;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps at most one preloaded ad per type, from the load callback that puts it to the show that
 * takes it. The two may run on different threads.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final Map<CoronaAdType, StartAppAd> ads = new ConcurrentHashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void put(CoronaAdType adType, StartAppAd ad) {
        ads.put(adType, ad);
    }

    /**
     * Takes the kept ad out, so it is shown only once. Null when none is kept.
     */
    public StartAppAd poll(CoronaAdType adType) {
        return ads.remove(adType);
    }

    public boolean isReady(CoronaAdType adType) {
        return ads.containsKey(adType);
    }
}
