/*
 * Sends a form-urlencoded HTTP POST. constructPostRequest adds the base-class headers and a UTF-8
 * form entity whose parameters are in sorted key order, with "data" placed last. execute runs it
 * on the timeout-configured client from KHBaseRequest and stores either the response or the
 * exception message for processResults to hand to the callback.
 */
package net.midario.khtoolbox.webservices.requests;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Http POST request with the request body as parameterized Strings presented in
 * NameValuePairs.
 * <p/>
 */
public class KHFormValuesRequest extends KHBaseRequest {
    private static final String TAG = KHFormValuesRequest.class.getSimpleName();

    private String _contentType;
    private HashMap<String, String> body;
    private HashMap<String, String> headers;

    public KHFormValuesRequest(KHRequestBuilder builder, HashMap<String, String> entityMap, HashMap<String, String> headers) {
        super(builder);
        this.body = entityMap;
        this.headers = headers;
        // This value appears only in the description from getChildRequestName, and the sent
        // Content-Type comes from UrlEncodedFormEntity.
        _contentType = "application/x-www-form-urlencoded";

        this.body = entityMap;
    }

    /**
     * Only one of _response or _errorMessage is set. An exception with a null message leaves both
     * unset, so processResults reports the empty-response error.
     */
    @Override
    public void execute() {

        DefaultHttpClient connection = getConnectionClient();

        HttpUriRequest post = null;

        post = constructPostRequest(this.body);


        try {
            _response = connection.execute(post);
        } catch (ClientProtocolException cpe) {
            _errorMessage = cpe.getMessage();
        } catch (SocketTimeoutException ste) {
            _errorMessage = ste.getMessage();
        } catch (IOException ioe) {
            _errorMessage = ioe.getMessage();
        }
    }

    /**
     * For example, a POST with NORMAL priority gives "POST NORMAL priority
     * application/x-www-form-urlencoded request".
     */
    @Override
    public String getChildRequestName() {
        String description = "";
        if (_protocol == null) {
            description += "Unknown ";
        }
        else {
            description += _protocol.toString();
        }
        description += " " + getPriority() + " priority ";
        description += _contentType;

        description += " request";
        return description;
    }

    @Override
    public boolean isValidRequest() {
        // Only POST requests with at least one body entry are valid.
        if (_protocol != KHRequestBuilder.RequestProtocol.POST) {
            return false;
        }
        return !body.isEmpty();
    }

    @Override
    public String getErrorMessage() {
        return _errorMessage;
    }

    @Override
    public HttpResponse getHttpResponse() {
        return _response;
    }

    // used for form-value posts
    private HttpUriRequest constructPostRequest(HashMap<String, String> body) {

        HttpPost post = new HttpPost(_url);

        addHeadersToMethod(post);
        List<NameValuePair> arguments = new ArrayList<NameValuePair>(body.size());


        //note that data= param should probably be out on its own
        ArrayList<String> sortedKeys = new ArrayList<String>(body.keySet());
        // "data" is pulled out of the key list so it can be appended after the sorted keys. If the
        // map has no "data" key, a "data" pair with a null value is still added.
        String dataParam = body.get("data");
        sortedKeys.remove("data");

        // This uses natural String order, so {b:2, a:1, data:X} is sent as a=1&b=2&data=X, and
        // uppercase keys sort before lowercase ones.
        Collections.sort(sortedKeys);

        for (String key : sortedKeys) {
            String value = body.get(key);
            Log.d(TAG, "The key: " + key + ", and value: " +value);
            arguments.add(new BasicNameValuePair(key, value));
        }
        // add on data param last
        try {
            Log.d(TAG, "adding data param, with value: " + dataParam);
            arguments.add(new BasicNameValuePair("data", dataParam));


            post.setEntity(new UrlEncodedFormEntity(arguments, HTTP.UTF_8));
            // UrlEncodedFormEntity is repeatable, so reading it here for the log does not empty
            // the body that is sent.
            String postBody = EntityUtils.toString(post.getEntity(), HTTP.UTF_8);
            Log.d(TAG, "the post: " + post.getParams() + ", and it's entity: " + post.getEntity() +
                    ", and arguments: " + arguments +
                    ", post body: " + postBody);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.d(TAG, "ERROR setting post entity with arguments: " + arguments);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return post;
    }
}
