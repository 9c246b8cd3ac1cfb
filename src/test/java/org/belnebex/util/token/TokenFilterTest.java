/*
 * Checks that the Penn Treebank and whitespace tokenizers split a string and a file as expected.
 * Also checks that filters chained with append lower-case and then lemmatize.
 */
package org.belnebex.util.token;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.belnebex.textrt.preproc.tokenizer.PennTreeBankTokenizer;
import org.belnebex.textrt.preproc.tokenizer.Tokenizer;
import org.belnebex.textrt.preproc.tokenizer.WhiteSpaceTokenizer;
import org.junit.jupiter.api.Test;

class TokenFilterTest {

	/**
	 * Drains the tokenizer through the filter and then closes it, so each tokenizer is used only
	 * once.
	 */
	private static List<String> tokens(Tokenizer tokenizer, TokenFilter filter) throws Exception {
		List<String> tokens = new ArrayList<String>();
		while (tokenizer.hasMoreTokens())
			tokens.add(filter.filter(tokenizer.nextToken()));
		tokenizer.close();
		return tokens;
	}

	@Test
	void tokenizersSplitTextsAndFiles() throws Exception {
		Tokenizer ptb = new PennTreeBankTokenizer();
		ptb.tokenize("The cat's toy, 5 o'clock.");
		// Possessive "'s" and the final period are split off, but "o'clock" stays whole.
		assertEquals(List.of("The", "cat", "'s", "toy", ",", "5", "o'clock", "."), tokens(ptb, new DefaultTokenFilter()));

		Tokenizer whiteSpace = new WhiteSpaceTokenizer();
		whiteSpace.tokenize(new File("sample/texts/dogs.txt"));
		List<String> words = tokens(whiteSpace, new SimpleTokenFilter(true));
		assertEquals(List.of("a", "dog", "chased"), words.subList(0, 3));
		// Whitespace splitting keeps punctuation attached, so the last token keeps its period.
		assertEquals("o'clock.", words.get(words.size() - 1));
	}

	@Test
	void chainedFiltersLowerCaseThenLemmatize() {
		// The lower-casing filter runs before the lemmatizer, so "Mice" comes out as "mouse".
		TokenFilter filter = new SimpleTokenFilter(true).append(new StanfordTokenFilter());
		assertEquals("mouse", filter.filter("Mice"));
		assertEquals("chase", filter.filter("Chased"));
	}
}
