package net.midario.khtoolbox.webservices.requests;

import org.apache.http.HttpResponse;

/**
 * Receives the outcome of a queued request: exactly one of the two calls, on the request
 * controller's thread.
 */
public interface KHInternetRequestCallback {

    /**
     * The server answered, with any status. The entity is buffered, so it can be read here.
     */
    void handleResponse(HttpResponse response);

    /**
     * No answer was had: the request could not be sent or the connection failed.
     */
    void handleError(String error);
}
