import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Fight and chase (from the outing list) and bounce and catch (from dialog 1, play with the pet):
 * each played by keys to its end, its result talk line, its record, and back to the town.
 */
public class MoreGamesTest extends TownCase
{
    /**
     * Runs once for the whole class, so the flag holds for every test, whatever order they run in.
     */
    @BeforeClass
    public static void toTown() throws Exception
    {
        // the one-time money loss after a game once the pet has a level (effect 20) taken as past
        Emulator.set("GameState", "eventTriggered", 1);
    }

    /** Waits until the talk line shows and takes keys (talkTimer past 5). */
    private static void waitTalk(int line) throws Exception
    {
        // Waits up to 100 frames. The asserts that follow report a line that never came.
        for (int i = 0; i < 100 && !(get("talkActive") == 1 && get("talkLine") == line && get("talkTimer") > 5); i++)
            Emulator.waitFrames(1);
        assertEquals(1, get("talkActive"));
        assertEquals(line, get("talkLine"));
    }

    /** What else is open, for a failure's message. */
    private static String where() throws Exception
    {
        // Appended to assert messages to show the state when something fails.
        return " (screen " + get("screen") + " menu " + get("menu") + " dialog " + get("dialog") + " phase " + get("phase")
            + " talk " + get("talkActive") + " gameState " + get("gameState") + " pause " + get("pauseMenu") + ")";
    }

    private static void outing(int tab) throws Exception
    {
        Emulator.set("GameState", "menu", 5);
        Emulator.set("GameState", "tab", tab);
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(2);
    }

    private static void backInTown() throws Exception
    {
        Emulator.waitFrames(3);
        assertEquals(2, get("screen"));
        assertEquals(0, get("menu"));
        assertEquals(0, get("talkActive"));
    }

    @Test
    public void fight() throws Exception
    {
        Emulator.set("GameState", "hasItem40", 1);
        outing(3);
        assertEquals(6, get("screen"));
        // First play: the tutorial; fire steps through it, # skips it to the countdown
        assertEquals(0, get("gameState"));
        assertEquals(461, get("gameMessage"));
        assertTrue(panelText() > 20);       // each step's hint in the panel
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(2);
        assertEquals(462, get("gameMessage"));
        assertTrue(panelText() > 20);
        assertEquals(4, get("velX"));
        // Pound skips the tutorial. gameState 10 is the countdown.
        Emulator.key(Emulator.POUND);
        assertEquals(10, get("gameState"));
        assertEquals(0, get("talkLine"));
        Emulator.key(Emulator.FIRE);        // fire speeds the countdown
        Emulator.waitFrames(3);
        assertEquals(2, get("gameState"));
        assertEquals(0, get("talkActive"));
        // Letting go (left) pulls the opponent away: a loss, talk line 29, back to the town
        // (one press's lane change can be undone by the opponent's move in the same frames)
        for (int i = 0; i < 60 && get("gameState") == 2; i++)
            Emulator.key(Emulator.LEFT);
        assertEquals(4, get("gameState"));
        waitTalk(29);
        Emulator.saveScreen("target/fight-loss.png");
        Emulator.key(Emulator.FIRE);
        backInTown();
        // A loss leaves the fight record at 0.
        assertEquals(0, Emulator.get("GameState", "records", 5));

        // Second play goes straight to the countdown; hits while the opponent attacks win the round
        outing(3);
        // The tutorial is shown on the first play only.
        assertEquals(10, get("gameState"));
        assertEquals(0, get("elapsedTime"));   // the panel's seconds start again
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(3);
        // Presses right only while velX is 4 or 5 and powerLevel is 2 or less. The loop is capped
        // at 3000 frames.
        for (int i = 0; i < 3000 && get("gameState") == 2; i++)
        {
            int vx = get("velX");
            if ((vx == 4 || vx == 5) && get("powerLevel") <= 2)
                Emulator.key(Emulator.RIGHT);
            Emulator.waitFrames(1);
        }
        assertEquals(3, get("gameState"));
        assertEquals(0, get("gameHealth"));
        waitTalk(23);                       // another round?
        Emulator.saveScreen("target/fight-win.png");
        int score = get("money");
        Emulator.key(Emulator.SOFT_RIGHT);  // no: the result line with the payout
        waitTalk(26);
        Emulator.key(Emulator.FIRE);
        backInTown();
        assertTrue(get("money") > score);
        assertEquals(1, Emulator.get("GameState", "records", 5));
    }

    @Test
    public void chase() throws Exception
    {
        Emulator.set("GameState", "hasItem34", 1);
        outing(4);
        assertEquals(7, get("screen"));
        assertEquals(0, get("elapsedTime"));
        assertEquals(469, get("gameMessage"));
        // Fire, up to ten times, steps through the tutorial to the countdown.
        for (int i = 0; i < 10 && get("gameState") == 0; i++)
            Emulator.key(Emulator.FIRE);
        assertEquals(10, get("gameState"));
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(3);
        assertEquals(2, get("gameState"));
        // the frame speed GameCanvas reads (125 - gameSpeed * 25 ms a frame) is left as it was
        assertEquals(0, get("gameSpeed"));
        int dir = get("gameCursor");
        Emulator.key(Emulator.RIGHT);
        // Directions run from 1 to 8. Right turns one step, wrapping from 8 to 1, so 8 % 8 + 1 =
        // 1.
        assertEquals(dir % 8 + 1, get("gameCursor"));
        Emulator.key(Emulator.FIRE);        // reverses
        // A reversal moves four steps with wrap: from direction 1 to 5, or from 6 to 2.
        assertEquals((dir % 8 + 1 + 3) % 8 + 1, get("gameCursor"));
        // the runner runs the way it faces
        int x = get("gameX"), y = get("gameY");
        Emulator.waitFrames(1);
        assertTrue(x + "," + y + where(), get("gameX") != x || get("gameY") != y);
        // Chasers come in from the edges and home in until one catches the player
        for (int i = 0; i < 3000 && get("gameState") == 2; i++)
            Emulator.waitFrames(1);
        assertEquals(3, get("gameState"));
        waitTalk(35);
        Emulator.saveScreen("target/chase-end.png");
        // The count reached is stored as the chase record.
        int escaped = get("gameCount");
        Emulator.key(Emulator.FIRE);
        backInTown();
        assertEquals(escaped, Emulator.get("GameState", "records", 6));
    }

    @Test
    public void bounce() throws Exception
    {
        // a record over the goal opens item 38 (shopLevels[38], 6 above the top level until then, to 0) with the notice of phase 6
        Emulator.set("GameState", "bounceRecordGoal", 0);
        assertEquals(6, Emulator.get("GameState", "shopLevels", 38));
        // Choice 1 in dialog 1 opens bounce (menu 8), and choice 0 opens catch (menu 9).
        Emulator.set("GameState", "choice", 1);
        Emulator.set("GameState", "dialog", 1);
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(8, get("menu"));
        waitTalk(41);                       // how to play
        Emulator.key(Emulator.FIRE);
        assertEquals(0, get("talkActive"));
        assertEquals(0, get("gameState"));
        // Keys 1-9 hit the cell of the 3x3 grid under the ball: the ball goes back up
        boolean hit = false;
        for (int i = 0; i < 400 && get("gameState") == 0 && !hit; i++)
        {
            int x = get("gameX"), y = get("gameY");
            // Keys are sent only once the ball is below y 100.
            if (y > 100)
            {
                // The grid cells are 80 wide and 75 high, clamped to the third column and row. For
                // example, x 170 and y 160 give column 2, row 2, which is key '9'.
                Emulator.key('1' + Math.min(x / 80, 2) + 3 * Math.min(y / 75, 2));
                // A negative velY means the ball is going back up.
                hit = get("velY") < 0;
            }
            Emulator.waitFrames(1);
        }
        assertTrue(hit);
        for (int i = 0; i < 400 && get("gameState") == 0; i++)
            Emulator.waitFrames(1);
        assertEquals(2, get("gameState"));
        waitTalk(39);                       // result with the record and a replay offer
        Emulator.saveScreen("target/bounce-end.png");
        assertTrue(get("gameScore") > 0);
        // The first score becomes the record.
        assertEquals(get("gameScore"), Emulator.get("GameState", "records", 1));
        assertEquals(0, Emulator.get("GameState", "shopLevels", 38));
        assertEquals(6, get("phase"));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, get("menu"));
        assertEquals(0, get("talkActive"));
        // Resets the phase so the notice is not left open for the tests that run after this one.
        Emulator.set("GameState", "phase", -1);     // the notice taken as seen
    }

    @Test
    public void catchGame() throws Exception
    {
        Emulator.set("GameState", "choice", 0);
        Emulator.set("GameState", "dialog", 1);
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(9, get("menu"));
        waitTalk(44);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, get("gameState"));
        int turn = get("gameCursor");
        // The catcher's facing toggles between 0 and 1.
        Emulator.key(Emulator.FIRE);        // fire turns the catcher
        assertEquals("turn" + where(), 1 - turn, get("gameCursor"));
        // Things fall; catching the wrong one ends the game
        for (int round = 0; round < 2; round++)
        {
            for (int i = 0; i < 3000 && get("gameState") == 0; i++)
            {
                // Fire is pressed every 15 frames, which turns the catcher back and forth until a
                // wrong catch ends the game.
                if (i % 15 == 0)
                    Emulator.key(Emulator.FIRE);
                Emulator.waitFrames(1);
            }
            assertEquals(4, get("gameState"));
            waitTalk(47);
            Emulator.saveScreen("target/catch-end.png");
            // The record is at least the score just made.
            assertTrue(Emulator.get("GameState", "records", 0) >= get("gameScore"));
            if (round == 0)
            {
                Emulator.key(Emulator.FIRE);  // play again
                assertEquals(0, get("talkActive"));
                assertEquals(0, get("gameState"));
                assertEquals(0, get("gameScore"));
            }
        }
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, get("menu"));
        assertEquals(0, get("talkActive"));
    }
}
