/*
 * Fetches files by URL into a private app directory and serves later requests from there, keyed by
 * the URL's last path segment, so different URLs that end the same share one file. Requests for
 * files not yet on disk go into a priority queue, where a second request for a queued file name
 * merges into the first. handleFileWritingQueue starts queued downloads while fewer than two are
 * running, and each finished download calls downloadEnded to free its slot and start the next.
 * Downloads run asynchronously through OkHttp, so callbacks for fresh files arrive on its threads,
 * while a cached file is reported at once on the caller's thread.
 */
package com.peldalio.fuelbook.utility;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.peldalio.fuelbook.FuelbookApp;

import java.io.File;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import timber.log.Timber;

public class AssetDownloadHelper {

    /**
     * Guards filesBeingWritten and the choice to start the next download. run increments the count
     * while handleFileWritingQueue still holds this lock.
     */
    private final Object lock = new Object[0];
    private int filesBeingWritten = 0;

    private OkHttpClient client;
    private static final String IMAGE_DIRECTORY_NAME = "files";
    /**
     * Running-download limit, further capped at 2 by the first check in handleFileWritingQueue.
     */
    private int parallelDownloads = 2;


    /**
     * Ordered by compareTo, so the smallest priority number is polled first; priority 1 goes
     * before the default 3.
     */
    private Queue<saveToInternalFileDirectoryRunnable> queue;

    public AssetDownloadHelper(OkHttpClient client) {
        this.client = client;
        queue = new PriorityBlockingQueue<>();
        parallelDownloads = 2;
    }

    /**
     * Returns a file only if it already exists, and null otherwise or for a null URL.
     */
    private static File getCachedAsset(String assetUrl) {

        if (assetUrl != null) {
            Uri uri = Uri.parse(assetUrl);
            String filename = uri.getLastPathSegment();
            return getFileFromInternalDirectory(filename);
        }
        return null;
    }

    private static File getFileFromInternalDirectory(String filename) {
        File file = new File(internalDirectory(), filename);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    private static File internalDirectory() {
        ContextWrapper wrapper = new ContextWrapper(FuelbookApp.getSharedApplication());
        return wrapper.getDir(IMAGE_DIRECTORY_NAME, Context.MODE_PRIVATE);
    }

    public interface ExternalUseCallback {
        void onSuccess(File file);

        void onFailure();
    }

    public interface FileSavedCallback {
        void onFileSaved(File file);

        void onFileFailed();
    }

    public void getAsset(final String assetUrl, final ExternalUseCallback callback) {
        // Uses the default priority 3.
        getAsset(assetUrl, 3, callback);
    }

    public void getAsset(final String assetUrl, int priority, final ExternalUseCallback callback) {
        File file = getCachedAsset(assetUrl);

        // Only a missing file triggers a download. An existing one is returned without any check
        // of its age or size.
        if (file == null) {
            Uri uri = Uri.parse(assetUrl);
            String filename = uri.getLastPathSegment();
            saveToInternalFileDirectory(assetUrl, filename, priority, new FileSavedCallback() {
                @Override
                public void onFileSaved(File file) {
                    if (callback != null) {
                        callback.onSuccess(file);
                    }

                }

                @Override
                public void onFileFailed() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        } else if (callback != null) {
            callback.onSuccess(file);
        }
    }

    /**
     * Although it implements Runnable, it is never handed to an executor: handleFileWritingQueue
     * calls run directly, and run only enqueues the HTTP request.
     */
    protected class saveToInternalFileDirectoryRunnable implements Runnable, Comparable<saveToInternalFileDirectoryRunnable> {
        private String urlToDownload;
        private FileSavedCallback callback;
        private String fileName;
        private Context context;
        private int priority = 3;


        public String getFileName() {
            return fileName;
        }

        public FileSavedCallback getCallback() {
            return callback;
        }

        public saveToInternalFileDirectoryRunnable(String urlToDownload, String filename, int priority, FileSavedCallback callback) {
            this.urlToDownload = urlToDownload;
            this.fileName = filename;
            this.callback = callback;
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }

        /**
         * The newer callback replaces the older one, so only the last requester of a queued file
         * name hears the result. The priority becomes the smaller, more urgent, of the two; for
         * example, a request queued at 3 and asked for again at 1 becomes 1.
         */
        public void updateFromNewRunnable(saveToInternalFileDirectoryRunnable runnableToSaveFrom) {
            this.callback = runnableToSaveFrom.getCallback();

            if (priority > runnableToSaveFrom.getPriority()) {
                priority = runnableToSaveFrom.getPriority();
            }

        }

        @Override
        public void run() {
            // Executed inside handleFileWritingQueue's lock, so this count stays consistent with
            // the check that chose to start it.
            filesBeingWritten += 1;
            Request request = new Request.Builder()
                    .url(urlToDownload)
                    .get()
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e(e);
                    // The slot is freed and the next download may start before this request's
                    // callback runs.
                    downloadEnded();
                    callback.onFileFailed();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // isSuccessful covers only 2xx codes. Any other status closes the body and
                    // reports failure without touching the disk.
                    if (response.isSuccessful()) {
                        File file = new File(internalDirectory(), fileName);
                        // Written under a name of its own and renamed once complete, so a partial
                        // file is never taken for the cached one. The rename overwrites an
                        // existing file of that name.
                        File part = null;
                        boolean saved = false;
                        try {
                            part = File.createTempFile("asset", ".part", internalDirectory());
                            BufferedSink sink = Okio.buffer(Okio.sink(part));
                            try {
                                sink.writeAll(response.body().source());
                            } finally {
                                sink.close();
                            }
                            saved = part.renameTo(file);
                        } catch (IOException e) {
                            // A network or disk error while streaming fails this download.
                            Timber.e(e);
                        }
                        // On any failure the temp file is deleted, so no .part file is left
                        // behind.
                        if (!saved && part != null) {
                            part.delete();
                        }
                        // The body is closed before the slot is freed and the callbacks run,
                        // whichever way the write went.
                        response.body().close();
                        downloadEnded();
                        if (saved) {
                            callback.onFileSaved(file);
                        } else {
                            callback.onFileFailed();
                        }
                    } else {
                        response.body().close();
                        downloadEnded();
                        callback.onFileFailed();
                    }


                }
            });

        }

        /**
         * Two downloads into the same file name are the same download.
         */
        @Override
        public boolean equals(Object o) {
            // Equality ignores URL and priority, which lets PriorityBlockingQueue.remove find a
            // queued request for the same file name.
            return o instanceof saveToInternalFileDirectoryRunnable && fileName.equals(((saveToInternalFileDirectoryRunnable) o).getFileName());
        }

        @Override
        public int hashCode() {
            return fileName.hashCode();
        }

        @Override
        public int compareTo(@NonNull saveToInternalFileDirectoryRunnable o) {
            int otherPriority = o.getPriority();

            // Orders by priority only, independent of equals, so requests with equal priority have
            // no set order between them.
            return Integer.compare(this.priority, otherPriority);
        }
    }

    private void saveToInternalFileDirectory(final String urlToDownload, final String filename, int priority, final FileSavedCallback callback) {
        saveToInternalFileDirectoryRunnable newRunnable = new saveToInternalFileDirectoryRunnable(urlToDownload, filename, priority, callback);

        boolean replace = false;

        // Linear scan for a queued request with the same file name. On a match the queued one is
        // kept and updated, so each file name is queued at most once.
        for (saveToInternalFileDirectoryRunnable existingRunnable : queue) {
            if (existingRunnable.equals(newRunnable)) {
                Timber.d(newRunnable.getFileName() + " " + existingRunnable.getFileName());
                replace = true;
                // Taken out and put back, so the queue orders it by its possibly raised priority.
                queue.remove(existingRunnable);
                existingRunnable.updateFromNewRunnable(newRunnable);
                queue.add(existingRunnable);
                break;
            }
        }

        if (!replace) {
            queue.add(newRunnable);
        }

        // May start this request at once if a slot is free.
        handleFileWritingQueue();
    }

    /** Frees a finished download's slot and starts the next queued one. */
    private void downloadEnded() {
        synchronized (lock) {
            filesBeingWritten -= 1;
        }
        handleFileWritingQueue();
    }

    private void handleFileWritingQueue() {

        synchronized (lock) {
            if (queue.size() > 0) {
                // With parallelDownloads at 2, this starts one download while fewer than two run.
                // For example, with one running and one queued, the queued one starts; with two
                // running, the queue waits for downloadEnded.
                if (filesBeingWritten < Math.min(parallelDownloads, 2)) {
                    // Each call starts at most one download, so each finished download starts at
                    // most one more.
                    saveToInternalFileDirectoryRunnable runnableToRun = queue.poll();
                    runnableToRun.run();
                } else if (filesBeingWritten < Math.min(parallelDownloads, 6) && queue.peek().getPriority() == 1) {
                    saveToInternalFileDirectoryRunnable runnableToRun = queue.poll();
                    runnableToRun.run();
                }
            }
        }
    }


}
