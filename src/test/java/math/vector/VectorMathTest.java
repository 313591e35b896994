/*
 * Checks AngleMath's wrapping, the composition order of Matrix3 rotations and Quaternion slerp,
 * each to within 1e-12.
 */
package math.vector;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VectorMathTest {

    @Test
    public void anglesWrapIntoTheirRanges() {
        // 4 is above π, so 2π is taken off. −π maps to +π, so the signed range includes π and
        // excludes −π. −1 becomes 2π − 1 in the unsigned range.
        assertEquals(4 - 2 * Math.PI, AngleMath.normalizeSigned(4), 1e-12);
        assertEquals(Math.PI, AngleMath.normalizeSigned(-Math.PI), 1e-12);
        assertEquals(2 * Math.PI - 1, AngleMath.normalizeUnsigned(-1), 1e-12);
    }

    @Test
    public void rotationsComposeInTheFrameOfEarlierOnes() {
        Vector3 v = new Matrix3().rotateZ(90).rotateX(90).transform(new Vector3(0, 1, 0));
        // Rz * Rx: Rx first turns y into z, which Rz leaves.
        assertEquals(0, v.vx, 1e-12);
        assertEquals(0, v.vy, 1e-12);
        assertEquals(1, v.vz, 1e-12);
        Vector3 w = new Vector3(1, 2, 3);
        // Rotating by 37° about Y and then by the transpose, which is the inverse of a rotation
        // matrix, gives w back. No result is assigned, so transform changes its argument in place.
        // A Y rotation leaves vy at 2, and the length stays √(1 + 4 + 9) = √14.
        new Matrix3().rotateY(37).transpose().transform(new Matrix3().rotateY(37).transform(w));
        assertEquals(2, w.vy, 1e-12);
        assertEquals(Math.sqrt(14), w.length(), 1e-12);
    }

    @Test
    public void slerpTakesTheShorterArcHalfway() {
        Quaternion q = new Quaternion();
        q.setAxisAngle(0, 0, 1, 0, false);
        Quaternion end = new Quaternion();
        end.setAxisAngle(0, 0, 1, 90, false);
        // Halfway between 0° and 90° about the z axis should equal a single 45° rotation about z.
        q.slerp(end, 0.5);
        Quaternion expected = new Quaternion();
        expected.setAxisAngle(0, 0, 1, 45, false);
        assertEquals(expected.qz, q.qz, 1e-12);
        assertEquals(expected.qw, q.qw, 1e-12);
        Quaternion none = new Quaternion();
        none.set(0, 0, 0, 1);
        Quaternion negated = new Quaternion();
        negated.set(0, 0, 0, -1); // the same rotation
        // q and −q describe the same rotation. Taking the shorter arc keeps the midpoint at the
        // identity, with qw equal to 1.
        q.slerpBetween(none, negated, 0.5);
        assertEquals(1, q.qw, 1e-12);
    }
}
