/*
 * Lets the user gather files and upload them from one screen. Picked uris are turned into readable
 * files (file uris as they are, others copied into the cache directory) and kept in the files
 * list. The adapter shows that list, the delete callback edits it, and upload reads it. upload
 * turns the list into VideoItems, then locks the button and shows progress until showResult or a
 * thrown error unlocks it.
 */
package ir.lansatec.android.slspush.views;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.lansatec.android.slspush.MonoStreamModels.MonoStreamUploadListener;
import ir.lansatec.android.slspush.MonoStreamModels.MonoStreamUploadedVideo;
import ir.lansatec.android.slspush.R;
import ir.lansatec.android.slspush.StreamUploader;
import ir.lansatec.android.slspush.network.PushConstants;
import ir.lansatec.android.slspush.stream.VideoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opened by StreamUploader.upload when no files are given. The user picks files with the system
 * picker, sees them listed (each row can be removed) and sends them with StreamUploader.upload,
 * using the security key (SESY) and session id (SES) the activity was started with.
 */
public class FileChooserActivity extends Activity implements View.OnClickListener {

    /**
     * Matched in onActivityResult, so only the picker's answer is handled.
     */
    static final int REQUEST_PICK = 1;

    private String securityKey;
    private String sid;
    /**
     * Passed to the adapter; every change to it here is followed by a notify call so the shown
     * rows follow the list.
     */
    private final ArrayList<File> files = new ArrayList<>();

    private FileListAdapter adapter;
    private ProgressBar progressBar;
    private TextView statusView;
    private Button uploadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ir_baas_sdk_activity_file_chooser);
        securityKey = getIntent().getStringExtra(PushConstants.PUSH_TYPE_SESY);
        sid = getIntent().getStringExtra(PushConstants.PUSH_TYPE_SES);

        RecyclerView listView = (RecyclerView) findViewById(R.id.files);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileListAdapter(this, files, listView, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the row's delete button: drop that file from the list
                if (position < 0 || position >= files.size())
                    return;
                // Removing first and then calling notifyItemRemoved lets the later rows move up by
                // one without rebuilding the list.
                files.remove(position);
                adapter.notifyItemRemoved(position);
            }
        });
        listView.setAdapter(adapter);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        statusView = (TextView) findViewById(R.id.status);
        uploadButton = (Button) findViewById(R.id.upload);
        uploadButton.setOnClickListener(this);
        findViewById(R.id.pick).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pick) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            // CATEGORY_OPENABLE asks for content that openInputStream can read, which toFile
            // relies on.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection exists only from API 18; below that, one file is picked at a
            // time.
            if (Build.VERSION.SDK_INT >= 18)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_PICK);
        } else if (v.getId() == R.id.upload) {
            upload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null)
            return;
        List<Uri> uris = new ArrayList<>();
        // With multiple selection the uris come in ClipData (API 16 and up), which is checked
        // first; a single pick comes as getData.
        if (Build.VERSION.SDK_INT >= 16 && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++)
                uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // A file equal to one already listed (same path) is skipped. Each unreadable uri replaces
        // the status text, so only the last failure stays shown.
        for (Uri uri : uris) {
            File file = toFile(uri);
            if (file == null)
                statusView.setText("فایل خوانده نشد: " + uri.getLastPathSegment());
            else if (!files.contains(file))
                files.add(file);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A file uri is used as it is; other content is copied into the cache directory, under its
     * display name, so it can be sent from a path. Null when it can't be read.
     */
    private File toFile(Uri uri) {
        if ("file".equals(uri.getScheme()))
            return new File(uri.getPath());
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // Two documents with the same display name map to the same cache path, so the second
            // copy replaces the first and the contains check keeps a single row.
            File file = new File(getCacheDir(), displayName(uri));
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The name the content resolver gives for the uri, else its last path segment (a document
     * provider's last segment is a document id, such as "video:4242").
     */
    private String displayName(Uri uri) {
        String name = null;
        // query may give a null cursor or one with no rows; either way the uri's last path segment
        // is used instead.
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                name = cursor.getString(0);
            cursor.close();
        }
        return TextUtils.isEmpty(name) ? uri.getLastPathSegment() : name;
    }

    private void upload() {
        if (files.isEmpty()) {
            statusView.setText("ابتدا فایلی انتخاب کنید");
            return;
        }
        List<VideoItem> items = new ArrayList<>();
        // Each file is sent from its absolute path under its own file name.
        for (File file : files)
            items.add(new VideoItem(file.getAbsolutePath(), file.getName()));

        // The button stays disabled while the upload runs so it can't be started twice; showResult
        // and the catch below enable it again.
        uploadButton.setEnabled(false);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        statusView.setText("در حال ارسال...");
        try {
            StreamUploader.upload(this, securityKey, sid, items, new MonoStreamUploadListener() {
                @Override
                public void onFinish(List<MonoStreamUploadedVideo> videos) {
                    showResult(videos);
                }

                @Override
                public void onProgressChange(float progress) {
                    // The float progress is cut to a whole number for both the bar and the text.
                    progressBar.setProgress((int) progress);
                    statusView.setText("در حال ارسال: " + (int) progress + "٪");
                }
            });
        } catch (Exception e) {
            // Reached when StreamUploader.upload throws while being called; it restores the
            // button, hides the bar and shows the exception's message.
            uploadButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            statusView.setText("ارسال نشد: " + e.getMessage());
        }
    }

    /**
     * One line per video: its name and whether the server took it (else the reason).
     */
    private void showResult(List<MonoStreamUploadedVideo> videos) {
        uploadButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        StringBuilder text = new StringBuilder();
        if (videos != null) {
            for (MonoStreamUploadedVideo video : videos) {
                if (text.length() > 0)
                    text.append('\n');
                // A video without a name is shown with an empty name; a null list leaves the
                // status empty.
                text.append(video.getVideoName() == null ? "" : video.getVideoName()).append(": ");
                text.append(video.isSuccess() ? "ارسال شد" : "ارسال نشد " + video.getMessage());
            }
        }
        statusView.setText(text.toString());
    }
}
