/*
 * Empty abstract base for WordRtProcessor implementations, adding no state or behavior.
 */
package org.belnebex.wordrt.proc;

public abstract class AbstractWordRtProcessor implements WordRtProcessor {

	
}
