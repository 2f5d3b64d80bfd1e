package plugin.startapp;

/**
 * The ad types that Lua code names. Util.getAdType matches a Lua string on the constant's name in
 * any letter case, and getName gives the name that Lua sees in event.type.
 */
public enum CoronaAdType {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    VIDEO("video"),
    OFFERWALL("offerwall"),
    REWARDEDVIDEO("rewardedVideo");

    private final String name;

    CoronaAdType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
