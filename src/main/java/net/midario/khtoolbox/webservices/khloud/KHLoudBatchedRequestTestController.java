/*
 * Fetches all records of one remote entity in consecutive batches, keeping each response body as
 * raw text and splicing the batches into one JSON array string without parsing them. startRequests
 * queues batch zero. Each response updates the batch count from its header and appends its body to
 * fetchedResults. It then either queues the next batch index or hands the spliced text to the
 * listener. Only one batch request is outstanding at a time, so the text is joined in batch order.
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

public class KHLoudBatchedRequestTestController {

    private static final String TAG = KHLoudBatchedRequestTestController.class.getSimpleName();

    protected String khEntityName;
    /**
     * Spliced text of all bodies so far; it starts empty and is replaced or extended only by
     * addJSONObjectFromBatchToFinalArray.
     */
    protected String fetchedResults;
    /**
     * Raw body of the most recent successful batch.
     */
    protected String currentBatchResults;
    protected int totalBatchCount;
    protected int totalResultsSize;
    /**
     * Zero-based index sent with each request, raised only after the previous response has been
     * handled.
     */
    protected int currentBatchIndex;
    protected int batchSize;
    protected KHLoudSyncableContext syncableContext;
    protected KHLoudBatchFetchEntityPostProcessTestListener syncListener;


    public KHLoudBatchedRequestTestController(KHLoudSyncableContext syncableContext, String entityName,
                                              KHLoudBatchFetchEntityPostProcessTestListener syncListener){
        this.syncableContext = syncableContext;
        this.syncListener = syncListener;
        this.khEntityName = entityName;
        this.totalBatchCount = 0;
        this.totalResultsSize = 0;
        this.currentBatchIndex = 0;
        // Looked up once, so all batches of this fetch ask for the same size.
        this.batchSize = syncableContext.getBatchSizeForEntity(entityName);
        this.fetchedResults = "";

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

        // For entity name users, the URL above is the base URL followed by users.json; all batches
        // share it and differ only in the batch index given to the builder.
        HashMap<String, String> headers = syncableContext.getOptionalDefaultKHRequestHeaders();
        if(headers == null){
            headers = new HashMap<String, String>();
        }
        // Taken as milliseconds since the epoch; at 0 or below the If-Modified-Since header is
        // left out and the request is unconditional.
        long epochSinceLastUpdate = syncableContext.getLastUpdatedForKHSyncableEntityWithName(khEntityName);
        Date dateLastModified = new Date(epochSinceLastUpdate);
        String dateString = KHTime.formattedDateWithFormatter(dateLastModified, KHTime.RFC_WEB_MODIFIED_SINCE);
        if(epochSinceLastUpdate > 0){
            headers.put("If-Modified-Since", dateString);
        }

        // Stays null when the URL is rejected, in which case the failure is already reported and
        // no request is queued.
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
                            // The following batch is requested from within this call, once this
                            // one is handled.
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
            // Queued on the shared controller; results come back only through the callbacks above.
            KHInternetRequestController.getInstanceWithLogging().addRequest(request);
        }
    }




    protected void processBatchWithResponse(HttpResponse response){

        // Runs first so that doesHaveAnotherBatch below uses this response's count.
        setBatchingInfoFromResponseHeaders(response);

        String responseString = getStringFromEntity(response.getEntity());
        if(KHInternetUtilities.isServerResponseSuccessful(response)){

            if(responseString == null){
                syncListener.khBatchFetchFailedWithError("ERROR PARSING RESPONSE FROM SERVER");
                return;
            }else {
                    // The body is taken as it is, so any readable body, JSON or not, counts as a
                    // successful batch and is spliced in.
                    currentBatchResults = responseString;
                    addJSONObjectFromBatchToFinalArray(currentBatchResults);

            }

            // Requesting the next batch only from here keeps the batches sequential; the listener
            // gets the text only after the last one.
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

    private void addJSONObjectFromBatchToFinalArray(String batchResults) {

        // If earlier bodies were all empty or empty arrays, this batch simply becomes the
        // collected text; an empty array adds nothing to what is collected.
        if(fetchedResults.length() == 0 || fetchedResults.equals("[]")){
            fetchedResults = batchResults;
            return;
        }
        // Only the exact text [] is skipped; a body with spaces between the brackets goes through
        // the splice below.
        if(batchResults.equals("[]")){
            return;
        }

        // The splice works on characters, not parsed JSON: the batch's leading [ becomes a comma
        // and the collected text's trailing ] is dropped. Example: collected [1,2] and batch [3]
        // become [1,2 and ,3], joined as [1,2,3].
        if(batchResults.startsWith("[")){
            batchResults = ","+batchResults.substring(1);
        }


        // Only one trailing character is removed, which works because readLine has already
        // stripped the line breaks; collected text that does not end in ] is kept whole.
        if(fetchedResults.endsWith("]")){
            fetchedResults = fetchedResults.substring(0, fetchedResults.length() - 1);
        }

        fetchedResults = fetchedResults + batchResults;


    }

    private void setBatchingInfoFromResponseHeaders(HttpResponse response) {
        // The key is the app prefix followed by batchcount; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException, and a missing header means a single batch.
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
        // With totalBatchCount 3, indexes 0 and 1 give true and index 2 gives false; a count of 1
        // stops after the first batch.
        return currentBatchIndex < totalBatchCount - 1;
    }

    protected String getStringFromEntity(HttpEntity entity){
        BufferedReader bufferedReader = null;
        try
        {
            // Line terminators are dropped when lines are joined. Any exception, including a null
            // entity, returns null, which the caller reports as a parse error.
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
            // Closing the reader also closes the entity's stream; an error while closing is
            // ignored since the text is already built.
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
    public interface KHLoudBatchFetchEntityPostProcessTestListener {
        /**
         * The value is the spliced response text, not a parsed array.
         */
        public void khBatchFetchSuccessWithResults(String resultsText);
        /**
         * After this call no later batch is requested, whatever the cause.
         */
        public void khBatchFetchFailedWithError(String errorCause);
    }


    private void completeProcess(){

    }

}
