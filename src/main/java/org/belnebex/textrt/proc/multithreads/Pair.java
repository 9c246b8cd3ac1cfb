package org.belnebex.textrt.proc.multithreads;

/**
 * Indexes of two texts whose similarity is to be calculated.
 */
class Pair {
    private int a;
    private int b;

    /**
     * The two indexes are stored as given, and no order between a and b is enforced.
     */
    public Pair(int a, int b) {
        this.a = a;
        this.b = b;
    }

    public int getA() {
        return a;
    }

    public int getB() {
        return b;
    }
}
