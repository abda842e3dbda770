import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * The game started in MicroEmulator from its JAD: the intro, the main menu and its pages,
 * new game, save in the town and continue after a restart.
 */
public class MenuTest
{
    /**
     * Each test starts its own MIDlet, so the emulator is stopped after every test, whether it
     * passed or failed.
     */
    @After
    public void stop() throws Exception
    {
        Emulator.stop();
    }

    /** Intro slides on their timer, sound question answered with back (sound off), then the title. */
    private static void toMenu() throws Exception
    {
        // Waits at most 200 frames for slide 3, the sound question. If the slide never comes, the
        // screen check below fails rather than the test hanging.
        for (int i = 0; i < 200 && Emulator.getInt("GameState", "introStep") < 3; i++)
            Emulator.waitFrames(1);
        // Back answers the sound question with sound off, which leaves soundVolume at 0. Fire then
        // leaves the title.
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(2);
        // Screen 1 is the main menu.
        assertEquals(1, Emulator.getInt("GameState", "screen"));
    }

    /**
     * Presses the key the given number of times. A count of 0 presses nothing.
     */
    private static void keys(int key, int times) throws Exception
    {
        for (int i = 0; i < times; i++)
            Emulator.key(key);
    }

    /** The story crawl (screen 8) that a new game opens, skipped by back into the town. */
    private static void skipCrawl() throws Exception
    {
        // The skip is only valid from the crawl, screen 8.
        assertEquals(8, Emulator.getInt("GameState", "screen"));
        Emulator.waitFrames(30);
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.waitFrames(3);
        // Screen 2 is the town.
        assertEquals(2, Emulator.getInt("GameState", "screen"));
    }

    @Test
    public void introReachesMainMenu() throws Exception
    {
        Emulator.start("target/game.jad");
        Emulator.waitFrames(5);
        // Screen 0 is the intro.
        assertEquals(0, Emulator.getInt("GameState", "screen"));
        // Slides advance on their timer up to the sound question (slide 3)
        for (int i = 0; i < 200 && Emulator.getInt("GameState", "introStep") < 3; i++)
            Emulator.waitFrames(1);
        // Fails here if the 200-frame wait ran out before slide 3.
        assertEquals(3, Emulator.getInt("GameState", "introStep"));
        Emulator.key(Emulator.SOFT_RIGHT);
        // Back sets the volume to 0 at once, before fire leaves the title.
        assertEquals(0, Emulator.getInt("GameState", "soundVolume"));
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Emulator.getInt("GameState", "screen"));
    }

    @Test
    public void menuPagesOptionsAndExit() throws Exception
    {
        Emulator.start("target/game.jad");
        toMenu();
        // Play, Options, Help, About, Exit: up from Play wraps to Exit
        Emulator.key(Emulator.UP);
        // The menu has five entries, 0 to 4, so up from entry 0 wraps to 4.
        assertEquals(4, Emulator.getInt("GameState", "menuCursor"));
        Emulator.key(Emulator.DOWN);
        assertEquals(0, Emulator.getInt("GameState", "menuCursor"));

        // Play -> Continue without a save: dialog 7, closed with fire
        Emulator.key(Emulator.FIRE);
        // menuState 1 is the Play submenu. Its cursor starts on New game (0), and one down reaches
        // Continue.
        assertEquals(1, Emulator.getInt("GameState", "menuState"));
        assertEquals(0, Emulator.getInt("GameState", "menuCursor"));
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        // With no save, Continue opens dialog 7 and the game stays on the menu.
        assertEquals(7, Emulator.getInt("GameState", "dialog"));
        Emulator.key(Emulator.FIRE);
        assertEquals(0, Emulator.getInt("GameState", "dialog"));
        assertEquals(1, Emulator.getInt("GameState", "screen"));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, Emulator.getInt("GameState", "menuState"));

        // Help (888): pages turned with right/left, closed with back
        keys(Emulator.DOWN, 2);
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Emulator.getInt("GameState", "pending"));
        assertEquals(Emulator.call("ResourceLoader", "getString", 888), Emulator.get("GameRenderer", "scrollingText"));
        int pages = Emulator.getInt("GameRenderer", "pageCount");
        // More than one page is needed for left and right to move at all.
        assertTrue(pages > 1);
        Emulator.key(Emulator.RIGHT);
        assertEquals(1, Emulator.getInt("GameRenderer", "pageIndex"));
        Emulator.key(Emulator.LEFT);
        // From page 1, one left reaches page 0 and the next wraps to the last page. With 3 pages
        // that is 1, then 0, then 2.
        Emulator.key(Emulator.LEFT);
        assertEquals(pages - 1, Emulator.getInt("GameRenderer", "pageIndex"));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, Emulator.getInt("GameState", "pending"));

        // About (875) with the MIDlet-Version of the JAD
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Emulator.getInt("GameState", "pending"));
        assertTrue(((String)Emulator.get("GameRenderer", "scrollingText")).indexOf("Version " + Emulator.get("GameMidlet", "version")) >= 0);
        Emulator.key(Emulator.SOFT_RIGHT);

        // Options: volume (soundVolume 0-3) and the three-step setting (musicLevel), each change saved
        keys(Emulator.UP, 2);
        Emulator.key(Emulator.FIRE);
        assertEquals(2, Emulator.getInt("GameState", "menuState"));
        Emulator.key(Emulator.FIRE);
        // After one fire on the first row the setting reads 0. The restart below checks that this
        // value was saved.
        assertEquals(0, Emulator.getInt("GameState", "musicLevel"));
        // a volume above 0 plays sound 981 (no audio line here): start from 3 so that one press wraps to 0
        Emulator.set("GameState", "soundVolume", 3);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, Emulator.getInt("GameState", "soundVolume"));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, Emulator.getInt("GameState", "menuState"));

        // Read back at the next start (the intro's sound question is answered again after it)
        Emulator.restart();
        Emulator.waitFrames(3);
        assertEquals(0, Emulator.getInt("GameState", "musicLevel"));
        assertEquals(0, Emulator.getInt("GameState", "soundVolume"));
        toMenu();

        // Exit: confirm 884, back cancels, fire ends the MIDlet
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.FIRE);
        assertEquals(5, Emulator.getInt("GameState", "menuState"));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, Emulator.getInt("GameState", "menuState"));
        // Back leaves the cursor on Exit, so the next fire reopens the confirm.
        assertEquals(4, Emulator.getInt("GameState", "menuCursor"));
        Emulator.key(Emulator.FIRE);
        assertEquals(5, Emulator.getInt("GameState", "menuState"));
        // The MIDlet ends on this fire, so the loop below polls for up to 20 × 100 ms = 2 s for it
        // to stop.
        Emulator.press(Emulator.FIRE);
        for (int i = 0; i < 20 && Emulator.running(); i++)
            Emulator.sleep(100);
        assertFalse(Emulator.running());
    }

    @Test
    public void newGameSaveAndContinue() throws Exception
    {
        Emulator.start("target/game.jad");
        toMenu();
        // Play -> New game -> story crawl (screen 8); back skips it into the town on its first day
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
        skipCrawl();
        assertEquals(1, Emulator.getInt("GameState", "dayCount"));
        Emulator.skipTutorial();

        // A town worth saving: money, mission room, an item placed, the pet's needs
        Emulator.set("GameState", "money", 4321);
        Emulator.set("GameState", "room", 5);
        // Slot 3 becomes an active item of type 12 at (77, 99). Each field is checked separately
        // after Continue.
        Emulator.set("GameState", "itemTypes", 3, 12);
        Emulator.set("GameState", "slotActive", 3, 1);
        Emulator.set("GameState", "slotX", 3, 77);
        Emulator.set("GameState", "slotY", 3, 99);
        // missions done, mission minigame plays, the collection, item 37's purchase day
        Emulator.set("GameState", "roomDone", 12, 1);
        Emulator.set("GameState", "sessionFlags", 100213);
        Emulator.set("GameState", "eventsSeen", 2, 1);
        Emulator.set("GameState", "unlocked", 2, 1);
        Emulator.set("GameState", "specialCardCounters", 0, 3);
        // level-up notices and the money loss had, reputation, the pet's message, the outing's event,
        // mission gauge, counter and reward room, the greetings had; the game started a year ago
        String[] names = {"levelUpCount", "eventTriggered", "reputation", "questMode", "missionScore",
            "missionCounter", "lastRoom", "holidayBits", "pendingMoodEvent"};
        // Paired by index with names. The fresh-game check below uses only the first eight of
        // these entries.
        int[] play = {4, 1, 110, 0, 700, 1, 4, 1111, 13};
        for (int i = 0; i < play.length; i++)
            Emulator.set("GameState", names[i], play[i]);
        // Index 0 of startDate counts years, so one less gives a day count of 365 at Continue.
        Emulator.set("GameState", "startDate", 0, Emulator.get("GameState", "startDate", 0) - 1);
        // the first day's message is closed with fire, then * saves (time passes in the town: money and
        // needs are compared with what they were right before *)
        for (int i = 0; i < 5 && Emulator.getInt("GameState", "effectType") != -1; i++)
            Emulator.key(Emulator.FIRE);
        // Read right before the save, because money and needs change while time passes in the
        // town.
        int money = Emulator.getInt("GameState", "money");
        int hunger = Emulator.get("GameState", "stats", 0);
        Emulator.key(Emulator.STAR);
        // Dialog 59 follows the save. Fire closes it.
        assertEquals(59, Emulator.getInt("GameState", "dialog"));
        Emulator.key(Emulator.FIRE);

        Emulator.restart();
        toMenu();
        // With a save, Play preselects Continue; New game asks dialog 15 first
        Emulator.key(Emulator.FIRE);
        // With a save, Play preselects Continue (1), and one up reaches New game.
        assertEquals(1, Emulator.getInt("GameState", "menuCursor"));
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.FIRE);
        assertEquals(15, Emulator.getInt("GameState", "dialog"));
        // Back declines dialog 15, so nothing is reset and the game stays on the main menu.
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, Emulator.getInt("GameState", "dialog"));
        assertEquals(1, Emulator.getInt("GameState", "screen"));

        // Down from New game (0) to Continue (1).
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(3);
        assertEquals(2, Emulator.getInt("GameState", "screen"));
        assertEquals(money, Emulator.getInt("GameState", "money"));
        assertEquals(5, Emulator.getInt("GameState", "room"));
        assertEquals(12, Emulator.get("GameState", "itemTypes", 3));
        assertEquals(1, Emulator.get("GameState", "slotActive", 3));
        assertEquals(77, Emulator.get("GameState", "slotX", 3));
        assertEquals(99, Emulator.get("GameState", "slotY", 3));
        assertEquals(hunger, Emulator.get("GameState", "stats", 0));
        assertEquals(1, Emulator.get("GameState", "roomDone", 12));
        assertEquals(100213, Emulator.getInt("GameState", "sessionFlags"));
        assertEquals(1, Emulator.get("GameState", "eventsSeen", 2));
        assertEquals(1, Emulator.get("GameState", "unlocked", 2));
        assertEquals(3, Emulator.get("GameState", "specialCardCounters", 0));
        for (int i = 0; i < play.length; i++)
            assertEquals(names[i], play[i], Emulator.getInt("GameState", names[i]));
        // days since the saved start date, counted on Continue (30-day months, 365-day years)
        assertEquals(365, Emulator.getInt("GameState", "dayCount"));

        // Quit to the title (pause menu, Quit, yes) and a second new game in the same session starts clean
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(3);
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Emulator.getInt("GameState", "screen"));
        // The cursor is on Continue again because the save exists. Up and fire reach dialog 15,
        // and this time fire accepts it.
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
        skipCrawl();
        // The fresh values for the first eight names, for example reputation 100, questMode 2 and
        // holidayBits 1000.
        int[] start = {0, 0, 100, 2, 0, 0, 0, 1000};   // (the outing's event is drawn when the pet goes out)
        for (int i = 0; i < start.length; i++)
            assertEquals(names[i], start[i], Emulator.getInt("GameState", names[i]));
        // The day count restarts at 1, so the loaded start date is not carried into the new game.
        assertEquals(1, Emulator.getInt("GameState", "dayCount"));
    }

    @Test
    public void moreGamesWithGmgUrl() throws Exception
    {
        File jad = new File("target/game-gmg.jad");
        // The JAD is copied with gmg_url appended. The trim makes sure the new attribute lands on
        // a line of its own.
        String text = new String(Files.readAllBytes(new File("target/game.jad").toPath()), StandardCharsets.UTF_8);
        Files.write(jad.toPath(), (text.trim() + "\ngmg_url: http://example.com/games\n").getBytes(StandardCharsets.UTF_8));
        Emulator.start(jad.getPath());
        toMenu();
        // extraUrl holds the JAD attribute exactly.
        assertEquals("http://example.com/games", Emulator.get("GameState", "extraUrl"));
        // Play, Options, Help, About, More games, Exit
        Emulator.key(Emulator.UP);
        // With More games the menu has six entries: up from Play wraps to Exit (5), and a second
        // up reaches More games (4).
        assertEquals(5, Emulator.getInt("GameState", "menuCursor"));
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.FIRE);
        // platformRequest with the JAD's gmg_url (MicroEmulator logs the URL); it needs no exit here, the menu stays
        assertEquals(0, Emulator.getInt("GameState", "menuState"));
        assertTrue(Emulator.running());
    }
}
