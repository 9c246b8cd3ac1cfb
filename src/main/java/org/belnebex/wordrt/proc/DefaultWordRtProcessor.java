package org.belnebex.wordrt.proc;

import gnu.trove.map.hash.TLongDoubleHashMap;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.belnebex.util.BinaryFileBufferedReader;

/**
 * Word relatedness from a binary trigram table: records of
 * {@code int id1, int id2, double relatedness} to the end of the file.
 */
public class DefaultWordRtProcessor extends AbstractWordRtProcessor {

	/** relatedness by the key of the word pair */
	private TLongDoubleHashMap table = new TLongDoubleHashMap();

	public DefaultWordRtProcessor(Path binaryFile) throws IOException {
		this(binaryFile.toFile());
	}

	public DefaultWordRtProcessor(File binaryFile) throws IOException {
		BinaryFileBufferedReader reader = new BinaryFileBufferedReader(binaryFile);
		try {
			while (true) {
				int id1;
				try {
					// An EOFException on the first field of a record ends the table. One on the
					// second or third field propagates.
					id1 = reader.readInt();
				} catch (EOFException e) {
					break;
				}
				int id2 = reader.readInt();
				// A repeated pair, in either order, keeps the last relatedness read.
				table.put(key(id1, id2), reader.readDouble());
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * @return the key of the pair, the same in either order
	 */
	private static long key(int id1, int id2) {
		// The smaller ID goes into the high 32 bits, and the mask stops a negative low ID from
		// sign-extending over them. Example: (2,1) and (1,2) both give 0x0000000100000002.
		return id1 <= id2 ? ((long) id1 << 32) | (id2 & 0xFFFFFFFFL)
				: ((long) id2 << 32) | (id1 & 0xFFFFFFFFL);
	}

	/**
	 * @return the relatedness of the two words, or 0 if the table lacks the pair
	 */
	@Override
	public double sim(final int wordIndex1, final int wordIndex2) {
		// A missing key returns the map's no-entry value, which is 0 by default.
		return table.get(key(wordIndex1, wordIndex2));
	}
}
