/*
 * Reads a file of whitespace-separated word pairs and writes a copy with a similarity score
 * appended to each line. Callers set the paths through the setters, then call generateOutputFile.
 * That method builds a similarity table from the trigram path and a preprocessor from the unigram
 * path. It then streams the header and the data lines from reader to writer. The preprocessor
 * turns words into the integer IDs that the table scores.
 */
package org.belnebex.wordrt.proc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.belnebex.textrt.preproc.SinglethreadTextRtPreprocessor;
import org.belnebex.textrt.preproc.tokenizer.PennTreeBankTokenizer;
import org.belnebex.util.token.DefaultTokenFilter;

public class WordSim {
	private static final Charset CHARSET = Charset.forName("UTF-8");
	private static final String SPLIT_DELIMITER = "\\s+";
	private static final String CONCAT_DELIMITER  = " ";

	private Path inputPath;
	private Path outputPath;
	private Path unigramPath;
	private Path trigramPath;

	/**
	 * These four objects are created anew on each generateOutputFile call and are shared by its
	 * steps.
	 */
	private DefaultWordRtProcessor similarityTable = null;
	private BufferedReader reader = null;	
	private BufferedWriter writer = null;
	SinglethreadTextRtPreprocessor preprocessor = null;

	private Path toPath(String pathString) {
		return Paths.get(pathString);
	}

	public void setInputPath(Path inputPath) {
		this.inputPath = inputPath;
	}

	public void setInputString(String inputString) {
		this.inputPath = toPath(inputString);
	}

	public void setOutputPath(Path outputPath) {
		this.outputPath = outputPath;
	}

	public void setOutputString(String outputString) {
		this.outputPath = toPath(outputString);
	}

	public void setTrigramPath(Path trigramPath) {
		this.trigramPath = trigramPath;
	}

	public void setTrigramString(String trigramString) {
		this.trigramPath = toPath(trigramString);
	}

	public void setUnigramPath(Path unigramPath) {
		this.unigramPath = unigramPath;
	}

	public void setUnigramString(String unigramString) {
		this.unigramPath = toPath(unigramString);
	}

	/**
	 * Missing paths throw IllegalArgumentException before any file is opened. An IOException
	 * raised during setup or processing is printed to standard error rather than rethrown. Only an
	 * exception from closing the files can escape.
	 */
	public void generateOutputFile() throws IOException{
		assertAllNeededMembersAreSet();

		try{
			initializeSimilarityObjects();

			createInputReader();
			createOutputWriter();  
			
			processHeaderToOutputFile();
			processLinesToOutputFile();
			
		} catch (IOException x) {
			System.err.format("IOException: %s%n", x);
		}
		finally{
			cleanUpOpenFileHandles();
		}
	}

	private void assertAllNeededMembersAreSet() {
		if(inputPath==null)
			throw new IllegalArgumentException("inputPath is not set");

		// output path may be null; a default is set later
		
		if( unigramPath== null )
			throw new IllegalArgumentException("unigramPath is not set");

		// trigramPath is not checked
	}

	private void initializeSimilarityObjects() throws IOException {
		similarityTable = new DefaultWordRtProcessor(trigramPath);
		preprocessor = new SinglethreadTextRtPreprocessor(unigramPath.toString(), null, null, new PennTreeBankTokenizer(), new DefaultTokenFilter());
	}

	private void createInputReader() throws IOException {
		reader = Files.newBufferedReader(inputPath, CHARSET);
	}

	private void createOutputWriter() throws IOException {
		if(outputPath==null)
			setDefaultOutputPath();
		
		writer = Files.newBufferedWriter(outputPath, CHARSET);
	}

	/**
	 * The output goes beside the input with .out appended, so data/pairs.txt becomes
	 * data/pairs.txt.out. A bare file name has no parent, so the result resolves against the
	 * working directory.
	 */
	private void setDefaultOutputPath() {
		Path parentDirectory = inputPath.getParent();
		String workDirectory = parentDirectory == null ? "" : parentDirectory.toString();
		String outFileName = inputPath.getFileName().toString() + ".out";
		outputPath = Paths.get(workDirectory,outFileName);
	}

	/**
	 * The first line is treated as a header and gains a Calculated column label. An empty input
	 * file writes nothing.
	 */
	private void processHeaderToOutputFile() throws IOException {
		String line = reader.readLine();

		if (line != null) 
			writer.write(line.trim()+CONCAT_DELIMITER +"Calculated"+"\n");
	}

	private void processLinesToOutputFile() throws IOException {
		String line = null;

		while ((line = reader.readLine()) != null) {
			line = line.trim();
			String[] lineTokens = line.split(SPLIT_DELIMITER);			
			// Lines with fewer than two tokens, blank lines included, are left out of the output.
			// Tokens after the first two are copied through but not scored.
			if (lineTokens.length < 2)
				continue;
			writer.write(line+CONCAT_DELIMITER+getWordSimilarity(lineTokens[0],lineTokens[1])+"\n");
		}
		
	}

	
	private double getWordSimilarity(String word1, String word2){
		final int word1ID = preprocessor.getWordID(word1);
		final int word2ID = preprocessor.getWordID(word2);
		
		double similarity = 0;
		// identical words are fully similar
		if( word1.equals(word2))
			similarity = 1.0;
		else
			similarity = similarityTable.sim(word1ID, word2ID);
		
		return similarity;
	}

	private void cleanUpOpenFileHandles() throws IOException{
		if( reader != null ) reader.close();
		if( writer != null ) writer.close();
	}
}
