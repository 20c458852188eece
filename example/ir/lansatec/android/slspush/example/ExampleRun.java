/*
 * Launches ExampleActivity under Robolectric with intent extras read from system properties, each
 * with a default, then waits for the SDK callbacks to land. It prints the screen log and the tags
 * the backend recorded.
 */
package ir.lansatec.android.slspush.example;

import android.content.Intent;

import ir.lansatec.android.slspush.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Runs ExampleActivity against the stand-ins and prints what came back. Its input comes from
 * system properties: example.user, example.password, example.tags (comma separated).
 */
public class ExampleRun extends BackendTest {

    @Test
    public void run() throws Exception {
        final String user = System.getProperty("example.user", "sara");
        // example.tags is split on commas, so the default "news,sport" becomes a two-element
        // array.
        Intent intent = new Intent()
                .putExtra(ExampleActivity.EXTRA_SESSION, "example-app")
                .putExtra(ExampleActivity.EXTRA_USER, user)
                .putExtra(ExampleActivity.EXTRA_PASSWORD, System.getProperty("example.password", "secret-1"))
                .putExtra(ExampleActivity.EXTRA_TAGS, System.getProperty("example.tags", "news,sport").split(","));
        final ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();

        // The two log lines show that both callback chains reached their end, and the non-empty
        // tag set shows that sendTags reached the backend.
        await(() -> activity.getLog().toString().contains("push init")
                && activity.getLog().toString().contains("login " + user)
                && !backend.push.tags.isEmpty());

        System.out.print(activity.getLog());
        System.out.println("tags on the server: " + backend.push.tags);
    }
}
