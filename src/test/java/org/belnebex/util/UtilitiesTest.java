/*
 * Exercises small utilities: the fast line reader on tiny and very large files, token cleaning,
 * word-list loading, the stopword and numeric token checks, and header skipping in the buffered
 * file reader. Every input file is written into a JUnit temp directory, so no sample file is
 * changed.
 */
package org.belnebex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.belnebex.textrt.preproc.tokencheck.NumericTokenCheck;
import org.belnebex.textrt.preproc.tokencheck.StopwordTokenCheck;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilitiesTest {

	@Test
	void lineReaderSkipsBlankLinesAndTrims(@TempDir Path dir) throws Exception {
		// The input mixes padded text, an empty line, a line of one space and a last line with no
		// newline; only the two trimmed words come back, then null.
		Path file = Files.writeString(dir.resolve("lines.txt"), "  first \n\n \nsecond");
		SmallTextFastLineReader reader = new SmallTextFastLineReader(file.toString());
		assertEquals("first", reader.readLine());
		assertEquals("second", reader.readLine());
		assertNull(reader.readLine());
		reader.close();

		// Files.writeString encodes in UTF-8, so the reader must decode a two-byte character and
		// return it intact.
		reader = new SmallTextFastLineReader(Files.writeString(dir.resolve("utf8.txt"), "café\n").toString());
		assertEquals("café", reader.readLine());
		reader.close();
	}

	@Test
	void lineReaderReadsAFileLargerThanItsBuffer(@TempDir Path dir) throws Exception {
		// 50-byte lines, then 100-byte lines: one line crosses the first 50MB buffer, one starts the second
		String half = "a".repeat(49) + "\n", line = "b".repeat(99) + "\n";
		Path file = dir.resolve("large.txt");
		// Worked numbers: 524288 × 100 bytes is 52,428,800, exactly 50 × 1,048,576. After the
		// 50-byte first line, the last long line of the first run spans bytes 52,428,750 to
		// 52,428,849.
		try (BufferedWriter bw = Files.newBufferedWriter(file)) {
			bw.write(half);
			for (int i = 0; i < 524288; i++)
				bw.write(line);
			bw.write(half);
			for (int i = 0; i < 524288; i++)
				bw.write(line);
		}
		SmallTextFastLineReader reader = new SmallTextFastLineReader(file.toString());
		int lines = 0;
		String read;
		while ((read = reader.readLine()) != null) {
			assertEquals(lines == 0 || lines == 524289 ? half.trim() : line.trim(), read, "line " + lines);
			lines++;
		}
		reader.close();
		// Each run is one short line plus 524288 long ones, so two runs give 2 × 524289 lines.
		assertEquals(2 * 524289, lines);
	}

	@Test
	void cleanStripsNonAlphanumericEnds() {
		// clean strips non-alphanumeric characters from both ends, keeps inner apostrophes, and
		// returns null when nothing is left.
		assertEquals("94", TokenUtils.clean("%94"));
		assertEquals("o'clock", TokenUtils.clean("'o'clock.'"));
		assertNull(TokenUtils.clean("--"));
	}

	@Test
	void wordListsAndTokenChecks(@TempDir Path dir) throws Exception {
		assertEquals(Set.of("the", "a", "an", "in", "of", "at", "to", "and"), WordSet.loadList("sample/stopwords.txt"));
		// A null path gives an empty set rather than an error.
		assertTrue(WordSet.loadList((String) null).isEmpty());
		// Only the first whitespace-separated field of each line is kept, and blank or space-only
		// lines add nothing.
		assertEquals(Set.of("x", "y"), WordSet.loadListString("x 1\ny\n"));
		assertEquals(Set.of("x", "y"), WordSet.loadListString("x 1\n\n \ny\n"));
		assertEquals(Set.of("x", "y"), WordSet.loadList(Files.writeString(dir.resolve("list.txt"), "x\n\ny 2\n").toFile()));

		StopwordTokenCheck stop = new StopwordTokenCheck("sample/stopwords.txt");
		assertTrue(stop.matches("the"));
		// Stopword matching is case-sensitive.
		assertFalse(stop.matches("The"));
		NumericTokenCheck numeric = new NumericTokenCheck();
		// "5th" counts as numeric although it is not all digits; "five" does not.
		assertTrue(numeric.matches("5th"));
		assertFalse(numeric.matches("five"));
	}

	@Test
	void readerSkipsAHeaderButNoDataLine(@TempDir Path dir) throws Exception {
		File withHeader = dir.resolve("a.rej").toFile();
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(withHeader))) {
			// Null is passed for three header arguments; the data line written after the header
			// starts with "#".
			IOUtil.writePreprocDocHeader(bw, new File("a.txt"), null, null, null, "rej");
			bw.write("#\t3\n");
		}
		File without = Files.writeString(dir.resolve("b.rej"), "#\t3\n").toFile();
		// Both the file with a header and the bare file must yield exactly that one data line,
		// unchanged.
		for (File file : new File[] {withHeader, without}) {
			try (BufferedReader reader = IOUtil.getBufferedFileReader(file, "rej")) {
				assertEquals("#\t3", reader.readLine());
				assertNull(reader.readLine());
			}
		}
	}
}
