import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;

/**
 * Sound requests (GameRenderer.playSound/stopSound) reach SoundPlayer and MicroEmulator's MMAPI players.
 * (Without a sound card on the host MicroEmulator's MIDI player prints that it cannot open a line and
 * plays nothing, but it is created, started and stopped all the same.)
 */
public class SoundTest
{
    @After
    public void stop() throws Exception
    {
        // Each test starts its own emulator, so stopping it here keeps one run from leaking into
        // the next.
        Emulator.stop();
    }

    private static Object field(Object o, String name) throws Exception
    {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The MMAPI player of SoundPlayer.playing (null if nothing plays). */
    private static Player playing(int id) throws Exception
    {
        Object sound = Emulator.get("SoundPlayer", "playing");
        if (sound == null)
            return null;
        // The playing sound must be the expected resource before its player is returned, so a
        // wrong track fails here.
        assertEquals(id, ((Integer)field(sound, "id")).intValue());
        return (Player)field(sound, "player");
    }

    @Test
    public void soundOnPlaysLoopingMusicPauseStopsItAndVolumeZeroIsSilent() throws Exception
    {
        Emulator.start("target/game.jad");
        // Waits at most 200 frames for the intro to reach step 3, the sound question, before
        // answering it.
        for (int i = 0; i < 200 && Emulator.getInt("GameState", "introStep") < 3; i++)
            Emulator.waitFrames(1);
        Emulator.key(Emulator.FIRE);   // "Turn sound on?" yes
        Emulator.waitFrames(2);
        assertEquals(2, Emulator.getInt("GameState", "soundVolume"));
        assertEquals(974, Emulator.getInt("GameState", "currentSound"));
        assertEquals(1, Emulator.getInt("GameState", "soundLoops"));
        // Looping music (soundLoops 1) is played with a loop count of 200.
        assertEquals(200, Emulator.getInt("SoundPlayer", "loopCount"));
        Player music = playing(974);
        assertNotNull(music);
        assertEquals(Player.STARTED, music.getState());

        // the phone pauses the game: the music stops; key 5 starts it again
        Emulator.pause();
        // Pausing closes the player rather than stopping it, so after resume a new Player is
        // expected from SoundPlayer.playing.
        assertEquals(Player.CLOSED, music.getState());
        Emulator.resume();
        Emulator.key('5');
        Emulator.waitFrames(2);
        Player again = playing(974);
        assertNotNull(again);
        assertEquals(Player.STARTED, again.getState());

        // stopSound (-2) stops the music
        Emulator.call("GameRenderer", "stopSound");
        Emulator.waitFrames(2);
        // stopSound stops the player without closing it; a started MMAPI player that is stopped
        // goes back to PREFETCHED.
        assertEquals(Player.PREFETCHED, again.getState());
        assertNull(Emulator.get("SoundPlayer", "playing"));
        assertEquals(-1, Emulator.getInt("GameState", "currentSound"));

        // main menu, Options, Sound up to 3 (plays 981) then 0 (stopSound)
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Emulator.getInt("GameState", "screen"));
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(2, Emulator.getInt("GameState", "menuState"));
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(3, Emulator.getInt("GameState", "soundVolume"));
        assertEquals(981, Emulator.getInt("GameState", "currentSound"));
        // A further fire takes the volume from 3 round to 0, which calls stopSound.
        Emulator.key(Emulator.FIRE);
        Emulator.waitFrames(2);
        assertEquals(0, Emulator.getInt("GameState", "soundVolume"));
        assertEquals(-1, Emulator.getInt("GameState", "currentSound"));

        // with volume 0 the story crawl's music 975 is not played
        Emulator.key(Emulator.SOFT_RIGHT);
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.FIRE);   // Play
        Emulator.key(Emulator.FIRE);   // New game
        Emulator.waitFrames(5);
        assertEquals(8, Emulator.getInt("GameState", "screen"));
        assertEquals(-1, Emulator.getInt("GameState", "currentSound"));
        assertNull(Emulator.get("SoundPlayer", "playing"));
    }
}
