/*
 * Fetches every record of one remote entity in consecutive batches and hands the combined JSON
 * array to a listener. startRequests queues the request for batch zero. The response callback
 * reads the batch count header, parses the body and appends its objects to fetchedResults. It then
 * either raises currentBatchIndex and queues the next request or reports success, so at most one
 * batch request is outstanding and results arrive in batch order. Each failure is reported as a
 * message through the listener's failure method rather than thrown.
 */
package net.midario.khtoolbox.webservices.khloud;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.HashMap;

import net.midario.khtoolbox.foundation.KHTime;
import net.midario.khtoolbox.webservices.requests.KHInternetRequest;
import net.midario.khtoolbox.webservices.requests.KHInternetRequestCallback;
import net.midario.khtoolbox.webservices.requests.KHInternetRequestController;
import net.midario.khtoolbox.webservices.requests.KHInternetUtilities;
import net.midario.khtoolbox.webservices.requests.KHRequestBuilder;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KHLoudBatchedRequestController {

    private static final String TAG = KHLoudBatchedRequestController.class.getSimpleName();

    protected String khEntityName;
    /**
     * Collects the objects from all batches received so far, in batch order; only the success
     * callback hands it out.
     */
    protected JSONArray fetchedResults;
    protected JSONArray currentBatchResults;
    /**
     * Set again from each response's header; it stays 0 until the first response has been handled.
     */
    protected int totalBatchCount;
    protected int totalResultsSize;
    /**
     * Zero-based index of the batch being requested; it is sent to the request builder and raised
     * only after the previous batch's response is handled.
     */
    protected int currentBatchIndex;
    protected int batchSize;
    protected KHLoudSyncableContext syncableContext;
    protected KHLoudBatchFetchEntityPostProcessListener syncListener;


    public KHLoudBatchedRequestController(KHLoudSyncableContext syncableContext, String entityName,
                                          KHLoudBatchFetchEntityPostProcessListener syncListener){
        this.syncableContext = syncableContext;
        this.syncListener = syncListener;
        this.khEntityName = entityName;
        this.totalBatchCount = 0;
        this.totalResultsSize = 0;
        this.currentBatchIndex = 0;
        // Looked up once here, so every batch of this fetch asks for the same size.
        this.batchSize = syncableContext.getBatchSizeForEntity(entityName);
        this.fetchedResults = new JSONArray();
        this.currentBatchResults = new JSONArray();

    }

    public void startRequests() {
        //kick off requests for first batch and inside completion start new requests in a synchronous
        //fashion (as opposed to dispatching async requests for all batches simultaneously, which have
        //uncertain completion order..
        makeRequestForCurrentBatch();

    }

    /*
     * - protected -
     */
    protected void makeRequestForCurrentBatch() {

        //define the request
        String url = syncableContext.getBaseKHLoudRequestURL() + khEntityName + ".json";

        // For entity name users, the URL above is the context's base URL followed by users.json;
        // every batch uses the same URL and differs only in the batch index passed to the builder.
        HashMap<String, String> headers = syncableContext.getOptionalDefaultKHRequestHeaders();
        if(headers == null){
            headers = new HashMap<String, String>();
        }
        // Read as milliseconds since the epoch, as Date(long) expects; a value of 0 or less means
        // no earlier update, so If-Modified-Since is left out and the request is unconditional.
        long epochSinceLastUpdate = syncableContext.getLastUpdatedForKHSyncableEntityWithName(khEntityName);
        Date dateLastModified = new Date(epochSinceLastUpdate);
        String dateString = KHTime.formattedDateWithFormatter(dateLastModified, KHTime.RFC_WEB_MODIFIED_SINCE);
        if(epochSinceLastUpdate > 0){
            headers.put("If-Modified-Since", dateString);
        }

        // Stays null if the URL is rejected; the failure has then already been reported and
        // nothing is queued.
        KHRequestBuilder requestBuilder = null;
        try {
             requestBuilder = new KHRequestBuilder(url,
                    KHRequestBuilder.RequestProtocol.GET,
                    syncableContext,
                    headers,
                    batchSize,
                    currentBatchIndex,
                    new KHInternetRequestCallback() {
                        @Override
                        public void handleResponse(HttpResponse response) {
                            // The next batch is requested from inside this call, after the current
                            // one is fully processed.
                            processBatchWithResponse(response);
                        }

                        @Override
                        public void handleError(String error) {
                            //pass along the internet failure without attempting to decode the response
                            syncListener.khBatchFetchFailedWithError(error);
                        }
                    });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            syncListener.khBatchFetchFailedWithError(e.getLocalizedMessage());
        }

        if (requestBuilder != null) {
            //get the request ready
            KHInternetRequest request = requestBuilder.buildJsonRequest();
            // Queued on the shared request controller; this method returns before any reply, so
            // results come only through the callbacks.
            KHInternetRequestController.getInstanceWithLogging().addRequest(request);
        }
    }




    protected void processBatchWithResponse(HttpResponse response){

        // Runs first so that doesHaveAnotherBatch below sees this response's batch count.
        setBatchingInfoFromResponseHeaders(response);

        String responseString = getStringFromEntity(response.getEntity());
        if(KHInternetUtilities.isServerResponseSuccessful(response)){

            if(responseString == null){
                syncListener.khBatchFetchFailedWithError("ERROR PARSING RESPONSE FROM SERVER");
                return;
            }else {
                try {
                    // The body must be a top-level JSON array; each batch replaces
                    // currentBatchResults, and its objects are then copied into fetchedResults.
                    currentBatchResults = new JSONArray(responseString);
                    addJSONObjectFromBatchToFinalArray(currentBatchResults);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Chaining the next request from here keeps batches strictly sequential, and the
            // listener hears of success only after the last one.
            if(doesHaveAnotherBatch()){
                currentBatchIndex = currentBatchIndex + 1;
                makeRequestForCurrentBatch();
            }else{
                syncListener.khBatchFetchSuccessWithResults(fetchedResults);
                completeProcess();
            }

        }else{
            //server error
            if(response != null) {
                Log.e(TAG, "handleResponse - not successful, with response string: " + responseString);

                syncListener.khBatchFetchFailedWithError("UNKNOWN SERVER RESPONSE ERROR");
            }else{
                syncListener.khBatchFetchFailedWithError("ERROR: HTTP RESPONSE WAS NULL");

            }

        }

    }

    private void addJSONObjectFromBatchToFinalArray(JSONArray batchResults) {

        // Appending starts at the current length, so each batch lands after the earlier ones; an
        // element that is not a JSON object is skipped without advancing offset, leaving no gap.
        // Example: with 3 stored, a batch of 2 objects goes to indexes 3 and 4.
        int offset = fetchedResults.length();

        for(int index = 0; index < batchResults.length(); index++){
            JSONObject obj;
            try {
                obj = batchResults.getJSONObject(index);
                fetchedResults.put(offset, obj);
                offset = offset + 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    private void setBatchingInfoFromResponseHeaders(HttpResponse response) {
        // The key is the context's app prefix followed by batchcount; its value is parsed as a
        // decimal int, and a non-numeric value makes Integer.parseInt throw NumberFormatException.
        Header clientBatchHeader = response.getFirstHeader(syncableContext.getAppPrefixForKHRequestHeaderKeys()+"batchcount");
        if(clientBatchHeader != null){
            //the request was batched, so check to see if there are more records
            this.totalBatchCount = Integer.parseInt(clientBatchHeader.getValue());

        }else{
            //if the the request wasn't batch then there is by default only one batch
            this.totalBatchCount = 1;
        }
    }

    private boolean doesHaveAnotherBatch(){
        // currentBatchIndex is zero-based: with totalBatchCount 3, indexes 0 and 1 give true and
        // index 2 gives false; a count of 0 or 1 gives false at index 0.
        return currentBatchIndex < totalBatchCount - 1;
    }

    protected String getStringFromEntity(HttpEntity entity){
        BufferedReader bufferedReader = null;
        try
        {
            // readLine drops line terminators, so the result is the body with its line breaks
            // removed. Any exception, a null entity included, makes this return null, which
            // callers report as a parse error.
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
            // Closing the reader also closes the entity's stream; a failure to close is ignored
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
        Log.d(TAG, "the response status: " + response.getStatusLine().toString());
        while(headers.hasNext()){
            Header header = headers.nextHeader();
            Log.d(TAG, "Response header: " + header.toString());
        }
    }

    /*
     * - Classes
     */
    public interface KHLoudBatchFetchEntityPostProcessListener{
        /**
         * Called once, with the combined array, after the last batch succeeds.
         */
        public void khBatchFetchSuccessWithResults(JSONArray resultsArray);
        /**
         * After this call no further batch is requested, whether the cause was the network, the
         * URL, the status or an unreadable body.
         */
        public void khBatchFetchFailedWithError(String errorCause);
    }


    private void completeProcess(){

    }

}
