/*
 * Loads images into an ImageView from a memory LRU cache, from raw response bytes kept on disk
 * under an MD5 of the URL, or from the network, and can preload URLs the same way. display and
 * preload first normalize the URL and rewrite its size suffix. That final string is the key for
 * the memory cache, the disk file, the failure map and pendingCallbacks. enqueueCallback lets only
 * the first request for a URL submit a task, later ones just add callbacks, and dispatchCallbacks
 * hands the whole list to the main thread. Views are tagged with their URL so a late result can be
 * compared with what the view now wants. init must run first, because loadBitmap returns null
 * while cacheDir is null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 双层缓存图片加载器。
 * <p>
 * 内存层：LruCache，约 1/5 进程内存（16MB–48MB）。
 * 磁盘层：cacheDir/img/{md5(url)}.img 原始字节。
 * <p>
 * 同 URL 的多个请求通过 pendingCallbacks 合并回调，回调经主线程 Handler 派发。
 * <p>
 * 线程模型：
 * decodeExecutor —— 显示用的加载与解码；
 * downloadExecutor —— 预下载；
 * diskExecutor —— 磁盘写入与清理。
 */
public class ImageLoader {

	/** 内存缓存：key=URL, value=Bitmap */
	public static final LruCache<String, Bitmap> memoryCache;
	/** 磁盘缓存目录 */
	public static File cacheDir;

	/** 解码线程池：10 个线程。 */
	public static final ExecutorService decodeExecutor;
	/** 预下载线程池：6 个线程，与显示用的解码线程池分开。 */
	public static final ExecutorService downloadExecutor;
	/** 磁盘写入单独线程，避免阻塞解码线程 */
	public static final ExecutorService diskExecutor;

	/** 单张图最大响应字节数（12MB），防止异常大文件耗尽内存 */
	public static final int MAX_RESPONSE_BYTES = 12 * 1024 * 1024;
	/** 磁盘缓存总大小上限 */
	public static final long MAX_DISK_CACHE_BYTES = 120L * 1024 * 1024;
	/** 从复用池取 bitmap 时最多尝试的次数 */
	public static final int MAX_REUSE_ATTEMPTS = 24;
	/** inBitmap 复用池（拿不到时新建） */
	public static final ConcurrentLinkedQueue<Bitmap> bitmapPool = new ConcurrentLinkedQueue<>();

	/**
	 * Maps a URL to the callbacks waiting on its single in-flight load; a present entry means a
	 * load was already submitted. Entries leave only through dispatchCallbacks or clearCaches, so
	 * until one of those runs for a URL, further requests for it only append and submit nothing.
	 */
	public static final ConcurrentHashMap<String, List<Runnable>> pendingCallbacks = new ConcurrentHashMap<>();
	/** 下载失败 URL 黑名单：url -> 失败时间戳。短期内不重复触发下载 */
	public static final ConcurrentHashMap<String, Long> lastFailTime = new ConcurrentHashMap<>();
	/** pendingCallbacks 的读写都在这把锁下 */
	public static final Object lock = new Object();

	/** Handler：主线程调度 ImageView 和回调 */
	public static final Handler mainHandler;

	/** 预下载共用的回调 */
	public static final Runnable preloadCallback = new PreloadNoopTask();
	/** 当前下载并发上限 */
	public static volatile int concurrencyLimit = 10;

	/**
	 * Fair semaphore created with the initial limit of 10 permits; updateConcurrency adds or
	 * withdraws free permits when the configured limit changes.
	 */
	public static final Semaphore downloadSemaphore = new Semaphore(concurrencyLimit, true);

	/** 每个线程各自的读取缓冲区 */
	public static final ThreadLocal<byte[]> readBuffer = new ReadBufferThreadLocal();

	/** 占位图颜色 */
	public static volatile int placeholderColor = 0xFF262A31;

	static {
		// Heap-based sizing: a 256MB heap gives 256 / 5 = 51.2MB, clamped to 48MB, while a 64MB
		// heap gives 12.8MB, raised to 16MB.
		memoryCache = new ImageMemoryCache(defaultMemoryCacheSize());
		decodeExecutor = Executors.newFixedThreadPool(10, new DecodeThreadFactory());
		downloadExecutor = Executors.newFixedThreadPool(6, new DownloadThreadFactory());
		// A single thread means disk writes and the startup cleanup run one at a time, never
		// concurrently.
		diskExecutor = Executors.newSingleThreadExecutor(new DiskThreadFactory());
		// Bound to the main looper, so everything posted through it runs on the UI thread
		// whichever thread posts it.
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/** 初始化磁盘缓存目录。 */
	public static void init(File cacheRoot) {
		try {
			cacheDir = new File(cacheRoot, "img");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			// 放宽 HTTP 连接复用
			try {
				// These are process-wide system properties, so they affect every user of the
				// platform HTTP stack in the process, not just this loader.
				System.setProperty("http.maxConnections", "16");
			} catch (Throwable ignore) {
			}
			try {
				System.setProperty("http.keepAlive", "true");
			} catch (Throwable ignore) {
			}
			// 启动时异步清理超额磁盘缓存
			diskExecutor.execute(new CleanupRunnable());
		} catch (Throwable e) {
			// 初始化失败时不使用磁盘缓存
		}
	}

	/**
	 * 公开展示接口：
	 * <ul>
	 * <li>内存命中 → 同步设 bitmap</li>
	 * <li>内存未命中 → 清空图片并提交 decodeExecutor 异步加载</li>
	 * </ul>
	 */
	public static void display(ImageView view, String url, int viewWidth, int viewHeight) {
		if (view == null) {
			return;
		}
		// 根据配置缩小请求尺寸
		int[] dims = scaledSize(viewWidth, viewHeight);
		// Normalizing comes before resizing so the suffix pattern sees the final https form. For
		// example, a 200x150 view at scale 1 turns "@100w_100h_1c.jpg" into "@230w_172h_1c.jpg".
		url = normalizeUrl(url);
		url = resizeUrl(url, dims[0], dims[1]);
		// Empty here means the input was null or blank; clearing the tag stops the view from still
		// carrying an earlier URL.
		if (url.isEmpty()) {
			view.setTag(null);
			view.setImageBitmap(null);
			return;
		}
		// 快速滚动去重：同 URL 且 view 上已有同一 bitmap，直接返回不重复设置
		if (url.equals(view.getTag()) && view.getDrawable() != null) {
			Bitmap cached = memoryCache.get(url);
			if (cached != null && isBitmapSet(view, cached)) {
				return;
			}
		}
		// 给 view 打 tag，供异步回调校验
		view.setTag(url);
		// The tag is set before the lookup so that, even on a cache hit, a recycled view drops
		// whatever URL it was tagged with before.
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			// Reference comparison skips resetting a drawable that already wraps this exact
			// bitmap.
			if (!isBitmapSet(view, cached)) {
				view.setImageBitmap(cached);
			}
			return;
		}
		// 内存未命中：清掉可能遗留的旧图
		view.setImageBitmap(null);
		// 黑名单检查：短期内同 URL 失败过，不再触发下载
		Long fail = lastFailTime.get(url);
		// The view stays blank and nothing is queued until getFailRetryMillis has passed since the
		// failure time recorded for this URL.
		if (fail != null && System.currentTimeMillis() - fail < ConfigProvider.getFailRetryMillis()) {
			return;
		}
		// 异步：先注册回调，只有首个注册者提交加载任务
		if (enqueueCallback(url, new CallbackTarget(url, view))) {
			// LoadTask gets the unscaled view size, while the URL it loads was resized from the
			// scaled dims. If a preload for the same URL is already pending, no task is submitted
			// and this view waits on that load.
			decodeExecutor.execute(new LoadTask(url, viewWidth, viewHeight));
		}
	}

	/** 本地 Uri 展示，结果以 "uri:" + uri 为 key 缓存在内存中。 */
	public static void displayUri(ImageView view, Uri uri, int viewWidth, int viewHeight) {
		if (view == null || uri == null) {
			return;
		}
		// The prefix keeps Uri keys apart from network URLs in the shared memory cache. Unlike
		// display, there is no callback merging, so each miss submits its own UriBitmapLoadTask.
		String key = "uri:" + uri;
		view.setTag(key);
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		decodeExecutor.execute(new UriBitmapLoadTask(view, uri, viewWidth, viewHeight, key));
	}

	public static void preload(String url, int viewWidth, int viewHeight) {
		// A preload level of 2 or more turns preloading off entirely.
		if (ConfigProvider.getPreloadLevel() >= 2) {
			return;
		}
		// 根据配置缩小预下载尺寸，与 display 保持一致
		int[] dims = scaledSize(viewWidth, viewHeight);
		url = normalizeUrl(url);
		url = resizeUrl(url, dims[0], dims[1]);
		if (url.isEmpty()) {
			return;
		}
		// 已在内存里：不做无用功
		if (memoryCache.get(url) != null) {
			return;
		}
		// 失败黑名单
		Long fail = lastFailTime.get(url);
		if (fail != null && System.currentTimeMillis() - fail < ConfigProvider.getFailRetryMillis()) {
			return;
		}
		// preloadCallback is one shared instance, so repeated preloads of a pending URL add the
		// same Runnable again. This load runs on downloadExecutor with the scaled dims.
		if (enqueueCallback(url, preloadCallback)) {
			downloadExecutor.execute(new BitmapLoadTask(url, dims));
		}
	}

	/** 批量预下载。 */
	public static void preloadAll(List<String> urls, int viewWidth, int viewHeight) {
		if (urls == null) {
			return;
		}
		for (int i = 0; i < urls.size(); i++) {
			preload(urls.get(i), viewWidth, viewHeight);
		}
	}

	/** 清空内存缓存 */
	public static void clearCaches() {
		try {
			memoryCache.evictAll();
		} catch (Throwable e) {
		}
		try {
			synchronized (lock) {
				// Dropping the lists discards waiting callbacks; a load already running still
				// finishes, and its dispatchCallbacks finds no entry and posts nothing.
				pendingCallbacks.clear();
			}
		} catch (Throwable e) {
		}
	}

	/** 清空磁盘缓存。非主线程调用。 */
	public static void clearDiskCache() {
		try {
			if (cacheDir == null) {
				return;
			}
			File[] files = cacheDir.listFiles();
			if (files == null) {
				return;
			}
			for (File f : files) {
				// Delete results are ignored, so files that cannot be deleted stay and still count
				// in diskCacheSize.
				f.delete();
			}
		} catch (Throwable e) {
		}
	}

	/** 当前磁盘缓存大小（字节）。 */
	public static long diskCacheSize() {
		long size = 0;
		try {
			if (cacheDir == null) {
				return 0;
			}
			File[] files = cacheDir.listFiles();
			if (files == null) {
				return 0;
			}
			for (File f : files) {
				size += f.length();
			}
		} catch (Throwable e) {
		}
		return size;
	}

	/** 按配置同步下载并发上限：多出的许可释放，不足时收回空闲许可。 */
	public static void updateConcurrency() {
		// The new limit is compared with the old limit, which tracks the total permits. Lowering
		// it withdraws only free permits; any that cannot be withdrawn yet keep concurrencyLimit
		// above the new limit, so a later call withdraws the rest.
		int limit = ConfigProvider.getMaxConcurrentDownloads();
		int current = concurrencyLimit;
		if (limit == current) {
			return;
		}
		Semaphore semaphore = downloadSemaphore;
		if (limit > current) {
			semaphore.release(limit - current);
			concurrencyLimit = limit;
		} else {
			int excess = current - limit;
			int withdrawn = 0;
			// tryAcquire never blocks; the loop stops early once no free permit is left.
			while (withdrawn < excess && semaphore.tryAcquire()) {
				withdrawn++;
			}
			concurrencyLimit = current - withdrawn;
		}
	}

	/** 磁盘缓存超过上限时，按排序顺序删除文件，直到降到 96MB 以下。 */
	public static void trimDiskCache() {
		try {
			File dir = cacheDir;
			if (dir == null) {
				return;
			}
			File[] files = dir.listFiles();
			if (files != null && files.length != 0) {
				long total = 0L;
				for (int i = 0; i < files.length; i++) {
					total += files[i].length();
				}
				// Trimming starts only above 120MB and stops at 96MB, so each run frees at least
				// 24MB. For example, a 130MB total deletes files until 96MB or less remains.
				if (total <= MAX_DISK_CACHE_BYTES) {
					return;
				}
				// Deletion order comes from FileAgeComparator; loadBitmap refreshes lastModified
				// on every disk hit.
				Arrays.sort(files, new FileAgeComparator());
				for (File file : files) {
					if (total <= 96L * 1024 * 1024) {
						return;
					}
					long length = file.length();
					// The total drops only for files actually deleted, so a file that cannot be
					// removed does not end the loop early.
					if (file.delete()) {
						total -= length;
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	/** 从复用池中取一张可作为 inBitmap 的 RGB_565 可变 bitmap，取不到返回 null。 */
	public static Bitmap obtainReusableBitmap(int minWidth, int minHeight) {
		// Every polled bitmap leaves the pool: a fitting one is returned, a live but unfitting one
		// is recycled and a recycled one is discarded, so searching shrinks the pool. An empty
		// pool gives null at once, and at most MAX_REUSE_ATTEMPTS candidates are examined.
		int attempts = 0;
		while (true) {
			Bitmap bitmap = bitmapPool.poll();
			if (bitmap == null) {
				return null;
			}
			if (attempts++ >= MAX_REUSE_ATTEMPTS) {
				break;
			}
			if (!bitmap.isRecycled()) {
				if (bitmap.isMutable() && bitmap.getWidth() >= minWidth && bitmap.getHeight() >= minHeight
						&& bitmap.getConfig() == Bitmap.Config.RGB_565) {
					return bitmap;
				}
				try {
					bitmap.recycle();
				} catch (Throwable e) {
				}
			}
		}
		return null;
	}

	// ========== 内部实现 ==========

	/** 把 // 协议相对 URL 和 http URL 补成 https。 */
	public static String normalizeUrl(String url) {
		if (url == null) {
			return "";
		}
		url = url.trim();
		if (url.isEmpty()) {
			return "";
		}
		if (url.startsWith("//")) {
			return "https:" + url;
		}
		if (url.startsWith("http://")) {
			return "https://" + url.substring(7);
		}
		return url;
	}

	/** 给未带尺寸后缀的 URL 追加 @{size}w_{size}h_1c.jpg 后缀。 */
	public static String buildSizedUrl(String url, int size) {
		url = normalizeUrl(url);
		// Any "@" counts as an existing suffix, so such URLs are returned unchanged. Size 0 or
		// less means 96, and size 160 appends "@160w_160h_1c.jpg", which resizeUrl can later
		// enlarge.
		if (url.isEmpty() || url.contains("@")) {
			return url;
		}
		int s = size > 0 ? size : 96;
		return url + "@" + s + "w_" + s + "h_1c.jpg";
	}

	/**
	 * Anchored at the end: group 1 is the width, group 2 the height and group 3 the extension,
	 * which resizeUrl keeps.
	 */
	public static final java.util.regex.Pattern SIZE_SUFFIX_PATTERN = java.util.regex.Pattern.compile(
			"@(\\d+)w_(\\d+)h_1c\\.(jpg|png|webp)$");

	/**
	 * 根据视图尺寸动态调整 B 站图片尺寸参数。
	 * 只在原尺寸不足时放大（预留 15% 余量），新宽度在 160–1080 之间，不缩小。
	 */
	public static String resizeUrl(String url, int viewW, int viewH) {
		if (url == null || url.isEmpty() || viewW <= 0 || viewH <= 0) {
			return url;
		}
		try {
			java.util.regex.Matcher m = SIZE_SUFFIX_PATTERN.matcher(url);
			if (!m.find()) {
				return url;
			}
			int origW = Integer.parseInt(m.group(1));
			// Adds 15% headroom: a 200-pixel view needs 230, so a URL already at 230 or wider is
			// left alone.
			int neededW = (int) (viewW * 1.15f);
			if (origW >= neededW) {
				return url;
			}
			int targetW = Math.min(1080, Math.max(neededW, 160));
			// 原来已不小于目标就不改
			if (targetW <= origW) {
				return url;
			}
			// The height follows the view's aspect ratio, not the original height; long math
			// avoids overflow and the result is at least 1.
			int targetH = Math.max((int) ((long) targetW * viewH / (long) viewW), 1);
			return url.substring(0, m.start()) + "@" + targetW + "w_" + targetH + "h_1c." + m.group(3);
		} catch (Throwable ignore) {
			return url;
		}
	}

	/** 从磁盘缓存文件按目标尺寸采样解码为 RGB_565。 */
	public static Bitmap decodeFile(File file, int reqW, int reqH) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			// The first pass reads only the dimensions; a non-positive width means the file could
			// not be parsed as an image.
			BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
			if (bounds.outWidth <= 0) {
				return null;
			}
			int inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, reqW, reqH);
			// Expected output size after sampling, used only to pick a pooled bitmap large enough
			// to receive the decode.
			int outW = Math.max(1, bounds.outWidth / inSampleSize);
			int outH = Math.max(1, bounds.outHeight / inSampleSize);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap reusable = obtainReusableBitmap(outW, outH);
			if (reusable != null) {
				options.inBitmap = reusable;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			// 解码失败时把未用上的复用 bitmap 放回池中
			if (bitmap == null && reusable != null && !reusable.isRecycled()) {
				bitmapPool.offer(reusable);
			}
			return bitmap;
		} catch (Throwable e) {
			return null;
		}
	}

	/** 从内存字节按目标尺寸采样解码为 RGB_565。 */
	public static Bitmap decodeBytes(byte[] data, int reqW, int reqH) {
		// Same two-pass flow as decodeFile, reading from the byte array; null data throws inside
		// the try and yields null.
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
			if (bounds.outWidth <= 0) {
				return null;
			}
			int inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, reqW, reqH);
			int outW = Math.max(1, bounds.outWidth / inSampleSize);
			int outH = Math.max(1, bounds.outHeight / inSampleSize);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap reusable = obtainReusableBitmap(outW, outH);
			if (reusable != null) {
				options.inBitmap = reusable;
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// 解码失败时把未用上的复用 bitmap 放回池中
			if (bitmap == null && reusable != null && !reusable.isRecycled()) {
				bitmapPool.offer(reusable);
			}
			return bitmap;
		} catch (Throwable e) {
			return null;
		}
	}

	/** 下载图片字节；非 200、超过大小上限或出错时返回 null。 */
	public static byte[] download(String url) {
		boolean completed = false;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(ConfigProvider.getConnectTimeout());
			connection.setReadTimeout(ConfigProvider.getReadTimeout());
			connection.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Safari/537.36");
			connection.setRequestProperty("Referer", "https://www.bilibili.com/");
			connection.setRequestProperty("Accept", "image/avif,image/webp,image/*,*/*;q=0.8");
			connection.setRequestProperty("Connection", "keep-alive");
			// Only status 200 is read; any other status falls through to the disconnect below and
			// returns null.
			if (connection.getResponseCode() == 200) {
				int contentLength = connection.getContentLength();
				ByteArrayOutputStream out = new ByteArrayOutputStream(
						contentLength <= 0 || contentLength >= MAX_RESPONSE_BYTES ? 65536 : contentLength);
				InputStream in = connection.getInputStream();
				// The buffer is per thread and reused by every download on that thread; its bytes
				// are copied into out before the next read.
				byte[] buffer = readBuffer.get();
				int total = 0;
				while (true) {
					int read = in.read(buffer);
					// read returns -1 at end of stream; the stream is then closed and the
					// connection is left open.
					if (read <= 0) {
						in.close();
						completed = true;
						// 成功时不断开连接，留给 keep-alive 复用
						return out.toByteArray();
					}
					total += read;
					// The cap is checked before writing, so a body over 12MB stops here and
					// returns null after disconnecting.
					if (total > MAX_RESPONSE_BYTES) {
						break;
					}
					out.write(buffer, 0, read);
				}
			}
		} catch (Throwable e) {
			// On an exception the connection is dropped unless the body had already been fully
			// read.
			if (!completed && connection != null) {
				try {
					connection.disconnect();
				} catch (Throwable ignore) {
				}
			}
			return null;
		}
		try {
			connection.disconnect();
		} catch (Throwable ignore) {
		}
		return null;
	}

	/** 登记回调；返回 true 表示该 URL 此前没有等待中的请求，调用方需要提交加载任务。 */
	public static boolean enqueueCallback(String url, Runnable callback) {
		// The get-then-put must be atomic with the removal in dispatchCallbacks, so both run under
		// lock; the concurrent map alone would not make the pair atomic. The same callback can be
		// added more than once.
		synchronized (lock) {
			List<Runnable> callbacks = pendingCallbacks.get(url);
			if (callbacks == null) {
				List<Runnable> created = new ArrayList<>(2);
				created.add(callback);
				pendingCallbacks.put(url, created);
				return true;
			}
			callbacks.add(callback);
		}
		return false;
	}

	/** 先查磁盘缓存，未命中再下载，下载成功后异步写盘。 */
	public static Bitmap loadBitmap(String url, int reqW, int reqH) {
		// Without init there is no cache directory, and the method returns null without trying the
		// network.
		if (cacheDir == null) {
			return null;
		}
		// The file name is the MD5 hex of the final URL plus ".img", so every resized variant of
		// an image is cached separately.
		File file = new File(cacheDir, md5(url) + ".img");
		if (file.exists() && file.length() > 0L) {
			Bitmap bitmap = decodeFile(file, reqW, reqH);
			if (bitmap != null) {
				try {
					file.setLastModified(System.currentTimeMillis());
				} catch (Throwable e) {
				}
				return bitmap;
			}
			// 缓存文件无法解码，删除后重新下载
			file.delete();
		}
		byte[] data = download(url);
		if (data == null) {
			return null;
		}
		Bitmap bitmap = decodeBytes(data, reqW, reqH);
		if (bitmap != null) {
			// Only bytes that decoded are written, so undecodable responses never reach disk; the
			// write is queued and may finish after this method returns.
			writeToDisk(file, data);
		}
		return bitmap;
	}

	/** 取出该 URL 的全部等待回调，在主线程执行。 */
	public static void dispatchCallbacks(String url) {
		List<Runnable> callbacks;
		synchronized (lock) {
			// Removing under lock means any request arriving after this starts a new list and a
			// new load instead of joining a finished one.
			callbacks = pendingCallbacks.remove(url);
		}
		if (callbacks == null) {
			return;
		}
		// The whole list runs in one posted task on the main thread.
		mainHandler.post(new CallbackDispatchTask(callbacks));
	}

	/** view 当前显示的是否正是这张 bitmap。 */
	public static boolean isBitmapSet(ImageView view, Bitmap bitmap) {
		boolean set = false;
		try {
			// Reference identity: an equal but different bitmap does not count as set.
			if (view.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) view.getDrawable()).getBitmap() == bitmap) {
				set = true;
			}
		} catch (Throwable e) {
		}
		return set;
	}

	/** 在磁盘线程写入缓存文件。 */
	public static void writeToDisk(File file, byte[] data) {
		try {
			// Queued on the single disk thread, so writes run in order with the cleanup; a
			// rejected submission is dropped silently.
			diskExecutor.execute(new DiskWriteTask(file, data));
		} catch (Throwable e) {
		}
	}

	public static String md5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The 16 digest bytes give 32 lowercase hex characters. If hashing fails, the decimal
			// hashCode is used instead, so names from the two schemes never match.
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Throwable e) {
			return String.valueOf(s.hashCode());
		}
	}

	public static int defaultMemoryCacheSize() {
		try {
			// 进程最大内存的 1/5，限制在 16MB–48MB 之间
			long size = Runtime.getRuntime().maxMemory() / 5;
			if (size > 48 * 1024 * 1024) {
				size = 48 * 1024 * 1024;
			}
			if (size < 16 * 1024 * 1024) {
				size = 16 * 1024 * 1024;
			}
			return (int) size;
		} catch (Throwable e) {
			return 32 * 1024 * 1024;
		}
	}

	public static int getPlaceholderColor() {
		return placeholderColor;
	}

	/**
	 * Volatile, so a color set on one thread is seen by loaders on other threads.
	 */
	public static void setPlaceholderColor(int color) {
		placeholderColor = color;
	}

	/** 根据配置将视图尺寸缩小，返回 [targetW, targetH] */
	public static int[] scaledSize(int viewW, int viewH) {
		float scale = ConfigProvider.getPlaceholderScale();
		// Scale 1 or more leaves sizes unchanged. Otherwise 400x300 at 0.5 gives 200x150, while
		// 150x80 at 0.5 gives 75 and 40, which are raised to 96 and 54.
		if (scale >= 1.0f) {
			return new int[] { viewW, viewH };
		}
		return new int[] {
				Math.max(96, (int) (viewW * scale)),
				Math.max(54, (int) (viewH * scale))
		};
	}

	/**
	 * Doubles the divisor until both sampled sides are at most 1.6 times the request. For
	 * 1920x1080 into 300x200 the limit is 480x320, so divisors 1 and 2 fail and 4 gives 480x270.
	 */
	public static int sampleSize(int w, int h, int reqW, int reqH) {
		// A non-positive request becomes 1, so the image is sampled down until each side is at
		// most 1 pixel.
		if (reqW <= 0) {
			reqW = 1;
		}
		if (reqH <= 0) {
			reqH = 1;
		}
		// 采样后的宽高不超过目标的 1.6 倍
		long allowW = (long) reqW * 16 / 10;
		long allowH = (long) reqH * 16 / 10;
		int size = 1;
		while ((w / size) > allowW || (h / size) > allowH) {
			size <<= 1;
		}
		return size;
	}
}
