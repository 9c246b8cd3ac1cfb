package org.belnebex.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * Reads a text {@code File} instance faster by using {@code FileChannel}.
 * <p/>
 * This {@code SmallTextFastLineReader} read a text file by using added
 * functions to {@code FileChannel} class. The reading a text file can be faster
 * than old {@code BufferedReader}.
 * <p/>
 * <b>Note:</b>SmallTextFastLineReader is for small text file only. I don't recommend using
 * this for large size file because the performance is decreasing by other
 * functions (getting length, charAt() etc) but not reading.
 * 
 */

public class SmallTextFastLineReader {

  private File textFile;
  private FileChannel fileChannel;
  private FileInputStream fileStream;
  private MappedByteBuffer readBuffer;

  /** Size limit of {@code MappedByteBuffer} loaded from file stream at once */
  private final long bufferLimit = 52428800; // 50MB
  private long bufferSize;
  private long fileSize;
  private long fileRemainSize;
  private long position;

  /**
   * Constructs a SmallTextFastLineReader which handles File with given name.
   * 
   * @param fileName
   *          A path of the text file to be read.
   */
  public SmallTextFastLineReader(String fileName) throws IOException {
    textFile = new File(fileName);
    fileStream = new FileInputStream(textFile);
    fileChannel = fileStream.getChannel();
    fileSize = fileChannel.size();

    resetReader();
    // With a record size of 1, the window is the whole file below 50 MB and exactly bufferLimit
    // bytes above it.
    getByteBuffer(1); // a line is read byte by byte
  }

  public String readLine() throws IOException {

    String line = null;
    byte ch;
    ByteArrayOutputStream nStr;
    try {
      ch = readBuffer.get();
      nStr = new ByteArrayOutputStream();
    } catch (BufferUnderflowException ex) {
      // An exhausted window is replaced by the next one; null is returned only at end of file.
      return refillBuffer() ? readLine() : null;
    }

    // Lines end only at '\n'; a '\r' before it is removed later by trim().
    while (ch != '\n') {
      try {
        nStr.write(ch);
        ch = readBuffer.get();
      } catch (BufferUnderflowException ex) {

        // At end of file, the bytes gathered so far are returned as the last line even if no
        // newline follows them.
        if (!refillBuffer()) {
          break;
        }
        ch = readBuffer.get();
      }

    }

    // Blank lines are skipped.
    line = nStr.toString(StandardCharsets.UTF_8);
    // If only blank lines remain, the recursive call reaches end of file and returns null.
    if (line != null && line.trim().isEmpty()) {
      line = readLine();
    }
    
    return line == null ? null : line.trim();
  }

  private MappedByteBuffer getByteBuffer(long recordSize) throws IOException {

    resetReader();

    // Files smaller than the limit are mapped in one piece.
    if (fileSize < bufferLimit) {
      bufferSize = fileSize;
    } else {
      // The window is a whole multiple of recordSize, e.g. recordSize 3 gives 17476266 records,
      // which is 52428798 bytes.
      long loadFactor = bufferLimit / recordSize;
      bufferSize = recordSize * loadFactor;
    }

    readBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, position,
            bufferSize);

    return readBuffer;
  }

  private boolean refillBuffer() throws IOException {

    boolean refilled = false;

    // Moves past the window just used; the last window is shortened to the bytes that remain.
    position += bufferSize;
    fileRemainSize -= bufferSize;

    if (fileRemainSize > 0) {
      if (bufferSize > fileRemainSize) {
        bufferSize = fileRemainSize;
      }

      readBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, position,
              bufferSize);

      refilled = true;
    }

    return refilled;
  }

  /**
   * Rewinds to the start of the file, so every mapping made by getByteBuffer begins at offset 0.
   */
  private void resetReader() {
    position = 0;
    fileRemainSize = fileSize;
    readBuffer = null;
  }
  
  public void close() throws IOException {
    fileChannel.close();
    fileStream.close();
  }
}
