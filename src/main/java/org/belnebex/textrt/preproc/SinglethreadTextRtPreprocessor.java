package org.belnebex.textrt.preproc;

import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.File;
import java.util.HashSet;

import org.belnebex.textrt.preproc.tokenizer.Tokenizer;
import org.belnebex.util.token.TokenFilter;

/**
 * Realtime (or on-the-fly) document text preprocession pipeline code which parses
 * the text files one after another
 * 
 */
public class SinglethreadTextRtPreprocessor extends AbstractTextRtPreprocessor {

//Constructor
	/**
	 * Constructor
	 * @param unigramPrepPathname pathname of unigram feature set
	 * @param stopwordPathname stop words list file pathname
	 * @param exceptionWordPathname additional exception/reject/ignore word list file pathname
	 * @param tokenizer tokenizer to parse the text files
	 * @param tokenFilter filter applied to each token
	 */
	public SinglethreadTextRtPreprocessor(String unigramPrepPathname, String stopwordPathname,
			String exceptionWordPathname, Tokenizer tokenizer, TokenFilter tokenFilter) {
		super(unigramPrepPathname, stopwordPathname, exceptionWordPathname, tokenizer, tokenFilter);
	}

	/**
	 * Constructor from files, maps and sets that are already loaded
	 */
	SinglethreadTextRtPreprocessor(File unigramFile, File stopWordListFile,
			File excepWordListFile, TObjectIntHashMap<String> unigramIDMap,
			HashSet<String> stopWordList, HashSet<String> excepWordList, Tokenizer tokenizer, TokenFilter tokenFilter) {
		// Package-private: TextrtPreprocThread calls it with a unigram map and word lists that are
		// already loaded, so no thread has to read the files again.
		super(unigramFile, stopWordListFile, excepWordListFile, unigramIDMap,
				stopWordList, excepWordList, tokenizer, tokenFilter);
	}

//Method
	/**
	 * Write the list files of each text file in turn
	 * @param docs text files to parse
	 * @param outputDir output directory for the list files
	 */
	@Override
	public void preprocess(File[] docs, File outputDir) {
		// Files are handled in array order on the calling thread, and an empty array writes
		// nothing. An exception thrown for one file leaves the later files unprocessed.
		for (File doc: docs)
			preprocessImpl(doc, outputDir);
	}
}
