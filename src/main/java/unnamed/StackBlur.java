/*
 * Blurs ARGB pixels by averaging each channel over a square window of side 2·radius+1. It does a
 * horizontal pass into a scratch buffer, then a vertical pass back into the caller's array.
 * Running channel sums slide along each row or column, and a lookup table per radius replaces the
 * division by the window size. blurBitmap first scales a Bitmap to a maximum width, then runs the
 * same blur on its pixels.
 */
package unnamed;

import android.graphics.Bitmap;

public final class StackBlur {

    /**
     * radius 1~8 的除法查找表，类加载时生成。
     */
    public static final int[][] KERNELS = buildKernels();


    // ── 公开 API ─────────────────────────────────────────────────────────────

    /**
     * 标准 StackBlur。
     *
     * @param pixels  原始像素（ARGB）
     * @param w       图像宽度
     * @param h       图像高度
     * @param radius  模糊半径
     */
    public static void blur(int[] pixels, int w, int h, int radius) {
        // Passing a null buffer makes blurPixels allocate its own scratch array.
        blurPixels(pixels, w, h, radius, null);
    }

    /**
     * 复用缓冲区（避免每次重复分配数组）。
     * buf 为 null 或长度不足 w*h 时内部分配。
     */
    public static void blurPixels(int[] pixels, int w, int h, int radius, int[] buf) {
        // Invalid input returns without touching pixels.
        if (pixels == null || radius < 1 || w < 1 || h < 1) return;
        if (pixels.length < w * h) return;
        // A larger buffer is accepted, but only its first w*h entries are used.
        if (buf == null || buf.length < w * h) buf = new int[w * h];

        final int[] kern = getKernel(radius);

        // ── 水平模糊：pixels[] → buf[] ──
        for (int y = 0; y < h; y++) {
            final int off = y * w;
            long rS = 0, gS = 0, bS = 0;

            // 初始化窗口：使用边缘钳位（复制边界像素）
            for (int x = -radius; x <= radius; x++) {
                // Edges repeat the border pixel, so for x = 0 the first pixel counts radius + 1
                // times.
                final int c = pixels[off + clamp(x, 0, w - 1)];
                rS += (c >> 16) & 0xFF;
                gS += (c >>  8) & 0xFF;
                bS +=  c        & 0xFF;
            }

            // 滑动窗口：进一出一
            for (int x = 0; x < w; x++) {
                // Alpha is always written as 0xFF, so the input alpha is discarded. Each sum is at
                // most (2·radius+1)·255, which is the last index of kern, so the lookup stays in
                // range.
                buf[off + x] = 0xFF000000
                        | kern[(int) rS] << 16
                        | kern[(int) gS] <<  8
                        | kern[(int) bS];

                // Dropping the leftmost pixel and adding the next one on the right turns the
                // window for x into the window for x + 1. Near the edges, clamping makes either
                // pixel the border pixel.
                final int outC = pixels[off + clamp(x - radius,       0, w - 1)];
                final int inC  = pixels[off + clamp(x + radius + 1,   0, w - 1)];
                rS += ((inC >> 16) & 0xFF) - ((outC >> 16) & 0xFF);
                gS += ((inC >>  8) & 0xFF) - ((outC >>  8) & 0xFF);
                bS += ( inC        & 0xFF) - ( outC        & 0xFF);
            }
        }

        // ── 垂直模糊：buf[] → pixels[] ──
        for (int x = 0; x < w; x++) {
            // Reads the horizontally blurred buf column by column and writes the result into
            // pixels, so the caller's array holds both passes.
            long rS = 0, gS = 0, bS = 0;

            for (int y = -radius; y <= radius; y++) {
                final int c = buf[clamp(y, 0, h - 1) * w + x];
                rS += (c >> 16) & 0xFF;
                gS += (c >>  8) & 0xFF;
                bS +=  c        & 0xFF;
            }

            for (int y = 0; y < h; y++) {
                pixels[y * w + x] = 0xFF000000
                        | kern[(int) rS] << 16
                        | kern[(int) gS] <<  8
                        | kern[(int) bS];

                final int outC = buf[clamp(y - radius,     0, h - 1) * w + x];
                final int inC  = buf[clamp(y + radius + 1, 0, h - 1) * w + x];
                rS += ((inC >> 16) & 0xFF) - ((outC >> 16) & 0xFF);
                gS += ((inC >>  8) & 0xFF) - ((outC >>  8) & 0xFF);
                bS += ( inC        & 0xFF) - ( outC        & 0xFF);
            }
        }
    }

    // ── 内部辅助 ─────────────────────────────────────────────────────────────

    public static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    /** 构建 radius 1~8 的除法查找表。 */
    public static int[][] buildKernels() {
        // Index 0 stays null because getKernel never asks for it.
        int[][] arr = new int[9][];
        for (int r = 1; r <= 8; r++) {
            final int div = r + r + 1;
            // Covers every possible sum; for r = 2, div is 5, the table has 1276 entries and
            // k[1275] = 255.
            final int maxVal = div * 255 + 1;
            final int[] k = new int[maxVal];
            for (int i = 0; i < maxVal; i++) k[i] = i / div;
            arr[r] = k;
        }
        return arr;
    }

    /**
     * 获取除法查找表。radius 1~8 走缓存，其他半径每次现场生成。
     */
    public static int[] getKernel(int radius) {
        // Radii above 8 build a fresh table on every call, sized 255·(2·radius+1)+1.
        if (radius >= 1 && radius <= 8) return KERNELS[radius];
        final int div = radius + radius + 1;
        final int maxVal = div * 255 + 1;
        final int[] k = new int[maxVal];
        for (int i = 0; i < maxVal; i++) k[i] = i / div;
        return k;
    }

    /**
     * Bitmap 级别便捷 API：自动缩放 + blur + 回写。
     *
     * @param src     原始 Bitmap（不回收）
     * @param maxW    最大宽度（超出则按比例缩小）
     * @param radius  模糊半径
     * @return 模糊后 Bitmap；src 为 null 或发生异常返回 null
     */
    public static Bitmap blurBitmap(android.graphics.Bitmap src, int maxW, int radius) {
        if (src == null || src.isRecycled() || maxW < 1) return null;
        try {
            final int sw = src.getWidth(), sh = src.getHeight();
            if (sw < 1 || sh < 1) return null;

            final int w = Math.min(sw, maxW);
            // Height keeps the aspect ratio, so 1000x500 with maxW 400 gives 400x200. Math.max
            // keeps a very flat image at least one row tall, and images narrower than maxW keep
            // their width.
            final int h = Math.max(1, Math.round(sh * ((float) w / sw)));
            Bitmap blurred = android.graphics.Bitmap.createScaledBitmap(src, w, h, true);
            if (blurred == src) blurred = src.copy(Bitmap.Config.ARGB_8888, true);

            int[] px = new int[w * h];
            blurred.getPixels(px, 0, w, 0, 0, w, h);
            blur(px, w, h, radius);
            blurred.setPixels(px, 0, w, 0, 0, w, h);
            return blurred;
        } catch (Throwable t) {
            return null;
        }
    }
}
