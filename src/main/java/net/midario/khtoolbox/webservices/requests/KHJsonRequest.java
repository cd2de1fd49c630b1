/*
 * Builds and sends one Apache HttpClient request for the builder's protocol, attaching the payload
 * as a UTF-8 JSON entity only for POST and PUT, and asking for JSON back. execute stores either
 * the buffered response or the IO error text in the inherited fields, which getHttpResponse and
 * getErrorMessage then return. isValidRequest refuses a payload on GET or DELETE.
 */
package net.midario.khtoolbox.webservices.requests;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

/**
 * Http request of any protocol whose body, if any, is JSON text (only POST and PUT carry one).
 * Built by KHRequestBuilder.
 */
public class KHJsonRequest extends KHBaseRequest {

    private static final String CONTENT_TYPE = "application/json";

    private String _payload;

    KHJsonRequest(KHRequestBuilder builder, String payload) {
        super(builder);
        _payload = payload;
    }

    @Override
    public void execute() {
        DefaultHttpClient connection = getConnectionClient();
        HttpRequestBase method;
        // Any protocol other than POST, PUT and DELETE falls to GET, which sends no body.
        switch (_protocol) {
            case POST:
                HttpPost post = new HttpPost(_url);
                post.setEntity(jsonEntity());
                method = post;
                break;
            case PUT:
                HttpPut put = new HttpPut(_url);
                put.setEntity(jsonEntity());
                method = put;
                break;
            case DELETE:
                method = new HttpDelete(_url);
                break;
            default:
                method = new HttpGet(_url);
        }
        addHeadersToMethod(method);
        // Set after the builder's headers, so it overwrites any Accept header they carry.
        method.setHeader("Accept", CONTENT_TYPE);

        try {
            HttpResponse response = connection.execute(method);
            // read the body now, so the callback can read it after the connection is closed
            if (response.getEntity() != null) {
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
            _response = response;
        } catch (IOException ioe) {
            // Falls back to toString, so the error text is not null when an IOException has no
            // message.
            _errorMessage = ioe.getMessage() != null ? ioe.getMessage() : ioe.toString();
        } finally {
            // Shutdown runs on success and failure alike; the buffered entity above is what keeps
            // the response readable after it.
            connection.getConnectionManager().shutdown();
        }
    }

    private StringEntity jsonEntity() {
        // A null payload on POST or PUT is sent as an empty body, not as a missing entity.
        StringEntity entity = new StringEntity(_payload == null ? "" : _payload, HTTP.UTF_8);
        entity.setContentType(CONTENT_TYPE + "; charset=utf-8");
        return entity;
    }

    @Override
    public String getChildRequestName() {
        return (_protocol == null ? "Unknown" : _protocol.toString()) + " " + getPriority() + " priority "
                + CONTENT_TYPE + " request";
    }

    @Override
    public boolean isValidRequest() {
        // only POST and PUT carry a body
        if (_protocol == null) {
            return false;
        }
        // Example: DELETE with a payload is refused, DELETE with null passes, and PUT with any
        // payload passes.
        return _payload == null || _protocol == KHRequestBuilder.RequestProtocol.POST
                || _protocol == KHRequestBuilder.RequestProtocol.PUT;
    }

    @Override
    public String getErrorMessage() {
        return _errorMessage;
    }

    @Override
    public HttpResponse getHttpResponse() {
        return _response;
    }
}
