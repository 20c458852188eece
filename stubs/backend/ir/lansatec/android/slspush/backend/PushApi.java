/*
 * Part of the backend stand-in for tests and the example (not part of the SDK): the push paths
 * (api/push/v2/...). State is kept in memory; every answer is computed from the request and that
 * state. Bodies and answers are the Gson form of the SDK's own models.
 */
package ir.lansatec.android.slspush.backend;

import ir.lansatec.android.slspush.Models.ApiDefaultReturn;
import ir.lansatec.android.slspush.Models.BaasConfig;
import ir.lansatec.android.slspush.Models.ExtraModel;
import ir.lansatec.android.slspush.Models.Pull;
import ir.lansatec.android.slspush.Models.PushCollection;
import ir.lansatec.android.slspush.Models.PushModel;
import ir.lansatec.android.slspush.Models.Request;
import ir.lansatec.android.slspush.Models.SendInfo;
import ir.lansatec.android.slspush.Models.SenderId;
import ir.lansatec.android.slspush.Models.Token;
import ir.lansatec.android.slspush.Models.RsModels.RPollResult;
import ir.lansatec.android.slspush.Models.RsModels.RPushRequest;
import ir.lansatec.android.slspush.Models.RsModels.RRegister;
import ir.lansatec.android.slspush.network.ApiEndpoints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class PushApi {

    /** GSIV2 answers it. */
    public volatile String senderId;
    /** GDV2 answers it (an empty config while null). */
    public volatile BaasConfig config;
    /** When true every push route answers HTTP 500. */
    public volatile boolean down;
    /** Tags of the client: ITV2 adds, RTV2 removes. */
    public final Set<String> tags = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** The last token id handed out by RV2 or FRV2; each answers the next one. */
    public final AtomicLong tokenIds = new AtomicLong();
    /** Push registration id (RV2) by the token id handed out for it. */
    public final Map<Long, String> registrations = new ConcurrentHashMap<>();
    /** Last status (73 opened, 74 dismissed, ...) reported for each push request id (PSV2). */
    public final Map<Long, Integer> statuses = new ConcurrentHashMap<>();
    /** Device info lists (SIV2), error reports (SEV2), poll answers (UPRV2), in order. */
    public final List<SendInfo> infos = new CopyOnWriteArrayList<>();
    public final List<String> errors = new CopyOnWriteArrayList<>();
    public final List<RPollResult> pollResults = new CopyOnWriteArrayList<>();

    /** Pushes waiting on the server, by request id, in queueing order. */
    private final Map<Long, PushModel> pending = Collections.synchronizedMap(new LinkedHashMap<Long, PushModel>());
    private final Map<Long, String> extras = new ConcurrentHashMap<>();

    PushApi(Backend backend) {
        route(backend, ApiEndpoints.REGISTER_CLIENT_PATH, call -> {
            RRegister register = call.json(RRegister.class);
            Token token = newToken();
            registrations.put(token.getTokenId(), register.getToken());
            return Backend.GSON.toJson(token);
        });
        route(backend, ApiEndpoints.FAILED_REGISTER_PATH, call -> Backend.GSON.toJson(newToken()));
        route(backend, ApiEndpoints.SEND_INFO_PATH, call -> {
            infos.add(call.json(SendInfo.class));
            return ack();
        });
        route(backend, ApiEndpoints.GET_SENDER_ID_PATH, call -> {
            SenderId answer = new SenderId();
            answer.setSenderId(senderId);
            return Backend.GSON.toJson(answer);
        });
        route(backend, ApiEndpoints.SEND_STATUS_PATH, call -> {
            RPushRequest request = call.json(RPushRequest.class);
            if (request.getRequestId() == null || request.getStatus() == null)
                throw new Backend.HttpError(400, "request id and status needed");
            statuses.put(request.getRequestId(), request.getStatus());
            return pull();
        });
        route(backend, ApiEndpoints.SEND_APP_STATUS_PATH, call -> pull());
        route(backend, ApiEndpoints.SEND_PRESENT_PATH, call -> pull());
        route(backend, ApiEndpoints.SEND_TAG_PATH, call -> {
            Collections.addAll(tags, tagsOf(call));
            return ack();
        });
        route(backend, ApiEndpoints.REMOVE_TAG_PATH, call -> {
            for (String tag : tagsOf(call))
                tags.remove(tag);
            return ack();
        });
        route(backend, ApiEndpoints.SEND_LOCATION_PATH, call -> {
            RPushRequest request = call.json(RPushRequest.class);
            if (request.getLatitude() == null || request.getLongitude() == null)
                throw new Backend.HttpError(400, "latitude and longitude needed");
            return ack();
        });
        route(backend, ApiEndpoints.GET_CONFIG_PATH, call ->
                Backend.GSON.toJson(config == null ? new BaasConfig() : config));
        route(backend, ApiEndpoints.GET_PUSHES_PATH, call -> {
            List<PushModel> found = new ArrayList<>();
            for (Request request : call.json(Pull.class).getRequestIds()) {
                PushModel push = pending.remove(request.getRequestId());
                if (push != null)
                    found.add(push);
            }
            PushCollection collection = new PushCollection();
            collection.setMessages(found.toArray(new PushModel[0]));
            return Backend.GSON.toJson(collection);
        });
        route(backend, ApiEndpoints.SEND_ERROR_PATH, call -> {
            errors.add(call.json(RPushRequest.class).getErrorMessage());
            return ack();
        });
        route(backend, ApiEndpoints.GET_EXTRA_DATA_PATH, call -> {
            Long requestId = call.json(RPushRequest.class).getRequestId();
            String extra = requestId == null ? null : extras.get(requestId);
            if (extra == null)
                throw new Backend.HttpError(404, "no extra data for " + requestId);
            ExtraModel answer = new ExtraModel();
            answer.setExtra(extra);
            return Backend.GSON.toJson(answer);
        });
        route(backend, ApiEndpoints.SEND_POLL_RESULT_PATH, call -> {
            pollResults.add(call.json(RPollResult.class));
            return ack();
        });
    }

    /** The push waits on the server until GPV2 is asked for its request id. */
    public void queuePush(PushModel push) {
        pending.put(push.getRequestId(), push);
    }

    /** GEV2 answers this extra for the request id. */
    public void setExtra(long requestId, String extra) {
        extras.put(requestId, extra);
    }

    private void route(Backend backend, String path, Backend.Route route) {
        backend.route(path, call -> {
            if (down)
                throw new Backend.HttpError(500, "push service down");
            return route.handle(call);
        });
    }

    private Token newToken() {
        Token token = new Token();
        token.setTokenId(tokenIds.incrementAndGet());
        return token;
    }

    /** A Pull listing the request ids of the pushes still waiting. */
    private String pull() {
        List<Request> ids = new ArrayList<>();
        synchronized (pending) {
            for (Long id : pending.keySet()) {
                Request request = new Request();
                request.setRequestId(id);
                ids.add(request);
            }
        }
        Pull pull = new Pull();
        pull.setRequestIds(ids.toArray(new Request[0]));
        return Backend.GSON.toJson(pull);
    }

    private static String[] tagsOf(Backend.Call call) throws Backend.HttpError {
        String[] tags = call.json(RPushRequest.class).getTags();
        if (tags == null)
            throw new Backend.HttpError(400, "tags needed");
        return tags;
    }

    private static String ack() {
        return Backend.GSON.toJson(new ApiDefaultReturn());
    }
}
