/*
 * Empty base for text processors; it adds nothing to TextRtProcessor's contract.
 */
package org.belnebex.textrt.proc.singlethread;

abstract class AbstractTextRtProcessor implements TextRtProcessor {
	
}
