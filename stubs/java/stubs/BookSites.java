/*
 * Stand-in for the five web-novel sites of the novel screen's built-in book sources
 * (NovelUtil.defaultSources): www.qidian.com, search.jjwxc.net with www.jjwxc.net,
 * search.zongheng.com with www.zongheng.com, www.17k.com and www.shuqi.com. Each answers the three
 * pages the sources' regex rules read, computed from the books of stubs/data/books.json (every site
 * carries every book):
 *   search page    the books whose title or author contains the keyword, one block each
 *   contents page  one <li> per chapter, linking to the chapter page
 *   chapter page   the chapter text in one <div class="...content..."> of <p> paragraphs
 * Paths (book id B, chapter number N from 1):
 *   www.qidian.com      /search?kw=, /book/B/, /chapter/B/N/
 *   search.jjwxc.net    /search.php?kw=;  www.jjwxc.net /onebook.php?novelid=B[&chapterid=N]
 *   search.zongheng.com /s?keyword=;      www.zongheng.com /book/B.html, /chapter/B/N.html
 *   www.17k.com         /search?keyword=, /book/B.html, /chapter/B/N.html
 *   www.shuqi.com       /search?keyword=, /book/B, /reader?bid=B&cid=N
 * Anything else answers 404. Site.dispatch hands these hosts here.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookSites {
    static final Set<String> HOSTS = Set.of("www.qidian.com", "search.jjwxc.net", "www.jjwxc.net",
            "search.zongheng.com", "www.zongheng.com", "www.17k.com", "www.shuqi.com");

    static BookSites instance;
    final JSONArray books;

    /** The sites of stubs/data, read once. */
    static synchronized BookSites get() throws Exception {
        if (instance == null) instance = new BookSites(Path.of("stubs", "data"));
        return instance;
    }

    BookSites(Path dir) throws Exception {
        books = new JSONObject(new String(Files.readAllBytes(dir.resolve("books.json")), StandardCharsets.UTF_8))
                .getJSONArray("books");
    }

    void answer(HttpExchange ex, String host, String path, Map<String, String> q) throws Exception {
        String page = null;
        Matcher m;
        if (isSearch(host, path)) {
            page = search(host, q.containsKey("kw") ? q.get("kw") : q.getOrDefault("keyword", ""));
        } else if (host.equals("www.jjwxc.net") && path.equals("/onebook.php") && q.containsKey("novelid")) {
            page = q.containsKey("chapterid") ? chapter(host, q.get("novelid"), q.get("chapterid"))
                    : contents(host, q.get("novelid"));
        } else if (host.equals("www.shuqi.com") && path.equals("/reader")) {
            page = chapter(host, q.get("bid"), q.get("cid"));
        } else if ((m = Pattern.compile("/book/(\\d+)(/|\\.html)?").matcher(path)).matches()) {
            page = contents(host, m.group(1));
        } else if ((m = Pattern.compile("/chapter/(\\d+)/(\\d+)(/|\\.html)").matcher(path)).matches()) {
            page = chapter(host, m.group(1), m.group(2));
        }
        if (page == null) {
            Site.send(ex, 404, "text/plain", "not found");
        } else {
            Site.send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                    + page + "</body></html>");
        }
    }

    static boolean isSearch(String host, String path) {
        switch (host) {
            case "search.jjwxc.net": return path.equals("/search.php");
            case "search.zongheng.com": return path.equals("/s");
            case "www.qidian.com": case "www.17k.com": case "www.shuqi.com": return path.equals("/search");
            default: return false;
        }
    }

    /** The hits for the keyword, each shaped as the host's built-in source rules read it. */
    String search(String host, String keyword) throws Exception {
        StringBuilder sb = new StringBuilder(host.equals("search.jjwxc.net")
                ? "<table><tr><th>作品</th><th>作者</th></tr>" : "<ul class=\"result-list\">");
        for (int i = 0; i < books.length(); i++) {
            JSONObject b = books.getJSONObject(i);
            String title = esc(b.getString("title"));
            String author = esc(b.getString("author"));
            if (keyword.trim().isEmpty() || !(b.getString("title").contains(keyword.trim())
                    || b.getString("author").contains(keyword.trim()))) continue;
            int id = b.getInt("id");
            switch (host) {
                case "www.qidian.com":
                    sb.append("<li class=\"res-book-item book-result\"><h3><a class=\"book-name\" href=\"/book/").append(id)
                            .append("/\">").append(title).append("</a></h3><p><span class=\"author\">").append(author)
                            .append("</span></p></li>");
                    break;
                case "search.jjwxc.net":
                    sb.append("<tr><td><a class=\"name\" href=\"/onebook.php?novelid=").append(id).append("\">")
                            .append(title).append("</a></td><td class=\"author\">").append(author).append("</td></tr>");
                    break;
                case "search.zongheng.com":
                    sb.append("<li class=\"search-book\"><a class=\"name\" href=\"https://www.zongheng.com/book/").append(id)
                            .append(".html\">").append(title).append("</a><a class=\"author\">").append(author)
                            .append("</a></li>");
                    break;
                case "www.17k.com":
                    sb.append("<li class=\"item\"><a class=\"name\" href=\"/book/").append(id).append(".html\">").append(title)
                            .append("</a><span class=\"author\">").append(author).append("</span></li>");
                    break;
                default:
                    sb.append("<li class=\"result\"><a class=\"name\" href=\"https://www.shuqi.com/book/").append(id)
                            .append("\">").append(title).append("</a><span class=\"author\">").append(author)
                            .append("</span></li>");
            }
        }
        return sb.append(host.equals("search.jjwxc.net") ? "</table>" : "</ul>").toString();
    }

    /** A book's page: its title, author and intro, then one <li> link per chapter. */
    String contents(String host, String bookId) throws Exception {
        JSONObject b = book(bookId);
        if (b == null) return null;
        JSONArray chapters = b.getJSONArray("chapters");
        StringBuilder sb = new StringBuilder("<h1 class=\"book-title\">").append(esc(b.getString("title")))
                .append("</h1><p class=\"book-author\">").append(esc(b.getString("author"))).append("</p><p class=\"intro\">")
                .append(esc(b.getString("intro"))).append("</p><ul class=\"catalog\">");
        for (int n = 1; n <= chapters.length(); n++) {
            sb.append("<li><a href=\"").append(chapterLink(host, b.getInt("id"), n)).append("\">")
                    .append(esc(chapters.getJSONObject(n - 1).getString("title"))).append("</a></li>");
        }
        return sb.append("</ul>").toString();
    }

    static String chapterLink(String host, int id, int n) {
        switch (host) {
            case "www.qidian.com": return "/chapter/" + id + "/" + n + "/";
            case "www.jjwxc.net": return "onebook.php?novelid=" + id + "&chapterid=" + n;
            case "www.shuqi.com": return "/reader?bid=" + id + "&cid=" + n;
            default: return "/chapter/" + id + "/" + n + ".html";
        }
    }

    /** A chapter's page: the title in a header, the paragraphs in the content div. */
    String chapter(String host, String bookId, String no) throws Exception {
        JSONObject b = book(bookId);
        if (b == null || no == null || !no.matches("\\d+")) return null;
        JSONArray chapters = b.getJSONArray("chapters");
        int n = Integer.parseInt(no);
        if (n < 1 || n > chapters.length()) return null;
        JSONObject c = chapters.getJSONObject(n - 1);
        StringBuilder sb = new StringBuilder("<div class=\"read-header\"><h2>").append(esc(c.getString("title")))
                .append("</h2></div><div class=\"read-content chapter-content\">");
        JSONArray text = c.getJSONArray("text");
        for (int i = 0; i < text.length(); i++) sb.append("<p>").append(esc(text.getString(i))).append("</p>");
        return sb.append("</div>").toString();
    }

    JSONObject book(String id) throws Exception {
        for (int i = 0; i < books.length(); i++) {
            if (String.valueOf(books.getJSONObject(i).getInt("id")).equals(id)) return books.getJSONObject(i);
        }
        return null;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
