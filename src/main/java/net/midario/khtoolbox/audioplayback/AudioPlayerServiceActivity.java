/*
 * A base activity that starts the notification-showing player service and binds to it while the
 * activity is visible, unbinding in onStop. Because the service is also started, it keeps running
 * after the activity unbinds. Subclasses call the protected helpers, which forward to the bound
 * service and only work once onServiceConnected has set mService.
 */
package net.midario.khtoolbox.audioplayback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;

public class AudioPlayerServiceActivity extends AppCompatActivity {

    /**
     * Null until onServiceConnected; it is not cleared on disconnect or unbind.
     */
    protected AudioPlayerServiceWithNotification mService;
    boolean mBound = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Bind to the service
        Intent theService = new Intent(this, AudioPlayerServiceWithNotification.class);
        startService(theService);
        bindService(theService, mConnection, Context.BIND_AUTO_CREATE);
    }

    /** Defines callbacks for service binding, passed to bindService() */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Cast the IBinder and get the service instance
            AudioPlayerServiceWithNotification.PlayerServiceBinder binder = (AudioPlayerServiceWithNotification.PlayerServiceBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mBound = false;
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Unbind from the service
        if (mBound) {
            // mBound guards the call, so it runs only after a connection was made and only once
            // per onStart.
            unbindService(mConnection);
            mBound = false;
        }
    }

    protected void playNewAudio(String path, AudioPlayerService.MediaStateCallback callback) {
        mService.playAudio(path, callback);
    }

    protected void play() {
        mService.play();
    }

    protected void pause() {
        mService.pause();
    }

    protected void stop() {
        mService.stop();
    }

    protected String getCurrentlyPlayingPath() {
        return mService.getCurrentlyPlayingPath();
    }
}
