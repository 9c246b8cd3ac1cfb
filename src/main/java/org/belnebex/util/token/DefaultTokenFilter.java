/*
 * Filter step that returns each token unchanged, so only later steps in its chain alter it.
 */
package org.belnebex.util.token;

public class DefaultTokenFilter extends TokenFilter {
	public DefaultTokenFilter () {
	}

	@Override
	protected String filterImpl(String token) {
		return token;
	}

}
