/*
 * Splits file text at whitespace with the Stanford WhitespaceTokenizer and hands out the tokens
 * one at a time as strings. The false flag keeps line ends from being returned as tokens.
 * tokenize(File) must run first; otherwise ensureOpen makes hasMoreTokens and nextToken throw
 * NullPointerException.
 */
package org.belnebex.textrt.preproc.tokenizer;

import edu.stanford.nlp.process.CoreLabelTokenFactory;
import edu.stanford.nlp.process.WhitespaceTokenizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class WhiteSpaceTokenizer implements Tokenizer {

	private Reader reader = null;
	
	private WhitespaceTokenizer wt = null;
	
	@Override
	public void tokenize(File file) throws FileNotFoundException {
		reader = new FileReader(file);
		wt = new WhitespaceTokenizer(new CoreLabelTokenFactory(), reader, false);
	}

	@Override
	public void tokenize(String text) {
		// String input is not supported; nothing is set up here.
	}
	
	
	@Override
	public boolean hasMoreTokens() {
		ensureOpen();
		return wt.hasNext();
	}
	
	@Override
	public String nextToken() {
		ensureOpen();
		return wt.next().toString();
	}

	
	private void ensureOpen() {
		if (reader == null)
			throw new NullPointerException();
	}
	

	@Override
	public void close() throws IOException {
		// Calling close before any file was opened does nothing.
		if (reader != null) reader.close();
	}
	
}
