/*
 * AsyncTask that runs a batch push of the given entities off the main thread by building a
 * KHLoudBatchPushSyncController and calling syncAll in doInBackground. The controller is created
 * with shouldCompleteOnSingleErrorWithError false. A failed entity is therefore reported to the
 * batch listener and the push goes on to the next one, while each success is forwarded to
 * callback.
 */
package net.midario.khtoolbox.webservices.khloud;

import android.os.AsyncTask;

import java.util.List;

public class KHBatchEntityPushTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "KHBatchEntityPushTask";

    private KHLoudSyncableContext syncableContext;
    private List<KHLoudSyncableEntity> syncableEntities;
    private KHLoudSingleEntityRequestController.KHLoudSingleEntityRequestListener callback;
    private KHLoudBatchPushSyncController.KHLoudBatchPushSyncListener batchListener;


    public KHBatchEntityPushTask(KHLoudSyncableContext injected_syncableContext, List<KHLoudSyncableEntity> injected_syncableEntities, KHLoudSingleEntityRequestController.KHLoudSingleEntityRequestListener injected_callback, final KHLoudBatchPushSyncController.KHLoudBatchPushSyncListener injected_batchListener)
    {
        syncableContext = injected_syncableContext;
        syncableEntities = injected_syncableEntities;
        callback = injected_callback;
        batchListener = injected_batchListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        KHLoudBatchPushSyncController batchPushSyncController = new KHLoudBatchPushSyncController(
                syncableContext, syncableEntities, callback, batchListener, false);
        batchPushSyncController.syncAll();
        return null;
    }
}
