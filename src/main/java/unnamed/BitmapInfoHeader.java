/*
 * Holds image width, height and a preallocated 40-byte header buffer.
 */
package unnamed;

public class BitmapInfoHeader {

	public int width;
	public int height;
	
	public byte[] headerBytes = new byte[40]; 
	
}
