import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The town room reached as a player does (intro, Play, New game, the story crawl), with the tutorial
 * mission set as done: the ten icons, the shop, the inventory, placing an item, status and the wait screen.
 */
public class TownTest extends TownCase
{
    @Test
    public void shopBuyInventoryPlaceAndSell() throws Exception
    {
        toRoom(0, 5000);
        // level 1 opens the free-standing items; the level-up notice is taken as seen
        Emulator.set("GameState", "level", 1);
        Emulator.set("GameState", "levelUpCount", 1);
        keys(Emulator.RIGHT, 2);
        // Two steps right from icon 0 reach the shop at column 2.
        assertEquals(2, get("cursorCol"));
        keys(Emulator.FIRE, 1);
        assertEquals("shop", 2, get("menu"));
        // tab 2 (items 19..26), second row: item 20 for 2000
        keys(Emulator.RIGHT, 2);
        keys(Emulator.DOWN, 1);
        assertEquals(2, get("tab"));
        keys(Emulator.FIRE, 1);
        assertEquals("buy it?", 19, get("dialog"));
        Emulator.saveScreen("target/town-shop.png");
        keys(Emulator.FIRE, 1);
        assertEquals("bought", 23, get("dialog"));
        // 5000 minus the price of 2000.
        assertEquals(3000, get("money"));
        keys(Emulator.FIRE, 1);
        assertEquals(0, get("dialog"));
        // buying it again: already owned
        keys(Emulator.FIRE, 1);
        assertEquals("owned", 17, get("dialog"));
        // The first soft key closes the dialog, the second closes the shop.
        keys(Emulator.SOFT_RIGHT, 1);
        assertEquals(0, get("dialog"));
        keys(Emulator.SOFT_RIGHT, 1);
        assertEquals(0, get("menu"));

        // inventory (icon 3), tab 2: the new item, not placed yet -> place it / sell it
        keys(Emulator.RIGHT, 1);
        keys(Emulator.FIRE, 1);
        assertEquals("inventory", 3, get("menu"));
        keys(Emulator.RIGHT, 1);
        assertEquals(2, get("tab"));
        Emulator.waitFrames(2);
        int slot = get("selectedSlot");
        assertEquals(20, Emulator.get("GameState", "itemTypes", slot));
        keys(Emulator.FIRE, 1);
        assertEquals("place / sell", 11, get("dialog"));
        keys(Emulator.FIRE, 1);
        assertEquals("placing", 4, get("menu"));
        int x = Emulator.get("GameState", "slotX", slot);
        keys(Emulator.LEFT, 3);
        // Each LEFT moves the item 2, so three presses give x - 6.
        assertEquals(x - 6, Emulator.get("GameState", "slotX", slot));
        Emulator.saveScreen("target/town-place.png");
        keys(Emulator.FIRE, 1);
        assertEquals(3, get("menu"));
        assertEquals(1, Emulator.get("GameState", "slotActive", slot));

        // placed: move it / put it away; put away, then sell it for its share of the price
        keys(Emulator.FIRE, 1);
        assertEquals("move / put away", 13, get("dialog"));
        // DOWN picks the second choice, put away; in dialog 11 the same move picks sell.
        keys(Emulator.DOWN, 1);
        keys(Emulator.FIRE, 1);
        assertEquals(0, Emulator.get("GameState", "slotActive", slot));
        keys(Emulator.FIRE, 1);
        assertEquals(11, get("dialog"));
        keys(Emulator.DOWN, 1);
        keys(Emulator.FIRE, 1);
        // 2000 / 2 + 2000 / 4 = 1500 back, so 3000 becomes 4500.
        assertEquals("sold for price / 2 + price / 4", 3000 + 1000 + 500, get("money"));
        keys(Emulator.SOFT_RIGHT, 1);
        assertEquals(0, get("menu"));
    }

    @Test
    public void thePetEatsTheFoodBoughtForItsLowestNeed() throws Exception
    {
        toRoom(0, 5000);
        // Need 0 at 20 and the rest at 90 make need 0 the lowest.
        for (int i = 0; i <= 5; i++)
            Emulator.set("GameState", "stats", i, i == 0 ? 20 : 90);
        // the shop's first item is food for need 0; bought, it stands in the room and the pet goes to eat it
        keys(Emulator.RIGHT, 2);
        keys(Emulator.FIRE, 1);
        assertEquals("shop", 2, get("menu"));
        keys(Emulator.FIRE, 1);
        assertEquals("buy it?", 19, get("dialog"));
        // The first fire confirms the buy, the second closes the bought dialog; the item costs
        // 100.
        keys(Emulator.FIRE, 2);
        assertEquals(4900, get("money"));
        keys(Emulator.SOFT_RIGHT, 1);
        // Gives the pet up to 600 frames to reach and eat the food.
        for (int i = 0; i < 600 && Emulator.get("GameState", "stats", 0) <= 20; i++)
            Emulator.waitFrames(1);
        assertTrue("need 0 rose: " + Emulator.get("GameState", "stats", 0), Emulator.get("GameState", "stats", 0) > 20);
    }

    @Test
    public void roomIconsDialogsAndKeys() throws Exception
    {
        toRoom(0, 100);
        // an idle pet jumps now and then, along an arc as high as half its stat 2 (drawn by drawPet)
        Emulator.set("GameState", "stats", 2, 80);
        // Any other action is reset to idle each frame so a jump can start within the 100 frames.
        for (int i = 0; i < 100 && get("actionState") != 2; i++)
        {
            if (get("actionState") != 0)      // idle again (not resting, walking or using an item)
                Emulator.set("GameState", "actionState", 0);
            Emulator.waitFrames(1);
        }
        assertEquals("the pet jumps", 2, get("actionState"));
        // Stat 2 at 80 gives an arc up to 40 high; pathY[3] must be at least 35.
        assertTrue("jump height " + Emulator.get("GameState", "pathY", 3), Emulator.get("GameState", "pathY", 3) >= 35);
        // icons 4.. are reached by going on to the right from icon 3
        keys(Emulator.RIGHT, 5);
        assertEquals(3, get("cursorCol"));
        assertEquals(2, get("cursorRow"));
        keys(Emulator.FIRE, 1);
        assertEquals("no phone", 5, get("dialog"));
        Emulator.saveScreen("target/town-phone.png");
        keys(Emulator.FIRE, 1);
        assertEquals(0, get("dialog"));
        keys(Emulator.RIGHT, 1);
        keys(Emulator.FIRE, 1);
        assertEquals("no bag", 3, get("dialog"));
        keys(Emulator.SOFT_RIGHT, 1);
        assertEquals(0, get("dialog"));
        keys(Emulator.RIGHT, 1);
        keys(Emulator.FIRE, 1);
        assertEquals("status", 13, get("menu"));
        assertEquals("status total: coins + bank", (get("money") + get("bankMoney")) + " G", Emulator.get("GameState", "text"));
        Emulator.saveScreen("target/town-status.png");
        keys(Emulator.FIRE, 1);
        assertEquals(0, get("menu"));
        // left from icon 0 wraps to icon 9
        Emulator.set("GameState", "cursorCol", 0);
        Emulator.set("GameState", "cursorRow", 0);
        keys(Emulator.LEFT, 1);
        // Column 3 plus row 6 is icon 9.
        assertEquals(9, get("cursorCol") + get("cursorRow"));

        // key 0: status; #: the wait screen; the cheat key only with the JAD property
        keys('0', 1);
        assertEquals(13, get("menu"));
        keys(Emulator.SOFT_RIGHT, 1);
        keys(Emulator.POUND, 1);
        assertEquals("wait screen", 1, get("menu"));
        keys(Emulator.SOFT_RIGHT, 1);
        assertEquals(0, get("menu"));
        // Without cheatMode the key leaves the 100 unchanged; with it, it adds 50000.
        keys('1', 1);
        assertEquals(100, get("money"));
        Emulator.set("GameState", "cheatMode", Boolean.TRUE);
        keys('1', 1);
        assertEquals(50100, get("money"));

        // not enough money in the shop: dialog 21, the money stays
        Emulator.set("GameState", "money", 50);
        Emulator.set("GameState", "cursorCol", 2);
        Emulator.set("GameState", "cursorRow", 0);
        keys(Emulator.FIRE, 1);
        assertEquals(2, get("menu"));
        keys(Emulator.FIRE, 1);
        assertEquals("no money", 21, get("dialog"));
        assertEquals(50, get("money"));
        // The fire closes the dialog, the soft key closes the shop.
        keys(Emulator.FIRE, 1);
        keys(Emulator.SOFT_RIGHT, 1);
        assertEquals(0, get("menu"));
    }
}
