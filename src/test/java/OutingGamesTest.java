import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The outing list (town menu 5) and the path, memory pairs and jump games, played by keys from the list
 * to their result talk line, the payout, the record and the way back to the town.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OutingGamesTest extends TownCase
{
    /**
     * Runs once before the first test; the tests then run in name order and each starts from the
     * town the previous one left.
     */
    @BeforeClass
    public static void toTown() throws Exception
    {
        // the one-time money loss after a game once the pet has a level (effect 20) taken as past
        Emulator.set("GameState", "eventTriggered", 1);
    }

    /** Closes with the game's keys what popped up in the room as time passed: a dialog (back: the pet's wish to go out declined), an event frame, a level-up notice. */
    private static void quietRoom() throws Exception
    {
        // Bounded at 20 rounds, so a room that keeps raising popups fails on the caller's
        // assertion instead of hanging.
        for (int i = 0; i < 20; i++)
        {
            // A dialog is closed first because it takes the keys before an event frame or a phase
            // would.
            if (get("dialog") != 0)
                Emulator.key(Emulator.SOFT_RIGHT);
            else if (get("effectType") != -1)
            {
                // an event frame takes its keys once it has played a while
                Emulator.waitFrames(30);
                Emulator.key(Emulator.FIRE);
            }
            else if (get("phase") == 2 || get("phase") == 5 || get("phase") == 6)
                Emulator.key(Emulator.FIRE);
            else if (get("actionState") == 4)
                Emulator.waitFrames(10);
            else
                return;
            // Two frames after each key, so the next round reads the state the key produced.
            Emulator.waitFrames(2);
        }
    }

    /** The outing list as a player opens it: icon 1 of the room, the pet walks to the door; on entry `tab` of the list. */
    private static void openList(int tab) throws Exception
    {
        // Up to five tries, because something that pops up between quietRoom and the fire can take
        // the key.
        for (int t = 0; t < 5 && get("menu") != 5; t++)
        {
            quietRoom();
            // The cursor is put on icon 1 (column 1, row 0) directly rather than moved there by
            // keys.
            Emulator.set("GameState", "cursorCol", 1);
            Emulator.set("GameState", "cursorRow", 0);
            Emulator.key(Emulator.FIRE);
            // Waits at most 300 frames while the walk to the door (action 3, target 254 or above)
            // is on; a walk that was dropped ends the wait early and the outer loop tries again.
            for (int i = 0; i < 300 && get("menu") != 5 && get("actionState") == 3 && get("targetSlot") >= 254; i++)
                Emulator.waitFrames(1);
        }
        assertEquals("outing list: dialog " + get("dialog") + " effectType " + get("effectType") + " phase " + get("phase")
            + " action " + get("actionState") + " target " + get("targetSlot"), 5, get("menu"));
        // a mission unlocked by an earlier game is offered first: back declines it
        if (get("pendingMission") >= 1 && get("pendingMission") <= 10)
            Emulator.key(Emulator.SOFT_RIGHT);
        // Any pending mission value other than 0 after the decline fails here.
        assertEquals(0, get("pendingMission"));
        // Down steps through the five tabs and wraps, so at most five presses reach any tab.
        for (int i = 0; i < 5 && get("tab") != tab; i++)
            Emulator.key(Emulator.DOWN);
        assertEquals("dialog " + get("dialog") + " pause " + get("pauseMenu") + " tutorial " + get("tutorialState"), tab, get("tab"));
    }

    /** Waits (at most n frames) until the field has the value. */
    private static void waitFor(String field, int value, int n) throws Exception
    {
        for (int i = 0; i < n && get(field) != value; i++)
            Emulator.waitFrames(1);
        assertEquals(field + " screen " + get("screen") + " gameState " + get("gameState") + " pause " + get("pauseMenu")
            + " dialog " + get("dialog") + " talk " + get("talkActive") + "/" + get("talkLine"), value, get(field));
    }

    /** In a result talk line: fire after the panel has opened; back in the town's room. */
    private static void closeResult() throws Exception
    {
        // a won game may go on to an offer of the host (talk lines 50-77): fire answers it too
        for (int i = 0; i < 3 && get("screen") != 2; i++)
        {
            // Eight frames let the panel open before fire; three rounds cover the result line and
            // up to two talk lines of an offer.
            Emulator.waitFrames(8);
            Emulator.key(Emulator.FIRE);
            Emulator.waitFrames(2);
        }
        assertEquals(2, get("screen"));
        // the pet has come back in from the door: the outing list does not reopen
        Emulator.waitFrames(10);
        // The town's room must be back with no list, so a pet left at the door would show up here.
        assertEquals(0, get("menu"));
        assertTrue("target " + get("targetSlot"), get("targetSlot") < 254);
        assertEquals(0, get("talkActive"));
    }

    @Test
    public void a_outingListOpensOnlyWhatIsAllowed() throws Exception
    {
        // Room 5 makes the path entry refuse; room 10 is set after that check so only the lock
        // blocks memory.
        Emulator.set("GameState", "room", 5);
        openList(0);
        // the panel under the list says what the entry is
        assertTrue(panelText() > 20);
        // Up from tab 0 wraps to tab 4: tabs 0-4.
        Emulator.key(Emulator.UP);
        assertEquals(4, get("tab"));
        Emulator.key(Emulator.DOWN);
        assertEquals(0, get("tab"));
        // path: not during the tutorial rooms
        Emulator.key(Emulator.FIRE);
        assertEquals(2, get("screen"));
        Emulator.set("GameState", "room", 10);
        // memory: not while menuLocks
        Emulator.set("GameState", "menuLocks", 1, 1);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(2, get("screen"));
        Emulator.set("GameState", "menuLocks", 1, 0);
        // jump needs item 35, fight item 40, chase item 34
        String[] items = {"hasItem35", "hasItem40", "hasItem34"};
        // Each missing item keeps the list open on its tab (2, 3, 4) and leaves the screen at 2.
        for (int i = 0; i < 3; i++)
        {
            Emulator.set("GameState", items[i], 0);
            Emulator.key(Emulator.DOWN);
            assertEquals(2 + i, get("tab"));
            Emulator.key(Emulator.FIRE);
            assertEquals(2, get("screen"));
            assertEquals(5, get("menu"));
        }
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, get("menu"));
        assertEquals(2, get("screen"));
    }

    @Test
    public void b_pathGameWinsAndLoses() throws Exception
    {
        Emulator.set("GameState", "room", 10);
        // nine path games already played: the tenth start counts and shows the achievement (effect 15)
        Emulator.set("GameState", "eventCounters", 5, 9);
        boolean won = false, lost = false;
        // the walker turns at random at the rungs: as many plays as it takes to see both ends
        for (int play = 0; play < 40 && !(won && lost); play++)
        {
            openList(0);
            Emulator.key(Emulator.FIRE);
            assertEquals(3, get("screen"));
            // Only the first play shows the instructions (gameState 4); later plays start at the
            // countdown (10).
            if (play == 0)
            {
                assertEquals(15, get("effectType"));
                assertEquals(1, Emulator.get("GameState", "eventCounters", 0));
                // first play: the instructions, then fire starts the countdown
                assertEquals(4, get("gameState"));
                Emulator.waitFrames(2);
                Emulator.key(Emulator.FIRE);
            }
            assertEquals(10, get("gameState"));
            assertEquals(1, get("talkActive"));
            // fire speeds the countdown up: one press ends it
            Emulator.key(Emulator.FIRE);
            waitFor("gameState", 0, 3);
            // right moves the start one lane over
            Emulator.key(Emulator.RIGHT);
            // Lanes sit 60 apart from x 27: lane 0 at 27, 1 at 87, 2 at 147, 3 at 207. Left brings
            // the start back to lane 0 before it is counted out.
            assertEquals(87, get("gameX"));
            Emulator.key(Emulator.LEFT);
            assertEquals(27, get("gameX"));
            // the goal's lane, and on every other play another lane
            int lane = get("gameLane");
            // Odd plays start 1 + play/2 lanes past the goal, e.g. goal 2 on play 3 gives
            // (2+1+1)%4 = 0; play 7 wraps back onto the goal lane.
            int start = play % 2 == 0 ? lane : (lane + 1 + play / 2) % 4;
            for (int i = 0; i < start; i++)
                Emulator.key(Emulator.RIGHT);
            int score = get("money");
            Emulator.key(Emulator.FIRE);
            waitFor("talkActive", 1, 400);
            int line = get("talkLine");
            // The result is judged from where the walker ended, since it turns at random, e.g.
            // gameX 147 gives lane (147-27)/60 = 2.
            boolean goal = lane == (get("gameX") - 27) / 60;
            assertEquals(goal ? 2 : 5, line);
            int prize = line == 2 ? get("catchCount") * 100 : get("bonusRoll") * 100;
            closeResult();
            // the prize, and a level-up bonus when the pet's level rises
            assertTrue(get("money") >= score + prize);
            won |= goal;
            lost |= !goal;
        }
        assertTrue(won && lost);
    }

    @Test
    public void c_memoryPairsLevelRecordAndTimeOut() throws Exception
    {
        openList(1);
        Emulator.key(Emulator.FIRE);
        assertEquals(4, get("screen"));
        // Memory shows its instructions on the first play, so fire is pressed twice before the
        // countdown.
        assertEquals(4, get("gameState"));
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
        assertEquals(10, get("gameState"));
        waitFor("gameState", 2, 400);
        // more time for this level than its 60 frames: the test's keys are slower than a player's
        Emulator.set("GameState", "phaseTimer", 400);
        // the cards of the first level: pairs on cells 5, 6, 9, 10; the cursor starts on 5
        int[] kind = new int[16];
        for (int i = 0; i < 16; i++)
            kind[i] = Emulator.get("GameState", "cellKinds", i);
        int partner = kind[6] == kind[5] ? 6 : kind[9] == kind[5] ? 9 : 10;
        // a miss turns both back
        int other = partner == 6 ? 9 : 6;
        Emulator.key(Emulator.FIRE);
        Emulator.key(other == 6 ? Emulator.RIGHT : Emulator.DOWN);
        assertEquals(other, get("gameY"));
        Emulator.key(Emulator.FIRE);
        // Fourteen frames let both cards turn back down (height 0).
        Emulator.waitFrames(14);
        assertEquals(0, Emulator.get("GameState", "cellHeights", 5));
        assertEquals(0, Emulator.get("GameState", "cellHeights", other));
        assertEquals(0, get("gameScore"));
        // a pair stays found
        Emulator.set("GameState", "gameY", 5);
        Emulator.key(Emulator.FIRE);
        Emulator.set("GameState", "gameY", partner);
        Emulator.key(Emulator.FIRE);
        // The two face-down cells left besides 5 and its partner are taken as the level's second
        // pair.
        int a = -1, b = -1;
        for (int i = 0; i < 16; i++)
            if (Emulator.get("GameState", "cellHeights", i) == 0 && i != 5 && i != partner)
                if (a < 0) a = i; else b = i;
        Emulator.set("GameState", "gameY", a);
        Emulator.key(Emulator.FIRE);
        Emulator.set("GameState", "gameY", b);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(12);
        // Height 255 marks a card left up as found.
        assertEquals(255, Emulator.get("GameState", "cellHeights", 5));
        assertEquals(255, Emulator.get("GameState", "cellHeights", partner));
        waitFor("talkActive", 1, 40);
        assertEquals(8, get("talkLine"));
        // fire: the next level
        Emulator.waitFrames(8);
        Emulator.key(Emulator.FIRE);
        assertEquals(1, get("round"));
        assertEquals(10, get("gameState"));
        // No keys are pressed in round 1, so its timer runs out.
        waitFor("gameState", 2, 400);
        // its time runs out: talk line 14, back to the town
        waitFor("talkActive", 1, 400);
        assertEquals(14, get("talkLine"));
        closeResult();

        // second play: straight to the countdown; a won level, then back pays out and keeps the record
        openList(1);
        Emulator.key(Emulator.FIRE);
        assertEquals(10, get("gameState"));
        waitFor("gameState", 2, 400);
        for (int i = 0; i < 16; i++)
            kind[i] = Emulator.get("GameState", "cellKinds", i);
        // Every pair with the same kind is turned; kind 255 is skipped.
        for (int i = 0; i < 16; i++)
            for (int j = i + 1; j < 16; j++)
                if (kind[i] != 255 && kind[i] == kind[j])
                {
                    Emulator.set("GameState", "gameY", i);
                    Emulator.key(Emulator.FIRE);
                    Emulator.set("GameState", "gameY", j);
                    Emulator.key(Emulator.FIRE);
                }
        waitFor("talkActive", 1, 40);
        assertEquals(8, get("talkLine"));
        Emulator.waitFrames(8);
        int score = get("money");
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(11, get("talkLine"));
        assertTrue(get("money") > score);
        // The pair count is read before closing, as the record is compared after the town is back.
        int pairs = get("gameScore");
        closeResult();
        assertEquals(pairs, Emulator.get("GameState", "records", 3));
    }

    @Test
    public void d_jumpCollectsUntilAHit() throws Exception
    {
        // The jump game is refused without item 35.
        Emulator.set("GameState", "hasItem35", 1);
        openList(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(5, get("screen"));
        // Jump shows its instructions at gameState 0, not at 4 as memory does.
        assertEquals(0, get("gameState"));
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
        assertEquals(10, get("gameState"));
        waitFor("gameState", 1, 400);
        // jump right when something to collect comes near (twice); then a missed one, a rock or a shot ends it
        for (int f = 0; f < 3000 && get("talkActive") == 0; f++)
        {
            boolean near = false;
            // Twenty obstacle slots; state 255 is a free slot and kind 1 is something to collect.
            for (int i = 0; i < 20; i++)
                if (Emulator.get("GameState", "obstacleStates", i) != 255 && Emulator.get("GameState", "obstacleKinds", i) == 1)
                {
                    int x = Emulator.get("GameState", "obstacleXs", i);
                    // The window 36-50 is where a jump right now reaches the item.
                    near |= x >= 36 && x <= 50;
                }
            // No jump once two are collected, so the next item is missed and the game ends.
            if (near && get("gameCursor") == 0 && get("gameScore") < 2)
                Emulator.key('6');
            else
                Emulator.waitFrames(1);
        }
        assertEquals(1, get("talkActive"));
        int line = get("talkLine");
        assertTrue(line == 17 || line == 20);
        int collected = get("gameScore");
        assertTrue(collected >= 1);
        closeResult();
        // The collected count becomes the jump record (records[4]).
        assertEquals(collected, Emulator.get("GameState", "records", 4));
    }
}
