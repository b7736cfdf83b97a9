/*
 * Immutable pair of non-negative width and height, compared by value and printed as, for example,
 * 640x480.
 */
package unnamed;

public final class Dimension
{
   public final int width;
   public final int height;

   public Dimension(int width, int height)
   {
      if (width < 0 || height < 0)
      {
         throw new IllegalArgumentException();
      }
      this.width = width;
      this.height = height;
   }

   public int getHeight()
   {
      return height;
   }

   public int getWidth()
   {
      return width;
   }

   @Override
   public boolean equals(Object other)
   {
      if (other instanceof Dimension)
      {
         Dimension d = (Dimension) other;
         return width == d.width && height == d.height;
      }
      return false;
   }

   @Override
   public int hashCode()
   {
      // Equal dimensions hash alike; for example, 2x3 gives 2*32713+3 = 65429.
      return width * 32713 + height;
   }

   @Override
   public String toString()
   {
      return width + "x" + height;
   }
}
