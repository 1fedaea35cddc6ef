package res;

import com.weltedor.pelvavan.R;

/**
 * Raw sound resource ids loaded by ClickSoundPlayer, kept in mutable static fields like the other
 * id tables.
 */
public abstract class SoundIds {
    public static int soundSlot1 = R.raw.sound_sweep_up;
    public static int failedSound = R.raw.sound_sweep_down;
    public static int solvedSound = R.raw.sound_double_beep;
    public static int moveSound = R.raw.sound_tick_high;
    public static int clickSound = R.raw.sound_tock_low;
    public static int wrongSound = R.raw.sound_buzz_low;
}
