package org.belnebex.textrt.preproc;

import gnu.trove.map.hash.TIntIntHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.belnebex.exception.ProcessException;
import org.belnebex.exception.ProcessRuntimeException;
import org.belnebex.textrt.preproc.tokencheck.AcceptTokenCheck;
import org.belnebex.textrt.preproc.tokencheck.NumericTokenCheck;
import org.belnebex.textrt.preproc.tokencheck.StopwordTokenCheck;
import org.belnebex.textrt.preproc.tokenizer.Tokenizer;
import org.belnebex.textrt.proc.singlethread.BinaryCorpus;
import org.belnebex.textrt.proc.singlethread.TextInstance;
import org.belnebex.util.FileUtil;
import org.belnebex.util.IOUtil;
import org.belnebex.util.Unigram;
import org.belnebex.util.WordSet;
import org.belnebex.util.token.TokenFilter;

abstract class AbstractTextRtPreprocessor implements TextRtPreprocessor {
	
//Constant
	/** text matrix filename extension */
	public static final String TEXT_SUFFIX = "text";
	/** rejected word list filename extension */
	public static final String REJ_SUFFIX = "rej";
	/** number list filename extension */
	public static final String NUM_SUFFIX = "num";
	/** stop word list filename extension */
	public static final String SW_SUFFIX = "sw";

	
//Fields
	/** unigram Feature file */
	File unigramFile;
	/** stop word list file */
	File stopWordListFile;
	/** exception word list file */
	File excepWordListFile;
	/** A map which keys are the words in unigram corpus and values are their ids */
	public TObjectIntHashMap<String> unigramIDMap;
	/** The hash set of stop words list */
	HashSet<String> stopWordList;
	/** Exception words list */
	HashSet<String> excepWordList;
	/** A tokenizer to parse a text file */
	Tokenizer tokenizer;
	
	TokenFilter tokenFilter;

	/** Accepted word check */
	AcceptTokenCheck acceptToken;
	/** Numeric token check */
	NumericTokenCheck numericToken;
	/** Stop word token check */
	StopwordTokenCheck stopwordToken;
	
//Constructor
	protected AbstractTextRtPreprocessor(String unigramPrepPathname,
			String stopwordPathname, String exceptionWordPathname,
			Tokenizer tokenizer, TokenFilter tokenFilter) {
		this(new File(unigramPrepPathname), FileUtil.getFileSafely(stopwordPathname),
				FileUtil.getFileSafely(exceptionWordPathname), tokenizer, tokenFilter);
	}
	
	protected AbstractTextRtPreprocessor(TObjectIntHashMap<String> unigram, String stopWords,
			String rejWords, Tokenizer tokenizer, TokenFilter tokenFilter) {
		try {
			this.unigramIDMap = unigram;
			this.stopWordList = WordSet.loadListString(stopWords);
			this.excepWordList = WordSet.loadListString(rejWords);
		} catch (IOException e) {
			throw new ProcessRuntimeException(e);
		}
		
		this.tokenizer = tokenizer;
		
		this.tokenFilter = tokenFilter;
		
		this.numericToken = new NumericTokenCheck();
		// The checks are built from the stop word set current here; setStopwords rebuilds them
		// when it swaps the set.
		this.stopwordToken = new StopwordTokenCheck(stopWordList);
		this.acceptToken = new AcceptTokenCheck(stopWordList,
				unigramIDMap);
	}
	
	protected AbstractTextRtPreprocessor(File unigramFile, File stopWordListFile,
			File excepWordListFile, Tokenizer tokenizer, TokenFilter tokenFilter) {
		this.unigramFile = unigramFile;
		this.stopWordListFile = stopWordListFile;
		this.excepWordListFile = excepWordListFile;
		
		try {
			this.unigramIDMap = Unigram.readIDMap(0, unigramFile);
			this.stopWordList = WordSet.loadList(stopWordListFile);
			this.excepWordList = WordSet.loadList(excepWordListFile);
		} catch (IOException e) {
			throw new ProcessRuntimeException(e);
		} catch (ProcessException e) {
			throw new ProcessRuntimeException(e);
		}

		this.tokenizer = tokenizer;
		
		this.tokenFilter = tokenFilter;

		this.numericToken = new NumericTokenCheck();
		this.stopwordToken = new StopwordTokenCheck(stopWordList);
		this.acceptToken = new AcceptTokenCheck(stopWordList,
				unigramIDMap);
	}
	
	protected AbstractTextRtPreprocessor(File unigramFile, File stopWordListFile,
			File excepWordListFile, TObjectIntHashMap<String> unigramIDMap,
			HashSet<String> stopWordList, HashSet<String> excepWordList, Tokenizer tokenizer, TokenFilter tokenFilter) {
		this.unigramFile = unigramFile;
		this.stopWordListFile = stopWordListFile;
		this.excepWordListFile = excepWordListFile;
		// Stores the given map and sets as they are and reads no file; the file fields are used
		// only for the headers written by recordMap.
		this.unigramIDMap = unigramIDMap;
		this.stopWordList = stopWordList;
		this.excepWordList = excepWordList;

		this.tokenizer = tokenizer;

		this.tokenFilter = tokenFilter;
		
		this.numericToken = new NumericTokenCheck();
		this.stopwordToken = new StopwordTokenCheck(stopWordList);
		this.acceptToken = new AcceptTokenCheck(stopWordList,
				unigramIDMap);
	}
	
	/**
	 * Replace the stop word list and rebuild the checks that use it
	 * @param stopWords new stop words
	 */
	@Override
	public void setStopwords(String[] stopWords) {
		// A new set replaces the old one, duplicates collapse, and an empty array leaves no stop
		// words. Both checks are rebuilt because they were built from the previous set.
		this.stopWordList = new HashSet<String>();
		for (String word: stopWords)
			stopWordList.add(word);
		this.acceptToken = new AcceptTokenCheck(stopWordList,
				unigramIDMap);
		this.stopwordToken = new StopwordTokenCheck(stopWordList);
	}
	
//Method
	@Override
	public List<TextInstance> preprocess(File[] docs) {
		// One instance per file, in input order; an empty array gives an empty list.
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

	/**
	 * Preprocessing of text file to write its word, stop word, number and rejected word lists
	 * @param textFile text file to parse
	 * @param outputDir output directory for the list files
	 */
	 	protected void preprocessImpl(File textFile, File outputDir) {
	 		//Initialize 'preprocessed' list and other three lists(stopword,
	 		//number, and rejected word lists)
	 		TObjectIntHashMap<String> prepList = new TObjectIntHashMap<String>();
	 		TObjectIntHashMap<String>  stopList = new TObjectIntHashMap<String>();
	 		TObjectIntHashMap<String>  numList = new TObjectIntHashMap<String>();
	 		TObjectIntHashMap<String>  rejList = new TObjectIntHashMap<String>();
	 	
	 		//Open file
	 		BufferedReader textOrig = null;
	 		try {
	 			textOrig = new BufferedReader(new FileReader(textFile));
		
	 			String prev = null;
	 			String curr = null;
	 			String next1 = null;
	 			String next2 = null;
	 			
	 			// The shared tokenizer is reset here and closed in finally, so one instance must
	 			// not process two documents at once.
	 			tokenizer.tokenize(textFile);
	 			// Sliding window: each token read enters as next2 and is classified two passes
	 			// later as curr, so prev, next1 and next2 give context on both sides. The loop
	 			// keeps running after the tokenizer is exhausted until the window drains; for
	 			// tokens a b c, a is classified on the third pass and c on the fifth.
	 			while (tokenizer.hasMoreTokens() || curr != null || next1 != null || next2 != null) {
	 				prev = curr;
	 				curr = next1;
	 				next1 = next2;
	 				
	 				// A token the filter turns into null passes through the window as a gap. It is
	 				// never classified and appears as "null" in nearby number keys.
	 				if (tokenizer.hasMoreTokens())
	 					next2 = tokenFilter.filter(tokenizer.nextToken());
	 				else
	 					next2 = null;
	 				
	 				if (curr != null) {
	 					// Checks run in this order and only the first match counts, so a numeric
	 					// token never reaches the stop word or accept checks.
	 					if (numericToken.matches(curr)) {
	 						// The key is the number with its context, and absent neighbours print
	 						// as "null". For "in 1999 the war", 1999 is stored as "1999 in the
	 						// war", and only the same context repeated raises its count.
	 						addToMap(numList, curr + " " + prev + " " + next1 + " " + next2);
	 					} else if (stopwordToken.matches(curr)) {
	 						addToMap(stopList, curr);
	 					} else if (acceptToken.matches(curr)) {
	 						addToMap(prepList, curr);
	 					} else {
	 						addToMap(rejList, curr);
	 					}
	 				}
	 			}
	 	
	 		} catch (IOException e) {
	 			throw new ProcessRuntimeException(e);
	 		} finally {
				try {
					if (textOrig != null) textOrig.close();
					if (tokenizer != null) tokenizer.close();
				} catch (IOException e) {
					throw new ProcessRuntimeException(e);
				}
			}
		
	 		//Record preprocessed result in preprocessed list
	 		recordMap(prepList, outputDir, textFile, "doc");
	 		//Record preprocessed result in stopword list
	 		recordMap(stopList, outputDir, textFile, "sw");
	 		//Record preprocessed result in number list
	 		recordMap(numList, outputDir, textFile, "num");
	 		//Record preprocessed result in reject word list
	 		recordMap(rejList, outputDir, textFile, "rej");
	 	}
	 	
		public TextInstance createTextInstance(File textFile) {
			//Initialize 'preprocessed' list and other three lists(stopword,
	 		//number, and rejected word lists)
			TObjectIntHashMap<String> prepList = new TObjectIntHashMap<String>();
			TObjectIntHashMap<String> stopList = new TObjectIntHashMap<String>();
			TObjectIntHashMap<String> numList = new TObjectIntHashMap<String>();
			TObjectIntHashMap<String> rejList = new TObjectIntHashMap<String>();
	 		
	 		//Open file
	 		BufferedReader textOrig = null;
	 		try {
	 			textOrig = new BufferedReader(new FileReader(textFile));
		
	 			String prev = null;
	 			String curr = null;
	 			String next1 = null;
	 			String next2 = null;
	 			
	 			tokenizer.tokenize(textFile);
	 			while (tokenizer.hasMoreTokens() || curr != null || next1 != null || next2 != null) {
	 				prev = curr;
	 				curr = next1;
	 				next1 = next2;
	 				
	 				if (tokenizer.hasMoreTokens())
	 					next2 = tokenFilter.filter(tokenizer.nextToken());
	 				else
	 					next2 = null;
	 				
	 				if (curr != null) {
	 					if (numericToken.matches(curr)) {
	 						addToMap(numList, curr + " " + prev + " " + next1 + " " + next2);
	 					} else if (stopwordToken.matches(curr)) {
	 						addToMap(stopList, curr);
	 					} else if (acceptToken.matches(curr)) {
	 						addToMap(prepList, curr);
	 					} else {
	 						addToMap(rejList, curr);
	 					}
	 				}
	 			}
	 	
	 		} catch (IOException e) {
	 			throw new ProcessRuntimeException(e);
	 		} finally {
				try {
					if (textOrig != null) textOrig.close();
					if (tokenizer != null) tokenizer.close();
				} catch (IOException e) {
					throw new ProcessRuntimeException(e);
				}
			}
		
			// Only accepted words, keyed by unigram id, and rejected words reach the instance;
			// stop word and number counts are dropped.
			return new TextInstance(textFile, getTIntIntHashMap(prepList), rejList);
		}

		public TextInstance createTextInstance(String text) {
			//Initialize 'preprocessed' list and other three lists(stopword,
	 		//number, and rejected word lists)
			TObjectIntHashMap<String> prepList = new TObjectIntHashMap<String>();
			TObjectIntHashMap<String> stopList = new TObjectIntHashMap<String>();
			TObjectIntHashMap<String> numList = new TObjectIntHashMap<String>();
			TObjectIntHashMap<String> rejList = new TObjectIntHashMap<String>();
	 		
	 		//Open reader over the text
	 		BufferedReader textOrig = null;
	 		try {
	 			textOrig = new BufferedReader(new StringReader(text));
		
	 			String prev = null;
	 			String curr = null;
	 			String next1 = null;
	 			String next2 = null;
	 			
	 			// Same window and classification as the file version, run over the given text.
	 			tokenizer.tokenize(text);
	 			while (tokenizer.hasMoreTokens() || curr != null || next1 != null || next2 != null) {
	 				prev = curr;
	 				curr = next1;
	 				next1 = next2;
	 				
	 				if (tokenizer.hasMoreTokens())
	 					next2 = tokenFilter.filter(tokenizer.nextToken());
	 				else
	 					next2 = null;
	 				
	 				if (curr != null) {
	 					if (numericToken.matches(curr)) {
	 						addToMap(numList, curr + " " + prev + " " + next1 + " " + next2);
	 					} else if (stopwordToken.matches(curr)) {
	 						addToMap(stopList, curr);
	 					} else if (acceptToken.matches(curr)) {
	 						addToMap(prepList, curr);
	 					} else {
	 						addToMap(rejList, curr);
	 					}
	 				}
	 			}
	 		} finally {
				try {
					if (textOrig != null) textOrig.close();
					if (tokenizer != null) tokenizer.close();
				} catch (IOException e) {
					throw new ProcessRuntimeException(e);
				}
			}
		
			return new TextInstance(text, getTIntIntHashMap(prepList), rejList);
		}

		/**
	 * Record the result of preprocess into each list file
	 * @param hashMap preprocessed list
	 * @param outputDir output directory for the list file
	 * @param textFile text file to parse
	 * @param fileType document type
	 */
	private void recordMap(TObjectIntHashMap<String> hashMap, File outputDir, File textFile, String fileType) {
		String suffix = null;
		if (fileType == "doc")
			suffix = TEXT_SUFFIX;
		else if (fileType == "sw")
			suffix = SW_SUFFIX;
		else if (fileType == "num")
			suffix = NUM_SUFFIX;
		else if (fileType == "rej")
			suffix = REJ_SUFFIX;
		
		//Open file
		File outFile = new File(outputDir, textFile.getName() + '.' + suffix);
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(outFile));
			// The header comes first and names the files given at construction, even after
			// setStopwords has replaced the stop words.
			IOUtil.writePreprocDocHeader(bw, textFile, stopWordListFile,
					excepWordListFile, unigramFile, fileType);
			
			// Rejected words are written as word and count, skipping the empty string.
			if (fileType == "rej"){		// Word-Frequency pair case
				for(String word: hashMap.keySet()){
					if(!word.isEmpty()){
						bw.write(word + "\t" + hashMap.get(word) + "\n");
					}
				}
			}else if (fileType == "num") {		// Write-only case
				// Numbers are written as their context keys only, without counts.
				for(String word: hashMap.keySet()){
					bw.write(word + "\n");
				}
			}else{		// ID-Frequency Pair case
				// Accepted and stop words are written as unigram id and count.
				for(String word: hashMap.keySet()){
					bw.write(unigramIDMap.get(word) + "\t" + hashMap.get(word) + "\n");
				}
			}
		} catch (IOException e) {
			throw new ProcessRuntimeException(e);
		} finally {
			try {
				if (bw != null) bw.close();
			} catch (IOException e) {
				throw new ProcessRuntimeException(e);
			}
		}
	}

	/**
	 * Helper function to increase the hash map count
	 * @param hashMap hash map 
	 * @param word token
	 */
	private void addToMap(TObjectIntHashMap<String> hashMap, String word) {
		// A word counts 1 the first time it is seen.
		if (hashMap.containsKey(word)) {
			hashMap.put(word, hashMap.get(word) + 1);
		} else {
			hashMap.put(word, 1);
		}
	}
	
	/**
	 * Convert a word-frequency map into a word id-frequency map
	 * @param hashMap word-frequency map
	 * @return map from unigram word id to frequency
	 */
	private TIntIntHashMap getTIntIntHashMap(TObjectIntHashMap<String> hashMap) {
		String[] keys = new String[hashMap.keys().length];
		hashMap.keys(keys);
		// Capacity is 1.25 times the key count at load factor 0.8, so all keys fit: 100 keys give
		// capacity 125, and 125 × 0.8 = 100.
		TIntIntHashMap newMap = new TIntIntHashMap((int)(1.25*keys.length),.8f);
		for (String key: keys)
			newMap.put(unigramIDMap.get(key), hashMap.get(key));
		return newMap;
	}
	
	/**
	 * @param word a word in the unigram set
	 * @return the word id, or -1 if the word is not in the unigram set
	 */
	@Deprecated
	public int getWordID(String word) {
		// The explicit check is needed because Trove's get returns the map's no-entry value, 0 by
		// default, for an absent key, which could pass for a real id.
		if (!unigramIDMap.containsKey(word))
			return -1;
		else
			return unigramIDMap.get(word);
	}
}
