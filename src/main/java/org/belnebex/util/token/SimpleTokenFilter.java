/*
 * Filter step that lowercases each token when built with true and otherwise returns it unchanged.
 */
package org.belnebex.util.token;

public class SimpleTokenFilter extends TokenFilter {
	private boolean lower;
	
	public SimpleTokenFilter (boolean toLower) {
		lower = toLower;
	}
	
	@Override
	protected String filterImpl(String token) {
		String filtered = token;
		if (lower) {
			// Lowercasing follows the default locale's rules.
			filtered = filtered.toLowerCase();
		}
		return filtered;
	}

}
