/*
 * A horizontal row that hides some of its managed items when they do not fit. onMeasure passes the
 * parent's width to layoutItems, which measures each enabled item and every other child, then
 * hands the item widths and the remaining width to SubsetSolver. Each flagged item and each
 * disabled item is then set GONE, and every other item VISIBLE. Results are cached by width in
 * lastWidth and visibleFlags; addItem and setItemVisible reset lastWidth to -1 so the next pass
 * recomputes. requestLayout is suppressed while measuring, so the visibility changes made inside a
 * pass do not schedule another layout.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverflowLayout extends LinearLayout {

    public final List<View> items = new ArrayList<>();
    /**
     * Per-item enable switch. A view missing from the map counts as enabled (see isVisible).
     */
    public final Map<View, Boolean> visibilityMap = new HashMap<>();
    /**
     * The last solver result, indexed like items; true means the item was flagged and is therefore
     * hidden.
     */
    public boolean[] visibleFlags = new boolean[0];
    /**
     * -1 means no result is cached, which forces the next layoutItems call to recompute.
     */
    public int lastWidth = -1;
    /**
     * Cached measured width per view, reused until a TextView's text differs from the text stored
     * in measuredTexts.
     */
    public final Map<View, Integer> measuredWidths = new HashMap<>();
    public final Map<View, String> measuredTexts = new HashMap<>();
    public boolean measuring;

    public OverflowLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Lays out items to fit within the given width.
     * Uses SubsetSolver to flag items for the remaining width.
     * Returns the number of enabled items that are flagged.
     */
    public int layoutItems(int availableWidth) {
        if (availableWidth <= 0) return 0;
        int count = items.size();
        if (count == 0) return 0;

        // Skip work if width hasn't changed and we have cached result
        if (availableWidth == lastWidth && visibleFlags.length == count) {
            return countVisible();
        }

        // Measure all children
        int[] childWidths = new int[count];
        for (int i = 0; i < count; i++) {
            View child = items.get(i);
            if (!isVisible(child)) {
                // Disabled items contribute zero width, so they never take space from enabled
                // ones.
                childWidths[i] = 0;
                continue;
            }
            childWidths[i] = measureItem(child, availableWidth);
        }

        // Width taken by children that are not managed items
        int fixedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // This layout never hides children outside items, so their widths come off the top: a
            // 600px row with a 120px fixed child leaves 480px for the solver.
            if (!items.contains(child)) {
                fixedWidth += measureItem(child, availableWidth);
            }
        }

        // This can go negative when fixed children are wider than the row; it is passed on
        // unchanged.
        int availableForItems = availableWidth - fixedWidth;

        // Ask SubsetSolver which items to flag
        boolean[] newFlags = SubsetSolver.solve(childWidths, availableForItems);

        if (visibleFlags.length != count) {
            visibleFlags = new boolean[count];
        }

        // Store the new flags and check if anything changed
        boolean changed = false;
        for (int i = 0; i < count; i++) {
            if (visibleFlags[i] != newFlags[i]
                    || items.get(i).getVisibility()
                        != (isVisible(items.get(i)) && !newFlags[i] ? VISIBLE : GONE)) {
                changed = true;
            }
            visibleFlags[i] = newFlags[i];
        }
        lastWidth = availableWidth;

        // Views are rewritten only when a flag or an item's current visibility differs from this pass.
        if (changed) {
            // Apply visibility changes
            for (int i = 0; i < count; i++) {
                View child = items.get(i);
                boolean shown = isVisible(child) && !newFlags[i];
                int newVis = shown ? VISIBLE : GONE;
                // Comparing first avoids calling setVisibility, and the layout request that
                // follows it, when nothing would change.
                if (child.getVisibility() != newVis) {
                    child.setVisibility(newVis);
                }
            }
        }

        return countVisible();
    }

    /**
     * Adds an item to be managed by this layout
     */
    public OverflowLayout addItem(View v) {
        if (v != null && !items.contains(v)) {
            items.add(v);
            visibilityMap.put(v, true);
            lastWidth = -1;
        }
        return this;
    }

    /**
     * Returns count of enabled items whose flag is set
     */
    public int countVisible() {
        int count = 0;
        for (int i = 0; i < items.size() && i < visibleFlags.length; i++) {
            if (visibleFlags[i] && isVisible(items.get(i))) {
                count++;
            }
        }
        return count;
    }

    public final boolean isVisible(View v) {
        Boolean vis = visibilityMap.get(v);
        return vis == null || vis;
    }

    /**
     * A positive layout width is used as is. Otherwise the child is measured against at most the
     * available width (at least 1px) and the result is cached; a non-TextView is measured once and
     * its cached width reused afterwards. Example: a TextView measured at 180px with maxWidth 150
     * and 8px side margins returns 150+16=166.
     */
    public final int measureItem(View child, int availableWidth) {
        int width = 0;

        // Try to get fixed width from layout params
        android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp != null && lp.width > 0) {
            width = lp.width;
        } else {
            // Cache key based on content for TextViews
            String content = null;
            if (child instanceof TextView) {
                content = ((TextView) child).getText().toString();
            }

            Integer cachedWidth = measuredWidths.get(child);
            boolean needsMeasure = cachedWidth == null;
            if (!needsMeasure && content != null) {
                String cachedContent = measuredTexts.get(child);
                needsMeasure = !content.equals(cachedContent);
            }

            if (needsMeasure) {
                child.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(1, availableWidth), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                );
                width = child.getMeasuredWidth();
                measuredWidths.put(child, width);
                if (content != null) {
                    measuredTexts.put(child, content);
                }
            } else {
                width = cachedWidth;
            }
        }

        // Apply max width for TextViews
        if (child instanceof TextView) {
            TextView tv = (TextView) child;
            int maxWidth = tv.getMaxWidth();
            if (maxWidth > 0 && width > maxWidth) {
                width = maxWidth;
            }
        }

        // Add margins
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams mlp = (MarginLayoutParams) lp;
            width += mlp.leftMargin + mlp.rightMargin;
        }

        return width;
    }

    /**
     * Enables or disables a managed item
     */
    public void setItemVisible(View v, boolean visible) {
        if (v == null) return;
        if (!visibilityMap.containsKey(v)) {
            addItem(v);
        }
        Boolean prev = visibilityMap.get(v);
        if (prev != null && prev == visible) return;
        visibilityMap.put(v, visible);
        lastWidth = -1;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero width, as from an UNSPECIFIED spec, skips the item pass. The finally block clears
        // measuring even if layoutItems throws, so later layout requests are not swallowed.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (parentWidth > 0) {
            measuring = true;
            try {
                layoutItems(parentWidth);
            } finally {
                measuring = false;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        // Drops the requests raised by setVisibility during layoutItems, which already runs inside
        // a measure pass.
        if (measuring) return;
        super.requestLayout();
    }
}
