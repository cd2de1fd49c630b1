/*
 * AsyncTask that, in doInBackground, builds a KHLoudBatchedRequestController for one entity name
 * and starts its requests, so the requests are started from a background thread. The controller is
 * handed the post-process listener given at construction. The task returns no value and publishes
 * no progress.
 */
package net.midario.khtoolbox.webservices.khloud;

import android.os.AsyncTask;

public class KHEntityRequestTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "KHEntityRequestTask";

    private KHLoudSyncableContext syncableContext;
    private String entityName;
    private KHLoudBatchedRequestController.KHLoudBatchFetchEntityPostProcessListener processResultsListener;

    public KHEntityRequestTask(KHLoudSyncableContext injected_syncableContext, String injected_entity_name, KHLoudBatchedRequestController.KHLoudBatchFetchEntityPostProcessListener injected_processResultsListener)
    {
        syncableContext = injected_syncableContext;
        entityName = injected_entity_name;
        processResultsListener = injected_processResultsListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        KHLoudBatchedRequestController batchedRequestController = new KHLoudBatchedRequestController(
                syncableContext, entityName, processResultsListener);
        batchedRequestController.startRequests();
        return null;
    }
}
