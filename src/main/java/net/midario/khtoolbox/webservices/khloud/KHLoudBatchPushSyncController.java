/*
 * Pushes a list of syncable entities one at a time, starting each request only after the previous
 * one reports back. The controller is the listener of every KHLoudSingleEntityRequestController it
 * creates. Its requestDidSucceed and requestFailedWithError callbacks either advance currentIndex
 * and start the next entity or signal the end through didCompleteSync. Successes are also
 * forwarded to syncCallback, and failures go to the batch listener's didFailPushSyncForObject.
 */
package net.midario.khtoolbox.webservices.khloud;

import android.util.Log;

import java.util.List;

import net.midario.khtoolbox.webservices.requests.KHRequestBuilder;

public class KHLoudBatchPushSyncController implements KHLoudSingleEntityRequestController.KHLoudSingleEntityRequestListener
{
    private static final String TAG = "KHLoudBatchPushSyncController";

    private List<? extends KHLoudSyncableEntity> syncsToPush;
    private KHLoudSyncableContext syncableContext;
    private KHLoudSingleEntityRequestController.KHLoudSingleEntityRequestListener syncCallback;
    private KHLoudBatchPushSyncListener listener;
    /**
     * Index of the entity whose request is in flight; the failure callback reads it to know which
     * object failed.
     */
    private int currentIndex = 0;
    /**
     * When true, the first failure ends the batch; when false, failures are reported and skipped.
     */
    private boolean shouldCompleteOnSingleErrorWithError = false;

    public KHLoudBatchPushSyncController(KHLoudSyncableContext injected_syncableContext,
                                         List<? extends KHLoudSyncableEntity> injected_syncsToPush,
                                         KHLoudSingleEntityRequestController.KHLoudSingleEntityRequestListener injected_syncCallback,
                                         KHLoudBatchPushSyncListener injected_listener,
                                         boolean injected_shouldCompleteOnSingleErrorWithError)
    {
        syncableContext = injected_syncableContext;
        syncsToPush = injected_syncsToPush;
        syncCallback = injected_syncCallback;
        listener = injected_listener;
        shouldCompleteOnSingleErrorWithError = injected_shouldCompleteOnSingleErrorWithError;
    }

    /**
     * An empty list completes at once without any request; otherwise only the first entity is
     * started here and the rest follow from the callbacks. Call it once per controller, since
     * currentIndex is never reset.
     */
    public void syncAll()
    {
        if (syncsToPush.size() > 0)
        {
            syncNextEntity();
        }

        else
        {
            listener.didCompleteSync();
        }
    }

    private void syncNextEntity()
    {
        KHLoudSyncableEntity objectToSync = syncsToPush.get(currentIndex);

        syncObject(objectToSync);
    }

    private void checkNext()
    {
        if (hasMoreObjectsToSync())
        {
            currentIndex++;
            syncNextEntity();
        }
        else
        {
            listener.didCompleteSync();
        }
    }

    /**
     * With three entities numSyncs is 2, so indices 0 and 1 return true and index 2 returns false,
     * ending the batch after the third request.
     */
    private boolean hasMoreObjectsToSync()
    {
        int numSyncs = syncsToPush.size() - 1;
        return (currentIndex < numSyncs);
    }

    private void syncObject(KHLoudSyncableEntity objectToSync)
    {
        // Entities without an id are new and get created, others get updated
        KHRequestBuilder.RequestProtocol requestProtocol = KHRequestBuilder.RequestProtocol.PUT;
        if (objectToSync.getIdString() == null)
        {
            requestProtocol = KHRequestBuilder.RequestProtocol.POST;
        }

        KHLoudSingleEntityRequestController singleEntityRequestController = new KHLoudSingleEntityRequestController(
                syncableContext,
                objectToSync,
                requestProtocol,
                this
        );
        singleEntityRequestController.makeRequest(null, true);
    }

    public interface KHLoudBatchPushSyncListener
    {
        void didCompleteSync();

        void didFailPushSyncForObject(KHLoudSyncableEntity failedObject, String errorMessage);
    }

    @Override
    public void requestDidSucceed(Object responseObject)
    {
        // The success is forwarded before advancing, so the caller's callback returns before the
        // next request starts.
        syncCallback.requestDidSucceed(responseObject);
        checkNext();
    }

    @Override
    public void requestFailedWithError(String errorMessage)
    {
        Log.d(TAG, "requestFailedWithError for object: " + syncsToPush.get(currentIndex) + ", with error: " + errorMessage);
        listener.didFailPushSyncForObject(syncsToPush.get(currentIndex), errorMessage);
        // With stop-on-error, completion is signalled right after the failure and the remaining
        // entities are never pushed, so didCompleteSync also fires for a failed batch.
        if (shouldCompleteOnSingleErrorWithError)
        {
            listener.didCompleteSync();
        }
        else
        {
            checkNext();
        }
    }

}
