/*
 * Mutable rectangle defined by four float edge coordinates.
 */
package unnamed;

public class RectFloat {
	
	public float left;
	public float top;
	public float right;
	public float bottom;
	
}
