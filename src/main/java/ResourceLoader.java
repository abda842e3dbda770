/*
 * Reads resources from an archive split into numbered files. The archive name with 0 appended
 * holds an index giving the offset, size and chunk of each entry, and each chunk file holds its
 * entries' data back to back. Only one chunk is held in memory at a time, so every read goes
 * through ensureChunk, which reloads the shared buffer when an entry lives in another chunk.
 * Beyond raw reads, the class parses headers and int arrays, rewrites image palettes with a fresh
 * CRC, stores single records in RMS, and serves zero-separated strings through a 40-slot cache.
 * loadArchive must run before any entry is read, and initStringTable before getString.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Этот класс загружает ресурсы из архива "/res.dat".
 * Он также обрабатывает текстовые строки.
 */
final class ResourceLoader
{
    private static String resourceName;
    /**
     * Three ints per entry: offset within its chunk, size, and chunk number.
     */
    private static int[] entries;
    private static int entryCount;
    /**
     * The chunk now held in buffer; -1 means none.
     */
    private static int loadedChunk = -1;
    private static byte[] buffer;
    private static int[] chunkSizes;
    private static int maxChunkSize;
    public static int accessCount = 0;
    private static int[] crcTable;
    private static int callCount = 0;
    private static byte[] stringData;
    /**
     * Two shorts per string: its start in stringData and its length.
     */
    private static short[] stringOffsets;
    private static String[] stringCache = new String[40];
    /**
     * The string id held by each cache slot, or -1 when the slot is empty.
     */
    private static short[] cacheKeys = new short[40];
    /**
     * The next slot to fill. Slots are reused in turn, so the string loaded longest ago is evicted
     * first.
     */
    private static int cacheNext;
    /**
     * The cache slot for each string id, or -1 when the string is not cached.
     */
    private static short[] cacheIndex;
    
    static void loadArchive(String name) 
    {
        resourceName = name;
        try 
        {
            // The index file is the archive name followed by 0, for example /res.dat0.
            InputStream stream = name.getClass().getResourceAsStream(new StringBuffer().append(resourceName).append(0).toString());
            DataInputStream data;
            entryCount = (data = new DataInputStream(stream)).readInt();
            int lastChunk = 0;
            entries = new int[entryCount * 3];
            for (int i = 0; i < entryCount; i++)
            {
                int offset = data.readInt();
                int size = data.readInt();
                // Only the last entry's chunk number survives the loop, and it sets the length of
                // chunkSizes.
                lastChunk = data.readInt();
                entries[i * 3] = offset;
                entries[i * 3 + 1] = size;
                entries[i * 3 + 2] = lastChunk;
            }
            data.close();
            chunkSizes = new int[lastChunk + 1];
            // Chunk 0 begins with the index itself: 4 bytes of count plus 12 per entry. With 10
            // entries that is 124 bytes before the first entry's data.
            chunkSizes[0] = 4 + 12 * entryCount;
            for (int i = 0; i < entryCount; i++)
            {
                // Each chunk's size is the sum of its entries' sizes, plus the index for chunk 0.
                // The largest size is kept in maxChunkSize.
                chunkSizes[entries[i * 3 + 2]] += entries[i * 3 + 1];
                if (chunkSizes[entries[i * 3 + 2]] > maxChunkSize)
                    maxChunkSize = chunkSizes[entries[i * 3 + 2]];
            }
        } 
        catch (Exception _ex) 
        {
        }
    }
    
    /**
     * Returns a stream over the entry's bytes inside the shared buffer. ByteArrayInputStream does
     * not copy the array, so the stream must be read before another chunk is loaded. Its mark sits
     * at the entry start, so reset returns there.
     */
    static synchronized InputStream openEntry(int index)
    {
        ensureChunk(index);
        ByteArrayInputStream empty;
        return empty = new ByteArrayInputStream(buffer, entries[index * 3], entrySize(index));
    }
    
    /**
     * Returns true when the entry's chunk is already loaded or has just been read, and false when
     * reading throws.
     */
    private static synchronized boolean ensureChunk(int index)
    {
        accessCount++;
        int chunk = entries[index * 3 + 2];
        if (loadedChunk == chunk)
            return true;
        try
        {
            int size = chunkSizes[chunk];
            // The buffer is reused when it is big enough. One over 10000 bytes is replaced by an
            // exactly sized array, so a large chunk does not keep its memory once a smaller chunk
            // is needed. Setting buffer to null before System.gc lets the old array be collected
            // before the new one is allocated.
            if (buffer == null || buffer.length < size || buffer.length > 10000) 
            {
                buffer = null;
                System.gc();
                buffer = new byte[size];
            }
            InputStream stream = resourceName.getClass().getResourceAsStream(new StringBuffer().append(resourceName).append(chunk).toString());
            int i = 0;
            // read may return fewer bytes than asked, so the loop repeats until size bytes are in
            // or read returns -1.
            for (int n = 0; i < size && n >= 0; i += n)
                n = stream.read(buffer, i, size - i);
            stream.close();
            loadedChunk = chunk;
            return true;
        } 
        catch (Exception _ex) 
        {
        }
        return false;
    }
    
    private static int entrySize(int index)
    {
        return entries[index * 3 + 1];
    }
    
    /**
     * Copies length bytes, starting at offset within the entry, into data. When data is null it is
     * allocated at the entry's full size. A length of 0 or less means the rest of the entry; for
     * example, size 100 with offset 8 gives 92 bytes. Any length is cut to data.length. Returns
     * null if the copy throws, such as when the range runs past the buffer.
     */
    static synchronized byte[] readEntry(int index, byte[] data, int ignored, int offset, int length)
    {
        try 
        {
            ensureChunk(index);
            if (data == null)
            {
                data = new byte[entrySize(index)];
            }
            if (data == null)
            {
                return null;
            }
            if (length <= 0) 
            {
                length = entrySize(index) - offset;
            }
            if (length > data.length)
                length = data.length;
            System.arraycopy(buffer, entries[index * 3] + offset, data, 0, length);
            return data;
        }
        catch (Exception _ex)
        {
            return null;
        }
    }
    
    /**
     * Fills header with the entry's first four big-endian 16-bit values. The high byte is not
     * masked, so it keeps its sign; for example, bytes 0xFF and 0x10 give -240. If the chunk
     * cannot be loaded, header is left unchanged.
     */
    static synchronized void readHeader(int index, int[] header)
    {
        if (ensureChunk(index))
        {
            int start = entries[index * 3];
            header[0] = (buffer[start] << 8) + (buffer[start + 1] & 255);
            header[1] = (buffer[start + 2] << 8) + (buffer[start + 3] & 255);
            header[2] = (buffer[start + 4] << 8) + (buffer[start + 5] & 255);
            header[3] = (buffer[start + 6] << 8) + (buffer[start + 7] & 255);
        }
    }
    
    /**
     * The entry holds a count followed by that many big-endian ints. Null is returned if the entry
     * ends early or the read fails.
     */
    static int[] readIntArray(int index)
    {
        DataInputStream stream = new DataInputStream(openEntry(index));
        try
        {
            int[] values = new int[stream.readInt()];
            for(int i = 0; i < values.length; i++) 
            {
                values[i] = stream.readInt();
            }
            return values;
        }
        catch (Exception eof) 
        {
        }
        return null;
    }
    
    // Пытаемся изменить цвета image
    static Image loadRecoloredImage(int index, int[] replace)
    {
        // The image data is the entry minus its first 8 bytes.
        int size = entrySize(index) - 8;
        byte[] temp = new byte[4];
        readEntry(index, temp, 0, 8, 4);
        byte[] data = null;
        // The image bytes are read only when these two header bytes match.
        if (temp[1] == 80 && temp[2] == 78) 
        {
            data = new byte[size];
            readEntry(index, data, 0, 8, size);
        }
        byte[] PLTE = {80, 76, 84, 69};
        int pos = 0;
        int value = 0;
        // Finds the first PLTE chunk type; pos is left at 0 when no match is found.
        for (int i = 0; i < size - 4; i++)
        {
            pos = i;
            for (int j = 0; j < 4; j++)
            {
                if (data[i + j] != PLTE[j]) 
                {
                    pos = 0;
                }
            }
            if (pos != 0) 
            {
                // The two bytes before the type are the low 16 bits of the big-endian chunk
                // length, which is the palette size in bytes.
                value = ((data[pos - 1] & 0xFF) + ((data[pos - 2] & 0xFF) << 8));
                break;
            }
        }
        if (pos > 0) 
        {
            // Moves past the type to the first RGB triple.
            pos = pos + 4;
            for (int i = pos; i < pos + value; i += 3)
            {
                int r = data[i] & 0xFF;
                int g = data[i + 1] & 0xFF;
                int b = data[i + 2] & 0xFF;
                if (replace != null)
                {
                    // With -1 in the first slot, every palette colour becomes replace[1].
                    if (replace[0] == -1) 
                    {
                        r = replace[1] >> 16;
                        g = (replace[1] >> 8) & 0xFF;
                        b = replace[1] & 0xFF;
                    }
                    else
                    {
                        // Otherwise replace holds pairs of from and to colours packed as
                        // r<<16|g<<8|b, checked in order. Because r, g and b are updated in place,
                        // a later pair can match an earlier result: pairs A to B, then B to C,
                        // turn A into C.
                        int length = replace.length;
                        for (int j = 0; j < length; j += 2)
                        {
                            int value1 = replace[j];
                            if (value1 == (r << 16 | g << 8 | b))
                            {
                                value1 = replace[j + 1];
                                r = (value1 >> 16) & 0xFF;
                                g = (value1 >> 8) & 0xFF;
                                b = value1 & 0xFF;
                            }
                        }
                    }
                }
                data[i] = (byte)r;
                data[i + 1] = (byte)g;
                data[i + 2] = (byte)b;
            }
            
            // Пересчитываем CRC32 блока PLTE
            int temp2 = pos + value;
            int temp3 = value + 4;
            int index1 = pos - 4;
            byte[] byte1 = data;
            int temp4;
            // Builds the CRC-32 table for the reflected polynomial once and keeps it for later
            // calls.
            if (crcTable == null)
            {
                crcTable = new int[256];
                for (int n = 0; n < 256; n++)
                {
                    temp4 = n;
                    for (int k = 8; --k >= 0;)
                    {
                        if ((temp4 & 1) != 0) 
                        {
                            temp4 = -306674912 ^ temp4 >>> 1;
                        } 
                        else
                        {
                            temp4 >>>= 1;
                        }
                    }
                    crcTable[n] = temp4;
                }
            }
            // The register starts at all ones and is inverted at the end, as CRC-32 requires.
            temp4 = -1;
            for (; --temp3 >= 0;) 
            {
                temp4 = crcTable[(temp4 ^ byte1[index1++]) & 0xFF] ^ temp4 >>> 8;
            }
            long cr1 = 4294967295L & temp4 ^ 0xFFFFFFFFL;
            byte[] byte2 = byte1;
            int temp5;
            byte1[temp5 = temp2] = (byte)(cr1 >>> 24 & 255L);
            byte2[temp5 = temp5 + 1] = (byte)(cr1 >>> 16 & 255L);
            byte2[temp5 = temp5 + 1] = (byte)(cr1 >>> 8 & 255L);
            byte2[temp5 = temp5 + 1] = (byte)(cr1 & 255L);
        }
        try 
        {
            // size covers the whole image data, so the patched palette and CRC are part of what is
            // decoded.
            return Image.createImage(data, 0, size);
        }
        catch (Exception _ex)
        {
            System.out.println(new StringBuffer().append("Create colorized image error ").append(index).toString());
            return null;
        }
    }
    
    // Читаем первую запись из хранилища RMS
    static final byte[] readRecord(String name)
    {
        byte[] bytes = null;
        accessCount++;
        RecordStore store = null;
        Object object = null;
        try 
        {
            // false means a missing store is not created; the exception leaves bytes null.
            RecordStore openStore = store = RecordStore.openRecordStore(name, false);
            RecordEnumeration enumeration = openStore.enumerateRecords(null, null, false);
            // Only one record is read; writeRecord keeps just one.
            bytes = enumeration.nextRecord();
        }
        catch (Exception _ex) { }
        finally
        {
            try 
            {
                // store is still null when opening failed, and the exception this raises is
                // caught.
                store.closeRecordStore();
            } 
            catch (Exception _ex) { }
        }
        return bytes;
    }
    
    // Перезаписываем хранилище RMS одной записью
    static final int writeRecord(String name, byte[] bytes)
    {
        accessCount++;
        String rname = name;
        try
        {
            // Deleting first leaves the new store holding exactly this record. A missing store
            // throws, and that is ignored.
            RecordStore.deleteRecordStore(rname);
        }  
        catch (Exception _ex) {}
        RecordStore store = null;
        int result = 0;
        try
        {
            store = RecordStore.openRecordStore(name, true);
            try 
            {
                // result is the new record id, or 0 when adding fails.
                result = store.addRecord(bytes, 0, bytes.length);
            }
            catch (Exception _ex) 
            {
                // The finally block still closes the store before this value is returned.
                return 0;
            }
        } 
        catch (Exception _ex) {}
        finally
        {
            try 
            {
                store.closeRecordStore();
            }  
            catch (Exception _ex) 
            {
            }
        }
        return result;
    }
    
    /**
     * Returns the string with this id from a 40-slot cache; a hit returns the cached object. On a
     * miss it takes slot cacheNext, marks the id that slot held as uncached, and builds the string
     * with one char per byte in the range 0 to 255. cacheNext then advances, wrapping from 39 to
     * 0.
     */
    public static String getString(int id)
    {
        callCount++;
        int slot;
        if((slot = cacheIndex[id]) == -1)
        {
            slot = cacheNext;
            short key;
            if ((key = cacheKeys[slot]) != -1) 
            {
                cacheIndex[key] = -1;
            }
            cacheKeys[slot] = (short)id;
            int offset = stringOffsets[id << 1];
            int length = stringOffsets[(id << 1) + 1];
            StringBuffer buffer = new StringBuffer(length + 1);
            while (length > 0)
            {
                buffer.append((char)(stringData[offset++] & 255));
                length--;
            }
            stringCache[slot] = buffer.toString();
            cacheIndex[id] = (short)slot;
            if(++cacheNext >= 40)
            {
                cacheNext = 0;
            }
        }
        return stringCache[slot];
    }
    
    /**
     * Resets the cache and reads entry 1003 as zero-separated strings, recording an offset and
     * length for each of up to 889 strings. For example, bytes x y 0 z 0 give string 0 at offset 0
     * with length 2, and string 1 at offset 3 with length 1. The zero byte never becomes part of a
     * string.
     */
    public static void initStringTable(int key)
    {
        for (int i = 0; i < 40; i++)
        {
            stringCache[i] = null;
            cacheKeys[i] = -1;
        }
        stringData = readEntry(1003, null, 0, 0, -1);
        stringOffsets = new short[1778];
        cacheIndex = new short[889];
        for (int i = 0; i < 889; i++)
            cacheIndex[i] = -1;
        byte[] data = stringData;
        int i = 0;
        int j = 0;
        int k = 0;
        // Строки разделены нулевыми байтами
        while (j < 889 && i < data.length)
        {
            if ((data[i++] & 0xFF) == 0 || i == data.length)
            {
                stringOffsets[j << 1] = (short)k;
                stringOffsets[(j << 1) + 1] = (short)(i - k - 1);
                k = i;
                j++;
            }
        }
    }
    
}
