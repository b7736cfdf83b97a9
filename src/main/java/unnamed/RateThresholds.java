/*
 * Stateless helpers that compare a current value against a target or reference and map the gap to
 * event codes, levels, threshold checks and a bounded gain multiplier. computeLevel combines
 * clampRatio and speedFactor to widen its tolerance bands.
 */
package unnamed;

public class RateThresholds {
   public static final int EVENT_NONE = 0;
   public static final int EVENT_START = 1;
   public static final int EVENT_STOP = 2;
   public static final int SMALL_DELTA = 200;
   public static final int LARGE_DELTA = 550;
   public static final float RATE_STEP = 0.06F;
   public static final int MODE_NORMAL = 0;
   public static final int MODE_FAST = 1;
   public static final int MODE_SLOW = 2;
   public static final int MODE_PAUSED = 3;
   public static final int PHASE_IDLE = 0;
   public static final int PHASE_A = 1;
   public static final int PHASE_B = 2;
   public static final int PHASE_C = 3;
   public static final int PHASE_D = 4;

   public static int detectEvent(boolean started, boolean stopped, boolean running, int current, int reference) {
      // Checked in priority order: start wins unless stopped, then stop when not running, then a
      // drift of more than 6000 from reference while running with a non-negative current returns
      // 3.
      return started && !stopped ? 1 : (stopped && !running ? 2 : (running && current >= 0 && Math.abs(current - reference) > 6000 ? 3 : 0));
   }

   public static int classifyDelta(int current, int target) {
      int delta = Math.abs(current - target);
      // A gap of 200 or less returns 0, 201 to 550 returns 1, and more than 550 returns 2.
      if (delta <= 200) {
         return 0;
      } else {
         return delta > 550 ? 2 : 1;
      }
   }

   public static float adjustGain(float gain, int current, int target) {
      float adjusted = gain;
      // A non-positive gain is treated as 1.
      if (gain <= 0.0F) {
         adjusted = 1.0F;
      }

      int delta = current - target;
      float step;
      if (Math.abs(delta) <= 350) {
         step = 0.03F;
      } else {
         step = 0.06F;
      }

      // A current value above the target shrinks the gain. For example, gain 1 with delta +400
      // uses the 6% step and gives 0.94. The result is clamped to the range 0.5 to 3.
      if (delta > 0) {
         adjusted *= 1.0F - step;
      } else {
         adjusted *= 1.0F + step;
      }

      if (adjusted < 0.5F) {
         adjusted = 0.5F;
      }

      if (adjusted > 3.0F) {
         adjusted = 3.0F;
      }

      return adjusted;
   }

   public static int computeLevel(float ratio, int current, int target, boolean active, boolean confirmed, long elapsed, boolean slow) {
      int difference = current - target;
      int delta = Math.abs(difference);
      // For example, ratio 2 with slow false gives factor 1.55 and limits 310, 511 and 1705. The
      // floors 140, 240 and 700 apply only to smaller factors.
      float factor = clampRatio(ratio) * speedFactor(slow);
      int lowLimit = (int)(factor * 200.0F);
      if (lowLimit < 140) {
         lowLimit = 140;
      }

      int midLimit = (int)(factor * 330.0F);
      if (midLimit < 240) {
         midLimit = 240;
      }

      int highLimit = (int)(factor * 550.0F * 2.0F);
      if (highLimit < 700) {
         highLimit = 700;
      }

      // While active, an unconfirmed state returns 3. Otherwise the method returns 2 for the first
      // 120 units, then 3 once within 70% of lowLimit or at 1800 units, and 2 in between.
      if (active) {
         if (!confirmed) {
            return 3;
         } else if (elapsed < 120L) {
            return 2;
         } else if (delta <= (int)((float)lowLimit * 0.7F)) {
            return 3;
         } else if (elapsed >= 1800L) {
            return 3;
         } else {
            return 2;
         }
      } else if (delta <= lowLimit) {
         return 0;
      } else if (difference > 0) {
         return delta <= midLimit ? 1 : 2;
      } else {
         // Falling below target is tolerated more: it returns 4 only beyond highLimit, while
         // exceeding it returns 2 beyond midLimit.
         return delta > highLimit ? 4 : 1;
      }
   }

   public static float speedFactor(boolean slow) {
      float factor;
      if (slow) {
         factor = 0.72F;
      } else {
         factor = 1.0F;
      }

      return factor;
   }

   public static float clampRatio(float ratio) {
      if (ratio <= 1.001F) {
         return 1.0F;
      } else {
         // The excess above 1 is compressed by 0.55 and capped at 2.2. For example, 3 gives 2.1,
         // and the cap is reached near 3.18.
         ratio = (ratio - 1.0F) * 0.55F + 1.0F;
         if (ratio > 2.2F) {
            ratio = 2.2F;
         }

         return ratio;
      }
   }

   public static boolean reachedThreshold(int value, int threshold) {
      // A non-positive threshold never counts as reached.
      return threshold <= 0 ? false : value >= threshold;
   }

   public static boolean hasElapsed(int count, long now, long deadline) {
      // A non-positive count never counts as elapsed.
      return count <= 0 ? false : now >= deadline;
   }

   public static boolean withinWindow(int start, int end, int window) {
      // The window bound is inclusive.
      return end - start <= window;
   }

   public static boolean isAboveMinimum(int value) {
      return value >= 80;
   }
}
