import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

/**
 * The town room's other icons, reached from a new game as a player does: the dialogs on screen, going out,
 * playing with the pet, the popup, the light, the bag, the phone order, save and continue.
 */
public class RoomTest extends TownCase
{
    /** Share of white pixels in the middle of the screen, where a dialog box sits. */
    static double whiteInMiddle() throws Exception
    {
        // The box is 140x60 (8400 pixels) around the middle; the result is a share from 0 to 1.
        BufferedImage s = Emulator.screen();
        int white = 0, all = 0;
        for (int y = s.getHeight() / 2 - 30; y < s.getHeight() / 2 + 30; y++)
            for (int x = s.getWidth() / 2 - 70; x < s.getWidth() / 2 + 70; x++, all++)
                if ((s.getRGB(x, y) & 0xffffff) == 0xffffff)
                    white++;
        return (double)white / all;
    }

    @Test
    public void everyTownDialogDrawsItsBox() throws Exception
    {
        toRoom(0, 100);
        Emulator.set("GameState", "selectedSlot", 0);
        // Under 10% white before any dialog, so the boxes below are what raises the share.
        assertTrue(whiteInMiddle() < 0.1);
        int[] dialogs = {3, 5, 11, 13, 17, 19, 21, 23, 25, 27, 29, 57};
        for (int i = 0; i < dialogs.length; i++)
        {
            Emulator.set("GameState", "dialog", dialogs[i]);
            Emulator.waitFrames(2);
            double w = whiteInMiddle();
            // Each dialog must fill over 30% of the box with white.
            assertTrue("dialog " + dialogs[i] + ": " + w, w > 0.3);
            keys(Emulator.SOFT_RIGHT, 1);
            assertEquals("back closes " + dialogs[i], 0, get("dialog"));
        }
        Emulator.saveScreen("target/room-dialog.png");
    }

    @Test
    public void buyDialogShowsHowManyAreOwned() throws Exception
    {
        toRoom(2, 1000);
        keys(Emulator.FIRE, 1);
        assertEquals(2, get("menu"));
        // tab 0, row 0: food for 100, which may be owned many times
        keys(Emulator.FIRE, 1);
        assertEquals(19, get("dialog"));
        // Read before buying, so the count shown can be checked to go up by one.
        int owned = Emulator.getInt("GameRenderer", "itemCount");
        keys(Emulator.DOWN, 1);
        assertEquals(1, get("choice"));
        keys(Emulator.UP, 1);
        assertEquals(0, get("choice"));
        // Choice 0 buys: 1000 - 100 = 900.
        keys(Emulator.FIRE, 1);
        assertEquals(23, get("dialog"));
        assertEquals(900, get("money"));
        // One fire closes dialog 23, the next opens the buy dialog again for the count.
        keys(Emulator.FIRE, 1);
        keys(Emulator.FIRE, 1);
        assertEquals(19, get("dialog"));
        assertEquals("Amount", owned + 1, Emulator.getInt("GameRenderer", "itemCount"));
        Emulator.saveScreen("target/room-amount.png");
        // Cancel
        keys(Emulator.DOWN, 1);
        keys(Emulator.FIRE, 1);
        assertEquals(0, get("dialog"));
        assertEquals(900, get("money"));
        keys(Emulator.SOFT_RIGHT, 1);
        assertEquals(0, get("menu"));
    }

    @Test
    public void ownedItemIsNotSoldAgain() throws Exception
    {
        toRoom(2, 1000);
        keys(Emulator.FIRE, 1);
        // tab 1, row 0: the Small Bed, which a new game puts in slot 0
        keys(Emulator.RIGHT, 1);
        // Slot 0 holds type 6, the bed a new game puts there.
        assertEquals(6, Emulator.get("GameState", "itemTypes", 0));
        keys(Emulator.FIRE, 1);
        assertEquals("already owned", 17, get("dialog"));
        keys(Emulator.FIRE, 1);
        assertEquals(1000, get("money"));
        keys(Emulator.SOFT_RIGHT, 1);

        // saved with two dishes of food standing in the room before item 8: Continue clears the food, and item 8,
        // owned behind the two empty slots, is not bought a second time nor paid for
        int k = 0;
        // 255 marks a free slot; k is the first free one, and k to k+2 must exist.
        while (Emulator.get("GameState", "itemTypes", k) != 255)
            k++;
        for (int i = 0; i < 3; i++)
        {
            // Two active food dishes (type 0), then item 8 not placed (inactive).
            Emulator.set("GameState", "itemTypes", k + i, i < 2 ? 0 : 8);
            Emulator.set("GameState", "slotActive", k + i, i < 2 ? 1 : 0);
        }
        saveAndContinue(1000);
        toRoom(2, 1000);
        keys(Emulator.FIRE, 1);
        keys(Emulator.RIGHT, 1);
        keys(Emulator.DOWN, 2);
        keys(Emulator.FIRE, 1);
        // Fire up to three times to answer whatever the buy brings up; a second item 8 would show
        // in the count below.
        for (int i = 0; i < 3 && get("dialog") != 0; i++)
            keys(Emulator.FIRE, 1);
        int owned = 0;
        for (int i = 0; i < 20; i++)
            if (Emulator.get("GameState", "itemTypes", i) == 8)
                owned++;
        assertEquals(1, owned);
        assertEquals(1000, get("money"));
        keys(Emulator.SOFT_RIGHT, 1);
    }

    /** Saved with * from the room, then Continue after a restart, back in the town with the money saved. */
    static void saveAndContinue(int money) throws Exception
    {
        toRoom(0, money);
        // Star opens the save; fire answers it.
        keys(Emulator.STAR, 1);
        keys(Emulator.FIRE, 1);
        Emulator.restart();
        // At most 200 frames for the intro to reach step 3 after the restart.
        for (int i = 0; i < 200 && get("introStep") < 3; i++)
            Emulator.waitFrames(1);
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE);
        // The main menu must open on Continue (1) for the next fire.
        assertEquals(1, get("menuCursor"));
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(3);
        assertEquals(2, get("screen"));
        assertEquals(money, get("money"));
    }

    /** What may have come up in the room meanwhile and would take the fire: the fortune teller's call (the phone is
     *  bought), a notice, a walk to the door. */
    static void quiet() throws Exception
    {
        // fortuneStep -1 cancels the call; targetSlot 0 drops a walk to the door (254).
        Emulator.set("GameState", "fortuneStep", -1);
        Emulator.set("GameState", "noticeShown", 0);
        Emulator.set("GameState", "helpShown", 0);
        Emulator.set("GameState", "tutorialState", 0);
        Emulator.set("GameState", "targetSlot", 0);
    }

    /** A room icon opened with fire, pressed again while a notice or event that came in the same frames takes it;
     *  the timers of the call, visit, mood and surprise restarted, so none comes in the next steps on a slow machine. */
    static void open(int icon, int money, String opened) throws Exception
    {
        // Up to ten tries; each starts from a quieted room.
        for (int i = 0; i < 10 && get(opened) != 1; i++)
        {
            quiet();
            toRoom(icon, money);
            keys(Emulator.FIRE, 1);
        }
        assertEquals(opened + where(), 1, get(opened));
        // The seven timers are restarted only once the icon is open.
        for (int t = 0; t < 7; t++)
            Emulator.set("GameState", "timers", t, 0);
    }

    /** The state the room's keys depend on, for a failure's message. */
    static String where() throws Exception
    {
        String[] f = {"screen", "menu", "dialog", "phase", "effectType", "talkActive", "actionState", "targetSlot",
            "cursorCol", "cursorRow", "room", "requestState", "fortuneStep", "shopOpen", "shopState", "transitionStep",
            "pauseMenu", "noticeShown", "helpShown", "tutorialState"};
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < f.length; i++)
            b.append(' ').append(f[i]).append('=').append(get(f[i]));
        return b.toString();
    }

    /** Go out (icon 1) pressed until the pet sets off for the door; the outing list opens when it is there. */
    static void goOut() throws Exception
    {
        // a pet busy with an item (it may take one any frame, and the same one again when done) would answer
        // dialog 37: each try starts from an idle pet, away from the door (an idle pet wanders and jumps about)
        quiet();
        // Up to 30 tries until the pet heads for the door (target 254).
        for (int i = 0; i < 30 && get("targetSlot") != 254; i++)
        {
            quiet();
            toRoom(1, get("money"));
            // The pet starts at (120, 200), left of the door, so its walk right can be checked.
            Emulator.set("GameState", "petX", 120);
            Emulator.set("GameState", "petY", 200);
            keys(Emulator.FIRE, 1);
        }
        assertEquals(where(), 3, get("actionState"));
        assertEquals(254, get("targetSlot"));
    }

    @Test
    public void goOutWalksToTheDoorThenTheOutingList() throws Exception
    {
        goOut();
        int x = get("petX");
        // At most 200 frames for the walk to the door.
        for (int i = 0; i < 200 && get("menu") != 5; i++)
            Emulator.waitFrames(1);
        assertEquals("outing list", 5, get("menu"));
        assertTrue(get("petX") > x);
        // The door spot is about (228, 196).
        assertTrue(Math.abs(get("petX") - 228) <= 5 && Math.abs(get("petY") - 196) <= 5);
        Emulator.saveScreen("target/room-outing.png");
        keys(Emulator.SOFT_RIGHT, 1);
        assertEquals(0, get("menu"));
        // Back brings the pet in again, to about x 215.
        assertTrue(Math.abs(get("petX") - 215) <= 20);
    }

    /** Mission 22: the phone sends the idle pet to the spot by it (160, 220). */
    @Test
    public void missionTwentyTwoPhoneWalk() throws Exception
    {
        toRoom(5, 10);
        Emulator.set("GameState", "room", 22);
        // The phone flag is kept and put back at the end, as the class's tests share one game.
        int phone = get("hasItem33");
        Emulator.set("GameState", "hasItem33", 1);
        Emulator.set("GameState", "shopState", 0);
        Emulator.set("GameState", "petX", 60);
        // Target 250 is the walk to the phone spot; each try starts from an idle pet.
        for (int i = 0; i < 5 && get("targetSlot") != 250; i++)
        {
            if (get("shopOpen") == 1)
                keys(Emulator.SOFT_RIGHT, 1);
            // the walk starts from an idle pet (it may set off for an item on its own any frame)
            Emulator.set("GameState", "actionState", 0);
            Emulator.key(Emulator.FIRE);
        }
        assertEquals(1, get("shopOpen"));
        assertEquals(250, get("targetSlot"));
        for (int i = 0; i < 300 && get("actionState") == 3; i++)
            Emulator.waitFrames(1);
        // Action 5 once the pet is at the spot.
        assertEquals(5, get("actionState"));
        assertTrue(Math.abs(get("petX") - 160) <= 5 && Math.abs(get("petY") - 220) <= 5);
        keys(Emulator.SOFT_RIGHT, 1);
        Emulator.set("GameState", "hasItem33", phone);
        toRoom(0, 100);
    }

    @Test
    public void phoneWorksAgainAfterAnOrderAndGoingOut() throws Exception
    {
        Emulator.set("GameState", "hasItem33", 1);
        open(5, 5000, "shopOpen");
        keys(Emulator.FIRE, 1);
        assertEquals("ordered", 1, get("shopState"));
        goOut();
        for (int i = 0; i < 200 && get("menu") != 5; i++)
            Emulator.waitFrames(1);
        assertEquals("outing list", 5, get("menu"));
        keys(Emulator.SOFT_RIGHT, 1);
        // the dish was left or the visitor sent away: the order is over, the phone answers again
        for (int i = 0; i < 200 && get("shopState") != 0; i++)
            Emulator.waitFrames(1);
        open(5, get("money"), "shopOpen");
        keys(Emulator.SOFT_RIGHT, 1);
    }

    @Test
    public void playWithThePetChoosesCatchOrBounce() throws Exception
    {
        toRoom(4, 100);
        keys(Emulator.FIRE, 1);
        assertEquals("catch or bounce", 1, get("dialog"));
        assertTrue(whiteInMiddle() > 0.3);
        keys(Emulator.SOFT_RIGHT, 1);
        assertEquals(0, get("dialog"));
        // The first fire opens dialog 1; the second takes choice 0, catch (menu 9).
        keys(Emulator.FIRE, 1);
        keys(Emulator.FIRE, 1);
        assertEquals("catch", 9, get("menu"));
        assertEquals(0, get("dialog"));

        toRoom(4, 100);
        keys(Emulator.FIRE, 1);
        keys(Emulator.DOWN, 1);
        keys(Emulator.FIRE, 1);
        assertEquals("bounce", 8, get("menu"));
        toRoom(0, 100);
    }

    @Test
    public void popupAndLight() throws Exception
    {
        toRoom(8, 100);
        // no prizes yet (items bought by the other tests of the class would count)
        Emulator.set("GameState", "ownedCount", 0);
        keys(Emulator.FIRE, 1);
        assertEquals(1, get("actionFlag"));
        assertEquals(0, get("handToggle"));
        Emulator.saveScreen("target/room-popup.png");
        // second option without prizes: dialog 9
        keys(Emulator.DOWN, 1);
        assertEquals(1, get("handToggle"));
        keys(Emulator.FIRE, 1);
        assertEquals(9, get("dialog"));
        assertEquals(0, get("actionFlag"));
        keys(Emulator.FIRE, 1);
        // with a prize: the collection
        Emulator.set("GameState", "ownedCount", 1);
        keys(Emulator.FIRE, 1);
        keys(Emulator.UP, 1);
        keys(Emulator.FIRE, 1);
        assertEquals("collection", 10, get("menu"));
        Emulator.saveScreen("target/room-collection.png");
        // first option: the wait screen
        toRoom(8, 100);
        keys(Emulator.FIRE, 1);
        keys(Emulator.FIRE, 1);
        assertEquals("wait screen", 1, get("menu"));

        // icon 9 at night: the light takes the dark overlay away and puts it back
        toRoom(9, 100);
        // Mode 2 is night; with the light off the overlay is at its darkest (5).
        Emulator.set("GameState", "sceneryMode", 2);
        Emulator.set("GameState", "lightsOn", 0);
        keys(Emulator.FIRE, 1);
        assertEquals(1, get("lightsOn"));
        assertEquals(3, get("overlayLevel"));
        int lit = Emulator.screen().getRGB(120, 100) & 0xff;
        keys(Emulator.FIRE, 1);
        assertEquals(0, get("lightsOn"));
        assertEquals(5, get("overlayLevel"));
        int dark = Emulator.screen().getRGB(120, 100) & 0xff;
        // The blue channel at (120, 100) must be over 40 brighter with the light on (overlay 3)
        // than off (5).
        assertTrue(lit + " > " + dark, lit > dark + 40);
    }

    @Test
    public void timeOfDayEveryThreeMinutes() throws Exception
    {
        toRoom(0, 100);
        Emulator.set("GameState", "lightsOn", 0);
        // At 3 the counter rolls over to 0 on the next frame and the scenery is worked out again
        // from the hour.
        Emulator.set("GameState", "minuteCounter", 3);
        Emulator.waitFrames(2);
        assertEquals(0, get("minuteCounter"));
        int hour = Emulator.get("GameState", "clockValues", 0);
        // Before 7 night (2), up to 16 day (0), 17-19 evening (1), from 20 night (2); mode 3 is
        // accepted as well.
        int byHour = hour < 7 ? 2 : hour < 17 ? 0 : hour <= 19 ? 1 : 2;
        int mode = get("sceneryMode");
        assertTrue("hour " + hour + " mode " + mode, mode == byHour || mode == 3);
        // Overlay 5 for mode 2, 4 for mode 3, 3 otherwise.
        assertEquals(mode == 2 ? 5 : mode == 3 ? 4 : 3, get("overlayLevel"));
    }

    @Test
    public void bagAndPhoneAfterSaveAndContinue() throws Exception
    {
        toRoom(2, 20000);
        Emulator.set("GameState", "level", 4);
        Emulator.set("GameState", "levelUpCount", 4);
        keys(Emulator.FIRE, 1);
        // two food items (tab 0, row 0)
        keys(Emulator.FIRE, 3);
        keys(Emulator.FIRE, 3);
        // tab 3: row 2 the small bag (29), row 6 the phone (33)
        keys(Emulator.RIGHT, 3);
        keys(Emulator.DOWN, 2);
        keys(Emulator.FIRE, 3);
        keys(Emulator.DOWN, 4);
        keys(Emulator.FIRE, 3);
        keys(Emulator.SOFT_RIGHT, 1);
        assertEquals(0, get("menu"));
        assertEquals(1, get("hasItem33"));
        int money = get("money");

        // the bag is placed from the inventory: its level becomes 1 and the food goes into it
        toRoom(3, money);
        keys(Emulator.FIRE, 1);
        // The inventory tab; up to three downs until the selected slot holds the bag (29).
        keys(Emulator.RIGHT, 2);
        for (int i = 0; i < 3 && Emulator.get("GameState", "itemTypes", get("selectedSlot")) != 29; i++)
            keys(Emulator.DOWN, 1);
        assertEquals(29, Emulator.get("GameState", "itemTypes", get("selectedSlot")));
        keys(Emulator.FIRE, 1);
        keys(Emulator.FIRE, 1);
        assertEquals(4, get("menu"));
        keys(Emulator.FIRE, 1);
        keys(Emulator.SOFT_RIGHT, 1);
        assertEquals(1, get("basketLevel"));

        // save with * and continue after a restart
        saveAndContinue(money);
        assertEquals(1, get("basketLevel"));

        // the bag: three places, two of them with food; fire takes the first out into the room
        open(6, money, "bagOpen");
        // handSlots[0] is the slot of a food dish held inside the bag, not placed (inactive).
        int food = Emulator.get("GameState", "handSlots", 0);
        assertEquals(0, Emulator.get("GameState", "itemTypes", food));
        assertEquals(0, Emulator.get("GameState", "slotActive", food));
        Emulator.saveScreen("target/room-bag.png");
        // Three places: three rights wrap back to place 0.
        keys(Emulator.RIGHT, 3);
        assertEquals(0, get("handIndex"));
        keys(Emulator.FIRE, 1);
        assertEquals(1, Emulator.get("GameState", "slotActive", food));
        // Taking the dish out frees place 0 (255) and places the dish in the room.
        assertEquals(255, Emulator.get("GameState", "handSlots", 0));
        keys(Emulator.SOFT_RIGHT, 1);
        assertEquals(0, get("bagOpen"));

        // the phone: three dishes with their prices; not enough money -> dialog 35, else the order is placed
        open(5, 10, "shopOpen");
        keys(Emulator.RIGHT, 1);
        assertEquals(1, get("handIndex"));
        Emulator.saveScreen("target/room-phone.png");
        keys(Emulator.FIRE, 1);
        assertEquals(35, get("dialog"));
        keys(Emulator.FIRE, 1);
        assertEquals(0, get("dialog"));
        assertEquals(1, get("shopOpen"));
        // The money is put back so the same order goes through.
        Emulator.set("GameState", "money", money);
        for (int i = 0; i < 5 && get("shopOpen") == 1; i++)
        {
            quiet();
            keys(Emulator.FIRE, 1);
        }
        assertEquals(where(), 0, get("shopOpen"));
        assertEquals(1, get("shopState"));
        // a visitor walks in from the door with the dish, leaves it and it is paid; the phone works again
        for (int i = 0; i < 400 && get("shopState") != 0; i++)
            Emulator.waitFrames(5);
        assertEquals(0, get("shopState"));
        // Dish 1 costs 300, paid once the visitor leaves it.
        assertEquals(money - 300, get("money"));
        int dish = -1;
        // Type 43 is the ordered dish; the last slot holding it is taken.
        for (int i = 0; i < 20; i++)
            if (Emulator.get("GameState", "itemTypes", i) == 43)
                dish = i;
        assertTrue(dish >= 0);
        assertEquals(1, Emulator.get("GameState", "slotActive", dish));
    }
}
