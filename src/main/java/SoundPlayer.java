/*
 * Plays sounds from archive entries through MMAPI players, keeping one SoundPlayer per entry id in
 * a linked list headed by cache. Playback is a small state machine advanced one step per call to
 * updatePlayback. pending, loopCount and state are set from outside: state 0 stops the current
 * sound and then moves on to pending, 1 starts pending, and 2 closes every player and retries. A
 * finished step sets state to -1 when there is nothing left to do. release stops or closes players
 * and drops pending before exit.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Этот класс для общего воспроизведения музыки.
 */
final class SoundPlayer
{
    private static SoundPlayer cache;
    private static SoundPlayer playing;
    /**
     * The next entry in the cache list; new sounds are placed at the head.
     */
    private SoundPlayer next;
    private int id;
    /**
     * Null when creation failed or after state 2 closed it; state 1 creates it again on demand.
     */
    private Player player;
    static SoundPlayer pending;
    static int state;
    static int loopCount;
    
    /**
     * The first 12 bytes choose the content type from signatures at offset 0 or 8. With no match,
     * type stays null and the choice is left to Manager.createPlayer. Any failure leaves player
     * null.
     */
    private void createPlayer()
    {
        try
        {
            InputStream stream = ResourceLoader.openEntry(id);
            byte[] bytes = new byte[12];
            stream.read(bytes, 0, 12);
            String type = null;
            if (bytes[0] == 77 && bytes[1] == 84 && bytes[2] == 104 && bytes[3] == 100)
                type = "audio/midi";
            if (bytes[8] == 87 && bytes[9] == 65 && bytes[10] == 86 && bytes[11] == 69)
                type = "audio/x-wav";
            if (bytes[0] == 35 && bytes[1] == 33 && bytes[2] == 65 && bytes[3] == 77)
                type = "audio/amr";
            // Returns to the entry start, where openEntry's ByteArrayInputStream holds its mark,
            // so the player reads the whole sound.
            stream.reset();
            player = Manager.createPlayer(stream, type);
            player.realize();
            player.prefetch();
        }
        catch (Exception _ex)
        {
        }
    }
    
    /**
     * Returns the cached SoundPlayer for this id, or creates one, builds its player at once and
     * puts it at the head of the list. No code here removes entries.
     */
    static SoundPlayer loadSound(int id)
    {
        SoundPlayer sound;
        for (SoundPlayer found = cache; found != null; found = found.next)
        {
            if (found.id == id)
                return found;
        }
        sound = new SoundPlayer();
        sound.id = id;
        sound.createPlayer();
        sound.next = cache;
        cache = sound;
        return sound;
    }
    
    public static void updatePlayback()
    {
        switch(state)
        {
            case 0:
            {
                if (playing != null)
                {
                    Player player;
                    if ((player = playing.player) != null)
                    {
                        try 
                        {
                            player.stop();
                        }
                        catch (Exception _ex) {}
                        try 
                        {
                            // Rewinding makes the same sound start from the beginning next time.
                            player.setMediaTime(0L);
                        }
                        catch (Exception _ex) {}
                        playing = null;
                    }
                }
                state = -1;
                // A pending sound moves the machine to state 1 for the next call.
                if(pending != null)
                {
                    state = 1;
                    return;
                }
            }
            break;
            case 1:
            {
                if (pending != null) 
                {
                    if (pending.player == null)
                        pending.createPlayer();
                    try 
                    {
                        VolumeControl volume;
                        if ((volume = (VolumeControl)pending.player.getControl("VolumeControl")) != null)
                            volume.setLevel(GameState.soundVolume * 100 / 3);
                    }
                    catch (Exception _ex) {}
                    try 
                    {
                        pending.player.setLoopCount(loopCount);
                    }
                    catch (Exception _ex) {}
                    try 
                    {
                        pending.player.start();
                    }
                    catch (Exception _ex) 
                    {
                        // a sound with no player (it could not be made) is dropped; else all players are closed and it is tried again
                        state = pending.player == null ? -1 : 2;
                        return;
                    }
                    playing = pending;
                    pending = null;
                }
                state = -1;
            }
            break;
            case 2:
            {
                // Closing every cached player frees their resources, so the retry in state 1 can
                // create pending's player again.
                for (SoundPlayer sound = cache; sound != null; sound = sound.next)
                {
                    if (sound.player != null) 
                    {
                        try 
                        {
                            sound.player.stop();
                        }
                        catch (Exception _ex) {}
                        try 
                        {
                            sound.player.close();
                        }
                        catch (Exception _ex) {}
                        sound.player = null;
                    }
                }
                state = 1;
            }
        }
    }
    
    public static void release()
    {
        // In state 2, one step closes all players. Otherwise a playing sound is stopped through
        // state 0, with pending cleared first so that step does not go on to start it.
        if(state == 2)
            updatePlayback();
        else
        {
            if (playing != null) 
            {
                state = 0;
                pending = null;
                updatePlayback();
            }
        }
        // pending is cleared so no sound starts after release.
        pending = null;
    }
    
}
