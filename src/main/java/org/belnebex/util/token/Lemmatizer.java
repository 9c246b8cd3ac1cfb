/*
 * Abstract TokenFilter subtype that adds no behaviour; subclasses supply filterImpl.
 */
package org.belnebex.util.token;

public abstract class Lemmatizer extends TokenFilter {
	protected Lemmatizer () {
		
	}
}
