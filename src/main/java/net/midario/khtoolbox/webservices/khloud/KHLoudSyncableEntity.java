package net.midario.khtoolbox.webservices.khloud;

import org.json.JSONObject;

/**
 * Implemented by the caller's model objects that are pushed to a KHLoud server.
 */
public interface KHLoudSyncableEntity {

    /**
     * The server id, or null when the entity has not been created on the server yet.
     */
    String getIdString();

    /**
     * Route name of the entity on the server, e.g. "trucks" for base + "trucks.json".
     */
    String getKHRemoteEntityName();

    JSONObject toJSON();

    String toJSONString();
}
