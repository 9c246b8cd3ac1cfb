package org.belnebex.util;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads a binary file of sized records through a window of the file mapped
 * into a {@code MappedByteBuffer}.
 * <p/>
 * Each record begins with its size, which also covers the size field itself,
 * so that the size field of the next record is always in the buffer once a
 * record fits in it. After reading a size field, the caller calls
 * {@link #getBufferStatus(int, int)} and takes the buffer again if it was
 * refilled.
 * 
 */
public class BinaryFileFastRecordReader {

  /** The buffer was mapped again from the current position */
  public static final int REFILLED = 1;
  /** The buffer holds the whole record */
  public static final int AVAILABLE = 0;

  /** Size limit of the window mapped at once */
  private final long bufferLimit = 52428800; // 50MB

  private FileInputStream fileStream;
  private FileChannel fileChannel;
  private MappedByteBuffer readBuffer;
  private long fileSize;
  /** Position in the file of the start of the buffer */
  private long position;

  /**
   * Constructs a BinaryFileFastRecordReader which handles the file with given
   * pathname.
   * 
   * @param pathname
   *          A path of the binary file to be read.
   * @throws IOException
   *          if the file cannot be opened or mapped.
   */
  public BinaryFileFastRecordReader(String pathname) throws IOException {
    this(new File(pathname));
  }

  /**
   * Constructs a BinaryFileFastRecordReader which handles the given file.
   * 
   * @param file
   *          The binary file to be read.
   * @throws IOException
   *          if the file cannot be opened or mapped.
   */
  public BinaryFileFastRecordReader(File file) throws IOException {
    // The stream stays open as long as the channel does; close() closes both.
    fileStream = new FileInputStream(file);
    fileChannel = fileStream.getChannel();
    fileSize = fileChannel.size();
    position = 0;
    // This maps the first window, at most 50MB long.
    map();
  }

  public MappedByteBuffer getBuffer() {
    return readBuffer;
  }

  /**
   * Checks that a record of the given size, whose size field was just read,
   * can be read from the buffer.
   * 
   * @param size
   *          The size read from the record's size field.
   * @param eof
   *          The size value that marks the end of the file.
   * @return {@link #REFILLED} if the buffer was mapped again, else
   *         {@link #AVAILABLE}.
   * @throws EOFException
   *          if the size is the end marker or the file holds fewer than
   *          {@code size} more bytes.
   * @throws IOException
   *          if the file cannot be mapped.
   */
  public int getBufferStatus(int size, int eof) throws IOException {
    // The size is checked against the whole file, not the buffer. A record that runs past the end
    // of the file ends reading as EOF.
    if (size == eof || fileSize - currentPosition() < size)
      throw new EOFException();

    // When only the buffer is short, the file is remapped from the current position so that the
    // whole record lies in the new window.
    if (readBuffer.remaining() < size) {
      // The old buffer is no longer advanced, so the caller must take getBuffer() again.
      refillBuffer();
      return REFILLED;
    }
    return AVAILABLE;
  }

  /**
   * Maps a new window of the file from the current position.
   * 
   * @return {@code false} if nothing is left to read, else {@code true}.
   * @throws IOException
   *          if the file cannot be mapped.
   */
  public boolean refillBuffer() throws IOException {
    // The window start moves to where reading stopped, and the new buffer begins at offset 0.
    position = currentPosition();
    // At end of file the current buffer stays in place.
    if (position >= fileSize)
      return false;
    map();
    return true;
  }

  public void close() throws IOException {
    // Closing the channel does not unmap the buffer. A mapping stays valid until the buffer is
    // garbage collected.
    fileChannel.close();
    fileStream.close();
  }

  private long currentPosition() {
    // Example: a window starting at 52428800 with buffer position 10 gives file offset 52428810.
    return position + readBuffer.position();
  }

  private void map() throws IOException {
    // The last window holds only the remaining bytes. Example: a 70MB file at position 50MB maps
    // 20MB.
    long bufferSize = Math.min(bufferLimit, fileSize - position);
    readBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, position,
            bufferSize);
  }
}
