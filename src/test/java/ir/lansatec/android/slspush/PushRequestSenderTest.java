package ir.lansatec.android.slspush;

import android.content.Context;

import ir.lansatec.android.slspush.Models.Api;
import ir.lansatec.android.slspush.Models.ApiParams;
import ir.lansatec.android.slspush.Models.BaasConfig;
import ir.lansatec.android.slspush.Models.ExtraModel;
import ir.lansatec.android.slspush.Models.Pull;
import ir.lansatec.android.slspush.Models.PushCollection;
import ir.lansatec.android.slspush.Models.PushModel;
import ir.lansatec.android.slspush.Models.RsModels.RPushRequest;
import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.database.ApiDao;
import ir.lansatec.android.slspush.database.ApiParamsDao;
import ir.lansatec.android.slspush.network.ApiEndpoints;
import ir.lansatec.android.slspush.network.RetryPolicy;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PushRequestSenderTest extends BackendTest {

    /** Results handed to the callback, as {code, result}. */
    private final List<Object[]> results = new ArrayList<>();
    private final ResponseCallback recorder = new ResponseCallback() {
        @Override
        protected void onResult(Context context, Object result, int tag) {
            results.add(new Object[]{tag, result});
        }
    };

    private PushModel push(long requestId) {
        PushModel push = new PushModel();
        push.setRequestId(requestId);
        return push;
    }

    /** Tags sent and removed through MonoPush reach the backend. */
    @Test
    public void tagsAreSentAndRemoved() throws Exception {
        MonoPush.sendTags(context, new String[]{"news", "sport"});
        await(() -> backend.push.tags.equals(new HashSet<>(Arrays.asList("news", "sport"))));

        MonoPush.removeTags(context, new String[]{"news"});
        await(() -> backend.push.tags.equals(Collections.singleton("sport")));
    }

    /**
     * Opened and dismissed pushes report 73 and 74, the app status goes out, and the Pull in
     * the answer is handed on, so the waiting push is fetched.
     */
    @Test
    public void statusesGoOutAndTheAnsweredPullIsHandled() throws Exception {
        backend.push.queuePush(push(5));

        MonoPush.openedPush(context, 7);
        MonoPush.dismissPush(context, 8);
        MonoPush.openedPush(context, 0);
        await(() -> Integer.valueOf(73).equals(backend.push.statuses.get(7L))
                && Integer.valueOf(74).equals(backend.push.statuses.get(8L)));
        assertEquals(2, backend.callsTo(ApiEndpoints.SEND_STATUS_PATH).size());
        await(() -> !backend.callsTo(ApiEndpoints.GET_PUSHES_PATH).isEmpty());
        assertEquals(5L, backend.callsTo(ApiEndpoints.GET_PUSHES_PATH).get(0).json(Pull.class)
                .getRequestIds()[0].getRequestId());

        MonoPush.sendAppStatus(context, Mono.APPLICATION_STATUS_OPEN);
        await(() -> !backend.callsTo(ApiEndpoints.SEND_APP_STATUS_PATH).isEmpty());
        assertEquals(Integer.valueOf(Mono.APPLICATION_STATUS_OPEN), backend.callsTo(ApiEndpoints.SEND_APP_STATUS_PATH)
                .get(0).json(RPushRequest.class).getStatus());
    }

    /**
     * Answers reach the callback with the caller's code and model; a failed call gives -code and
     * null and, as a fetch, is not stored; a cancelled call delivers nothing.
     */
    @Test
    public void answersAndFailuresReachTheCallbackWithTheirCodes() throws Exception {
        backend.push.queuePush(push(5));
        PushRequestSender sender = new PushRequestSender(context, recorder);

        sender.getPushes(Arrays.asList(5L, 6L));
        await(() -> results.size() == 1);
        assertEquals(12, results.get(0)[0]);
        PushModel[] messages = ((PushCollection) results.get(0)[1]).getMessages();
        assertEquals(1, messages.length);
        assertEquals(5L, messages[0].getRequestId());

        sender.getExtraData(9);
        await(() -> results.size() == 2);
        assertEquals(-16, results.get(1)[0]);
        assertNull(results.get(1)[1]);
        assertTrue(new ApiDao(context).getAll().isEmpty());

        backend.push.setExtra(9, "[]");
        sender.getExtraData(9);
        await(() -> results.size() == 3);
        assertEquals(16, results.get(2)[0]);
        assertEquals("[]", ((ExtraModel) results.get(2)[1]).getExtra());

        sender.getExtraData(9);
        PushRequestSender.cancelByTag(context, ApiEndpoints.GET_EXTRA_DATA_KEY);
        sender.sendPresent(330);
        await(() -> results.size() == 4);
        assertEquals(3, results.get(3)[0]);
        assertTrue(results.get(3)[1] instanceof Pull);
    }

    /**
     * When every server fails, the push call is stored with its body; the next sync resends
     * it through sendOtherApi, trying the servers in turn (the first is a closed port), and it
     * leaves the store.
     */
    @Test
    public void failedCallIsStoredAndResentToTheNextServer() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String closed = "http://127.0.0.1:" + closedPort + "/";
        SettingsStore.setServerUrls(context, new String[]{closed, backend.url()});
        backend.push.down = true;

        new PushRequestSender(context, recorder).sendTags(new String[]{"offline"});
        await(() -> results.size() == 1);
        assertEquals(-4, results.get(0)[0]);
        // two attempts per server: closed, backend, closed, backend
        assertEquals(2, backend.callsTo(ApiEndpoints.SEND_TAG_PATH).size());
        List<Api> apis = new ApiDao(context).getAll();
        assertEquals(1, apis.size());
        assertEquals(closed + ApiEndpoints.SEND_TAG_PATH, apis.get(0).getUrl());
        assertEquals(ApiEndpoints.SEND_TAG_KEY, apis.get(0).getWebserviceName());
        List<ApiParams> params = new ApiParamsDao(context).getAll();
        assertEquals(1, params.size());
        assertEquals(apis.get(0).getId(), params.get(0).getApiId());

        backend.push.down = false;
        // an hour has passed since the last try
        apis.get(0).setLastTry(System.currentTimeMillis() - 3700000L);
        new ApiDao(context).update(apis.get(0));
        assertEquals(2, ConfigSaver.syncWhenConnected(context, recorder));
        await(() -> backend.push.tags.contains("offline") && new ApiDao(context).getAll().isEmpty());
        assertTrue(new ApiParamsDao(context).getAll().isEmpty());
    }

    /**
     * A setting that an older version left in its own file is taken over, and with no server
     * list stored the default servers are reached over HTTPS.
     */
    @Test
    public void settingsTakeOverOlderValuesAndDefaultToSecureServers() {
        context.getSharedPreferences("SETTING", 0).edit().putString("SID", "older-sid").commit();
        assertEquals("older-sid", SettingsStore.getSessionId(context));

        context.getSharedPreferences("ir.lansatec.android.slspush.SETTING", 0).edit().remove("MA").commit();
        for (String url : SettingsStore.getServerUrls(context))
            assertTrue(url, url.startsWith("https://"));
    }

    /** The server for each attempt: the list in turn, twice per server, then none. */
    @Test
    public void retryUrlRotatesThroughTheServers() {
        SettingsStore.setServerUrls(context, new String[]{"http://a/", "http://b/", "http://c/"});
        assertEquals(6, RetryPolicy.getMaxRetryCount(context));
        String url = "http://a/api/push/v2/PSV2";
        StringBuilder hosts = new StringBuilder();
        for (int attempt = 1; attempt <= 6; attempt++) {
            url = RetryPolicy.rotateRetryUrl(attempt, url, context);
            hosts.append(url.charAt(7));
        }
        assertEquals("abcabc", hosts.toString());
        assertNull(RetryPolicy.rotateRetryUrl(7, url, context));
        assertEquals("http://b/", RetryPolicy.rotateRetryUrl(2, "", context));
    }

    /**
     * Config intervals arrive in minutes and are kept in milliseconds; a zero keeps the stored
     * interval and its time stamp, and the server list is replaced whole.
     */
    @Test
    public void configKeepsStoredIntervalsForZeroAndReplacesTheServerList() {
        BaasConfig config = new BaasConfig();
        config.setPresent(15);
        ConfigSaver.saveConfig(context, config);
        long savedAt = SettingsStore.getLastConfigTime(context);
        assertEquals(900000L, SettingsStore.getPresentInterval(context));

        BaasConfig next = new BaasConfig();
        next.setApis(new ArrayList<>(Arrays.asList("http://a/", "http://b/")));
        ConfigSaver.saveConfig(context, next);
        assertEquals(900000L, SettingsStore.getPresentInterval(context));
        assertEquals(savedAt, SettingsStore.getLastConfigTime(context));
        assertEquals(Arrays.asList("http://a/", "http://b/"), Arrays.asList(SettingsStore.getServerUrls(context)));
    }
}
