import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One new game for the class: the pet asks to go out on its own and comes back with an event frame;
 * the fortune teller visits once the phone is bought; the party story event (sub-screen 7) after a
 * minigame; the collection (sub-screen 10) and, with all its entries, the final event.
 */
public class StoryTest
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
        Emulator.set("GameState", "levelUpCount", Math.min(4, state("level")));
        Emulator.set("GameState", "talkActive", 0);
        Emulator.set("GameState", "fortuneStep", -1);
        Emulator.set("GameState", "effectType", -1);
        for (int i = 0; i <= 6; i++)
            Emulator.set("GameState", "timers", i, 0);
        Emulator.waitFrames(1);
    }

    /** Time passes (the visit timer is moved on): the pet asks to go out (dialog 71), fire lets it go; back home an event frame shows and fire closes it. */
    @Test
    public void outingEvent() throws Exception
    {
        idle();
        assertEquals(-1, state("effectType"));
        assertTrue(Emulator.get("GameState", "stats", 5) >= 10);
        for (int i = 0; i < 200 && state("dialog") != 71; i++)
        {
            if (state("actionState") != 3)
                Emulator.set("GameState", "timers", 0, 1000);
            Emulator.waitFrames(1);
        }
        assertEquals(71, state("dialog"));
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, state("dialog"));
        for (int i = 0; i < 300 && state("actionState") != 7; i++)
            Emulator.waitFrames(1);
        assertEquals(7, state("actionState"));
        int event = state("pendingMoodEvent");
        assertTrue(event >= 10 && event <= 15);
        // the outing lasts outingDuration seconds: the timer is moved on
        Emulator.set("GameState", "timers", 4, 1000);
        for (int i = 0; i < 20 && state("actionState") == 7; i++)
            Emulator.waitFrames(1);
        assertEquals(0, state("actionState"));
        assertEquals(event, state("effectType"));
        Emulator.waitFrames(3);
        Emulator.saveScreen("target/story-outing-event.png");
        if (event >= 15)
            for (int i = 0; i < 60 && state("effectFrame") < 30; i++)
                Emulator.waitFrames(1);
        Emulator.key(Emulator.FIRE);
        assertEquals(-1, state("effectType"));
    }

    /** Once the phone is bought the fortune teller calls when the call timer runs out; unanswered she leaves after 10 seconds. */
    @Test
    public void fortuneTellerVisits() throws Exception
    {
        idle();
        Emulator.set("GameState", "hasItem33", 0);
        Emulator.set("GameState", "timers", 1, 1000);
        Emulator.waitFrames(3);
        assertEquals(-1, state("fortuneStep"));     // no phone, no call
        Emulator.set("GameState", "hasItem33", 1);
        Emulator.set("GameState", "actionState", 0);
        Emulator.set("GameState", "effectType", -1);
        Emulator.set("GameState", "targetSlot", 0);
        Emulator.set("GameState", "timers", 1, 1000);
        for (int i = 0; i < 20 && state("fortuneStep") != 0; i++)
        {
            // the call waits for an idle pet; it may set off for an item on its own any frame
            Emulator.set("GameState", "actionState", 0);
            Emulator.waitFrames(1);
        }
        assertEquals(0, state("fortuneStep"));
        Emulator.waitFrames(2);
        Emulator.saveScreen("target/story-fortune.png");
        for (int i = 0; i < 400 && state("fortuneStep") == 0; i++)
            Emulator.waitFrames(1);
        assertEquals(-1, state("fortuneStep"));
    }

    /** A minigame ends (a lost fight) with three sessions played and 3000000 on day 10: the party event; yes, then its pages to the end. */
    @Test
    public void partyEvent() throws Exception
    {
        idle();
        Emulator.set("GameState", "hasItem40", 1);
        Emulator.set("GameState", "money", 3000000);
        Emulator.set("GameState", "sessionFlags", 100111);
        Emulator.set("GameState", "dayCount", 10);
        // the one-time money loss after a game once the pet has a level (effect 20) taken as past
        Emulator.set("GameState", "eventTriggered", 1);
        Emulator.set("GameState", "menu", 5);
        Emulator.set("GameState", "tab", 3);
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(2);
        assertEquals(6, state("screen"));
        if (state("gameState") == 0)
            Emulator.key(Emulator.POUND);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(3);
        for (int i = 0; i < 100 && state("gameState") == 2; i++)
            Emulator.key(Emulator.LEFT);
        for (int i = 0; i < 100 && !(state("talkActive") == 1 && state("talkTimer") > 5); i++)
            Emulator.waitFrames(1);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(2);
        assertEquals(2, state("screen"));
        assertEquals(7, state("menu"));
        assertEquals(2, state("eventMode"));
        assertEquals(738, state("eventFrame"));
        Emulator.saveScreen("target/story-party.png");
        Emulator.key(Emulator.FIRE);                // yes
        assertEquals(740, state("eventFrame"));
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(741, state("eventFrame"));
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, state("menu"));
        assertEquals(0, state("eventMode"));
        assertEquals(100, Emulator.get("GameState", "stats", 0));
    }

    /** The popup's second choice opens the collection; left/right move along it; with all seven entries, closing it starts the final event. */
    @Test
    public void collectionAndFinalEvent() throws Exception
    {
        idle();
        assertEquals(0, state("eventMode"));
        for (int i = 0; i <= 6; i++)
            Emulator.set("GameState", "unlocked", i, 1);
        Emulator.set("GameState", "ownedCount", 1);
        while (state("cursorCol") + state("cursorRow") != 8)
            Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.FIRE);
        assertEquals(1, state("actionFlag"));
        Emulator.key(Emulator.DOWN);
        assertEquals(1, state("handToggle"));
        Emulator.key(Emulator.FIRE);
        assertEquals(10, state("menu"));
        assertEquals(0, state("currentIndex"));
        Emulator.key(Emulator.LEFT);
        assertEquals(6, state("currentIndex"));
        Emulator.key(Emulator.RIGHT);
        Emulator.key(Emulator.RIGHT);
        assertEquals(1, state("currentIndex"));
        Emulator.waitFrames(2);
        Emulator.saveScreen("target/story-collection.png");
        Emulator.key(Emulator.FIRE);
        assertEquals(7, state("menu"));
        assertEquals(3, state("eventMode"));
        assertEquals(742, state("eventFrame"));
        Emulator.waitFrames(2);
        Emulator.saveScreen("target/story-final.png");
        Emulator.key(Emulator.FIRE);                // yes: the bird flies off
        assertEquals(744, state("eventFrame"));
        for (int i = 0; i < 100 && state("eventFrame") == 744; i++)
            Emulator.waitFrames(1);
        assertEquals(745, state("eventFrame"));
        Emulator.key(Emulator.FIRE);
        assertEquals(746, state("eventFrame"));
        int reputation = state("reputation");
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        assertEquals(0, state("menu"));
        assertEquals(0, state("eventMode"));
        assertEquals(100, Emulator.get("GameState", "stats", 5));
        assertEquals(reputation + 10, state("reputation"));
    }
}
