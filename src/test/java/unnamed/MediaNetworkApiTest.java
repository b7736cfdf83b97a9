/*
 * Tests ImageLoader's memory and disk caches and the local ProxyServer against hosts served by
 * StubServer, where Site.down marks hosts as unreachable. The image test loads once, then takes
 * the host down and clears the in-memory caches, so the second load can only come from the disk
 * file. The proxy tests fetch through a URL from buildProxyUrl. They compare what arrives with a
 * direct request, or with what a local HttpServer records. tearDown empties the down set so one
 * test's outage does not carry into the next.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.selrodor.app.WebApiClient;
import com.sun.net.httpserver.HttpServer;

import stubs.Site;
import stubs.StubServer;

/** Images and video bytes from the CDN stand-in: the image disk cache and the local video proxy. */
@RunWith(RobolectricTestRunner.class)
public class MediaNetworkApiTest {
    static final String CDN = "https://upos-sz-mirrorcos.bilivideo.com/upgcxcode/300000/300000-80.m4s";
    static final String MIRROR = "https://upos-sz-mirrorali.bilivideo.com/upgcxcode/300000/300000-80.m4s";
    Site site;

    @Before
    public void setUp() throws Exception {
        site = StubServer.start();
    }

    @After
    public void tearDown() {
        site.down.clear();
    }

    @Test
    public void imageIsFetchedOnceThenServedFromDisk() throws Exception {
        String url = "https://i0.hdslb.com/bfs/archive/BV1stub0003x.jpg@160w_90h_1c.jpg";
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.display(first, url, 100, 60);
        waitFor(first);
        // The disk file is named from the MD5 of the URL the loader stored in the view's tag, plus
        // an .img suffix.
        File file = new File(ImageLoader.cacheDir, ImageLoader.md5((String) first.getTag()) + ".img");
        // The file may appear only after the image is shown, so this polls up to 100 times at 20
        // ms, about two seconds.
        for (int i = 0; i < 100 && !file.exists(); i++) Thread.sleep(20);

        site.down.add("i0.hdslb.com"); // from now on only the disk has it
        ImageLoader.clearCaches();
        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.display(second, url, 100, 60);
        waitFor(second);
    }

    @Test
    public void proxyRelaysARangeByteForByte() throws Exception {
        ProxyServer proxy = ProxyServer.getInstance();
        String local = proxy.buildProxyUrl(new String[]{CDN, MIRROR}, proxy.generation);
        HttpURLConnection viaProxy = (HttpURLConnection) new URL(local).openConnection();
        // Bytes 1000 to 5999 inclusive are 5000 bytes. The proxy must answer 206 with a matching
        // Content-Range and the same bytes that a direct ranged request to the second URL returns.
        viaProxy.setRequestProperty("Range", "bytes=1000-5999");
        assertEquals(206, viaProxy.getResponseCode());
        assertTrue(viaProxy.getHeaderField("Content-Range").startsWith("bytes 1000-5999/"));
        HttpURLConnection direct = (HttpURLConnection) new URL(MIRROR).openConnection();
        direct.setRequestProperty("Range", "bytes=1000-5999");
        assertArrayEquals(read(direct.getInputStream()), read(viaProxy.getInputStream()));
    }

    @Test
    public void proxyKeepsTheSessionFromOtherHosts() throws Exception {
        BlockingQueue<String> cookies = new ArrayBlockingQueue<>(8);
        // Port 0 lets the system pick a free port, and the proxy URL reads it back from the
        // server's address.
        HttpServer other = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        other.createContext("/", ex -> {
            cookies.add(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            ex.sendResponseHeaders(200, 1);
            ex.getResponseBody().write('x');
            ex.close();
        });
        other.start();
        WebApiClient.cookies.put("SESSDATA", "s3cret");
        try {
            ProxyServer proxy = ProxyServer.getInstance();
            String local = proxy.buildProxyUrl(new String[]{"http://localhost:" + other.getAddress().getPort() + "/a.m4s"},
                    proxy.generation);
            ((HttpURLConnection) new URL(local).openConnection()).getResponseCode();
            // String.valueOf turns a missing Cookie header into the text null. So this asserts
            // that no cookie reached this host, although a session cookie was set above. poll
            // waits up to ten seconds for the request.
            assertEquals("null", cookies.poll(10, TimeUnit.SECONDS));
        } finally {
            WebApiClient.cookies.remove("SESSDATA");
            other.stop(0);
        }
    }

    static void waitFor(ImageView view) throws Exception {
        // Runs up to 250 rounds of idling the main looper and sleeping 20 ms, about five seconds,
        // so the background load can post its bitmap to the view.
        for (int i = 0; i < 250 && bitmapOf(view) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no image", bitmapOf(view));
    }

    static Bitmap bitmapOf(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
