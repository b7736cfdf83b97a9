/*
 * Host-side launcher (the phone's part, no more): starts the stand-in servers, launches the app's
 * launcher activity under Robolectric, then reads one action a line from standard input (or the
 * file named by -Dactions=FILE): tap TEXT, hold TEXT, type TEXT, drag TEXT FRACTION, back, wait MS,
 * shot FILE.png, touch X Y MS, notify [TEXT], quit. It runs the main looper while background work finishes,
 * starts the activity the app asks for (and returns on back, with its result), runs the services it
 * starts and stops, registers media info for the players (each as long as the stand-in's part it
 * plays), and prints the current screen's texts after each action, with the
 * notifications posted or removed since and the intents meant for other apps (with their text).
 * Run through stubs/start (see README).
 */
package stubs;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final List<Intent> startIntents = new ArrayList<>();
    Toast lastToast;
    final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    final List<Notification> posted = new ArrayList<>();
    int startId;

    @Test
    public void run() throws Exception {
        StubServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(partLength(source), 0);
            // Events come once playback passes their offset: 1 ms, the first frame.
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        push(launch);
        settle(1500);
        print();
        String file = System.getProperty("actions");
        BufferedReader in = new BufferedReader(file != null ? new FileReader(file) : new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String arg = line.indexOf(' ') > 0 ? line.substring(line.indexOf(' ') + 1).trim() : "";
            String verb = line.split("\\s+")[0];
            if (verb.equals("quit")) break;
            if (stack.isEmpty()) {
                System.out.println("(the app has closed)");
                break;
            }
            switch (verb) {
                case "tap": tap(arg); break;
                case "hold": hold(arg); break;
                case "drag": drag(arg); break;
                case "type": type(arg); break;
                case "back": back(); break;
                case "wait": settle(Long.parseLong(arg)); break;
                case "shot": shot(arg); break;
                case "touch": touch(arg); break;
                case "notify": notification(arg); break;
                default: System.out.println("unknown action: " + verb);
            }
            settle(800);
            if (!verb.equals("shot")) print();
        }
        while (!stack.isEmpty()) pop();
        System.exit(0);
    }

    Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    void push(Intent intent) {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) pop();
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            pauseFrames(cls);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            startIntents.add(intent);
        } catch (ClassNotFoundException e) {
            System.out.println("(no activity " + intent.getComponent().getClassName() + ")");
        }
    }

    void pop() {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        Intent started = startIntents.remove(startIntents.size() - 1);
        ShadowActivity finished = shadowOf(c.get());
        c.pause().stop().destroy();
        if (!stack.isEmpty()) {
            Activity prev = top();
            if (started != null) {
                try {
                    shadowOf(prev).receiveResult(started, finished.getResultCode(), finished.getResultIntent());
                } catch (RuntimeException notForResult) {
                }
            }
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** Runs the main looper for ms (real time and the looper's clock), following activity changes. */
    void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            pauseFrames(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            Activity before = stack.isEmpty() ? null : top();
            follow();
            if (!stack.isEmpty() && top() != before) end = System.currentTimeMillis() + ms; // a screen just opened gets its own time
            runServices();
            display();
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
    }

    /**
     * While a video page is open (or opening) frames come as the clock moves, as a display's do: its
     * danmaku view draws every frame, under another screen too, and would otherwise keep the looper
     * busy at one instant. Elsewhere frames come at once, which a screen's recreate needs.
     */
    void pauseFrames(Class<?> opening) {
        boolean video = opening == com.selrodor.app.PlayActivity.class;
        for (ActivityController<? extends Activity> c : stack) video |= c.get() instanceof com.selrodor.app.PlayActivity;
        ShadowChoreographer.setPaused(video);
    }

    Bitmap frame;
    long lastFrame;

    /** Draws the top screen about five times a second, as a display would (views that draw as they go need it). */
    void display() {
        if (stack.isEmpty() || System.currentTimeMillis() - lastFrame < 200) return;
        lastFrame = System.currentTimeMillis();
        View root = top().getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frame));
    }

    void follow() {
        while (!stack.isEmpty()) {
            Intent next = shadowOf(top()).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                ComponentName cn = next.getComponent();
                if (cn != null && cn.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    Activity from = top();
                    boolean finishing = from.isFinishing();
                    push(next);
                    if (finishing) {
                        // the starter finished itself: drop it from under the new screen
                        int i = stack.size() - 2;
                        if (i >= 0 && stack.get(i).get() == from) {
                            stack.remove(i).destroy();
                            startIntents.remove(i);
                        }
                    }
                } else {
                    System.out.println("(intent for another app: " + describe(next) + ")");
                }
                continue;
            }
            if (top().isFinishing()) {
                pop();
                continue;
            }
            break;
        }
    }

    /** An intent's action, data, title and text; a chooser's target follows after "->". */
    static String describe(Intent it) {
        StringBuilder sb = new StringBuilder(String.valueOf(it.getAction()));
        if (it.getDataString() != null) sb.append(' ').append(it.getDataString());
        CharSequence title = it.getCharSequenceExtra(Intent.EXTRA_TITLE);
        if (title != null) sb.append(" \"").append(title).append('"');
        CharSequence text = it.getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (text != null) sb.append(" text: ").append(text.toString().replace("\n", " / "));
        Intent target = it.getParcelableExtra(Intent.EXTRA_INTENT);
        if (target != null) sb.append(" -> ").append(describe(target));
        return sb.toString();
    }

    /** Runs the services the app started (a start command each) and ends those stopped. */
    void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent it;
        while ((it = app.getNextStartedService()) != null) {
            String name = it.getComponent() == null ? String.valueOf(it.getAction()) : it.getComponent().getClassName();
            try {
                ServiceController<? extends Service> c = services.get(name);
                if (c == null) {
                    c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), it).create();
                    services.put(name, c);
                    System.out.println("(service " + name.substring(name.lastIndexOf('.') + 1) + " started)");
                }
                c.withIntent(it).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                System.out.println("(no service " + name + ")");
            }
        }
        while ((it = app.getNextStoppedService()) != null) {
            if (it.getComponent() != null) endService(it.getComponent().getClassName());
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) endService(name);
        }
    }

    void endService(String name) {
        ServiceController<? extends Service> c = services.remove(name);
        if (c == null) return;
        c.destroy();
        System.out.println("(service " + name.substring(name.lastIndexOf('.') + 1) + " stopped)");
    }

    static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** A notification's title and text, then its actions in brackets. */
    static String describe(Notification n) {
        StringBuilder sb = new StringBuilder().append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                .append(" · ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        if (n.actions != null) for (Notification.Action a : n.actions) sb.append(" [").append(a.title).append(']');
        return sb.toString();
    }

    /**
     * notify: lists the posted notifications. notify TEXT fires the action titled TEXT, or else
     * taps the notification whose title or text shows TEXT.
     */
    void notification(String text) throws Exception {
        List<Notification> all = notifications();
        if (text.isEmpty()) {
            for (Notification n : all) System.out.println("-- notification: " + describe(n));
            if (all.isEmpty()) System.out.println("(no notifications)");
            return;
        }
        for (Notification n : all) {
            if (n.actions != null) {
                for (Notification.Action a : n.actions) {
                    if (text.equals(String.valueOf(a.title))) {
                        a.actionIntent.send();
                        return;
                    }
                }
            }
        }
        for (Notification n : all) {
            if (describe(n).contains(text) && n.contentIntent != null) {
                n.contentIntent.send();
                return;
            }
        }
        System.out.println("(no notification shows \"" + text + "\")");
    }

    List<View> windows() {
        List<View> roots = new ArrayList<>();
        if (stack.isEmpty()) return roots;
        roots.add(top().getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    void print() {
        if (stack.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        System.out.println("== " + top().getClass().getSimpleName());
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) System.out.println("-- dialog");
            StringBuilder sb = new StringBuilder();
            texts(roots.get(i), sb);
            System.out.print(sb);
        }
        List<Notification> now = notifications();
        for (Notification n : now) if (!posted.contains(n)) System.out.println("-- notification: " + describe(n));
        for (Notification n : posted) if (!now.contains(n)) System.out.println("-- notification removed: " + describe(n));
        posted.clear();
        posted.addAll(now);
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t != lastToast) {
            lastToast = t;
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String s = tv.getText().toString().trim();
            if (v instanceof Checkable) s += ((Checkable) v).isChecked() ? " = on" : " = off";
            if (v instanceof EditText) {
                sb.append("[edit: ").append(s.isEmpty() ? String.valueOf(tv.getHint()) : s).append("]\n");
            } else if (!s.isEmpty()) {
                sb.append(clickable(v) ? "[" + s + "]" : s).append('\n');
            }
        } else if (v.getContentDescription() != null && clickable(v)) {
            sb.append("(").append(v.getContentDescription()).append(")\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    static boolean clickable(View v) {
        return v.hasOnClickListeners() || v.isClickable();
    }

    View find(View v, String text, boolean exact) {
        if (v.getVisibility() != View.VISIBLE) return null;
        CharSequence s = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        if (s != null) {
            String t = s.toString().trim();
            if (exact ? t.equals(text) : t.contains(text)) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), text, exact);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    void tap(String text) throws InterruptedException {
        View hit = findShown(text);
        if (hit == null) return;
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView && !clickable(v)) {
                // A list row: the list's click for that row. A row with a click of its own (a header
                // or footer view) takes the tap itself, as under a finger.
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (clickable(v)) {
                v.performClick();
                return;
            }
        }
        System.out.println("(\"" + text + "\" is not clickable)");
    }

    /**
     * touch X Y MS: a finger pressed at pixel (X, Y) of the top window, held for MS milliseconds
     * (the looper runs meanwhile), then lifted there; for screens drawn on a canvas.
     */
    void touch(String arg) throws InterruptedException {
        String[] p = arg.split("\\s+");
        float x = Float.parseFloat(p[0]), y = Float.parseFloat(p[1]);
        List<View> roots = windows();
        View root = roots.get(roots.size() - 1);
        long down = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(ev);
        ev.recycle();
        settle(p.length > 2 ? Long.parseLong(p[2]) : 50);
        ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** The length (ms) of the stand-in's part that a player's source plays (its cid is in the URL); 60 s else. */
    static int partLength(DataSource source) {
        try {
            java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String url = java.net.URLDecoder.decode(String.valueOf(f.get(source)), "UTF-8");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("/(\\d+)(-[\\w-]+)?\\.(m4s|mp4)").matcher(url);
            if (m.find()) {
                long cid = Long.parseLong(m.group(1));
                for (org.json.JSONObject v : StubServer.site.videos) {
                    org.json.JSONArray pages = v.getJSONArray("pages");
                    for (int i = 0; i < pages.length(); i++) {
                        if (pages.getJSONObject(i).getLong("cid") == cid) return pages.getJSONObject(i).getInt("duration") * 1000;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return 60000;
    }

    /** A long press on the view that shows text (or the nearest long-clickable view holding it). */
    void hold(String text) throws InterruptedException {
        View hit = findShown(text);
        if (hit == null) return;
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemLongClickListener() != null) {
                // A list row: the list's long press for that row.
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.getOnItemLongClickListener().onItemLongClick(list, v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (v.isLongClickable()) {
                v.performLongClick();
                return;
            }
        }
        System.out.println("(\"" + text + "\" takes no long press)");
    }

    /**
     * "drag TEXT FRACTION": moves the seek bar that shows as TEXT (or sits nearest to it) to
     * FRACTION of its range, as a user's drag does (start, change from the user, stop).
     */
    void drag(String arg) throws InterruptedException {
        int cut = arg.lastIndexOf(' ');
        if (cut < 0) {
            System.out.println("(drag TEXT FRACTION)");
            return;
        }
        View hit = findShown(arg.substring(0, cut).trim());
        SeekBar bar = null;
        for (View v = hit; v != null && bar == null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            bar = seekBar(v);
        }
        if (bar == null) {
            if (hit != null) System.out.println("(no seek bar near \"" + arg.substring(0, cut).trim() + "\")");
            return;
        }
        int progress = Math.round(Float.parseFloat(arg.substring(cut + 1)) * bar.getMax());
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        if (l != null) l.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        if (l != null) {
            l.onProgressChanged(bar, bar.getProgress(), true);
            l.onStopTrackingTouch(bar);
        }
    }

    SeekBar seekBar(View v) {
        if (v instanceof SeekBar && v.isShown()) return (SeekBar) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                SeekBar b = seekBar(g.getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * The view showing text in the top window (exact match first, then a part), as tap finds it: a
     * dialog up holds the finger, and a list's row out of view is scrolled into view first.
     */
    View findShown(String text) throws InterruptedException {
        List<View> roots = windows();
        View root = roots.get(roots.size() - 1), hit = null;
        for (int pass = 0; pass < 2 && hit == null; pass++) {
            hit = find(root, text, pass == 0);
            if (hit == null && scrollTo(root, text, pass == 0)) hit = find(root, text, pass == 0);
        }
        if (hit == null) System.out.println("(nothing shows \"" + text + "\")");
        return hit;
    }

    /** Scrolls the list in v whose row shows text to that row (laid out after); false if no list has it. */
    boolean scrollTo(View v, String text, boolean exact) throws InterruptedException {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getCount(); i++) {
                if (find(list.getAdapter().getView(i, null, list), text, exact) != null) {
                    list.setSelection(i);
                    settle(20);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (scrollTo(g.getChildAt(i), text, exact)) return true;
        }
        return false;
    }

    void type(String text) {
        List<View> roots = windows();
        View focus = roots.get(roots.size() - 1).findFocus();
        EditText edit = focus instanceof EditText ? (EditText) focus : firstEdit(roots.get(roots.size() - 1));
        if (edit == null) {
            System.out.println("(no text field)");
            return;
        }
        edit.requestFocus();
        edit.setText(text);
    }

    EditText firstEdit(View v) {
        if (v instanceof EditText && v.isShown()) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = firstEdit(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    void back() {
        Dialog open = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) open = d;
        if (open != null) {
            open.onBackPressed();
            return;
        }
        top().onBackPressed();
    }

    void shot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        for (int i = 0; i < 50 && root.getWidth() <= 0; i++) settle(20); // a screen just opened is laid out first
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        for (View d : windows().subList(1, windows().size())) {
            canvas.save();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ", " + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }
}
