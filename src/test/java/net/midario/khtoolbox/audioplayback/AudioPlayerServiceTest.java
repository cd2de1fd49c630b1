/*
 * Drives AudioPlayerServiceWithNotification through Robolectric on a 60-second track. Player
 * callbacks run only when the main looper is advanced, so most steps call idle afterwards.
 * Commands arrive through several routes: direct calls, the media-session callback reached by
 * reflection, audio-focus changes, noisy-output and media-button broadcasts, and a bound activity.
 * Each test checks play state, position, notification actions and cleanup. The prepare and
 * completion counts come from the shared callback, and each test starts them at zero.
 */
package net.midario.khtoolbox.audioplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.session.MediaSession;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioPlayerServiceTest.ShadowSpeedMediaPlayer.class)
public class AudioPlayerServiceTest {
    /**
     * setUp registers this path as 60000 ms of media, so the shadow player can prepare it.
     */
    private static final String TRACK = "/sdcard/Music/track.mp3";

    /** Robolectric's MediaPlayer has no playback params (a native call there); this keeps them. */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Starts from default params so a speed read before any set still returns a value.
         */
        private PlaybackParams params = new PlaybackParams().allowDefaults();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /**
     * An empty subclass the test builds with buildActivity; it adds nothing to
     * AudioPlayerServiceActivity.
     */
    public static class PlayerActivity extends AudioPlayerServiceActivity {
    }

    /**
     * Single-element arrays let the anonymous callback increment them. JUnit makes a new test
     * instance per test, so each test starts at 0.
     */
    private final int[] prepared = new int[1];
    private final int[] completed = new int[1];
    private final AudioPlayerService.MediaStateCallback callback = new AudioPlayerService.MediaStateCallback() {
        @Override
        public void onMediaPrepared() {
            prepared[0]++;
        }

        @Override
        public void onMediaCompleted() {
            completed[0]++;
        }
    };
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MediaInfo(60000, 0) gives a 60 s duration and no preparation delay, so idle(0) completes
        // preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TRACK), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Moves the main looper clock forward, running prepare, seek and completion callbacks that are
     * due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Notification shownNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification under id 1, and null means none is showing.
        return shadowOf(manager).getNotification(1);
    }

    /**
     * playAudio only starts preparing; the idle lets preparation finish before isPlaying is
     * checked.
     */
    private AudioPlayerServiceWithNotification playingService() {
        AudioPlayerServiceWithNotification service = Robolectric.buildService(AudioPlayerServiceWithNotification.class).create().get();
        assertTrue(service.playAudio(TRACK, callback));
        idle(0);
        assertTrue(service.isPlaying());
        return service;
    }

    @Test
    public void notificationServicePlaysPausesResumesAndStopsAPath() {
        AudioPlayerServiceWithNotification service = playingService();
        assertEquals(1, prepared[0]);
        assertEquals(TRACK, service.getCurrentlyPlayingPath());
        assertEquals(60000, service.getAudioDuration());
        Notification playing = shownNotification();
        assertEquals("Pause", playing.actions[0].title);
        assertEquals("Stop", playing.actions[1].title);
        assertTrue((playing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        assertTrue(service.pause());
        assertFalse(service.isPlaying());
        // A second pause returns false because nothing was playing.
        assertFalse(service.pause());
        Notification paused = shownNotification();
        assertEquals("Play", paused.actions[0].title);
        // While paused the notification is no longer ongoing.
        assertEquals(0, paused.flags & Notification.FLAG_ONGOING_EVENT);
        // The notification's buttons start this same service class with their action.
        Intent playIntent = shadowOf(paused.actions[0].actionIntent).getSavedIntent();
        assertEquals(AudioPlayerServiceWithNotification.class.getName(), playIntent.getComponent().getClassName());

        sessionCallback(service).onPlay();
        idle(0);
        assertTrue(service.isPlaying());
        assertEquals("Pause", shownNotification().actions[0].title);

        // 61000 ms runs past the 60000 ms track, so completion fires once and the current path is
        // cleared.
        idle(61000);
        assertEquals(1, completed[0]);
        assertNull(service.getCurrentlyPlayingPath());

        assertTrue(service.playAudio(TRACK, callback));
        idle(0);
        // A session stop also removes the notification.
        sessionCallback(service).onStop();
        assertFalse(service.isPlaying());
        assertNull(shownNotification());
    }

    @Test
    public void activityStartsBindsAndDrivesTheNotificationService() {
        AudioPlayerServiceWithNotification service = Robolectric.buildService(AudioPlayerServiceWithNotification.class).create().get();
        ComponentName name = new ComponentName(app, AudioPlayerServiceWithNotification.class);
        // bindService for this component now returns the service's own binder, so the activity
        // ends up with this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));

        // setup() runs the activity through create, start and resume, which is when it starts and
        // binds the service.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        idle(0);
        PlayerActivity activity = controller.get();
        boolean started = false;
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            started |= name.equals(intent.getComponent());
        }
        assertTrue(started);
        assertSame(service, activity.mService);

        activity.playNewAudio(TRACK, callback);
        idle(0);
        assertEquals(TRACK, activity.getCurrentlyPlayingPath());
        activity.pause();
        assertFalse(service.isPlaying());
        activity.play();
        assertTrue(service.isPlaying());
        activity.stop();
        assertFalse(service.isPlaying());

        // Stopping the activity unbinds it, leaving exactly one unbound connection.
        controller.stop();
        assertFalse(activity.mBound);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void seeksAndTenSecondSkipsStayWithinTheTrack() {
        AudioPlayerServiceWithNotification service = playingService();
        service.seekTo(4000);
        idle(0);
        // 4000 - 10000 would be negative, so the rewind stops at 0.
        service.rewind10Seconds();
        idle(0);
        assertEquals(0, service.getAudioProgress());

        // A media controller's fast-forward and rewind reach the same skips.
        service.seekTo(20000);
        idle(0);
        // 20000 + 10000 = 30000, and the rewind then returns to 20000.
        sessionCallback(service).onFastForward();
        idle(0);
        assertEquals(30000, service.getAudioProgress());
        sessionCallback(service).onRewind();
        idle(0);
        assertEquals(20000, service.getAudioProgress());

        // Skips act only while playing.
        service.pause();
        service.fastForward10Seconds();
        idle(0);
        assertEquals(20000, service.getAudioProgress());

        service.play();
        service.seekTo(55000);
        idle(0);
        // 55000 + 10000 = 65000 is capped at the 60000 duration. The seek waits until the idle,
        // and reaching the end then fires completion.
        service.fastForward10Seconds();
        assertEquals(60000, shadowOf(service.mMediaPlayer).getPendingSeek());
        idle(0);
        assertEquals(1, completed[0]);
    }

    @Test
    public void focusNoisyOutputAndMediaButtonsPauseAndResume() {
        AudioPlayerServiceWithNotification service = playingService();
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The focus listener registered is the service itself.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        assertSame(service, focus);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());
        // Paused by the user, a regained focus does not restart it.
        service.pause();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.isPlaying());

        service.play();
        // Going noisy pauses playback once the broadcast is delivered.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(0);
        assertFalse(service.isPlaying());

        // Play/pause acts on key down only, so the key up that follows changes nothing.
        sendMediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(service.isPlaying());
        sendMediaKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(service.isPlaying());
        sendMediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(service.isPlaying());

        // A permanent focus loss releases the player and clears mMediaPlayer.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertNull(service.mMediaPlayer);
    }

    @Test
    public void speedChangeResumesAtTheSamePosition() {
        AudioPlayerServiceWithNotification service = playingService();
        service.seekTo(42000);
        idle(0);
        // At 42000 ms, a change to 1.5 keeps the position and the playing state, and the shadow
        // keeps the params.
        service.changePlaybackSpeed(1.5f, callback);
        idle(0);
        assertTrue(service.isPlaying());
        assertEquals(42000, service.getAudioProgress());
        assertEquals(1.5f, service.getPlaybackSpeed(), 0f);
        assertEquals(1.5f, service.mMediaPlayer.getPlaybackParams().getSpeed(), 0f);

        // Paused, a speed change keeps it paused at its place.
        service.pause();
        service.changePlaybackSpeed(1.0f, callback);
        idle(0);
        assertFalse(service.isPlaying());
        assertEquals(42000, service.getAudioProgress());
    }

    @Test
    public void destroyedWithoutStopLeavesNoReceiverOrSession() {
        AudioPlayerServiceWithNotification service = playingService();
        // Called directly, with no stop first.
        service.onDestroy();
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
                .contains(service.noisyAudioReceiver));
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON))
                .contains(service.mediaButtonIntentReceiver));
        // A released session has no callback left.
        assertNull(ReflectionHelpers.getField(service.m_objMediaSession.getMediaSession(), "mCallback"));
    }

    /**
     * The media session's callback, as the system calls it when a media controller sends a
     * transport command (Robolectric's session service does not pass the commands on).
     */
    private static MediaSession.Callback sessionCallback(AudioPlayerService service) {
        // The session's mCallback field holds a handler object, and that object's own mCallback is
        // the MediaSession.Callback.
        Object handler = ReflectionHelpers.getField(service.m_objMediaSession.getMediaSession(), "mCallback");
        return ReflectionHelpers.getField(handler, "mCallback");
    }

    private void sendMediaKey(int action, int code) {
        // The idle lets the media-button receiver run before the caller checks the play state.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
        idle(0);
    }
}
