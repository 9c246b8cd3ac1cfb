package org.belnebex.textrt.preproc;

import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.belnebex.exception.ProcessRuntimeException;
import org.belnebex.textrt.preproc.tokenizer.Tokenizer;
import org.belnebex.textrt.proc.singlethread.BinaryCorpus;
import org.belnebex.textrt.proc.singlethread.TextInstance;
import org.belnebex.util.token.TokenFilter;

/**
 * General Realtime (or on-the-fly) document text preprocession pipeline code
 * 
 */
public class MultithreadTextRtPreprocessor extends AbstractTextRtPreprocessor{
	
//Fields
	private File unigramFile;
	/** stop word list file */
	private File stopWordListFile;
	/** exception word list file */
	private File excepWordListFile;
	/** A map which keys are the words in unigram corpus and values are their ids */
	private TObjectIntHashMap<String> unigramIDMap;
	/** The hash set of stop words list */
	private HashSet<String> stopWordList;
	/** Exception words list */
	private HashSet<String> excepWordList;
	/** A tokenizer to parse a text file */
	Tokenizer tokenizer;
	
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
	 * Split the text files among the threads and run them
	 * @param docs text files to parse
	 * @param outputDir output directory for the list files
	 */
	@Override
	public void preprocess(File[] docs, File outputDir) {
		for (int i=0;i<numOfThread-1;i++)
			threadPool.get(i).assignWork(Arrays.copyOfRange(docs,
					(i/numOfThread)*docs.length, (i/numOfThread)*docs.length), outputDir);
		threadPool.get(numOfThread-1).assignWork(Arrays.copyOfRange(docs,
				((numOfThread-1)/numOfThread)*docs.length, docs.length), outputDir);
		//Call threads to run
		for(TextrtPreprocThread thread: threadPool){
			thread.start();
		}

		for(TextrtPreprocThread thread: threadPool){
			try {
				thread.join();
			} catch (InterruptedException e) {
				throw new ProcessRuntimeException(e);
			}
		}
	}

	@Override
	public List<TextInstance> preprocess(File[] docs) {
		ArrayList<TextInstance> list = new ArrayList<TextInstance>();
		for (File doc: docs)
			list.add(this.createTextInstance(doc));
		return list;
	}

	@Override
	public List<TextInstance> createTextInstances(File[] docs) {
		return this.preprocess(docs);
	}

	@Override
	public File writeBinaryCorpus(File[] docs, File outFile) {
		BinaryCorpus corpus = new BinaryCorpus(this.createTextInstances(docs));
		return corpus.writeBinaryText(outFile);
	}
}
