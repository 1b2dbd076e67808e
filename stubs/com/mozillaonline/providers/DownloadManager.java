// Stand-in for the mozillaonline download provider (com.mozillaonline.providers): downloads files over HttpURLConnection (opened through HostSetting) on worker threads, keeps the records of this process for queries (a cursor that is told of changes) and removals, and broadcasts DOWNLOAD_COMPLETE when one ends.
package com.mozillaonline.providers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import com.velvora.baselib.config.HostSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps downloads as records in this process's memory and fetches each on one of two worker
 * threads, unlike the library, which stores them in a provider database that outlives the process.
 * Queries copy those records into a cursor that changed() notifies, and each finished download
 * that was not removed broadcasts DOWNLOAD_COMPLETE.
 */
public class DownloadManager {
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    static final String ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";
    static final String EXTRA_DOWNLOAD_ID = "extra_download_id";
    static final Uri CONTENT_URI = Uri.parse("content://com.mozillaonline.downloads/my_downloads");
    /**
     * The cursor has only these eight columns, fewer than the library's, which also has reason,
     * media type and last-modified columns.
     */
    private static final String[] COLUMNS = {"_id", "title", "uri", "local_uri", "local_filename", "status",
            "total_size", "bytes_so_far"};

    private static final Map<Long, Record> RECORDS = new LinkedHashMap<Long, Record>();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static long nextId = 1;

    private final ContentResolver resolver;
    private final String packageName;

    public DownloadManager(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.packageName = packageName;
    }

    public long enqueue(Request request) {
        final Record record = new Record();
        record.uri = request.uri.toString();
        record.title = request.title == null ? null : request.title.toString();
        record.file = request.destination != null ? request.destination
                : new File(application().getCacheDir(), request.uri.getLastPathSegment());
        synchronized (RECORDS) {
            record.id = nextId++;
            RECORDS.put(record.id, record);
        }
        changed();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(record);
            }
        });
        return record.id;
    }

    /** Stops and forgets the downloads, deleting their files; returns how many were removed. */
    public int remove(long... ids) {
        int removed = 0;
        for (long id : ids) {
            Record record;
            synchronized (RECORDS) {
                record = RECORDS.remove(id);
            }
            if (record != null) {
                record.removed = true;
                record.file.delete();
                removed++;
            }
        }
        changed();
        return removed;
    }

    public Cursor query(Query query) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        synchronized (RECORDS) {
            for (Record r : RECORDS.values()) {
                if (query.ids == null || contains(query.ids, r.id)) {
                    cursor.addRow(new Object[]{r.id, r.title, r.uri,
                            r.status == STATUS_SUCCESSFUL ? Uri.fromFile(r.file).toString() : null,
                            r.file.getPath(), r.status, r.totalSize, r.bytesSoFar});
                }
            }
        }
        cursor.setNotificationUri(resolver, CONTENT_URI);
        return cursor;
    }

    private void download(Record record) {
        record.status = STATUS_RUNNING;
        changed();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) HostSetting.open(record.uri);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() >= 300) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            record.totalSize = connection.getContentLength();
            if (record.file.getParentFile() != null) {
                record.file.getParentFile().mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(record.file);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int count;
                while (!record.removed && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    record.bytesSoFar += count;
                    if (System.currentTimeMillis() - lastReport > 500) {
                        lastReport = System.currentTimeMillis();
                        changed();
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            record.status = STATUS_SUCCESSFUL;
        } catch (Exception e) {
            // A failure sets only the status; no reason is recorded, unlike the library's reason
            // column.
            record.status = STATUS_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (record.removed) {
            record.file.delete();
            return;
        }
        changed();
        Intent done = new Intent(ACTION_DOWNLOAD_COMPLETE);
        done.setPackage(packageName);
        done.putExtra(EXTRA_DOWNLOAD_ID, record.id);
        application().sendBroadcast(done);
    }

    private void changed() {
        resolver.notifyChange(CONTENT_URI, null);
    }

    private static boolean contains(long[] ids, long id) {
        for (long each : ids) {
            if (each == id) {
                return true;
            }
        }
        return false;
    }

    /** The application, which sends the broadcasts that a download service would send. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Record {
        long id;
        String title;
        String uri;
        File file;
        volatile int status = STATUS_PENDING;
        volatile long totalSize = -1;
        volatile long bytesSoFar;
        volatile boolean removed;
    }

    public static class Request {
        final Uri uri;
        CharSequence title;
        File destination;

        public Request(Uri uri) {
            this.uri = uri;
        }

        public Request setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Saves into subPath of the shared external directory dirType. */
        public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            destination = new File(Environment.getExternalStoragePublicDirectory(dirType), subPath);
            return this;
        }
    }

    public static class Query {
        long[] ids;

        public Query setFilterById(long... ids) {
            this.ids = ids;
            return this;
        }
    }
}
