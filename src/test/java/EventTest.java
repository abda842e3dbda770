import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One new game for the class: an item reward of a mission, the pet asking to go out (dialog 71),
 * the fortune teller's visit, the offers of the shop (a mission, the 200000 offer).
 */
public class EventTest
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        Emulator.newGame();
        Emulator.skipTutorial();
        Emulator.key(Emulator.FIRE);
        for (int i = 0; i < 60 && state("phase") != 0; i++)
            Emulator.waitFrames(1);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        Emulator.stop();
    }

    private static int state(String field) throws Exception
    {
        return Emulator.getInt("GameState", field);
    }

    private static boolean owns(int type) throws Exception
    {
        for (int i = 0; i < state("slotCount"); i++)
            if (Emulator.get("GameState", "itemTypes", i) == type)
                return true;
        return false;
    }

    /** Room 22's reward is item 13 (913): fire on the reward dialog puts it in the inventory, the money stays. */
    @Test
    public void itemReward() throws Exception
    {
        assertEquals(913, Emulator.get("GameState", "eventRewards", 22));
        Emulator.set("GameState", "room", 22);
        Emulator.call("GameScreen", "resetState");
        assertEquals(1, state("phase"));
        assertTrue(!owns(13));
        int money = state("money");
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(3, state("phase"));
        assertTrue(owns(13));
        assertEquals(money, state("money"));
        for (int i = 0; i < 60 && state("phase") != 0 && state("phase") != -1; i++)
            Emulator.waitFrames(1);
    }

    /** The pet at the door asks to go out: fire sends it out, back keeps it in and costs stats. */
    @Test
    public void petAsksToGoOut() throws Exception
    {
        Emulator.set("GameState", "actionState", 3);
        Emulator.set("GameState", "targetSlot", 249);
        Emulator.set("GameState", "targetX", state("petX") + 20);
        Emulator.set("GameState", "targetY", state("petY"));
        for (int i = 0; i < 100 && state("dialog") != 71; i++)
            Emulator.waitFrames(1);
        assertEquals(71, state("dialog"));
        Emulator.waitFrames(2);
        Emulator.saveScreen("target/event-goout.png");
        int s4 = Emulator.get("GameState", "stats", 4);
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, state("dialog"));
        assertEquals(Math.max(0, s4 - 6), Emulator.get("GameState", "stats", 4));

        Emulator.set("GameState", "dialog", 71);
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, state("dialog"));
        assertEquals(3, state("actionState"));
        assertEquals(248, state("selectedObject"));
    }
}
