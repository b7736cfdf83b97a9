/*
 * Static helpers for a playback clock: smoothRate folds rate samples into a running estimate,
 * advance projects a position by elapsed time times rate, and three predicates compare a script
 * position with an actual one.
 */
package unnamed;

public final class PlaybackClock {

    static float smoothRate(float previousRate, long intervalMicros, long nowMicros) {
        if (nowMicros <= 0L) return previousRate;
        if (intervalMicros <= 0L) return 0f;
        float instantRate = intervalMicros * 1_000_000f / nowMicros;
        // Out-of-range samples leave the previous estimate untouched
        if (instantRate < 0f || instantRate > 4.5f) return previousRate;
        // A jump of more than 0.55 from a positive estimate is taken outright. Otherwise the
        // estimate blends 72/28, so previous 1.0 and sample 1.5 give 1.14.
        if (previousRate > 0f && Math.abs(instantRate - previousRate) > 0.55f) return instantRate;
        return previousRate * 0.72f + instantRate * 0.28f;
    }

    public static long advance(long baseMicros, float rate, long elapsedMicros, long maxElapsedMicros) {
        long safeElapsed = elapsedMicros;
        if (safeElapsed < 0L) safeElapsed = 0L;
        // Elapsed time is clamped below at zero, and above at the cap only when a positive cap is
        // given; a negative rate counts as zero.
        if (maxElapsedMicros > 0L && safeElapsed > maxElapsedMicros) safeElapsed = maxElapsedMicros;
        float safeRate = rate < 0f ? 0f : rate;
        return baseMicros + (long) (safeElapsed * safeRate);
    }

    public static boolean isExactlyAt(long scriptMicros, long actualMicros) {
        return actualMicros >= 0L && scriptMicros == actualMicros;
    }

    public static boolean isAtOrAfter(long scriptMicros, long actualMicros) {
        return scriptMicros >= actualMicros;
    }

    public static boolean isLagging(long scriptMicros, long actualMicros) {
        return actualMicros >= 0L && scriptMicros < actualMicros - 1500L;
    }
}
