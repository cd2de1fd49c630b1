/*
 * Runs a single-entity request from an AsyncTask: doInBackground creates a
 * KHLoudSingleEntityRequestController with the stored context, entity, protocol and listener, then
 * calls makeRequest with no method segment and the id flag set. The task's parameter, progress and
 * result types are all Void, and the listener is the only channel for the outcome.
 */
package net.midario.khtoolbox.webservices.khloud;

import android.os.AsyncTask;

import net.midario.khtoolbox.webservices.requests.KHRequestBuilder;

public class KHSingleEntityPushTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = KHSingleEntityPushTask.class.getSimpleName();
    private KHLoudSyncableContext syncableContext;
    private KHLoudSyncableEntity syncableEntity;
    private KHLoudSingleEntityRequestController.KHLoudSingleEntityRequestListener syncListener;
    private KHRequestBuilder.RequestProtocol requestProtocol;


    public KHSingleEntityPushTask(KHLoudSyncableContext syncableContext,
                                  KHLoudSyncableEntity syncableEntity,
                                  KHRequestBuilder.RequestProtocol requestProtocol,
                                  KHLoudSingleEntityRequestController.KHLoudSingleEntityRequestListener syncListener){
                this.syncableContext = syncableContext;
                this.syncableEntity = syncableEntity;
                this.syncListener = syncListener;
                this.requestProtocol = requestProtocol;
    }

    @Override
    protected Void doInBackground(Void... nothing) {


        KHLoudSingleEntityRequestController singleEntityRequestController =
                new KHLoudSingleEntityRequestController(this.syncableContext, this.syncableEntity,
                        this.requestProtocol, this.syncListener);
        // null means no extra method segment, and true asks for the entity id in the path.
        singleEntityRequestController.makeRequest(null, true);

        return null;
    }

}
