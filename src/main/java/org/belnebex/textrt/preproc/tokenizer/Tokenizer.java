/*
 * Contract for pull-style tokenizers: start with tokenize on a file or string, loop hasMoreTokens
 * and nextToken, then close.
 */
package org.belnebex.textrt.preproc.tokenizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface Tokenizer {
	
	void tokenize(File file) throws FileNotFoundException;
	void tokenize(String text);
	
	boolean hasMoreTokens();

	String nextToken();
	
    void close() throws IOException;
	
}
