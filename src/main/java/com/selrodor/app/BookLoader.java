/*
 * Reads bundled classic novels from assets, where each book has a JSON chapter index and a
 * gzip-compressed binary of chapter records. loadIndex parses the index into a BookInfo and fills
 * name, author and intro from the BOOKS table. loadBookBytes inflates the whole binary into
 * memory. Both keep their results in static maps, so each asset is read once per process.
 * readChapter combines the two, using the index offset to find and decode one record. Only
 * successful loads are cached, so a failure is retried on the next call.
 */
package com.selrodor.app;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookLoader {

    /**
     * Maps a book id to its fully inflated bytes; loadBookBytes reads and writes it under the
     * BookLoader.class lock.
     */
    public static final Map byteCache = new HashMap();
    /**
     * Maps a book id to its parsed BookInfo; it is filled by loadIndex, which holds the same class
     * lock.
     */
    public static final Map bookCache = new HashMap();

    /**
     * Each row holds id, display name, author with dynasty, and intro. The id also names the asset
     * files books/<id>.idx.json and books/<id>.bin.gz.
     */
    public static final Object[][] BOOKS = {
            new Object[]{"xiyouji", "西游记", "吴承恩 明", "神魔小说的巅峰之作。全书一百回，孙悟空大闹天宫、唐僧西天取经，三打白骨精、真假美猴王皆在此中。本书为无删节完整全文。"},
            new Object[]{"sanguoyanyi", "三国演义", "罗贯中 明", "中国历史演义小说之冠。全书一百二十回，桃园结义、三顾茅庐、诸葛亮借东风、赤壁鏖兵、千里走单骑，一部讲尽三国风云。本书为无删节完整全文。"},
            new Object[]{"hongloumeng", "红楼梦", "曹雪芹 清", "中国古典小说的高峰，百二十回。作者以极精细之笔，写贾府之盛衰、大观园之悲欢，兼写世情与世事。本书为无删节完整全文。"},
            new Object[]{"shuihuzhuan", "水浒传", "施耐庵 元末明初", "一百二十回，写尽北宋末年一百单八将。上至晁盖智取生辰纲、吴用智取大名府，下至宋江征方腊、梁山泊神聚蓼儿洼。本书为无删节完整全文。"},
    };

    /**
     * Returns BookInfo objects in BOOKS order, skipping ids whose index fails to load or whose
     * BookInfo does not report isAvailable.
     */
    public static List loadAvailableBooks(Context ctx) {
        List out = new ArrayList();
        for (int i = 0; i < BOOKS.length; i++) {
            BookInfo b = loadIndex(ctx, (String) BOOKS[i][0]);
            if (b != null && b.isAvailable()) out.add(b);
        }
        return out;
    }

    // Chapter record layout: 2-byte LE title length, title, 4-byte LE text length, text (UTF-8)
    public static ChapterResult readChapter(Context ctx, String bookId, int chap) {
        // Any parse, bounds or decoding failure yields null; because the bytes are loaded before
        // the index, both assets must load.
        try {
            byte[] data = loadBookBytes(ctx, bookId);
            if (data == null) return null;
            BookInfo info = loadIndex(ctx, bookId);
            if (info == null) return null;
            // The maps are keyed by the chapter number from the index, not by list position, and
            // both entries must exist.
            Integer offBox = (Integer) BookInfo.getOffsets(info).get(chap);
            Integer lenBox = (Integer) BookInfo.getLengths(info).get(chap);
            if (offBox == null || lenBox == null) return null;
            int off = offBox.intValue();
            // Each field is bounds-checked before it is read, so a bad offset returns null instead
            // of throwing.
            if (off + 2 > data.length) return null;
            // Example: bytes 0x0C 0x00 at offset 100 give titleLen 12, so the title is at
            // 102..113, the text length at 114..117 and the text from 118.
            int titleLen = (data[off] & 0xff) | ((data[off + 1] & 0xff) << 8);
            off += 2;
            if (off + titleLen > data.length) return null;
            String title = new String(data, off, titleLen, "UTF-8");
            off += titleLen;
            if (off + 4 > data.length) return null;
            int textLen = (data[off] & 0xff) | ((data[off + 1] & 0xff) << 8)
                    | ((data[off + 2] & 0xff) << 16) | ((data[off + 3] & 0xff) << 24);
            off += 4;
            // A length whose top byte has its high bit set decodes as negative and is rejected
            // here.
            if (textLen < 0 || off + textLen > data.length) return null;
            String text = new String(data, off, textLen, "UTF-8");
            return new ChapterResult(chap, title, text);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static synchronized BookInfo loadIndex(Context ctx, String bookId) {
        // Only successful parses are stored, so a missing or bad index is re-read on every call.
        if (bookCache.containsKey(bookId)) return (BookInfo) bookCache.get(bookId);
        try {
            String json = readAsset(ctx.getAssets(), "books/" + bookId + ".idx.json");
            if (json == null) return null;
            JSONObject o = new JSONObject(json);
            JSONArray arr = o.optJSONArray("chapters");
            if (arr == null) return null;
            Map offets = new HashMap();
            Map lengths = new HashMap();
            Map titles = new HashMap();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject c = arr.getJSONObject(i);
                // A missing n falls back to position plus one. A repeated n overwrites the earlier
                // entry, while the chapter count passed below still uses the array length.
                int no = c.optInt("n", i + 1);
                // A missing off or len becomes 0, and a missing title becomes a numbered default.
                offets.put(Integer.valueOf(no), Integer.valueOf(c.optInt("off", 0)));
                lengths.put(Integer.valueOf(no), Integer.valueOf(c.optInt("len", 0)));
                titles.put(Integer.valueOf(no), c.optString("t", "第 " + no + " 回"));
            }
            String name = bookId;
            String author = "";
            String intro = "";
            // An id not found in BOOKS keeps the id as its name, with an empty author and intro.
            for (int i = 0; i < BOOKS.length; i++) {
                if (bookId.equals(BOOKS[i][0])) {
                    name = (String) BOOKS[i][1];
                    author = (String) BOOKS[i][2];
                    intro = (String) BOOKS[i][3];
                    break;
                }
            }
            BookInfo info = new BookInfo(bookId, name, author, intro,
                    arr.length(), o.optInt("totalChars", 0),
                    offets, lengths, titles);
            bookCache.put(bookId, info);
            return info;
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static byte[] loadBookBytes(Context ctx, String bookId) {
        // This is the same monitor as the synchronized loadIndex, so concurrent callers wait for
        // one inflation and then hit the cache.
        synchronized (BookLoader.class) {
            byte[] cached = (byte[]) byteCache.get(bookId);
            if (cached != null) return cached;
            try {
                InputStream raw = ctx.getAssets().open("books/" + bookId + ".bin.gz");
                GZIPInputStream gz = new GZIPInputStream(raw);
                // 1 << 20 is a 1 MiB starting capacity, and the buffer grows as needed.
                ByteArrayOutputStream out = new ByteArrayOutputStream(1 << 20);
                byte[] buf = new byte[65536];
                int n;
                while ((n = gz.read(buf)) > 0) out.write(buf, 0, n);
                // Close errors are ignored because all the data has already been read.
                try { gz.close(); } catch (Throwable ig) { }
                try { raw.close(); } catch (Throwable ig) { }
                byte[] all = out.toByteArray();
                byteCache.put(bookId, all);
                return all;
            } catch (Throwable ignored) {
                return null;
            }
        }
    }

    /**
     * Reads the whole asset as UTF-8. Open and read errors go to the caller, where loadIndex turns
     * them into null.
     */
    public static String readAsset(AssetManager am, String p) throws Exception {
        InputStream in = am.open(p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return new String(out.toByteArray(), "UTF-8");
    }

    /**
     * Warms byteCache for later readChapter calls, using the application context and ignoring the
     * result.
     */
    public static void preloadBook(Context ctx, String bookId) {
        if (ctx == null || bookId == null) return;
        loadBookBytes(ctx.getApplicationContext(), bookId);
    }
}
