import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One new game for the class: an item reward of a mission, the pet asking to go out (dialog 71),
 * the fortune teller's visit, the offers of the shop (a mission, the 200000 offer).
 */
public class EventTest extends TownCase
{
    /**
     * Runs once for the class, so every test shares one game and whatever state the previous test
     * left.
     */
    @BeforeClass
    public static void startGame() throws Exception
    {
        Emulator.key(Emulator.FIRE);
        for (int i = 0; i < 60 && get("phase") != 0; i++)
            Emulator.waitFrames(1);
    }

    private static boolean owns(int type) throws Exception
    {
        for (int i = 0; i < get("slotCount"); i++)
            if (Emulator.get("GameState", "itemTypes", i) == type)
                return true;
        return false;
    }

    /** Mission 8's reward is item 39 (939): fire on the reward dialog puts it in the inventory, the money stays. */
    @Test
    public void itemReward() throws Exception
    {
        // The table entry is checked first, so a changed table fails here rather than at the owns
        // checks.
        assertEquals(939, Emulator.get("GameState", "eventRewards", 8));
        Emulator.set("GameState", "room", 8);
        Emulator.call("GameScreen", "completeMission");
        assertEquals(1, get("phase"));
        assertTrue(!owns(39));
        int money = get("money");
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(3, get("phase"));
        assertTrue(owns(39));
        assertEquals(money, get("money"));
        // Waits for phase 0 or -1 so the next test, in any order, starts from no open event.
        for (int i = 0; i < 60 && get("phase") != 0 && get("phase") != -1; i++)
            Emulator.waitFrames(1);
    }

    /** The pet at the door asks to go out: fire sends it out, back keeps it in and costs stats. */
    @Test
    public void petAsksToGoOut() throws Exception
    {
        Emulator.set("GameState", "actionState", 3);
        Emulator.set("GameState", "targetSlot", 249);
        Emulator.set("GameState", "targetX", get("petX") + 20);
        Emulator.set("GameState", "targetY", get("petY"));
        for (int i = 0; i < 100 && get("dialog") != 71; i++)
            Emulator.waitFrames(1);
        assertEquals(71, get("dialog"));
        Emulator.waitFrames(2);
        Emulator.saveScreen("target/event-goout.png");
        int s4 = Emulator.get("GameState", "stats", 4);
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, get("dialog"));
        // Stat 4 drops by 6 but not below 0: 10 gives 4, and 4 gives 0.
        assertEquals(Math.max(0, s4 - 6), Emulator.get("GameState", "stats", 4));

        // Reopened directly; waiting for the pet again would take up to 100 frames.
        Emulator.set("GameState", "dialog", 71);
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, get("dialog"));
        assertEquals(3, get("actionState"));
        assertEquals(248, get("targetSlot"));
    }
    /** In the room, the fortune teller's visit (fortuneStep 0) comes with the call timer; fire asks for a fortune, back sends her off. */
    @Test
    public void fortuneVisit() throws Exception
    {
        Emulator.set("GameState", "room", 10);
        Emulator.set("GameState", "hasItem33", 1);
        Emulator.set("GameState", "dialog", 0);
        fortuneCall();
        Emulator.saveScreen("target/event-fortune.png");
        Emulator.key(Emulator.FIRE);
        assertEquals(1, get("fortuneStep"));
        Emulator.waitFrames(2);
        Emulator.saveScreen("target/event-fortune-read.png");
        // fortunePhase and fortuneType are not set here, so the branch follows whatever the visit
        // drew; at most 3 keys are sent.
        if (get("fortunePhase") == 0 && get("fortuneType") <= 2)
            Emulator.key(Emulator.SOFT_RIGHT);          // a mission offered: declined
        else
            for (int i = 0; i < 3 && get("fortuneStep") != -1; i++)
                Emulator.key(get("fortunePhase") == 3 || get("fortunePhase") == -1 ? Emulator.FIRE : Emulator.SOFT_RIGHT);
        assertEquals(-1, get("fortuneStep"));

        // a won gamble is paid out on the next visit: twice the stake (amount x 10000)
        int money = get("money");
        Emulator.set("GameState", "fortuneAmount", 3);
        Emulator.set("GameState", "fortuneStep", 0);
        Emulator.waitFrames(1);
        Emulator.key(Emulator.FIRE);
        // A stake of 3 x 10000 = 30000, paid back twice, gives 60000.
        assertEquals(money + 60000, get("money"));
        assertEquals(3, get("fortunePhase"));
        assertEquals(12, get("fortuneType"));
        Emulator.key(Emulator.FIRE);
        assertEquals(-1, get("fortuneStep"));

        // the visitor's coins back (dialogs 45, 53): once the dialog is closed the phone and save are free again
        Emulator.set("GameState", "fortuneAmount", 1000);
        Emulator.set("GameState", "dialog", 45);
        Emulator.waitFrames(1);
        Emulator.key(Emulator.FIRE);
        assertEquals(53, get("dialog"));
        assertEquals(3, get("shopState"));
        Emulator.key(Emulator.FIRE);
        assertEquals(0, get("dialog"));
        Emulator.waitFrames(2);
        assertEquals(0, get("shopState"));
    }

    /** A bet the money can't cover: nothing is taken (text 270), the visit ends with fire. */
    @Test
    public void fortuneBetWithoutMoney() throws Exception
    {
        Emulator.set("GameState", "money", 1000);
        Emulator.set("GameState", "fortuneStep", 1);
        Emulator.set("GameState", "fortunePhase", 2);
        Emulator.set("GameState", "fortuneType", 3);
        // A stake of 5 x 10000 = 50000, which is more than the 1000 held.
        Emulator.set("GameState", "fortuneAmount", 5);
        Emulator.waitFrames(1);
        Emulator.key(Emulator.FIRE);
        assertEquals(1000, get("money"));
        assertEquals(10, get("fortuneType"));
        assertEquals(3, get("fortunePhase"));
        Emulator.key(Emulator.FIRE);
        assertEquals(-1, get("fortuneStep"));
    }
    /** In the shop: an offered mission (pendingMission 11..20) is taken with fire; the 200000 offer (talk line 80) without the money -> talk line 86. */
    @Test
    public void shopOffers() throws Exception
    {
        Emulator.set("GameState", "room", 10);
        // the level-up notices (shown on a clock second that ends in 0) are taken as seen
        Emulator.set("GameState", "levelUpCount", 4);
        Emulator.set("GameState", "actionState", 0);
        // Clears event state that earlier tests may have left in the shared game.
        Emulator.set("GameState", "phase", -1);
        Emulator.set("GameState", "dialog", 0);
        Emulator.set("GameState", "actionFlag", 0);
        Emulator.set("GameState", "targetSlot", 0);
        Emulator.waitFrames(1);
        // Keeps moving right until cursorCol + cursorRow is 2, the place whose fire opens menu 2.
        while (get("cursorCol") + get("cursorRow") != 2)
            Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        assertEquals(2, get("menu"));
        Emulator.set("GameState", "talkActive", 0);
        Emulator.set("GameState", "pendingMission", 12);
        Emulator.waitFrames(2);
        Emulator.saveScreen("target/event-offer.png");
        Emulator.key(Emulator.FIRE);
        assertEquals(22, get("room"));
        assertEquals(0, get("pendingMission"));
        assertEquals(67, get("dialog"));
        Emulator.waitFrames(1);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, get("dialog"));

        Emulator.set("GameState", "ownedCount", 1);
        // The int arguments are converted to startTalk's parameter types by Emulator.call.
        Emulator.call("GameScreen", "startTalk", 0, 1, 80);
        Emulator.waitFrames(8);
        Emulator.saveScreen("target/event-offer80.png");
        // Set after the talk starts; 150000 is short of the 200000 asked.
        Emulator.set("GameState", "money", 150000);
        Emulator.key(Emulator.FIRE);
        assertEquals(86, get("talkLine"));
        assertEquals(150000, get("money"));
        Emulator.waitFrames(8);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, get("talkActive"));
        Emulator.key(Emulator.SOFT_RIGHT);
    }
}
