package net.midario.khtoolbox.webservices.requests;

import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Abstract implementation of KHInternetRequest holding the state
 * shared by the concrete request types.
 * <p/>
 */
abstract class KHBaseRequest implements KHInternetRequest {

    private long _creationTime;
    private boolean _canBeDuplicated;
    private KHRequestBuilder.RequestPriority _priority;

    protected KHRequestBuilder.RequestProtocol _protocol;

    private KHInternetRequestCallback _callback;

    protected String _url;
    protected HashMap<String, String> _header;  // where the keys are case-sensitive

    protected HttpResponse _response;
    protected String _errorMessage;

    private float _timeoutInSeconds;

    protected KHBaseRequest(KHRequestBuilder builder) {
        super();
        _url = builder.getUrl();
        _callback = builder.getCallback();
        _protocol = builder.getRequestProtocol();

        _priority = builder.getPriority();
        // A missing priority becomes NORMAL, so getPriority never returns null.
        if (_priority == null) {
            _priority = KHRequestBuilder.RequestPriority.NORMAL;
        }
        _canBeDuplicated = builder.isCanBeDuplicated();
        _timeoutInSeconds = builder.getTimeoutInSeconds();
        _header = builder.getHeaders();
        // Wall-clock milliseconds, taken when the request object is built.
        _creationTime = new Date().getTime();
        _errorMessage = null;
        _response = null;
    }

    public abstract void execute();

    public abstract String getChildRequestName();

    public abstract boolean isValidRequest();

    public abstract String getErrorMessage();

    public abstract HttpResponse getHttpResponse();

    /**
     * Get the time at which the request was created, measured in
     * milliseconds from midnight, January 1, 1970 UTC.
     * @return long of the time in milliseconds from
     * midnight, January 1, 1970 UTC.
     */
    public long getCreationTime() {
        return _creationTime;
    }

    /**
     * Get the priority of the request.
     * @return RequestPriority of the request.
     */
    public KHRequestBuilder.RequestPriority getPriority() {
        return _priority;
    }

    public boolean canDuplicate() {
        return _canBeDuplicated;
    }

    /**
     * Method executed when the thread is running the request.
     */
    public void executeRequest() {
        execute();
    }

    /**
     * Process the request once it has been dequeued, passing either the
     * error or the response to the callback.
     */
    public void processResults() {
        // A non-empty error message takes precedence over any response. An empty string counts as
        // no error.
        if (_errorMessage != null && !_errorMessage.equals("")) {
            _callback.handleError(getErrorMessage());
        }
        else if (_response == null) {
            // Reached when there is no error message and no response, so the callback always gets
            // exactly one call.
            _callback.handleError("The Request's response resulted in an empty InputStream.");
        }
        else {
            _callback.handleResponse(getHttpResponse());
        }
    }

    /**
     * Get the description of the request.
     * @return String description of the request.
     */
    public String getDescription() {
        return this.toString();
    }

    protected DefaultHttpClient getConnectionClient() {
        DefaultHttpClient client = new DefaultHttpClient();

        HttpParams httpParameters = client.getParams();
        // Seconds become whole milliseconds by truncation: 2.5 gives 2500, and 0.0004 gives 0.
        // HttpClient treats a timeout of 0 as no timeout.
        int timeoutConnection = (int) (_timeoutInSeconds * 1000);  // timeout until a connection is established
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

        int timeoutSocket = (int) (_timeoutInSeconds * 1000);      // timeout for waiting for data
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        return client;
    }

    protected void addHeadersToMethod(HttpMessage method) {
        if (_header != null) {
            // Each map entry becomes one added header. Keys differing only in case are all sent.
            for (String key : _header.keySet()) {
                method.addHeader(key, _header.get(key));
            }
        }
    }

    @Override
    public String toString() {
        return getChildRequestName() + " from " + _url;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only the URL and the protocol. Priority, headers, body and timeout are
        // ignored.
        if (o != null && o instanceof KHBaseRequest) {
            KHBaseRequest comp = (KHBaseRequest) o;
            if (_url.equals(comp._url) &&
                    _protocol == comp._protocol) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal requests hash alike. GET subtracts 3, POST
        // 2, PUT 1, and other protocols nothing. For a URL hash h, GET gives h-3 and DELETE gives
        // h.
        int hashValue = _url.hashCode();
        if (_protocol == KHRequestBuilder.RequestProtocol.GET) {
            hashValue -= 3;
        } else if (_protocol == KHRequestBuilder.RequestProtocol.POST) {
            hashValue -= 2;
        } else if (_protocol == KHRequestBuilder.RequestProtocol.PUT) {
            hashValue -= 1;
        }
        return hashValue;
    }
}
