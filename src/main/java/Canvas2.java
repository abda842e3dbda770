/*
 * Wraps one MIDP Graphics in static helpers for colours, inclusive-corner rectangles, archive
 * images, bitmap-font text, random numbers, the clock and a fixed-point sine. The static graphics
 * field and screenWidth/screenHeight must be set before any drawing call, because every helper
 * draws through them. Images are loaded on first use and cached by id, and headers are cached by
 * id. Recoloured copies are cached per replacement table. Text goes through currentFont(), which
 * turns textColor into one of three coloured fonts.
 */
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Низкоуровневое рисование: цвета, прямоугольники, картинки из архива,
 * текст, случайные числа и часы.
 */
class Canvas2
{
    /**
     * Every helper draws through this context; a null value makes the first draw call throw.
     */
    static Graphics graphics;
    static int screenWidth;
    static int screenHeight;
    static int pressedKey = -1;
    static int inputTime;
    static StringBuffer textBuffer = new StringBuffer();
    /**
     * Palette index 3 (black) makes currentFont() choose fontBlack by default; anchor 20 is
     * Graphics.TOP | Graphics.LEFT.
     */
    static int textColor = 3;
    static int textAnchor = 20;
    /**
     * The last colour set, as RGB; fillScreen restores it after painting.
     */
    static int color;

    static BitmapFont fontBlack;
    static BitmapFont fontRed;
    static BitmapFont fontWhite;
    /**
     * When this is fontBlack, fontRed or fontWhite, currentFont() swaps it for the member of that
     * trio that matches textColor; any other font is used unchanged.
     */
    static BitmapFont currentFont;
    static BitmapFont imageFont951;
    static BitmapFont smallFont;
    static BitmapFont highlightFont;
    static BitmapFont numberFont;
    static BitmapFont scoreFont;
    static BitmapFont digitFont;
    static BitmapFont timerFont;

    // Счётчики кадров: frameCounter и frameMod2/3/6 ставит GameScreen, остальные считает updateCounters()
    static int frameCounter;
    static int frameMod2;
    static int frameMod3;
    static int frameMod6;
    static int animFrame;
    static int animToggle;
    static int blinkPhase;
    static int blinkFrame;
    static int defaultControl;

    // Палитра: 0 белый, 1 светлый, 2 серо-синий, 3 чёрный, 4..219 куб 6x6x6, 220..255 серые; 109 красный
    private static int[] palette = new int[256];
    private static Image[] images = new Image[1004];
    /**
     * Maps a replacement array to a Hashtable of Integer id to recoloured Image. Hashtable looks
     * arrays up by identity, so two arrays with equal contents get separate caches.
     */
    private static Hashtable tintCache = new Hashtable();
    /**
     * Four ints per image id, read from the archive header: offsetX, offsetY, width, height, at
     * id*4 + 0..3.
     */
    private static int[] headers = new int[1004 * 4];
    private static boolean[] headerRead = new boolean[1004];
    private static Random random = new Random();
    /**
     * Start and end offsets in pairs, filled by GameRenderer.wrapText, so there is room for 20
     * lines.
     */
    private static short[] lines = new short[40];
    /**
     * The -1 start means the first id shown always resets the reveal count, and likewise the
     * scroll start below.
     */
    private static int revealId = -1;
    private static int revealCount;
    private static int scrollId = -1;
    private static int scrollStart;

    static
    {
        // Index i splits into red i/36, green i/6%6 and blue i%6, each step worth 51. For example,
        // i=215 gives 5,5,5, so palette[219] is 0xFFFFFF.
        for (int i = 0; i < 216; i++)
            palette[4 + i] = (i / 36) * 51 << 16 | (i / 6 % 6) * 51 << 8 | (i % 6) * 51;
        // 65793 is 0x010101, so one grey byte is copied into all three channels. For example,
        // i=220 gives 0 (black) and i=255 gives 35*255/35 = 255 (white).
        for (int i = 220; i < 256; i++)
            palette[i] = (i - 220) * 255 / 35 * 65793;
        // These run after the loops, so they overwrite the cube entries at 4..3 and 109.
        palette[0] = 0xFFFFFF;
        palette[1] = 0xFFF4C8;
        palette[2] = 0x7890C8;
        palette[3] = 0;
        palette[109] = 0xE00000;
    }

    // Вызывается каждый кадр после frameMod2/3/6
    static void updateCounters()
    {
        // With frameCounter 7: animFrame 3%3 = 0, animToggle 3&1 = 1, blinkPhase 1&1 = 1,
        // blinkFrame 2&1 = 0.
        animFrame = frameCounter / 2 % 3;
        animToggle = frameCounter / 2 & 1;
        blinkPhase = frameCounter / 4 & 1;
        blinkFrame = frameCounter / 3 & 1;
    }

    static void setInputTime(int time)
    {
        inputTime = time;
    }

    // ---------------------------------------------------------------- цвета

    private static int rgbOf(int c)
    {
        // Values 0..255 are always treated as palette indices, so an RGB colour below 256 must go
        // through setColorRgb instead.
        return c >= 0 && c < 256 ? palette[c] : c;
    }

    // Индекс палитры 0..255, другие значения - упакованный RGB
    static void setColor(int c)
    {
        setColorRgb(rgbOf(c));
    }

    static void setColor(int r, int g, int b)
    {
        // Channels are not masked, so each must stay 0..255 or it spills into the next channel.
        setColorRgb(r << 16 | g << 8 | b);
    }

    static void setColorRgb(int rgb)
    {
        color = rgb;
        graphics.setColor(rgb);
    }

    // Заливка всего экрана цветом RGB
    static void fillScreen(int rgb)
    {
        // This paints with rgb but leaves color untouched and resets to it, so the caller's
        // current colour survives.
        graphics.setColor(rgb);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(color);
    }

    // ---------------------------------------------------------------- прямоугольники и линии (углы включительно)

    static void fillRect(int x1, int y1, int x2, int y2)
    {
        // Both corners are included. For example, x1=0, x2=9 fills 10 pixels, and the outline
        // below passes width 9 because MIDP outlines cover width+1 pixels.
        graphics.fillRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
    }

    static void drawRect(int x1, int y1, int x2, int y2)
    {
        graphics.drawRect(x1, y1, x2 - x1, y2 - y1);
    }

    static void fillRoundRect(int x1, int y1, int x2, int y2, int arc)
    {
        graphics.fillRoundRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1, arc, arc);
    }

    static void drawRoundRect(int x1, int y1, int x2, int y2, int arc)
    {
        graphics.drawRoundRect(x1, y1, x2 - x1, y2 - y1, arc, arc);
    }

    static void drawHLine(int x1, int x2, int y)
    {
        graphics.drawLine(x1, y, x2, y);
    }

    static void drawVLine(int x, int y1, int y2)
    {
        graphics.drawLine(x, y1, x, y2);
    }

    static void drawLine(int x1, int y1, int x2, int y2)
    {
        graphics.drawLine(x1, y1, x2, y2);
    }

    static void setClip(int x, int y, int w, int h)
    {
        graphics.setClip(x, y, w, h);
    }

    static void resetClip()
    {
        // This always sets the whole screen, not any clip set earlier.
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    static void setDrawMode(int mode)
    {
    }

    // ---------------------------------------------------------------- картинки

    static Image image(int id)
    {
        // A failed load leaves null, so the load is retried on the next call and callers must
        // check for null. The id must be below 1004.
        if (images[id] == null)
        {
            try
            {
                images[id] = ResourceLoader.loadRecoloredImage(id, null);
            }
            catch (Exception _ex) {}
        }
        return images[id];
    }

    private static int header(int id, int field)
    {
        // The header is read once per id and then served from the headers array.
        if (!headerRead[id])
        {
            int[] h = new int[4];
            ResourceLoader.readHeader(id, h);
            System.arraycopy(h, 0, headers, id * 4, 4);
            headerRead[id] = true;
        }
        return headers[id * 4 + field];
    }

    static int width(int id)
    {
        return header(id, 2);
    }

    static int height(int id)
    {
        return header(id, 3);
    }

    // Насколько верх картинки выше точки рисования (= -offsetY заголовка)
    static int anchorY(int id)
    {
        return -header(id, 1);
    }

    // Спрайт: левый верхний угол картинки в (x + offsetX, y + offsetY)
    static void drawSprite(int x, int y, int id)
    {
        // The header offsets move the drawing point to the picture's top-left corner.
        Image img = image(id);
        if (img != null)
            graphics.drawImage(img, x + header(id, 0), y + header(id, 1), Graphics.TOP | Graphics.LEFT);
    }

    // Картинка с якорем MIDP (смещения из заголовка не учитываются)
    static void drawImage(int x, int y, int id, int anchor)
    {
        Image img = image(id);
        if (img != null)
            graphics.drawImage(img, x, y, anchor);
    }

    // Зеркальный спрайт (flip != 0): отражён относительно точки x
    static void drawSpriteFlipped(int x, int y, int id, int flip)
    {
        Image img = image(id);
        if (flip == 0 || img == null)
        {
            drawSprite(x, y, id);
            return;
        }
        int w = img.getWidth();
        // Unflipped, the picture spans x+ox..x+ox+w; mirrored, it spans x-ox-w..x-ox, the same
        // span reflected about x. For example, ox=-8, w=16 covers x-8..x+8 both ways.
        graphics.drawRegion(img, 0, 0, w, img.getHeight(), Sprite.TRANS_MIRROR, x - header(id, 0) - w, y + header(id, 1), Graphics.TOP | Graphics.LEFT);
    }

    // Спрайт с заменой цветов палитры (формат ResourceLoader.loadRecoloredImage), null - как есть
    static void drawSpritePalette(int x, int y, int id, int[] replace)
    {
        if (replace == null)
        {
            drawSprite(x, y, id);
            return;
        }
        Hashtable cache = (Hashtable)tintCache.get(replace);
        if (cache == null)
            tintCache.put(replace, cache = new Hashtable());
        Integer key = new Integer(id);
        Image img = (Image)cache.get(key);
        if (img == null)
        {
            try
            {
                img = ResourceLoader.loadRecoloredImage(id, replace);
            }
            catch (Exception _ex) {}
            // A failed recolour draws nothing and is not cached, so it is tried again on the next
            // call.
            if (img == null)
                return;
            cache.put(key, img);
        }
        graphics.drawImage(img, x + header(id, 0), y + header(id, 1), Graphics.TOP | Graphics.LEFT);
    }

    private static int left(int x, int w, int anchor)
    {
        // HCENTER wins over RIGHT; odd widths round the half down.
        if ((anchor & Graphics.HCENTER) != 0)
            return x - w / 2;
        if ((anchor & Graphics.RIGHT) != 0)
            return x - w;
        return x;
    }

    private static int top(int y, int h, int anchor)
    {
        if ((anchor & Graphics.VCENTER) != 0)
            return y - h / 2;
        if ((anchor & Graphics.BOTTOM) != 0)
            return y - h;
        return y;
    }

    // Полупрозрачная картинка, alpha в процентах 0..100
    static void drawFadedImage(int x, int y, int id, int alpha, int anchor)
    {
        // Each call below 100 percent reads the pixels into a new array, so cost grows with image
        // area every frame.
        Image img = image(id);
        if (img == null || alpha <= 0)
            return;
        if (alpha >= 100)
        {
            graphics.drawImage(img, x, y, anchor);
            return;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        int[] rgb = new int[w * h];
        img.getRGB(rgb, 0, w, 0, 0, w, h);
        // Percent becomes a 0..255 alpha in the top byte; for example, 50 gives 127. Pixels with
        // zero alpha stay transparent, and every other pixel takes this alpha in place of its own.
        int a = (alpha * 255 / 100) << 24;
        for (int i = 0; i < rgb.length; i++)
            if ((rgb[i] >>> 24) != 0)
                rgb[i] = rgb[i] & 0xFFFFFF | a;
        // drawRGB takes no anchor, so left() and top() turn x, y into the top-left corner.
        graphics.drawRGB(rgb, 0, w, left(x, w, anchor), top(y, h, anchor), w, h, true);
    }

    // Картинка, раскрывающаяся от центра; step 10 и больше - целиком (тогда true)
    static boolean drawGrowingSprite(int x, int y, int id, int step, int anchor)
    {
        Image img = image(id);
        if (img == null)
            return true;
        if (step >= 10)
        {
            graphics.drawImage(img, x, y, anchor);
            return true;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        // For example, w=40 and step 3 give a clip 12 wide starting (40-12)/2 = 14 pixels in. Step
        // 0 gives an empty clip, so nothing shows.
        int cw = w * step / 10;
        int ch = h * step / 10;
        setClip(left(x, w, anchor) + (w - cw) / 2, top(y, h, anchor) + (h - ch) / 2, cw, ch);
        graphics.drawImage(img, x, y, anchor);
        resetClip();
        return false;
    }

    // Смена экрана: выбросить кэш картинок
    static void clearImageCache(int unused)
    {
        // Aliases made by replaceImage are dropped too; the header cache is kept.
        images = new Image[1004];
        tintCache.clear();
    }

    // Смена экрана: надпись textId (якорь anchor в центре экрана) и загрузка картинок first..first+count-1
    static void loadResource(int first, int count, int textId, int anchor)
    {
        fontWhite.drawString(graphics, ResourceLoader.getString(textId), screenWidth / 2, screenHeight / 2, anchor);
        // The upper bound stops at 1004, the size of the image cache.
        for (int id = first; id < first + count && id < 1004; id++)
            image(id);
    }

    // ---------------------------------------------------------------- текст

    // Шрифт для текста: у семейства 937 цвет выбирается по textColor (индекс палитры: 0 белый, 3 чёрный, 109 красный)
    static BitmapFont currentFont()
    {
        if (currentFont != fontBlack && currentFont != fontRed && currentFont != fontWhite)
            return currentFont;
        // Example: 109 (0xE00000) passes the red test. White 0 and index 2 (sum 464) exceed 384
        // and get fontWhite. Black 3 gets fontBlack.
        int c = rgbOf(textColor);
        int r = c >> 16 & 255;
        int g = c >> 8 & 255;
        int b = c & 255;
        if (r > 128 && g < 96 && b < 96)
            return fontRed;
        return r + g + b > 384 ? fontWhite : fontBlack;
    }

    static void setTextColor(int c)
    {
        textColor = c;
    }

    // Цвет текста и якорь для drawString(x, y, String)
    static void setTextStyle(int c, int anchor)
    {
        textColor = c;
        textAnchor = anchor;
    }

    static void drawTextId(int x, int y, int id, int anchor)
    {
        currentFont().drawString(graphics, ResourceLoader.getString(id), x, y, anchor);
    }

    static void drawString(int x, int y, String s, int anchor)
    {
        currentFont().drawString(graphics, s, x, y, anchor);
    }

    static void drawString(int x, int y, String s)
    {
        currentFont().drawString(graphics, s, x, y, textAnchor);
    }

    // Текст по id в заданной вызывающим области отсечения; потом отсечение снимается
    static void drawTextClipped(int x, int y, int id, int anchor)
    {
        drawTextId(x, y, id, anchor);
        resetClip();
    }

    /**
     * Текст по id в поле ширины w. mode 0 - одна строка, иначе перенос по ширине и по '|'.
     * flags: 1 - по центру поля, 2 - печатается по 2 буквы за кадр, 4 - длинная строка (mode 0)
     * бежит по полю, 16 - y это середина текста. Возвращает, сколько букв ещё не напечатано.
     */
    static int drawTextBox(int x, int y, int w, int id, int mode, int flags)
    {
        BitmapFont f = currentFont();
        String s = ResourceLoader.getString(id);
        int rest = 0;
        if ((flags & 2) != 0)
        {
            // A new id restarts the reveal. The same id shown each frame adds 2 letters, so a
            // 7-letter text shows 2, 4, 6 and then all 7, with rest 5, 3, 1 and then 0.
            if (id != revealId)
            {
                revealId = id;
                revealCount = 0;
            }
            revealCount += 2;
            if (revealCount < s.length())
            {
                rest = s.length() - revealCount;
                s = s.substring(0, revealCount);
            }
        }
        int h = f.getHeight();
        if (mode == 0)
        {
            if ((flags & 16) != 0)
                y -= h / 2;
            int tw = f.stringWidth(s);
            if (tw > w && (flags & 4) != 0)
            {
                if (id != scrollId)
                {
                    scrollId = id;
                    scrollStart = frameCounter;
                }
                // The offset grows 2 pixels per frame since this id first scrolled and wraps at
                // tw+20. The second copy sits tw+20 further right, leaving a 20-pixel gap. For
                // example, tw=100 gives shift 60 after 30 frames and 0 after 60.
                int shift = (frameCounter - scrollStart) * 2 % (tw + 20);
                setClip(x, y, w, h);
                f.drawString(graphics, s, x - shift, y, 20);
                f.drawString(graphics, s, x - shift + tw + 20, y, 20);
                resetClip();
            }
            else
                f.drawString(graphics, s, (flags & 1) != 0 ? x + (w - tw) / 2 : x, y, 20);
            return rest;
        }
        // n is the number of lines; lines[2i] and lines[2i+1] hold each line's start and end in s.
        int n = GameRenderer.wrapText(s, f, w, lines, 0);
        if ((flags & 16) != 0)
            y -= n * h / 2;
        for (int i = 0; i < n; i++)
        {
            int start = lines[i * 2];
            int len = lines[i * 2 + 1] - start;
            f.drawSubstring(graphics, s, (flags & 1) != 0 ? x + (w - f.substringWidth(s, start, len)) / 2 : x, y, start, len, 20);
            y += h;
        }
        return rest;
    }

    // Подстановка чисел вместо "%d" по порядку
    static String formatText(String s, int a)
    {
        // Only the first "%d" is replaced, so chaining calls fills successive ones. When none is
        // left, the string comes back unchanged and the number is dropped.
        int i = s.indexOf("%d");
        if (i < 0)
            return s;
        return new StringBuffer().append(s.substring(0, i)).append(a).append(s.substring(i + 2)).toString();
    }

    static String formatText(int id, int a)
    {
        return formatText(ResourceLoader.getString(id), a);
    }

    static String formatText(int id, int a, int b, int c)
    {
        return formatText(formatText(formatText(ResourceLoader.getString(id), a), b), c);
    }

    // ---------------------------------------------------------------- случайные числа, часы, синус

    // 0..n-1
    static int randomInt(int n)
    {
        // n of 0 or below returns 0 without drawing from the generator.
        return n > 0 ? random.nextInt(n) : 0;
    }

    // lo..hi-1
    static int randomInt(int lo, int hi)
    {
        // When hi <= lo, this returns lo.
        return lo + randomInt(hi - lo);
    }

    // lo..hi включительно
    static int randomRange(int lo, int hi)
    {
        return lo + randomInt(hi - lo + 1);
    }

    // 1 с вероятностью percent процентов, иначе 0
    static int chance(int percent)
    {
        // A percent of 0 or less never hits, and 100 or more always hits.
        return randomInt(100) < percent ? 1 : 0;
    }

    // Часы, минуты, секунды
    static void readClock(int[] out)
    {
        // A new Calendar is taken per call, so the values reflect the current time in the default
        // time zone.
        Calendar c = Calendar.getInstance();
        out[0] = c.get(Calendar.HOUR_OF_DAY);
        out[1] = c.get(Calendar.MINUTE);
        out[2] = c.get(Calendar.SECOND);
    }

    // Год, месяц (0..11), день
    static void readDate(int[] out)
    {
        Calendar c = Calendar.getInstance();
        out[0] = c.get(Calendar.YEAR);
        out[1] = c.get(Calendar.MONTH);
        out[2] = c.get(Calendar.DAY_OF_MONTH);
    }

    // Синус, угол и результат в фиксированной точке 16.16 (угол в радианах)
    static int sin(int angle)
    {
        // Truncation is toward zero. For example, angle 34315 (about pi/6) gives about 32768, a
        // half.
        return (int)(Math.sin(angle / 65536.0) * 65536.0);
    }

    // Картинка id рисуется дальше картинкой sourceId
    static void replaceImage(int id, int sourceId)
    {
        // image(id) now returns sourceId's picture, but drawSprite keeps using id's own header
        // offsets. If the source failed to load, the null stored here makes the next image(id)
        // load id's own picture. clearImageCache removes the alias.
        images[id] = image(sourceId);
    }
}
