/*
 * Draws text from a glyph sheet image and a metrics int array loaded through ResourceLoader, in
 * the layout Packer's font step writes: slot 0 holds the line height, then five ints per character
 * code. Width queries sum per-character advances. Drawing shifts the start point for the anchor,
 * then blits each character's cell with drawRegion and advances by its width.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Шрифт из картинки: лист с глифами и таблица метрик из архива.
 */
final class BitmapFont
{
    int mode = 1;
    private Image image;
    private int[] metrics;
    private int height;

    /**
     * A negative imageId loads sheet -imageId with no colour array. Otherwise the array's second
     * entry packs r, g and b into one RGB int; for example, 255, 128, 0 gives 0xFF8000.
     */
    BitmapFont(int imageId, int metricsId, int r, int g, int b)
    {
        metrics = ResourceLoader.readIntArray(metricsId);
        height = metrics[0];
        if (imageId < 0)
            image = ResourceLoader.loadRecoloredImage(-imageId, null);
        else
            image = ResourceLoader.loadRecoloredImage(imageId, new int[] {-1, r << 16 | g << 8 | b});
    }

    int getHeight()
    {
        return height;
    }

    int charWidth(char c)
    {
        return metrics[1 + (c & 255) * 5];
    }

    int substringWidth(String s, int start, int len)
    {
        int w = 0;
        for (int i = start; i < start + len; i++)
            w += charWidth(s.charAt(i));
        return w;
    }

    int stringWidth(String s)
    {
        return substringWidth(s, 0, s.length());
    }

    void drawChar(Graphics g, int c, int x, int y)
    {
        int i = 1 + (c & 255) * 5;
        // Zero-sized cells, such as those of control codes, draw nothing.
        if (metrics[i + 3] > 0 && metrics[i + 4] > 0)
            g.drawRegion(image, metrics[i + 1], metrics[i + 2], metrics[i + 3], metrics[i + 4], 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    void drawSubstring(Graphics g, String s, int x, int y, int start, int len, int anchor)
    {
        // HCENTER and RIGHT move x left by half or all of the run's summed width.
        if ((anchor & Graphics.HCENTER) != 0)
            x -= substringWidth(s, start, len) / 2;
        else if ((anchor & Graphics.RIGHT) != 0)
            x -= substringWidth(s, start, len);
        if ((anchor & Graphics.VCENTER) != 0)
            y -= height / 2;
        else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0)
            y -= height;
        for (int i = start; i < start + len; i++)
        {
            char c = s.charAt(i);
            drawChar(g, c, x, y);
            // Advances by the glyph width, not the cell width, so a cell wider than its advance
            // overlaps the next character's cell.
            x += charWidth(c);
        }
    }

    void drawSubstring(Graphics g, String s, int x, int y, int start, int len)
    {
        drawSubstring(g, s, x, y, start, len, Graphics.TOP | Graphics.LEFT);
    }

    void drawSubstring(String s, int x, int y, int start, int len)
    {
        // Draws to the shared Canvas2.graphics with a top-left anchor.
        drawSubstring(Canvas2.graphics, s, x, y, start, len, Graphics.TOP | Graphics.LEFT);
    }

    void drawString(Graphics g, String s, int x, int y, int anchor)
    {
        drawSubstring(g, s, x, y, 0, s.length(), anchor);
    }

}
