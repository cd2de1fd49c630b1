package com.peldalio.fuelbook.utility;

import android.content.Context;
import android.media.MediaPlayer;

import com.peldalio.fuelbook.activity.R;

/**
 * Short interface sounds. Each call plays its sound once on a fresh player that releases itself
 * when done; where no player can be made (no audio, unknown media) the call is silent.
 */
public class SoundHelper {

    /** Played when a popup opens (announcement, coupon). */
    public static void playPopup(Context context) {
        play(context, R.raw.popup);
    }

    /** Played on the orange action buttons (search, check in, report). */
    public static void playOrangeButton(Context context) {
        play(context, R.raw.orange_button);
    }

    private static void play(Context context, int soundResource) {
        if (context == null) {
            return;
        }

        MediaPlayer player = MediaPlayer.create(context.getApplicationContext(), soundResource);
        if (player == null) {
            return;
        }

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
