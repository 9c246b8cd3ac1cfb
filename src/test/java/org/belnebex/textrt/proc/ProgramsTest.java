/*
 * Starts each processing program in a separate JVM inside a fresh temporary folder holding copies
 * of the sample corpus and trigram table. Each result file it writes is then checked against
 * values computed in process by one SinglethreadTextRtProcessor over the corpus texts. Pair
 * results must name each two of the three texts once, with their relatedness, and split results
 * must match simSp. A last test checks the cell numbering of UptriangularMatrix.
 */
package org.belnebex.textrt.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.belnebex.textrt.proc.SMP.SMP;
import org.belnebex.textrt.proc.SMP.UptriangularMatrix;
import org.belnebex.textrt.proc.grouptexts.GroupTexts;
import org.belnebex.textrt.proc.singlethread.BinaryCorpus;
import org.belnebex.textrt.proc.singlethread.SinglethreadTextRtProcessor;
import org.belnebex.textrt.proc.singlethread.SplitResult;
import org.belnebex.textrt.proc.singlethread.TextInstance;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts each program as the README does, in a working folder laid out from the sample. */
class ProgramsTest {

	static final String[] NAMES = {"cats.txt", "dogs.txt", "kitchen.txt"};
	static List<TextInstance> texts;
	static SinglethreadTextRtProcessor processor;

	@TempDir
	Path dir;

	/**
	 * Loaded once for all tests; these texts and this processor give the expected value of every
	 * written line.
	 */
	@BeforeAll
	static void load() throws Exception {
		texts = BinaryCorpus.readBinaryText("sample/corpus.bin");
		processor = new SinglethreadTextRtProcessor("sample/trigram.bin");
	}

	void run(String mainClass, String... args) throws Exception {
		// Files.copy fails when the target exists, so run can be called only once per test, each
		// test getting a new temporary folder.
		Files.copy(Path.of("sample/corpus.bin"), dir.resolve("corpus.bin"));
		Files.copy(Path.of("sample/trigram.bin"), dir.resolve("trigram.bin"));
		List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "org.belnebex.textrt.proc." + mainClass));
		command.addAll(List.of(args));
		// The working directory is the temporary folder, so relative names in args resolve to the
		// copies; stderr is merged so the whole program output becomes the failure message.
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		// Read to the end before waitFor, so the child cannot block on a full output pipe.
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor(), output);
	}

	/** checks one line for each pair of texts, with its relatedness */
	static void assertPairs(List<String> lines, String separator, boolean byName) {
		Set<String> pairs = new HashSet<String>();
		for (String line : lines) {
			String[] fields = line.split(separator);
			// For name columns the .text ending is stripped and the name looked up in NAMES, so
			// dogs.txt.text gives index 1.
			int a = byName ? List.of(NAMES).indexOf(fields[0].replace(".text", "")) : Integer.parseInt(fields[0]);
			int b = byName ? List.of(NAMES).indexOf(fields[1].replace(".text", "")) : Integer.parseInt(fields[1]);
			// Keyed with the smaller index first, so 2 1 and 1 2 are the same pair and a repeated
			// pair fails.
			assertTrue(pairs.add(Math.min(a, b) + " " + Math.max(a, b)), line);
			assertEquals(processor.sim(texts.get(a), texts.get(b)), Double.parseDouble(fields[2]), line);
		}
		assertEquals(Set.of("0 1", "0 2", "1 2"), pairs);
	}

	@Test
	void groupSimMultithreads() throws Exception {
		run("multithreads.GroupSim_Multithreads", "2", "trigram.bin", "corpus.bin");
		assertPairs(Files.readAllLines(dir.resolve("corpus.bin_result")), "\t", false);
	}

	@Test
	void smpSplitsEachPairIntoSameWordAndRelatednessParts() throws Exception {
		run("SMP.SMP", "2", "corpus.bin", "trigram.bin");
		assertSplits(dir);
		// a corpus named with its folder
		Path folder = Files.createDirectory(dir.resolve("folder"));
		Files.copy(Path.of("sample/corpus.bin"), folder.resolve("corpus.bin"));
		SMP.main(new String[] {"2", folder.resolve("corpus.bin").toString(), "sample/trigram.bin"});
		assertSplits(folder);
	}

	static void assertSplits(Path folder) throws Exception {
		Map<String, String> lines = new HashMap<String, String>();
		// Searching for a tab from index 2 skips the tab after a one-digit first index, so a line
		// starting 0, tab, 2, tab keys as that pair; three keys across both files mean every pair
		// was written.
		for (int i = 0; i < 2; i++)
			for (String line : Files.readAllLines(folder.resolve("corpus.bin_Sim/corpus.bin_" + i)))
				lines.put(line.substring(0, line.indexOf('\t', 2)), line);
		assertEquals(3, lines.size());
		for (String line : lines.values()) {
			String[] fields = line.split("\t");
			SplitResult split = processor.simSp(texts.get(Integer.parseInt(fields[0])), texts.get(Integer.parseInt(fields[1])));
			assertEquals(split.resultA + "\t" + split.resultB, fields[2] + "\t" + fields[3]);
		}
	}

	@Test
	void smpHashing() throws Exception {
		run("SMP.SMP_Hashing", "2", "corpus.bin", "result.txt", "trigram.bin");
		assertPairs(Files.readAllLines(dir.resolve("result.txt")), "\t", false);
	}

	@Test
	void groupTextsTesterReadsTheListFiles() throws Exception {
		Path testdata = dir.resolve("C:/Users/user/Desktop/sample_project/testdata");
		Files.createDirectories(testdata.resolve("doc"));
		Files.createDirectories(testdata.resolve("rej"));
		for (String name : NAMES) {
			Files.copy(Path.of("sample/lists", name + ".text"), testdata.resolve("doc/" + name + ".text"));
			Files.copy(Path.of("sample/lists", name + ".rej"), testdata.resolve("rej/" + name + ".rej"));
		}
		// Tester takes no arguments, so the doc and rej folders and the trigram table, copied
		// under the name output, are laid out where it reads them.
		Files.copy(Path.of("sample/trigram.bin"), testdata.resolve("output"));
		run("grouptexts.Tester");
		// The result file is the doc folder name plus _result, with space-separated file names
		// instead of indexes.
		assertPairs(Files.readAllLines(testdata.resolve("doc_result")), " ", true);

		// a text that cannot be read is passed over, the other pairs are scored
		Files.delete(testdata.resolve("rej/cats.txt.rej"));
		GroupTexts group = new GroupTexts("sample/trigram.bin");
		group.readFiles(testdata.resolve("doc").toString(), testdata.resolve("rej").toString());
		// With cats.txt.rej gone, only the dogs and kitchen pair can be scored, so doc_result must
		// hold exactly that one line.
		group.computeGRT(dir.toString(), testdata.resolve("doc").toString(), testdata.resolve("rej").toString(), 1);
		assertEquals(List.of("dogs.txt.text kitchen.txt.text " + processor.sim(texts.get(1), texts.get(2))),
				Files.readAllLines(dir.resolve("doc_result")));
	}

	@Test
	void uptriangularMatrixNumbersEveryPairOnce() {
		for (int n = 2; n <= 40; n++) {
			int range = n * (n - 1) / 2;
			UptriangularMatrix matrix = new UptriangularMatrix(range);
			Set<String> cells = new HashSet<String>();
			// For n = 3 and range 3, i = 1, 2, 3 give cells 0 1, 0 2 and 1 2; the bounds plus the
			// count of distinct cells show each pair is numbered once.
			for (int i = 1; i <= range; i++) {
				UptriangularMatrix.Cell cell = matrix.getPosition(i);
				assertTrue(0 <= cell.row && cell.row < cell.col && cell.col < n);
				cells.add(cell.row + " " + cell.col);
			}
			assertEquals(range, cells.size());
		}
	}
}
