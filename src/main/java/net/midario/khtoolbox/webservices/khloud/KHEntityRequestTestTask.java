/*
 * AsyncTask that, in doInBackground, builds a KHLoudBatchedRequestTestController for one entity
 * name and starts its requests from a background thread. The controller is handed the test
 * post-process listener given at construction. The task returns no value and publishes no progress
 * of its own.
 */
package net.midario.khtoolbox.webservices.khloud;

import android.os.AsyncTask;

public class KHEntityRequestTestTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "KHEntityRequestTestTask";

    private KHLoudSyncableContext syncableContext;
    private String entityName;
    private KHLoudBatchedRequestTestController.KHLoudBatchFetchEntityPostProcessTestListener processResultsListener;

    public KHEntityRequestTestTask(KHLoudSyncableContext injected_syncableContext, String injected_entity_name, KHLoudBatchedRequestTestController.KHLoudBatchFetchEntityPostProcessTestListener injected_processResultsListener)
    {
        syncableContext = injected_syncableContext;
        entityName = injected_entity_name;
        processResultsListener = injected_processResultsListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        KHLoudBatchedRequestTestController batchedRequestController = new KHLoudBatchedRequestTestController(
                syncableContext, entityName, processResultsListener);
        batchedRequestController.startRequests();
        return null;
    }
}
