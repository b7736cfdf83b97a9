/*
 * A possible pattern centre found while scanning, together with its module size and the number of
 * times it has been seen. isNear decides whether a new sighting belongs to this candidate, and
 * combineEstimate merges that sighting in. Each merge returns a new object, so an existing
 * candidate never changes.
 */
package unnamed;

import com.google.zxing.ResultPoint;

public final class PatternCandidate extends ResultPoint {
  public final float estimatedModuleSize;
  public final int count;

  public PatternCandidate(float x, float y, float estimatedModuleSize) {
    this(x, y, estimatedModuleSize, 1);
  }


  public PatternCandidate(float x, float y, float estimatedModuleSize, int count) {
    super(x, y);
    this.estimatedModuleSize = estimatedModuleSize;
    this.count = count;
  }

  public boolean isNear(float moduleSize, float y, float x) {
    // Both offsets must be within moduleSize. The module sizes must also differ by at most 1 or by
    // at most the current estimate; for example, an estimate of 4 accepts new sizes from 0 to 8.
    return Math.abs(y - getY()) <= moduleSize && Math.abs(x - getX()) <= moduleSize 
        && (Math.abs(moduleSize - estimatedModuleSize) <= 1 
            || Math.abs(moduleSize - estimatedModuleSize) <= estimatedModuleSize);
  }

  // Averages this candidate with a new observation, weighted by the number of observations so far
  public PatternCandidate combineEstimate(float y, float x, float moduleSize) {
    int combinedCount = count + 1;
    // Example: count 2 at x = 10 merged with x = 13 gives (20 + 13) / 3 = 11.
    float combinedX = (count * getX() + x) / combinedCount;
    float combinedY = (count * getY() + y) / combinedCount;
    float combinedModuleSize = (count * estimatedModuleSize + moduleSize) / combinedCount;
    return new PatternCandidate(combinedX, combinedY, combinedModuleSize, combinedCount);
  }

  public int getCount() {
    return count;
  }

  public float getEstimatedModuleSize() {
    return estimatedModuleSize;
  }


}
