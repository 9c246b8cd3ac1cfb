package org.belnebex.textrt.proc.singlethread;

import org.belnebex.util.RtProcessor;

/**
 * Relatedness between two texts; simSp is deprecated, so new callers should use sim.
 */
public interface TextRtProcessor extends RtProcessor {
    /**
     * Calculate based on {@link TextInstance} to return the similarity
     * @param t1 first text
     * @param t2 second text
     * @return similarity
     */
    public double sim(TextInstance t1, TextInstance t2);
    
    @Deprecated
    public SplitResult simSp(TextInstance t1, TextInstance t2);
}
