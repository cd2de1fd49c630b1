/*
 * Fetches driving directions from the Google Maps Directions web service. It builds the request
 * URL from the origin, destination, API key and the alternatives flag, then sends it
 * asynchronously with OkHttp. The JSON body is parsed by Gson into a DirectionsResponse kept in a
 * field. The delegate is notified with no payload, so callers read getDirectionsResponse once
 * onDirectionsResponseReceived fires. The URL uses requestDirections' own arguments, not the
 * origin and destination fields.
 */
package net.midario.khtoolbox.googlemaps.directions;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.midario.khtoolbox.googlemaps.directions.model.DirectionsResponse;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DirectionsController {

    /**
     * OkHttp calls both methods on its background thread, not the main thread, so UI work must be
     * posted back.
     */
    public interface DirectionsControllerDelegate {
        public void onDirectionsResponseReceived();
        public void onDirectionsResponseError(String response);
    }
    /**
     * The three %s slots take the encoded origin, the encoded destination and the key;
     * makeDirectionsURL appends the alternatives parameter after them.
     */
    private static String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json?origin=%s&destination=%s&key=%s";
    protected String origin;
    protected String destination;
    protected Gson gson = new GsonBuilder().create();
    /**
     * Created on the first request and reused by later ones.
     */
    private OkHttpClient client;
    /**
     * Each successful parse overwrites it. With overlapping requests, it holds whichever response
     * was parsed last.
     */
    private DirectionsResponse directionsResponse;
    private String apiKey;
    private boolean shouldRetrieveAlternateRoutes = false;

    public DirectionsController(String apiKey){
        this.apiKey = apiKey;
    }

    public DirectionsController(String origin, String destination, String apiKey){
        this.origin = origin;
        this.destination = destination;
        this.apiKey = apiKey;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public DirectionsResponse getDirectionsResponse() {
        return directionsResponse;
    }

    /**
     * Each call enqueues a separate request; nothing cancels earlier ones.
     */
    public void requestDirections(String origin, String destination, final DirectionsControllerDelegate delegate){
        if(client == null){
            client = new OkHttpClient.Builder()
                    .build();
        }

        Request request = new Request.Builder()
                .url(makeDirectionsURL(origin, destination, apiKey))
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                delegate.onDirectionsResponseError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful means an HTTP code from 200 to 299. Other codes report the HTTP
                // reason phrase.
                if(!response.isSuccessful()){
                    delegate.onDirectionsResponseError(response.message());
                } else {
                    try {
                        // A malformed body throws inside fromJson. The catch turns that into an
                        // error callback instead of a crash on the OkHttp thread.
                        directionsResponse = gson.fromJson(response.body().charStream(), DirectionsResponse.class);
                        delegate.onDirectionsResponseReceived();
                    } catch (Exception e){
                        delegate.onDirectionsResponseError(e.getMessage());
                    }
                }
                // Closing releases the connection back to the client's pool; it runs after either
                // branch.
                response.close();
            }
        });
    }

    /**
     * URLEncoder makes each place safe for a query string: "New York, NY" becomes
     * "New+York%2C+NY". origin and destination must be non-null, because URLEncoder.encode throws
     * on null.
     */
    private String makeDirectionsURL(String origin, String destination, String apiKey){
        String encodedOrigin = "";
        String encodedDestination = "";
        try {
            encodedOrigin = URLEncoder.encode(origin, "utf-8");
            encodedDestination = URLEncoder.encode(destination, "utf-8");
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();

        }
        // The API key is masked in the log
        Log.d(getClass().getSimpleName(), String.format(DIRECTIONS_URL, encodedOrigin, encodedDestination, "***") + "&alternatives="+Boolean.toString(shouldRetrieveAlternateRoutes));
        // For example, with the flag unset the URL ends in "&key=<apiKey>&alternatives=false".
        return String.format(DIRECTIONS_URL, encodedOrigin, encodedDestination, apiKey) + "&alternatives="+Boolean.toString(shouldRetrieveAlternateRoutes);
    }

    public boolean shouldRetrieveAlternateRoutes() {
        return shouldRetrieveAlternateRoutes;
    }

    /**
     * The flag is read when the URL is built, so it affects only requests started afterward.
     */
    public void setShouldRetrieveAlternateRoutes(boolean shouldRetrieveAlternateRoutes) {
        this.shouldRetrieveAlternateRoutes = shouldRetrieveAlternateRoutes;
    }
}
