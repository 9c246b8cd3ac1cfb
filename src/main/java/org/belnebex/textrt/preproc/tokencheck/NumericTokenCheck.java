/*
 * Flags a token when it holds a digit 0-9 among characters other than line breaks: "a1b" matches,
 * "abc" does not.
 */
package org.belnebex.textrt.preproc.tokencheck;

public class NumericTokenCheck implements TokenCheckable {

	private java.util.regex.Pattern acceptPattern = java.util.regex.Pattern.compile(".*[0-9].*");
	
	@Override
	public boolean matches(String token) {
		if(acceptPattern.matcher(token).matches()) {
			return true;
		}
		else {
			return false;
		}
	}

}
