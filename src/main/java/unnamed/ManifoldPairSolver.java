package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;

public class ManifoldPairSolver extends ManifoldSolver {

    public ManifoldPairSolver(SolverContext context) {
        super(context);
    }

    @Override
    public void solve(Manifold manifold, Transform transformA, Transform transformB) {
        // Both fixtures must hold Circle shapes. Any other shape makes the cast throw
        // ClassCastException.
        pool.instance().collide(manifold,
                (Circle) fixtureA.getShape(), transformA,
                (Circle) fixtureB.getShape(), transformB);
    }
}
