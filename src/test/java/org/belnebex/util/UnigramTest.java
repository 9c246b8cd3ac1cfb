/*
 * Checks the unigram readers. A text file paired with a count file, and a binary file, must yield
 * the same word-ID map and count array, whether read together or through the separate ID and count
 * readers. The first int argument picks the format: 1 for text and 0 for binary. The tests also
 * cover text lines in any order, count files, header round trips and the binary record reader's
 * status checks.
 */
package org.belnebex.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.belnebex.exception.ProcessRuntimeException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UnigramTest {

	private static final File TEXT = new File("sample/unigram.upd");
	private static final File COUNT = new File("sample/unigram.uc");
	private static final File BINARY = new File("sample/unigram.uni");

	@Test
	void textAndBinaryUnigramFilesGiveTheSameData() throws Exception {
		Unigram.Data text = Unigram.read(1, TEXT, COUNT);
		Unigram.Data binary = Unigram.read(0, BINARY);
		assertEquals(12, binary.getIDMap().size());
		assertEquals(3, binary.getIDMap().get("mouse"));
		assertEquals(binary.getIDMap(), text.getIDMap());
		assertArrayEquals(binary.getCount(), text.getCount());
		// Counts are indexed by word ID, so index 3 holds the count of "mouse", whose ID is 3.
		assertEquals(90, text.getCount()[3]);

		assertEquals(text.getIDMap(), Unigram.readIDMap(1, TEXT));
		assertEquals(text.getIDMap(), Unigram.readIDMap(0, BINARY));
		assertArrayEquals(text.getCount(), Unigram.readCounts(1, TEXT));
		assertArrayEquals(text.getCount(), Unigram.readCounts(0, BINARY));
		// A format code of 2 fails with ProcessRuntimeException rather than falling back to a
		// format.
		assertThrows(ProcessRuntimeException.class, () -> Unigram.read(2, TEXT));
	}

	@Test
	void textUnigramIdsMayComeInAnyOrder(@TempDir Path dir) throws Exception {
		List<String> lines = Files.readAllLines(TEXT.toPath());
		// Reversing the lines must leave the count array unchanged, so counts are placed by ID and
		// not by line position.
		Collections.reverse(lines);
		File reversed = Files.write(dir.resolve("reversed.upd"), lines).toFile();
		assertArrayEquals(Unigram.readCounts(0, BINARY), Unigram.read(1, reversed, COUNT).getCount());
		assertArrayEquals(Unigram.readCounts(0, BINARY), Unigram.readCounts(1, reversed));
	}

	@Test
	void countFilesGiveTheNumberOfUnigramsAndAllWords(@TempDir Path dir) throws Exception {
		assertEquals(12, Unigram.readCountFile(1, COUNT));
		// The same count file gives 12 unigrams from readCountFile but 925 from readCMax.
		assertEquals(925, Unigram.readCMax(COUNT));

		File binary = dir.resolve("unigram.ucb").toFile();
		// Builds a binary count file by hand, a header followed by one int, and readCountFile(0,
		// …) must return that int.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(binary))) {
			new Header(new Header.HeaderInfo("unigram", "sample/unigram.uni")).write(out);
			out.writeInt(12);
		}
		assertEquals(12, Unigram.readCountFile(0, binary));

		BinaryFileFastRecordReader reader = new BinaryFileFastRecordReader(binary);
		Header header = new Header();
		header.read(reader, 0);
		reader.close();
		// The header prints its two fields separated by two spaces, with a trailing newline.
		assertEquals("unigram  sample/unigram.uni\n", header.toString());
	}

	@Test
	void recordReaderStopsAtTheEndMarkerAndAtAShortFile() throws Exception {
		BinaryFileFastRecordReader reader = new BinaryFileFastRecordReader(BINARY);
		// Consumes the first int of the buffer before the status requests.
		reader.getBuffer().getInt();
		assertThrows(EOFException.class, () -> reader.getBufferStatus(0, 0));
		assertThrows(EOFException.class, () -> reader.getBufferStatus(251, 0));
		// With offset 0, asking for 0 or 251 throws EOFException, while 250 reports AVAILABLE.
		assertEquals(BinaryFileFastRecordReader.AVAILABLE, reader.getBufferStatus(250, 0));
		reader.close();
	}
}
