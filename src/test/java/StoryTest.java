import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One new game for the class: the pet asks to go out on its own and comes back with an event frame;
 * item 34 carries it off for a while;
 * the fortune teller visits once the phone is bought; the party story event (sub-screen 7) after a
 * minigame; the collection (sub-screen 10) and, with all its entries, the final event.
 */
public class StoryTest extends TownCase
{
    /**
     * One game serves every test in the class. Each test therefore starts from idle() and puts
     * back what it changes, such as the level, the item slot and the unlocked entries.
     */
    @BeforeClass
    public static void startGame() throws Exception
    {
        Emulator.key(Emulator.FIRE);
        // Waits up to 60 frames after the first fire for phase 0 before any test runs.
        for (int i = 0; i < 60 && get("phase") != 0; i++)
            Emulator.waitFrames(1);
    }

    /** The pet in the room with nothing going on. */
    private static void idle() throws Exception
    {
        Emulator.set("GameState", "menu", 0);
        Emulator.set("GameState", "dialog", 0);
        Emulator.set("GameState", "actionState", 0);
        Emulator.set("GameState", "phase", -1);
        Emulator.set("GameState", "questMode", 0);
        Emulator.set("GameState", "targetSlot", 0);
        // the level-up notices taken as seen (they would take the next fire)
        Emulator.set("GameState", "levelUpCount", Math.min(4, get("level")));
        Emulator.set("GameState", "talkActive", 0);
        Emulator.set("GameState", "fortuneStep", -1);
        Emulator.set("GameState", "effectType", -1);
        // All seven timers, 0 to 6, are zeroed, so each test starts from zero and sets only the
        // timers it drives.
        for (int i = 0; i <= 6; i++)
            Emulator.set("GameState", "timers", i, 0);
        Emulator.waitFrames(1);
    }

    /** Time passes (the visit timer is moved on): the pet asks to go out (dialog 71), fire lets it go; back home an event frame shows and fire closes it. */
    @Test
    public void outingEvent() throws Exception
    {
        idle();
        assertEquals(-1, get("effectType"));
        assertTrue(Emulator.get("GameState", "stats", 5) >= 10);
        for (int i = 0; i < 200 && get("dialog") != 71; i++)
        {
            if (get("actionState") != 3)
                Emulator.set("GameState", "timers", 0, 1000);
            Emulator.waitFrames(1);
        }
        assertEquals(71, get("dialog"));
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, get("dialog"));
        for (int i = 0; i < 300 && get("actionState") != 7; i++)
            Emulator.waitFrames(1);
        assertEquals(7, get("actionState"));
        int event = get("pendingMoodEvent");
        assertTrue(event >= 10 && event <= 15);
        // this time the present (event 11), with the shop's cursor left on the 12000 Phone (item 33)
        event = 11;
        Emulator.set("GameState", "pendingMoodEvent", event);
        Emulator.set("GameState", "rangeStart", 27);
        Emulator.set("GameState", "listRow", 6);
        Emulator.set("GameState", "money", 20000);
        // the outing lasts outingDuration seconds: the timer is moved on
        Emulator.set("GameState", "timers", 4, 1000);
        for (int i = 0; i < 20 && get("actionState") == 7; i++)
            Emulator.waitFrames(1);
        assertTrue(get("actionState") != 7);     // home (it may at once walk to an item)
        assertEquals(event, get("effectType"));
        // an item 0-6 given: no coins taken
        assertTrue("present " + get("rangeStart") + " money " + get("money"), get("rangeStart") <= 6 && get("money") >= 20000 - 10);
        Emulator.waitFrames(3);
        Emulator.saveScreen("target/story-outing-event.png");
        if (event >= 15)
            for (int i = 0; i < 60 && get("effectFrame") < 30; i++)
                Emulator.waitFrames(1);
        Emulator.key(Emulator.FIRE);
        assertEquals(-1, get("effectType"));
    }

    /** Once the phone is bought the fortune teller calls when the call timer runs out; unanswered she leaves after 10 seconds. */
    @Test
    public void fortuneTellerVisits() throws Exception
    {
        idle();
        Emulator.set("GameState", "hasItem33", 0);
        // The call timer is run out first without the phone, to show that the call needs the
        // phone.
        Emulator.set("GameState", "timers", 1, 1000);
        Emulator.waitFrames(3);
        assertEquals(-1, get("fortuneStep"));     // no phone, no call
        Emulator.set("GameState", "hasItem33", 1);
        fortuneCall();
        Emulator.saveScreen("target/story-fortune.png");
        // Unanswered, she leaves on her own; up to 400 frames are allowed for it.
        for (int i = 0; i < 400 && get("fortuneStep") == 0; i++)
            Emulator.waitFrames(1);
        assertEquals(-1, get("fortuneStep"));
    }

    /** Once the pet has a level, the surprise timer may bring the money loss (effect 20): money drops by 1-6 %, the game is saved without the "Saved" dialog. */
    @Test
    public void moneyLossSavesQuietly() throws Exception
    {
        // Level 1 makes the money loss possible. It is set back to 0 at the end so later tests run
        // without it.
        Emulator.set("GameState", "level", 1);
        idle();
        Emulator.set("GameState", "money", 10000);
        for (int i = 0; i < 100 && get("effectType") != 20; i++)
        {
            // Timer 6 is forced high on every frame until the effect starts.
            Emulator.set("GameState", "timers", 6, 100000);
            Emulator.waitFrames(1);
        }
        assertEquals(20, get("effectType"));
        // the frame that started it saves the game: it may still be running
        for (int i = 0; i < 20 && get("hasSave") == 0; i++)
            Emulator.waitFrames(1);
        int amount = get("amount");
        // The loss is 1-6 % of the 10000 set above, so 100 to 600.
        assertTrue(amount >= 100 && amount <= 600);
        assertEquals(10000 - amount, get("money"));
        assertEquals(1, get("hasSave"));
        assertEquals(0, get("dialog"));
        idle();
        Emulator.set("GameState", "level", 0);
    }

    /** A roll of n ways (randomRange(0, n - 1)) that comes out 0: item 34's one in four, the pet's one in two back home. */
    static class RollZero extends java.util.Random
    {
        /**
         * nextInt returns 0 only for a bound equal to ways. Every other bound goes to the real
         * generator, so unrelated rolls stay random.
         */
        private final int ways;

        RollZero(int ways)
        {
            this.ways = ways;
        }

        public int nextInt(int n)
        {
            return n == ways ? 0 : super.nextInt(n);
        }
    }

    /** The pet uses item 34 and the roll carries it off: the banner plays, the pet is away, after sleepDuration it is back and the room takes keys. */
    @Test
    public void itemThirtyFourCarriesThePetOff() throws Exception
    {
        idle();
        int slot = 0;
        // 255 marks an empty item slot. The first empty slot is used here and emptied again at the
        // end.
        while (Emulator.get("GameState", "itemTypes", slot) != 255)
            slot++;
        Emulator.set("GameState", "itemTypes", slot, 34);
        Emulator.set("GameState", "slotActive", slot, 1);
        Emulator.set("GameState", "slotX", slot, 120);
        Emulator.set("GameState", "slotY", slot, 205);
        for (int i = 0; i <= 5; i++)
            Emulator.set("GameState", "stats", i, i == 2 ? 10 : 100);
        Object random = Emulator.get("Canvas2", "random");
        // The fixed roll stays in place only until the menu opens. The real generator is put back
        // straight after, so later rolls are not forced.
        Emulator.set("Canvas2", "random", new RollZero(4));
        for (int i = 0; i < 600 && get("menu") != 6; i++)
            Emulator.waitFrames(1);
        Emulator.set("Canvas2", "random", random);
        assertEquals(6, get("menu"));
        assertEquals(253, get("targetSlot"));
        for (int i = 0; i < 600 && get("menu") == 6; i++)
            Emulator.waitFrames(1);
        assertEquals(0, get("menu"));
        assertEquals(6, get("actionState"));
        Emulator.waitFrames(20);
        assertEquals("away until sleepDuration", 6, get("actionState"));
        // Setting timer 3 to sleepDuration ends the trip; up to 20 frames are allowed for the
        // return.
        Emulator.set("GameState", "timers", 3, get("sleepDuration"));
        for (int i = 0; i < 20 && get("actionState") == 6; i++)
            Emulator.waitFrames(1);
        // back at the door (an idle pet may at once take a step)
        assertTrue("petX " + get("petX"), Math.abs(get("petX") - 215) <= 5);
        Emulator.set("GameState", "talkActive", 0);
        // RIGHT is pressed until column plus row is 0, where fire is expected to open menu 12.
        while (get("cursorCol") + get("cursorRow") != 0)
            Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        assertEquals(12, get("menu"));
        // The slot is emptied again so item 34 does not stay in the room for later tests.
        Emulator.set("GameState", "itemTypes", slot, 255);
        Emulator.set("GameState", "slotActive", slot, 0);
        idle();
    }

    /** A game's special event once it has been played often (the tenth path game in free play) counts; back from
     *  item 34's trip the pet then opens the last collection entry (talk line 95), where without one it asks for more games (98). */
    @Test
    public void specialEventOpensTheLastEntry() throws Exception
    {
        idle();
        // an earlier trip's one-in-two roll may have opened the entry already
        Emulator.set("GameState", "unlocked", 6, 0);
        Emulator.set("GameState", "room", 10);
        // Counter 5 is set to 9, so the path game played next is the tenth and brings effect 15.
        Emulator.set("GameState", "eventCounters", 5, 9);
        Emulator.set("GameState", "menu", 5);
        Emulator.set("GameState", "tab", 0);
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(3, get("screen"));
        assertEquals(15, get("effectType"));
        // the path game played to its end: the instructions, the countdown, a lane sent
        for (int i = 0; i < 3 && get("gameState") == 4; i++)
            Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
        for (int i = 0; i < 20 && get("gameState") != 0; i++)
            Emulator.waitFrames(1);
        Emulator.key(Emulator.FIRE);
        // Waits up to 400 frames until the pet's talk has been up for more than 5 frames. It then
        // fires up to five times, 8 frames apart, to get back to screen 2.
        for (int i = 0; i < 400 && !(get("talkActive") == 1 && get("talkTimer") > 5); i++)
            Emulator.waitFrames(1);
        for (int i = 0; i < 5 && get("screen") != 2; i++)
        {
            Emulator.waitFrames(8);
            Emulator.key(Emulator.FIRE);
        }
        assertEquals(2, get("screen"));
        // the pet away on item 34's trip comes back (the one-in-two roll made)
        idle();
        Emulator.set("GameState", "actionState", 6);
        // the roll swapped in before the time is up, so that no frame between the two sees the real one
        Object random = Emulator.get("Canvas2", "random");
        Emulator.set("Canvas2", "random", new RollZero(2));
        Emulator.set("GameState", "timers", 3, get("sleepDuration"));
        for (int i = 0; i < 20 && get("actionState") == 6; i++)
            Emulator.waitFrames(1);
        Emulator.set("Canvas2", "random", random);
        assertEquals(95, get("talkLine"));
        assertEquals(1, Emulator.get("GameState", "unlocked", 6));
        idle();
        // unlocked 6 is cleared again; collectionAndFinalEvent sets all seven entries itself.
        Emulator.set("GameState", "unlocked", 6, 0);
    }

    /** A minigame ends (a lost fight) with three sessions played and 3000000 on day 10: the party event; yes, then its pages to the end, and the pet rests. */
    @Test
    public void partyEvent() throws Exception
    {
        idle();
        Emulator.set("GameState", "hasItem40", 1);
        Emulator.set("GameState", "money", 3000000);
        Emulator.set("GameState", "sessionFlags", 100111);
        Emulator.set("GameState", "dayCount", 10);
        // long since the last rest
        Emulator.set("GameState", "timers", 5, 1000);
        // the one-time money loss after a game once the pet has a level (effect 20) taken as past
        Emulator.set("GameState", "eventTriggered", 1);
        // Losing a fight ends the minigame, and that is when the party event is checked.
        Emulator.loseFight();
        assertEquals(2, get("screen"));
        assertEquals(7, get("menu"));
        assertEquals(2, get("eventMode"));
        assertEquals(738, get("eventFrame"));
        Emulator.saveScreen("target/story-party.png");
        Emulator.key(Emulator.FIRE);                // yes
        // Yes moves the frame from 738 to 740. Each further fire goes one frame on, and fire on
        // 741 closes the event.
        assertEquals(740, get("eventFrame"));
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(741, get("eventFrame"));
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, get("menu"));
        assertEquals(0, get("eventMode"));
        assertEquals(100, Emulator.get("GameState", "stats", 0));
        // the pet rests (action 8) for restDuration seconds
        Emulator.waitFrames(5);
        assertEquals(8, get("actionState"));
    }

    /** The popup's second choice opens the collection; left/right move along it; with all seven entries, closing it starts the final event, once. */
    @Test
    public void collectionAndFinalEvent() throws Exception
    {
        idle();
        assertEquals(0, get("eventMode"));
        for (int i = 0; i <= 6; i++)
            Emulator.set("GameState", "unlocked", i, 1);
        Emulator.set("GameState", "ownedCount", 1);
        // Column plus row 8 is where fire brings up the popup (actionFlag 1); DOWN then selects
        // its second choice.
        while (get("cursorCol") + get("cursorRow") != 8)
            Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        assertEquals(1, get("actionFlag"));
        Emulator.key(Emulator.DOWN);
        assertEquals(1, get("handToggle"));
        Emulator.key(Emulator.FIRE);
        assertEquals(10, get("menu"));
        assertEquals(0, get("currentIndex"));
        // The collection wraps: left from entry 0 goes to 6, and two rights from 6 give 0, then 1.
        Emulator.key(Emulator.LEFT);
        assertEquals(6, get("currentIndex"));
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.RIGHT);
        assertEquals(1, get("currentIndex"));
        Emulator.waitFrames(2);
        Emulator.saveScreen("target/story-collection.png");
        Emulator.key(Emulator.FIRE);
        assertEquals(7, get("menu"));
        assertEquals(3, get("eventMode"));
        assertEquals(742, get("eventFrame"));
        Emulator.waitFrames(2);
        Emulator.saveScreen("target/story-final.png");
        Emulator.key(Emulator.FIRE);                // yes: the bird flies off
        assertEquals(744, get("eventFrame"));
        // Frame 744 runs on by itself, with up to 100 frames allowed before 745.
        for (int i = 0; i < 100 && get("eventFrame") == 744; i++)
            Emulator.waitFrames(1);
        assertEquals(745, get("eventFrame"));
        Emulator.key(Emulator.FIRE);
        assertEquals(746, get("eventFrame"));
        int reputation = get("reputation");
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, get("menu"));
        assertEquals(0, get("eventMode"));
        assertEquals(100, Emulator.get("GameState", "stats", 5));
        // Finishing the final event adds 10 reputation and sets stat 5 to 100.
        assertEquals(reputation + 10, get("reputation"));
        // the final event comes once: closing the collection again goes back to the room
        while (get("cursorCol") + get("cursorRow") != 8)
            Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(10, get("menu"));
        Emulator.key(Emulator.FIRE);
        assertEquals(0, get("menu"));
        assertEquals(0, get("eventMode"));
    }
}
