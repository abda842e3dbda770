import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs the game headlessly in MicroEmulator inside the test JVM (as org.microemu.app.Headless does).
 * Game classes are loaded by MicroEmulator's MIDletClassLoader: never name them in tests, use get/set/call.
 * Phone key codes (large device) and what GameCanvas.mapKey makes of them:
 *   '1'..'9' (49..57) -> 1..9, '0' (48) -> 10, STAR '*' (42) -> 11, POUND '#' (35) -> 12,
 *   SOFT_LEFT -6 -> 20 (fire), SOFT_RIGHT -7 -> 13 (back),
 *   game actions: UP -1 -> 18, DOWN -2 -> 19, LEFT -3 -> 16, RIGHT -4 -> 17, FIRE (select) -5 -> 20.
 */
public class Emulator
{
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    public static final int STAR = 42, POUND = 35;
    private static Headless headless;
    private static Common common;
    private static String jad;
    private static Throwable crash;
    private static Thread eventThread;
    private static ClassLoader loader;

    static
    {
        // MicroEmulator catches and prints exceptions thrown in paint; note them as a crash too
        System.setErr(new PrintStream(System.err, true)
        {
            // Throwable.printStackTrace writes its first line by passing the Throwable itself to
            // println(Object), so this override sees each printed exception, though not the causes
            // printed below it.
            public void println(Object x)
            {
                // Only the event thread counts, since game code runs there; the sound-device
                // traces are ignored because the player just stays silent.
                if (x instanceof Throwable && Thread.currentThread() == eventThread && !noSoundDevice((Throwable)x))
                    crash = (Throwable)x;
                super.println(x);
            }
        });
    }

    /** True for what MicroEmulator's MMAPI prints when the host has no sound device (its player then plays nothing). */
    private static boolean noSoundDevice(Throwable x)
    {
        StackTraceElement[] s = x.getStackTrace();
        // Only the top frame is checked, so a sound error raised from deeper game code still
        // counts as a crash.
        return s.length > 0 && (s[0].getClassName().startsWith("com.sun.media.sound.") || s[0].getClassName().startsWith("javax.sound."));
    }

    /** Starts the MIDlet of the JAD (e.g. "target/game.jad") with a new, empty RMS. */
    public static void start(String jadPath) throws Exception
    {
        start(jadPath, null);
    }

    /** Stops the game and starts it again with fresh classes but the same RMS (a relaunch on the phone). */
    public static void restart() throws Exception
    {
        // The store is taken before stop so the relaunch reads the records the first run wrote.
        RecordStoreManager rms = common.getRecordStoreManager();
        stop();
        start(jad, rms);
    }

    private static void start(String jadPath, RecordStoreManager rms) throws Exception
    {
        // This only takes effect if set before the AWT toolkit is first created.
        System.setProperty("java.awt.headless", "true");
        // Installed again on each start; uncaught exceptions count as a crash only when thrown on
        // the event thread.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            public void uncaughtException(Thread t, Throwable e)
            {
                if (t == eventThread)
                    crash = e;
                System.err.print("Exception in thread " + t.getName() + ": ");
                e.printStackTrace();
            }
        });
        // Cleared so a crash from an earlier run does not fail every call in this one.
        crash = null;
        jad = jadPath;
        headless = new Headless();
        // Headless keeps its Common in a private field, so it is read by reflection.
        common = (Common)field(Headless.class, "emulator").get(headless);
        // An in-memory RMS leaves no files between runs, and the JAD path is made absolute.
        List args = new ArrayList(Arrays.asList(new String[] {"--rms", "memory", "--logCallLocation", "false",
            "--device", "org/microemu/device/large/device.xml", new File(jadPath).getAbsolutePath()}));
        common.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        // Set after initParams so the reused store replaces the memory store that "--rms memory"
        // set up.
        if (rms != null)
            common.setRecordStoreManager(rms);
        common.initMIDlet(true);
        if (!running())
            throw new IllegalStateException("MIDlet did not start from " + jadPath);
        // The MIDletClassLoader; gameClass must use it to reach the same classes the running game
        // uses.
        loader = midlet().getClass().getClassLoader();
        // Until this returns, eventThread is still null, so exceptions during startup are not
        // recorded as a crash.
        eventThread = (Thread)onEventThread(Thread.class.getMethod("currentThread"), null, new Object[0]);
    }

    public static void stop() throws Exception
    {
        // Cleared first so traces printed while the game is destroyed are not recorded as a crash.
        eventThread = null;
        if (running())
            MIDletBridge.getMIDletAccess().destroyApp(true);
    }

    public static Object midlet()
    {
        return MIDletBridge.getCurrentMIDlet();
    }

    /** False once the game has destroyed itself (MicroEmulator then shows its Launcher). */
    public static boolean running()
    {
        return midlet() != null && !(midlet() instanceof Launcher);
    }

    public static Display display()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getDisplay();
    }

    public static Displayable current()
    {
        return display().getCurrent();
    }

    /** Invokes m on MicroEmulator's event thread (the one that runs keys, paint and callSerially) and waits. */
    private static Object onEventThread(final Method m, final Object target, final Object[] args) throws Exception
    {
        // [0] holds the return value. [1] holds the status: null while pending, "done", or the
        // Throwable thrown.
        final Object[] result = new Object[2];
        display().callSerially(new Runnable()
        {
            public void run()
            {
                try
                {
                    // A null method only marks a place in the queue; see sync.
                    result[0] = m == null ? null : m.invoke(target, args);
                }
                catch (Throwable e)
                {
                    // Unwrapped so the test sees the game's own exception, not the reflection
                    // wrapper.
                    result[1] = e instanceof InvocationTargetException ? e.getCause() : e;
                }
                synchronized (result)
                {
                    result[1] = result[1] == null ? "done" : result[1];
                    result.notifyAll();
                }
            }
        });
        long end = System.currentTimeMillis() + 10000;
        synchronized (result)
        {
            // A crash does not notify this lock, so waiting in 50 ms slices lets a crash end the
            // wait early.
            while (result[1] == null && crash == null && System.currentTimeMillis() < end)
                result.wait(50);
        }
        // A recorded crash wins even if the call itself finished. It stays set until the next
        // start, so every later call also throws.
        if (crash != null)
            throw new IllegalStateException("the game threw on MicroEmulator's event thread", crash);
        if (result[1] == null)
            throw new IllegalStateException("event thread busy (or dead) for 10 s");
        // Error and Exception are rethrown as they are; the "done" marker falls through.
        if (result[1] instanceof Error)
            throw (Error)result[1];
        if (result[1] instanceof Exception)
            throw (Exception)result[1];
        return result[0];
    }

    /** Waits until the event thread has handled everything queued so far (keys, the frame loop's callSerially). */
    public static void sync() throws Exception
    {
        // callSerially runs in queue order, so this returns only after everything queued before it
        // has run.
        onEventThread(null, null, null);
    }

    /** Lets the game loop run about n frames (each GameCanvas.run is one frame). */
    public static void waitFrames(int n) throws Exception
    {
        // One sync equals one frame only while the game queues exactly one callSerially per frame.
        for (int i = 0; i < n; i++)
            sync();
    }

    public static void sleep(long ms) throws InterruptedException
    {
        Thread.sleep(ms);
    }

    public static void press(int keyCode) throws Exception
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        // Synced so the key has been handled before the test reads game state.
        sync();
    }

    public static void release(int keyCode) throws Exception
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
        sync();
    }

    /** Presses and releases a phone key, then lets one more frame run. */
    public static void key(int keyCode) throws Exception
    {
        press(keyCode);
        release(keyCode);
        sync();
    }

    /** Like an incoming call: pauseApp and the Canvas's hideNotify (both on the event thread). */
    public static void pause() throws Exception
    {
        onEventThread(MIDletAccess.class.getMethod("pauseApp"), MIDletBridge.getMIDletAccess(), new Object[0]);
        // hideNotify is protected and declared on Displayable, so it is found there. Invoking it
        // on current() still runs the Canvas's override.
        onEventThread(method(Displayable.class, "hideNotify", 0), current(), new Object[0]);
    }

    /** showNotify and startApp. */
    public static void resume() throws Exception
    {
        // The reverse of pause's order: showNotify first, then startApp.
        onEventThread(method(Displayable.class, "showNotify", 0), current(), new Object[0]);
        onEventThread(MIDletAccess.class.getMethod("startApp"), MIDletBridge.getMIDletAccess(), new Object[0]);
        sync();
    }

    public static Class gameClass(String className) throws ClassNotFoundException
    {
        // Fails before the first start, when loader is still null.
        return Class.forName(className, true, loader);
    }

    private static Field field(Class c, String name) throws Exception
    {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Method method(Class c, String name, int argCount) throws Exception
    {
        // Only methods declared on c itself are searched, not inherited ones. Overloads with the
        // same argument count are not told apart.
        Method[] ms = c.getDeclaredMethods();
        for (int i = 0; i < ms.length; i++)
            if (ms[i].getName().equals(name) && ms[i].getParameterTypes().length == argCount)
            {
                ms[i].setAccessible(true);
                return ms[i];
            }
        throw new NoSuchMethodException(c.getName() + "." + name);
    }

    /** Static field of a game class, boxed (Integer, Boolean, int[], String...). */
    public static Object get(String className, String fieldName) throws Exception
    {
        return field(gameClass(className), fieldName).get(null);
    }

    /** Static int/byte/short/boolean field as an int (boolean: 1/0). */
    public static int getInt(String className, String fieldName) throws Exception
    {
        Object v = get(className, fieldName);
        // Any value that is neither a Boolean nor a Number throws ClassCastException.
        return v instanceof Boolean ? (((Boolean)v).booleanValue() ? 1 : 0) : ((Number)v).intValue();
    }

    /** Element i of a static array field (int[], byte[], short[]...). */
    public static int get(String className, String fieldName, int i) throws Exception
    {
        return ((Number)Array.get(get(className, fieldName), i)).intValue();
    }

    /** Sets a static field; numbers are converted to the field's type (int 1/0 for boolean). */
    public static void set(String className, String fieldName, Object value) throws Exception
    {
        Field f = field(gameClass(className), fieldName);
        f.set(null, cast(f.getType(), value));
    }

    public static void set(String className, String fieldName, int i, int value) throws Exception
    {
        Object a = get(className, fieldName);
        Array.set(a, i, cast(a.getClass().getComponentType(), new Integer(value)));
    }

    /**
     * Only Numbers are converted, and narrowing keeps the low bits: 300 becomes byte 44, and 70000
     * becomes short 4464.
     */
    private static Object cast(Class t, Object v)
    {
        if (!(v instanceof Number))
            return v;
        int n = ((Number)v).intValue();
        if (t == byte.class)
            return new Byte((byte)n);
        if (t == short.class)
            return new Short((short)n);
        if (t == char.class)
            return new Character((char)n);
        // longValue keeps the full value of a Long argument instead of its int truncation.
        if (t == long.class)
            return new Long(((Number)v).longValue());
        // Integers for int, float and double fields pass through, and Field.set widens them.
        return t == boolean.class ? (Object)Boolean.valueOf(n != 0) : v;
    }

    /** Calls a static method of a game class (by name and argument count) on the event thread, between frames. */
    public static Object call(String className, String methodName, Object... args) throws Exception
    {
        // The args array is converted in place.
        Method m = method(gameClass(className), methodName, args.length);
        Class[] t = m.getParameterTypes();
        for (int i = 0; i < args.length; i++)
            args[i] = cast(t[i], args[i]);
        return onEventThread(m, null, args);
    }

    /** Copy of the 240x320 screen as last painted. */
    public static BufferedImage screen() throws Exception
    {
        EmulatorContext c = (EmulatorContext)field(Headless.class, "context").get(headless);
        J2SEMutableImage img = (J2SEMutableImage)c.getDisplayComponent().getDisplayImage();
        BufferedImage copy = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Method draw = Graphics.class.getMethod("drawImage", new Class[] {Image.class, int.class, int.class, ImageObserver.class});
        // The copy is drawn on the event thread so it cannot catch a frame half painted.
        // TYPE_INT_RGB drops any alpha.
        onEventThread(draw, copy.getGraphics(), new Object[] {img.getImage(), new Integer(0), new Integer(0), null});
        return copy;
    }

    public static void saveScreen(String pngPath) throws Exception
    {
        ImageIO.write(screen(), "png", new File(pngPath));
    }

    /** A new game as a player starts one: the intro with sound off, Play, New game, the story crawl sped up with fire; ends in the town on its first day. */
    static void newGame() throws Exception
    {
        start("target/game.jad");
        // At most 300 frames are waited for introStep to reach 3.
        for (int i = 0; i < 300 && getInt("GameState", "introStep") < 3; i++)
            waitFrames(1);
        key(SOFT_RIGHT);
        waitFrames(3);
        key(FIRE);
        waitFrames(3);
        key(FIRE);
        waitFrames(3);
        key(FIRE);
        // Fire is held down for up to 3000 frames, until screen becomes 2.
        for (int i = 0; i < 3000 && getInt("GameState", "screen") != 2; i++)
        {
            press(FIRE);
            waitFrames(1);
        }
        // Released so the held key does not carry into the next test.
        release(FIRE);
        waitFrames(5);
    }

    /** From the town, the fight (item 40 owned) started from the outing list and lost at once; fire after its result line. */
    static void loseFight() throws Exception
    {
        set("GameState", "menu", 5);
        set("GameState", "tab", 3);
        waitFrames(2);
        key(FIRE);
        waitFrames(2);
        org.junit.Assert.assertEquals(6, getInt("GameState", "screen"));
        if (getInt("GameState", "gameState") == 0)
            key(POUND);
        key(FIRE);
        waitFrames(3);
        for (int i = 0; i < 100 && getInt("GameState", "gameState") == 2; i++)
            key(LEFT);
        // Fire comes only once the result line has run more than 5 talkTimer ticks.
        for (int i = 0; i < 100 && !(getInt("GameState", "talkActive") == 1 && getInt("GameState", "talkTimer") > 5); i++)
            waitFrames(1);
        key(FIRE);
        waitFrames(2);
    }

    /** The tutorial closed as a player does: back jumps to its last page, fire ends it. */
    static void skipTutorial() throws Exception
    {
        // Keys are sent only if a tutorial is open; otherwise they would act on the town.
        if (getInt("GameState", "tutorialState") != 0)
        {
            key(SOFT_RIGHT);
            key(FIRE);
        }
    }
}
