/*
 * Splits text from a file or a string into Penn Treebank style tokens, using the Stanford
 * PTBTokenizer with an empty option string. A tokenize call must come first to set up the reader
 * and tokenizer. hasMoreTokens and nextToken then pull tokens one at a time as strings.
 */
package org.belnebex.textrt.preproc.tokenizer;

import edu.stanford.nlp.process.CoreLabelTokenFactory;
import edu.stanford.nlp.process.PTBTokenizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public class PennTreeBankTokenizer implements Tokenizer{

	private Reader reader = null;

	private PTBTokenizer ptbt = null;

	
	public void tokenize(File file) throws FileNotFoundException {
		reader = new FileReader(file);
		ptbt = new PTBTokenizer(reader, new CoreLabelTokenFactory(), "");
	}


	@Override
	public void tokenize(String text) {
		reader = new StringReader(text);
		ptbt = new PTBTokenizer(reader, new CoreLabelTokenFactory(), "");	
	}

	@Override
	public boolean hasMoreTokens() {
		ensureOpen();
		return ptbt.hasNext();
	}
	@Override
	public String nextToken() {
		ensureOpen();
		return ptbt.next().toString();
	}

	
	/**
	 * Before any tokenize call there is no reader, so the pull methods fail here with
	 * NullPointerException.
	 */
	private void ensureOpen() {
		if (reader == null)
			throw new NullPointerException();
	}


	@Override
	public void close() throws IOException {
		if (reader != null) reader.close();		
	}
}
