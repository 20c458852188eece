/*
 * Part of the backend stand-in for tests and the example (not part of the SDK): the cloud and
 * stream paths that CloudRequests and StreamUploader call on their fixed hosts (backend.example,
 * cloud-api.example). Besides the plain server of Backend it answers HTTPS on 127.0.0.1:443 with
 * the self-signed certificate of stubs/backend/backend.p12 (the hosts file maps both names to
 * 127.0.0.1). Uploaded files and streams are kept in memory, parsed from the multipart bodies;
 * every answer is computed from the request and that state, as the Gson form of the SDK's models.
 */
package ir.lansatec.android.slspush.backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import ir.lansatec.android.slspush.Models.FileMeta;
import ir.lansatec.android.slspush.Models.RqQualityItem;
import ir.lansatec.android.slspush.Models.RqStreamUrlModel;
import ir.lansatec.android.slspush.Models.RsModels.RsBaseResponse;
import ir.lansatec.android.slspush.MonoCloudModels.MonoCloudUploadedFile;
import ir.lansatec.android.slspush.MonoStreamModels.MonoStreamUploadedVideo;
import ir.lansatec.android.slspush.MonoStreamModels.QualityUrl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudApi {

    /** A file part of a multipart body. */
    public static class Part {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Part(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A file stored by cloud/v2/upload (backend.example); updateCloud changes its metadata. */
    public static class StoredFile {
        public final long id;
        public final String name;
        public final byte[] bytes;
        public volatile String thumbPath;
        public volatile String path;
        public volatile List<String> tags = new ArrayList<>();

        StoredFile(long id, String name, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** A video stored by cloud/v2/upload?stream=... (cloud-api.example), with its stream request. */
    public static class Stream {
        public final long id;
        public final String name;
        public final byte[] bytes;
        public final RqStreamUrlModel request;

        Stream(long id, String name, byte[] bytes, RqStreamUrlModel request) {
            this.id = id;
            this.name = name;
            this.bytes = bytes;
            this.request = request;
        }
    }

    /** The key the cloud service accepts in the securitykey header; others get HTTP 403. */
    public volatile String securityKey = "cloud-key";
    public final Map<Long, StoredFile> files = new ConcurrentHashMap<>();
    public final Map<Long, Stream> streams = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private final HttpsServer https;

    CloudApi(Backend backend) throws IOException {
        backend.route("cloud/v2/upload", this::upload);
        backend.route("cloudtest/v1/update", this::update);
        backend.route("cloud/v1/delete", this::delete);
        https = startHttps(backend);
    }

    /** Stores a file as an upload would and gives its id (for tests of update and delete). */
    public long store(String name, byte[] bytes) {
        StoredFile file = new StoredFile(ids.incrementAndGet(), name, bytes);
        files.put(file.id, file);
        return file.id;
    }

    void stop() {
        if (https != null)
            https.stop(0);
    }

    /**
     * Port 443 is shared by every JVM on the machine: while another one holds it, this waits up to
     * 20 s; after that the stand-in runs without HTTPS and says so.
     */
    private static HttpsServer startHttps(Backend backend) throws IOException {
        HttpsServer server = null;
        long end = System.currentTimeMillis() + 20000;
        while (server == null) {
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    System.err.println("CloudApi: 127.0.0.1:443 is busy, no HTTPS: " + e);
                    return null;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        backend.serve(server);
        server.start();
        return server;
    }

    private static SSLContext sslContext() throws IOException {
        String store = System.getProperty("javax.net.ssl.trustStore", "stubs/backend/backend.p12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(store)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void checkKey(Backend.Call call) throws Backend.HttpError {
        if (!securityKey.equals(call.headers.getFirst("securitykey")))
            throw new Backend.HttpError(403, "unknown security key");
    }

    /**
     * Without "stream" the files go to the cloud and each gets a MonoCloudUploadedFile (count =
     * bytes stored); with it, each file becomes a stream with one url per quality asked for.
     */
    private String upload(Backend.Call call) throws Exception {
        checkKey(call);
        List<Part> parts = parseMultipart(call);
        if (parts.isEmpty())
            throw new Backend.HttpError(400, "no file in the request");
        String streamJson = call.query.get("stream");
        if (streamJson == null) {
            List<MonoCloudUploadedFile> answer = new ArrayList<>();
            for (Part part : parts) {
                StoredFile file = files.get(store(part.fileName, part.bytes));
                file.path = "https://backend.example/cloud/files/" + file.id + "/" + part.fileName;
                MonoCloudUploadedFile uploaded = new MonoCloudUploadedFile();
                uploaded.setId(file.id);
                uploaded.setFileName(file.name);
                uploaded.setPath(file.path);
                uploaded.setCount(file.bytes.length);
                answer.add(uploaded);
            }
            return Backend.GSON.toJson(answer);
        }
        RqStreamUrlModel request = Backend.GSON.fromJson(streamJson, RqStreamUrlModel.class);
        if (request == null || request.getSid() == null || request.getSid().isEmpty())
            throw new Backend.HttpError(400, "stream without sid");
        List<MonoStreamUploadedVideo> answer = new ArrayList<>();
        for (Part part : parts) {
            Stream stream = new Stream(ids.incrementAndGet(), part.fileName, part.bytes, request);
            streams.put(stream.id, stream);
            MonoStreamUploadedVideo video = new MonoStreamUploadedVideo();
            video.setStreamId(stream.id);
            video.setVideoName(stream.name);
            video.setStatusCode(200);
            video.setMessage(stream.bytes.length + " bytes stored");
            List<QualityUrl> urls = new ArrayList<>();
            if (request.getQualities() != null) {
                for (RqQualityItem quality : request.getQualities().getQuality()) {
                    QualityUrl url = Backend.GSON.fromJson("{\"Quality\":" + quality.getQuality() + "}", QualityUrl.class);
                    url.setStreamerUrl("https://cloud-api.example/stream/" + stream.id + "/" + quality.getQuality() + ".m3u8");
                    url.setShortUrl("https://cloud-api.example/s/" + stream.id + "-" + quality.getQuality());
                    urls.add(url);
                }
            }
            video.setQualityUrls(urls);
            answer.add(video);
        }
        return Backend.GSON.toJson(answer);
    }

    /** The body is a FileMeta as updateCloud fills it: id in size, thumbnail in mimeType, path in checksum. */
    private String update(Backend.Call call) throws Exception {
        checkKey(call);
        FileMeta meta = call.json(FileMeta.class);
        StoredFile file = meta == null ? null : files.get(meta.getSize());
        if (file == null)
            return answer(false, 404, "no file with that id");
        file.thumbPath = meta.getMimeType();
        file.path = meta.getChecksum();
        file.tags = meta.getTags() == null ? new ArrayList<String>() : meta.getTags();
        return answer(true, 0, null);
    }

    /** cloudid removes a cloud file, streamid a stream. */
    private String delete(Backend.Call call) throws Exception {
        checkKey(call);
        boolean removed;
        if (call.query.containsKey("cloudid"))
            removed = files.remove(Long.parseLong(call.query.get("cloudid"))) != null;
        else if (call.query.containsKey("streamid"))
            removed = streams.remove(Long.parseLong(call.query.get("streamid"))) != null;
        else
            throw new Backend.HttpError(400, "no cloudid or streamid");
        return removed ? answer(true, 0, null) : answer(false, 404, "nothing with that id");
    }

    private static String answer(boolean success, int errorCode, String errorMessage) {
        RsBaseResponse response = new RsBaseResponse();
        response.setSuccess(success);
        response.setErrorCode(errorCode);
        response.setErrorMessage(errorMessage);
        return Backend.GSON.toJson(response);
    }

    /** The parts of a multipart/form-data body that carry a file name. */
    static List<Part> parseMultipart(Backend.Call call) throws Backend.HttpError {
        String type = call.headers.getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0)
            throw new Backend.HttpError(400, "no multipart boundary");
        byte[] delimiter = ("--" + type.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.body;
        List<Part> parts = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0)
                break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next)
                throw new Backend.HttpError(400, "bad multipart part");
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String fileName = attribute(headers, "filename");
            if (fileName != null)
                parts.add(new Part(attribute(headers, "name"), fileName,
                        Arrays.copyOfRange(body, headersEnd + 4, next - 2)));
            start = next;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        if (at < 0)
            key = ";" + name + "=\"";
        at = headers.indexOf(key);
        if (at < 0)
            return null;
        int end = headers.indexOf('"', at + key.length());
        return headers.substring(at + key.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
