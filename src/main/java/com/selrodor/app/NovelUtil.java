/*
 * Static helpers for a novel reader driven by regex rules. Book sources are stored as a JSON array
 * through SettingsStore. fetchHtml downloads a page, the find helpers apply a source's regexes to
 * it, resolveUrl makes captured links absolute, and htmlToText turns chapter HTML into indented
 * text. A shelf and a per-book int position live in two separate private SharedPreferences files.
 * Network calls throw on failure; parsing and storage helpers swallow errors and return empty
 * values.
 */
package com.selrodor.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageLoader;

public final class NovelUtil {

    /**
     * Sent as User-Agent on every fetchHtml request.
     */
    public static final String USER_AGENT =
            "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 "
                    + "(KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36";

    /**
     * The shelf file holds one JSON array under the key "data". The progress file maps each book
     * key to an int.
     */
    public static final String SHELF_PREFS = "bxq_novel_shelf";
    public static final String PROGRESS_PREFS = "bxq_novel_progress";

    /**
     * Returns absolute http(s) hrefs unchanged. Protocol-relative "//" hrefs go to
     * ImageLoader.normalizeUrl. Other hrefs are resolved by java.net.URL against base: with base
     * ".../book/12/", "34.html" gives ".../book/12/34.html", while "/x" replaces the whole path. A
     * malformed base returns the trimmed href as is. A null href gives "".
     */
    public static String resolveUrl(String base, String href) {
        if (href == null) return "";
        href = href.trim();
        if (href.startsWith("http://") || href.startsWith("https://")) return href;
        if (href.startsWith("//")) return ImageLoader.normalizeUrl(href);
        try {
            URL b = new URL(base);
            return new URL(b, href).toString();
        } catch (Throwable ignored) {
            return href;
        }
    }

    /**
     * Reads saved sources. Null or blank text gives an empty list. If the text is not a JSON array
     * the list stays empty. If BookSource.fromJson throws partway, the entries parsed so far are
     * returned. Non-object elements are skipped.
     */
    public static ArrayList loadSources(Context ctx) {
        ArrayList out = new ArrayList();
        String json = SettingsStore.getNovelSources(ctx);
        if (json == null || json.trim().length() == 0) return out;
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o != null) out.add(BookSource.fromJson(o));
            }
        } catch (Throwable ignored) {
        }
        return out;
    }

    /**
     * Overwrites the whole stored source list with the given list, in list order, each entry
     * serialized by BookSource.toJson.
     */
    public static void saveSources(Context ctx, ArrayList sources) {
        JSONArray arr = new JSONArray();
        for (int i = 0; i < sources.size(); i++) {
            BookSource s = (BookSource) sources.get(i);
            arr.put(s.toJson());
        }
        SettingsStore.setNovelSources(ctx, arr.toString());
    }

    /**
     * Returns one placeholder source as JSON text. The search URL uses {{key}}, which
     * buildSearchUrl later replaces with the encoded keyword.
     */
    public static String defaultSource() {
        BookSource s = new BookSource();
        s.name = "示例书源(请按站点修改规则)";
        s.url = "https://www.example.com";
        s.charset = "UTF-8";
        s.searchUrl = "https://www.example.com/search?keyword={{key}}";
        s.searchItem = "<li class=\"result\">(.*?)</li>";
        s.searchName = "<h3[^>]*>(.*?)</h3>";
        s.searchAuthor = "<span[^>]*class=\"author\"[^>]*>(.*?)</span>";
        s.searchLink = "href=\"([^\"]+)\"";
        s.tocItem = "<li>(.*?)</li>";
        s.tocName = "<a[^>]*>(.*?)</a>";
        s.tocLink = "href=\"([^\"]+)\"";
        s.contentRule = "<div[^>]*id=\"content\"[^>]*>(.*?)</div>";
        return s.toJson().toString();
    }

    /**
     * Builds a source whose search rules come from the caller, while charset is always UTF-8 and
     * the table-of-contents and content rules are generic. Each rule captures its value in group
     * 1.
     */
    public static BookSource makeSource(String name, String url, String searchUrl,
                                 String searchItem, String searchName,
                                 String searchAuthor, String searchLink) {
        BookSource s = new BookSource();
        s.name = name;
        s.url = url;
        s.charset = "UTF-8";
        s.searchUrl = searchUrl;
        s.searchItem = searchItem;
        s.searchName = searchName;
        s.searchAuthor = searchAuthor;
        s.searchLink = searchLink;
        s.tocItem = "<li[^>]*>(.*?)</li>";
        s.tocName = "<a[^>]*>(.*?)</a>";
        s.tocLink = "href=\"([^\"]+)\"";
        s.contentRule = "<div[^>]*class=\"[^\"]*content[^\"]*\"[^>]*>(.*?)</div>";
        return s;
    }

    /**
     * Five preset sources made through makeSource. Each has its own search template and search
     * regexes, and all share makeSource's TOC and content rules.
     */
    public static ArrayList<BookSource> defaultSources() {
        ArrayList<BookSource> out = new ArrayList<BookSource>();
        out.add(makeSource(
                "起点中文网(正版)",
                "https://www.qidian.com",
                "https://www.qidian.com/search?kw={{key}}",
                "<li[^>]*class=\"[^\"]*book-result[^\"]*\"[^>]*>(.*?)</li>",
                "<a[^>]*class=\"[^\"]*name[^\"]*\"[^>]*>(.*?)</a>",
                "<span[^>]*class=\"[^\"]*author[^\"]*\"[^>]*>(.*?)</span>",
                "href=\"([^\"]+/\\d+[^\"]*)\""));
        out.add(makeSource(
                "晋江文学城(正版)",
                "https://www.jjwxc.net",
                "https://search.jjwxc.net/search.php?kw={{key}}",
                "<tr[^>]*>(.*?)</tr>",
                "<a[^>]*class=\"[^\"]*name[^\"]*\"[^>]*>(.*?)</a>",
                "<td[^>]*class=\"[^\"]*author[^\"]*\"[^>]*>(.*?)</td>",
                "href=\"([^\"]*onebook[^\"]*)\""));
        out.add(makeSource(
                "纵横中文网(正版)",
                "https://www.zongheng.com",
                "https://search.zongheng.com/s?keyword={{key}}",
                "<li[^>]*class=\"[^\"]*book[^\"]*\"[^>]*>(.*?)</li>",
                "<a[^>]*class=\"[^\"]*name[^\"]*\"[^>]*>(.*?)</a>",
                "<a[^>]*class=\"[^\"]*author[^\"]*\"[^>]*>(.*?)</a>",
                "href=\"([^\"]+/book/[^\"]*)\""));
        out.add(makeSource(
                "17K小说网(正版)",
                "https://www.17k.com",
                "https://www.17k.com/search?keyword={{key}}",
                "<li[^>]*class=\"[^\"]*item[^\"]*\"[^>]*>(.*?)</li>",
                "<a[^>]*class=\"[^\"]*name[^\"]*\"[^>]*>(.*?)</a>",
                "<span[^>]*class=\"[^\"]*author[^\"]*\"[^>]*>(.*?)</span>",
                "href=\"([^\"]*book[^\"]*)\""));
        out.add(makeSource(
                "书旗小说(正版)",
                "https://www.shuqi.com",
                "https://www.shuqi.com/search?keyword={{key}}",
                "<li[^>]*class=\"[^\"]*result[^\"]*\"[^>]*>(.*?)</li>",
                "<a[^>]*class=\"[^\"]*name[^\"]*\"[^>]*>(.*?)</a>",
                "<span[^>]*class=\"[^\"]*author[^\"]*\"[^>]*>(.*?)</span>",
                "href=\"([^\"]+/book/[^\"]*)\""));
        return out;
    }

    /**
     * Plain string replacement of a few named entities. "&amp;" is handled before "&lt;" and the
     * others. Numeric references of the form "&#digits;" are removed rather than converted. A null
     * input gives "".
     */
    public static String decodeEntities(String s) {
        if (s == null) return "";
        s = s.replace("&nbsp;", " ");
        s = s.replace("&amp;", "&");
        s = s.replace("&lt;", "<");
        s = s.replace("&gt;", ">");
        s = s.replace("&quot;", "\"");
        s = s.replace("&#39;", "'");
        s = s.replace("&ldquo;", "\u201c");
        s = s.replace("&rdquo;", "\u201d");
        s = s.replaceAll("&#(\\d+);", "");
        s = s.replace("\u3000", "\u3000");
        return s;
    }

    /**
     * Turns chapter HTML into reader text. Script and style blocks are removed whole, and br, </p>
     * and </div> become line breaks before all other tags are stripped. Entities are decoded,
     * blank lines dropped, and each remaining line is indented with two ideographic spaces.
     */
    public static String htmlToText(String html) {
        if (html == null) return "";
        // (?is) makes these matches case-insensitive and lets "." span newlines, so multi-line
        // script bodies are removed.
        html = html.replaceAll("(?is)<script.*?</script>", "");
        html = html.replaceAll("(?is)<style.*?</style>", "");
        html = html.replaceAll("(?is)<br\\s*/?>", "\n");
        html = html.replaceAll("(?is)</p>", "\n");
        html = html.replaceAll("(?is)</div>", "\n");
        html = html.replaceAll("(?is)<[^>]+>", "");
        html = decodeEntities(html);
        String[] lines = html.split("\n");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            // line.trim() strips only characters up to U+0020, so a line of full-width spaces is
            // kept rather than dropped.
            if (line.isEmpty()) continue;
            sb.append("\u3000\u3000").append(line).append("\n");
        }
        // The final trim removes the trailing newline but keeps the first line's U+3000 indent,
        // because trim does not treat U+3000 as whitespace.
        return sb.toString().trim();
    }

    /**
     * Form-encodes with UTF-8, so a space becomes "+" and each non-ASCII character becomes its %XX
     * UTF-8 bytes. The input is returned unchanged if encoding throws.
     */
    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Throwable ignored) {
            return s;
        }
    }

    /**
     * Replaces every "{{key}}" in the template with the encoded keyword. A null template gives "".
     */
    public static String buildSearchUrl(String template, String keyword) {
        if (template == null) return "";
        return template.replace("{{key}}", urlEncode(keyword));
    }

    /**
     * Copies the stream into memory in 8 KB chunks until read returns -1. The caller closes the
     * stream.
     */
    public static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /**
     * Decompresses a whole gzip body in memory and closes the gzip stream. A body that is not gzip
     * makes it throw.
     */
    public static byte[] gunzip(byte[] data) throws Exception {
        GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = gz.read(buf)) > 0) bos.write(buf, 0, n);
        gz.close();
        return bos.toByteArray();
    }

    /**
     * GET with a 12 s connect and 20 s read timeout that follows redirects. Any non-2xx status
     * throws "HTTP <code>". The connection is disconnected in finally, on success and on failure.
     */
    public static String fetchHtml(String urlStr, String charset) throws Exception {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(12000);
            conn.setReadTimeout(20000);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", USER_AGENT);
            conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,*/*");
            conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.9");
            // gzip is requested, so the body is only unzipped when the Content-Encoding header
            // names gzip.
            conn.setRequestProperty("Accept-Encoding", "gzip");
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            String enc = conn.getContentEncoding();
            byte[] raw = readAll(in);
            in.close();
            if (enc != null && enc.toLowerCase().indexOf("gzip") >= 0) {
                raw = gunzip(raw);
            }
            // An empty or null charset falls back to UTF-8. An unknown charset name makes new
            // String throw to the caller.
            if (charset == null || charset.isEmpty()) charset = "UTF-8";
            return new String(raw, charset);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public static ArrayList findAllMatches(String html, String pattern) {
        return findAllGroups(html, pattern, 1);
    }

    /**
     * Collects the chosen group of every match. DOTALL lets ".*?" span newlines in the page. A
     * group number above the pattern's group count falls back to the whole match, so a rule
     * without parentheses still works. An invalid regex or a null or empty input gives an empty
     * list. An optional group that did not take part adds null.
     */
    public static ArrayList findAllGroups(String html, String pattern, int group) {
        ArrayList out = new ArrayList();
        if (html == null || pattern == null || pattern.isEmpty()) return out;
        try {
            // Example: "<li>(.*?)</li>" on "<li>a</li><li>b</li>" with group 1 yields ["a", "b"].
            Pattern p = Pattern.compile(pattern, Pattern.DOTALL);
            Matcher m = p.matcher(html);
            while (m.find()) {
                String value;
                if (group <= m.groupCount()) {
                    value = m.group(group);
                } else {
                    value = m.group(0);
                }
                out.add(value);
            }
        } catch (Throwable ignored) {
        }
        return out;
    }

    public static String findFirstMatch(String html, String pattern) {
        return findFirstGroup(html, pattern, 1);
    }

    /**
     * Same rules as findAllGroups but only for the first match. It returns "" when nothing
     * matches, the regex is invalid or an input is missing.
     */
    public static String findFirstGroup(String html, String pattern, int group) {
        if (html == null || pattern == null || pattern.isEmpty()) return "";
        try {
            Pattern p = Pattern.compile(pattern, Pattern.DOTALL);
            Matcher m = p.matcher(html);
            if (m.find()) {
                if (group <= m.groupCount()) return m.group(group);
                return m.group(0);
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Rebuilds ChapterItem entries from stored JSON using this mapping: sourceName→source,
     * name→title, author→summary, url→url. Any error returns the items read so far, and a missing
     * store reads as "[]".
     */
    public static ArrayList loadShelf(Context ctx) {
        ArrayList out = new ArrayList();
        try {
            SharedPreferences sp = ctx.getSharedPreferences(SHELF_PREFS, Context.MODE_PRIVATE);
            String json = sp.getString("data", "[]");
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o == null) continue;
                ChapterItem item = new ChapterItem();
                item.source = o.optString("sourceName", "");
                item.title = o.optString("name", "");
                item.summary = o.optString("author", "");
                item.url = o.optString("url", "");
                out.add(item);
            }
        } catch (Throwable ignored) {
        }
        return out;
    }

    /**
     * Writes the whole shelf with the same field mapping loadShelf reads. If a put throws, the
     * partly filled object is still stored.
     */
    public static void saveShelf(Context ctx, ArrayList shelf) {
        JSONArray arr = new JSONArray();
        for (int i = 0; i < shelf.size(); i++) {
            ChapterItem item = (ChapterItem) shelf.get(i);
            JSONObject o = new JSONObject();
            try {
                o.put("sourceName", item.source);
                o.put("name", item.title);
                o.put("author", item.summary);
                o.put("url", item.url);
            } catch (Throwable ignored) {
            }
            arr.put(o);
        }
        ctx.getSharedPreferences(SHELF_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString("data", arr.toString())
                .apply();
    }

    /**
     * Reloads the stored shelf and compares entries by ChapterItem.key(). A duplicate returns
     * without saving; a new item goes to the front, so the newest added comes first.
     */
    public static void addToShelf(Context ctx, ChapterItem item) {
        ArrayList shelf = loadShelf(ctx);
        for (int i = 0; i < shelf.size(); i++) {
            ChapterItem it = (ChapterItem) shelf.get(i);
            if (it.key().equals(item.key())) return;
        }
        shelf.add(0, item);
        saveShelf(ctx, shelf);
    }

    /**
     * Keeps every entry whose key differs, so all entries sharing the item's key are removed, and
     * then saves.
     */
    public static void removeFromShelf(Context ctx, ChapterItem item) {
        ArrayList shelf = loadShelf(ctx);
        ArrayList next = new ArrayList();
        for (int i = 0; i < shelf.size(); i++) {
            ChapterItem it = (ChapterItem) shelf.get(i);
            if (!it.key().equals(item.key())) next.add(it);
        }
        saveShelf(ctx, next);
    }

    /**
     * Stores an int position per book key, replacing any earlier value.
     */
    public static void saveProgress(Context ctx, String bookKey, int index) {
        ctx.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE)
                .edit().putInt(bookKey, index).apply();
    }

    /**
     * Returns 0 when the book has no saved position or the read throws.
     */
    public static int getProgress(Context ctx, String bookKey) {
        try {
            return ctx.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE)
                    .getInt(bookKey, 0);
        } catch (Throwable e) {
            return 0;
        }
    }
}
