/*
 * Renders timed scrolling and fixed comments over a player view. parseComments turns XML into a
 * list of items sorted by time, and setComments installs that list. The player then calls
 * setPosition, which sets an anchor position and a rate. A Choreographer frame loop extrapolates
 * currentTime from that anchor, moves the nextIndex cursor through items into activeItems, and
 * invalidates the view. onDraw sets laneCount from the view height, positions each active item,
 * drops the ones that have expired, and draws the rest. Nothing can be placed until the view has a
 * size and onDraw has computed lanes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Choreographer;
import android.view.Display;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DanmakuView extends View implements Choreographer.FrameCallback {
    public static final long DISPLAY_TIME_MS = 4000L;
    public static final long SYNC_TOLERANCE_NS = 300_000_000L;
    /**
     * Group 1 captures the comma-separated p attribute and group 2 the body. The reluctant body
     * stops at the first closing tag, and DOTALL lets a body span line breaks.
     */
    public static final Pattern DANMAKU_PATTERN = Pattern.compile(
            "<d p=\"([^\"]+)\"[^>]*>(.*?)</d>", Pattern.DOTALL);
    /**
     * The cursor logic in setPosition and dispatchDueItems expects this list in ascending time
     * order, scanning it from nextIndex forward.
     */
    public final ArrayList<DanmakuItem> items = new ArrayList<>();
    /**
     * Comments currently on screen, in insertion order. Index 0 is the oldest entry, which
     * trimActiveItems removes first.
     */
    public final ArrayList<ActiveItem> activeItems = new ArrayList<>();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Choreographer choreographer;
    public boolean running;
    public float textSize;
    public float lineHeight;
    /**
     * Milliseconds for a scrolling item to cross from the right edge to fully off the left edge.
     * applySpeedAndArea sets it to 800000 / speed, so 100% gives 8000, 200% gives 4000 and 50%
     * gives 16000.
     */
    public long scrollDuration = 8000L;
    public int laneCount;
    public int lastHeight = -1;
    /**
     * Fill alpha on a 0..255 scale. The stroke paint keeps its own alpha.
     */
    public int alpha = 235;
    public int speedPercent = 100;
    public int areaPercent = 100;
    public int maxVisible = 25;
    /**
     * Index of the next item in items not yet dispatched. Everything before it was shown or
     * skipped.
     */
    public int nextIndex;
    /**
     * The extrapolated playback clock in milliseconds. -1 means no clock yet, and onDraw then
     * draws nothing.
     */
    public long currentTime = -1L;
    /**
     * 0 means each item keeps its own colour. Any other RGB value overrides all items.
     */
    public int textColor;
    /**
     * The last position reported through setPosition. -1 means none yet, and doFrame does not
     * advance the clock until one arrives.
     */
    public long playbackPosition = -1L;
    public long frameStartNanos;
    public float playbackRate = 1f;

    public DanmakuView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Base size is 15dp, and lineHeight is 1.5 times that. applyStyle uses the same base
        // before scaling.
        textSize = 15f * density;
        lineHeight = textSize * 1.5f;
        fillPaint.setTextSize(textSize);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setTextSize(textSize);
        strokePaint.setColor(Color.argb(190, 0, 0, 0));
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline is at least 2px thick, so it stays visible on low-density screens.
        strokePaint.setStrokeWidth(Math.max(2f, density * 2.4f));
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public static ArrayList<DanmakuItem> parseComments(String xml) {
        ArrayList<DanmakuItem> result = new ArrayList<>();
        if (xml == null) {
            return result;
        }

        try {
            Matcher matcher = DANMAKU_PATTERN.matcher(xml);
            while (matcher.find()) {
                String attrs = matcher.group(1);
                String text = unescapeXml(matcher.group(2)).trim();
                String[] parts = attrs.split(",");
                if (parts.length < 4) {
                    continue;
                }
                DanmakuItem item = new DanmakuItem();
                // Field 0 is seconds as a decimal, converted to milliseconds. For example "12.5"
                // becomes 12500. Fields 1 and 3 become mode and decimal RGB colour. Field 2 is not
                // read.
                item.time = (long) (Double.parseDouble(parts[0]) * 1000d);
                item.mode = (int) Double.parseDouble(parts[1]);
                item.color = (int) Double.parseDouble(parts[3]);
                item.text = text;
                // Empty bodies, bodies over 80 characters and negative times are skipped, not
                // added.
                if (item.text.isEmpty() || item.text.length() > 80 || item.time < 0) {
                    continue;
                }
                result.add(item);
                // Parsing stops after 8000 accepted items. A number that fails to parse ends the
                // loop through the catch below, and the items already collected are kept.
                if (result.size() >= 8000) {
                    break;
                }
            }
        } catch (Throwable ignored) {
        }

        try {
            // Matches appear in document order. This sort puts them in the order the dispatch
            // cursor relies on.
            Collections.sort(result, new TimeComparator());
        } catch (Throwable ignored) {
        }
        return result;
    }

    public static String unescapeXml(String value) {
        // &amp; is replaced last, so "&amp;lt;" becomes the literal "&lt;" rather than "<".
        return value.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    /**
     * Copies the list instead of keeping the caller's reference. It then clears everything shown
     * and resets the clock, so drawing waits for the next setPosition.
     */
    public void setComments(ArrayList<DanmakuItem> parsed) {
        items.clear();
        if (parsed != null) {
            items.addAll(parsed);
        }
        activeItems.clear();
        nextIndex = 0;
        currentTime = -1L;
        resetPlayback();
        invalidate();
    }

    /**
     * The new item goes straight onto the screen at the current clock time, or at 0 if there is no
     * clock yet. It is never added to items, so a seek or setComments drops it and getCommentCount
     * does not count it. It can also be dropped silently if no lane or capacity is free.
     */
    public void addComment(String text) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        DanmakuItem item = new DanmakuItem();
        item.time = Math.max(0L, currentTime);
        item.mode = 1;
        item.color = 0xFFFFFF;
        item.text = text.trim();
        addItemToLane(item, item.time);
        invalidate();
    }

    public void clear() {
        items.clear();
        activeItems.clear();
        nextIndex = 0;
        currentTime = -1L;
        resetPlayback();
        invalidate();
    }

    public void resetPlayback() {
        playbackPosition = -1L;
        frameStartNanos = 0L;
        playbackRate = 1f;
    }

    /**
     * Re-anchors the clock on each report. A jump discards the screen and moves the cursor. A
     * repeated position, once the elapsed time passes PlaybackClock.isAtOrAfter against 600, sets
     * the rate to 0 so the clock stops. A forward step updates the rate through
     * PlaybackClock.smoothRate. Every accepted call also restarts the frame loop if it had
     * stopped.
     */
    public void setPosition(long positionMs) {
        if (positionMs < 0L) {
            return;
        }
        long now = System.nanoTime();
        if (PlaybackClock.isLagging(positionMs, playbackPosition)) {
            // Position jumped: drop what is on screen and resume from the first item at or after it.
            activeItems.clear();
            nextIndex = 0;
            // Linear scan from the start to the first item whose time is at or after the new
            // position.
            while (nextIndex < items.size() && items.get(nextIndex).time < positionMs) {
                nextIndex++;
            }
            playbackRate = 1f;
        } else if (playbackPosition >= 0L && positionMs == playbackPosition) {
            if (PlaybackClock.isAtOrAfter((now - frameStartNanos) / 1_000_000L, 600L)) {
                playbackRate = 0f;
                frameStartNanos = now;
            }
        } else if (playbackPosition >= 0L && positionMs > playbackPosition) {
            playbackRate = PlaybackClock.smoothRate(playbackRate, positionMs - playbackPosition, now - frameStartNanos);
        }
        playbackPosition = positionMs;
        frameStartNanos = now;
        startFrameLoop();
    }

    /**
     * With frameSkip 1, doFrame does its work only when frameCounter is even, which is every
     * second callback. getDisplay can return null, and 60 is then assumed.
     */
    public void setFrameSkip(boolean skip) {
        float refresh = 60f;
        try {
            Display display = getDisplay();
            if (display != null) refresh = display.getRefreshRate();
        } catch (Throwable ignored) { }
        // On high refresh rate displays, optionally process only every other frame.
        frameSkip = (skip && refresh > 70f) ? 1 : 0;
        frameCounter = 0;
    }

    public void trimActiveItems() {
        // This permanently lowers the cap to at most 12, until applySpeedAndArea sets maxVisible
        // again.
        maxVisible = Math.min(maxVisible, 12);
        while (activeItems.size() > maxVisible) {
            activeItems.remove(0);
        }
        invalidate();
    }

    public int getCommentCount() {
        return items.size();
    }

    public void applyStyle(int color, int alphaPercent, int sizePercent) {
        textColor = color & 0xFFFFFF;
        // The alpha percentage is clamped to 10..100 and then scaled to 0..255. For example 50
        // becomes 127.
        alpha = Math.max(10, Math.min(100, alphaPercent)) * 255 / 100;
        float density = getResources().getDisplayMetrics().density;
        int percent = Math.max(60, Math.min(180, sizePercent));
        float nextTextSize = 15f * density * (percent / 100f);
        // Changes of half a pixel or less are ignored. Otherwise lastHeight -1 makes onDraw
        // recompute lanes, and activeItems is cleared because lanes and widths measured at the old
        // size no longer fit.
        if (Math.abs(nextTextSize - textSize) > 0.5f) {
            textSize = nextTextSize;
            lineHeight = textSize * 1.5f;
            fillPaint.setTextSize(textSize);
            strokePaint.setTextSize(textSize);
            strokePaint.setStrokeWidth(Math.max(2f, density * 2.4f * (percent / 100f)));
            lastHeight = -1;
            activeItems.clear();
        }
        invalidate();
    }

    public void applySpeedAndArea(int speedPct, int areaPct, int maxItems) {
        speedPercent = Math.max(50, Math.min(200, speedPct));
        scrollDuration = (long) (800_000f / speedPercent);
        // maxVisible is clamped to 10..80. The visible area is clamped to 40..100 percent, and a
        // change to it also forces a lane recount and clears the screen.
        maxVisible = Math.max(10, Math.min(80, maxItems));
        int nextArea = Math.max(40, Math.min(100, areaPct));
        if (nextArea != areaPercent) {
            areaPercent = nextArea;
            lineHeight = textSize * 1.5f;
            lastHeight = -1;
            activeItems.clear();
        }
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFrameLoop();
    }

    @Override
    public void onDetachedFromWindow() {
        stopFrameLoop();
        super.onDetachedFromWindow();
    }

    public void startFrameLoop() {
        // The running flag stops a second frame callback being posted while one is pending.
        if (running) {
            return;
        }
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            running = true;
            if (choreographer == null) {
                choreographer = Choreographer.getInstance();
            }
            choreographer.postFrameCallback(this);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startFrameLoop();
        } else {
            stopFrameLoop();
        }
    }

    public void stopFrameLoop() {
        running = false;
        if (choreographer != null) {
            choreographer.removeFrameCallback(this);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        // The frame-skip test runs before the clock is read. Skipped frames still re-post the
        // callback below, so the loop continues until stopFrameLoop.
        if (frameSkip <= 0 || ++frameCounter % (frameSkip + 1) == 0) {
            if (playbackPosition >= 0L) {
                long next = currentPlaybackTime();
                boolean advanced = next != currentTime;
                currentTime = next;
                int before = nextIndex;
                dispatchDueItems(currentTime);
                // A redraw is requested only when the clock moved or new items were dispatched.
                // While paused nothing is invalidated.
                if (advanced || nextIndex != before) {
                    invalidate();
                }
            }
        }
        choreographer.postFrameCallback(this);
    }

    public long currentPlaybackTime() {
        long now = System.nanoTime();
        // Milliseconds since the last setPosition anchor. PlaybackClock.advance combines them with
        // the anchored position and rate.
        long elapsedMs = (now - frameStartNanos) / 1_000_000L;
        return PlaybackClock.advance(playbackPosition, playbackRate, elapsedMs, 300L);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int areaHeight = (int) (height * areaPercent / 100f);
        if (height != lastHeight) {
            lastHeight = height;
            // Example with density 2, full area and height 1000: textSize is 30, lineHeight 45 and
            // the top margin 16. (1000-16-30)/45 = 21, plus 1 gives 22, clamped to 10. A 100px
            // area gives 1+1 = 2 lanes. Lanes are recounted only when the height changes or
            // lastHeight is reset.
            laneCount = Math.max(1, Math.min(10, (int) ((areaHeight - dpToPx(8) - textSize) / lineHeight) + 1));
        }
        long now = currentTime;
        if (now < 0L) {
            return;
        }
        // The loop walks backwards so that removing index i does not shift entries not yet
        // visited.
        for (int i = activeItems.size() - 1; i >= 0; i--) {
            ActiveItem active = activeItems.get(i);
            long age = now - active.startTime;
            boolean remove;
            float drawX;
            if (active.fixed) {
                remove = age > DISPLAY_TIME_MS;
                drawX = (width - active.width) / 2f;
            } else {
                float progress = (float) age / (float) scrollDuration;
                // Example: width 1000, text 200, duration 8000, age 4000. Then x = 1000 - 0.5*1200
                // = 400. An item is dropped once its right edge passes 6dp left of the view.
                drawX = width - progress * (width + active.width);
                remove = drawX + active.width < -dpToPx(6);
            }
            if (remove) {
                activeItems.remove(i);
            } else {
                // The baseline sits 8dp from the top, one lineHeight per lane, plus textSize so
                // the glyphs fall inside the lane.
                float drawY = dpToPx(8) + active.lane * lineHeight + textSize;
                drawItem(canvas, active, drawX, drawY);
            }
        }
    }

    public void drawItem(Canvas canvas, ActiveItem active, float x, float y) {
        // A colour of 0 (black), whether from the override or the item, is drawn as white.
        int color = textColor != 0 ? textColor : active.item.color & 0xFFFFFF;
        if (color == 0) {
            color = 0xFFFFFF;
        }
        fillPaint.setColor(Color.argb(alpha, color >> 16 & 255, color >> 8 & 255, color & 255));
        // The stroke is drawn first, so the fill covers it and it shows only as an outline.
        canvas.drawText(active.item.text, x, y, strokePaint);
        canvas.drawText(active.item.text, x, y, fillPaint);
    }

    public void dispatchDueItems(long now) {
        if (nextIndex >= items.size()) {
            return;
        }
        while (nextIndex < items.size() && items.get(nextIndex).time <= now) {
            DanmakuItem item = items.get(nextIndex++);
            // Items that are already too far behind are skipped instead of shown late.
            if (now - item.time > 900L) {
                continue;
            }
            addItemToLane(item, now);
        }
    }

    /**
     * Items are dropped, not queued, when the view has no size, when onDraw has not yet counted
     * lanes, when maxVisible is reached, or when no lane is free. Mode 4 looks for a fixed lane
     * from the bottom up and mode 5 from the top down. All other modes scroll.
     */
    public void addItemToLane(DanmakuItem item, long now) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (laneCount <= 0) {
            return;
        }
        if (activeItems.size() >= maxVisible) {
            return;
        }
        float measured = fillPaint.measureText(item.text);
        boolean fixed = item.mode == 4 || item.mode == 5;
        int lane = fixed ? findFreeLane(item.mode == 4) : findLaneForItem(measured, now);
        if (lane < 0) {
            return;
        }
        ActiveItem active = new ActiveItem();
        active.item = item;
        active.startTime = now;
        active.lane = lane;
        active.width = measured;
        active.fixed = fixed;
        activeItems.add(active);
    }

    public int findFreeLane(boolean bottom) {
        for (int i = 0; i < laneCount; i++) {
            int lane = bottom ? laneCount - 1 - i : i;
            boolean occupied = false;
            for (ActiveItem active : activeItems) {
                // A lane counts as occupied only by a fixed item younger than DISPLAY_TIME_MS,
                // measured against currentTime. Scrolling items in the same lane do not block it.
                if (active.fixed && active.lane == lane && currentTime - active.startTime < DISPLAY_TIME_MS) {
                    occupied = true;
                    break;
                }
            }
            if (!occupied) {
                return lane;
            }
        }
        return -1;
    }

    public int findLaneForItem(float measured, long now) {
        // Lanes are tried from the top, so the lowest-numbered free lane wins.
        for (int lane = 0; lane < laneCount; lane++) {
            ActiveItem last = null;
            // The search runs from the end to find the newest scrolling item in this lane.
            for (int i = activeItems.size() - 1; i >= 0; i--) {
                ActiveItem active = activeItems.get(i);
                if (!active.fixed && active.lane == lane) {
                    last = active;
                    break;
                }
            }
            if (last == null) {
                return lane;
            }
            long age = now - last.startTime;
            float x = getWidth() - (age * 1f / scrollDuration) * (getWidth() + last.width);
            // The lane is free once the last scrolling item has fully entered the view with some margin.
            if (x + last.width < getWidth() - dpToPx(12)) {
                return lane;
            }
        }
        return -1;
    }

    public int dpToPx(float dp) {
        // The result is truncated toward zero, so fractional pixels are dropped.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * frameSkip is 1 or 0 and is set only by setFrameSkip. frameCounter counts doFrame calls since
     * then.
     */
    public int frameSkip;
    public int frameCounter;
}
