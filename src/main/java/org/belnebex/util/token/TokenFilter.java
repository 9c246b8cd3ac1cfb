/*
 * Singly linked chain of token transformers: filter runs this step's filterImpl, then passes the
 * result on to next until a step with no successor returns it.
 */
package org.belnebex.util.token;

abstract public class TokenFilter {

	protected TokenFilter next; 
	
	protected TokenFilter() {
		next = null;
	}

	public String filter(String token) {
		String filtered = filterImpl (new String(token));
		return (next == null) ? filtered : next.filter(filtered);
	}

	abstract protected String filterImpl (String token);
	
	/**
	 * Walks to the current tail, attaches tf there and returns the head, so a.append(b).append(c)
	 * yields a, b, c.
	 */
	public TokenFilter append(TokenFilter tf) {
		TokenFilter last = this;
		while (last.next!=null) {
			last = last.next;
		}
		last.next = tf;
		return this;
	}
}
