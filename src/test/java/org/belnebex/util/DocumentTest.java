/*
 * Checks that three routes to a document's maps agree: reading a stored list file, writing those
 * maps back and reading them again, and building them by preprocessing the source text.
 */
package org.belnebex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.belnebex.textrt.preproc.SinglethreadTextRtPreprocessor;
import org.belnebex.textrt.preproc.tokenizer.PennTreeBankTokenizer;
import org.belnebex.util.token.SimpleTokenFilter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentTest {

	@Test
	void documentReadsAndWritesItsListFiles(@TempDir Path dir) throws Exception {
		File original = new File("sample/texts/dogs.txt");
		// The stored list holds four distinct word IDs; ID 2 and the rejected word "o'clock" each
		// occur once.
		Document read = new Document(new File("sample/lists/dogs.txt.text"), original);
		assertEquals(4, read.getTextMap().size());
		assertEquals(1, read.getTextMap().get(2));
		assertEquals(1, read.getRejMap().get("o'clock"));

		// Writing into the temp directory leaves the sample files untouched, and the reread maps
		// must equal the first read.
		new Document(dir.resolve("dogs.txt.text").toFile(), original, read.getTextMap(), read.getRejMap()).write();
		Document again = new Document(dir.resolve("dogs.txt.text").toFile(), original);
		assertEquals(read.getTextMap(), again.getTextMap());
		assertEquals(read.getRejMap(), again.getRejMap());

		// x.text is absent from the fresh temp directory, yet the maps built with this
		// preprocessor must still equal the stored list's.
		Document preprocessed = new Document(dir.resolve("x.text").toFile(), original, new SinglethreadTextRtPreprocessor(
				"sample/unigram.uni", "sample/stopwords.txt", null, new PennTreeBankTokenizer(), new SimpleTokenFilter(true)));
		assertEquals(read.getTextMap(), preprocessed.getTextMap());
		assertEquals(read.getRejMap(), preprocessed.getRejMap());
	}
}
