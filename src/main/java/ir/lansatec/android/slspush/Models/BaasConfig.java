package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * When a key is missing from the JSON, its int field stays 0 and its list stays null.
 */
public class BaasConfig {

    @SerializedName("sb")
    private int ServiceBase;


    @SerializedName("p")
    private int Present;

    @SerializedName("sl")
    private int SendLocation;

    @SerializedName("aa")
    private int ApiAddress;

    @SerializedName("sc")
    private int SdkConfig;

    /**
     * This is the only public field here, so it can be changed without going through the setter.
     */
    @SerializedName("a")
    public ArrayList<String> apis;

    @SerializedName("pu")
    private int Pull;

    /**
     * The JSON key is "sto". Renaming the Java field is harmless, but changing the annotation
     * breaks parsing.
     */
    @SerializedName("sto")
    private int serviceTimeout;



    public int getServiceBase() {
        return ServiceBase;
    }

    public void setServiceBase(int serviceBase) {
        ServiceBase = serviceBase;
    }

    public int getPresent() {
        return Present;
    }

    public void setPresent(int present) {
        Present = present;
    }

    public int getSendLocation() {
        return SendLocation;
    }

    public void setSendLocation(int sendLocation) {
        SendLocation = sendLocation;
    }

    public int getApiAddress() {
        return ApiAddress;
    }

    public void setApiAddress(int apiAddress) {
        ApiAddress = apiAddress;
    }

    public int getSdkConfig() {
        return SdkConfig;
    }

    public void setSdkConfig(int sdkConfig) {
        SdkConfig = sdkConfig;
    }

    public ArrayList<String> getApis() {
        return apis;
    }

    public void setApis(ArrayList<String> apis) {
        this.apis = apis;
    }

    public int getPull() {
        return Pull;
    }

    public void setPull(int pull) {
        Pull = pull;
    }

    public int getServiceTimeout() {
        return serviceTimeout;
    }

    public void setServiceTimeout(int serviceTimeout) {
        this.serviceTimeout = serviceTimeout;
    }
}
