/*
 * Static helpers that send HTTP requests and return the response body as a string. The POST, PUT,
 * GET and DELETE helpers that use HttpsURLConnection get a preconfigured connection from
 * connectionWithURLAndHeadersUsingMethod, write a JSON body when there is one, and read the reply
 * through readStream. Any status outside the accepted set becomes the text "ERROR". Two other
 * methods post through the Apache DefaultHttpClient instead. getJsonAsync queues a GET on OkHttp
 * and reports through the caller's Callback rather than returning a value.
 */
package net.midario.khtoolbox.webservices;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class KHHttpHandler {



    /**
     * Posts the JSON as a UTF-8 application/json body through the Apache client and joins the
     * reply lines with no separators. Any exception is printed and its message returned in place
     * of a body, so the result is either the reply text or that message, which may be null.
     */
    @Deprecated
    public static String sendJsonToUrl(String url, JSONObject json) {
        // Starting from an empty string means a reply with no lines returns "".
        String jsonResponseString = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            StringEntity jsonSE = new StringEntity(json.toString(), HTTP.UTF_8);
            jsonSE.setContentType("application/json");
            httpPost.setEntity(jsonSE);
            HttpResponse response = httpClient.execute(httpPost);
            // The status code is not inspected, so the body of any reply, whatever its status, is
            // returned the same way.
            BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent()), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                jsonResponseString += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonResponseString = e.getMessage();
        }

        return jsonResponseString;
    }

    public static String postJson(String urlString, JSONObject json) {
        return postJson(urlString, json, null);
    }

    /**
     * Returns null when no connection object was obtained, "ERROR" when the status is neither 200
     * nor 201, and otherwise the reply body with its line breaks removed.
     */
    public static String postJson(String urlString, JSONObject json, HashMap<String,String> headers) {
        String jsonResponseString = null;

        // Stays 0 if connect or the write throws before a response code is read; 0 then falls into
        // the "ERROR" branch below.
        int statusCode = 0;

        HttpsURLConnection conn = (HttpsURLConnection) connectionWithURLAndHeadersUsingMethod(urlString, headers, "POST", true, true);

        if (conn != null) {
            // Set after the caller's headers are applied, so this replaces any Content-Type passed
            // in headers.
            conn.setRequestProperty("Content-Type", "text/plain");
            // Redirects are not followed, so a 3xx reply is returned with its own status and ends
            // up as "ERROR".
            conn.setInstanceFollowRedirects(false);
            try {
                OutputStreamWriter out;
                conn.connect();
                // The writer uses the platform default charset; closing it flushes the body before
                // the response code is requested.
                out = new OutputStreamWriter(conn.getOutputStream());
                out.write(json.toString());
                out.close();

                // The code is read before getInputStream, which throws for a 4xx or 5xx reply, so
                // the status is kept even then.
                statusCode = conn.getResponseCode();
                jsonResponseString = readStream(conn.getInputStream());

            } catch (IOException e) {
                e.printStackTrace();

            } finally
            {
                // Runs on both the success and IOException paths, releasing the connection before
                // the status check.
                conn.disconnect();
            }

            // For example, a 204 reply gives "ERROR" even though a body read was attempted.
            if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_CREATED) {
                jsonResponseString = "ERROR";
            }
        }

        return jsonResponseString;
    }

    /**
     * Like postJson but returns a map. "STATUS" is always present, as "0" when no response code
     * was read. "JSON" holds the body only when one was read. "ERROR" holds the tm-error header
     * when the server sent one. No status is judged here, so callers check STATUS themselves.
     */
    public static HashMap<String,String> postJsonForFullResponse(String urlString, JSONObject json, HashMap<String,String> headers)
    {
        String jsonResponseString = null;
        String tmError = null;

        int statusCode = 0;

        HttpsURLConnection conn = (HttpsURLConnection) connectionWithURLAndHeadersUsingMethod(urlString, headers, "POST", true, true);

        if (conn != null)
        {
            conn.setRequestProperty("Content-Type", "text/plain");
            conn.setInstanceFollowRedirects(false);
            try
            {
                OutputStreamWriter out;
                conn.connect();
                out = new OutputStreamWriter(conn.getOutputStream());
                out.write(json.toString());
                out.close();

                statusCode = conn.getResponseCode();

                // A tm-error header takes precedence: when it is present the body is never read.
                tmError = conn.getHeaderField("tm-error");

                if (tmError != null)
                {
                    jsonResponseString = null;
                    Log.d("KHHttpHandler", " error post: " + tmError);
                }
                else
                {
                    jsonResponseString = readStream(conn.getInputStream());
                }


            } catch (IOException e)
            {
                e.printStackTrace();

            } finally
            {
                conn.disconnect();
            }
        }


        // Built even when conn is null, in which case it holds only STATUS "0".
        HashMap<String, String> resultsHash = new HashMap<String, String>();

        resultsHash.put("STATUS", statusCode + "");
        if (jsonResponseString != null) {
            resultsHash.put("JSON", jsonResponseString);
        }
        if (tmError != null) {
            resultsHash.put("ERROR", tmError);
        }

        return resultsHash;
    }

    /**
     * Sends the parameters as a UTF-8 form body through the Apache client, adding any given
     * headers. Like sendJsonToUrl, it returns the joined reply lines or, on any exception, the
     * exception's message. The parameter map is first read inside the try, so a null map yields
     * the NullPointerException's message rather than a throw.
     */
    public static String postHashParametersWithOptionalHeaders(String urlString, HashMap<String, String>postParamsHashMap, HashMap<String,String> headers)
    {
        String jsonResponseString = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(urlString);

        // A null headers map sends the request with no extra headers.
        if (headers != null) {
            for (String key : headers.keySet()) {
                String val = headers.get(key);
                httpPost.addHeader(key, val);
            }
        }

        try
        {
            HttpResponse response;
            StringBuilder stringBuilder = new StringBuilder();

            Iterator it = postParamsHashMap.entrySet().iterator();
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                NameValuePair nvp = new BasicNameValuePair((String)pair.getKey(),
                        (String) pair.getValue());
                postParams.add(nvp);
            }

            StringEntity stringEntity;

            // The body is the pairs form-encoded, e.g. {a=1, b=2} becomes "a=1&b=2".
            stringEntity = new UrlEncodedFormEntity(postParams, HTTP.UTF_8);

            httpPost.setEntity(stringEntity);
            response = httpClient.execute(httpPost);

            BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent()), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                jsonResponseString += line;
            }

        } catch (Exception e) {
            e.printStackTrace();
            jsonResponseString = e.getMessage();
        }
        return jsonResponseString;
    }

    public static String putJson(String urlString, JSONObject json) {
        return putJson(urlString, json, null);
    }

    /**
     * Returns null when no connection object was obtained, "ERROR" for any status other than 200
     * (so 201 or 204 also give "ERROR"), and otherwise the body. The URL and full JSON are written
     * to the debug log before sending.
     */
    public static String putJson(String urlString, JSONObject json, HashMap<String,String> headers) {
        String jsonResponseString = null;

        int statusCode = 0;

        Log.d("KHHttpHandler", "putJson for url: " + urlString + " with json: " + json.toString());
        HttpsURLConnection conn = (HttpsURLConnection) connectionWithURLAndHeadersUsingMethod(urlString, headers, "PUT", true, true);

        if (conn != null) {
            // As in postJson, this overrides any Content-Type from headers, and redirects come
            // back as "ERROR".
            conn.setRequestProperty("Content-Type", "text/plain");
            conn.setInstanceFollowRedirects(false);
            try {
                OutputStreamWriter out;
                conn.connect();
                out = new OutputStreamWriter(conn.getOutputStream());
                out.write(json.toString());
                out.close();

                statusCode = conn.getResponseCode();
                jsonResponseString = readStream(conn.getInputStream());

            } catch (IOException e) {
                e.printStackTrace();

            } finally
            {
                conn.disconnect();
            }

            if (statusCode != HttpURLConnection.HTTP_OK) {
                jsonResponseString = "ERROR";
            }
        }

        return jsonResponseString;
    }

    public static String getJson(String urlString) {
        return getJson(urlString, null);
    }

    /**
     * GET with doOutput off since no body is written. It has the same outcomes as putJson: null,
     * "ERROR" unless the status is 200, or the body.
     */
    public static String getJson(String urlString, HashMap<String,String> headers) {

        int statusCode = 0;

        String jsonText = null;

        HttpsURLConnection conn = (HttpsURLConnection) connectionWithURLAndHeadersUsingMethod(urlString, headers, "GET", true, false);

        if (conn != null)
        {
            try
            {
                conn.connect();
                statusCode = conn.getResponseCode();
                // For a 4xx or 5xx reply getInputStream throws and is caught, leaving jsonText
                // null until the status check sets "ERROR".
                jsonText = readStream(conn.getInputStream());

            } catch (IOException e)
            {
                e.printStackTrace();

            } finally
            {
                conn.disconnect();
            }

            if (statusCode != HttpURLConnection.HTTP_OK) {
                jsonText = "ERROR";
            }

        }
        return jsonText;
    }

    /**
     * Builds a new OkHttp client for each call and enqueues the GET, so the method returns at
     * once. The result arrives on the Callback from OkHttp's dispatcher thread, not the caller's
     * thread. injected_headers must not be null because its keys are iterated directly.
     */
    public static void getJsonAsync(String injected_url, HashMap<String, String> injected_headers, Callback injected_callback)
    {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        Request.Builder builder = new Request.Builder().url(injected_url);
        for (String header_key : injected_headers.keySet())
        {
            // header() replaces any earlier value with the same name on this builder.
            builder.header(header_key, injected_headers.get(header_key));
        }
        Request request = builder.build();
        Call new_call = okHttpClient.newCall(request);
        new_call.enqueue(injected_callback);
    }

    public static String delete(String urlString)
    {
        return delete(urlString, null);
    }

    /**
     * DELETE without a body. It has the same outcomes as getJson: null with no connection, "ERROR"
     * unless the status is 200, or the reply body.
     */
    public static String delete(String urlString, HashMap<String, String> headers) {

        int statusCode = 0;

        String jsonText = null;

        HttpsURLConnection conn = (HttpsURLConnection) connectionWithURLAndHeadersUsingMethod(urlString, headers, "DELETE", true, false);

        if (conn != null)
        {
            try
            {
                conn.connect();
                statusCode = conn.getResponseCode();
                jsonText = readStream(conn.getInputStream());

            } catch (IOException e)
            {
                e.printStackTrace();

            } finally
            {
                conn.disconnect();
            }

            if (statusCode != HttpURLConnection.HTTP_OK) {
                jsonText = "ERROR";
            }

        }
        return jsonText;
    }

    /**
     * Opens and configures an HTTPS connection but does not connect it. It sets 10-second read and
     * connect timeouts, the given method, the input and output flags and the headers. Checked
     * exceptions are printed and swallowed. A malformed URL leaves the result null, while a
     * failure after openConnection returns the connection configured only up to that point.
     */
    private static HttpURLConnection connectionWithURLAndHeadersUsingMethod(String urlString, HashMap<String,String> headers, String method, boolean doInput, boolean doOutput) {

        HttpsURLConnection urlConnection = null;
        try {
            URL url;
            url = new URL(urlString);
            // The cast requires an https URL.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod(method);
            if (doInput)
            {
                urlConnection.setDoInput(true);
            }
            else
            {
                urlConnection.setDoInput(false);
            }
            if (doOutput) {
                urlConnection.setDoOutput(true);
            }
            else
            {
                urlConnection.setDoOutput(false);
            }


            // A new factory is built for each connection; its construction is the only step here
            // declared to throw NoSuchAlgorithmException and KeyManagementException.
            KHSSLSocketFactory kHSSLSocketFactory = new KHSSLSocketFactory();
            urlConnection.setSSLSocketFactory(kHSSLSocketFactory);


            if (headers != null) {
                for (String key : headers.keySet()) {
                    String val = headers.get(key);
                    // setRequestProperty replaces earlier values, so a fixed header set later by a
                    // caller overrides one given here.
                    urlConnection.setRequestProperty(key, val);
                }
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }  catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return urlConnection;
    }

    /**
     * Reads lines in the platform default charset and joins them with no separator, so "ab\ncd"
     * becomes "abcd". A read error is printed and whatever was read so far is returned. The
     * reader, and with it the stream, is closed in every case.
     */
    private static String readStream(InputStream is) {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String read = br.readLine();

            while (read != null) {
                sb.append(read);

                read = br.readLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

        }
        return sb.toString();
    }



}
