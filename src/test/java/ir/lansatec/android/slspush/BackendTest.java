package ir.lansatec.android.slspush;

import android.content.Context;
import android.os.Looper;

import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh backend stand-in for each test, with the SDK pointed at it by
 * its own server-list setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected Backend backend;
    protected Context context;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Robolectric keeps static fields from test to test while the application is new each
        // time: the SDK's caches of the old one are dropped.
        for (Field field : new Field[]{SettingsStore.class.getDeclaredField("instance"),
                SettingsStore.class.getDeclaredField("legacyInstance"),
                PushNotificationHelper.class.getDeclaredField("notificationManager")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        Mono.iFinishedInit = null;
        backend = new Backend();
        SettingsStore.setServerUrls(context, new String[]{backend.url()});
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper (where Volley delivers answers) until the condition holds. */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        fail("condition not reached in 10 s");
    }
}
