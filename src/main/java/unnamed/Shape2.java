package unnamed;

import org.jbox2d.collision.shapes.ShapeType;
import org.jbox2d.common.Transform;

public abstract class Shape2 {

  /**
   * type is fixed by the constructor. radius starts at 0.
   */
  public final ShapeType type;
  public float radius;

  /**
   * Constructor for Shape
   *
   * @param type Shape type
   */
  public Shape2(ShapeType type) {
    this.type = type;
  }

  /**
   * Clones the shape.
   *
   * @return A clone of this shape
   */
  public abstract Shape2 copy();

  /**
   * @return the number of child primitives
   */
  public abstract int getChildCount();

  /**
   * Given a transform, compute the associated axis aligned bounding box for a child shape.
   */
  public abstract void computeAABB(a_2 aabb, Transform transform, int childIndex);

  /**
   * Compute the mass properties for this shape using its dimensions and density.
   */
  public abstract void computeMass(eq5 massData, float density);

  /**
   * @return the radius of this Shape
   */
  public float getRadius() {
    return radius;
  }

  /**
   * @return a shape's type
   */
  public ShapeType getType() {
    return type;
  }

  /**
   * Any value is accepted, including negatives.
   */
  public void setRadius(float radius) {
    this.radius = radius;
  }

}
