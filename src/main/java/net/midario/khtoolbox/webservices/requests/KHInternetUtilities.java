/*
 * Static helper that decides from its status code whether an Apache HttpClient response counts as
 * success.
 */
package net.midario.khtoolbox.webservices.requests;

import org.apache.http.HttpResponse;

public class KHInternetUtilities {

    private KHInternetUtilities() {
    }

    /**
     * True for a response with a 2xx status.
     */
    public static boolean isServerResponseSuccessful(HttpResponse response) {
        // A missing response or status line counts as failure.
        if (response == null || response.getStatusLine() == null) {
            return false;
        }
        int status = response.getStatusLine().getStatusCode();
        return status >= 200 && status < 300;
    }
}
