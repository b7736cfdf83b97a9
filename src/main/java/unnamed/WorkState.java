/*
 * Plain mutable state made of fixed-size float arrays and scalar fields with no behavior, so every
 * holder of an instance reads and writes the same arrays.
 */
package unnamed;

public class WorkState {

  public float[] samples = new float[22];
  public float[] deltas = new float[13];
  public float[] windowCounts = new float[6];
  public float[] windowSums = new float[6];
  public float[] history = new float[64];
  public float[] smoothed = new float[64];
  public float[] buffer = new float[512];

  public float speed;
  public float gain;

  public float level;

  public float startValue;
  public float stopValue;

  public int state;

}
