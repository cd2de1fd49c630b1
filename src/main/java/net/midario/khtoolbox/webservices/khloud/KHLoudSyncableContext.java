package net.midario.khtoolbox.webservices.khloud;

import java.util.HashMap;

/**
 * Handed in by the caller: where the KHLoud server lives and how the caller's entities are synced
 * with it.
 */
public interface KHLoudSyncableContext {

    /**
     * Base of every KHLoud route. Entity names are appended directly, so it ends with "/".
     */
    String getBaseKHLoudRequestURL();

    /**
     * Headers sent with every request, or null. The controllers add their own headers to the map
     * returned, so return a new map on each call.
     */
    HashMap<String, String> getOptionalDefaultKHRequestHeaders();

    /**
     * Epoch milliseconds of the last sync of the entity, or 0 when it has never been synced.
     */
    long getLastUpdatedForKHSyncableEntityWithName(String entityName);

    /**
     * Number of records the server is asked for in each batch of a batched fetch.
     */
    int getBatchSizeForEntity(String entityName);

    /**
     * Prefix of the KHLoud header names, e.g. "tm-" gives "tm-batchsize" and "tm-batchcount".
     */
    String getAppPrefixForKHRequestHeaderKeys();
}
