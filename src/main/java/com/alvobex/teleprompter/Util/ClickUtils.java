/*
 * Gives click feedback: a 50 ms vibration and a short sound, each only when its DataUtil switch is
 * on, and both switches default to on. The Vibrator and MediaPlayer are created once, from the
 * context of the first call that needs them, and every later call reuses them.
 */
package com.alvobex.teleprompter.Util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.alvobex.teleprompter.R;

public class ClickUtils {
    private static Vibrator vibrator;
    private static MediaPlayer mediaPlayer;
    public static void vibrate(Context context){
        try {
            if (DataUtil.getKeyVibrate(context)) {
                if (vibrator==null){
                    vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                }
                vibrator.vibrate(50);
            }
            if (DataUtil.getKeySound(context)){
                if (mediaPlayer==null){
                    mediaPlayer = MediaPlayer.create(context, R.raw.pointsound);
                }
               mediaPlayer.start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

 }
