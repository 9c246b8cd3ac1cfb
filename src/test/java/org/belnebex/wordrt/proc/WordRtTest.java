/*
 * Checks the trigram relatedness table and WordSim, which writes one relatedness score per word
 * pair. Lookups give the same value in either order, and unrelated or unknown words score 0.
 * WordSim refuses to run until both its input and unigram paths are set.
 */
package org.belnebex.wordrt.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WordRtTest {

	@Test
	void trigramTableGivesThePairInEitherOrder() throws Exception {
		DefaultWordRtProcessor table = new DefaultWordRtProcessor(Path.of("sample/trigram.bin"));
		// IDs 3 and 4 give 0.8 in either order, so callers need not sort the pair.
		assertEquals(0.8, table.sim(3, 4));
		assertEquals(0.8, table.sim(4, 3));
		assertEquals(0.0, table.sim(1, 11));
	}

	@Test
	void wordSimWritesTheRelatednessOfEachPair(@TempDir Path dir) throws Exception {
		Path input = Files.copy(Path.of("sample/wordpairs.txt"), dir.resolve("wordpairs.txt"));
		// a line without a pair is passed over; two different unknown words are not related
		Files.writeString(input, "\nlonely\n\nunicorn dragon 2.0\n", StandardOpenOption.APPEND);
		WordSim wordSim = new WordSim();
		wordSim.setInputPath(input);
		wordSim.setUnigramString("sample/unigram.uni");
		wordSim.setTrigramString("sample/trigram.bin");
		// The output goes beside the input with ".out" appended. It keeps the header and the human
		// score of each pair, adds the calculated score, and skips lines without a pair.
		wordSim.generateOutputFile();

		assertEquals(List.of("word1 word2 human Calculated", "cat dog 7.5 0.6", "mouse cheese 8.0 0.7",
				"house garden 4.2 0.4", "cat unicorn 1.0 0.0",
				"unicorn dragon 2.0 0.0"), Files.readAllLines(dir.resolve("wordpairs.txt.out")));
	}

	@Test
	void wordSimNeedsItsInputAndUnigram() {
		WordSim wordSim = new WordSim();
		// A missing input path and then, once it is set, a missing unigram path each raise
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, wordSim::generateOutputFile);
		wordSim.setInputString("sample/wordpairs.txt");
		assertThrows(IllegalArgumentException.class, wordSim::generateOutputFile);
	}
}
