import org.junit.After;
import org.junit.Test;

public class ScratchG2
{
    @After
    public void stop() throws Exception { Emulator.stop(); }

    static void toTown() throws Exception
    {
        Emulator.start("target/game.jad");
        for (int i = 0; i < 300 && Emulator.getInt("GameState", "introStep") < 3; i++)
            Emulator.waitFrames(1);
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(3);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(3);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(3);
        Emulator.press(Emulator.FIRE);
        for (int i = 0; i < 2000 && Emulator.getInt("GameState", "screen") != 2; i++)
            Emulator.waitFrames(1);
        Emulator.release(Emulator.FIRE);
        Emulator.waitFrames(10);
    }

    static void dump(String tag) throws Exception
    {
        String[] f = {"screen", "menu", "gameState", "gameMessage", "talkActive", "talkLine", "velX", "velY", "motionX", "motionY", "gameLane", "powerLevel", "hitCount", "gameHealth", "opponentHealth", "countdownTimer", "resultTimer", "round", "gameCount", "gameFrame", "talkTimer", "score", "money", "records5", "tutorialState", "dialog", "pauseMenu"};
        StringBuffer b = new StringBuffer(tag);
        for (int i = 0; i < f.length; i++) b.append(' ').append(f[i]).append('=').append(f[i].equals("records5") ? Emulator.get("GameState", "records", 5) : Emulator.getInt("GameState", f[i]));
        System.out.println(b);
    }

    @Test
    public void look() throws Exception
    {
        long t = System.currentTimeMillis();
        toTown();
        System.out.println("town after " + (System.currentTimeMillis() - t) + " screen=" + Emulator.getInt("GameState", "screen")
            + " room=" + Emulator.getInt("GameState", "room") + " menu=" + Emulator.getInt("GameState", "menu") + " dialog=" + Emulator.getInt("GameState", "dialog")
            + " talk=" + Emulator.getInt("GameState", "talkActive"));
        Emulator.saveScreen("/tmp/g2-town.png");
        Emulator.set("GameState", "hasItem40", 1);
        Emulator.set("GameState", "menu", 5);
        Emulator.waitFrames(3);
        Emulator.set("GameState", "tab", 3);
        Emulator.waitFrames(3);
        Emulator.saveScreen("/tmp/g2-list.png");
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(5);
        dump("start");
        Emulator.saveScreen("/tmp/g2-f0.png");
        for (int i = 0; i < 8; i++) { Emulator.key(Emulator.FIRE); Emulator.waitFrames(3); dump("tut" + i); }
        for (int i = 0; i < 10; i++) { Emulator.waitFrames(5); dump("cd" + i); }
        Emulator.saveScreen("/tmp/g2-f1.png");
        for (int i = 0; i < 40 && Emulator.getInt("GameState", "gameState") == 2; i++) { Emulator.key(Emulator.LEFT); Emulator.waitFrames(1); }
        for (int i = 0; i < 10; i++) { Emulator.waitFrames(2); dump("end" + i); }
        Emulator.saveScreen("/tmp/g2-loss.png");
        Emulator.key(Emulator.FIRE); Emulator.waitFrames(5); dump("town");
        Emulator.set("GameState", "menu", 5);
        Emulator.set("GameState", "tab", 3);
        Emulator.waitFrames(2);
        Emulator.key(Emulator.FIRE); Emulator.waitFrames(2); dump("again");
        Emulator.key(Emulator.FIRE); Emulator.waitFrames(5); dump("go");
        for (int i = 0; i < 2000 && Emulator.getInt("GameState", "gameState") == 2; i++) {
            int vx = Emulator.getInt("GameState", "velX");
            if ((vx == 4 || vx == 5) && Emulator.getInt("GameState", "powerLevel") <= 2) { Emulator.key(Emulator.RIGHT); dump("hit"); }
            Emulator.waitFrames(1);
        }
        for (int i = 0; i < 10; i++) { Emulator.waitFrames(2); dump("won" + i); }
        Emulator.saveScreen("/tmp/g2-win.png");
        Emulator.saveScreen("/tmp/g2-f2.png");
    }
}
