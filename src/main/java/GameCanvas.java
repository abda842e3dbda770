/*
 * Full-screen canvas that runs the game. run sleeps to hold a frame rate, requests a repaint and
 * queues itself again with display.callSerially, so frames follow one another until appState
 * becomes 3. paint passes width, height and Graphics to Canvas2's static fields and calls the
 * GameScreen, which loads the string table and initialises the game on the first unpaused frame.
 * Key events are turned into game codes by mapKey, stored in Canvas2.pressedKey and handed to the
 * same GameScreen. While paused, painting shows only a pause notice, and a release mapped to 5 is
 * the only key that is acted on.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Игровой холст.
 * Содержит главный цикл и выводит всё на экран.
 */
final class GameCanvas extends Canvas implements Runnable
{
    private static GameScreen scene;
    /**
     * Set by the first unpaused paint; key presses are ignored until then.
     */
    private static boolean initialized = false;
    static Display display;
    static boolean paused = false;
    private long lastFrameTime;
    
    // Пары: код клавиши телефона -> внутренний код игры
    private static int[] keyMap = {
        Canvas.KEY_NUM1, 1,
        Canvas.KEY_NUM2, 2,
        Canvas.KEY_NUM3, 3,
        Canvas.KEY_NUM4, 4,
        Canvas.KEY_NUM5, 5,
        Canvas.KEY_NUM6, 6,
        Canvas.KEY_NUM7, 7,
        Canvas.KEY_NUM8, 8,
        Canvas.KEY_NUM9, 9,
        Canvas.KEY_NUM0, 10,
        Canvas.KEY_STAR, 11,
        Canvas.KEY_POUND, 12,
        -6, 20,
        -7, 13,
    };
    
    GameCanvas()
    {
        setFullScreenMode(true);
        GameCanvas.scene = new GameScreen();
    }
    
    public final void paint(Graphics g)
    {
        // appState 3 is set by destroyApp, and nothing is drawn after it.
        if (GameMidlet.appState == 3)
            return;
        int w = getWidth();
        int h = getHeight();
        if (paused)
        {
            g.setColor(0);
            g.fillRect(0, 0, w, h);
            g.setColor(16777215);
            g.drawString("Pause [5]", w / 2, h / 2, Graphics.TOP | Graphics.HCENTER);
        }
        else
        {
            Canvas2.screenWidth = w;
            Canvas2.screenHeight = h;
            // Canvas2.graphics is valid only inside paint, so it is set here and cleared again
            // once the frame is drawn.
            Canvas2.graphics = g;
            if (!initialized)
            {
                ResourceLoader.initStringTable(1003);
                scene.initGame();
                initialized = true;
            }
            else
                scene.updateFrame();
            Canvas2.graphics = null;
        }
    }
    
    public final void run()
    {
        // Once appState is 3 the loop stops and the MIDlet is destroyed instead of another frame
        // being scheduled.
        if (GameMidlet.appState != 3)
        {
            long delay = System.currentTimeMillis() - lastFrameTime;
            // The wait is 125 - 25*gameSpeed ms, less the time since the last frame, and never
            // under 10 ms. For example, gameSpeed 1 with 30 ms elapsed gives 70 ms.
            if ((delay = 125 - GameState.gameSpeed * 25 - delay) < 10L)
                delay = 10L;
            try 
            {
                Thread.sleep(delay);
            }
            catch (Exception _ex) {}
            lastFrameTime = System.currentTimeMillis();
            repaint();
            // Queues run again after the repaint, which keeps the game loop going.
            display.callSerially(this);
        }
        else
            GameMidlet.instance.destroyApp(true);
    }
    
    /**
     * The table pairs are checked first. If none matches, the key's game action gives 16 to 20,
     * and failing that some raw codes become 20 or 13. Any other key is returned unchanged.
     * getGameAction can throw for an invalid key code, and that exception is swallowed.
     */
    private int mapKey(int key)
    {
        int code = key;
        boolean found = false;
        for (int i = 0; i < keyMap.length; i += 2)
            if (keyMap[i] == key) 
            {
                found = true;
                code = keyMap[i + 1];
                break;
            }
        if (!found)
        {
            try
            {
                if (code < KEY_NUM0 || code > KEY_NUM9)
                    switch (getGameAction(code)) 
                    {
                        case Canvas.UP:
                            code = 18;
                            break;
                        case Canvas.DOWN:
                            code = 19;
                            break;
                        case Canvas.LEFT:
                            code = 16;
                            break;
                        case Canvas.RIGHT:
                            code = 17;
                            break;
                        case Canvas.FIRE:
                            code = 20;
                            break;
                        default:
                            switch (code) 
                            {
                                case -21:
                                case -6:
                                case 21:
                                    code = 20;
                                    break;
                                case -22:
                                case -7:
                                case 22:
                                    code = 13;
                                    break;
                            }
                    }
            }
            catch (Exception _ex) {}
        }
        return code;
    }
    
    public final void keyPressed(int key)
    {
        if (paused)
            return;
        if (initialized)
        {
            key = mapKey(key);
            // The input time is the start of the current frame, truncated to int.
            Canvas2.setInputTime((int)lastFrameTime);
            Canvas2.pressedKey = key;
            scene.handleKey();
        }
    }
    
    public final void keyReleased(int key)
    {
        if (paused)
        {
            // Only a key that maps to 5 ends the pause, which matches the notice drawn in paint.
            if (mapKey(key) == 5)
                GameScreen.setPaused(false);
        }
        else
        {
            Canvas2.pressedKey = -1;
            scene.handleKey();
        }
    }
    
    public final void showNotify()
    {
        if (GameMidlet.appState == 2)
            GameMidlet.appState = 1;
    }
    
    public final void hideNotify()
    {
        if (GameMidlet.appState != 2)
        {
            GameMidlet.appState = 2;
            GameScreen.setPaused(true);
        }
    }
    
}
