/*
 * Keeps a float matrix in a row-major array and hands multiplication and inversion to native code
 * from the matrix library. Both operations replace the data array with the array the native call
 * returns. When the shapes do not fit, they return without changing anything.
 */
package me.obrador.tools.matrix;

/**
 * A Matrix which can multi with another / Inverting to another.
 */
public class JMatrix {

    static {
        // This runs once, when the class is first initialised. If the library cannot be found, an
        // UnsatisfiedLinkError is thrown.
        System.loadLibrary("matrix");
    }
    private int rows, cols;
    private float[] data;

    public JMatrix(int rows, int cols) {
        if (rows < 1 || cols < 1) {
            throw new IllegalArgumentException("rows and cols must >= 1.");
        }
        this.rows = rows;
        this.cols = cols;
        this.data = new float[rows * cols];
    }

    private static native float[] nativeMultiMatrix(float[] m1data, int h1, int w1,
                                                    float[] m2data, int h2, int w2);

    private static native float[] nativeInvMatrix(float[] mdata, int h, int w);

    private int index(int row, int col) {
        // Row-major layout: with 3 columns, cell (1, 2) is at 1 * 3 + 2 = 5.
        return row * cols + col;
    }

    public void multiply(JMatrix m1, JMatrix m2) {
        // The result is written into this matrix, so it must already be m1.rows x m2.cols, and
        // m1.cols must equal m2.rows. For example, a 2x3 matrix times a 3x4 matrix needs a 2x4
        // target.
        if (m2.rows != m1.cols ||
                this.rows != m1.rows ||
                this.cols != m2.cols) return;
        this.data = nativeMultiMatrix(m1.data, m1.rows, m1.cols,
                m2.data, m2.rows, m2.cols);
    }

    @Override
    public String toString() {
        StringBuilder info = new StringBuilder("\n");
        for (int row = 0; row < rows; row++) {
            info.append("| ");
            for (int col = 0; col < cols; col++) {
                info
                        .append(this.get(row, col))
                        .append(" ");
            }
            info.append("|\n");
        }

        return info.toString();
    }

    public void invert() {
        if (this.rows != this.cols) return; //非方阵
        this.data = nativeInvMatrix(this.data, this.rows, this.cols);
    }

    public void set(int row, int col, float value) {
        this.data[index(row, col)] = value;
    }

    public float get(int row, int col) {
        return this.data[index(row, col)];
    }
}
