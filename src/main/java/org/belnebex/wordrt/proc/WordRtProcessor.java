/*
 * Contract for scoring how similar two words are, given their integer indexes.
 */
package org.belnebex.wordrt.proc;

import org.belnebex.util.RtProcessor;

public interface WordRtProcessor extends RtProcessor {

	public double sim(final int wordIndex1, final int wordIndex2);
}
