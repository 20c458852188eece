/*
 * Each test drives the library from one of its entry points against the fake backend that
 * BackendTest provides, then checks what the backend recorded, what notifications were posted and
 * which activities or services were started. The entry points are MonoPush.init, a push-service
 * RECEIVE broadcast, notification pending intents, PopupActivity, BaasService, a BaasReceiver
 * location broadcast and SlsPushHandler.handlePull. Static helpers build PushModel, notification,
 * poll and Pull objects and serialize them with Gson, which is how the code under test receives
 * them. Broadcasts only ask for GcmIntentService to be started, so runGcmService must run it
 * before any result can be seen. Results are read through await polling, and
 * assertReportedOpenedOnce also waits briefly so that a late duplicate report would be counted.
 */
package ir.lansatec.android.slspush;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.lansatec.android.slspush.Models.BaasConfig;
import ir.lansatec.android.slspush.Models.BaseNotificationModel;
import ir.lansatec.android.slspush.Models.PollModel;
import ir.lansatec.android.slspush.Models.PollOption;
import ir.lansatec.android.slspush.Models.Pull;
import ir.lansatec.android.slspush.Models.PullHandler;
import ir.lansatec.android.slspush.Models.PushButton;
import ir.lansatec.android.slspush.Models.PushModel;
import ir.lansatec.android.slspush.Models.Request;
import ir.lansatec.android.slspush.Models.RsModels.RPollResult;
import ir.lansatec.android.slspush.Models.RsModels.RPushRequest;
import ir.lansatec.android.slspush.Receiver.BaasReceiver;
import ir.lansatec.android.slspush.Service.BaasService;
import ir.lansatec.android.slspush.Service.GcmIntentService;
import ir.lansatec.android.slspush.Utils.AppUtils;
import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.Utils.gcm.GCMRegistrar;
import ir.lansatec.android.slspush.backend.Backend;
import ir.lansatec.android.slspush.database.ErrorMessageDao;
import ir.lansatec.android.slspush.database.PullHandlerDao;
import ir.lansatec.android.slspush.model.ContentItem;
import ir.lansatec.android.slspush.network.ApiEndpoints;
import ir.lansatec.android.slspush.network.PushConstants;
import ir.lansatec.android.slspush.views.PopupActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push init, arrival, taps, popup, service and location, each from its entry point, and the pull
 * bookkeeping they rest on.
 */
public class PushTest extends BackendTest {

    /**
     * One Gson instance, static so the static builders can use it, serializes notifications,
     * pushes, polls and content lists into the JSON strings that intents and backend extras carry.
     */
    private static final Gson GSON = new Gson();

    /**
     * Full registration: the backend hands out the sender id, and the token id it assigns ends up
     * as the device's unique id.
     */
    @Test
    public void initRegistersWithThePushServiceAndTheBackend() throws Exception {
        // Holds what the init callback received: two RESULT_OK values are expected.
        List<Integer> finished = registerDevice();

        String registrationId = GCMRegistrar.getRegistrationId(context);
        // The registration id begins with the sender id the backend handed out ("4711", set in
        // registerDevice).
        assertTrue(registrationId.startsWith("4711"));
        assertEquals("4711", SettingsStore.getSenderId(context));
        // Exactly one call goes to each of the failed-register and sender-id paths during one
        // init.
        assertEquals(1, backend.callsTo(ApiEndpoints.FAILED_REGISTER_PATH).size());
        assertEquals(1, backend.callsTo(ApiEndpoints.GET_SENDER_ID_PATH).size());
        // The backend keys registrations by token id; the first key is taken and its stored
        // registration id must match the device's.
        long tokenId = backend.push.registrations.keySet().iterator().next();
        assertEquals(registrationId, backend.push.registrations.get(tokenId));
        // The unique id is the backend's token id written as decimal text.
        assertEquals(String.valueOf(tokenId), MonoPush.getUniqueId(context));
        assertEquals(Arrays.asList(Mono.RESULT_OK, Mono.RESULT_OK), finished);
        assertFalse(SlsPushHandler.needsRegistration(context));
    }

    /**
     * Arrival through the push service: the push type decides between a notification, a started
     * popup and removing an earlier notification, and a request id already seen is dropped.
     */
    @Test
    public void pushFromThePushServiceIsShownByItsType() throws Exception {
        BaseNotificationModel quiet = note(7, "خبر", "متن خبر");
        // Priority 1 on the notification model becomes Notification.PRIORITY_MIN, as the assertion
        // below requires.
        quiet.setPriority(1);
        deliverPush(push(101, PushModel.TYPE_SIMPLE, quiet));
        assertEquals("خبر", notifications().getNotification(7).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Notification.PRIORITY_MIN, notifications().getNotification(7).priority);

        // the same request id again is ignored
        deliverPush(push(101, PushModel.TYPE_SIMPLE, note(8, "خبر", "متن خبر")));
        // The duplicate uses a new notification id, 8, so if it had been shown it would appear as
        // its own notification instead of replacing id 7.
        assertNull(notifications().getNotification(8));

        deliverPush(push(102, PushModel.TYPE_DIRECT_POPUP, note(9, "نظرسنجی", "")));
        // A direct popup posts no notification; PopupActivity is started at once, carrying the
        // request id and the push type.
        Intent popup = shadowOf(app()).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(102L, popup.getLongExtra(PushConstants.EXTRA_PUSH_RI, 0));
        assertEquals(PushModel.TYPE_DIRECT_POPUP, popup.getIntExtra(PushConstants.EXTRA_PUSH_TYPE, 0));

        // The dismiss push carries only notification id 7, and afterwards nothing is left posted.
        deliverPush(push(103, PushModel.TYPE_DISMISS_NOTIFICATION, note(7, null, null)));
        assertEquals(0, notifications().size());
    }

    /**
     * A button with action 2 opens its extra as a URL, reports 73 and removes the notification; a
     * tap on an indirect popup notification opens PopupActivity; swiping a notification away
     * reports 74.
     */
    @Test
    public void notificationTapButtonAndDismissAreReported() throws Exception {
        BaseNotificationModel withButton = note(21, "تخفیف", "امروز");
        PushButton button = new PushButton();
        button.setId(5);
        button.setTitle("ببین");
        button.setAction(2);
        button.setExtra("https://shop.example/off");
        withButton.setButtons(new PushButton[]{button});
        deliverPush(push(201, PushModel.TYPE_SIMPLE, withButton));
        // The first action of the posted notification is the one button added above.
        notifications().getNotification(21).actions[0].actionIntent.send();
        await(() -> Integer.valueOf(73).equals(backend.push.statuses.get(201L)));
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/off", view.getDataString());
        assertNull(notifications().getNotification(21));

        deliverPush(push(202, PushModel.TYPE_INDIRECT_POPUP, note(22, "پیام", "متن")));
        notifications().getNotification(22).contentIntent.send();
        // Runs the work the tap posted to the main looper, so that the popup start has been
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent popup = shadowOf(app()).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(202L, popup.getLongExtra(PushConstants.EXTRA_PUSH_RI, 0));
        // Robolectric only records started activities, so the popup is built from the recorded
        // intent to run its own creation.
        Robolectric.buildActivity(PopupActivity.class, popup).setup();
        // The notification tap and the popup's creation together must send only one opened report.
        assertReportedOpenedOnce(202);

        deliverPush(push(203, PushModel.TYPE_SIMPLE, note(23, "یادآوری", "متن")));
        notifications().getNotification(23).deleteIntent.send();
        await(() -> Integer.valueOf(74).equals(backend.push.statuses.get(203L)));
    }

    // text push, a newer one in its place, close
    @Test
    public void popupShowsATextPushAndReportsItsClose() throws Exception {
        // The popup shows the title in ttv_title and the text inside ll_content_container, and it
        // reports the push as opened.
        ActivityController<PopupActivity> controller = Robolectric.buildActivity(PopupActivity.class,
                popupIntent(301, PushModel.TYPE_INDIRECT_POPUP, note(1, "سلام", "متن پیام"))).setup();
        PopupActivity popup = controller.get();
        assertEquals("سلام", ((TextView) popup.findViewById(R.id.ttv_title)).getText().toString());
        assertTrue(texts(popup.findViewById(R.id.ll_content_container)).contains("متن پیام"));
        assertReportedOpenedOnce(301);

        // A newer push delivered through newIntent replaces the shown one and is reported opened
        // once.
        controller.newIntent(popupIntent(306, PushModel.TYPE_INDIRECT_POPUP, note(6, "دوباره", "پیام تازه")));
        assertEquals("دوباره", ((TextView) popup.findViewById(R.id.ttv_title)).getText().toString());
        assertReportedOpenedOnce(306);
        // Replacing the content does not send a second opened report for the first push.
        assertEquals(1, openedReports(301));

        popup.findViewById(R.id.close).performClick();
        assertTrue(popup.isFinishing());
        // Closing reports 74 for the push now shown, 306, not for the first one.
        await(() -> Integer.valueOf(74).equals(backend.push.statuses.get(306L)));
    }

    // content fetched as extra data, retry after a failure
    @Test
    public void popupFetchesContentAndRetriesAfterAFailure() throws Exception {
        // the backend has no content for the push yet
        final PopupActivity popup = Robolectric.buildActivity(PopupActivity.class,
                popupIntent(302, PushModel.TYPE_DIRECT_POPUP, note(2, "مقاله", null))).setup().get();
        // No extra is stored for 302, so the content fetch fails and the retry button is shown.
        await(() -> popup.findViewById(R.id.retry).getVisibility() == View.VISIBLE);
        assertReportedOpenedOnce(302);

        ArrayList<ContentItem> content = new ArrayList<>();
        content.add(new ContentItem(1, "", "", "<b>بخش اول</b>"));
        // a video and an image-with-text item without images: no spinner is left turning
        content.add(new ContentItem(3, "", "https://video.example/v.mp4", ""));
        content.add(new ContentItem(5, "", "", "بخش دوم"));
        // Stores the content list as the push's extra data, so the next fetch, started by the
        // retry click, succeeds.
        backend.push.setExtra(302, GSON.toJson(content));
        popup.findViewById(R.id.retry).performClick();
        // The text of the last item marks the moment the whole list has been rendered.
        await(() -> texts(popup.findViewById(R.id.ll_content_container)).contains("بخش دوم"));
        assertEquals(View.GONE, popup.findViewById(R.id.retry).getVisibility());
        List<ProgressBar> spinners = new ArrayList<>();
        collect(popup.findViewById(R.id.ll_content_container), ProgressBar.class, spinners);
        // The two media items each bring one spinner, and after loading both must be GONE.
        assertEquals(2, spinners.size());
        for (ProgressBar spinner : spinners)
            assertEquals(View.GONE, spinner.getVisibility());
    }

    // poll, an option chosen and then another (851) or the fields filled (850)
    @Test
    public void popupSendsPollAnswers() throws Exception {
        // Poll 9 of type 851, where the second option carries an image and the first has none.
        PollModel withImage = poll(9, 851);
        withImage.getPollOptions().get(1).setImageUrl("https://poll.example/2.png");
        PopupActivity popup = showPoll(304, withImage);
        GridView options = (GridView) ((ViewGroup) popup.findViewById(R.id.ll_content_container)).getChildAt(1);
        // the row of the option without an image, reused for the one with an image, shows it
        View reused = options.getAdapter().getView(0, null, options);
        options.getAdapter().getView(1, reused, options);
        // The view tagged "image" in the reused row must be visible, so a row reused for an option
        // with an image shows that image.
        assertEquals(View.VISIBLE, reused.findViewWithTag("image").getVisibility());
        options.getChildAt(0).performClick();
        // Idling one second after each click lets the delayed work of the click run before the
        // next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        options.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewGroup) popup.findViewById(R.id.ll_btn_container)).getChildAt(1).performClick();
        assertTrue(popup.isFinishing());

        // Poll 10 of type 850: the answer comes from the text fields, not from a chosen option.
        popup = showPoll(305, poll(10, 850));
        List<EditText> fields = new ArrayList<>();
        collect(popup.findViewById(R.id.ll_content_container), EditText.class, fields);
        fields.get(0).setText("سریع است");
        ((ViewGroup) popup.findViewById(R.id.ll_btn_container)).getChildAt(1).performClick();
        assertTrue(popup.isFinishing());

        // The backend keeps poll results in the order they arrive: first 304, then 305.
        await(() -> backend.push.pollResults.size() == 2);
        RPollResult chosen = backend.push.pollResults.get(0);
        assertEquals(304L, chosen.getRequestId());
        assertEquals(9, chosen.getPollId());
        assertEquals(1, chosen.getPollOptionResults().size());
        // After option 1 and then option 2 were chosen, only option 2 is sent, with the value "1".
        assertEquals(2, chosen.getPollOptionResults().get(0).getOptionId());
        assertEquals("1", chosen.getPollOptionResults().get(0).getValue());
        RPollResult filled = backend.push.pollResults.get(1);
        assertEquals(305L, filled.getRequestId());
        // Both options of the text poll are sent; only the first one's filled-in value is checked.
        assertEquals(2, filled.getPollOptionResults().size());
        assertEquals(1, filled.getPollOptionResults().get(0).getOptionId());
        assertEquals("سریع است", filled.getPollOptionResults().get(0).getValue());

        // a poll push whose extra data is empty leaves the content area empty
        backend.push.setExtra(307, "");
        PopupActivity empty = Robolectric.buildActivity(PopupActivity.class,
                popupIntent(307, PushModel.TYPE_POLL, note(4, "نظرسنجی", null))).setup().get();
        // The loading view goes GONE even though no poll could be read, and no content views are
        // added.
        await(() -> empty.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.ll_content_container)).getChildCount());
    }

    /**
     * Creating BaasService sends a present call, stores the error texts and the config, and
     * fetches pending pushes.
     */
    @Test
    public void baasServiceFetchesErrorTextsConfigAndPendingPushes() throws Exception {
        // Registers first, so the service runs for a device with a session and a token.
        registerDevice();
        BaasConfig config = new BaasConfig();
        config.setPresent(15);
        // A present interval of 15 minutes, which is stored as 900000 ms.
        backend.push.config = config;
        backend.push.queuePush(push(401, PushModel.TYPE_SIMPLE, note(41, "از سرور", "متن")));

        // create() alone starts all the work; no start command is sent.
        Robolectric.buildService(BaasService.class).create();
        await(() -> notifications().getNotification(41) != null);
        assertEquals(1, backend.callsTo(ApiEndpoints.SEND_PRESENT_PATH).size());
        assertEquals(900000L, SettingsStore.getPresentInterval(context));
        // A non-empty error message table shows that the error texts were fetched and saved.
        assertFalse(new ErrorMessageDao(context).getAll().isEmpty());
    }

    /**
     * Permission requests ask only for what is missing, and the location alarm sends the last
     * known GPS fix and keeps a copy of it.
     */
    @Test
    public void locationAlarmSendsAndStoresTheLastKnownLocation() throws Exception {
        // an app asks for the location permissions: only the missing one is requested, once
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With fine location already granted, the call returns false and asks only for coarse
        // location, with the request code 7.
        assertFalse(AppUtils.requestMissingPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 7));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION), Arrays.asList(request.requestedPermissions));
        assertEquals(7, request.requestCode);
        // Both permissions are granted before the alarm, so the receiver may read the location.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.7);
        location.setLongitude(51.4);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        // The explicit intent with the location action reaches BaasReceiver as the alarm would.
        context.sendBroadcast(new Intent(context, BaasReceiver.class).setAction(PushConstants.INTENT_ACTION_LOCATION));
        await(() -> backend.callsTo(ApiEndpoints.SEND_LOCATION_PATH).size() == 1);
        RPushRequest sent = backend.callsTo(ApiEndpoints.SEND_LOCATION_PATH).get(0).json(RPushRequest.class);
        assertEquals(35.7, sent.getLatitude(), 1e-9);
        assertEquals(51.4, sent.getLongitude(), 1e-9);
        Location stored = MonoPush.getLocation(context);
        // The kept copy is held only to 1e-4 here, while the sent value is checked to 1e-9.
        assertEquals(35.7, stored.getLatitude(), 1e-4);
        assertEquals(51.4, stored.getLongitude(), 1e-4);
    }

    /**
     * A request listed twice is fetched once; a failed fetch leaves it pending for the next pull;
     * a push the push service already brought is not shown again when a pull brings it.
     */
    @Test
    public void pullFetchesEachRequestOnceAndAgainAfterAFailure() throws Exception {
        // Push 502 arrives through the push service first, so a later pull that lists it must not
        // show it again.
        deliverPush(push(502, PushModel.TYPE_SIMPLE, note(52, "اول", "متن")));
        backend.push.queuePush(push(501, PushModel.TYPE_SIMPLE, note(51, "دوم", "متن")));
        // The backend queues a second 502 under notification id 53; it must never be shown.
        backend.push.queuePush(push(502, PushModel.TYPE_SIMPLE, note(53, "تکراری", "متن")));

        // With the backend down, a pull that lists 501 twice is handled.
        backend.push.down = true;
        SlsPushHandler.handlePull(context, pull(501, 501));
        // Waits for the record of 501 to hold status 0 and for at least one fetch attempt.
        await(() -> statusOf(501) == 0 && !backend.callsTo(ApiEndpoints.GET_PUSHES_PATH).isEmpty());
        // The duplicate 501 collapses into a single pull record.
        assertEquals(1, new PullHandlerDao(context).getAll().size());
        // Counts the fetch attempts made while the backend was down; the first fetch after that is
        // found at this index.
        int failedFetches = backend.callsTo(ApiEndpoints.GET_PUSHES_PATH).size();

        backend.push.down = false;
        // The answer to an app status call carries a Pull, and handling it makes the still-pending
        // 501 be fetched again.
        MonoPush.sendAppStatus(context, Mono.APPLICATION_STATUS_OPEN);
        // 501 is shown, and the record of 502 reaches status 2 with no second notification.
        await(() -> notifications().getNotification(51) != null && statusOf(502) == 2);
        assertNull(notifications().getNotification(53));
        List<List<Long>> fetched = new ArrayList<>();
        for (Backend.Call call : backend.callsTo(ApiEndpoints.GET_PUSHES_PATH)) {
            List<Long> ids = new ArrayList<>();
            for (Request request : call.json(Pull.class).getRequestIds())
                ids.add(request.getRequestId());
            fetched.add(ids);
        }
        // Exactly one fetch follows the failed ones.
        assertEquals(failedFetches + 1, fetched.size());
        assertEquals(Arrays.asList(501L), fetched.get(0));
        // The fetch after recovery asks for both 501 and 502.
        assertEquals(Arrays.asList(501L, 502L), fetched.get(failedFetches));
    }

    /**
     * MonoPush.init as an app calls it, with the push service's registration intent run through
     * GcmIntentService; returns what the IFinishedInit got.
     */
    private List<Integer> registerDevice() throws Exception {
        // The sender id the fake backend hands out during init.
        backend.push.senderId = "4711";
        // A copy-on-write list, because the callback and the polling inside await may run on
        // different threads.
        final List<Integer> finished = new CopyOnWriteArrayList<>();
        MonoPush.init(context, "session-1", finished::add);
        // Init only leads to a broadcast, so the registration service start it asks for has to be
        // run here.
        runGcmService();
        // Waits for both the server registration flag and the second callback result.
        await(() -> GCMRegistrar.isRegisteredOnServer(context) && finished.size() == 2);
        return finished;
    }

    /**
     * Sends the push service's RECEIVE intent and waits until GcmIntentService has handled it.
     */
    private void deliverPush(PushModel push) throws Exception {
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Limiting the broadcast to this package makes it reach this app's push receiver.
        receive.setPackage(context.getPackageName());
        // The receiver reads the serialized push from the "message" extra.
        receive.putExtra("message", GSON.toJson(push));
        context.sendBroadcast(receive);
        runGcmService();
        // A released wake lock is the sign that GcmIntentService has finished handling the push.
        await(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /**
     * Runs the service start that GcmBroadcastReceiver asked for, as the system would.
     */
    private void runGcmService() throws Exception {
        // A one-element array lets the lambda keep the service intent it takes from the queue.
        final Intent[] started = new Intent[1];
        // Each poll takes the next started service from the queue, so it waits until the receiver
        // has queued one.
        await(() -> (started[0] = shadowOf(app()).getNextStartedService()) != null);
        assertEquals(GcmIntentService.class.getName(), started[0].getComponent().getClassName());
        // Creates the service and delivers one start command with flags 0 and start id 1, as the
        // system would.
        Robolectric.buildService(GcmIntentService.class, started[0]).create().startCommand(0, 1);
    }

    /**
     * Returns the status of the first pull record with that request id, or -1 when there is none.
     */
    private int statusOf(long requestId) {
        for (PullHandler record : new PullHandlerDao(context).getAll())
            if (record.getRequestId() == requestId)
                return record.getStatus();
        return -1;
    }

    private Application app() {
        // Under Robolectric the test context is the Application, so the cast gives access to its
        // shadow.
        return (Application) context;
    }

    private ShadowNotificationManager notifications() {
        // The shadow lists the posted notifications by id for the assertions.
        return shadowOf((NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
    }

    /**
     * A push whose message field holds the notification model as JSON, which is how the code under
     * test reads it.
     */
    private static PushModel push(long requestId, int type, BaseNotificationModel note) {
        PushModel push = new PushModel();
        push.setRequestId(requestId);
        push.setPushType(type);
        push.setMessage(GSON.toJson(note));
        return push;
    }

    private static BaseNotificationModel note(int notifId, String title, String text) {
        BaseNotificationModel note = new BaseNotificationModel();
        note.setNotifId(notifId);
        note.setSmallTitle(title);
        note.setSmallText(text);
        return note;
    }

    /**
     * One poll option with only its id and title set; no image unless a test adds one.
     */
    private static PollOption option(int id, String title) {
        PollOption option = new PollOption();
        option.setOptionId(id);
        option.setTitle(title);
        return option;
    }

    /**
     * Builds a Pull whose request ids keep their order and any duplicates, as pull(501, 501)
     * needs.
     */
    private static Pull pull(long... requestIds) {
        Request[] requests = new Request[requestIds.length];
        for (int i = 0; i < requestIds.length; i++) {
            requests[i] = new Request();
            requests[i].setRequestId(requestIds[i]);
        }
        Pull pull = new Pull();
        pull.setRequestIds(requests);
        return pull;
    }

    /**
     * Options 1 and 2 always; showPoll looks for the poll text in the popup.
     */
    private static PollModel poll(int id, int type) {
        PollModel poll = new PollModel();
        poll.setId(id);
        poll.setType(type);
        poll.setText("نظر شما درباره برنامه؟");
        poll.setPollOptions(new ArrayList<>(Arrays.asList(option(1, "خوبی‌ها"), option(2, "بدی‌ها"))));
        return poll;
    }

    /** PopupActivity for a poll push whose poll the backend holds as extra data, once shown. */
    private PopupActivity showPoll(long requestId, PollModel poll) throws Exception {
        // The extra is stored before the popup is built, because the popup fetches it while it is
        // being created.
        backend.push.setExtra(requestId, GSON.toJson(poll));
        final PopupActivity popup = Robolectric.buildActivity(PopupActivity.class,
                popupIntent(requestId, PushModel.TYPE_POLL, note(3, "نظرسنجی", null))).setup().get();
        final ViewGroup buttons = popup.findViewById(R.id.ll_btn_container);
        // Two buttons in the button container mark the moment the poll has been loaded and drawn.
        await(() -> buttons.getChildCount() == 2);
        assertTrue(texts(popup.findViewById(R.id.ll_content_container)).contains(poll.getText()));
        assertReportedOpenedOnce(requestId);
        return popup;
    }

    /** Waits for the push's opened report (73), then checks that no second one follows. */
    private void assertReportedOpenedOnce(long requestId) throws Exception {
        // After the first report arrives, sleeping 300 ms and idling the main looper gives any
        // second report time to reach the backend before the count is checked.
        await(() -> openedReports(requestId) > 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, openedReports(requestId));
    }

    /**
     * Counts the status calls for this request id whose status is 73.
     */
    private int openedReports(long requestId) {
        int count = 0;
        for (Backend.Call call : backend.callsTo(ApiEndpoints.SEND_STATUS_PATH)) {
            RPushRequest request = call.json(RPushRequest.class);
            if (request.getRequestId() == requestId && request.getStatus() == 73)
                count++;
        }
        return count;
    }

    private Intent popupIntent(long requestId, int type, BaseNotificationModel note) {
        // The three extras PopupActivity reads: the notification JSON, the request id and the push
        // type.
        return new Intent(context, PopupActivity.class)
                .putExtra(PushConstants.EXTRA_PUSH_MESSAGE, GSON.toJson(note))
                .putExtra(PushConstants.EXTRA_PUSH_RI, requestId)
                .putExtra(PushConstants.EXTRA_PUSH_TYPE, type);
    }

    /** The text of every TextView under view, joined. */
    private static String texts(View view) {
        // Texts are collected depth first and each is followed by a newline, so one test can look
        // for any part of it with contains.
        List<TextView> views = new ArrayList<>();
        collect(view, TextView.class, views);
        StringBuilder all = new StringBuilder();
        for (TextView textView : views)
            all.append(textView.getText()).append('\n');
        return all.toString();
    }

    /**
     * Walks the tree depth first and includes the root view itself when it matches.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), type, found);
    }
}
