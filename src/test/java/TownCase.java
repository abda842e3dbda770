import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * One new game for a test class, played to the town with the tutorial missions taken as done, and the
 * readers and keys its tests share.
 */
public abstract class TownCase
{
    /**
     * Runs once per test class, so every test shares one game; each test therefore resets the room
     * state through toRoom before it acts.
     */
    @BeforeClass
    public static void reachTown() throws Exception
    {
        Emulator.newGame();
        // Checks that newGame ended on screen 2 before the tutorial is skipped.
        assertEquals(2, Emulator.getInt("GameState", "screen"));
        Emulator.skipTutorial();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        Emulator.stop();
    }

    static int get(String field) throws Exception
    {
        return Emulator.getInt("GameState", field);
    }

    /** Black pixels in the white box of drawPanel's drawDialogBox (pos 0, over the view's bottom): its text. */
    static int panelText() throws Exception
    {
        Emulator.waitFrames(2);
        BufferedImage s = Emulator.screen();
        int n = 0;
        // Scans rows viewBottom-42 to viewBottom-23 and columns viewLeft+68 to viewLeft+229; the
        // mask drops alpha, so only pure black counts.
        for (int y = get("viewBottom") - 42; y < get("viewBottom") - 22; y++)
            for (int x = get("viewLeft") + 68; x < get("viewLeft") + 230; x++)
                if ((s.getRGB(x, y) & 0xffffff) == 0)
                    n++;
        return n;
    }

    static void keys(int key, int n) throws Exception
    {
        for (int i = 0; i < n; i++)
        {
            Emulator.key(key);
            // Two frames after each key let it be handled before the next key or read.
            Emulator.waitFrames(2);
        }
    }

    /** The room with the tutorial missions done, nothing open, the cursor on the given icon. */
    static void toRoom(int icon, int money) throws Exception
    {
        Emulator.set("GameState", "room", 10);
        Emulator.set("GameState", "phase", -1);
        // the level-up notices taken as seen (they would take the next fire)
        Emulator.set("GameState", "levelUpCount", Math.min(4, get("level")));
        Emulator.set("GameState", "menu", 0);
        Emulator.set("GameState", "dialog", 0);
        Emulator.set("GameState", "talkActive", 0);
        Emulator.set("GameState", "gameState", 0);
        Emulator.set("GameState", "actionState", 0);
        Emulator.set("GameState", "actionFlag", 0);
        Emulator.set("GameState", "money", money);
        // Icons 0 to 3 sit in row 0; later icons share column 3, one row each, so icon 6 is column
        // 3, row 3.
        Emulator.set("GameState", "cursorCol", icon < 4 ? icon : 3);
        Emulator.set("GameState", "cursorRow", icon < 4 ? 0 : icon - 3);
        Emulator.waitFrames(3);
        // Each fire dismisses a running event; after five tries the loop stops even if one
        // remains.
        for (int i = 0; i < 5 && get("effectType") != -1; i++)
            keys(Emulator.FIRE, 1);
    }

    /** The fortune teller's call (fortuneStep 0), started by the call timer: the phone (hasItem33) is
     *  bought, no event runs (effectType -1), the pet is not at the door and idle. */
    static void fortuneCall() throws Exception
    {
        Emulator.set("GameState", "effectType", -1);
        Emulator.set("GameState", "targetSlot", 0);
        Emulator.set("GameState", "timers", 1, 1000);
        // Gives the call up to 20 frames to start; the assert below fails if it never does.
        for (int i = 0; i < 20 && get("fortuneStep") != 0; i++)
        {
            // the call waits for an idle pet; it may set off for an item on its own any frame
            Emulator.set("GameState", "actionState", 0);
            Emulator.waitFrames(1);
        }
        assertEquals(0, get("fortuneStep"));
        // Two more frames so the call is on screen before the test reads it.
        Emulator.waitFrames(2);
    }
}
