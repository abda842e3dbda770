/*
 * Builds a fixed table of 1004 byte entries from text descriptions in the resource directory and
 * writes it as numbered archive files into the output directory. main fills the table in a fixed
 * order: image specs, then font sheets with their metrics, then generated MIDI and WAV sounds for
 * ids 974 to 1002, then the string table at id 1003. A later step overwrites any earlier entry
 * with the same id. Ids still empty get an empty int array, and writeArchive then lays all entries
 * out into chunks. Images are stored as a short header followed by PNG bytes, and int arrays as a
 * big-endian count followed by the values.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Builds the resource archive res.dat0.. (see the archive formats) from the plain files in src/main/res.
 * Usage: java -Djava.awt.headless=true src/build/Packer.java src/main/res target/classes
 */
public class Packer
{
    /**
     * Number of archive ids, 0 to 1003; every table and loop in the packer is sized by it.
     */
    static final int COUNT = 1004;
    /**
     * Soft byte limit per res.datN file; chunk 0 also counts its index bytes toward it.
     */
    static final int CHUNK_LIMIT = 60000;
    static final int STRING_COUNT = 889;
    /**
     * ttf names from fonts.txt are appended directly to this directory, so it must end with a
     * slash.
     */
    static final String FONT_DIR = "/usr/share/fonts/truetype/dejavu/";

    public static void main(String[] args) throws Exception
    {
        File res = new File(args[0]);
        File out = new File(args[1]);
        byte[][] entries = new byte[COUNT][];
        packImages(new File(res, "images.txt"), entries);
        packFonts(new File(res, "fonts.txt"), entries);
        // Ids 974 to 977 become MIDI tunes and 978 to 1002 become WAV beeps, overwriting any image
        // or font entry given those ids.
        for (int id = 974; id <= 1002; id++)
            entries[id] = id <= 977 ? midi(id) : wav(id);
        entries[1003] = strings(new File(res, "strings.txt"));
        // Filling gaps with a 4-byte zero-length int array means writeArchive never meets a null
        // entry.
        for (int id = 0; id < COUNT; id++)
        {
            if (entries[id] == null)
                entries[id] = intArray(new int[0]);
        }
        writeArchive(entries, out);
    }

    static List<String> dataLines(File file) throws IOException
    {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        // Lines are filtered by their trimmed text but returned untrimmed, so callers trim before
        // splitting.
        lines.removeIf(line -> line.trim().isEmpty() || line.trim().startsWith("#"));
        return lines;
    }

    // images.txt: "id[-id] w h offsetX offsetY [AARRGGBB]", later lines override earlier ones
    static void packImages(File table, byte[][] entries) throws IOException
    {
        int[][] spec = new int[COUNT][];
        for (String line : dataLines(table))
        {
            String[] f = line.trim().split("\\s+");
            // "5-9" covers ids 5 through 9; a single "7" splits into one part, so from and to are
            // both 7.
            String[] range = f[0].split("-");
            int from = Integer.parseInt(range[0]);
            int to = Integer.parseInt(range[range.length - 1]);
            for (int id = from; id <= to; id++)
            {
                // Parsing as a long accepts colours such as FF336699, whose set top bit would
                // overflow Integer.parseInt. Without a colour, the hue steps by the golden ratio
                // per id so that neighbours differ: id 1 gets hue 0.618 and id 2 gets 0.236.
                int argb = f.length > 5 ? (int)Long.parseLong(f[5], 16) : 0xFF000000 | Color.HSBtoRGB((id * 0.618034f) % 1f, 0.55f, 0.95f);
                spec[id] = new int[] {Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]), argb};
            }
        }
        for (int id = 0; id < COUNT; id++)
        {
            int[] s = spec[id];
            if (s == null)
                continue;
            // index 0 is the colour, index 1 (black) is unused but keeps the PNG a palette image
            int c = s[4];
            // A new TYPE_BYTE_BINARY raster starts at all zeros, so every pixel takes index 0 and
            // the image is a solid block of colour c, with its alpha taken from the top byte.
            IndexColorModel model = new IndexColorModel(1, 2, new byte[] {(byte)(c >> 16), 0}, new byte[] {(byte)(c >> 8), 0},
                new byte[] {(byte)c, 0}, new byte[] {(byte)(c >>> 24), (byte)255});
            BufferedImage image = new BufferedImage(s[0], s[1], BufferedImage.TYPE_BYTE_BINARY, model);
            entries[id] = imageEntry(image, s[2], s[3]);
        }
    }

    // fonts.txt: "imageId metricsId ttfFile pointSize [outline]"; glyph sheet: index 0 transparent, index 1 black,
    // index 2 white: an outline font's glyphs get a 1 pixel white rim, so they read on dark and light screens alike
    static void packFonts(File table, byte[][] entries) throws Exception
    {
        for (String line : dataLines(table))
        {
            String[] f = line.trim().split("\\s+");
            // Any fifth field turns the outline on, adding one pixel of margin on every side of
            // each glyph cell.
            int pad = f.length > 4 ? 1 : 0;
            Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONT_DIR + f[2])).deriveFont(Float.parseFloat(f[3]));
            BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);
            FontMetrics fm = probe.getGraphics().getFontMetrics(font);
            // Line height leaves out leading, so sheet rows are packed ascent plus descent apart
            // (plus padding).
            int lineHeight = fm.getAscent() + fm.getDescent();
            int sheetWidth = 256;
            // Slot 0 holds the line height, and character code c owns five ints starting at 1 +
            // c*5: advance width, sheet x, sheet y, cell width and cell height. For 'A' (65) that
            // is slots 326 to 330. Codes below 32 and codes 127 to 159 stay zero.
            int[] metrics = new int[1 + 256 * 5];
            metrics[0] = lineHeight;
            int x = 0;
            int y = 0;
            for (int c = 32; c < 256; c++)
            {
                if (c >= 127 && c < 160)
                    continue;
                int w = fm.charWidth((char)c);
                // Wraps to a new row when the padded cell would pass the 256-pixel sheet width; a
                // single glyph wider than the sheet still overflows it.
                if (x + w + 2 * pad > sheetWidth)
                {
                    x = 0;
                    y += lineHeight + 2 * pad;
                }
                int i = 1 + c * 5;
                metrics[i] = w;
                metrics[i + 1] = x;
                metrics[i + 2] = y;
                metrics[i + 3] = w + 2 * pad;
                metrics[i + 4] = lineHeight + 2 * pad;
                x += w + 2 * pad;
            }
            // The last row's height is added because y holds only that row's top.
            int sheetHeight = y + lineHeight + 2 * pad;
            BufferedImage gray = new BufferedImage(sheetWidth, sheetHeight, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = gray.createGraphics();
            // With antialiasing off, each gray pixel is plainly ink or background before the 128
            // threshold below.
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, sheetWidth, sheetHeight);
            g.setColor(Color.BLACK);
            g.setFont(font);
            for (int c = 32; c < 256; c++)
            {
                int i = 1 + c * 5;
                // Skipped codes and zero-width unpadded glyphs have cell width 0 and draw nothing.
                if (metrics[i + 3] == 0)
                    continue;
                // The clip keeps a glyph's ink inside its own cell, inset by the pad, so
                // overhanging ink cannot land in a neighbouring cell.
                g.setClip(metrics[i + 1] + pad, metrics[i + 2] + pad, metrics[i + 3] - 2 * pad, lineHeight);
                g.drawString(String.valueOf((char)c), metrics[i + 1] + pad, metrics[i + 2] + pad + fm.getAscent());
            }
            g.dispose();
            byte[] white = {(byte)255, 0, (byte)255};
            // The third palette entry exists only for outline fonts, so bits per pixel are 1 +
            // pad: 2 bits for three entries, or 1 bit for two.
            IndexColorModel model = new IndexColorModel(1 + pad, 2 + pad, white, white, white, new byte[] {0, (byte)255, (byte)255});
            BufferedImage sheet = new BufferedImage(sheetWidth, sheetHeight, BufferedImage.TYPE_BYTE_BINARY, model);
            WritableRaster raster = sheet.getRaster();
            for (int py = 0; py < sheetHeight; py++)
            {
                for (int px = 0; px < sheetWidth; px++)
                {
                    // Gray below 128 counts as ink and becomes index 1.
                    if (gray.getRaster().getSample(px, py, 0) < 128)
                        raster.setSample(px, py, 0, 1);
                    // With pad 1, d walks the 3x3 neighbourhood (d=0 is dx -1, dy -1; d=8 is dx
                    // +1, dy +1). A non-ink pixel touching any ink pixel becomes white, and the
                    // loop stops once the pixel is set. With pad 0 the loop never runs.
                    for (int d = 0; d < 9 * pad && raster.getSample(px, py, 0) == 0; d++)
                    {
                        int nx = px + d % 3 - 1, ny = py + d / 3 - 1;
                        if (nx >= 0 && ny >= 0 && nx < sheetWidth && ny < sheetHeight && gray.getRaster().getSample(nx, ny, 0) < 128)
                            raster.setSample(px, py, 0, 2);
                    }
                }
            }
            entries[Integer.parseInt(f[0])] = imageEntry(sheet, 0, 0);
            entries[Integer.parseInt(f[1])] = intArray(metrics);
        }
    }

    /**
     * Entry layout is four big-endian shorts (offsetX, offsetY, width, height) followed by the
     * PNG; each value is truncated to 16 bits.
     */
    static byte[] imageEntry(BufferedImage image, int offsetX, int offsetY) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(offsetX);
        out.writeShort(offsetY);
        out.writeShort(image.getWidth());
        out.writeShort(image.getHeight());
        ImageIO.write(image, "png", out);
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * Layout is the int count followed by each value, all big-endian, so new int[0] gives four
     * zero bytes.
     */
    static byte[] intArray(int[] values) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(values.length);
        for (int v : values)
            out.writeInt(v);
        return bytes.toByteArray();
    }

    // strings.txt: line N (from 0) is string id N; missing lines become "s<N>"
    static byte[] strings(File file) throws IOException
    {
        // Lines are read raw, blanks and # lines included, so line N stays string N. Lines past
        // 889 are ignored, and a missing file yields only placeholders.
        List<String> lines = file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new java.util.ArrayList<String>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int id = 0; id < STRING_COUNT; id++)
        {
            String s = id < lines.size() ? lines.get(id) : "s" + id;
            // Encodes to Latin-1, where any character outside that set becomes '?'; each string is
            // followed by a 0 byte.
            bytes.write(s.getBytes(StandardCharsets.ISO_8859_1));
            bytes.write(0);
        }
        return bytes.toByteArray();
    }

    // a type 0 MIDI file: four quarter notes of an arpeggio, pitch from the id
    static byte[] midi(int id) throws IOException
    {
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        // Track prelude at delta time 0: a set-tempo meta event, then a program change whose
        // instrument number is (id - 974) * 8.
        track.write(new byte[] {0, (byte)0xFF, 0x51, 3, 0x07, (byte)0xA1, 0x20, 0, (byte)0xC0, (byte)((id - 974) * 8)});
        int[] steps = {0, 4, 7, 12, 7, 4};
        for (int step : steps)
        {
            // Base pitch rises two semitones per id from 60. For example, id 976 plays 64, 68, 71,
            // 76, 71 and 68.
            int note = 60 + (id - 974) * 2 + step;
            // Each note starts at delta 0 and ends after the variable-length delta 0x81 0x40,
            // which is 1*128 + 64 = 192 ticks, or two quarter notes at the 96 ticks per quarter
            // set in the header.
            track.write(new byte[] {0, (byte)0x90, (byte)note, 100, (byte)0x81, 0x40, (byte)0x80, (byte)note, 64});
        }
        track.write(new byte[] {0, (byte)0xFF, 0x2F, 0});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("MThd");
        out.writeInt(6);
        // Header fields: format 0, one track and 96 ticks per quarter note. MIDI is big-endian,
        // which DataOutputStream writes natively.
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(96);
        out.writeBytes("MTrk");
        out.writeInt(track.size());
        track.writeTo(out);
        return bytes.toByteArray();
    }

    // an 8 kHz 8-bit mono PCM WAV: a short square-wave beep, pitch from the id
    static byte[] wav(int id) throws IOException
    {
        int rate = 8000;
        // 1200 samples, which is 0.15 seconds at 8000 Hz.
        int samples = rate * 3 / 20;
        // Samples per half period of a tone at 300 Hz plus 70 Hz per id step. Id 978 gives 8000 /
        // 600 = 13 (about 307 Hz), and id 1002 gives 8000 / 3960 = 2, so integer division makes
        // the higher tones coarse.
        int half = rate / (2 * (300 + (id - 978) * 70));
        byte[] data = new byte[samples];
        for (int i = 0; i < samples; i++)
        {
            // Amplitude holds at 48 until the last 200 samples, then ramps linearly down so the
            // beep fades out; the final sample gets 48*1/200 = 0.
            int amplitude = 48 * Math.min(samples - i, 200) / 200;
            // 8-bit WAV samples are unsigned and centred on 128, so the wave swings between 80 and
            // 176.
            data[i] = (byte)(128 + ((i / half) % 2 == 0 ? amplitude : -amplitude));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("RIFF");
        // WAV fields are little-endian, so each int and short is byte-reversed before
        // DataOutputStream writes it big-endian. The RIFF size counts the 36 header bytes after
        // this field plus the sample data.
        out.writeInt(Integer.reverseBytes(36 + samples));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        // Written in turn: format 1 (PCM), one channel, the sample rate, a byte rate equal to the
        // rate for 8-bit mono, block align 1 and 8 bits per sample.
        out.writeShort(Short.reverseBytes((short)1));
        out.writeShort(Short.reverseBytes((short)1));
        out.writeInt(Integer.reverseBytes(rate));
        out.writeInt(Integer.reverseBytes(rate));
        out.writeShort(Short.reverseBytes((short)1));
        out.writeShort(Short.reverseBytes((short)8));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(samples));
        out.write(data);
        return bytes.toByteArray();
    }

    // res.dat0: int count, count x (offset, size, chunk), then chunk 0's entries; res.datN: chunk N's entries
    static void writeArchive(byte[][] entries, File dir) throws IOException
    {
        dir.mkdirs();
        // The index takes 4 + 12*1004 = 12052 bytes before chunk 0's entries, so chunk 0 offsets
        // are file offsets that already include it.
        int header = 4 + 12 * COUNT;
        int[] offsets = new int[COUNT];
        int[] chunks = new int[COUNT];
        int chunk = 0;
        int used = header;
        for (int id = 0; id < COUNT; id++)
        {
            int size = entries[id].length;
            // A new chunk starts only when this entry would pass the limit and the current chunk
            // already holds an entry. An entry larger than the limit therefore sits alone in its
            // own chunk, which may exceed the limit.
            if (used + size > CHUNK_LIMIT && used > (chunk == 0 ? header : 0))
            {
                chunk++;
                used = 0;
            }
            offsets[id] = used;
            chunks[id] = chunk;
            used += size;
        }
        // Offsets were assigned in id order and chunk numbers only rise with id, so writing each
        // chunk's entries in id order puts each one at its recorded offset.
        for (int n = 0; n <= chunk; n++)
        {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "res.dat" + n)));
            if (n == 0)
            {
                out.writeInt(COUNT);
                for (int id = 0; id < COUNT; id++)
                {
                    out.writeInt(offsets[id]);
                    out.writeInt(entries[id].length);
                    out.writeInt(chunks[id]);
                }
            }
            for (int id = 0; id < COUNT; id++)
            {
                if (chunks[id] == n)
                    out.write(entries[id]);
            }
            out.close();
        }
        System.out.println("Packer: " + COUNT + " entries in " + (chunk + 1) + " chunks written to " + dir);
    }
}
