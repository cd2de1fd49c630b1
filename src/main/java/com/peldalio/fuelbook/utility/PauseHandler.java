package com.peldalio.fuelbook.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A main-thread Handler that, while paused, keeps the messages that storeMessage accepts and
 * delivers them to processMessage on resume, in the order they came.
 */
public abstract class PauseHandler extends Handler {

    private final List<Message> buffer = new ArrayList<>();
    private boolean paused;

    public PauseHandler() {
        super(Looper.getMainLooper());
    }

    public final void resume() {
        paused = false;
        while (!buffer.isEmpty()) {
            sendMessage(buffer.remove(0));
        }
    }

    public final void pause() {
        paused = true;
    }

    /**
     * Whether a message that arrives while paused is kept for the resume.
     */
    protected abstract boolean storeMessage(Message message);

    protected abstract void processMessage(Message message);

    @Override
    public final void handleMessage(Message msg) {
        if (!paused) {
            processMessage(msg);
        } else if (storeMessage(msg)) {
            Message copy = Message.obtain();
            copy.copyFrom(msg);
            buffer.add(copy);
        }
    }
}
