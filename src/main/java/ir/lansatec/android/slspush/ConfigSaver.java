/*
 * Drives periodic background sync and stores configuration sent by the server. When a ping is due
 * and the device is online, syncWhenConnected sends a presence report tagged with a network type
 * code from getNetworkType. It then resends stored API calls through retryPendingApis and returns
 * how many requests it started. saveConfig converts minute-based intervals from a BaasConfig into
 * milliseconds in SettingsStore and stores the server URL list. syncWhenConnected,
 * retryPendingApis and saveConfig are static synchronized, so they share the class lock and run
 * one at a time.
 */
package ir.lansatec.android.slspush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ir.lansatec.android.slspush.Models.Api;
import ir.lansatec.android.slspush.Models.ApiParams;
import ir.lansatec.android.slspush.Models.BaasConfig;
import ir.lansatec.android.slspush.Utils.AppUtils;
import ir.lansatec.android.slspush.Utils.ConnectivityHelper;
import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.database.ApiDao;
import ir.lansatec.android.slspush.database.ApiParamsDao;
import ir.lansatec.android.slspush.network.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;

public class ConfigSaver {


    /**
     * Returns 0 when no ping is due or there is no connection. Otherwise it returns 1 for the
     * presence request plus the number of stored calls chosen for resending. Any exception is
     * swallowed, and the count reached so far is returned.
     */
    protected static synchronized int syncWhenConnected(Context context, ResponseCallback responseCallback){
        int resultCount=0;
        try{

            if(!AppUtils.isPingDue(context)){
                return 0;
            }


            if(ConnectivityHelper.isConnected(context)){
                LogUtils.logVerboseIfDebug(context, "connected to internet");
                new PushRequestSender(context, responseCallback).sendPresent(getNetworkType(context));
                resultCount+=1;
                resultCount+=retryPendingApis(context);
            }

        }catch (Exception e){}

        return resultCount;
    }



    /**
     * Returns -1 when no network is active or connected, and for types other than Wi-Fi and
     * mobile. Wi-Fi maps to 330, and mobile gives 400 plus the subtype, so subtype 13 gives 413.
     */
    public static int getNetworkType(Context context) {
        int networkType = -1;
        ConnectivityManager connMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMan.getActiveNetworkInfo();

        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                //mapNetworkType(info.getType()) always returns 3XX
                networkType = mapNetworkType(info.getType());

            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE){
                // offsetSubtype always returns 4XX
                networkType = offsetSubtype(info.getSubtype());
            }
        }
        return networkType;
    }


    private static int offsetSubtype(int netSubType) {
        return netSubType +400;
    }


    /**
     * Only TYPE_MOBILE gives 331. Every other value, including the TYPE_WIFI that getNetworkType
     * passes, gives 330.
     */
    private static int mapNetworkType(int netType) {
        switch(netType) {
            case (ConnectivityManager.TYPE_MOBILE):
                return 331;
            default:
                return 330;
        }
    }


    /**
     * Resends each stored API call at most once per hour, and first deletes calls already retried
     * more than 200 times.
     */
    private synchronized static int retryPendingApis(Context context){
        List<Api> apis=new ArrayList<Api>();
        try{
            LogUtils.logVerboseIfDebug(context, "start ");
            ApiDao apiDao=new ApiDao(context);
            ApiParamsDao apiParamsDao=new ApiParamsDao(context);
            List<Api> apiList= apiDao.getAll();
            if(apiList==null || apiList.size()<1)
                return 0;
            try{
                for (Api api : apiList) {
                    // Calls with a retry count of 201 or more are removed. The list is read again
                    // below so that removed calls are not resent.
                    if(api.getRetryCount()>200)
                        SlsPushHandler.removeApi(context, api.getId());
                }
            }catch (Exception ex){
                LogUtils.logVerboseIfDebug(context, ex.getMessage());
            }


            apiList= apiDao.getAll();
            if(apiList==null || apiList.size()<1){
                return 0;
            }

            for (Api api : apiList){
                // A call is eligible once its last try is more than 3,600,000 ms old. With lastTry
                // 1,000,000 and now 4,500,000, the sum 4,600,000 is not less than now, so the call
                // waits.
                if(api.getLastTry() + 3600000L < System.currentTimeMillis()){
                    apis.add(api);
                    // The attempt is stamped and counted, and saved before sending, so it counts
                    // even if sending fails.
                    api.setLastTry(System.currentTimeMillis());
                    LogUtils.logVerboseIfDebug(context, "queuee retry count: " + api.getRetryCount());
                    api.setRetryCount(api.getRetryCount() + 1L);
                    apiDao.update(api);
                }
            }

            if(apis.size()<1)
                return 0;

            if(apis.size()>0)
                LogUtils.logVerboseIfDebug(context, "api.size " + apis.size());

            if(apis.size()>0){
                // Parameters are loaded once for all calls and attached to the call whose id
                // matches apiId. A null list leaves the calls' params as they were.
                List<ApiParams> apiParamsList= apiParamsDao.getAll();
                if(apiParamsList != null){
                    LogUtils.logVerboseIfDebug(context,"apiParamsList.size " + apiParamsList.size());
                    for (Api api : apis){
                        // A null params list becomes empty, so the drop check below sees these
                        // calls as empty.
                        if(api.getParams() == null)
                            api.setParams(new ArrayList<ApiParams>());
                        for (ApiParams apiParams : apiParamsList){
                            if(api.getId() == apiParams.getApiId()){
                                api.getParams().add(apiParams);
                            }
                        }
                    }
                }
                // This callback does nothing, so results of resends are not handled here.
                ResponseCallback rp = new ResponseCallback() {
                    @Override
                    protected void onResult(Context context, Object result, int tag) {

                    }
                };
                for (Api api:apis){
                    // parameterless failure and status reports are dropped instead of resent
                    if((api.getParams() == null || api.getParams().isEmpty()) &&
                            (api.getWebserviceName() != null && (api.getWebserviceName().equals(ApiEndpoints.FAILED_REGISTER_KEY) ||
                                    api.getWebserviceName().equals(ApiEndpoints.SEND_STATUS_KEY)))){
                        // The call is deleted without being sent, but it still counts in the
                        // return value.
                        SlsPushHandler.removeApi(context, api.getId());
                        continue;
                    }
                    new PushRequestSender(context, rp).sendOtherApi(api);
                }
            }
        }catch (Exception e)
        {}
        // Counts every call selected, dropped ones included. If an exception cuts the run short,
        // it counts those selected so far.
        return apis.size();
    }


    /**
     * boxConfig must be non-null. Each interval arrives in minutes and is stored in milliseconds,
     * so present 15 becomes 900,000 ms. A zero or negative value keeps the stored setting.
     */
    public static synchronized void saveConfig(Context context, BaasConfig boxConfig) {

        boolean saveTime=false;

        // The last-config time is stamped only if at least one interval was positive.
        if(boxConfig.getServiceBase()>0 || boxConfig.getPresent()>0 || boxConfig.getSendLocation()>0
                || boxConfig.getApiAddress()>0     || boxConfig.getSdkConfig()>0 || boxConfig.getPull()> 0
                || boxConfig.getServiceTimeout() > 0)
            saveTime=true;

        if(boxConfig.getServiceBase()>0){
            LogUtils.logVerboseIfDebug(context, "save config 1");
            SettingsStore.setServiceInterval(context, boxConfig.getServiceBase() * 60000L);
        }


        if(boxConfig.getPresent()>0){
            LogUtils.logVerboseIfDebug(context, "save config 2");
            SettingsStore.setPresentInterval(context, boxConfig.getPresent() * 60000L);
        }

        if(boxConfig.getSendLocation()>0){
            LogUtils.logVerboseIfDebug(context, "save config 3");
            SettingsStore.setLocationInterval(context, boxConfig.getSendLocation() * 60000L);
        }

        if(boxConfig.getApiAddress()>0){
            LogUtils.logVerboseIfDebug(context, "save config 4");
            SettingsStore.setServerUrlsInterval(context, boxConfig.getApiAddress() * 60000L);
        }

        if(boxConfig.getSdkConfig()>0){
            LogUtils.logVerboseIfDebug(context, "save config 5");
            SettingsStore.setSdkConfigInterval(context, boxConfig.getSdkConfig() * 60000L);
        }

        if(boxConfig.getPull()>0){
            LogUtils.logVerboseIfDebug(context, "save config 6");
            SettingsStore.setPullInterval(context,boxConfig.getPull()*60000L);
        }


        if(boxConfig.getServiceTimeout()>0){
            LogUtils.logVerboseIfDebug(context, "save config 7");
            SettingsStore.setServiceTimeout(context,boxConfig.getServiceTimeout()*60000L);
        }



        if (saveTime) {
            SettingsStore.setLastConfigTime(context, System.currentTimeMillis());
        }


        // Any non-null list, even an empty one, replaces the stored URLs in order and stamps their
        // time. If storing throws, the error is logged and the time is not stamped.
        if(boxConfig.getApis()!=null ){
            try{
                String[] urls=new String[boxConfig.getApis().size()];
                for(int i=0;i<boxConfig.getApis().size();i++)
                    urls[i]= boxConfig.getApis().get(i);

                SettingsStore.setServerUrls(context,urls);
                SettingsStore.setLastServerUrlsTime(context,System.currentTimeMillis());
            }catch (Exception e){
                LogUtils.logVerboseIfDebug(context, e.getMessage());
            }
        }
    }


}
