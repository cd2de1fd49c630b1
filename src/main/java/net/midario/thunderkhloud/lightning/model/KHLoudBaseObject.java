package net.midario.thunderkhloud.lightning.model;

import java.util.Date;

/**
 * Base of the Gson-read KHLoud entities: the server id and the time of the last change, which
 * every entity carries.
 */
public abstract class KHLoudBaseObject {
    protected long id;
    protected Date timeChanged;

    public abstract String getDisplayName();

    public long getId() {
        return id;
    }

    public Date getTimeChanged() {
        return timeChanged;
    }
}
