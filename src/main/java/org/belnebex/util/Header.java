/*
 * Serializes a list of key/value string pairs as a block of a binary file. write emits an int pair
 * count followed by each key and value as a length-prefixed byte string, and read consumes the
 * same layout from a BinaryFileFastRecordReader, appending the pairs to this header's list.
 * Strings are turned into bytes with the platform default charset on write and decoded with the
 * default charset on read.
 */
package org.belnebex.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads and writes header information of a binary file.
 *
 */
public class Header {

  /**
   * Pairs in file order; read appends, so reading into a header that already holds pairs keeps
   * them ahead of the new ones.
   */
  private ArrayList<HeaderInfo> infos = new ArrayList<HeaderInfo>();

  public Header() {
  }

  public Header(HeaderInfo... infos) {
    this();
    
    for (HeaderInfo info : infos) {
      this.infos.add(info);
    }
  }
  
  public void read(BinaryFileFastRecordReader bffrr, int eof) throws IOException {
    // The count must come first, since it alone says how many key/value pairs follow.
    int count = readCount(bffrr, eof);
    
    for (int i = 0; i < count; i++) {
      infos.add(readHeaderInfo(bffrr, eof));
    }
  }
  
  private int readCount(BinaryFileFastRecordReader bffrr, int eof) throws IOException {
    MappedByteBuffer buffer = bffrr.getBuffer();
    
    int value = buffer.getInt();
    // After the count is taken, the reader is asked for its buffer status, and when it reports
    // REFILLED its buffer is fetched again.
    if (bffrr.getBufferStatus(8, eof) == BinaryFileFastRecordReader.REFILLED) {
      buffer = bffrr.getBuffer();
    }
    
    return value;
  }
  
  private HeaderInfo readHeaderInfo(BinaryFileFastRecordReader bffrr, int eof) throws IOException {    
    return new HeaderInfo(readString(bffrr, eof), readString(bffrr, eof));
  }
  
  private String readString(BinaryFileFastRecordReader bffrr, int eof) throws IOException {    
    MappedByteBuffer buffer = bffrr.getBuffer();
    // Size prefix of the string record, for example 6 for a 2-byte key.
    int size = buffer.getInt();    
    if (bffrr.getBufferStatus(size, eof) == BinaryFileFastRecordReader.REFILLED) {
      buffer = bffrr.getBuffer();
    }
    
    // The stored size includes the 4-byte size field itself.
    byte[] bytes = new byte[size - 4];
    buffer.get(bytes);
    
    return StringUtils.toEncodedString(bytes, null);
  }

  public void write(DataOutputStream dos) throws IOException {
    dos.writeInt(infos.size());
    for (HeaderInfo info : infos) {
      writeHeaderInfo(dos, info);
    }
  }
  
  private void writeHeaderInfo(DataOutputStream dos, HeaderInfo info) throws IOException {
    writeString(dos, info.key);
    writeString(dos, info.value);
  }
  
  private void writeString(DataOutputStream dos, String text) throws IOException {
    byte[] bytes = text.getBytes();
    
    // The prefix counts itself, so a 3-byte string is written as 7 followed by the 3 bytes, and
    // readString subtracts the 4 again.
    dos.writeInt(bytes.length + 4);
    dos.write(bytes);
  }
  
  @Override
  public String toString() {
    String display = new String();
    
    for (HeaderInfo info : infos) {
      // One line per pair, with key and value separated by two spaces.
      display += info.key + "  " + info.value + '\n';
    }
    
    return display;
  }

  public static final class HeaderInfo {
    private String key;
    private String value;

    public HeaderInfo(String key, String value) {
      this.key = key;
      this.value = value;
    }
  }
}
