/*
 * Checks the preprocessors against the sample folder. The single-thread and multithread
 * preprocessors must write the list files of sample/lists, and the single-thread one must also
 * write a corpus byte-equal to sample/corpus.bin. Text instances built in memory must equal those
 * read from that corpus, and stop words set later must change later results.
 */
package org.belnebex.textrt.preproc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.belnebex.textrt.preproc.tokenizer.PennTreeBankTokenizer;
import org.belnebex.textrt.proc.singlethread.BinaryCorpus;
import org.belnebex.textrt.proc.singlethread.TextInstance;
import org.belnebex.util.token.SimpleTokenFilter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreprocessorTest {

	static File[] texts() {
		File[] texts = new File("sample/texts").listFiles();
		// listFiles gives no set order, so sorting fixes the text indexes, such as 1 for dogs.txt,
		// that the checks below rely on.
		Arrays.sort(texts);
		return texts;
	}

	static void assertSameListFiles(Path dir) throws Exception {
		String[] shipped = new File("sample/lists").list();
		Arrays.sort(shipped);
		// Names ending in .bin are left out, so the corpus.bin that the first test writes into the
		// same folder is not taken for an extra list file.
		String[] written = dir.toFile().list((d, name) -> !name.endsWith(".bin"));
		Arrays.sort(written);
		assertArrayEquals(shipped, written);
		for (String name : shipped)
			assertEquals(Files.readString(Path.of("sample/lists", name)), Files.readString(dir.resolve(name)), name);
	}

	@Test
	void readmeExampleWritesTheShippedListFilesAndCorpus(@TempDir Path dir) throws Exception {
		TextRtPreprocessor preprocessor = new SinglethreadTextRtPreprocessor("sample/unigram.uni",
				"sample/stopwords.txt", null, new PennTreeBankTokenizer(), new SimpleTokenFilter(true));
		preprocessor.preprocess(texts(), dir.toFile());
		preprocessor.writeBinaryCorpus(texts(), dir.resolve("corpus.bin").toFile());

		assertSameListFiles(dir);
		assertArrayEquals(Files.readAllBytes(Path.of("sample/corpus.bin")), Files.readAllBytes(dir.resolve("corpus.bin")));
	}

	/** notes the threads that tokenize */
	static class ThreadTokenizer extends PennTreeBankTokenizer {
		/**
		 * Concurrent because several preprocessing threads add their names at once; being static,
		 * the set keeps names across tests.
		 */
		static final Set<String> THREADS = ConcurrentHashMap.newKeySet();

		@Override
		public void tokenize(File file) throws FileNotFoundException {
			THREADS.add(Thread.currentThread().getName());
			super.tokenize(file);
		}
	}

	@Test
	void multithreadPreprocessorWritesTheSameListFiles(@TempDir Path dir) throws Exception {
		MultithreadTextRtPreprocessor preprocessor = new MultithreadTextRtPreprocessor("sample/unigram.uni",
				"sample/stopwords.txt", null, new ThreadTokenizer(), new SimpleTokenFilter(true));
		// Each thread builds its own tokenizer from ThreadTokenizer's class, so with three texts
		// and four or more processors three thread names are expected, and with two processors,
		// two.
		preprocessor.preprocess(texts(), dir.toFile());
		assertSameListFiles(dir);
		// the texts are shared among the threads
		assertEquals(Math.min(Runtime.getRuntime().availableProcessors(), texts().length), ThreadTokenizer.THREADS.size());

		// a second call runs as well
		Path again = Files.createDirectory(dir.resolve("again"));
		// The folder is made only after dir was checked, since it would otherwise be listed there
		// as an extra name.
		preprocessor.preprocess(texts(), again.toFile());
		assertSameListFiles(again);

		// stop words set later reach the threads
		preprocessor.setStopwords(new String[] {"cat", "the", "a", "at"});
		preprocessor.preprocess(texts(), again.toFile());
		assertTrue(Files.readAllLines(again.resolve("dogs.txt.sw")).contains("1\t1"));
	}

	@Test
	void textInstancesMatchTheCorpusAndFollowTheStopWords() throws Exception {
		MultithreadTextRtPreprocessor preprocessor = new MultithreadTextRtPreprocessor("sample/unigram.uni",
				"sample/stopwords.txt", null, new PennTreeBankTokenizer(), new SimpleTokenFilter(true));
		List<TextInstance> made = preprocessor.createTextInstances(texts());
		List<TextInstance> read = BinaryCorpus.readBinaryText("sample/corpus.bin");
		assertEquals(3, read.size());
		for (int i = 0; i < read.size(); i++) {
			assertEquals(made.get(i).getCont(), read.get(i).getCont());
			assertEquals(made.get(i).getRej(), read.get(i).getRej());
			assertEquals(made.get(i).getTotalcount(), read.get(i).getTotalcount());
		}
		// dogs.txt: cat chased dog garden, rejected around o'clock .
		assertEquals(7, made.get(1).getTotalcount());

		String text = Files.readString(texts()[1].toPath());
		assertEquals(made.get(1).getCont(), preprocessor.createTextInstance(text).getCont());

		// With the new stop words, dogs.txt loses its ID 1 entry while ID 2 stays, and its total
		// falls from 7 to 6, so a stop word is neither kept nor counted as rejected.
		preprocessor.setStopwords(new String[] {"cat", "the", "a", "at"});
		TextInstance dogs = preprocessor.createTextInstance(text);
		assertFalse(dogs.getCont().containsKey(1));
		assertTrue(dogs.getCont().containsKey(2));
		assertEquals(6, dogs.getTotalcount());
	}
}
