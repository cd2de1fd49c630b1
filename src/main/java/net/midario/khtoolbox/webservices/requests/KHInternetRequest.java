package net.midario.khtoolbox.webservices.requests;

import org.apache.http.HttpResponse;

/**
 * A request that KHInternetRequestController queues, sends and then reports.
 */
public interface KHInternetRequest {

    /**
     * Sends the request and keeps the response or the error. Runs on the controller's thread.
     */
    void executeRequest();

    /**
     * Hands the kept response or error to the request's callback.
     */
    void processResults();

    KHRequestBuilder.RequestPriority getPriority();

    boolean canDuplicate();

    long getCreationTime();

    boolean isValidRequest();

    String getDescription();

    String getErrorMessage();

    HttpResponse getHttpResponse();
}
