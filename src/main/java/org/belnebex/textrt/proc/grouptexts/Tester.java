/*
 * Runs a grouped similarity job with eight worker threads. It builds GroupTexts from the trigram
 * directory, reads the text and rej directories, and calls computeGRT with the output directory,
 * both input directories and the thread count.
 */
package org.belnebex.textrt.proc.grouptexts;

import java.io.IOException;

public class Tester {

	public static void main(String[] args) {
		// Global config
		int Gthreads = 8;
		String textdir = "C:/Users/user/Desktop/sample_project/testdata/doc";
		String rejdir = "C:/Users/user/Desktop/sample_project/testdata/rej";
		String trigramDir = "C:/Users/user/Desktop/sample_project/testdata/output";
		String outputDir = "C:/Users/user/Desktop/sample_project/testdata";
		
		System.out.println("Calculating the text similarity...");
	    long startTime = System.currentTimeMillis();
	    GroupTexts group = null;
	    try {
	    	group = new GroupTexts(trigramDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    group.readFiles(textdir, rejdir);
		group.computeGRT(outputDir,textdir,rejdir,Gthreads);
	    long endTime = System.currentTimeMillis();
	    // Elapsed wall time is printed in seconds, e.g. 2500 ms shows as 2.5.
	    System.out.println("Total time: " + (endTime-startTime)/1000.0);
	}
}
