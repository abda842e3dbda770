import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/**
 * The game started in MicroEmulator from its JAD: the intro, then the main menu.
 */
public class MenuTest
{
    @After
    public void stop() throws Exception
    {
        Emulator.stop();
    }

    @Test
    public void introReachesMainMenu() throws Exception
    {
        Emulator.start("target/game.jad");
        Emulator.waitFrames(5);
        assertEquals(0, Emulator.getInt("GameState", "screen"));
        // Slides advance on their timer up to the sound question (slide 3)
        for (int i = 0; i < 200 && Emulator.getInt("GameState", "introStep") < 3; i++)
            Emulator.waitFrames(1);
        assertEquals(3, Emulator.getInt("GameState", "introStep"));
        Emulator.key(Emulator.SOFT_RIGHT);
        assertEquals(0, Emulator.getInt("GameState", "shopRow"));
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Emulator.getInt("GameState", "screen"));
    }
}
