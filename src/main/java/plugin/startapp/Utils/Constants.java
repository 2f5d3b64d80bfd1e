/*
 * Shared constants: the keys and phase values used to build dispatched event tables, error
 * messages for logging, and banner settings.
 */
package plugin.startapp.Utils;

public class Constants {
    public static final String CORONA_AD_PROVIDER_NAME = "startapp";
    public static final String CORONA_WRAPPER_NAME = "Corona";
    public static final String PLUGIN_TAG = "STARTAPP_PLUGIN";


    public static class API {
        public static final String INIT = "init";
        public static final String LOAD_AD = "load";
        public static final String SHOW_AD = "show";
        public static final String SHOW_SPLASH = "showSplash";
        public static final String IS_LOADED = "isLoaded";
        public static final String HIDE = "hide";
        public static final String SET_USER_CONSENT = "setUserConsent";
    }

    public static class EVENT_KEYS {
        public static final String ERROR_KEY = "isError";
        /**
         * Passed to CoronaLua.newEvent as the event name, so Lua listeners see it as event.name.
         */
        public static final String NAME_KEY = "adsRequest";
        public static final String PHASE_KEY = "phase";
        public static final String PROVIDER_KEY = "provider";
        public static final String RESPONSE_KEY = "response";
        public static final String DATA_KEY = "data";
        public static final String TYPE_KEY = "type";
    }

    public static class ERRORS {
        /**
         * Error text for log lines; Util.getAdType appends a space and the rejected string to
         * INVALID_AD_TYPE and logs MISSING_AD_TYPE when no string can be read.
         */
        public static final String MISSING_APP_ID = "missing appId";
        public static final String MISSING_AD_LISTENER = "missing ad event listener";
        public static final String MISSING_AD_TYPE = "ad type is missing";
        public static final String INVALID_AD_TYPE = "invalid ad type";
        public static final String INVALID_SPLASH_PARAMS = "invalid splash configuration";
        public static final String INVALID_AD_PARAMS = "invalid ad parameters";
        public static final String AD_NOT_READY = "ad not ready";
        public static final String FAILED_TO_SHOW = "failed to display ad";
        public static final String MISSING_CONSENT_PARAMS = "missing consent params";
    }

    public static class EVENT_PHASES {
        public static final String INIT = "init";
        /**
         * Phase values become event.phase in Lua. AD_FAILED marks a load failure and
         * AD_NOT_DISPLAYED a display failure, and both are sent with isError true.
         */
        public static final String AD_FAILED  = "failed";
        public static final String AD_LOADED  = "loaded";
        public static final String AD_DISPLAYED = "displayed";
        public static final String AD_HIDDEN = "hidden";
        public static final String AD_CLICKED = "clicked";
        public static final String AD_NOT_DISPLAYED = "notDisplayed";
        /**
         * Sent when a video finishes playing.
         */
        public static final String AD_REWARDED = "reward";
    }

    public static class BANNER {
        public static final String POSITION_BOTTOM = "bottom";
        public static final String POSITION_TOP = "top";
        /**
         * View ids are derived from the hashCode of a fixed string, offset by 1 and 2 so that the
         * top and bottom banners get different ids. String.hashCode is defined by the Java
         * specification, so the ids are the same on every run.
         */
        public static final int BANNER_TOP_ID = "STARTAPP_BANNER".hashCode() + 1;
        public static final int BANNER_BOTTOM_ID = "STARTAPP_BANNER".hashCode() + 2;
        public static final String TYPE_2D = "standard";
        public static final String TYPE_3D = "threed";
        public static final String TYPE_AUTO = "automatic";
    }
}
