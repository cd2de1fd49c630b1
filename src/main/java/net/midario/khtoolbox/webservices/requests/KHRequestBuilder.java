/*
 * Collects the settings of one request and passes itself to KHJsonRequest, which reads them
 * through the getters. The constructor checks the URL, copies the caller's headers into its own
 * map and adds the batch headers. Priority, duplication and timeout are fixed values.
 */
package net.midario.khtoolbox.webservices.requests;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import net.midario.khtoolbox.webservices.khloud.KHLoudSyncableContext;

import org.json.JSONObject;

/**
 * Collects what a request needs (URL, protocol, headers, callback) and builds the JSON request.
 * A batched request carries its batch size and index in the headers
 * "&lt;prefix&gt;batchsize" and "&lt;prefix&gt;batchindex", the prefix coming from the context.
 */
public class KHRequestBuilder {

    public enum RequestProtocol {
        GET, POST, PUT, DELETE
    }

    public enum RequestPriority {
        LOW, NORMAL, HIGH
    }

    private static final float DEFAULT_TIMEOUT_IN_SECONDS = 30f;

    private String url;
    private RequestProtocol requestProtocol;
    private HashMap<String, String> headers;
    private KHInternetRequestCallback callback;

    public KHRequestBuilder(String url, RequestProtocol protocol, KHLoudSyncableContext syncableContext,
                            HashMap<String, String> headers, Integer batchSize, Integer batchIndex,
                            KHInternetRequestCallback callback) throws MalformedURLException {
        new URL(url);   // only to refuse a malformed url here
        this.url = url;
        this.requestProtocol = protocol;
        this.callback = callback;
        // Because the map is copied, the batch headers below never land in the caller's map, and
        // later changes to that map do not reach this request.
        this.headers = headers == null ? new HashMap<String, String>() : new HashMap<String, String>(headers);

        // The context is read only when a batch value is given, so it may be null for an unbatched
        // request.
        if (batchSize != null || batchIndex != null) {
            String prefix = syncableContext.getAppPrefixForKHRequestHeaderKeys();
            // A null prefix gives bare names: batch size 50 with prefix "tm-" gives
            // tm-batchsize=50, and with a null prefix it gives batchsize=50.
            if (prefix == null) {
                prefix = "";
            }
            if (batchSize != null) {
                this.headers.put(prefix + "batchsize", batchSize.toString());
            }
            if (batchIndex != null) {
                this.headers.put(prefix + "batchindex", batchIndex.toString());
            }
        }
    }

    public KHInternetRequest buildJsonRequest() {
        return new KHJsonRequest(this, null);
    }

    public KHInternetRequest buildJsonRequestWithPayload(JSONObject payload) {
        // A null JSONObject becomes a null payload, which any non-null protocol accepts as valid.
        return new KHJsonRequest(this, payload == null ? null : payload.toString());
    }

    public KHInternetRequest buildJsonRequestWithPayload(String payload) {
        return new KHJsonRequest(this, payload);
    }

    public String getUrl() {
        return url;
    }

    public KHInternetRequestCallback getCallback() {
        return callback;
    }

    public RequestProtocol getRequestProtocol() {
        return requestProtocol;
    }

    /**
     * Every request from this builder is NORMAL, so the controller's queue orders them by creation
     * time alone.
     */
    public RequestPriority getPriority() {
        return RequestPriority.NORMAL;
    }

    public boolean isCanBeDuplicated() {
        return true;
    }

    public float getTimeoutInSeconds() {
        return DEFAULT_TIMEOUT_IN_SECONDS;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }
}
