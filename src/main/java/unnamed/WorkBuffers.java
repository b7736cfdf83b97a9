/*
 * Mutable holder of counters, two double scales and zero-filled scratch arrays, allocated afresh
 * for every instance.
 */
package unnamed;

public final class WorkBuffers {
	public int countR;
	public int countQ;
	public int bandCountD;
	public int bandCountF;
	public int bandCountB;
	public int bandCountL;
	public int bandCountN;
	public int bandCountJ;
	public int bandCountM;
	public int bandCountH;
	public double scaleO;
	public double scaleP;
	public float[] bandScratch = new float[20];
	/**
	 * All four spectrum arrays have length 2411, and both int buffers have length 12000.
	 */
	public float[] spectrumCurrent = new float[2411];
	public float[] spectrumPrevious = new float[2411];
	public float[] bandScratchTwo = new float[20];
	public float[] spectrumTempI = new float[2411];
	public float[] spectrumTempK = new float[2411];
	public int[] indexBuffer = new int[12000];
	public int[] valueBuffer = new int[12000];
}
