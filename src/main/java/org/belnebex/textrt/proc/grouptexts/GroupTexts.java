package org.belnebex.textrt.proc.grouptexts;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.belnebex.exception.ProcessRuntimeException;
import org.belnebex.textrt.preproc.SinglethreadTextRtPreprocessor;
import org.belnebex.textrt.proc.singlethread.SinglethreadTextRtProcessor;

/**
 * Relatedness of every two texts of a group of preprocessed list files.
 */
public class GroupTexts {
	
	/** name endings of the list files, as the preprocessors write them */
	private static final String TEXT_SUFFIX = '.' + SinglethreadTextRtPreprocessor.TEXT_SUFFIX;
	private static final String REJ_SUFFIX = '.' + SinglethreadTextRtPreprocessor.REJ_SUFFIX;
	public static final String RESULT_SUFFIX = "_result";
	
	private SinglethreadTextRtProcessor sim;
	
	/** names of the word ID list files */
	private ArrayList<String> textNames = new ArrayList<String>();
	
	/**
	 * @param binaryTrigram pathname of the binary trigram table
	 * @throws IOException
	 */
	public GroupTexts(String binaryTrigram) throws IOException {
		this.sim = new SinglethreadTextRtProcessor(binaryTrigram);
	}
	
	/**
	 * Take the word ID list files in textdir, each with its rejected word list file in rejdir
	 * @param textdir directory of the word ID list files
	 * @param rejdir directory of the rejected word list files
	 */
	public void readFiles(String textdir, String rejdir) {
		// Only names ending in '.' plus TEXT_SUFFIX are taken. A null result means textdir could
		// not be listed.
		File[] files = new File(textdir).listFiles((dir, name) -> name.endsWith(TEXT_SUFFIX));
		if (files == null)
			throw new ProcessRuntimeException("Cannot list the directory " + textdir);
		// Sorting makes the first text of every pair the one whose name sorts earlier.
		Arrays.sort(files);
		// Names are appended, so a second call adds to the names already read.
		for (File file: files)
			textNames.add(file.getName());
	}
	
	/**
	 * @return name of the rejected word list file of a word ID list file
	 */
	private static String rejName(String textName) {
		// This relies on textName ending in TEXT_SUFFIX, which readFiles ensures.
		return textName.substring(0, textName.length() - TEXT_SUFFIX.length()) + REJ_SUFFIX;
	}
	
	/**
	 * Compute the relatedness of every two texts read, writing {@code nameA nameB relatedness}
	 * lines to the file {@code <textdir name>_result} in outputDir
	 * @param outputDir output directory
	 * @param textdir directory of the word ID list files
	 * @param rejdir directory of the rejected word list files
	 * @param threads number of threads
	 */
	public void computeGRT(String outputDir, String textdir, String rejdir, int threads) {
		// n texts give n(n-1)/2 pairs. A concurrent queue lets several threads poll it at the same
		// time.
		ConcurrentLinkedQueue<Pair> queue = new ConcurrentLinkedQueue<Pair>();
		for (int i = 0; i < textNames.size(); i++) {
			for (int j = i + 1; j < textNames.size(); j++) {
				Pair pair = new Pair();
				pair.setElementA(textNames.get(i), rejName(textNames.get(i)));
				pair.setElementB(textNames.get(j), rejName(textNames.get(j)));
				queue.add(pair);
			}
		}
		
		// The result file is named after the last segment of textdir; for example, a textdir
		// ending in doc gives doc_result.
		File outFile = new File(outputDir, new File(textdir).getName() + RESULT_SUFFIX);
		// All threads share one writer. It is closed only after every thread has joined.
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(outFile))) {
			ArrayList<GThreads> threadPool = new ArrayList<GThreads>();
			// A threads value of 0 or less starts no thread and leaves an empty result file.
			for (int i = 0; i < threads; i++)
				threadPool.add(new GThreads(queue, sim, textdir, rejdir, bw));
			for (GThreads thread: threadPool)
				thread.start();
			for (GThreads thread: threadPool)
				thread.join();
		} catch (IOException | InterruptedException e) {
			// An interrupt while joining also ends up here, after the writer has been closed.
			throw new ProcessRuntimeException(e);
		}
	}
}
