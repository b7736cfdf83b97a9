/*
 * Keeps a run log in boot.txt and records uncaught exceptions in crash.txt, under a directory
 * chosen at install. install must run first, because log and appendToLogFile drop everything until
 * logDirectory is set. log starts a daemon consumer thread on first use and queues timestamped
 * lines for it, falling back to a direct append when the queue can't be used. uncaughtException
 * drains that queue before writing the crash, then hands only main-thread failures to the previous
 * handler.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 崩溃日志 + 运行日志（boot.txt）
 */
public class CrashLogger implements Thread.UncaughtExceptionHandler {

    /**
     * Receives main-thread exceptions after they have been written to crash.txt; it may be null.
     */
    public final Thread.UncaughtExceptionHandler previousHandler;
    /**
     * The directory for crash.txt, fixed at construction; when it is null, no crash file is
     * written.
     */
    public final File crashDirectory;

    /**
     * Set by install and read by every static writer; while it is null, logging does nothing.
     */
    public static volatile File logDirectory;
    public static volatile boolean started = false;
    /**
     * Created by startLogThread with room for 512 entries. It is null until then, which log and
     * flushPendingLogs both check.
     */
    public static LinkedBlockingQueue<String> pendingLogs;

    public static void appendLog(String l) { appendToLogFile(l); }

    public CrashLogger(Thread.UncaughtExceptionHandler prev, File dir) {
        this.previousHandler = prev;
        this.crashDirectory = dir;
    }

    /**
     * A null primary directory falls back to the second one. The current default handler is kept
     * so that main-thread crashes still reach it.
     */
    public static void install(File primaryDir, File fallbackDir) {
        File dir = (primaryDir != null) ? primaryDir : fallbackDir;
        logDirectory = dir;
        Thread.UncaughtExceptionHandler prev = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(prev, dir));
    }

    // ── 公开日志 API ──────────────────────────────────────────────────────────

    public static void log(String tag, String message) {
        File dir = logDirectory;
        if (dir == null) return;
        // Logcat output is tried first, and if it fails the file path still runs.
        try { Log.i("BiliXQ", tag + ": " + message); } catch (Throwable ignored) {}
        try {
            startLogThread();
            LinkedBlockingQueue<String> q = pendingLogs;
            // offer doesn't block. Once 512 entries are waiting, a new entry is not queued, and
            // the method still returns without a direct write.
            if (q != null) {
                q.offer("[" + tag + "] " + new java.util.Date() + " " + message);
                return;
            }
        } catch (Throwable ignored) {}
        // Reached when the queue is null or starting the thread threw, so the line is appended
        // straight to boot.txt on the caller's thread.
        writeBootLog(dir, "[" + tag + "] " + new java.util.Date() + " " + message);
    }

    /**
     * The synchronized check of started means at most one bxq-log thread and one queue are ever
     * created.
     */
    public synchronized static void startLogThread() {
        if (started) return;
        started = true;
        pendingLogs = new LinkedBlockingQueue<>(512);
        Thread t = new Thread(EventReporter.wrap(new LogWriterRunnable(), 19), "bxq-log");
        // As a daemon thread, it won't keep the process alive on its own.
        t.setDaemon(true);
        t.start();
    }

    public static void appendToLogFile(String text) {
        File dir = logDirectory;
        if (dir == null || text == null || text.isEmpty()) return;
        writeBootLog(dir, text);
    }

    public static void flushPendingLogs() {
        try {
            LinkedBlockingQueue<String> q = pendingLogs;
            if (q == null) return;
            StringBuilder sb = new StringBuilder();
            String entry;
            // Everything queued at this moment goes into one append, with each entry on its own
            // line.
            while ((entry = q.poll()) != null) { sb.append(entry).append('\n'); }
            if (sb.length() > 0) {
                appendToLogFile(sb.toString());
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Opens the file in append mode on every call and adds a newline when text lacks one; any I/O
     * failure is dropped silently.
     */
    public static void writeBootLog(File dir, String text) {
        try {
            File f = new File(dir, "boot.txt");
            PrintWriter pw = new PrintWriter(new FileWriter(f, true));
            pw.print(text);
            if (!text.endsWith("\n")) pw.println();
            pw.close();
        } catch (Throwable ignored) {}
    }

    // ── UncaughtExceptionHandler ──────────────────────────────────────────────

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Queued lines are written first, so boot.txt holds the lead-up before crash.txt gets the
        // trace.
        flushPendingLogs();
        try {
            if (crashDirectory != null) {
                File log = new File(crashDirectory, "crash.txt");
                PrintWriter pw = new PrintWriter(new FileWriter(log, true));
                pw.println("=== " + new java.util.Date() + " thread=" + thread.getName());
                pw.println(Log.getStackTraceString(throwable));
                pw.println();
                pw.close();
            }
        } catch (Exception ignored) {}
        // 无法判断线程时按主线程处理，交给原处理器
        boolean isMainThread;
        try { isMainThread = Looper.getMainLooper().getThread() == thread; } catch (Throwable t) { isMainThread = true; }
        // A background-thread exception is logged and not passed on, so only that thread ends
        // while the process keeps running.
        if (!isMainThread) {
            Log.e("BiliXQ", "后台线程异常已捕获（进程继续）", throwable);
            return;
        }
        if (previousHandler != null) previousHandler.uncaughtException(thread, throwable);
    }

    // ── 读取崩溃日志（最多 120 行） ─────────────────────────────────────────────

    public static String readCrashLog(File primaryDir, File fallbackDir) {
        File dir = (primaryDir != null) ? primaryDir : fallbackDir;
        if (dir == null) return "（目录不可用）";
        File file = new File(dir, "crash.txt");
        if (!file.exists()) return "（暂无崩溃记录）";
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String line;
            int count = 0;
            while ((line = br.readLine()) != null && count < 120) {
                sb.append(line).append('\n'); count++;
            }
            br.close();
            // An existing but empty file gives the same answer as a missing one.
            return sb.length() == 0 ? "（暂无崩溃记录）" : sb.toString();
        } catch (Exception e) { return "读取失败：" + e.getMessage(); }
    }
}
