package net.midario.khtoolbox.webservices.requests;

import android.util.Log;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Queue of internet requests, sent one at a time on one background thread, higher priority first,
 * then oldest first. After sending, each request reports to its callback on that same thread, so a
 * callback may queue the next request. An invalid request is not sent: its callback gets an error.
 */
public class KHInternetRequestController {

    private static final String TAG = KHInternetRequestController.class.getSimpleName();

    private static KHInternetRequestController instance;

    private final PriorityBlockingQueue<KHInternetRequest> queue = new PriorityBlockingQueue<KHInternetRequest>(11,
            new Comparator<KHInternetRequest>() {
                @Override
                public int compare(KHInternetRequest a, KHInternetRequest b) {
                    int byPriority = b.getPriority().compareTo(a.getPriority());
                    return byPriority != 0 ? byPriority : Long.compare(a.getCreationTime(), b.getCreationTime());
                }
            });
    private volatile boolean logging;

    public static synchronized KHInternetRequestController getInstanceWithLogging() {
        if (instance == null) {
            instance = new KHInternetRequestController();
        }
        instance.logging = true;
        return instance;
    }

    private KHInternetRequestController() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runQueue();
            }
        }, TAG);
        worker.setDaemon(true);
        worker.start();
    }

    public void addRequest(KHInternetRequest request) {
        if (logging) {
            Log.d(TAG, "queued: " + request.getDescription());
        }
        queue.add(request);
    }

    private void runQueue() {
        while (true) {
            KHInternetRequest request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                if (request.isValidRequest()) {
                    request.executeRequest();
                }
                if (logging) {
                    Log.d(TAG, "done after " + (System.currentTimeMillis() - request.getCreationTime()) + " ms: "
                            + request.getDescription() + (request.getHttpResponse() != null
                            ? ", " + request.getHttpResponse().getStatusLine() : ", error: " + request.getErrorMessage()));
                }
                request.processResults();
            } catch (RuntimeException e) {
                // a failing callback must not stop the queue
                Log.e(TAG, "request failed: " + request.getDescription(), e);
            }
        }
    }
}
