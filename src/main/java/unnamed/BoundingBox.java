/*
 * Mutable holder for four float edges and a validity flag.
 */
package unnamed;

public class BoundingBox {

	public float left;
	public float right;
	public float top;
	public float bottom;
	public boolean valid;
	
}
