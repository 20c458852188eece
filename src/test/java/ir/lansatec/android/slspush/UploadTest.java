/*
 * Exercises the SDK's cloud and stream upload, update and delete calls, and the file chooser
 * screen, against the local HTTP backend's cloud routes. Each test writes small files into the app
 * cache and drives CloudRequests or StreamUploader. It collects what the listener hears in the
 * Recorder classes, then checks both the callbacks and what the backend stored (backend.cloud) or
 * received (backend.callsTo). Input refused before sending is reported at once; server answers
 * arrive later, so tests wait for them. Some tests replace a route with backend.route to force an
 * empty or odd answer.
 */
package ir.lansatec.android.slspush;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import ir.lansatec.android.slspush.MonoCloudModels.MonoCloudUpdateListener;
import ir.lansatec.android.slspush.MonoCloudModels.MonoCloudUploadListener;
import ir.lansatec.android.slspush.MonoCloudModels.MonoCloudUploadedFile;
import ir.lansatec.android.slspush.MonoStreamModels.MonoStreamUploadListener;
import ir.lansatec.android.slspush.MonoStreamModels.MonoStreamUploadedVideo;
import ir.lansatec.android.slspush.MonoStreamModels.StreamConfig;
import ir.lansatec.android.slspush.MonoStreamModels.StreamQuality;
import ir.lansatec.android.slspush.MonoStreamModels.StreamWatermarkPlace;
import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.backend.CloudApi;
import ir.lansatec.android.slspush.stream.VideoItem;
import ir.lansatec.android.slspush.views.FileChooserActivity;
import ir.lansatec.android.slspush.views.FileListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud upload, update and delete, stream upload and delete, and the file chooser,
 * against the backend stand-in's cloud part (reached over HTTPS on the SDK's fixed hosts).
 */
public class UploadTest extends BackendTest {

    /**
     * The key the cloud routes accept. Any other value, such as "wrong" below, is answered with
     * 403 and the text "unknown security key", which the tests expect to reach the listener.
     */
    private static final String KEY = "cloud-key";

    /** Records what a listener hears: progress and update/delete results. */
    static class Recorder implements MonoCloudUpdateListener {
        final List<Float> progress = new CopyOnWriteArrayList<>();
        final List<String> updates = new CopyOnWriteArrayList<>();

        public void onProgressChange(float progress) {
            this.progress.add(progress);
        }

        @Override
        public void onFinish(boolean isSuccess, int errorCode, String errorMsg) {
            updates.add(isSuccess + "/" + errorCode + "/" + errorMsg);
        }
    }

    /**
     * The flag keeps a null result apart from a list, so the test can see that a null input list
     * is answered with null rather than an empty list.
     */
    static class CloudRecorder extends Recorder implements MonoCloudUploadListener {
        final List<List<MonoCloudUploadedFile>> files = new CopyOnWriteArrayList<>();
        boolean filesNull;

        @Override
        public void onFinish(List<MonoCloudUploadedFile> files) {
            if (files == null)
                filesNull = true;
            else
                this.files.add(files);
        }
    }

    static class StreamRecorder extends Recorder implements MonoStreamUploadListener {
        final List<List<MonoStreamUploadedVideo>> videos = new CopyOnWriteArrayList<>();

        @Override
        public void onFinish(List<MonoStreamUploadedVideo> videos) {
            // copied: the SDK goes on adding to the list of failures it passed
            this.videos.add(new ArrayList<>(videos));
        }
    }

    /**
     * Writes the text as UTF-8 into the cache directory and overwrites any file of the same name,
     * so names such as a.mp4 can be reused across tests.
     */
    private File file(String name, String content) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /**
     * The path comes first and the display name second; the tests build bad items directly with an
     * empty or missing path.
     */
    private static VideoItem item(File file) {
        return new VideoItem(file.getAbsolutePath(), file.getName());
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void uploadFilesSendsTheFilesAndReportsProgress() throws Exception {
        // The loop appends 0 to 19999, which is 10 + 180 + 2700 + 36000 + 50000 = 88890
        // characters. That body is large enough for several progress reports.
        File a = file("a.jpg", "first file");
        StringBuilder big = new StringBuilder();
        for (int i = 0; i < 20000; i++)
            big.append(i);
        File b = file("b.jpg", big.toString());
        CloudRecorder recorder = new CloudRecorder();

        // The third item points at no file. Its absence from the answer checked below shows that a
        // bad item mixed with good ones is dropped rather than reported.
        CloudRequests.uploadFiles(context, Arrays.asList(item(a), item(b), new VideoItem("/no/such.jpg", "x.jpg")), KEY, recorder);
        await(() -> !recorder.files.isEmpty());

        // only the server's answer for the valid items comes back, each marked selected
        List<MonoCloudUploadedFile> answer = recorder.files.get(0);
        // Exactly one callback for the whole batch: both valid files travel in a single request.
        assertEquals(1, recorder.files.size());
        assertEquals(2, answer.size());
        for (MonoCloudUploadedFile uploaded : answer) {
            assertTrue(uploaded.isSelected());
            // The id in each answer keys the backend's stored file, so name, byte count and
            // content can be compared with what was written.
            CloudApi.StoredFile stored = backend.cloud.files.get(uploaded.getId());
            assertEquals(uploaded.getFileName(), stored.name);
            assertEquals(stored.bytes.length, uploaded.getCount());
            assertEquals(uploaded.getFileName().equals("a.jpg") ? "first file" : big.toString(), text(stored.bytes));
        }
        assertEquals(1, backend.callsTo("cloud/v2/upload").size());
        // The key travels as the securitykey request header.
        assertEquals(KEY, backend.callsTo("cloud/v2/upload").get(0).headers.getFirst("securitykey"));
        // progress rises to 100 (percent of the body written)
        assertTrue(recorder.progress.size() > 2);
        assertEquals(100f, recorder.progress.get(recorder.progress.size() - 1), 0f);
        // Progress must rise strictly from report to report, ending at exactly 100.
        for (int i = 1; i < recorder.progress.size(); i++)
            assertTrue(recorder.progress.get(i) > recorder.progress.get(i - 1));
    }

    @Test
    public void uploadFilesReportsBadItemsAndServerRefusals() throws Exception {
        CloudRecorder recorder = new CloudRecorder();
        // A null list is answered at once with a null result, and without waiting.
        CloudRequests.uploadFiles(context, null, KEY, recorder);
        assertTrue(recorder.filesNull);

        // only bad items: they are reported with count -1 and nothing is sent
        CloudRequests.uploadFiles(context, Arrays.asList(new VideoItem("", "empty.jpg"), new VideoItem("/no/such.jpg", "gone.jpg")), KEY, recorder);
        // Read without waiting: when every item is bad, the failures are reported synchronously,
        // in input order.
        List<MonoCloudUploadedFile> failed = recorder.files.get(0);
        assertEquals(2, failed.size());
        assertEquals("empty.jpg", failed.get(0).getFileName());
        assertEquals(-1, failed.get(0).getCount());
        assertEquals("File path can not be empty!", failed.get(0).getNote());
        assertEquals("File not exist!", failed.get(1).getNote());
        assertTrue(backend.callsTo("cloud/v2/upload").isEmpty());

        // an unknown key: each valid item comes back unselected with the status and the server's text
        CloudRequests.uploadFiles(context, Collections.singletonList(item(file("c.jpg", "c"))), "wrong", recorder);
        await(() -> recorder.files.size() == 2);
        MonoCloudUploadedFile refused = recorder.files.get(1).get(0);
        assertFalse(refused.isSelected());
        // For a refused upload, the count field carries the HTTP status instead of a byte count.
        assertEquals(403, refused.getCount());
        assertEquals("c.jpg", refused.getFileName());
        assertEquals("unknown security key", refused.getNote());
        assertTrue(backend.cloud.files.isEmpty());
    }

    @Test
    public void updateAndDeleteCloudFiles() throws Exception {
        // Seeds a stored file directly in the backend and uses the id it returns for every call
        // below.
        long id = backend.cloud.store("a.jpg", new byte[]{1, 2});
        Recorder recorder = new Recorder();

        CloudRequests.updateCloud(context, KEY, id, "thumb.jpg", "docs/a.jpg", new ArrayList<>(Arrays.asList("x", "y")), recorder);
        await(() -> recorder.updates.size() == 1);
        assertEquals("true/0/null", recorder.updates.get(0));
        CloudApi.StoredFile file = backend.cloud.files.get(id);
        assertEquals("thumb.jpg", file.thumbPath);
        assertEquals("docs/a.jpg", file.path);
        assertEquals(Arrays.asList("x", "y"), file.tags);
        // The file id is sent as the streamId query parameter on the update path.
        assertEquals(String.valueOf(id), backend.callsTo("cloudtest/v1/update").get(0).query.get("streamId"));

        CloudRequests.deleteCloud(context, KEY, id, recorder);
        await(() -> recorder.updates.size() == 2);
        assertEquals("true/0/null", recorder.updates.get(1));
        assertNull(backend.cloud.files.get(id));

        // the server's refusal of an unknown id is passed on; an HTTP error (unknown key) gives -1
        CloudRequests.deleteCloud(context, KEY, id, recorder);
        CloudRequests.updateCloud(context, "wrong", id, "t", "p", new ArrayList<String>(), recorder);
        await(() -> recorder.updates.size() == 4);
        assertTrue(recorder.updates.contains("false/404/nothing with that id"));
        assertTrue(recorder.updates.contains("false/-1/null"));

        // an empty answer is passed on as a failure
        backend.route("cloudtest/v1/update", call -> "");
        backend.route("cloud/v1/delete", call -> "");
        CloudRequests.updateCloud(context, KEY, id, "t", "p", new ArrayList<String>(), recorder);
        CloudRequests.deleteCloud(context, KEY, id, recorder);
        await(() -> recorder.updates.size() == 6);
        assertEquals(Arrays.asList("false/0/null", "false/0/null"), recorder.updates.subList(4, 6));
    }

    @Test
    public void streamUploadSendsVideosAndDeleteStreamRemovesOne() throws Exception {
        File a = file("a.mp4", "video a");
        File b = file("b.mp4", "video b");
        // Two qualities, in order, plus a watermark place and one tag. The checks below expect one
        // quality URL per quality, in the same order.
        StreamConfig config = new StreamConfig().addQuality(StreamQuality.Good_720).addQuality(StreamQuality.High_1080)
                .setWatermarkPlace(StreamWatermarkPlace.BOTTOM_RIGHT).addTag("news");
        StreamRecorder recorder = new StreamRecorder();

        StreamUploader.upload(context, KEY, "sid-1", config, Arrays.asList(item(a), item(b)), recorder);
        await(() -> !recorder.videos.isEmpty());

        List<MonoStreamUploadedVideo> videos = recorder.videos.get(0);
        assertEquals(2, videos.size());
        for (MonoStreamUploadedVideo video : videos) {
            assertTrue(video.isSuccess());
            CloudApi.Stream stream = backend.cloud.streams.get(video.getStreamId());
            assertEquals(video.getVideoName(), stream.name);
            assertEquals(video.getVideoName().equals("a.mp4") ? "video a" : "video b", text(stream.bytes));
            assertEquals(2, video.getQualityUrls().size());
            assertTrue(video.getQualityUrls().get(1).getStreamerUrl().endsWith("/1080.m3u8"));
        }
        // the stream request travels in the query: sid, tags, watermark code, first item's name
        CloudApi.Stream stream = backend.cloud.streams.get(videos.get(0).getStreamId());
        assertEquals("sid-1", stream.request.getSid());
        assertEquals(Collections.singletonList("news"), stream.request.getTags());
        // The watermark place arrives as a number: BOTTOM_RIGHT is received as 1.
        assertEquals(1, stream.request.getWatermarkplace());
        assertEquals("a.mp4", stream.request.getVideoname());
        assertFalse(recorder.progress.isEmpty());

        StreamUploader.deleteStream(context, KEY, videos.get(0).getStreamId(), recorder);
        await(() -> recorder.updates.size() == 1);
        assertEquals("true/0/null", recorder.updates.get(0));
        // Two streams existed after the upload, so one remains after deleting the first.
        assertEquals(1, backend.cloud.streams.size());
    }

    @Test
    public void streamUploadRulesAndFailures() throws Exception {
        StreamRecorder recorder = new StreamRecorder();
        List<VideoItem> items = Arrays.asList(item(file("a.mp4", "a")), new VideoItem("/no/such.mp4", "gone.mp4"));

        // no sid and none stored, or no key: refused before anything is sent
        for (String key : new String[]{KEY, ""}) {
            try {
                StreamUploader.upload(context, key, recorder, items);
                fail("no sid or key accepted");
            } catch (IllegalArgumentException expected) {
            }
            SettingsStore.setSessionId(context, "stored-sid");
        }
        // the stored sid is used, Medium_480 is the default quality, and a missing file is
        // reported at once while the other one is still sent
        StreamUploader.upload(context, KEY, recorder, items);
        // Checked before waiting: the missing file's failure list is delivered synchronously,
        // before the valid file's upload answers.
        assertEquals(1, recorder.videos.size());
        assertEquals("File not exist!", recorder.videos.get(0).get(0).getMessage());
        assertEquals(-1, recorder.videos.get(0).get(0).getStatusCode());
        await(() -> recorder.videos.size() == 2);
        CloudApi.Stream stream = backend.cloud.streams.values().iterator().next();
        assertEquals(1, backend.cloud.streams.size());
        assertEquals("stored-sid", stream.request.getSid());
        // No config was given, so the single quality sent is 480.
        assertEquals(480, stream.request.getQualities().getQuality().get(0).getQuality());

        // a refused upload gives every item a failed result with the status and the server's text
        StreamUploader.upload(context, "wrong", "sid-1", Collections.singletonList(items.get(0)), recorder);
        await(() -> recorder.videos.size() == 3);
        MonoStreamUploadedVideo refused = recorder.videos.get(2).get(0);
        assertFalse(refused.isSuccess());
        assertEquals(403, refused.getStatusCode());
        assertEquals("unknown security key", refused.getMessage());

        // an answer that is not a list of results still reaches the listener, with no result
        backend.route("cloud/v2/upload", call -> "{\"busy\":true}");
        StreamUploader.upload(context, KEY, "sid-1", Collections.singletonList(items.get(0)), recorder);
        await(() -> recorder.videos.size() == 4);
        assertTrue(recorder.videos.get(3).isEmpty());

        // deleteStream: bad input sends nothing; an unknown stream is refused by the server
        StreamUploader.deleteStream(context, KEY, 0, recorder);
        StreamUploader.deleteStream(context, KEY, 999, recorder);
        await(() -> recorder.updates.size() == 1);
        assertEquals("false/404/nothing with that id", recorder.updates.get(0));
        assertEquals(1, backend.callsTo("cloud/v1/delete").size());
    }

    // a screen tall enough to show every row
    @Test
    @Config(qualifiers = "h800dp")
    public void uploadWithoutItemsLetsTheUserPickFiles() throws Exception {
        // Uploading with no items opens the chooser and passes the key and sid as the SESY and SES
        // extras.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        StreamUploader.upload(app, KEY, "sid-9", new StreamRecorder());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FileChooserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(KEY, started.getStringExtra("SESY"));
        assertEquals("sid-9", started.getStringExtra("SES"));

        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, started).setup().get();
        ShadowActivity shadow = shadowOf(chooser);
        // The pick button asks for content with ACTION_GET_CONTENT and expects a result.
        chooser.findViewById(R.id.pick).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // two files from the device and two from document providers, whose document ids are not
        // the files' names
        Robolectric.setupContentProvider(Documents.class, "com.android.externalstorage.documents");
        Robolectric.setupContentProvider(Documents.class, "com.android.providers.media.documents");
        Uri drone = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AMovies%2FHoliday%2Fdrone.mp4");
        Uri wedding = Uri.parse("content://com.android.providers.media.documents/document/video%3A4242");
        Documents.NAMES.put(drone, "drone.mp4");
        Documents.NAMES.put(wedding, "wedding.mp4");
        shadowOf(chooser.getContentResolver()).registerInputStream(drone, new ByteArrayInputStream("video d".getBytes(StandardCharsets.UTF_8)));
        shadowOf(chooser.getContentResolver()).registerInputStream(wedding, new ByteArrayInputStream("video w".getBytes(StandardCharsets.UTF_8)));
        // One result carries four picked files through ClipData: two file URIs and two content
        // URIs whose bytes come from the registered streams.
        ClipData clip = ClipData.newRawUri("files", Uri.fromFile(file("a.mp4", "video a")));
        clip.addItem(new ClipData.Item(Uri.fromFile(file("b.mp4", "video b"))));
        clip.addItem(new ClipData.Item(drone));
        clip.addItem(new ClipData.Item(wedding));
        Intent result = new Intent();
        result.setClipData(clip);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, result);

        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.files);
        await(() -> rowNames(list).equals(Arrays.asList("a.mp4", "b.mp4", "drone.mp4", "wedding.mp4")));
        // Deletes the second row (b.mp4), so only three files are uploaded.
        list.getChildAt(1).findViewById(R.id.delete).performClick();
        await(() -> rowNames(list).equals(Arrays.asList("a.mp4", "drone.mp4", "wedding.mp4")));

        chooser.findViewById(R.id.upload).performClick();
        TextView status = (TextView) chooser.findViewById(R.id.status);
        // The status view lists one line per uploaded file, in list order.
        await(() -> status.getText().toString().equals("a.mp4: ارسال شد\ndrone.mp4: ارسال شد\nwedding.mp4: ارسال شد"));
        List<String> sent = new ArrayList<>();
        for (CloudApi.Stream stream : backend.cloud.streams.values()) {
            sent.add(stream.name + "=" + text(stream.bytes));
            assertEquals("sid-9", stream.request.getSid());
        }
        // Sorted so the check does not depend on the order in which the backend's streams are
        // iterated.
        Collections.sort(sent);
        assertEquals(Arrays.asList("a.mp4=video a", "drone.mp4=video d", "wedding.mp4=video w"), sent);
        assertEquals(KEY, backend.callsTo("cloud/v2/upload").get(0).headers.getFirst("securitykey"));

        // a row reused for a listed file that is gone from disk shows that file
        FileListAdapter adapter = new FileListAdapter(chooser, Arrays.asList(file("c.mp4", "c"),
                new File(context.getCacheDir(), "gone.mp4")), list, null);
        FileListAdapter.FileViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("gone.mp4", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());
    }

    /** A document provider that answers the name query with the display name a test gave. */
    public static class Documents extends ContentProvider {
        static final Map<Uri, String> NAMES = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{NAMES.get(uri)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every document reports the same MIME type whatever the URI.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Reads the names of the rows currently laid out as children, not the adapter's data, so a row
     * counts only once it is on screen.
     */
    private static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        return names;
    }
}
