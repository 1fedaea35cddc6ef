package app.flood.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

import res.SoundIds;

/**
 * Enables playback of sounds
 */
public class ClickSoundPlayer {

    public static int SOUND_CLICK = 1;
    public static int SOUND_WRONG = 2;
    public static int SOUND_MOVE = 3;
    public static int SOUND_SOLVED = 4;
    public static int SOUND_FAILED = 6;
    /**
     * These are static, so the most recently constructed player replaces the pool and list for
     * every playSound caller.
     */
    static ArrayList soundIds = null;
    static SoundPool pool = null;
    static Context context = null;

    /**
     * Add sounds resources to pool so that they can be played by playSound
     */
    public ClickSoundPlayer(Context c)

    {
        context = c;

        soundIds = new ArrayList();
        // At most two sounds play at once.
        pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        try {
            // List index follows load order, so SOUND_CLICK plays the second load. Indexes 0 and 3
            // load the same resource.
            soundIds.add(pool.load(c, SoundIds.moveSound, 1));
            soundIds.add(pool.load(c, SoundIds.clickSound, 1));
            soundIds.add(pool.load(c, SoundIds.wrongSound, 1));
            soundIds.add(pool.load(c, SoundIds.moveSound, 1));
            soundIds.add(pool.load(c, SoundIds.solvedSound, 1));
            soundIds.add(pool.load(c, SoundIds.soundSlot1, 1));
            soundIds.add(pool.load(c, SoundIds.failedSound, 1));
        } catch (Exception e) {

        }
    }

    /**
     * Plays a sound.  SOUND_CLICK, SOUND_WRONG constants can be one of the sounds added to
     * the pool in the constructor.
     *
     * @param which one of the SOUND_ constants
     */
    public static void playSound(int which) {
        // which is a list index. An out-of-range index or a released pool plays nothing, and no
        // error reaches the caller.
        try {
            if (pool != null)
                pool.play((Integer) soundIds.get(which), 1, 1, 0, 0, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Releases the loaded sounds.  Call this method when there are no audio
     * sounds to play anymore.
     */
    public void releasePool() {
        // A second call finds pool null; the exception that follows is caught and ignored.
        try {
            pool.release();
            pool = null;
        } catch (Exception e) {

        }
    }
}
