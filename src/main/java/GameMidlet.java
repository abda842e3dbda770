/*
 * Entry point of the MIDlet. The constructor loads the resource archive, game data and bitmap
 * fonts, and reads the application properties. appState follows the lifecycle: 0 before the first
 * start, 1 running, 2 paused or hidden, and 3 destroyed. GameCanvas reads appState to stop
 * painting and to end its loop. startApp builds the canvas on the first start and shows it again
 * on later ones.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Это главный класс игры.
 * Он запускается первым.
 */
public class GameMidlet extends MIDlet
{
    private Display display;
    private GameCanvas gameCanvas;
    static int appState = 0;
    static String version;
    static GameMidlet instance;
    
    public GameMidlet()
    {
        instance = this;
        ResourceLoader.loadArchive("/res.dat");
        GameState.init();
        StaticData.init();
        // The first three fonts differ only in their last three colour arguments.
        Canvas2.fontBlack = new BitmapFont(937, 938, 0, 0, 0);
        Canvas2.fontRed = new BitmapFont(937, 938, 255, 0, 0);
        Canvas2.fontWhite = new BitmapFont(937, 938, 255, 255, 255);
        Canvas2.smallFont = new BitmapFont(939, 940, 0, 0, 0);
        Canvas2.currentFont = Canvas2.fontBlack;
        Canvas2.highlightFont = new BitmapFont(-941, 942, 0, 0, 0);
        Canvas2.numberFont = new BitmapFont(-943, 944, 0, 0, 0);
        Canvas2.scoreFont = new BitmapFont(-945, 946, 0, 0, 0);
        Canvas2.digitFont = new BitmapFont(-947, 948, 0, 0, 0);
        Canvas2.timerFont = new BitmapFont(-949, 950, 0, 0, 0);
        Canvas2.imageFont951 = new BitmapFont(-951, 952, 0, 0, 0);
        Canvas2.imageFont951.mode = 0;
        Canvas2.highlightFont.mode = 0;
        // Falls back to 1.0.0 when the descriptor gives no version.
        if ((version = getAppProperty("MIDlet-Version")) == null)
            version = "1.0.0";
        // Only the presence of the property counts, not its value.
        GameState.cheatMode = getAppProperty("cheat") != null;
        GameState.extraUrl = getAppProperty("gmg_url");
    }
    
    public void startApp()
    {
        if (display == null)
            display = Display.getDisplay(this);
        if (appState == 0) 
        {
            ResourceLoader.accessCount++;
            gameCanvas = new GameCanvas();
            // display must be set before run, because run calls display.callSerially to schedule
            // the next frame.
            GameCanvas.display = display;
            appState = 1;
            display.setCurrent(gameCanvas);
            gameCanvas.run();
            return;
        }
        if (appState == 2)
            appState = 1;
        // The frame loop is restarted only when the canvas was not on screen.
        if (display.getCurrent() != gameCanvas) 
        {
            display.setCurrent(gameCanvas);
            gameCanvas.run();
        }
    }
    
    public void pauseApp()
    {
        if (appState == 1)
        {
            appState = 2;
            GameScreen.setPaused(true);
        }
    }
    
    public void destroyApp(boolean unconditional)
    {
        // Sound is released before appState 3 stops the canvas loop.
        SoundPlayer.release();
        appState = 3;
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }
    
}
