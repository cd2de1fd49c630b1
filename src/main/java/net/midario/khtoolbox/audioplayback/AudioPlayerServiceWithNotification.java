/*
 * Adds a media-style notification to the player service, with buttons that send start intents back
 * to this service's class. playAudio and play post an ongoing notification with a Pause action. A
 * successful pause replaces it with a dismissible one carrying a Play action, and stop cancels it.
 * Every notification uses id 1, so each call replaces the previous one.
 */
package net.midario.khtoolbox.audioplayback;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import net.midario.khtoolbox.R;

public class AudioPlayerServiceWithNotification extends AudioPlayerService {
    /**
     * Default icons, replaced by the four-argument constructor.
     */
    private int playIcon = R.drawable.ic_play_arrow_black_24dp;
    private int pauseIcon = R.drawable.ic_pause_black_24dp;
    private int stopIcon = R.drawable.ic_stop_black_24dp;
    private int notificationIcon = R.drawable.notification_template_icon_bg;
    // Binder given to clients
    private final IBinder mBinder = new PlayerServiceBinder();

    public class PlayerServiceBinder extends Binder {
        public AudioPlayerServiceWithNotification getService() {
            return AudioPlayerServiceWithNotification.this;
        }
    }

    public AudioPlayerServiceWithNotification() {
    }

    public AudioPlayerServiceWithNotification(int notificationIcon, int playIcon, int pauseIcon, int stopIcon) {
        this.notificationIcon = notificationIcon;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.stopIcon = stopIcon;
    }

    protected void buildNotification(NotificationCompat.Action action, boolean removable) {
        // Below API 17 no notification is posted, but playback itself is unaffected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            android.support.v4.media.app.NotificationCompat.MediaStyle style = new android.support.v4.media.app.NotificationCompat.MediaStyle();
            style.setMediaSession(m_objMediaSession.getSessionToken());

            // Dismissing the notification sends ACTION_STOP to onStartCommand, which stops
            // playback through handleIntent.
            Intent stopIntent = new Intent(getApplicationContext(), getClass());
            stopIntent.setAction(Constants.ACTION_STOP);
            // generateAction uses the same request code; the intents stay separate PendingIntents
            // because their actions differ, and FLAG_UPDATE_CURRENT updates an existing matching
            // one.
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1001, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            // When removable is false the notification is ongoing and cannot be swiped away, which
            // is the case while audio plays.
            builder.setContentTitle(title)
                    .setSmallIcon(notificationIcon)
                    .setContentText(artist)
                    .setDeleteIntent(pendingIntent)
                    .setOngoing(!removable)
                    .setStyle(style);
            builder.addAction(action);
            builder.addAction(generateAction(stopIcon, "Stop", Constants.ACTION_STOP));

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            // Posting again with id 1 replaces the current notification, and stop cancels the same
            // id.
            notificationManager.notify(1, builder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    protected NotificationCompat.Action generateAction(int icon, String title, String intentAction) {
        Intent intent = new Intent(getApplicationContext(), getClass());
        intent.setAction(intentAction);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Action.Builder(icon, title, pendingIntent).build();
    }

    @Override
    public void stop() {
        super.stop();
        // The parent has already released the player and called stopService, so the notification
        // is removed last.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        notificationManager.cancel(1);
    }

    @Override
    public void play() {
        super.play();
        // Posted after super.play returns, whatever the outcome, since the parent's play reports
        // no result.
        buildNotification(generateAction(pauseIcon, "Pause", Constants.ACTION_PAUSE), false);
    }

    @Override
    public boolean playAudio(String path, MediaStateCallback callback) {
        // The notification appears only when loading started, and it shows the Pause action before
        // onPrepared begins playback.
        if (super.playAudio(path, callback)) {
            buildNotification(generateAction(pauseIcon, "Pause", Constants.ACTION_PAUSE), false);
            return true;
        }
        return false;
    }

    @Override
    public boolean pause() {
        // Updated only when playback was actually paused; otherwise the current notification is
        // left in place.
        if (super.pause()) {
            buildNotification(generateAction(playIcon, "Play", Constants.ACTION_PLAY), true);
            return true;
        }
        return false;
    }
}
