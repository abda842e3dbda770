/*
 * Drives the pause menu through key presses and checks the results in GameState, GameRenderer and
 * GameCanvas fields, in the stored records and in screen pixels. The tests share one running game
 * and run in name order, each starting where the last one stopped. Tests a to e stay in the town
 * room, and c ends with the menu open on item 2, which d and e step on from with single DOWN
 * presses. Test f enters the pairs game, g pauses the phone over it, and h quits that game to the
 * title and continues back into the town.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The pause menu (back in the town and in a minigame; items 711-715) and the phone's pause (pauseApp/hideNotify).
 * One game for the class: the methods run in name order and go on from each other.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest extends TownCase
{
    /**
     * As the tests observe it, this reads 1 while the pause menu is shown and 0 once it has
     * closed; both helpers read the live game field on each call.
     */
    private static int pauseMenu() throws Exception
    {
        return Emulator.getInt("GameState", "pauseMenu");
    }

    private static int cursor() throws Exception
    {
        return Emulator.getInt("GameState", "pauseCursor");
    }

    /**
     * The menu opens on item 0, and the cursor wraps both ways over five items: UP from 0 gives 4,
     * and two DOWNs from 4 give 1 (4, 0, 1). Back closes the menu from any item, and reopening
     * starts at 0 again, so the next FIRE picks Resume.
     */
    @Test
    public void a_backOpensThePauseMenuInTheTown() throws Exception
    {
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(1, pauseMenu());
        assertEquals(0, Emulator.getInt("GameState", "pausePage"));
        assertEquals(0, cursor());
        Emulator.key(Emulator.UP);
        assertEquals(4, cursor());
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.DOWN);
        assertEquals(1, cursor());
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, pauseMenu());
        // Resume
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, pauseMenu());
    }

    /**
     * DOWN from item 0 picks Save (item 1). The menu closes behind the confirmation dialog, and by
     * then both the save record and the hasSave entry of the settings record must be written.
     */
    @Test
    public void b_saveWritesTheSaveRecordThenTheSettings() throws Exception
    {
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, pauseMenu());
        assertEquals(59, Emulator.getInt("GameState", "dialog"));   // "Saved."
        assertEquals(1, Emulator.getInt("GameState", "hasSave"));
        assertNotNull(Emulator.call("ResourceLoader", "readRecord", "save"));
        assertEquals(1, settings()[4]);                              // hasSave in the settings
        Emulator.key(Emulator.FIRE);
        assertEquals(0, Emulator.getInt("GameState", "dialog"));
    }

    /**
     * Item 2 opens the options on page 6. FIRE on row 0 steps musicLevel through 0, 1, 2 and
     * around, so 2 becomes (2 + 1) % 3 = 0. The settings record already holds both new values
     * while the page is still open.
     */
    @Test
    public void c_optionsChangeAndSaveTheTwoSettings() throws Exception
    {
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(6, Emulator.getInt("GameState", "pausePage"));
        assertEquals(0, cursor());
        int col = Emulator.getInt("GameState", "musicLevel");
        Emulator.key(Emulator.FIRE);
        assertEquals((col + 1) % 3, Emulator.getInt("GameState", "musicLevel"));
        Emulator.key(Emulator.DOWN);
        assertEquals(1, cursor());
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Emulator.getInt("GameState", "soundVolume"));   // sound was off at the intro
        int[] s = settings();
        assertEquals((col + 1) % 3, s[1]);
        assertEquals(1, s[2]);
        // back leaves the options page for the menu, on Options
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(1, pauseMenu());
        assertEquals(0, Emulator.getInt("GameState", "pausePage"));
        assertEquals(2, cursor());
    }

    /**
     * The menu is still open on item 2 from test c, so one DOWN reaches Help. Its text spans more
     * than one page, RIGHT turns to page 1, and back closes only the help, leaving the menu open.
     */
    @Test
    public void d_helpShowsText888InPages() throws Exception
    {
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Emulator.getInt("GameState", "pending"));
        assertTrue(Emulator.getInt("GameRenderer", "pageCount") > 1);
        Emulator.key(Emulator.RIGHT);
        assertEquals(1, Emulator.getInt("GameRenderer", "pageIndex"));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, Emulator.getInt("GameState", "pending"));
        assertEquals(1, pauseMenu());
    }

    /**
     * One DOWN from Help lands on Quit (item 4). Back at the confirmation cancels the quit and
     * keeps both the town screen (2) and the menu, so a second back is needed to close the menu.
     */
    @Test
    public void e_quitAsksAndBackCancels() throws Exception
    {
        Emulator.key(Emulator.DOWN);
        assertEquals(4, cursor());
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Emulator.getInt("GameRenderer", "quitConfirm"));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, Emulator.getInt("GameRenderer", "quitConfirm"));
        assertEquals(1, pauseMenu());
        assertEquals(2, Emulator.getInt("GameState", "screen"));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, pauseMenu());
    }

    @Test
    public void f_pauseMenuInAMinigame() throws Exception
    {
        // the outing list with the pairs game chosen (going out is the town's own flow)
        Emulator.set("GameState", "menu", 5);
        Emulator.set("GameState", "tab", 1);
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(5);
        assertEquals(4, Emulator.getInt("GameState", "screen"));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(1, pauseMenu());
        // the five options can be read over the game's black board: the menu font's white rim
        Emulator.waitFrames(2);
        BufferedImage img = Emulator.screen();
        int rim = 0;
        // Counts pure white pixels, with alpha masked off, in a 100 by 110 box where the menu is
        // drawn; more than 200 of them show the options are outlined over the dark board.
        for (int y = 30; y < 140; y++)
            for (int x = 70; x < 170; x++)
                if ((img.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF)
                    rim++;
        assertTrue("rim " + rim, rim > 200);
        // Save is refused outside the room
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(63, Emulator.getInt("GameState", "dialog"));
        Emulator.key(Emulator.FIRE);
        // Resume
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, pauseMenu());
        assertEquals(4, Emulator.getInt("GameState", "screen"));
    }

    @Test
    public void g_phonePauseShowsPause5AndKey5Resumes() throws Exception
    {
        // While the phone has the app paused, the frame counter must stay frozen across the ten
        // waited frames.
        Emulator.pause();
        assertEquals(1, Emulator.getInt("GameCanvas", "paused"));
        int frame = Emulator.getInt("Canvas2", "frameCounter");
        Emulator.waitFrames(10);
        assertEquals(frame, Emulator.getInt("Canvas2", "frameCounter"));
        // "Pause [5]" in white on black in the middle of the screen
        BufferedImage img = Emulator.screen();
        int white = 0;
        // Scans a band 80 pixels wide and 24 high around the centre for the white text, while the
        // corner pixel at (5, 5) must be black.
        for (int y = img.getHeight() / 2 - 4; y < img.getHeight() / 2 + 20; y++)
            for (int x = img.getWidth() / 2 - 40; x < img.getWidth() / 2 + 40; x++)
                if ((img.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF)
                    white++;
        assertTrue(white > 20);
        assertEquals(0, img.getRGB(5, 5) & 0xFFFFFF);
        // Resuming from the phone alone keeps the game paused; only key 5 clears the flag, after
        // which the frame counter runs past its frozen value.
        Emulator.resume();
        Emulator.key(Emulator.FIRE);           // other keys leave it paused
        assertEquals(1, Emulator.getInt("GameCanvas", "paused"));
        Emulator.key('5');
        assertEquals(0, Emulator.getInt("GameCanvas", "paused"));
        Emulator.waitFrames(5);
        assertTrue(Emulator.getInt("Canvas2", "frameCounter") > frame);
    }

    /**
     * The game is still inside the pairs game from test f. UP wraps from Resume to Quit, and
     * confirming with FIRE ends at the title picture rather than in the town.
     */
    @Test
    public void h_quitInAMinigameReturnsToTheTitle() throws Exception
    {
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Emulator.getInt("GameRenderer", "quitConfirm"));
        Emulator.key(Emulator.FIRE);
        assertEquals(0, pauseMenu());
        assertEquals(0, Emulator.getInt("GameState", "screen"));
        assertEquals(4, Emulator.getInt("GameState", "introStep"));   // the title picture
        Emulator.waitFrames(3);
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Emulator.getInt("GameState", "screen"));      // main menu
        // Play -> Continue opens the town's room, not the outing list the minigame was started from
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(3);
        assertEquals(2, Emulator.getInt("GameState", "screen"));
        assertEquals(0, Emulator.getInt("GameState", "menu"));
    }

    /** The settings record: lastSaveSlot, musicLevel, soundVolume, vibration, hasSave, playCount. */
    private static int[] settings() throws Exception
    {
        // The record must hold at least six ints (24 bytes). Each readInt takes four bytes,
        // big-endian, so a shorter record ends in an EOFException.
        byte[] b = (byte[])Emulator.call("ResourceLoader", "readRecord", "settings");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        int[] v = new int[6];
        for (int i = 0; i < v.length; i++)
            v[i] = in.readInt();
        return v;
    }
}
