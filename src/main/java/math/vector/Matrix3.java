/*
 * 3x3 double matrix stored column-major, built up in place by chained calls. Each rotate call
 * writes a rotation into the scratch array and right-multiplies it into matrix. Rotations
 * therefore act on a vector in reverse order of the calls: rotateX(a).rotateZ(b) applies Z first,
 * then X. transform applies the matrix to a vector in place, and transpose swaps entries through
 * scratch. scratch is shared by all these operations on one instance.
 */
package math.vector;

import java.io.Serializable;

/**
 * Simple 3x3 matrix
 *
 */
public class Matrix3 implements Serializable {

    /**
     * The 9 components of the matrix, stored column by column.
     */
    public double[] matrix = new double[9];
    /**
     * Temporary buffer reused by transform, the rotations and transpose. Its contents mean nothing
     * between calls.
     */
    private double[] scratch = new double[9];

    /**
     * Starts as identity so rotations can be accumulated without a reset first.
     */
    public Matrix3() {
        setIdentity();
    }

    /**
     * Multiplies the left matrix by the right matrix, storing the result in left.
     *
     * @param left  The left matrix, receives the result.
     * @param right The right matrix.
     */
    private static void multiply(double[] left, double[] right) {
        // Entry at row r, column c sits at index c*3+r, so v01 is row 0 of left times column 1 of
        // right. All nine sums are computed before any write, because left receives the result and
        // its old values are still needed.
        double v00 = left[0] * right[0] + left[3] * right[1] + left[6] * right[2];
        double v01 = left[0] * right[3] + left[3] * right[4] + left[6] * right[5];
        double v02 = left[0] * right[6] + left[3] * right[7] + left[6] * right[8];

        double v10 = left[1] * right[0] + left[4] * right[1] + left[7] * right[2];
        double v11 = left[1] * right[3] + left[4] * right[4] + left[7] * right[5];
        double v12 = left[1] * right[6] + left[4] * right[7] + left[7] * right[8];

        double v20 = left[2] * right[0] + left[5] * right[1] + left[8] * right[2];
        double v21 = left[2] * right[3] + left[5] * right[4] + left[8] * right[5];
        double v22 = left[2] * right[6] + left[5] * right[7] + left[8] * right[8];

        // Writes back column-major: v10 goes to index 1 and v01 to index 3.
        left[0] = v00;
        left[1] = v10;
        left[2] = v20;
        left[3] = v01;
        left[4] = v11;
        left[5] = v21;
        left[6] = v02;
        left[7] = v12;
        left[8] = v22;
    }

    /**
     * Sets this matrix to an identity matrix.
     */
    public Matrix3 setIdentity() {
        matrix[0] = 1f;
        matrix[1] = 0f;
        matrix[2] = 0f;

        matrix[3] = 0f;
        matrix[4] = 1f;
        matrix[5] = 0f;

        matrix[6] = 0f;
        matrix[7] = 0f;
        matrix[8] = 1f;
        return this;
    }

    public Vector3 transform(Vector3 vIn) {
        // Each output component is a row of matrix dotted with the input. The results are staged
        // in scratch because vIn's fields are still being read. Example: identity after
        // rotateZ(90) maps (1,0,0) to about (0,1,0).
        scratch[0] = matrix[0] * vIn.vx + matrix[3] * vIn.vy + matrix[6] * vIn.vz;
        scratch[1] = matrix[1] * vIn.vx + matrix[4] * vIn.vy + matrix[7] * vIn.vz;
        scratch[2] = matrix[2] * vIn.vx + matrix[5] * vIn.vy + matrix[8] * vIn.vz;
        // The input vector itself is overwritten and returned, not a new one.
        vIn.set(scratch[0], scratch[1], scratch[2]);
        return vIn;
    }

    public Matrix3 rotateX(double angle) {
        // A zero angle skips the trig and the multiply. Angles are in degrees and are converted to
        // radians below.
        if (angle == 0) return this;
        double rad = angle * (Math.PI / 180.0);
        double c = Math.cos(rad);
        double s = Math.sin(rad);
        // Rotation about X: column 1 is (0, c, s) and column 2 is (0, -s, c), leaving x unchanged.
        scratch[0] = 1;
        scratch[1] = 0;
        scratch[2] = 0;

        scratch[3] = 0;
        scratch[4] = c;
        scratch[5] = s;

        scratch[6] = 0;
        scratch[7] = -s;
        scratch[8] = c;
        multiply(matrix, scratch);
        return this;
    }

    public Matrix3 rotateY(double angle) {
        if (angle == 0) return this;
        double rad = angle * (Math.PI / 180.0);
        double c = Math.cos(rad);
        double s = Math.sin(rad);

        // Rotation about Y: column 0 is (c, 0, -s) and column 2 is (s, 0, c).
        scratch[0] = c;
        scratch[1] = 0;
        scratch[2] = -s;

        scratch[3] = 0;
        scratch[4] = 1;
        scratch[5] = 0;

        scratch[6] = s;
        scratch[7] = 0;
        scratch[8] = c;
        multiply(matrix, scratch);
        return this;
    }

    public Matrix3 rotateZ(double angle) {
        if (angle == 0) return this;
        double rad = angle * (Math.PI / 180.0);
        double c = Math.cos(rad);
        double s = Math.sin(rad);

        // Rotation about Z: column 0 is (c, s, 0) and column 1 is (-s, c, 0). For 90 degrees, x
        // maps to y.
        scratch[0] = c;
        scratch[1] = s;
        scratch[2] = 0;

        scratch[3] = -s;
        scratch[4] = c;
        scratch[5] = 0;

        scratch[6] = 0;
        scratch[7] = 0;
        scratch[8] = 1;

        // Right-multiplying makes this rotation act on a vector before the rotations already held
        // in matrix.
        multiply(matrix, scratch);
        return this;
    }

    public Matrix3 set(Matrix3 v) {
        // Copies values only; passing this instance leaves it unchanged.
        matrix[0] = v.matrix[0];
        matrix[1] = v.matrix[1];
        matrix[2] = v.matrix[2];

        matrix[3] = v.matrix[3];
        matrix[4] = v.matrix[4];
        matrix[5] = v.matrix[5];

        matrix[6] = v.matrix[6];
        matrix[7] = v.matrix[7];
        matrix[8] = v.matrix[8];
        return this;
    }

    /**
     * Transposes this matrix in place.
     */
    public Matrix3 transpose() {

        // Everything is copied into scratch first, because writing back in place would overwrite
        // entries that are still to be read.
        scratch[0] = matrix[0];
        scratch[1] = matrix[3];
        scratch[2] = matrix[6];

        scratch[3] = matrix[1];
        scratch[4] = matrix[4];
        scratch[5] = matrix[7];

        scratch[6] = matrix[2];
        scratch[7] = matrix[5];
        scratch[8] = matrix[8];

        matrix[0] = scratch[0];
        matrix[1] = scratch[1];
        matrix[2] = scratch[2];

        matrix[3] = scratch[3];
        matrix[4] = scratch[4];
        matrix[5] = scratch[5];

        matrix[6] = scratch[6];
        matrix[7] = scratch[7];
        matrix[8] = scratch[8];
        return this;
    }

    /**
     * @return a String representation of this matrix.
     */
    @Override
    public String toString() {
        // Prints rows, so the first row reads column-major indices 0, 3 and 6.
        return "[" + matrix[0] + "|" + matrix[3] + "|" + matrix[6] + "]\n" +
                "[" + matrix[1] + "|" + matrix[4] + "|" + matrix[7] + "]\n" +
                "[" + matrix[2] + "|" + matrix[5] + "|" + matrix[8] + "]";
    }

}
