package org.belnebex.textrt.preproc;

import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import org.belnebex.textrt.preproc.tokenizer.Tokenizer;
import org.belnebex.util.token.TokenFilter;

/**
 * A thread which writes the list files of the text files assigned to it
 * 
 */
class TextrtPreprocThread extends Thread {

//Fields
	/** preprocessor sharing the loaded unigram map and word lists */
	private SinglethreadTextRtPreprocessor preprocessor;
	/** text files to parse */
	private File[] docs;
	/** output directory for the list files */
	private File outputDir;

//Constructor
	TextrtPreprocThread(File unigramFile, File stopWordListFile, File excepWordListFile,
			TObjectIntHashMap<String> unigramIDMap, HashSet<String> stopWordList,
			HashSet<String> excepWordList, Tokenizer tokenizer, TokenFilter tokenFilter) throws IOException {
		// Reflection only copies the tokenizer's class, not its state.
		try {
			// a tokenizer holds the text that it parses, so each thread takes its own of the given kind
			this.preprocessor = new SinglethreadTextRtPreprocessor(unigramFile, stopWordListFile, excepWordListFile,
					unigramIDMap, stopWordList, excepWordList, tokenizer.getClass().getDeclaredConstructor().newInstance(), tokenFilter);
		} catch (ReflectiveOperationException e) {
			// The tokenizer class needs an accessible no-argument constructor. Without one, the
			// constructor fails with this IOException.
			throw new IOException(e);
		}
	}

	/**
	 * Private: only renew() builds a thread around an existing preprocessor, and the new thread
	 * keeps its tokenizer, maps and stop words.
	 */
	private TextrtPreprocThread(SinglethreadTextRtPreprocessor preprocessor) {
		this.preprocessor = preprocessor;
	}

//Method
	/**
	 * @param docs text files to parse
	 * @param outputDir output directory for the list files
	 */
	void assignWork(File[] docs, File outputDir) {
		// Call this before start(), because run() reads these fields.
		this.docs = docs;
		this.outputDir = outputDir;
	}

	/**
	 * @param stopWords new stop words
	 */
	void setStopwords(String[] stopWords) {
		// This changes the preprocessor itself, so threads made later by renew() keep the new stop
		// words.
		preprocessor.setStopwords(stopWords);
	}

	/**
	 * A thread runs only once
	 * @return a new thread sharing this thread's preprocessor
	 */
	TextrtPreprocThread renew() {
		// A Thread object can be started only once, so each batch of work needs a new thread. The
		// preprocessor carries over.
		return new TextrtPreprocThread(preprocessor);
	}

	@Override
	public void run() {
		preprocessor.preprocess(docs, outputDir);
	}
}
