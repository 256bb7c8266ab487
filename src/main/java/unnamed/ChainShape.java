/*
 * Holds a chain of line segments as a copied vertex array, with optional ghost vertices beyond
 * each end. setVertices checks and copies the points and clears both connection flags, so ghost
 * data must be assigned after it. Child i is the segment from vertex i to i + 1; getChildEdge
 * fills an EdgeData with that segment plus its neighbours or ghosts, and computeAABB boxes the
 * same segment under a transform. The chain has zero mass.
 */
package unnamed;

import org.jbox2d.collision.shapes.ShapeType;
import org.jbox2d.common.Rot;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;

/**
 * A chain shape is a free form sequence of line segments. The chain
 * has zero-width.
 * Connectivity information is used to create smooth collisions.
 */
public class ChainShape extends Shape2 {
    /** Ghost vertex before the first vertex. */
    public final Vec2 prevGhost = new Vec2();
    /** Ghost vertex after the last vertex. */
    public final Vec2 nextGhost = new Vec2();

    /** Whether the previous ghost vertex is used. */
    public boolean prevConnected = false;
    /** Whether the next ghost vertex is used. */
    public boolean nextConnected = false;

    public final EdgeData edge = new EdgeData();

    /** The vertices in local coordinates. */
    public Vec2[] vertices = null;
    /** The number of vertices. */
    public int vertexCount;

    public ChainShape() {
        super(ShapeType.CHAIN);
        radius = 0.01f;
        vertexCount = 0;
    }


    @Override
    public Shape2 copy() {
        ChainShape shape = new ChainShape();
        // setVertices resets prevConnected and nextConnected, so the ghosts and flags are copied
        // only after it runs; reversing the order would lose them.
        shape.setVertices(vertices, vertexCount);

        shape.prevGhost.set(prevGhost);
        shape.nextGhost.set(nextGhost);
        shape.prevConnected = prevConnected;
        shape.nextConnected = nextConnected;
        return shape;
    }

    @Override
    public int getChildCount() {
        // One segment per consecutive vertex pair: 4 vertices give 3 children, indexed 0 to 2.
        return vertexCount - 1;
    }

    /**
     * Get a child edge.
     */
    public void getChildEdge(EdgeData edge, int index) {
        edge.radius = radius;

        final Vec2 v1 = vertices[index];
        final Vec2 v2 = vertices[index + 1];

        edge.v1.x = v1.x;
        edge.v1.y = v1.y;
        edge.v2.x = v2.x;
        edge.v2.y = v2.y;

        // Interior edges take their neighbours from the array: with 4 vertices, index 1 gets v0 =
        // vertices[0] and, since 1 < 2, v3 = vertices[3], both flagged present.
        if (index > 0) {
            final Vec2 v0 = vertices[index - 1];
            edge.v0.x = v0.x;
            edge.v0.y = v0.y;
            edge.hasVertex0 = true;
        } else {
            // The first edge has no earlier vertex, so the ghost stands in and counts only when
            // prevConnected is set.
            edge.v0.x = prevGhost.x;
            edge.v0.y = prevGhost.y;
            edge.hasVertex0 = prevConnected;
        }

        // vertexCount - 2 is the last child index, so only that edge (index 2 of 4 vertices) falls
        // back to nextGhost.
        if (index < vertexCount - 2) {
            final Vec2 v3 = vertices[index + 2];
            edge.v3.x = v3.x;
            edge.v3.y = v3.y;
            edge.hasVertex3 = true;
        } else {
            edge.v3.x = nextGhost.x;
            edge.v3.y = nextGhost.y;
            edge.hasVertex3 = nextConnected;
        }
    }

    /**
     * Chains have zero mass.
     */
    @Override
    public void computeMass(MassData massData, float density) {
        massData.mass = 0.0f;
        massData.center.setZero();
        massData.inertia = 0.0f;
    }

    @Override
    public void computeAABB(AABB aabb, Transform xf, int childIndex) {
        final Vec2 lower = aabb.lowerBound;
        final Vec2 upper = aabb.upperBound;

        final Vec2 v1 = vertices[childIndex];
        // When childIndex + 1 equals vertexCount the second endpoint wraps to vertex 0.
        final Vec2 v2 = vertices[childIndex + 1 == vertexCount ? 0 : childIndex + 1];
        float v1x = v1.x;
        float v1y = v1.y;
        float v2x = v2.x;
        float v2y = v2.y;

        final Rot q = xf.q;
        final Vec2 p = xf.p;

        float tempx, tempy, v1p_x, v1p_y, v2p_x, v2p_y;

        // Rotation then translation: with c = 1, s = 0 and p = (1, 2), v1 = (0, 0) maps to (1, 2)
        // and v2 = (3, -1) maps to (4, 1).
        tempx = q.c*v1x - q.s*v1y + p.x;
        tempy = q.s*v1x + q.c*v1y + p.y;
        v1p_x = tempx;
        v1p_y = tempy;

        tempx = q.c*v2x - q.s*v2y + p.x;
        tempy = q.s*v2x + q.c*v2y + p.y;
        v2p_x = tempx;
        v2p_y = tempy;

        // Continuing the example, the box becomes lower (1, 1) and upper (4, 2); radius is not
        // added to the bounds.
        lower.x = v1p_x < v2p_x ? v1p_x : v2p_x;
        lower.y = v1p_y < v2p_y ? v1p_y : v2p_y;
        upper.x = v1p_x > v2p_x ? v1p_x : v2p_x;
        upper.y = v1p_y > v2p_y ? v1p_y : v2p_y;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public void setVertices(Vec2[] vertices, int count){
        this.vertexCount = count;
        this.vertices = new Vec2[count];

        // Every consecutive pair is checked before any point is copied; a squared distance below
        // 2.5e-05, a distance under 0.005, throws.
        for(int i=1;i<vertexCount;i++){
            final Vec2 v1 = vertices[i-1];
            final Vec2 v2 = vertices[i];
            if(FastMath.distanceSquared(v1, v2) < 2.5e-05f){
                throw new RuntimeException("Vertices of chain shape are too close together");
            }
        }

        for(int i=0;i<vertexCount;i++){
            this.vertices[i] = new Vec2(vertices[i]);
        }

        prevConnected = false;
        nextConnected = false;
    }
}
