/*
 * Drives the SDK from one activity and writes each outcome as a line of a TextView that fills the
 * screen. Push init and registration start side by side in onCreate. Tags go out only after init
 * reports back, and login only after registration reports back, but the two chains are not ordered
 * against each other.
 */
package ir.lansatec.android.slspush.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ir.lansatec.android.slspush.IFinishedInit;
import ir.lansatec.android.slspush.MonoPush;
import ir.lansatec.android.slspush.MonoUser;
import ir.lansatec.android.slspush.MonoUserModels.MonoUserListener;
import ir.lansatec.android.slspush.MonoUserModels.MonoUserResult;

/**
 * A short app screen that uses the SDK as an app does: push set up, a user registered and logged
 * in, tags sent. What comes back is appended to the screen's text.
 */
public class ExampleActivity extends Activity {

    /**
     * Intent extra keys that ExampleRun fills; EXTRA_TAGS must hold a String array because it is
     * read with getStringArrayExtra.
     */
    public static final String EXTRA_SESSION = "session";
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_TAGS = "tags";

    TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log = new TextView(this);
        // The TextView must exist before any SDK callback calls show, so it is set up ahead of the
        // SDK calls.
        setContentView(log);

        final String user = getIntent().getStringExtra(EXTRA_USER);
        final String password = getIntent().getStringExtra(EXTRA_PASSWORD);

        MonoPush.init(this, getIntent().getStringExtra(EXTRA_SESSION), new IFinishedInit() {
            @Override
            public void onFinished(int result) {
                show("push init: " + result + ", unique id " + MonoPush.getUniqueId(ExampleActivity.this));
                MonoPush.sendTags(ExampleActivity.this, getIntent().getStringArrayExtra(EXTRA_TAGS));
            }
        });

        MonoUser.register(this, "", user, password, user + "@example.org", null, null, new MonoUserListener() {
            @Override
            public void onResult(MonoUserResult result) {
                show("register " + user + ": success " + result.isSuccess() + ", error " + result.getErrorCode());
                // Login starts inside the register callback whatever result came back, so it never
                // runs before registration answers.
                MonoUser.login(ExampleActivity.this, user, password, new MonoUserListener() {
                    @Override
                    public void onResult(MonoUserResult result) {
                        show("login " + user + ": success " + result.isSuccess() + ", user id "
                                + MonoUser.getMonoUserId(ExampleActivity.this) + ", session "
                                + MonoUser.getCurrentSession(ExampleActivity.this));
                    }
                });
            }
        });
    }

    void show(String line) {
        log.append(line + "\n");
    }

    /**
     * Lets ExampleRun poll the collected text for the lines it waits on.
     */
    public CharSequence getLog() {
        return log.getText();
    }
}
