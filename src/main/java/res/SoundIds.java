package res;

import com.weltedor.pelvavan.R;

/**
 * Raw sound resource ids loaded by ClickSoundPlayer, kept in mutable static fields like the other
 * id tables.
 */
public abstract class SoundIds {
    public static int soundSlot1 = R.raw.sound_sweep_up;
    public static int soundSlot2 = R.raw.sound_sweep_down;
    public static int soundSlot3 = R.raw.sound_double_beep;
    public static int soundSlot4 = R.raw.sound_tick_high;
    public static int soundSlot5 = R.raw.sound_tock_low;
    public static int soundSlot6 = R.raw.sound_buzz_low;
}
