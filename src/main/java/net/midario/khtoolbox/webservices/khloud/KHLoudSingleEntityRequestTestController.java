/*
 * Builds the URL for one remote entity (or for an ad-hoc entity name), merges default and extra
 * headers, and queues a JSON request on the logging instance of KHInternetRequestController. The
 * outcome comes back through an anonymous KHInternetRequestCallback: errors go straight to the
 * listener, and responses go through handleResponse, which reads the body as text and checks the
 * status. A listener must be set before makeRequest, because success and every failure path call
 * it.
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

/**
 * TestController class for single entity requests (pretty much just for test)
 *
 */
public class KHLoudSingleEntityRequestTestController {

    private static final String TAG = KHLoudSingleEntityRequestTestController.class.getSimpleName();

    /**
     * requestDidSucceed receives the raw body text and the entity given to the constructor, which
     * is null for ad-hoc requests.
     */
    public interface KHLoudSingleEntityRequestListener {
        void requestDidSucceed(String message, KHLoudSyncableEntity responseEntity);
        void requestFailedWithError(String jsonError);
    }

    private KHLoudSyncableContext syncableContext;
    private KHRequestBuilder.RequestProtocol protocol;
    private KHLoudSingleEntityRequestListener syncListener;
    private HashMap<String, String> additionalHeaders;

    /**
     * This stays null when the ad-hoc constructor is used, so makeRequest must then be called with
     * includesIdPathFragment false or with a non-null methodPreamble and no id segment.
     */
    private KHLoudSyncableEntity syncableEntity;

    // pass in entity name for ad-hoc requests without an actual entity (such as, import)
    private String entityName;

    /**
     * pass in an entity
     * @param syncableContext
     * @param syncableEntity
     * @param protocol
     * @param syncListener
     */
    public KHLoudSingleEntityRequestTestController(KHLoudSyncableContext syncableContext, KHLoudSyncableEntity syncableEntity,
                                                   KHRequestBuilder.RequestProtocol protocol,
                                                   KHLoudSingleEntityRequestListener syncListener){
        this.syncableContext = syncableContext;
        this.syncableEntity = syncableEntity;
        this.protocol = protocol;
        this.syncListener = syncListener;
    }

    /**
     * for entity with custom fields, enter header defaults
     * @param syncableContext
     * @param syncableEntity
     * @param protocol
     * @param additionalHeaders
     * @param syncListener
     */
    public KHLoudSingleEntityRequestTestController(KHLoudSyncableContext syncableContext, KHLoudSyncableEntity syncableEntity,
                                                   KHRequestBuilder.RequestProtocol protocol, HashMap<String, String> additionalHeaders,
                                                   KHLoudSingleEntityRequestListener syncListener){
        this.syncableContext = syncableContext;
        this.syncableEntity = syncableEntity;
        this.protocol = protocol;
        this.syncListener = syncListener;
        this.additionalHeaders = additionalHeaders;
    }

    /**
     * for ad-hoc request without a real entity (Such as, import requests)
     * @param syncableContext
     * @param entityName
     * @param protocol
     * @param additionalHeaders
     * @param syncListener
     */
    public KHLoudSingleEntityRequestTestController(KHLoudSyncableContext syncableContext, String entityName,
                                                   KHRequestBuilder.RequestProtocol protocol, HashMap<String, String> additionalHeaders,
                                                   KHLoudSingleEntityRequestListener syncListener){
        this.syncableContext = syncableContext;
        this.entityName = entityName;
        this.protocol = protocol;
        this.syncListener = syncListener;
        this.additionalHeaders = additionalHeaders;

    }

    /**
     * methodPreamble adds an extra path segment. For example, entity "items", id "7", "archive"
     * and true give base + "items/7/archive.json", while null and true with GET give base +
     * "items/7.json".
     */
    public void makeRequest(String methodPreamble, boolean includesIdPathFragment) {

        // An ad-hoc entityName takes precedence over the entity's remote name.
        String entityNameFrag = this.entityName != null ? this.entityName : this.syncableEntity.getKHRemoteEntityName();
        String urlPreamble = this.syncableContext.getBaseKHLoudRequestURL() +
                             entityNameFrag;

        String actualUrl = null;

        if (methodPreamble != null){
            actualUrl = urlPreamble + (includesIdPathFragment ? "/" + syncableEntity.getIdString() : "") + "/" + methodPreamble + ".json";
        } else {
            // POST drops the id segment even when includesIdPathFragment is true, so it gives base
            // + "items.json".
            if (protocol != KHRequestBuilder.RequestProtocol.POST)
                actualUrl = urlPreamble + (includesIdPathFragment ? "/"+syncableEntity.getIdString() : "") + ".json";
            else
                actualUrl = urlPreamble  + ".json";
        }

        HashMap<String, String> headers = this.syncableContext.getOptionalDefaultKHRequestHeaders();
        if (headers == null)
            headers = new HashMap<String, String>();

        // putAll replaces same-named keys, so additionalHeaders override the context defaults.
        if (this.additionalHeaders != null)
            headers.putAll(this.additionalHeaders);

        KHRequestBuilder interactionRequest = null;
        try {
            // The callback reads syncListener when it fires, so a listener swapped through
            // setSyncListener before the response arrives is the one notified.
            interactionRequest = new KHRequestBuilder(actualUrl, this.protocol, this.syncableContext, headers, null, null, new KHInternetRequestCallback() {
                @Override
                public void handleResponse(HttpResponse response) {
                    KHLoudSingleEntityRequestTestController.this.handleResponse(response);
                }

                @Override
                public void handleError(String errorMessage) {
                    Log.e(TAG, "handle error for single entity request: " + errorMessage);
                    KHLoudSingleEntityRequestTestController.this.syncListener.requestFailedWithError(errorMessage);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            this.syncListener.requestFailedWithError(e.getLocalizedMessage());
        }



        if (interactionRequest != null) {

            KHInternetRequest request = null;

            // build out the JSON post request if a payload is needed
            if (protocol != KHRequestBuilder.RequestProtocol.GET &&
                protocol != KHRequestBuilder.RequestProtocol.DELETE) {
                // Every protocol except GET and DELETE sends syncableEntity's JSON as the body.
                // Without an entity (the ad-hoc constructor) the body is empty.
                request = interactionRequest.buildJsonRequestWithPayload(this.syncableEntity != null ? this.syncableEntity.toJSONString() : null);
            } // otherwise string out the plain old simple GET request
            else {
                request = interactionRequest.buildJsonRequest();
            }

            // The queued request reports later through processResults, which calls the callback
            // above with either the error or the response.
            KHInternetRequestController.getInstanceWithLogging().addRequest(request);
        }
    }

    /**
     * When response is null, bodyEntity is null, getStringFromEntity returns null and no headers
     * are read, so the outcome rests on isServerResponseSuccessful(null).
     */
    private void handleResponse(HttpResponse response) {
        HttpEntity bodyEntity = response != null ? response.getEntity() : null;

        if (response != null)
            debugHeadersForResponse(response);
        // This is read before the status check, so the body stream is consumed even for failed
        // responses.
        String stringResponse = getStringFromEntity(bodyEntity);

        if (KHInternetUtilities.isServerResponseSuccessful(response)) {
            // A successful status with an unreadable body is still reported as a failure.
            if (stringResponse == null)
                this.syncListener.requestFailedWithError("ERROR PARSING RESPONSE FROM SERVER");
            else
                this.syncListener.requestDidSucceed(stringResponse, this.syncableEntity);
        } else {
            if (response != null) {
                // The status line is only logged, and the listener gets a generic message.
                Log.e(TAG, "handleResponse - not successful, with response status line: " + response.getStatusLine().toString());
                this.syncListener.requestFailedWithError("UNKNOWN SERVER RESPONSE ERROR");
            } else {
                this.syncListener.requestFailedWithError("ERROR: HTTP RESPONSE WAS NULL");
            }
        }

    }


    /**
     * Convert a HttpEntity to a String type
     */
    protected String getStringFromEntity(HttpEntity entity) {
        // Lines are joined without separators, so a body of "{", "\"a\":1", "}" on three lines
        // becomes {"a":1}. Any exception, including a null entity, yields null.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(entity.getContent(), "UTF-8"));
            StringBuilder sBuf = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sBuf.append(line);
            }
            return sBuf.toString();
        } catch (Exception e) {
            return null;
        } finally {
            // A failure to close is ignored so that the value already returned or computed stands.
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
            }
        }
    }


    public void setSyncListener(KHLoudSingleEntityRequestListener syncListener) {
        this.syncListener = syncListener;
    }

    // walks through the response headers without using them
    private void debugHeadersForResponse(HttpResponse httpResponse){
        HeaderIterator headerIterator = httpResponse.headerIterator();

        while (headerIterator.hasNext()){
            headerIterator.nextHeader();
        }

    }

}
