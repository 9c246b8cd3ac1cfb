/*
 * Common test for token filters: matches returns true when the token meets the check's rule.
 */
package org.belnebex.textrt.preproc.tokencheck;

public interface TokenCheckable {
	public boolean matches(String token);
}
