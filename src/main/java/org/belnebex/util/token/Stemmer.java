/*
 * Abstract TokenFilter subtype with no behaviour of its own; subclasses supply filterImpl.
 */
package org.belnebex.util.token;

public abstract class Stemmer extends TokenFilter {

	protected Stemmer() {
		super();
	}


}
