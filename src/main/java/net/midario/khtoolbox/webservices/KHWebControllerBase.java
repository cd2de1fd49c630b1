/*
 * Base for web controllers: it keeps the activity passed at construction for subclasses to use. It
 * also provides a debug hook that steps through every header of an Apache HttpResponse via its
 * iterator without reading or logging any value.
 */
package net.midario.khtoolbox.webservices;

import net.midario.khtoolbox.application.KHBaseActivity;

import org.apache.http.HeaderIterator;
import org.apache.http.HttpResponse;

public class KHWebControllerBase {
    protected static String TAG = "KHWebControllerBase";

    protected KHBaseActivity khBaseActivity;

    public KHWebControllerBase(KHBaseActivity injectedKHBaseActivity)
    {
        khBaseActivity = injectedKHBaseActivity;
    }

    public void debugResponse(HttpResponse response)
    {
        debugHeadersForResponse(response);
    }

    private void debugHeadersForResponse(HttpResponse response)
    {
        HeaderIterator iterator = response.headerIterator();

        while (iterator.hasNext())
        {
            iterator.nextHeader();
        }
    }
}
