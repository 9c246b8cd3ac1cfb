/*
 * Holds the two double parts of a split similarity: computeTextRTSplit puts the same-word part in
 * resultA and the remaining-word part in resultB. The fields are public and also reachable through
 * the getters and setters.
 */
package org.belnebex.textrt.proc.singlethread;

public class SplitResult {
    public double resultA;
    public double resultB;
    
    public SplitResult() {}
    public SplitResult(double resultA, double resultB) {
        this.resultA = resultA;
        this.resultB = resultB;
    }
    public double getResultA() {
        return resultA;
    }
    public void setResultA(double resultA) {
        this.resultA = resultA;
    }
    public double getResultB() {
        return resultB;
    }
    public void setResultB(double resultB) {
        this.resultB = resultB;
    }
    
}
