/*
 * Loads unigram statistics, a map from each gram to its integer ID and an array of counts indexed
 * by that ID, from either a tab-separated text file or a binary record file. The public entry
 * points choose the format from preprocType (1 text, 0 binary), throw ProcessRuntimeException for
 * any other value, and wrap IOException in ProcessException. Text input may come with a count file
 * whose first line is the number of unigrams, used only to presize containers, and whose second
 * line is read by readCMax. Binary input starts with an int total followed by length-prefixed
 * records read until an EOFException.
 */
package org.belnebex.util;

import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.belnebex.exception.ProcessException;
import org.belnebex.exception.ProcessRuntimeException;

/**
 * Reads statistical data for unigrams.
 * 
 */
public class Unigram {

  public static String TEXT_DATA_SUFFIX = "ud";
  public static String TEXT_UNACCEPTED_DATA_SUFFIX = "un";
  public static String TEXT_COUNT_SUFFIX = "uc";
  public static String BINARY_SUFFIX = "uni";
  
  /**
   * Passed as the eof argument to every buffer-status check in this class.
   */
  private static int EOF = 0;
  
  public static Data read(int preprocType, File... files) throws ProcessException {
    try {
      if (preprocType == 1) { // Text
        return readText(files);
      } else if (preprocType == 0) { // Binary
        return readBinary(files);
      } else {
        // Thrown outside the try, so it reaches the caller unwrapped rather than as a
        // ProcessException.
        throw new ProcessRuntimeException("Invalid preprocess type is given.");
      }
    } catch (IOException ex) {
      throw new ProcessException(ex);
    }
  }

  public static TObjectIntHashMap<String> readIDMap(int preprocType, File... files) throws ProcessException {
    try {
      if (preprocType == 0) { // Binary
        return readIDMapBinary(files);
      } else if (preprocType == 1) { // Text
        return readIDMapText(files);
      } else {
        throw new ProcessRuntimeException("Invalid preprocess type is given.");
      }
    } catch (IOException ex) {
      throw new ProcessException(ex);
    }
  }

  public static long[] readCounts(int preprocType, File... files) throws ProcessException {
    try {
      if (preprocType == 0) { // Binary
        return readCountBinary(files);
      } else if (preprocType == 1) { // Text
        return readCountText(files);
      } else {
        throw new ProcessRuntimeException("Invalid preprocess type is given.");
      }
    } catch (IOException ex) {
      throw new ProcessException(ex);
    }
  }

  public static int readCountFile(int preprocType, File file) throws ProcessException {
    try {
      if (preprocType == 0) { // Binary
        return readCountFileBinary(file);
      } else if (preprocType == 1) { // Text
        return readCountFileText(file);
      } else {
        throw new ProcessRuntimeException("Invalid preprocess type is given.");
      }
    } catch (IOException ex) {
      throw new ProcessException(ex);
    }
  }
  
  private static Data readText(File... files) throws IOException {
    int uCount;

    // files[0] is the data file; an optional files[1] is the count file, and any other length is
    // rejected.
    if (files.length == 2) {
      uCount = readCountFileText(files[1]);
    } else if (files.length == 1) {
      uCount = 0;
    } else {
      throw new ProcessRuntimeException("Invalid number of unigram files is given.");
    }

    TObjectIntHashMap<String> unigramIDMap;
    Longs unigramCount;

    if (uCount != 0) {
      // Presized so uCount entries fit under the 0.8 load factor, for example 1,000 unigrams give
      // an initial capacity of 1,250.
      unigramIDMap = new TObjectIntHashMap((int) (uCount * 1.25), 0.8F);
      unigramCount = new Longs(uCount + 1);
    } else {
      // Without a count file the map starts large, at 20,000,000, to limit rehashing on big
      // inputs.
      unigramIDMap = new TObjectIntHashMap(20000000, 0.8F);
      unigramCount = new Longs();
    }

    BufferedReader unigram = null;
    try {
      unigram = IOUtil.getBufferedFileReader(files[0], "uni");

      String inputLine = null;
      String gram = null;

      while ((inputLine = unigram.readLine()) != null) {
        // Each line holds gram, ID and count separated by tabs; a line with fewer tokens makes
        // nextToken throw.
        StringTokenizer line = new StringTokenizer(inputLine, "\t");

        gram = line.nextToken();
        int id = Integer.parseInt(line.nextToken());
        long count = Long.parseLong(line.nextToken());

        unigramIDMap.put(gram, id);
        // Longs pads with zeros up to the ID, so IDs need not arrive in order; an ID seen twice
        // keeps the last count.
        unigramCount.add(id, count);
      }
    } finally {
      unigram.close();
    }
    
    // The count array's length is one more than the largest ID read, and slots for unseen IDs hold
    // 0.
    return new Data(unigramIDMap, unigramCount.toLongArray());
  }

  private static Data readBinary(File... files) throws IOException {
    if (files.length == 1) {
      return read(files[0]);
    } else {
      throw new ProcessRuntimeException("Invalid number of unigram files is given.");
    }
  }

  private static Data read(File file) throws IOException {
    TObjectIntHashMap<String> uIDMap = null;
    long[] uCount = null;
    BinaryFileFastRecordReader bffrr = null;

    try {
      // Opened inside the try so the finally block closes it whenever construction succeeded.
      bffrr = new BinaryFileFastRecordReader(file); // initialize bffrr

      int count = readUnigramTotalCount(bffrr); // the total number of unigrams.

      uIDMap = new TObjectIntHashMap((int) (count * 1.25), 0.8F);
      // One extra slot so IDs from 0 up to count can be stored directly as indexes.
      uCount = new long[count + 1];

      // Records are read until the end of the file is reached.
      while (true) {
        // The loop has no exit of its own; reading ends when an EOFException escapes, which the
        // empty catch treats as normal completion while other IOExceptions propagate.
        readAndStoreRecord(bffrr, uIDMap, uCount);
      }
    } catch (EOFException ex) {
    } finally {
      if (bffrr != null) {
        bffrr.close();
      }
    }

    return new Data(uIDMap, uCount);
  }

  private static void readAndStoreRecord(BinaryFileFastRecordReader bffrr, 
                                  TObjectIntHashMap<String> uIDMap, 
                                  long[] uCount )
          throws IOException {
      
    MappedByteBuffer buffer = bffrr.getBuffer();

    // Reading the 'length' value on the data file.
    int recordSize = buffer.getInt();

    // Calling getBufferStatus() to get the buffer status.
    // If its status is REFILLED, the buffer instance needs to be updated.
    if (bffrr.getBufferStatus(recordSize, EOF) == BinaryFileFastRecordReader.REFILLED) {
      buffer = bffrr.getBuffer();
    }

    // Reading the gram bytes. The record size also covers the size field,
    // the ID and the count (4 + 4 + 8 bytes).
    int gramSize = recordSize - 16;
    // For a 3-byte gram the stored size is 4 + 3 + 4 + 8 = 19, and 19 - 16 leaves the 3 gram
    // bytes.
    byte[] gramBytes = new byte[gramSize];
    buffer.get(gramBytes);

    // Decoded with the platform default charset, as Header does.
    String gram = StringUtils.toEncodedString(gramBytes, null);
    int id = buffer.getInt();
    long count = buffer.getLong();

    uIDMap.put(gram, id);
    // The ID must be within 0..count or this store throws ArrayIndexOutOfBoundsException.
    uCount[id] = count;
  }
  
  // set the position of bffrr to the first gram datum,
  // and return total count.
  private static int readUnigramTotalCount(BinaryFileFastRecordReader bffrr) throws IOException {
    return readInt(bffrr);
  }

  private static int readInt(BinaryFileFastRecordReader bffrr) throws IOException {
    MappedByteBuffer buffer = bffrr.getBuffer();

    int value = buffer.getInt();

    // Called once before any record, leaving the reader positioned at the first gram record.
    if (bffrr.getBufferStatus(12, EOF) == BinaryFileFastRecordReader.REFILLED) {
      buffer = bffrr.getBuffer();
    }

    return value;
  }
  
  private static TObjectIntHashMap<String> readIDMapText(File... files) throws IOException {
    int uCount;

    if (files.length == 2) {
      uCount = readCountFileText(files[1]);
    } else if (files.length == 1) {
      uCount = 0;
    } else {
      throw new ProcessRuntimeException("Invalid number of unigram files is given.");
    }

    TObjectIntHashMap<String> unigramIDMap;

    if (uCount != 0) {
      // Same presizing rule as readText, with only the ID map built.
      unigramIDMap = new TObjectIntHashMap((int) (uCount * 1.25), 0.8F);
    } else {
      unigramIDMap = new TObjectIntHashMap(20000000, 0.8F);
    }

    BufferedReader unigram = null;
    try {
      unigram = IOUtil.getBufferedFileReader(files[0], "uni");

      String inputLine = null;
      String gram = null;

      while ((inputLine = unigram.readLine()) != null) {
        StringTokenizer line = new StringTokenizer(inputLine, "\t");

        gram = line.nextToken();
        int id = Integer.parseInt(line.nextToken());

        unigramIDMap.put(gram, id);
      }
    } finally {
      unigram.close();
    }

    return unigramIDMap;
  }

  private static TObjectIntHashMap<String> readIDMapBinary(File... files) throws IOException {
    // Runs the full binary read and keeps only the map; the binary path accepts exactly one file.
    return readBinary(files).getIDMap();
  }
  
  private static long[] readCountText(File... files) throws IOException {
    int uCount;

    if (files.length == 2) {
      uCount = readCountFileText(files[1]);
    } else if (files.length == 1) {
      uCount = 0;
    } else {
      throw new ProcessRuntimeException("Invalid number of unigram files is given.");
    }

    Longs unigramCount;

    if (uCount != 0) {
      unigramCount = new Longs(uCount + 1);
    } else {
      unigramCount = new Longs();
    }

    BufferedReader unigram = null;
    try {
      unigram = IOUtil.getBufferedFileReader(files[0], "uni");

      String inputLine = null;

      while ((inputLine = unigram.readLine()) != null) {
        StringTokenizer line = new StringTokenizer(inputLine, "\t");

        // Only the ID and count are kept, so the gram text is not parsed into a map here.
        line.nextToken(); // skip the gram
        int id = Integer.parseInt(line.nextToken());
        long count = Long.parseLong(line.nextToken());

        unigramCount.add(id, count);
      }
    } finally {
      if (unigram != null) {
        unigram.close();
      }
    }

    // Same ID-indexed array as readText builds, with unseen IDs left at 0.
    return unigramCount.toLongArray();
  }

  private static long[] readCountBinary(File... files) throws IOException {
    return readBinary(files).getCount();
  }
  
  private static int readCountFileText(File file) throws IOException {
    int count;
    BufferedReader reader = null;
    try {
      reader = IOUtil.getBufferedFileReader(file, "uni");
      // Only the first line is used; it must hold a plain int or parseInt throws
      // NumberFormatException.
      count = Integer.parseInt(reader.readLine());
    } finally {
      reader.close();
    }

    return count;
  }

  /**
   * Reads the number of all the grams (total all words count)
   * 
   * @param unigramCount
   *          A unigram count file to be handled in this method.
   *          This must be text type file.
   * @throws java.io.IOException
   *          if unigramCount does not exist, or not text type.
   */
  public static long readCMax(File unigramCount)
          throws IOException {

    long cMax;

    BufferedReader reader = null;
    // Opens unigram count file as BufferedReader instance to read it.
    try {
      reader = IOUtil.getBufferedFileReader(unigramCount, "uni");

      // The first line, the unigram count, is skipped; the second line holds the total of all word
      // counts as a long.
      reader.readLine();
      cMax = Long.parseLong(reader.readLine());

    } finally { // Close the reader.
      reader.close();
    }
    return cMax;
  }
  
  private static int readCountFileBinary(File file)  throws IOException{
    int count;
    BinaryFileFastRecordReader reader = null;
    try {
      reader = new BinaryFileFastRecordReader(file);
      MappedByteBuffer buffer = reader.getBuffer();
      
      Header header = new Header();
      // The header must be consumed first because the count int follows it in the file.
      header.read(reader, EOF);
      
      count = buffer.getInt();
    } finally {
      reader.close();
    }

    return count;
  }
  

  /**
   * An ArrayList of boxed longs that can be written at any index, growing as needed.
   */
  private static class Longs extends ArrayList<Long> {
    private Longs() {
      super();
    }

    private Longs(int initialCapacity) {
      super(initialCapacity);
    }

    @Override
    public void add(int index, Long element) {
      // For an empty list, add(2, 7L) first appends 0 and 0, then appends 7, giving [0, 0, 7].
      ensureRangeForRandomAdd(index);
      // An index already in range is overwritten rather than shifting later elements, unlike
      // ArrayList.add.
      if (index < size()) {
        set(index, element);
      } else {
        super.add(index, element);
      }
    }

    public long[] toLongArray() {
      trimToSize();

      long[] result = new long[size()];
      for (int i = 0; i < result.length; i++) {
        // Each Long is unboxed; padded slots yield 0.
        result[i] = get(i);
      }

      return result;
    }

    // Pads the list with zeros so that an element can be added at the index.
    private void ensureRangeForRandomAdd(int index) {
      if (index < 0)
        throw new IndexOutOfBoundsException();
      if (index > size()) {
        while (index != size()) {
          // This is ArrayList's single-argument add, which appends, so the padding does not
          // re-enter the overridden add.
          add(0L);
        }
      }
    }
  }

  /**
   * Pairs the gram-to-ID map with the ID-indexed count array; the fields are public and returned
   * by the getters without copying.
   */
  public static final class Data {
    // Maps each gram to its unigram ID.
    public TObjectIntHashMap<String> unigramIDMap;
    // Count of each unigram, indexed by unigram ID.
    public long[] unigramCount;
    
    public Data(TObjectIntHashMap<String> unigramIDMap, 
                long[] unigramCount) {
      this.unigramIDMap = unigramIDMap;
      this.unigramCount = unigramCount;
    }
    
    public TObjectIntHashMap<String> getIDMap() {
      return unigramIDMap;
    }
    
    public long[] getCount() {
      return unigramCount;
    }
  }
}
