/*
 * Flags a token when it is in a stop-word set, which is either passed in or loaded from a file
 * given as a pathname or File. Matching is exact set membership.
 */
package org.belnebex.textrt.preproc.tokencheck;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import org.belnebex.util.FileUtil;
import org.belnebex.util.WordSet;

public class StopwordTokenCheck implements TokenCheckable{

	private HashSet<String> stopList = null;
	
	public StopwordTokenCheck(HashSet<String> stopList) {
		// The set is stored by reference, so later changes to it change what matches.
		this.stopList = stopList;
	}
	
	public StopwordTokenCheck(String stopWordListPathname) throws IOException {
		this(FileUtil.getFileSafely(stopWordListPathname));
	}
	
	public StopwordTokenCheck(File stopWordList) throws IOException {
		this.stopList = WordSet.loadList(stopWordList);
	}
	
	@Override
	public boolean matches(String token) {
		if(stopList.contains(token)) {
			return true;
		}
		else {
			return false;
		}
	}
}
