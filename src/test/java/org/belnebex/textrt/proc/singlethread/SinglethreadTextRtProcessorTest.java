package org.belnebex.textrt.proc.singlethread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gnu.trove.map.hash.TIntIntHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class SinglethreadTextRtProcessorTest {

	/** a text of the given word IDs and rejected words, each as often as it is given */
	static TextInstance text(int[] ids, String... rejected) {
		// adjustOrPutValue puts 1 the first time an ID is seen and adds 1 after that, so a
		// repeated ID is counted as often as it is given.
		TIntIntHashMap cont = new TIntIntHashMap();
		for (int id : ids)
			cont.adjustOrPutValue(id, 1, 1);
		TObjectIntHashMap<String> rej = new TObjectIntHashMap<String>();
		for (String word : rejected)
			rej.adjustOrPutValue(word, 1, 1);
		return new TextInstance("", cont, rej);
	}

	@Test
	void relatednessFollowsItsFormula() throws Exception {
		SinglethreadTextRtProcessor processor = new SinglethreadTextRtProcessor("sample/trigram.bin");
		// cat mouse | cat mice house garden kitchen: cat is the same word; mouse is related to
		// mice 0.8 and to nothing else, a line of mean 0.2 and deviation sqrt(0.12), so only
		// 0.8 counts; (1 + 0.8) * (2 + 5) / (2 * 2 * 5)
		TextInstance a = text(new int[] {1, 3});
		TextInstance b = text(new int[] {1, 4, 5, 6, 7});
		// Worked from the comment above: (1 + 0.8) * (2 + 5) / (2 * 2 * 5) = 1.8 * 7 / 20 = 0.63.
		assertEquals(0.63, processor.sim(a, b), 1e-12);
		assertEquals(0.84, processor.compute(a, b, 2, 0.5f), 1e-12);
		SplitResult split = processor.simSp(a, b);
		// The two halves add up to the whole, 0.35 + 0.28 = 0.63.
		assertEquals(0.35, split.resultA, 1e-12);
		assertEquals(0.28, split.resultB, 1e-12);
		// the texts themselves are left as they were
		assertEquals(2, a.getCont().size());
		// Two empty texts count as fully related, and an empty text against a non-empty one as not
		// related at all.
		assertEquals(1.0, processor.simSp(new TextInstance(), new TextInstance()).resultA);
		assertEquals(0.0, processor.simSp(a, new TextInstance()).resultA);
		// texts 20000 times as long are as related
		a.getCont().transformValues(count -> count * 20000);
		b.getCont().transformValues(count -> count * 20000);
		// transformValues changes the counts only, so the totals are set by hand: 2 * 20000 =
		// 40000 and 5 * 20000 = 100000.
		a.setTotalcount(40000);
		b.setTotalcount(100000);
		assertEquals(0.63, processor.sim(a, b), 1e-12);
		assertEquals(0.35, processor.simSp(a, b).resultA, 1e-12);
	}

	@Test
	void comparingTextsTakesTheSharedWordsOffBoth() {
		TextInstance a = text(new int[] {1, 1, 1, 3}, "x", "y");
		TextInstance b = text(new int[] {1, 4}, "y");
		TextInstance copy = a.deepClone();
		a.compareTexts(b);

		assertEquals(2, a.getSameword());
		assertEquals(2, a.getCont().get(1));
		assertFalse(b.getCont().containsKey(1));
		assertFalse(a.getRej().containsKey("y"));
		assertTrue(b.getRej().isEmpty());
		assertEquals(3, b.getTotalcount());
		assertEquals(6, a.getTotalcount());
		assertEquals(3, copy.getCont().get(1));
		assertEquals(0, copy.getSameword());
	}

	@Test
	void testerPrintsItsGreeting() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Tester.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("Hello, world", printed.toString().trim());
	}
}
