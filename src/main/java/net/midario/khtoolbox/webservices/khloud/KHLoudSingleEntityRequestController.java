/*
 * Sends one request for a remote entity and hands the parsed JSON reply to a listener. The target
 * is given either as a KHLoudSyncableEntity, which supplies the remote name, the id and the
 * request body, or as a bare entity name plus extra headers. makeRequest builds the URL from
 * these, merges the headers and queues the request, sending a body only for protocols other than
 * GET and DELETE. The reply comes back through handleResponse, which passes a JSONArray or
 * JSONObject to requestDidSucceed, or a message to requestFailedWithError.
 */
package net.midario.khtoolbox.webservices.khloud;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.HashMap;

import net.midario.khtoolbox.webservices.requests.KHInternetRequest;
import net.midario.khtoolbox.webservices.requests.KHInternetRequestCallback;
import net.midario.khtoolbox.webservices.requests.KHInternetRequestController;
import net.midario.khtoolbox.webservices.requests.KHInternetUtilities;
import net.midario.khtoolbox.webservices.requests.KHRequestBuilder;

import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KHLoudSingleEntityRequestController {

    private static final String TAG = KHLoudSingleEntityRequestController.class.getSimpleName();

    /**
     * Read when each callback fires, so setSyncListener can redirect the reply to a request that
     * is already queued.
     */
    private KHLoudSingleEntityRequestListener syncListener;
    private KHLoudSyncableContext syncableContext;
    private KHRequestBuilder.RequestProtocol protocol;
    //either entity or entity name is required
    private KHLoudSyncableEntity syncableEntity;
    /**
     * When set, it takes precedence over the entity's remote name in makeRequest.
     */
    private String entityName;

    /**
     * Set only by the name constructor; its entries overwrite default headers that have the same
     * key.
     */
    private HashMap<String, String> additionalHeaders;

    /*
     * - public -
     */
    public KHLoudSingleEntityRequestController(KHLoudSyncableContext syncableContext, KHLoudSyncableEntity syncableEntity, KHRequestBuilder.RequestProtocol protocol, KHLoudSingleEntityRequestListener syncListener) {
        this.syncableContext = syncableContext;
        this.syncableEntity = syncableEntity;
        this.protocol = protocol;
        this.syncListener = syncListener;

    }

    /**
     * Leaves syncableEntity null, and since the id is read from syncableEntity, makeRequest must
     * be called with shouldTargetEntityId false.
     */
    public KHLoudSingleEntityRequestController(KHLoudSyncableContext syncableContext, String entityName, KHRequestBuilder.RequestProtocol protocol, HashMap<String, String>additionalHeaders, KHLoudSingleEntityRequestListener syncListener) {
        this.syncableContext = syncableContext;
        this.entityName = entityName;
        this.protocol = protocol;
        this.syncListener = syncListener;
        this.additionalHeaders = additionalHeaders;

    }

    /**
     * Example with entity orders and id 42, each after the base URL: path publish with targeting
     * gives orders/42/publish.json; no path with targeting on GET, PUT or DELETE gives
     * orders/42.json; no path on POST gives orders.json whatever the flag.
     */
    public void makeRequest(String pathComponent, boolean shouldTargetEntityId){

        String entityName;
        if(this.entityName != null){
            entityName = this.entityName;

        }else{
            entityName = syncableEntity.getKHRemoteEntityName();
        }

        String url = syncableContext.getBaseKHLoudRequestURL() + entityName;

        //add the entity id if targeted, then the path component
        if(pathComponent != null){
            url += shouldTargetEntityId ? ("/"+syncableEntity.getIdString()) : "";
            url += ("/" + pathComponent + ".json");


        } else{
            //if no path component, then just keep with the usual simple route
            if(protocol != KHRequestBuilder.RequestProtocol.POST){
                url += (shouldTargetEntityId ? ("/"+syncableEntity.getIdString()+".json") : ".json" );
            }else{
                //should be a post request
                //no need to include the id in the url
                url+=".json";
            }
        }

        HashMap<String, String> headers = syncableContext.getOptionalDefaultKHRequestHeaders();

        if(headers == null){
            headers = new HashMap<String, String>();
        }
        // Put in last, so on duplicate keys the extra headers win over the context defaults.
        if(additionalHeaders != null){
            headers.putAll(additionalHeaders);
        }

        KHRequestBuilder requestBuilder = null;
        try {
            // Null goes where the batched controllers pass batch size and index, since this is a
            // single request.
            requestBuilder = new KHRequestBuilder(url,
                    protocol,
                    syncableContext,
                    headers,
                    null,
                    null,
                    new KHInternetRequestCallback() {
                        @Override
                        public void handleResponse(HttpResponse response) {
                            // Qualified with the outer class so the call reaches this controller's
                            // handleResponse rather than the callback method of the same name.
                            KHLoudSingleEntityRequestController.this.handleResponse(response);
                        }

                        @Override
                        public void handleError(String error) {
                            //pass along the internet failure without attempting to decode the response
                            Log.e(TAG, "handle error for single entity request: "+error);
                            syncListener.requestFailedWithError(error);
                        }
                    });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            syncListener.requestFailedWithError(e.getLocalizedMessage());
        }

        if (requestBuilder != null) {
            //get the request ready
            KHInternetRequest request = null;
            // Every protocol other than GET and DELETE sends syncableEntity.toJSON() as the body;
            // built with only a name, there is no entity and the body is empty.
            if(protocol != KHRequestBuilder.RequestProtocol.GET && protocol != KHRequestBuilder.RequestProtocol.DELETE){
                JSONObject payload = syncableEntity != null ? syncableEntity.toJSON() : null;
                request = requestBuilder.buildJsonRequestWithPayload(payload);
            }else{
                request = requestBuilder.buildJsonRequest();
            }
            // Queued on the shared controller; this method returns before the reply arrives.
            KHInternetRequestController.getInstanceWithLogging().addRequest(request);
        }
    }

    /**
     * Can be called after makeRequest, because the callbacks read the field only when the reply
     * arrives.
     */
    public void setSyncListener(KHLoudSingleEntityRequestListener syncListener) {
        this.syncListener = syncListener;
    }

    private void handleResponse(HttpResponse response) {

        debugHeadersForResponse(response);

        String responseString = getStringFromEntity(response.getEntity());
        if(KHInternetUtilities.isServerResponseSuccessful(response)){

            // A null string means the body could not be read at all, including when the response
            // had no entity.
            if(responseString == null){
                syncListener.requestFailedWithError("ERROR PARSING RESPONSE FROM SERVER");
            }else {
                try {

                // The array parse is tried first and returns on success; otherwise the object
                // parse is tried, so a well-formed body reaches requestDidSucceed once. A body
                // that is neither, an empty one included, is reported as a parse error.
                JSONArray responseObject = new JSONArray(responseString);
                syncListener.requestDidSucceed(responseObject);
                return;

            //this will succeed if the response is a JSONArray
                }catch(JSONException e){
                } try {

                JSONObject responseObject = new JSONObject(responseString);
                syncListener.requestDidSucceed(responseObject);

            //this will succeed if the response is a JSONObject
                }catch(JSONException e){
                    syncListener.requestFailedWithError("ERROR PARSING RESPONSE FROM SERVER");
                }

            }

        }else{
            //server error
            if(response != null) {
                // The status line is logged here, not the body.
                Log.e(TAG, "handleResponse - not successful, with response status line: " + response.getStatusLine().toString());
                syncListener.requestFailedWithError("UNKNOWN SERVER RESPONSE ERROR");
            }else{
                syncListener.requestFailedWithError("ERROR: HTTP RESPONSE WAS NULL");

            }

        }

    }

    protected String getStringFromEntity(HttpEntity entity){
        BufferedReader bufferedReader = null;
        try
        {
            // readLine drops line terminators, so lines are joined with their breaks removed; any
            // exception, a null entity included, returns null.
            bufferedReader = new BufferedReader( new InputStreamReader(entity.getContent(),"UTF-8"));

            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null)
            {
                builder.append(line);
            }
            return builder.toString();
        }
        catch (Exception ex)
        {
            return null;
        }
        finally
        {
            // Closing the reader also closes the entity's stream; a close failure is ignored
            // because the text is already built.
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException exception) {}
            }
        }
    }


    /*
     * - Debugging
     */
    private void debugHeadersForResponse(HttpResponse response) {
        HeaderIterator headers = response.headerIterator();
        while(headers.hasNext()){
            headers.nextHeader();
        }
    }

    /*
     * - Classes
     */
    public interface KHLoudSingleEntityRequestListener{
        /**
         * results is a JSONArray or a JSONObject depending on the body's top-level shape, so
         * implementers must check its type.
         */
        public void requestDidSucceed(Object results);
        /**
         * For each reply, exactly one of the two methods is called: success on a parsed body, this
         * one for network, URL, status or parse failures.
         */
        public void requestFailedWithError(String errorCause);
    }

}
