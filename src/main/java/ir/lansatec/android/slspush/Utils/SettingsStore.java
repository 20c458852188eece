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

    private static final String settingsName = "SETTING";
    private static final String qualifiedSettingsName = "ir.lansatec.android.slspush.SETTING";

    private static final String keyRegistrationId = "RGI";
    private static final String keyAvr = "AVR";
    private static final String keySessionId = "SID";
    private static final String keySecurityKey = "CL_SECURITYKEY";
    private static final String keyTn = "TN";
    private static final String keyFus = "FUS";
    private static final String keyLt = "LT";
    private static final String keyLn = "LN";
    private static final String keyLastSyncTime = "LSLT";
    private static final String keyLgmat = "LGMAT";
    private static final String keyLgct = "LGCT";
    private static final String keyLgpkt = "LGPKT";
    private static final String keyLpt = "LPT";
    private static final String keySi = "SI";
    private static final String keyServerUrls = "MA";
    private static final String keyBsi = "BSI";
    private static final String keyPi = "PI";
    private static final String keySli = "SLI";
    private static final String keyGrpki = "GRPKI";
    private static final String keyGmai = "GMAI";
    private static final String keyGsci = "GSCI";
    private static final String keyWtfpr = "WTFPR";
    private static final String keyPurkm = "PURKM";
    private static final String keyPurke = "PURKE";
    private static final String keyPvrkm = "PVRKM";
    private static final String keyPvrke = "PVRKE";
    private static final String keyAsks = "ASKS";
    private static final String keyAskp = "ASKP";
    private static final String keyCcs = "CCS";
    private static final String keyArdd = "ARDD";
    private static final String keyLtfg = "LTFG";
    private static final String keyLtrs = "LTRS";
    private static final String keySto = "STO";
    private static final String keyMui = "MUI";
    private static final String keyUcs = "UCS";

    /**
     * getQualifiedSettingsStore keeps its instance here and getSettingsStore keeps the older
     * file's in legacyInstance, so each reads its own file.
     */
    private static SettingsStore instance;
    private static SettingsStore legacyInstance;
    private SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    /**
     * Mode 0 is Context.MODE_PRIVATE. One editor is kept for the object's lifetime and reused by
     * every put helper.
     */
    private SettingsStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, 0);
        editor = preferences.edit();
    }

    private static SettingsStore getSettingsStore(Context context) {
        if (legacyInstance == null)
            legacyInstance = new SettingsStore(context, settingsName);
        return legacyInstance;
    }

    private static SettingsStore getQualifiedSettingsStore(Context context) {
        if (instance == null)
            instance = new SettingsStore(context, qualifiedSettingsName);
        return instance;
    }

    /**
     * This only marks all keys for removal on the shared editor. Nothing is written until a later
     * put helper calls commit(). Any exception, including a null instance, is ignored.
     */
    public void clearAll() {
        try {
            instance.editor.clear();
        } catch (Exception ignored){}
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Every put helper commits synchronously, so the value is on disk before the setter returns.
     */
    private void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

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
     * Unlike getLong, the caller chooses the default. This lets an unset key be told apart from a
     * stored 0.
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
     * A null or empty value is refilled from getSettingsStore and committed, then read back. So a
     * getter can write even when the caller only reads. The other getters follow the same pattern,
     * using 0 as "empty" for numbers.
     */
    public static String getRegistrationId(Context c) {
        if (TextUtils.isEmpty(getQualifiedSettingsStore(c).getString(keyRegistrationId)))
            getQualifiedSettingsStore(c).putString(keyRegistrationId, getSettingsStore(c).getString(keyRegistrationId));
        return getQualifiedSettingsStore(c).getString(keyRegistrationId);
    }

    public static void setAvr(Context c, int avr) {
        getQualifiedSettingsStore(c).putInt(keyAvr, avr);
    }

    public static int getAvr(Context c) {
        if (getQualifiedSettingsStore(c).getInt(keyAvr) == 0)
            getQualifiedSettingsStore(c).putInt(keyAvr, getSettingsStore(c).getInt(keyAvr));
        return getQualifiedSettingsStore(c).getInt(keyAvr);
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

    public static String getSecurityKey(Context c) {
        if (TextUtils.isEmpty(getQualifiedSettingsStore(c).getString(keySecurityKey)))
            getQualifiedSettingsStore(c).putString(keySecurityKey, getSettingsStore(c).getString(keySecurityKey));
        return getQualifiedSettingsStore(c).getString(keySecurityKey);
    }

    public static void setTn(Context c, String tn) {
        getQualifiedSettingsStore(c).putString(keyTn, tn);
    }

    public static String getTn(Context c) {
        if (TextUtils.isEmpty(getQualifiedSettingsStore(c).getString(keyTn)))
            getQualifiedSettingsStore(c).putString(keyTn, getSettingsStore(c).getString(keyTn));
        return getQualifiedSettingsStore(c).getString(keyTn);
    }


    public static void setFus(Context c, boolean fus) {
        getQualifiedSettingsStore(c).putBoolean(keyFus, fus);
    }

    /**
     * The refill runs whenever the stored flag is true, and the default is true. An unset key
     * therefore reads as true, and only a stored false skips the refill.
     */
    public static boolean getFus(Context c) {
        if (getQualifiedSettingsStore(c).getBoolean(keyFus, true))
            getQualifiedSettingsStore(c).putBoolean(keyFus, getSettingsStore(c).getBoolean(keyFus, true));
        return getQualifiedSettingsStore(c).getBoolean(keyFus , true);
    }

    /**
     * There is no refill here. An unset flag reads as false.
     */
    public static boolean getArdd(Context c) {
        return getQualifiedSettingsStore(c).getBoolean(keyArdd, false);
    }

    public static void setArdd(Context c, boolean ardd) {
        getQualifiedSettingsStore(c).putBoolean(keyArdd, ardd);
    }

    public static void setLt(Context c, float lt) {
        getQualifiedSettingsStore(c).putFloat(keyLt, lt);
    }

    public static float getLt(Context c) {
        if (getQualifiedSettingsStore(c).getFloat(keyLt) == 0)
            getQualifiedSettingsStore(c).putFloat(keyLt, getSettingsStore(c).getFloat(keyLt));
        return getQualifiedSettingsStore(c).getFloat(keyLt);
    }

    public static void setLn(Context c, float ln) {
        getQualifiedSettingsStore(c).putFloat(keyLn, ln);
    }

    public static float getLn(Context c) {
        if (getQualifiedSettingsStore(c).getFloat(keyLn) == 0)
            getQualifiedSettingsStore(c).putFloat(keyLn, getSettingsStore(c).getFloat(keyLn));
        return getQualifiedSettingsStore(c).getFloat(keyLn);
    }

    public static void setSi(Context c, String si) {
        getQualifiedSettingsStore(c).putString(keySi, si);
    }

    public static String getSi(Context c) {
        if (TextUtils.isEmpty(getQualifiedSettingsStore(c).getString(keySi)))
            getQualifiedSettingsStore(c).putString(keySi, getSettingsStore(c).getString(keySi));
        return getQualifiedSettingsStore(c).getString(keySi);
    }

    /**
     * When the list is unset or empty, the two default URLs are stored first. They are then read
     * back, so the string parsed below is exactly what was persisted.
     */
    public static String[] getServerUrls(Context c) {
        String s = getQualifiedSettingsStore(c).getString(keyServerUrls);
        if (TextUtils.isEmpty(s)) {
            setServerUrls(c, new String[]{"https://secure.api.example/", "https://api.example/"});
            s = getQualifiedSettingsStore(c).getString(keyServerUrls);
        }

        // The value is a JSON array of strings written by setServerUrls. Other JSON in this key
        // would not parse as String[].
        String[] urls = new Gson().fromJson(s, String[].class);

        LogUtils.logVerboseIfDebug(c, "adss;:s " + urls.length);

        return urls;
    }

    public static void setServerUrls(Context c, String[] urls) {
        Gson gson = new Gson();
        String s = gson.toJson(urls);

        LogUtils.logVerboseIfDebug(c, "adss;: " + s);

        getQualifiedSettingsStore(c).putString(keyServerUrls, s);
    }

    public static long getLastSyncTime(Context c) {
        if (getQualifiedSettingsStore(c).getLong(keyLastSyncTime) == 0)
            getQualifiedSettingsStore(c).putLong(keyLastSyncTime, getSettingsStore(c).getLong(keyLastSyncTime));
        return getQualifiedSettingsStore(c).getLong(keyLastSyncTime);
    }

    public static void setLastSyncTime(Context c, long lastSyncTime) {
        getQualifiedSettingsStore(c).putLong(keyLastSyncTime, lastSyncTime);
    }

    public static long getLgmat(Context c) {
        if (getQualifiedSettingsStore(c).getLong(keyLgmat) == 0)
            getQualifiedSettingsStore(c).putLong(keyLgmat, getSettingsStore(c).getLong(keyLgmat));
        return getQualifiedSettingsStore(c).getLong(keyLgmat);
    }

    public static void setLgmat(Context c, long lgmat) {
        getQualifiedSettingsStore(c).putLong(keyLgmat, lgmat);
    }

    public static void setLgct(Context c, long lgct) {
        getQualifiedSettingsStore(c).putLong(keyLgct, lgct);
    }

    public static long getLgct(Context c) {
        if (getQualifiedSettingsStore(c).getLong(keyLgct) == 0)
            getQualifiedSettingsStore(c).putLong(keyLgct, getSettingsStore(c).getLong(keyLgct));
        return getQualifiedSettingsStore(c).getLong(keyLgct);
    }

    public static long getLpt(Context c) {
        if (getQualifiedSettingsStore(c).getLong(keyLpt) == 0)
            getQualifiedSettingsStore(c).putLong(keyLpt, getSettingsStore(c).getLong(keyLpt));
        return getQualifiedSettingsStore(c).getLong(keyLpt);
    }

    public static void setLpt(Context c, long lpt) {
        getQualifiedSettingsStore(c).putLong(keyLpt, lpt);
    }

    /**
     * Ltfg and Ltrs have no refill and no fallback. An unset key returns 0.
     */
    public static long getLtfg(Context context) {
        return getQualifiedSettingsStore(context).getLong(keyLtfg);
    }

    public static void setLtfg(Context context, long time) {
        getQualifiedSettingsStore(context).putLong(keyLtfg, time);
    }

    public static void setLtrs(Context context, long time) {
        getQualifiedSettingsStore(context).putLong(keyLtrs, time);
    }

    public static long getLtrs(Context context) {
        return getQualifiedSettingsStore(context).getLong(keyLtrs);
    }

    public static void setBsi(Context c, long bsi) {
        getQualifiedSettingsStore(c).putLong(keyBsi, bsi);
    }

    /**
     * Any value below 1, including the unset 0, falls back to 900000. Setting 0 or a negative
     * number therefore restores the default rather than disabling anything.
     */
    public static long getBsi(Context c) {
        long bsi = getQualifiedSettingsStore(c).getLong(keyBsi);
        if (bsi < 1) bsi = 900000L;
        return bsi;
    }

    public static void setPi(Context c, long pi) {
        getQualifiedSettingsStore(c).putLong(keyPi, pi);
    }

    /**
     * isPingDue adds this interval to a millisecond timestamp. The fallback 900000 is therefore 15
     * minutes.
     */
    public static long getPi(Context c) {
        long pi = getQualifiedSettingsStore(c).getLong(keyPi);
        if (pi < 1) pi = 900000L;
        return pi;
    }

    public static void setSli(Context c, long sli) {
        getQualifiedSettingsStore(c).putLong(keySli, sli);
    }

    /**
     * Values below 1 fall back to 300000.
     */
    public static long getSli(Context c) {
        long sli = getQualifiedSettingsStore(c).getLong(keySli);
        if (sli < 1) sli = 300000L;
        return sli;
    }

    public static void setGrpki(Context c, long grpki) {
        getQualifiedSettingsStore(c).putLong(keyGrpki, grpki);
    }

    /**
     * Values below 1 fall back to 86400000.
     */
    public static long getGrpki(Context c) {
        long grpki = getQualifiedSettingsStore(c).getLong(keyGrpki);
        if (grpki < 1) grpki = 86400000L;
        return grpki;
    }

    public static void setGmai(Context c, long gmai) {
        getQualifiedSettingsStore(c).putLong(keyGmai, gmai);
    }

    /**
     * isSyncDue adds this to a millisecond timestamp. The fallback 86400000 is 24 hours.
     */
    public static long getGmai(Context c) {
        long gmai = getQualifiedSettingsStore(c).getLong(keyGmai);
        if (gmai < 1) gmai = 86400000L;
        return gmai;
    }

    public static void setGsci(Context c, long gsci) {
        getQualifiedSettingsStore(c).putLong(keyGsci, gsci);
    }

    /**
     * isLocationCheckDue uses this the same way. The fallback is 24 hours.
     */
    public static long getGsci(Context c) {
        long gsci = getQualifiedSettingsStore(c).getLong(keyGsci);
        if (gsci < 1) gsci = 86400000L;
        return gsci;
    }

    /**
     * Values below 1 fall back to 60.
     */
    public static long getWtfpr(Context c) {
        long wtfpr = getQualifiedSettingsStore(c).getLong(keyWtfpr);
        if (wtfpr < 1) wtfpr = 60L;
        return wtfpr;
    }

    public static void setWtfpr(Context c, long wtfpr) {
        getQualifiedSettingsStore(c).putLong(keyWtfpr, wtfpr);
    }

    /**
     * Values below 1 fall back to 600000. The value is logged on every read.
     */
    public static long getSto(Context x) {
        long sto = getQualifiedSettingsStore(x).getLong(keySto);
        if (sto < 1) sto = 600000L;
        LogUtils.logVerboseIfDebug(x, "stoo1: " + sto);
        return sto;
    }

    public static void setSto(Context x, long sto) {
        getQualifiedSettingsStore(x).putLong(keySto, sto);
        LogUtils.logVerboseIfDebug(x, "stoo2: " + sto);
    }

    /**
     * Returns the current counter and stores the next one. For example, a stored 4 stores 5 and
     * returns 4. An unset counter returns 0 and stores 1.
     */
    public static int nextCcs(Context c) {
        int ccs = getQualifiedSettingsStore(c).getInt(keyCcs);
        getQualifiedSettingsStore(c).putInt(keyCcs, ++ccs);
        return --ccs;
    }

    /**
     * Returns -1 when the key is unset, so a stored 0 stays distinguishable.
     */
    public static long getMui(Context c) {
        return getQualifiedSettingsStore(c).getLongOrDefault(keyMui, -1);
    }

    public static void setMui(Context c, long mui) {
        getQualifiedSettingsStore(c).putLong(keyMui, mui);
    }

    public static String getUcs(Context c) {
        return getQualifiedSettingsStore(c).getString(keyUcs);
    }

    /**
     * A null argument is ignored and the previous value is kept. There is no other way to clear
     * this key.
     */
    public static void setUcs(Context c, String ucs) {
        if(ucs != null)
            getQualifiedSettingsStore(c).putString(keyUcs, ucs);
    }
}
