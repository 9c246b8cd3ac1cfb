package org.belnebex.textrt.preproc.tokencheck;

import gnu.trove.map.hash.TObjectIntHashMap;

import java.util.HashSet;

public class AcceptTokenCheck implements TokenCheckable {

	private HashSet<String> stopList = null;
	
	private TObjectIntHashMap<String> unigramIDMap = null;
	
	public AcceptTokenCheck(HashSet<String> stopList, TObjectIntHashMap<String> unigramIDMap) {
		this.stopList = stopList;
		this.unigramIDMap = unigramIDMap;
	}
	
	/**
	 * @return true if the token is a word of the unigram set and not a stop word
	 */
	@Override
	public boolean matches(String token) {
		// Both collections are held as given, not copied, so later changes to them change what
		// matches. Matching is by exact string.
		return unigramIDMap.containsKey(token) && !stopList.contains(token);
	}
}
