/*
 * Plays one audio file at a time through a MediaPlayer in a bound service. Control requests from
 * clients, media buttons, audio-focus changes and a media session all reach the same play, pause,
 * stop and seek methods. playAudio requests audio focus, loads the path and prepares it
 * asynchronously. onPrepared then applies the stored speed and any pending seek, registers the two
 * broadcast receivers, and starts playback if shouldPlay is set. Completion, stop and permanent
 * focus loss release the player and set it to null, and most control methods call
 * initMediaSessions to build a fresh player when they find it null.
 */
package net.midario.khtoolbox.audioplayback;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

/**
 * Media player service that plays audio files and exposes playback through a media session.
 */
public class AudioPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener {
    /**
     * Constants for actions requestable from notification
     *
     *
     */
    public class Constants {
        /**
         * handleIntent matches these strings case-insensitively against the action of each start
         * intent, and the notification subclass puts them on its PendingIntents.
         */
        public static final String ACTION_PLAY = "action_play";
        public static final String ACTION_PAUSE = "action_pause";
        public static final String ACTION_FAST_FORWARD = "action_fast_foward";
        public static final String ACTION_REWIND = "action_rewind";
        public static final String ACTION_PREVIOUS = "action_previous";
        public static final String ACTION_NEXT = "action_next";
        public static final String ACTION_STOP = "action_stop";
    }

    // Notifies clients when the media is prepared or has completed
    public interface MediaStateCallback {
        /**
         * Called from onPrepared right after start, and only when shouldPlay is set, so it does
         * not fire after a speed change made while paused.
         */
        void onMediaPrepared();
        /**
         * Called from onCompletion after the player has been released and currentlyPlayingPath has
         * been cleared.
         */
        void onMediaCompleted();
    }

    /**
     * Both filters are registered on the application context in onPrepared and unregistered in
     * stop, or in onDestroy when the service ends without stop.
     */
    private final IntentFilter AUDIO_BECOMING_NOISY_INTENT_FILTER = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private final IntentFilter MEDIA_BUTTON_INTENT_FILTER = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);

    /**
     * Replaced on each playAudio call, so only the newest caller is notified.
     */
    private MediaStateCallback mediaStateCallback;
    /**
     * Null before the first load and after completion, stop or permanent focus loss; play, pause
     * and the seek methods recreate it on demand.
     */
    protected MediaPlayer mMediaPlayer;

    /**
     * Its callback forwards transport commands to this service, and its token is given to the
     * notification's media style.
     */
    protected MediaSessionCompat m_objMediaSession;
    /**
     * handleIntent sends commands through this controller's transport controls, which end in the
     * session callback, so initMediaSessions must have run before any intent is dispatched.
     */
    private MediaControllerCompat m_objMediaController;

    // Broadcast receivers
    protected NoisyAudioReceiver noisyAudioReceiver = new NoisyAudioReceiver();
    /**
     * Each receiver carries its own isRegistered flag, so onPrepared registers it only once and
     * unregisterReceivers removes it only when it is registered.
     */
    protected MediaButtonIntentReceiver mediaButtonIntentReceiver = new MediaButtonIntentReceiver();

    /**
     * Set once prepareAsync has been started and cleared in onCompletion; changePlaybackSpeed
     * reloads this path.
     */
    private String currentlyPlayingPath = null;
    /**
     * True only while playback is paused by a transient focus loss, so that the next focus gain
     * resumes it.
     */
    private boolean shouldRestartOnAudioGain = false;
    /**
     * Position in milliseconds to seek to after the next preparation, where -1 means no seek;
     * onPrepared consumes it and resets it to -1.
     */
    private int lastPosition = -1;
    /**
     * Applied in onPrepared on API 23 and above, and kept across reloads.
     */
    private float playbackSpeed = 1.0f;
    /**
     * Read by onPrepared: when it is false, the prepared player is left paused and no callback
     * fires.
     */
    private boolean shouldPlay = true;
    /**
     * Used as the notification title and text by the subclass; nothing in this class assigns them.
     */
    protected String title;
    protected String artist;

    // Binder given to clients
    private final IBinder mBinder = new AudioPlayerServiceBinder();

    public class AudioPlayerServiceBinder extends Binder {
        /**
         * Returns this service instance, so a client in the same process can call its methods
         * directly.
         */
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    public class MediaButtonIntentReceiver extends BroadcastReceiver {
        public boolean isRegistered = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                try {
                    KeyEvent keyEvent = (KeyEvent)intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    // Only key-down events act, so a press and its release trigger one action, not
                    // two.
                    if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                        return;

                    switch (keyEvent.getKeyCode()) {
                        case KeyEvent.KEYCODE_MEDIA_STOP:
                            stop();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            pause();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            play();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            // With no player the toggle key is ignored, unlike KEYCODE_MEDIA_PLAY,
                            // which makes play() build a new player.
                            if (mMediaPlayer != null) {
                                if (mMediaPlayer.isPlaying()) {
                                    pause();
                                } else {
                                    play();
                                }
                            }
                            break;
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    protected class NoisyAudioReceiver extends BroadcastReceiver {
        public boolean isRegistered = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Pauses when audio output is about to become noisy, such as when headphones
            // disconnect; nothing here resumes playback afterwards.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                pause();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Because the player is released here, a later play() finds it null and builds a new one
        // with no source, so playAudio must be called to load audio again.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            currentlyPlayingPath = null;
            if (mediaStateCallback != null)
                mediaStateCallback.onMediaCompleted();
        }
    }

    private void initMediaPlayer(Intent intent) {

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // All errors are treated as handled
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // PlaybackParams exist only from API 23, so on older versions playback stays at normal
        // speed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            params.setSpeed(playbackSpeed);
            mMediaPlayer.setPlaybackParams(params);
        }
        // Example: changePlaybackSpeed stored 42000, so the reloaded player jumps back to 42000
        // ms, and the value is reset to -1 so that later loads start from the beginning.
        if (lastPosition != -1) {
            mMediaPlayer.seekTo(lastPosition);
            lastPosition = -1;
        }
        // onPrepared runs on every load, and the flags stop a receiver that is still registered
        // from being registered again.
        if (!noisyAudioReceiver.isRegistered) {
            getApplicationContext().registerReceiver(noisyAudioReceiver, AUDIO_BECOMING_NOISY_INTENT_FILTER);
            noisyAudioReceiver.isRegistered = true;
        }
        if (!mediaButtonIntentReceiver.isRegistered) {
            getApplicationContext().registerReceiver(mediaButtonIntentReceiver, MEDIA_BUTTON_INTENT_FILTER);
            mediaButtonIntentReceiver.isRegistered = true;
        }
        if (shouldPlay) {
            mediaPlayer.start();
            if (mediaStateCallback != null)
                mediaStateCallback.onMediaPrepared();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resumes only playback that a transient loss paused; playback the user paused
                // stays paused.
                if (mMediaPlayer != null && !mMediaPlayer.isPlaying() && shouldRestartOnAudioGain) {
                    mMediaPlayer.start();
                    shouldRestartOnAudioGain = false;
                }
                // Restores full volume, undoing the ducking done for
                // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK.
                if (mMediaPlayer != null)
                    mMediaPlayer.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // is likely to resume
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    shouldRestartOnAudioGain = true;
                } else {
                    shouldRestartOnAudioGain = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                try {
                    // Lowers both channels to 10% of full volume until focus is gained again.
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying())
                        mMediaPlayer.setVolume(0.1f, 0.1f);
                } catch (Exception ex) {
                   ex.printStackTrace();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time. Stop playback and release media player
                if (mMediaPlayer != null) {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying())
                        mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The receivers are registered on the application context rather than the service, so they
        // are removed here as well.
        unregisterReceivers();
        if (m_objMediaSession != null)
            m_objMediaSession.release();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void handleIntent(Intent intent) {
        // A null intent, or one without an action, does nothing.
        if (intent == null || intent.getAction() == null)
            return;

        String action = intent.getAction();

        // On API 21 and above, or when there is no player, play, pause and stop go through the
        // controller, so the session callback runs them; on older versions with a loaded player
        // the service method is called directly.
        if (action.equalsIgnoreCase(Constants.ACTION_PLAY)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP || mMediaPlayer == null)
                m_objMediaController.getTransportControls().play();
            else
                play();
        } else if (action.equalsIgnoreCase(Constants.ACTION_PAUSE)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP || mMediaPlayer == null)
                m_objMediaController.getTransportControls().pause();
            else
                pause();
        } else if (action.equalsIgnoreCase(Constants.ACTION_FAST_FORWARD)) {
            // Fast forward, rewind, previous and next always go through the controller.
            // onFastForward and onRewind seek by 10 seconds, while previous and next are not
            // overridden in the session callback.
            m_objMediaController.getTransportControls().fastForward();
        } else if (action.equalsIgnoreCase(Constants.ACTION_REWIND)) {
            m_objMediaController.getTransportControls().rewind();
        } else if (action.equalsIgnoreCase(Constants.ACTION_PREVIOUS)) {
            m_objMediaController.getTransportControls().skipToPrevious();
        } else if (action.equalsIgnoreCase(Constants.ACTION_NEXT)) {
            m_objMediaController.getTransportControls().skipToNext();
        } else if (action.equalsIgnoreCase(Constants.ACTION_STOP)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP || mMediaPlayer == null)
                m_objMediaController.getTransportControls().stop();
            else
                stop();
        }
    }

    /**
     * Returns true once asynchronous preparation has started, not once audio is playing, because
     * playback begins in onPrepared. Returns false if focus is denied or loading throws, and in
     * that case currentlyPlayingPath keeps its earlier value.
     */
    public boolean playAudio(String path, MediaStateCallback callback) {
        shouldPlay = true;
        mediaStateCallback = callback;

        if (m_objMediaSession == null)
            initMediaSessions();

        // Request audio focus for playback, this registers this service as the focus listener
        AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Passing this service as the listener routes all later focus changes to
        // onAudioFocusChange.
        int result = am.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            try {
                // A null player gets a new one from initMediaSessions, which also replaces the
                // session and controller. An existing player is reset to the idle state, because
                // setDataSource accepts only an idle player.
                if (mMediaPlayer == null) {
                    initMediaSessions();
                } else {
                    try {
                        mMediaPlayer.reset();
                    } catch (Exception e1) {
                        // Nothing to do
                        e1.printStackTrace();
                    }
                }
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.prepareAsync();
                // Reached only if setDataSource and prepareAsync did not throw.
                currentlyPlayingPath = path;
                return true;
            } catch (Exception e) {
               e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * If the player throws, this reports false instead of passing the exception on.
     */
    public boolean isPlaying() {
        if (mMediaPlayer == null)
            return false;
        try {
            return mMediaPlayer.isPlaying();
        } catch (Exception ex) {
            return false;
        }
    }

    public String getCurrentlyPlayingPath() {
        return currentlyPlayingPath;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // handleIntent uses m_objMediaController, so the session and controller must exist before
        // the intent is dispatched.
        if (m_objMediaSession == null)
            initMediaSessions();

        handleIntent(intent);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each call creates a new player, session and controller and overwrites the fields; the
     * previous session is released. A caller that already holds a player releases it first, as
     * changePlaybackSpeed does. Exceptions are only printed.
     */
    private void initMediaSessions() {
        try {
            if (m_objMediaSession != null)
                m_objMediaSession.release();
            // Only the completion listener is set here; playAudio sets the error and prepared
            // listeners on each load.
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);

            // Create a new MediaSession
            m_objMediaSession = new MediaSessionCompat(getApplication(), "KHAudioPlayback", new ComponentName(getApplication().getPackageName(),
                    MediaButtonIntentReceiver.class.getName()), null);

            // The component name passed above lets the session route media button intents to
            // MediaButtonIntentReceiver.
            m_objMediaController = new MediaControllerCompat(getApplication(), m_objMediaSession.getSessionToken());

            // onPlay, onPause, onStop, onFastForward and onRewind forward to the service methods.
            // The default onMediaButtonEvent turns media key events into these calls.
            m_objMediaSession.setCallback(new MediaSessionCompat.Callback() {
                @Override
                public void onCommand(String command, Bundle extras, ResultReceiver cb) {
                    super.onCommand(command, extras, cb);
                }

                @Override
                public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                    return super.onMediaButtonEvent(mediaButtonEvent);
                }

                @Override
                public void onPlay() {
                    super.onPlay();
                    play();
                }

                @Override
                public void onPause() {
                    super.onPause();
                    pause();
                }

                @Override
                public void onStop() {
                    super.onStop();
                    stop();
                }

                @Override
                public void onFastForward() {
                    fastForward10Seconds();
                }

                @Override
                public void onRewind() {
                    rewind10Seconds();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing below API 23. It rebuilds the player by saving the position, releasing the
     * player and reloading the same path. onPrepared then applies the speed and seeks back.
     * Example: playing at 42000 ms, a change to 1.5 resumes at 42000 ms at 1.5x; paused, it stays
     * paused there. Requires a loaded player and a non-null currentlyPlayingPath.
     */
    public void changePlaybackSpeed(float speed, MediaStateCallback callback) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            lastPosition = mMediaPlayer.getCurrentPosition();
            playbackSpeed = speed;
            boolean wasPlaying = mMediaPlayer.isPlaying();
            mMediaPlayer.pause();
            mMediaPlayer.release();
            mMediaPlayer = null;
            initMediaSessions();
            playAudio(currentlyPlayingPath, callback);
            // playAudio sets shouldPlay; onPrepared, which reads it, runs later.
            shouldPlay = wasPlaying;
        }
    }

    /** Unregisters whichever of the two receivers is registered. */
    private void unregisterReceivers() {
        if (noisyAudioReceiver.isRegistered) {
            getApplicationContext().unregisterReceiver(noisyAudioReceiver);
            noisyAudioReceiver.isRegistered = false;
        }
        if (mediaButtonIntentReceiver.isRegistered) {
            getApplicationContext().unregisterReceiver(mediaButtonIntentReceiver);
            mediaButtonIntentReceiver.isRegistered = false;
        }
    }

    public void stop() {
        if (mMediaPlayer == null)
            return;
        try {
            // stop() can throw in states such as idle, so it is wrapped to make sure the release
            // below still runs.
            mMediaPlayer.stop();
        } catch (Exception ex) {
        }

        unregisterReceivers();
        mMediaPlayer.release();
        mMediaPlayer = null;
        m_objMediaSession.release();
        // Free the service. This won't actually happen until the service is no longer bound
        Intent stop = new Intent(getApplicationContext(), getClass());
        stopService(stop);
    }

    /**
     * A null player is replaced by a new one with no source loaded, so audio plays only after
     * playAudio has loaded a file. Exceptions from start are ignored.
     */
    public void play() {
        if (mMediaPlayer == null)
            initMediaSessions();
        try {
            mMediaPlayer.start();
        } catch (Exception ex) {
            /* ok to fail */
        }
    }

    /**
     * Returns true only when audio was playing and is now paused; the notification subclass uses
     * this to decide when to show a Play action.
     */
    public boolean pause() {
        if (mMediaPlayer == null)
            initMediaSessions();
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                return true;
            }
        } catch (Exception ex) {
            /* ok to fail */
        }
        return false;
    }

    /**
     * Acts only while playing and clamps the target to the duration. Example: at 55000 ms of a
     * 60000 ms file, min(60000, 65000) seeks to 60000.
     */
    public void fastForward10Seconds() {
        if (mMediaPlayer == null)
            initMediaSessions();
        try {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.seekTo(Math.min(mMediaPlayer.getDuration(), mMediaPlayer.getCurrentPosition() + 10000));
        } catch (Exception ex) {
            /* ok to fail */
        }
    }

    /**
     * Acts only while playing and clamps the target at zero. Example: at 4000 ms, max(0, -6000)
     * seeks to 0.
     */
    public void rewind10Seconds() {
        if (mMediaPlayer == null)
            initMediaSessions();
        try {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.seekTo(Math.max(0, mMediaPlayer.getCurrentPosition() - 10000));
        } catch (Exception ex) {
            /* ok to fail */
        }
    }

    /**
     * Unlike the skip methods, this seeks even while paused, and it passes the position in
     * milliseconds to the player without clamping.
     */
    public void seekTo(int position) {
        if (mMediaPlayer == null)
            initMediaSessions();
        try {
            mMediaPlayer.seekTo(position);
        } catch (Exception ex) {
            /* ok to fail */
        }
    }

    /**
     * Reads the player directly, so it needs a loaded, non-null player.
     */
    public int getAudioDuration() {
        return mMediaPlayer.getDuration();
    }

    /**
     * Current position in milliseconds; like getAudioDuration, it needs a non-null player.
     */
    public int getAudioProgress() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Last speed passed to changePlaybackSpeed on API 23 and above, and 1.0 otherwise.
     */
    public float getPlaybackSpeed() {
        return playbackSpeed;
    }
}
