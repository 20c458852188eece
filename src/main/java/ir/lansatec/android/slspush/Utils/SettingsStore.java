/*
 * Persists SDK settings as key-value pairs in two SharedPreferences files: a qualified one that
 * every setter writes to, and an older one that many getters read as a fallback. Most getters
 * check the qualified file first. When the value there is empty, zero or still at its default,
 * they copy the older file's value into the qualified file, commit at once, and return the value
 * read back. Interval getters instead replace stored values below 1 with fixed defaults. The
 * server-URL list is stored as a JSON array string through Gson.
 */
package ir.lansatec.android.slspush.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Stores the SDK's settings in SharedPreferences through static getters and setters. Each call
 * resolves its file through that file's cached instance.
 */
public class SettingsStore {

    /**
     * Name of the older preferences file. It is only read, for fallback values, and is never
     * written.
     */
    private static final String settingsName = "SETTING";
    /**
     * The file every setter and every fallback copy writes to.
     */
    private static final String qualifiedSettingsName = "ir.lansatec.android.slspush.SETTING";

    /**
     * Values already on devices sit under these exact strings, so renaming a key orphans its
     * stored value.
     */
    private static final String keyRegistrationId = "RGI";
    private static final String keyAppVersion = "AVR";
    private static final String keySessionId = "SID";
    private static final String keySecurityKey = "CL_SECURITYKEY";
    private static final String keyTokenId = "TN";
    private static final String keyFus = "FUS";
    private static final String keyLatitude = "LT";
    private static final String keyLongitude = "LN";
    private static final String keyLastSyncTime = "LSLT";
    private static final String keyLastServerUrlsTime = "LGMAT";
    private static final String keyLastConfigTime = "LGCT";
    private static final String keyLgpkt = "LGPKT";
    private static final String keyLastPresentTime = "LPT";
    private static final String keySenderId = "SI";
    private static final String keyServerUrls = "MA";
    private static final String keyServiceInterval = "BSI";
    private static final String keyPresentInterval = "PI";
    private static final String keyLocationInterval = "SLI";
    private static final String keyGrpki = "GRPKI";
    private static final String keyServerUrlsInterval = "GMAI";
    private static final String keySdkConfigInterval = "GSCI";
    private static final String keyPullInterval = "WTFPR";
    private static final String keyPurkm = "PURKM";
    private static final String keyPurke = "PURKE";
    private static final String keyPvrkm = "PVRKM";
    private static final String keyPvrke = "PVRKE";
    private static final String keyAsks = "ASKS";
    private static final String keyAskp = "ASKP";
    private static final String keyMissingTokenCount = "CCS";
    private static final String keyArdd = "ARDD";
    private static final String keyLastReinitTime = "LTFG";
    private static final String keyLastServiceStartTime = "LTRS";
    private static final String keyServiceTimeout = "STO";
    private static final String keyMonoUserId = "MUI";
    private static final String keyUserSession = "UCS";

    /**
     * getQualifiedSettingsStore keeps its instance here and getSettingsStore keeps the older
     * file's in legacyInstance, so each reads its own file.
     */
    private static SettingsStore instance;
    private static SettingsStore legacyInstance;
    /**
     * Bound to one file in the constructor and never changed.
     */
    private SharedPreferences preferences;

    /**
     * One editor per store, created once and reused by every put; each put commits before
     * returning.
     */
    public SharedPreferences.Editor editor;

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private SettingsStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, 0);
        editor = preferences.edit();
    }

    /**
     * Lazily builds the store on the older file name. Its values reach the qualified file only
     * through the getters' copy step.
     */
    private static SettingsStore getSettingsStore(Context context) {
        if (legacyInstance == null)
            legacyInstance = new SettingsStore(context, settingsName);
        return legacyInstance;
    }

    /**
     * Lazily builds the store that every public setter and getter goes through.
     */
    private static SettingsStore getQualifiedSettingsStore(Context context) {
        if (instance == null)
            instance = new SettingsStore(context, qualifiedSettingsName);
        return instance;
    }

    /**
     * Always clears through the qualified instance's editor, whichever store it is called on. The
     * clear takes effect at that editor's next commit, which the next put performs. A null
     * instance is absorbed by the catch.
     */
    public void clearAll() {
        try {
            instance.editor.clear();
        } catch (Exception ignored){}
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * An absent key reads as null here. The int, long and float readers use 0 instead, and the
     * getters below treat that 0 as unset.
     */
    private String getString(String key) {
        return preferences.getString(key, null);
    }

    private void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    private int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    private void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    private Long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    /**
     * Lets a caller choose a default other than 0, as getMonoUserId does with -1.
     */
    private Long getLongOrDefault(String key, long def) {
        return preferences.getLong(key, def);
    }

    private void putLong(String key, Long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    private float getFloat(String key) {
        return preferences.getFloat(key, 0);
    }

    private void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void setRegistrationId(Context c, String registrationId) {
        getQualifiedSettingsStore(c).putString(keyRegistrationId, registrationId);
    }

    /**
     * When the qualified value is null or empty, the older file's value is copied in first and
     * then read back, so later calls find it directly. If the older value is also null, putString
     * with null removes the key, and the next call looks again.
     */
    public static String getRegistrationId(Context c) {
        if (TextUtils.isEmpty(getQualifiedSettingsStore(c).getString(keyRegistrationId)))
            getQualifiedSettingsStore(c).putString(keyRegistrationId, getSettingsStore(c).getString(keyRegistrationId));
        return getQualifiedSettingsStore(c).getString(keyRegistrationId);
    }

    public static void setAppVersion(Context c, int appVersion) {
        getQualifiedSettingsStore(c).putInt(keyAppVersion, appVersion);
    }

    /**
     * The same refill for ints, with 0 meaning unset. A stored 0 cannot be told apart from an
     * absent key, so it is re-copied from the older file on every call.
     */
    public static int getAppVersion(Context c) {
        if (getQualifiedSettingsStore(c).getInt(keyAppVersion) == 0)
            getQualifiedSettingsStore(c).putInt(keyAppVersion, getSettingsStore(c).getInt(keyAppVersion));
        return getQualifiedSettingsStore(c).getInt(keyAppVersion);
    }

    public static void setSessionId(Context c, String sessionId) {
        getQualifiedSettingsStore(c).putString(keySessionId, sessionId);
    }

    public static String getSessionId(Context c) {
        if (TextUtils.isEmpty(getQualifiedSettingsStore(c).getString(keySessionId)))
            getQualifiedSettingsStore(c).putString(keySessionId, getSettingsStore(c).getString(keySessionId));
        return getQualifiedSettingsStore(c).getString(keySessionId);
    }

    public static void setSecurityKey(Context c, String securityKey) {
        getQualifiedSettingsStore(c).putString(keySecurityKey, securityKey);
    }

    /**
     * Same string refill as getRegistrationId.
     */
    public static String getSecurityKey(Context c) {
        if (TextUtils.isEmpty(getQualifiedSettingsStore(c).getString(keySecurityKey)))
            getQualifiedSettingsStore(c).putString(keySecurityKey, getSettingsStore(c).getString(keySecurityKey));
        return getQualifiedSettingsStore(c).getString(keySecurityKey);
    }

    public static void setTokenId(Context c, String tokenId) {
        getQualifiedSettingsStore(c).putString(keyTokenId, tokenId);
    }

    /**
     * Same string refill as getRegistrationId.
     */
    public static String getTokenId(Context c) {
        if (TextUtils.isEmpty(getQualifiedSettingsStore(c).getString(keyTokenId)))
            getQualifiedSettingsStore(c).putString(keyTokenId, getSettingsStore(c).getString(keyTokenId));
        return getQualifiedSettingsStore(c).getString(keyTokenId);
    }


    public static void setFus(Context c, boolean fus) {
        getQualifiedSettingsStore(c).putBoolean(keyFus, fus);
    }

    /**
     * Defaults to true. While the qualified value reads true, the older file's value (default
     * true) is copied over it, so a false in the older file is carried across and returned. Once
     * the qualified value is false, no copy happens and false is returned.
     */
    public static boolean getFus(Context c) {
        if (getQualifiedSettingsStore(c).getBoolean(keyFus, true))
            getQualifiedSettingsStore(c).putBoolean(keyFus, getSettingsStore(c).getBoolean(keyFus, true));
        return getQualifiedSettingsStore(c).getBoolean(keyFus , true);
    }

    /**
     * No fallback to the older file; defaults to false.
     */
    public static boolean getArdd(Context c) {
        return getQualifiedSettingsStore(c).getBoolean(keyArdd, false);
    }

    public static void setArdd(Context c, boolean ardd) {
        getQualifiedSettingsStore(c).putBoolean(keyArdd, ardd);
    }

    public static void setLatitude(Context c, float latitude) {
        getQualifiedSettingsStore(c).putFloat(keyLatitude, latitude);
    }

    /**
     * A latitude of exactly 0.0 counts as unset, so the value is copied from the older file on
     * every such call.
     */
    public static float getLatitude(Context c) {
        if (getQualifiedSettingsStore(c).getFloat(keyLatitude) == 0)
            getQualifiedSettingsStore(c).putFloat(keyLatitude, getSettingsStore(c).getFloat(keyLatitude));
        return getQualifiedSettingsStore(c).getFloat(keyLatitude);
    }

    public static void setLongitude(Context c, float longitude) {
        getQualifiedSettingsStore(c).putFloat(keyLongitude, longitude);
    }

    /**
     * The same zero-as-unset refill as getLatitude.
     */
    public static float getLongitude(Context c) {
        if (getQualifiedSettingsStore(c).getFloat(keyLongitude) == 0)
            getQualifiedSettingsStore(c).putFloat(keyLongitude, getSettingsStore(c).getFloat(keyLongitude));
        return getQualifiedSettingsStore(c).getFloat(keyLongitude);
    }

    public static void setSenderId(Context c, String senderId) {
        getQualifiedSettingsStore(c).putString(keySenderId, senderId);
    }

    public static String getSenderId(Context c) {
        if (TextUtils.isEmpty(getQualifiedSettingsStore(c).getString(keySenderId)))
            getQualifiedSettingsStore(c).putString(keySenderId, getSettingsStore(c).getString(keySenderId));
        return getQualifiedSettingsStore(c).getString(keySenderId);
    }

    /**
     * With no list stored, writes two default URLs and reads them back, so the first call always
     * gets a two-element array. Otherwise Gson parses the stored JSON array, so ["a","b"] becomes
     * a two-element array.
     */
    public static String[] getServerUrls(Context c) {
        String s = getQualifiedSettingsStore(c).getString(keyServerUrls);
        if (TextUtils.isEmpty(s)) {
            setServerUrls(c, new String[]{"https://secure.api.example/", "https://api.example/"});
            s = getQualifiedSettingsStore(c).getString(keyServerUrls);
        }

        String[] urls = new Gson().fromJson(s, String[].class);

        LogUtils.logVerboseIfDebug(c, "adss;:s " + urls.length);

        return urls;
    }

    /**
     * Serializes the array as a JSON array string, so {"x"} becomes ["x"], which getServerUrls
     * parses back.
     */
    public static void setServerUrls(Context c, String[] urls) {
        Gson gson = new Gson();
        String s = gson.toJson(urls);

        LogUtils.logVerboseIfDebug(c, "adss;: " + s);

        getQualifiedSettingsStore(c).putString(keyServerUrls, s);
    }

    /**
     * Longs follow the same rule: 0 means unset, and the older value is copied across before
     * returning.
     */
    public static long getLastSyncTime(Context c) {
        if (getQualifiedSettingsStore(c).getLong(keyLastSyncTime) == 0)
            getQualifiedSettingsStore(c).putLong(keyLastSyncTime, getSettingsStore(c).getLong(keyLastSyncTime));
        return getQualifiedSettingsStore(c).getLong(keyLastSyncTime);
    }

    public static void setLastSyncTime(Context c, long lastSyncTime) {
        getQualifiedSettingsStore(c).putLong(keyLastSyncTime, lastSyncTime);
    }

    /**
     * Read by isSyncDue. A 0 that survives the refill makes the sync due immediately.
     */
    public static long getLastServerUrlsTime(Context c) {
        if (getQualifiedSettingsStore(c).getLong(keyLastServerUrlsTime) == 0)
            getQualifiedSettingsStore(c).putLong(keyLastServerUrlsTime, getSettingsStore(c).getLong(keyLastServerUrlsTime));
        return getQualifiedSettingsStore(c).getLong(keyLastServerUrlsTime);
    }

    public static void setLastServerUrlsTime(Context c, long lastServerUrlsTime) {
        getQualifiedSettingsStore(c).putLong(keyLastServerUrlsTime, lastServerUrlsTime);
    }

    public static void setLastConfigTime(Context c, long lastConfigTime) {
        getQualifiedSettingsStore(c).putLong(keyLastConfigTime, lastConfigTime);
    }

    /**
     * Read by isSdkConfigDue; with 0 after the refill, config is due at once.
     */
    public static long getLastConfigTime(Context c) {
        if (getQualifiedSettingsStore(c).getLong(keyLastConfigTime) == 0)
            getQualifiedSettingsStore(c).putLong(keyLastConfigTime, getSettingsStore(c).getLong(keyLastConfigTime));
        return getQualifiedSettingsStore(c).getLong(keyLastConfigTime);
    }

    /**
     * Read by isPingDue; with 0 after the refill, a ping is due at once.
     */
    public static long getLastPresentTime(Context c) {
        if (getQualifiedSettingsStore(c).getLong(keyLastPresentTime) == 0)
            getQualifiedSettingsStore(c).putLong(keyLastPresentTime, getSettingsStore(c).getLong(keyLastPresentTime));
        return getQualifiedSettingsStore(c).getLong(keyLastPresentTime);
    }

    public static void setLastPresentTime(Context c, long lastPresentTime) {
        getQualifiedSettingsStore(c).putLong(keyLastPresentTime, lastPresentTime);
    }

    /**
     * LastReinitTime and LastServiceStartTime have no refill and no fallback. An unset key returns
     * 0.
     */
    public static long getLastReinitTime(Context context) {
        return getQualifiedSettingsStore(context).getLong(keyLastReinitTime);
    }

    public static void setLastReinitTime(Context context, long time) {
        getQualifiedSettingsStore(context).putLong(keyLastReinitTime, time);
    }

    public static void setLastServiceStartTime(Context context, long time) {
        getQualifiedSettingsStore(context).putLong(keyLastServiceStartTime, time);
    }

    public static long getLastServiceStartTime(Context context) {
        return getQualifiedSettingsStore(context).getLong(keyLastServiceStartTime);
    }

    public static void setServiceInterval(Context c, long serviceInterval) {
        getQualifiedSettingsStore(c).putLong(keyServiceInterval, serviceInterval);
    }

    /**
     * Any stored value below 1, including the unset 0 and negatives, becomes 900,000. Nothing is
     * read from the older file.
     */
    public static long getServiceInterval(Context c) {
        long serviceInterval = getQualifiedSettingsStore(c).getLong(keyServiceInterval);
        if (serviceInterval < 1) serviceInterval = 900000L;
        return serviceInterval;
    }

    public static void setPresentInterval(Context c, long presentInterval) {
        getQualifiedSettingsStore(c).putLong(keyPresentInterval, presentInterval);
    }

    /**
     * isPingDue adds this to a timestamp compared against System.currentTimeMillis, so the 900,000
     * fallback is 15 minutes.
     */
    public static long getPresentInterval(Context c) {
        long presentInterval = getQualifiedSettingsStore(c).getLong(keyPresentInterval);
        if (presentInterval < 1) presentInterval = 900000L;
        return presentInterval;
    }

    public static void setLocationInterval(Context c, long locationInterval) {
        getQualifiedSettingsStore(c).putLong(keyLocationInterval, locationInterval);
    }

    /**
     * Same below-1 rule, with a fallback of 300,000.
     */
    public static long getLocationInterval(Context c) {
        long locationInterval = getQualifiedSettingsStore(c).getLong(keyLocationInterval);
        if (locationInterval < 1) locationInterval = 300000L;
        return locationInterval;
    }

    public static void setGrpki(Context c, long grpki) {
        getQualifiedSettingsStore(c).putLong(keyGrpki, grpki);
    }

    /**
     * Same below-1 rule, with a fallback of 86,400,000.
     */
    public static long getGrpki(Context c) {
        long grpki = getQualifiedSettingsStore(c).getLong(keyGrpki);
        if (grpki < 1) grpki = 86400000L;
        return grpki;
    }

    public static void setServerUrlsInterval(Context c, long serverUrlsInterval) {
        getQualifiedSettingsStore(c).putLong(keyServerUrlsInterval, serverUrlsInterval);
    }

    /**
     * isSyncDue adds this to the last server-URL time, so the 86,400,000 fallback is one day in
     * milliseconds.
     */
    public static long getServerUrlsInterval(Context c) {
        long serverUrlsInterval = getQualifiedSettingsStore(c).getLong(keyServerUrlsInterval);
        if (serverUrlsInterval < 1) serverUrlsInterval = 86400000L;
        return serverUrlsInterval;
    }

    public static void setSdkConfigInterval(Context c, long sdkConfigInterval) {
        getQualifiedSettingsStore(c).putLong(keySdkConfigInterval, sdkConfigInterval);
    }

    /**
     * isSdkConfigDue uses this the same way. The fallback is 24 hours.
     */
    public static long getSdkConfigInterval(Context c) {
        long sdkConfigInterval = getQualifiedSettingsStore(c).getLong(keySdkConfigInterval);
        if (sdkConfigInterval < 1) sdkConfigInterval = 86400000L;
        return sdkConfigInterval;
    }

    /**
     * Same below-1 rule, with a fallback of 60.
     */
    public static long getPullInterval(Context c) {
        long pullInterval = getQualifiedSettingsStore(c).getLong(keyPullInterval);
        if (pullInterval < 1) pullInterval = 60L;
        return pullInterval;
    }

    public static void setPullInterval(Context c, long pullInterval) {
        getQualifiedSettingsStore(c).putLong(keyPullInterval, pullInterval);
    }

    /**
     * Logs each value it returns, after the fallback of 600,000 is applied.
     */
    public static long getServiceTimeout(Context c) {
        long serviceTimeout = getQualifiedSettingsStore(c).getLong(keyServiceTimeout);
        if (serviceTimeout < 1) serviceTimeout = 600000L;
        LogUtils.logVerboseIfDebug(c, "stoo1: " + serviceTimeout);
        return serviceTimeout;
    }

    /**
     * Stores the value as given, with no lower bound; the getter applies the fallback on read.
     */
    public static void setServiceTimeout(Context c, long serviceTimeout) {
        getQualifiedSettingsStore(c).putLong(keyServiceTimeout, serviceTimeout);
        LogUtils.logVerboseIfDebug(c, "stoo2: " + serviceTimeout);
    }

    /**
     * Increments the stored count and returns the value from before the increment, so successive
     * calls give 0, 1, 2.
     */
    public static int nextMissingTokenCount(Context c) {
        int count = getQualifiedSettingsStore(c).getInt(keyMissingTokenCount);
        getQualifiedSettingsStore(c).putInt(keyMissingTokenCount, ++count);
        return --count;
    }

    /**
     * Returns -1 when nothing is stored, instead of the usual 0.
     */
    public static long getMonoUserId(Context c) {
        return getQualifiedSettingsStore(c).getLongOrDefault(keyMonoUserId, -1);
    }

    public static void setMonoUserId(Context c, long monoUserId) {
        getQualifiedSettingsStore(c).putLong(keyMonoUserId, monoUserId);
    }

    /**
     * No fallback to the older file; null when unset.
     */
    public static String getUserSession(Context c) {
        return getQualifiedSettingsStore(c).getString(keyUserSession);
    }

    /**
     * A null session is ignored, so this setter cannot clear a stored session.
     */
    public static void setUserSession(Context c, String userSession) {
        if(userSession != null)
            getQualifiedSettingsStore(c).putString(keyUserSession, userSession);
    }
}
