/*
 * Static helpers for media playback, runtime permissions, media-store column values, file copying
 * and video frames. Newer platform calls such as AudioAttributes, playback params and
 * requestPermissions go through reflection. Their failures are swallowed, so older devices fall
 * back or do nothing. saveToPublicStorage combines hasPermission and copyFile to pick a
 * destination; the other helpers stand alone.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * 多媒体相关的工具方法。
 */
public final class MediaUtils {

	/**
	 * 设置多媒体放音流，AudioAttributes 不可用时退回 STREAM_MUSIC。
	 */
	@SuppressWarnings("deprecation")
	public static void setAudioUsage(MediaPlayer mp, int contentType) {
		if (mp == null) {
			return;
		}
			try {
				// Any failure along this chain, such as a missing class or method, skips to the
				// stream-type fallback; success returns before the fallback runs.
				Class<?> audioAttributesCls = Class.forName("android.media.AudioAttributes");
				Class<?> audioAttributesBuilderCls = Class.forName("android.media.AudioAttributes$Builder");
				Object builder = audioAttributesBuilderCls.getConstructor().newInstance();
				// AudioAttributes.USAGE_MEDIA = 1
				audioAttributesBuilderCls.getMethod("setUsage", int.class).invoke(builder, 1);
				audioAttributesBuilderCls.getMethod("setContentType", int.class).invoke(builder, contentType);
				Object atts = audioAttributesBuilderCls.getMethod("build").invoke(builder);
				mp.getClass().getMethod("setAudioAttributes", audioAttributesCls).invoke(mp, atts);
				return;
			} catch (Throwable ignored) {
			}
		try {
			mp.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
		} catch (Throwable ignored) {
		}
	}

	/**
	 * 复制文件。
	 */
	public static void copyFile(File src, File dst) throws Exception {
		// The destination's parent directories are created if missing, and an existing file is
		// overwritten. Data moves in 64KB chunks until read reports end of stream.
		InputStream is = new FileInputStream(src);
		try {
			File parent = dst.getParentFile();
			if (parent != null && !parent.isDirectory()) {
				parent.mkdirs();
			}
			OutputStream os = new FileOutputStream(dst);
			try {
				byte []buff = new byte[65536];
				int l = 0;
				while ((l = is.read(buff)) > 0) {
					os.write(buff, 0 , l);
				}
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}
	}

	/**
	 * 是否有指定权限。对于低于 6 的 Android 始终返回 true。
	 */
	public static boolean hasPermission(Context context, String permission) {
		try {
			// Below API 23 permissions are granted at install, so true is returned; any exception,
			// such as a null context, gives false.
			if (android.os.Build.VERSION.SDK_INT < permission_API) {
				return true;
			}
			return context.getPackageManager().checkPermission(
					permission, context.getPackageName()) == android.content.pm.PackageManager.PERMISSION_GRANTED;
		} catch (Throwable ignored) {
		}
		return false;
	}

	/**
	 * 设置文件是否处于挂起存储的状态。
	 */
	@SuppressWarnings("deprecation")
	public static void putIsPending(android.content.ContentValues values, int isPending) {
		// IS_PENDING and RELATIVE_PATH are shared media-store column names, so these helpers work
		// for any media table, not only audio or images.
		values.put(android.provider.MediaStore.Audio.Media.IS_PENDING, isPending);
	}

	/**
	 * 文件在媒体库中的相对位置。如 Environment.DIRECTORY_DCIM + "/" + album。
	 */
	@SuppressWarnings("deprecation")
	public static void putRelativePath(android.content.ContentValues values, String path) {
		values.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, path);
	}

	/**
	 * Does nothing below API 23. Otherwise it asks the activity, and the result arrives through
	 * the activity's permission callback with requestCodeResume; failures are ignored.
	 */
	public static void requestPermission(Activity activity, String permission, int requestCodeResume) {
		try {
			if (android.os.Build.VERSION.SDK_INT < permission_API) {
				return;
			}
			Class<?> clazz = activity.getClass();
			Method method = clazz.getMethod("requestPermissions", new Class<?>[] {
					String[].class, int.class
			});
			method.invoke(activity, new String[] { permission }, requestCodeResume);
		} catch (Throwable ignore) {
		}
	}
	
	/**
	 * 把文件复制到公共存储目录，目录不可用或无写权限时改存到应用的外部文件目录。
	 */
	@SuppressWarnings("deprecation")
	public static void saveToPublicStorage(Context context, File file, String dstName, String category, String album) throws Exception {
		File ringtone = Environment.getExternalStoragePublicDirectory(category);
		File dstFile = null;
		File dstDir = new File(ringtone, album);
		// Below API 23 with an existing public directory, the album folder is used unless it
		// cannot be created, in which case the app's external files directory is used. Otherwise
		// the app directory is used when write permission is missing on API 28 or lower, or when
		// the album folder cannot be made. Because && binds tighter than ||, mkdirs is attempted
		// whenever the permission test passes, and below API 23 a missing public directory also
		// lands in that second test.
		if (android.os.Build.VERSION.SDK_INT < permission_API && ringtone.exists()) {
			if (!dstDir.isDirectory() && !dstDir.mkdirs()) {
				dstFile = new File(context.getExternalFilesDir(category), dstName);
			} else {
				dstFile = new File(dstDir, dstName);
			}
		} else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P
				&& !hasPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				|| !dstDir.isDirectory() && !dstDir.mkdirs()) {
			dstFile = new File(context.getExternalFilesDir(category), dstName);
		} else {
			dstFile = new File(dstDir, dstName);
		}
		copyFile(file, dstFile);
	}

	/**
	 * 设置播放速度（Android 6 以上）。
	 */
	@SuppressWarnings("deprecation")
	public static void setPlaybackSpeed(MediaPlayer player, float speed) {
		// Reads the player's current params, sets the speed and applies them back; an invalid
		// speed or missing API is ignored silently.
		if (player != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			try {
				Method getter = player.getClass().getMethod("getPlaybackParams");
				Object object = getter.invoke(player);
				Method setter = object.getClass().getMethod("setSpeed", float.class);
				setter.invoke(object, speed);
				player.getClass().getMethod("setPlaybackParams", object.getClass()).invoke(player, object);
			} catch (Throwable ignored) {
			}
		}
	}

	/**
	 * API 23 is where runtime permissions start, so this value gates both permission helpers and
	 * the first branch of saveToPublicStorage.
	 */
	private static final int permission_API = Build.VERSION_CODES.M;

	/**
	 * 抽取多媒体帧并按给定尺寸等比缩小。
	 */
	public static Bitmap extractFrame(Context context, Uri source, int maxW, int maxH) {
		MediaMetadataRetriever reader = new MediaMetadataRetriever();
		try {
			reader.setDataSource(context, source);
			Bitmap bm = reader.getFrameAtTime();
			if (bm == null) {
				return null;
			}
			int bw = bm.getWidth();
			int bh = bm.getHeight();
			if (bw <= 0 || bh <= 0) {
				return bm;
			}
			// Scales to fit both bounds and never enlarges: a 1920x1080 frame into 320x320 gives
			// ratio min(0.167, 0.296), which is 320x180.
			float ratio = Math.min(maxW / (float) bw, maxH / (float) bh);
			if (ratio >= 1f) {
				return bm;
			}
			int dw = Math.max(1, (int) (bw * ratio));
			int dh = Math.max(1, (int) (bh * ratio));
			return Bitmap.createScaledBitmap(bm, dw, dh, true);
		} catch (Throwable ignored) {
		} finally {
			try {
				// The retriever is released on every path, including the early returns.
				reader.release();
			} catch (Throwable ignored) {
			}
		}
		return null;
	}
}
