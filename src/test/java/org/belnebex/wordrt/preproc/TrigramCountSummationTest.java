/*
 * Runs the trigram count summation over the sample trigrams, with a copy of the unigram list in a
 * temp directory. It then checks the summed pair counts and the unaccepted lines written beside
 * them.
 */
package org.belnebex.wordrt.preproc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.belnebex.util.IOUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrigramCountSummationTest {

	@Test
	void sumsTheCountsOfAcceptedWordPairs(@TempDir Path dir) throws Exception {
		Files.copy(Path.of("sample/unigram.upd"), dir.resolve("unigram.upd"));
		// The third argument is the word pattern; output names come from the input name plus the
		// .tcsd and .tcsu suffixes.
		TrigramCountSummation.TrigramGen("sample/trigrams", dir.toString(), "[a-z]+");

		List<String> summed = Files.readAllLines(dir.resolve("trigrams.tcsd"));
		// Sorting makes the comparison independent of the order the lines are written in.
		assertEquals(List.of("1\t2\t3", "1\t3\t7", "3\t5\t2", "3\t8\t5"), summed.stream().sorted().collect(Collectors.toList()));

		try (BufferedReader unaccepted = IOUtil.getBufferedFileReader(dir.resolve("trigrams.tcsu").toFile(), "unaccept")) {
			assertEquals(List.of("Mouse 2 x\t1", "cat away"), unaccepted.lines().sorted().collect(Collectors.toList()));
		}
	}
}
