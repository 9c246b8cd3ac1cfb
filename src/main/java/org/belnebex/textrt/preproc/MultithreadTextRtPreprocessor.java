package org.belnebex.textrt.preproc;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.belnebex.exception.ProcessRuntimeException;
import org.belnebex.textrt.preproc.tokenizer.Tokenizer;
import org.belnebex.util.token.TokenFilter;

/**
 * General Realtime (or on-the-fly) document text preprocession pipeline code
 * 
 */
public class MultithreadTextRtPreprocessor extends AbstractTextRtPreprocessor{
	
//Fields
	private int numOfThread = Runtime.getRuntime().availableProcessors();
	 
	/** A {@code TextrtPreprocThread} pool */
	private ArrayList<TextrtPreprocThread> threadPool = new ArrayList<TextrtPreprocThread>();

//Constructor
	/**
	 * Constructor
	 * @param unigramPrepPathname pathname of unigram feature set
	 * @param stopwordPathname stop words list file pathname
	 * @param exceptionWordPathname additional exception/reject/ignore word list file pathname
	 * @param tokenizer tokenizer to parse the text files
	 * @param tokenFilter filter applied to each token
	 */
	public MultithreadTextRtPreprocessor(String unigramPrepPathname, String stopwordPathname, 
			String exceptionWordPathname, Tokenizer tokenizer, TokenFilter tokenFilter) {
		super(unigramPrepPathname, stopwordPathname, exceptionWordPathname, tokenizer, tokenFilter);
		// One worker per available processor, each given the map and sets this instance already
		// loaded plus the same tokenizer and filter.
		for (int i=0; i < numOfThread; i++)
			try {
				threadPool.add(new TextrtPreprocThread(unigramFile, stopWordListFile, excepWordListFile,
						unigramIDMap, stopWordList, excepWordList, this.tokenizer, this.tokenFilter));
			} catch (IOException e) {
				throw new ProcessRuntimeException(e);
			}
	}
	
//Method
	/**
	 * Set stop words list, in the threads as well
	 * @param stopWords new stop words
	 */
	@Override
	public void setStopwords(String[] stopWords) {
		// Every worker gets the same array, so all of them classify like this instance.
		super.setStopwords(stopWords);
		threadPool.forEach(thread -> thread.setStopwords(stopWords));
	}

	/**
	 * Split the text files among the threads and run them
	 * @param docs text files to parse
	 * @param outputDir output directory for the list files
	 */
	@Override
	public void preprocess(File[] docs, File outputDir) {
		// Each pool entry is replaced by its renew() result before work is assigned, so every call
		// starts the entries the pool now holds.
		threadPool.replaceAll(TextrtPreprocThread::renew);
		// Thread i takes docs from i*n/T up to (i+1)*n/T and the last takes the rest, so 10 docs
		// on 4 threads split 2, 3, 2, 3. With fewer docs than threads, some ranges are empty.
		for (int i=0;i<numOfThread-1;i++)
			threadPool.get(i).assignWork(Arrays.copyOfRange(docs,
					i*docs.length/numOfThread, (i+1)*docs.length/numOfThread), outputDir);
		threadPool.get(numOfThread-1).assignWork(Arrays.copyOfRange(docs,
				(numOfThread-1)*docs.length/numOfThread, docs.length), outputDir);
		//Call threads to run
		for(TextrtPreprocThread thread: threadPool){
			thread.start();
		}

		// Returns only after every thread has finished; an interrupt is rethrown unchecked without
		// joining the rest.
		for(TextrtPreprocThread thread: threadPool){
			try {
				thread.join();
			} catch (InterruptedException e) {
				throw new ProcessRuntimeException(e);
			}
		}
	}
}
