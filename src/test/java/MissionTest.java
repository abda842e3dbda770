import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * A new game in MicroEmulator: the tutorial after the story crawl, the opening reward, the first two
 * missions done as the goals ask (reward dialogs and payment), mission info, and giving up a later mission.
 */
public class MissionTest
{
    @After
    public void stop() throws Exception
    {
        Emulator.stop();
    }

    /**
     * Shorthand for an int field of GameState.
     */
    private static int state(String field) throws Exception
    {
        return Emulator.getInt("GameState", field);
    }

    /** Opens mission info on room icon 0 and closes it: the mission is then under way (phase -1). */
    private static void readMission() throws Exception
    {
        // Presses right until icon 0 (column 0, row 0) is under the cursor. There is no cap, so
        // this relies on right cycling through every icon.
        while (state("cursorCol") + state("cursorRow") != 0)
            Emulator.key(Emulator.RIGHT);
        // a mood scene of the pet (its timer runs in the room) takes the fire: it is closed first, as its OK asks
        while (state("effectType") != -1)
            Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
        // Menu 12 is mission info. Two frames pass before the fire that closes it.
        assertEquals(12, state("menu"));
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, state("menu"));
        // Closing the info can be followed by a level-up notice, so any pending notice is taken
        // before the phase is checked.
        takeLevelUpNotice();
        assertEquals(-1, state("phase"));
    }

    /** A level reached and not yet announced: its notice comes within ten seconds in the room (phase 2); fire takes it, back to phase -1. */
    private static void takeLevelUpNotice() throws Exception
    {
        // Nothing is pending when no notice is showing and levelUpCount already reaches the level,
        // capped at 4. For example, level 6 with levelUpCount 4 returns here.
        if (state("phase") != 2 && state("levelUpCount") >= Math.min(4, state("level")))
            return;
        // Waits up to 15 s of wall-clock time, more than the ten seconds the notice takes to come.
        for (long end = System.currentTimeMillis() + 15000; state("phase") != 2 && System.currentTimeMillis() < end; )
            Emulator.waitFrames(1);
        assertEquals("level-up notice", 2, state("phase"));
        Emulator.key(Emulator.FIRE);
        // Fire moves the notice to phase 4. The loop then waits up to 200 frames for it to return
        // to -1.
        assertEquals(4, state("phase"));
        for (int i = 0; i < 200 && state("phase") != -1; i++)
            Emulator.waitFrames(1);
        assertEquals(-1, state("phase"));
    }

    @Test
    public void tutorialAndFirstMissions() throws Exception
    {
        Emulator.newGame();
        assertEquals(2, state("screen"));

        // Tutorial: fire turns the page, back jumps to the last page, fire there ends it
        assertEquals(1, state("tutorialState"));
        // Pages advance talkLine by 5, so one fire from any page adds 5.
        int page = state("talkLine");   // 0, or a page on if the last held fire of the crawl came late
        assertTrue(page < 20);
        Emulator.key(Emulator.FIRE);
        assertEquals(page + 5, state("talkLine"));
        Emulator.key(Emulator.SOFT_RIGHT);
        // tutorialState 3 is the last page.
        assertEquals(3, state("tutorialState"));
        Emulator.key(Emulator.FIRE);
        assertEquals(0, state("tutorialState"));

        // The opening reward dialog (phase 1): fire pays it and the pet's line follows (phase 3, then 0)
        assertEquals(1, state("phase"));
        int money = state("money");
        Emulator.key(Emulator.FIRE);
        assertEquals(3, state("phase"));
        // The check uses at least rather than equal, so other income in the same frames does not
        // fail it.
        assertTrue(state("money") >= money + Emulator.get("GameState", "eventRewards", 0));
        for (int i = 0; i < 60 && state("phase") != 0; i++)
            Emulator.waitFrames(1);
        assertEquals(0, state("phase"));

        // Mission 0: move the cursor to the last room icon
        readMission();
        // Nine rights from icon 0 reach the last icon, and reaching it completes mission 0. The
        // mission moves to room 1, lastRoom records 0 and roomDone[0] is set.
        for (int i = 0; i < 9; i++)
            Emulator.key(Emulator.RIGHT);
        assertEquals(1, state("room"));
        assertEquals(0, state("lastRoom"));
        assertEquals(1, Emulator.get("GameState", "roomDone", 0));
        assertEquals(1, state("phase"));
        // As with every reward dialog here, two frames pass before the fire that pays it.
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(3, state("phase"));
        for (int i = 0; i < 60 && state("phase") != 0; i++)
            Emulator.waitFrames(1);

        // Mission 1: switch the light with the last room icon
        readMission();
        // Left from icon 0 wraps to the last icon, and fire there switches the light.
        Emulator.key(Emulator.LEFT);
        Emulator.key(Emulator.FIRE);
        assertEquals(2, state("room"));
        assertEquals(1, state("lastRoom"));
        assertEquals(1, state("phase"));
        money = state("money");
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(3, state("phase"));
        // its reward is paid as its dialog says (coins)
        int reward = Emulator.get("GameState", "eventRewards", 1);
        assertTrue("reward " + reward, reward >= 1000 && state("money") >= money + reward);
    }

    /** A new game with the tutorial pages read and the opening reward taken. */
    private static void startPastTutorial() throws Exception
    {
        Emulator.newGame();
        // Fires for up to eight pages until the tutorial ends. One more fire pays the opening
        // reward, and the loop then waits for phase 0.
        for (int i = 0; i < 8 && state("tutorialState") != 0; i++)
            Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
        for (int i = 0; i < 60 && state("phase") != 0; i++)
            Emulator.waitFrames(1);
    }

    @Test
    public void laterMissionEndsBackInFreePlay() throws Exception
    {
        startPastTutorial();

        // A later mission (as accepted from an offer): key 0 in mission info offers to give it up (dialog 69)
        Emulator.set("GameState", "room", 21);
        while (state("cursorCol") + state("cursorRow") != 0)
            Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        assertEquals(12, state("menu"));
        Emulator.waitFrames(2);
        // The key code of the character '0'.
        Emulator.key('0');
        assertEquals(69, state("dialog"));
        // Down and then fire give the mission up. The game returns to free play in room 10.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, state("dialog"));
        assertEquals(10, state("room"));

        // A minigame goal met (the end-of-game check calls completeMission): the mission is done, its money reward
        // dialog comes and is paid, play is free again (room 10)
        Emulator.set("GameState", "room", 23);
        Emulator.call("GameScreen", "completeMission");
        assertEquals(23, state("lastRoom"));
        assertEquals(1, Emulator.get("GameState", "roomDone", 23));
        assertEquals(10, state("room"));
        assertEquals(1, state("phase"));
        int money = state("money");
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(3, state("phase"));
        assertTrue(state("money") >= money + Emulator.get("GameState", "eventRewards", 23));
        for (int i = 0; i < 60 && state("phase") != 0; i++)
            Emulator.waitFrames(1);

        // The next minigame (a memory game, its time left to run out) ends: the mission of that game is offered,
        // first thing in the outing list, and taken
        memory(0);
        // pendingMission 2 is the memory game's mission on offer.
        assertEquals("offer", 2, state("pendingMission"));
        // Menu 5 is the outing list, and fire on its first entry takes the offer.
        Emulator.set("GameState", "menu", 5);
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(12, state("room"));
        assertEquals(67, state("dialog"));
        Emulator.key(Emulator.FIRE);

        // won in the next game (two boards cleared, then no to the next one): its reward is paid
        memory(2);
        assertEquals(1, Emulator.get("GameState", "roomDone", 12));
        assertEquals(1, state("phase"));
        money = state("money");
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertTrue(state("money") >= money + Emulator.get("GameState", "eventRewards", 12));
    }

    /** A memory game from the outing list: the given number of boards cleared (as a player who remembers the cards,
     *  with the time of each board longer for the test's slow keys), then no to the next one; with none the time runs
     *  out. Fire on the result line: back in the town. */
    private static void memory(int boards) throws Exception
    {
        // Tab 1 of the outing list is the memory game, which opens on screen 4.
        Emulator.set("GameState", "menu", 5);
        Emulator.set("GameState", "tab", 1);
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(4, state("screen"));
        for (int i = 0; i < 3 && state("gameState") == 4; i++)
            Emulator.key(Emulator.FIRE);
        // At least one board is started. With boards 0 the loop leaves after play begins, and the
        // time runs out.
        for (int board = 0; board < Math.max(1, boards); board++)
        {
            Emulator.key(Emulator.FIRE);
            for (int i = 0; i < 400 && state("gameState") != 2; i++)
                Emulator.waitFrames(1);
            if (boards == 0)
                break;
            // Gives the board a longer timer, because each test key press takes frames.
            Emulator.set("GameState", "phaseTimer", 400);
            // For each face-down cell (height 0), the cell with the same kind is found and both
            // are chosen through gameY. The 16 cells make 8 pairs.
            for (int i = 0; i < 16; i++)
                for (int j = i + 1; j < 16; j++)
                    if (Emulator.get("GameState", "cellHeights", i) == 0
                        && Emulator.get("GameState", "cellKinds", i) == Emulator.get("GameState", "cellKinds", j))
                    {
                        Emulator.set("GameState", "gameY", i);
                        Emulator.key(Emulator.FIRE);
                        Emulator.set("GameState", "gameY", j);
                        Emulator.key(Emulator.FIRE);
                    }
            for (int i = 0; i < 60 && !(state("talkActive") == 1 && state("talkLine") == 8 && state("talkTimer") > 5); i++)
                Emulator.waitFrames(1);
            assertEquals(8, state("talkLine"));
        }
        if (boards > 0)
            Emulator.key(Emulator.SOFT_RIGHT);
        for (int i = 0; i < 600 && !(state("talkActive") == 1 && state("talkTimer") > 5); i++)
            Emulator.waitFrames(1);
        assertEquals(boards > 0 ? 11 : 14, state("talkLine"));
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(3);
        assertEquals(2, state("screen"));
    }

    /** The mission read, then the last mission's reward item (on the bag's tab) chosen to be placed. */
    private static void placeReward(int tab, int type) throws Exception
    {
        readMission();
        // Column 3 is the bag, which opens the inventory, menu 3.
        while (state("cursorCol") != 3)
            Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        assertEquals("inventory", 3, state("menu"));
        for (int i = 0; i < 5 && state("tab") != tab; i++)
            Emulator.key(Emulator.RIGHT);
        Emulator.waitFrames(2);
        assertEquals("the reward", type, Emulator.get("GameState", "itemTypes", state("selectedSlot")));
        // The first fire chooses the item and the second starts placing it (menu 4).
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
    }

    private static int count(int type) throws Exception
    {
        int n = 0;
        // Counts over the first slotCount slots only.
        for (int i = 0; i < state("slotCount"); i++)
            if (Emulator.get("GameState", "itemTypes", i) == type)
                n++;
        return n;
    }

    /** Buys the shop's item on the given tab (left from tab 0) and row: the mission's step is counted. */
    private static void buy(int tabsLeft, int row) throws Exception
    {
        // Column 2 is the shop, menu 2.
        while (state("cursorCol") != 2)
            Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        assertEquals("shop", 2, state("menu"));
        // Left from tab 0 wraps, so one left reaches the last tab.
        for (int i = 0; i < tabsLeft; i++)
            Emulator.key(Emulator.LEFT);
        for (int i = 0; i < row; i++)
            Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals("buy it?", 19, state("dialog"));
        Emulator.key(Emulator.FIRE);
        assertEquals("bought", 23, state("dialog"));
        Emulator.waitFrames(2);
        // One purchase counts one step of the mission.
        assertEquals("the mission's step", 1, state("missionCounter"));
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, state("menu"));
    }

    /** The pet uses the item bought for the need that the mission before set low: the mission is done, the
     *  need that the next one answers is set low, and the mission's reward dialog is taken. */
    private static void petUsesIt(int nextRoom, int lowNeed) throws Exception
    {
        // Waits up to 900 frames for the pet to use the item and move the missions on to nextRoom.
        for (int i = 0; i < 900 && state("room") != nextRoom; i++)
            Emulator.waitFrames(1);
        assertEquals(nextRoom, state("room"));
        assertEquals(1, Emulator.get("GameState", "roomDone", nextRoom - 1));
        // The next mission's need must be set to 1 or less.
        assertTrue("need " + lowNeed + " low", Emulator.get("GameState", "stats", lowNeed) <= 1);
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        for (int i = 0; i < 60 && state("phase") != 0; i++)
            Emulator.waitFrames(1);
    }

    @Test
    public void needsMissionsFourToEight() throws Exception
    {
        startPastTutorial();
        // as mission 3 (a minigame played) leaves it: need 3 low
        Emulator.set("GameState", "room", 4);
        Emulator.set("GameState", "money", 5000);
        Emulator.set("GameState", "stats", 3, 1);

        // missions 4-6: buy item 1, 36 (last tab, used where it lies), 0; mission 6's reward is item 31
        readMission();
        buy(0, 1);
        petUsesIt(5, 2);
        readMission();
        buy(1, 1);
        petUsesIt(6, 0);
        readMission();
        buy(0, 0);
        petUsesIt(7, 5);

        // mission 7: item 31 placed from the bag
        placeReward(3, 31);
        assertEquals("placing", 4, state("menu"));
        Emulator.key(Emulator.FIRE);
        assertTrue(state("missionCounter") >= 1);
        Emulator.key(Emulator.SOFT_RIGHT);
        petUsesIt(8, 1);

        // mission 8: mission 7's reward, item 19, goes to its fixed spot high in the room; the pet uses it from the floor
        placeReward(2, 19);
        while (state("menu") != 0)
            Emulator.key(Emulator.SOFT_RIGHT);
        // Mission 8's reward less 900 is the item type of the present. It is counted before the
        // reward arrives.
        int present = Emulator.get("GameState", "eventRewards", 8) - 900, owned = count(present);
        petUsesIt(9, 4);
        // its present arrives in the bag
        assertEquals("present " + present, owned + 1, count(present));

        // Shopping Day (mission 31, as taken from the fortune teller): buying a room item ends it, back to free play
        Emulator.set("GameState", "room", 31);
        Emulator.set("GameState", "money", 5000);
        readMission();
        while (state("cursorCol") != 2)
            Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        // One tab right and two rows down reach a room item.
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals("buy it?", 19, state("dialog"));
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(2);
        assertEquals("bought", 23, state("dialog"));
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Emulator.get("GameState", "roomDone", 31));
        assertEquals(10, state("room"));
    }

    @Test
    public void wonFortuneMissionShowsTips() throws Exception
    {
        startPastTutorial();
        // a fortune-teller mission won (Bounce Master): its end marks room 33 done and leaves the room as it is
        Emulator.set("GameState", "room", 33);
        Emulator.set("GameState", "roomDone", 33, 1);
        // Tips are strings 276 to 280, taken in turn and wrapping after five. With hintIndex 4,
        // the first open shows string 276 + (4 + 1) % 5 = 276.
        int tip = state("hintIndex");
        // each open of mission info shows the next tip in the message box; back closes it
        for (int i = 1; i <= 2; i++)
        {
            while (state("cursorCol") + state("cursorRow") != 0)
                Emulator.key(Emulator.RIGHT);
            Emulator.key(Emulator.FIRE);
            assertEquals(12, state("menu"));
            Emulator.waitFrames(2);
            assertEquals(Emulator.call("ResourceLoader", "getString", 276 + (tip + i) % 5), Emulator.get("GameRenderer", "currentText"));
            Emulator.key(Emulator.SOFT_RIGHT);
            assertEquals(0, state("menu"));
        }
    }
}
