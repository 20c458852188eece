/*
 * Gathers device and app details into two outputs: a Base64 string built from Build fields and the
 * Android ID, and a BaseInfo tree holding a single BuildProperties record. Every platform read
 * sits in its own try block, so one failing or null value leaves only that slot empty while the
 * rest still fill in. Caught failures go to LogUtils.logVerboseIfDebug. BuildProperties keeps raw
 * values in fields with short serialized keys, and its getters pass them through escapeHtml, which
 * also turns null into an empty string.
 */
package ir.lansatec.android.slspush.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Base64;

import ir.lansatec.android.slspush.Models.BaseInfo;
import ir.lansatec.android.slspush.Models.BaseProp;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    /**
     * Concatenates manufacturer, brand, model, ANDROID_ID and serial in that order with no
     * separator, then Base64-encodes the result; reordering the parts would give a different id
     * for the same device. Each part starts as "" and is reset to "" when the platform returns
     * null, so the concatenation never contains the text "null".
     */
    public static String getDeviceId(Context context) {
        String androidId = "";
        String model = "";
        String brand = "";
        String manufacturer = "";
        String serial = "";
        try {
            // Settings.Secure.getString can return null when the key has no value; the check below
            // keeps androidId as "" in that case.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null)
                androidId = "";
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            model = android.os.Build.MODEL;
            if (model == null)
                model = "";
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            brand = android.os.Build.BRAND;
            if (brand == null)
                brand = "";
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            serial = android.os.Build.SERIAL;
            if (serial == null)
                serial = "";
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        // Example: brand "Acme", model "X1", androidId "ab12" and an empty serial give source
        // "AcmeX1ab12".
        String source = manufacturer + brand + model + androidId + serial;


        String deviceId = DeviceUtils.encodeBase64(source);
        LogUtils.logVerboseIfDebug(context, "deviceId: " + deviceId);
        return deviceId;
    }

    /**
     * String.getBytes uses the platform default charset, which is UTF-8 on Android. Base64.DEFAULT
     * wraps output at 76 characters and ends it with a newline, so "ab" encodes to "YWI=" followed
     * by "\n", and callers comparing ids see that trailing newline.
     */
    private static String encodeBase64(String source) {
        byte[] base64Bytes = android.util.Base64.encode(source.getBytes() , Base64.DEFAULT);
        return new String(base64Bytes);
    }


    /**
     * Builds one BuildProperties from Build fields and the app's PackageInfo, puts it as the only
     * entry of the list inside a BaseProp, and returns that wrapped in a BaseInfo with type 480.
     * Returns null only if building the BaseProp or BaseInfo throws; failures while reading
     * properties just leave fields unset.
     */
    public static BaseInfo getDeviceInfo(Context context) {

        ArrayList<BuildProperties> props = new ArrayList<>();
        DeviceUtils.BuildProperties properties = new BuildProperties();
        try {
            // SDK_INT is an int and cannot be null, so it is turned into text such as "28" without
            // a null check.
            properties.setSdkVersion(String.valueOf(android.os.Build.VERSION.SDK_INT));
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            // The same null-to-"" pattern repeats for each string field below. A field whose read
            // throws stays null, and its getter still yields "" through escapeHtml.
            if (android.os.Build.BOARD == null) {
                properties.setBoard("");
            } else {
                properties.setBoard(android.os.Build.BOARD);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            if (android.os.Build.BOOTLOADER == null) {
                properties.setBootloader("");
            } else {
                properties.setBootloader(android.os.Build.BOOTLOADER);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            if (android.os.Build.BRAND == null) {
                properties.setBrand("");
            } else {
                properties.setBrand(android.os.Build.BRAND);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            if (android.os.Build.DEVICE == null) {
                properties.setDevice("");
            } else {
                properties.setDevice(android.os.Build.DEVICE);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            if (android.os.Build.DISPLAY == null) {
                properties.setDisplay("");
            } else {
                properties.setDisplay(android.os.Build.DISPLAY);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            if (android.os.Build.FINGERPRINT == null) {
                properties.setFingerprint("");
            } else {
                properties.setFingerprint(android.os.Build.FINGERPRINT);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            if (android.os.Build.HARDWARE == null) {
                properties.setHardware("");
            } else {
                properties.setHardware(android.os.Build.HARDWARE);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            if (android.os.Build.HOST == null) {
                properties.setHost("");
            } else {
                properties.setHost(android.os.Build.HOST);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            if (android.os.Build.ID == null) {
                properties.setBuildId("");
            } else {
                properties.setBuildId(android.os.Build.ID);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        // imei and cpuAbi are always stored as "" and are not read from the device.
        try {
            properties.setImei("");
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            properties.setCpuAbi("");
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            // When SERIAL is non-null but SDK_INT is below 9, neither branch runs and serial stays
            // null, which its getter reports as "".
            if (android.os.Build.SERIAL == null) {
                properties.setSerial("");
            } else if (android.os.Build.VERSION.SDK_INT >= 9) {
                properties.setSerial(android.os.Build.SERIAL);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            String radioVersion = "";
            // getRadioVersion is only called on SDK 15 and above (SDK_INT > 14). Below that, or
            // when it returns null, radioVersion stays "".
            if (android.os.Build.VERSION.SDK_INT > 14) {
                if (android.os.Build.getRadioVersion() != null) {
                    radioVersion = android.os.Build.getRadioVersion();
                }
            }
            properties.setRadioVersion(radioVersion);
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            if (android.os.Build.USER == null) {
                properties.setUser("");
            } else {
                properties.setUser(android.os.Build.USER);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            if (android.os.Build.TAGS == null) {
                properties.setTags("");
            } else {
                properties.setTags(android.os.Build.TAGS);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            if (android.os.Build.MANUFACTURER == null) {
                properties.setManufacturer("");
            } else {
                properties.setManufacturer(android.os.Build.MANUFACTURER);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            if (android.os.Build.MODEL == null) {
                properties.setModel("");
            } else {
                properties.setModel(android.os.Build.MODEL);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            if (android.os.Build.PRODUCT == null) {
                properties.setProduct("");
            } else {
                properties.setProduct(android.os.Build.PRODUCT);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        // All app fields share one try block: if getPackageInfo throws, for example with
        // NameNotFoundException, versionName, versionCode, appId, debuggable, buildType and flavor
        // all stay null.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName == null) {
                properties.setVersionName("");
            } else {
                properties.setVersionName(info.versionName);
            }
            // versionCode is an int, so it needs no null check; a code of 12 becomes "12".
            properties.setVersionCode(String.valueOf(info.versionCode));
            if (context.getPackageName() == null) {
                properties.setAppId("");
            } else {
                properties.setAppId(context.getPackageName());
            }
            // Tests the FLAG_DEBUGGABLE bit of the application flags: a set bit gives "true", a
            // clear one gives "false".
            properties.setDebuggable(String.valueOf(0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)));
            properties.setBuildType("");
            properties.setFlavor("");
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        // This add runs even if every read above failed, so the list always holds exactly one
        // record.
        props.add(properties);


        try {
            BaseProp baseProp = new BaseProp();
            baseProp.setProps(props);

            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setType(480);
            baseInfo.setValue(baseProp);
            return baseInfo;
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
            return null;
        }
    }

    /**
     * Flat record of build and app properties. Gson reads fields rather than getters, so when this
     * class is serialized by Gson the short keys below carry the raw stored values. The getters
     * instead return an HTML-escaped copy in which null reads as "".
     */
    public static class BuildProperties {

        @SerializedName("av")
        private String sdkVersion;
        @SerializedName("bd")
        private String board;
        @SerializedName("bl")
        private String bootloader;
        @SerializedName("br")
        private String brand;
        @SerializedName("de")
        private String device;
        @SerializedName("di")
        private String display;
        @SerializedName("fp")
        private String fingerprint;
        @SerializedName("hw")
        private String hardware;
        @SerializedName("ho")
        private String host;
        @SerializedName("i")
        private String buildId;
        @SerializedName("im")
        private String imei;
        @SerializedName("ca")
        private String cpuAbi;
        @SerializedName("se")
        private String serial;
        @SerializedName("rv")
        private String radioVersion;
        @SerializedName("ur")
        private String user;
        @SerializedName("ts")
        private String tags;
        @SerializedName("mf")
        private String manufacturer;
        @SerializedName("mo")
        private String model;
        @SerializedName("pt")
        private String product;
        @SerializedName("vn")
        private String versionName;
        @SerializedName("vc")
        private String versionCode;
        @SerializedName("ai")
        private String appId;
        /**
         * Key "id" holds the debuggable flag text, not an identifier.
         */
        @SerializedName("id")
        private String debuggable;
        @SerializedName("bt")
        private String buildType;
        @SerializedName("fl")
        private String flavor;

        /**
         * Example: a stored board "A&B" is returned as "A&amp;B", and a null board is returned as
         * "".
         */
        public String getBoard() {
            return DeviceUtils.escapeHtml(this.board);
        }

        public void setBoard(String board) {
            this.board = board;
        }

        public String getBootloader() {
            return DeviceUtils.escapeHtml(this.bootloader);
        }

        public void setBootloader(String bootloader) {
            this.bootloader = bootloader;
        }

        public String getBrand() {
            return DeviceUtils.escapeHtml(this.brand);
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getDevice() {
            return DeviceUtils.escapeHtml(this.device);
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getDisplay() {
            return DeviceUtils.escapeHtml(this.display);
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getFingerprint() {
            return DeviceUtils.escapeHtml(this.fingerprint);
        }

        public void setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
        }

        public String getHardware() {
            return DeviceUtils.escapeHtml(this.hardware);
        }

        public void setHardware(String hardware) {
            this.hardware = hardware;
        }

        public String getHost() {
            return DeviceUtils.escapeHtml(this.host);
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getBuildId() {
            return DeviceUtils.escapeHtml(this.buildId);
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        public String getManufacturer() {
            return DeviceUtils.escapeHtml(this.manufacturer);
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getModel() {
            return DeviceUtils.escapeHtml(this.model);
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getProduct() {
            return DeviceUtils.escapeHtml(this.product);
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getSerial() {
            return DeviceUtils.escapeHtml(this.serial);
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getUser() {
            return DeviceUtils.escapeHtml(this.user);
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getRadioVersion() {
            return DeviceUtils.escapeHtml(this.radioVersion);
        }

        public void setRadioVersion(String radioVersion) {
            this.radioVersion = radioVersion;
        }

        public String getImei() {
            return DeviceUtils.escapeHtml(this.imei);
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getSdkVersion() {
            return DeviceUtils.escapeHtml(this.sdkVersion);
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public String getTags() {
            return DeviceUtils.escapeHtml(this.tags);
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getVersionName() {
            return DeviceUtils.escapeHtml(this.versionName);
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionCode() {
            return DeviceUtils.escapeHtml(this.versionCode);
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getAppId() {
            return DeviceUtils.escapeHtml(this.appId);
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getDebuggable() {
            return DeviceUtils.escapeHtml(this.debuggable);
        }

        public void setDebuggable(String debuggable) {
            this.debuggable = debuggable;
        }

        public String getBuildType() {
            return DeviceUtils.escapeHtml(this.buildType);
        }

        public void setBuildType(String buildType) {
            this.buildType = buildType;
        }

        public String getFlavor() {
            return DeviceUtils.escapeHtml(this.flavor);
        }

        public void setFlavor(String flavor) {
            this.flavor = flavor;
        }

        /**
         * Unlike the other getters, this returns the stored value without escapeHtml, so it can
         * return null if setCpuAbi was never called.
         */
        public String getCpuAbi() {
            return cpuAbi;
        }

        public void setCpuAbi(String cpuAbi) {
            this.cpuAbi = cpuAbi;
        }
    }

    /**
     * Null becomes "". "&" must be replaced first, otherwise the entities added later get escaped
     * again: "<" would turn into "&amp;lt;" instead of "&lt;".
     */
    private static String escapeHtml(String source) {
        String controlHtml = source;
        if (controlHtml == null) {
            controlHtml = "";
        }
        try {
            controlHtml = controlHtml.replace("&", "&amp;");
            controlHtml = controlHtml.replace("<", "&lt;");
            controlHtml = controlHtml.replace(">", "&gt;");
            controlHtml = controlHtml.replace("\"", "&quot;");
            // Example: the input a"b'c comes out as a&quot;b&#39;c.
            controlHtml = controlHtml.replace("'", "&#39;");
        } catch (Exception e) {
        }
        return controlHtml;
    }

}
