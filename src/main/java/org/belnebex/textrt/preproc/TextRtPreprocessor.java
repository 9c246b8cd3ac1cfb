package org.belnebex.textrt.preproc;

import java.io.File;
import java.util.List;

import org.belnebex.textrt.proc.singlethread.TextInstance;
import org.belnebex.util.RtPreprocessor;

/**
 * Realtime (or on-the-fly) document text pre-processing pipeline code
 */
public interface TextRtPreprocessor extends RtPreprocessor{

	/**
	 * Preprocessing of text files, writing the results into a directory
	 * @param docs text files to parse
	 * @param outputDir output directory
	 */
	abstract void preprocess(File[] docs, File outputDir); 

	/**
	 * Preprocess texts and create a list of {@link TextInstance} objects
	 * @param docs text files to parse
	 * @return list of text instances
	 */
	abstract List<TextInstance> preprocess(File[] docs);
	
	/**
	 * Set stop words list
	 * @param stopWords
	 */
	void setStopwords(String[] stopWords);

	/**
	 * Create a list of {@link TextInstance} from an array of text files
	 * @param docs an array of text files
	 * @return list of text instances
	 */
	@Deprecated
	abstract List<TextInstance> createTextInstances(File[] docs);

	/**
	 * Create a binary corpus file from an array of text files
	 * @param docs an array of text files
	 * @param outFile the output binary corpus file
	 * @return the written binary corpus file
	 */
	@Deprecated
	abstract File writeBinaryCorpus(File[] docs, File outFile);	
}
