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
        assertEquals(248, state("targetSlot"));
    }
    /** In the room, the fortune teller's visit (fortuneStep 0) comes with the call timer; fire asks for a fortune, back sends her off. */
    @Test
    public void fortuneVisit() throws Exception
    {
        Emulator.set("GameState", "room", 10);
        // the call comes with the phone (hasItem33), no event running (effectType -1), the pet not at the door
        Emulator.set("GameState", "hasItem33", 1);
        Emulator.set("GameState", "effectType", -1);
        Emulator.set("GameState", "targetSlot", 0);
        Emulator.set("GameState", "dialog", 0);
        Emulator.set("GameState", "actionState", 0);
        Emulator.set("GameState", "timers", 1, 1000);
        for (int i = 0; i < 20 && state("fortuneStep") != 0; i++)
        {
            // the call waits for an idle pet; it may set off for an item on its own any frame
            Emulator.set("GameState", "actionState", 0);
            Emulator.waitFrames(1);
        }
        assertEquals(0, state("fortuneStep"));
        Emulator.waitFrames(2);
        Emulator.saveScreen("target/event-fortune.png");
        Emulator.key(Emulator.FIRE);
        assertEquals(1, state("fortuneStep"));
        Emulator.waitFrames(2);
        Emulator.saveScreen("target/event-fortune-read.png");
        if (state("fortunePhase") == 0 && state("fortuneType") <= 2)
            Emulator.key(Emulator.SOFT_RIGHT);          // a mission offered: declined
        else
            for (int i = 0; i < 3 && state("fortuneStep") != -1; i++)
                Emulator.key(state("fortunePhase") == 3 || state("fortunePhase") == -1 ? Emulator.FIRE : Emulator.SOFT_RIGHT);
        assertEquals(-1, state("fortuneStep"));

        // a won gamble is paid out on the next visit: twice the stake (amount x 10000)
        int money = state("money");
        Emulator.set("GameState", "fortuneAmount", 3);
        Emulator.set("GameState", "fortuneStep", 0);
        Emulator.waitFrames(1);
        Emulator.key(Emulator.FIRE);
        assertEquals(money + 60000, state("money"));
        assertEquals(3, state("fortunePhase"));
        assertEquals(12, state("fortuneType"));
        Emulator.key(Emulator.FIRE);
        assertEquals(-1, state("fortuneStep"));

        // the visitor's coins back (dialogs 45, 53): once the dialog is closed the phone and save are free again
        Emulator.set("GameState", "fortuneAmount", 1000);
        Emulator.set("GameState", "dialog", 45);
        Emulator.waitFrames(1);
        Emulator.key(Emulator.FIRE);
        assertEquals(53, state("dialog"));
        assertEquals(3, state("shopState"));
        Emulator.key(Emulator.FIRE);
        assertEquals(0, state("dialog"));
        Emulator.waitFrames(2);
        assertEquals(0, state("shopState"));
    }

    /** A bet the money can't cover: nothing is taken (text 270), the visit ends with fire. */
    @Test
    public void fortuneBetWithoutMoney() throws Exception
    {
        Emulator.set("GameState", "money", 1000);
        Emulator.set("GameState", "fortuneStep", 1);
        Emulator.set("GameState", "fortunePhase", 2);
        Emulator.set("GameState", "fortuneType", 3);
        Emulator.set("GameState", "fortuneAmount", 5);
        Emulator.waitFrames(1);
        Emulator.key(Emulator.FIRE);
        assertEquals(1000, state("money"));
        assertEquals(10, state("fortuneType"));
        assertEquals(3, state("fortunePhase"));
        Emulator.key(Emulator.FIRE);
        assertEquals(-1, state("fortuneStep"));
    }
    /** In the shop: an offered mission (pendingMission 11..20) is taken with fire; the 200000 offer (talk line 80) without the money -> talk line 86. */
    @Test
    public void shopOffers() throws Exception
    {
        Emulator.set("GameState", "room", 10);
        // the level-up notices (shown on a clock second that ends in 0) are taken as seen
        Emulator.set("GameState", "levelUpCount", 4);
        Emulator.set("GameState", "actionState", 0);
        Emulator.set("GameState", "phase", -1);
        Emulator.set("GameState", "dialog", 0);
        Emulator.set("GameState", "actionFlag", 0);
        Emulator.set("GameState", "targetSlot", 0);
        Emulator.waitFrames(1);
        while (state("cursorCol") + state("cursorRow") != 2)
            Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        assertEquals(2, state("menu"));
        Emulator.set("GameState", "talkActive", 0);
        Emulator.set("GameState", "pendingMission", 12);
        Emulator.waitFrames(2);
        Emulator.saveScreen("target/event-offer.png");
        Emulator.key(Emulator.FIRE);
        assertEquals(22, state("room"));
        assertEquals(0, state("pendingMission"));
        assertEquals(67, state("dialog"));
        Emulator.waitFrames(1);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, state("dialog"));

        Emulator.set("GameState", "ownedCount", 1);
        Emulator.call("GameScreen", "setCounters", 0, 1, 80);
        Emulator.waitFrames(8);
        Emulator.saveScreen("target/event-offer80.png");
        Emulator.set("GameState", "money", 150000);
        Emulator.key(Emulator.FIRE);
        assertEquals(86, state("talkLine"));
        assertEquals(150000, state("money"));
        Emulator.waitFrames(8);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, state("talkActive"));
        Emulator.key(Emulator.SOFT_RIGHT);
    }
}
