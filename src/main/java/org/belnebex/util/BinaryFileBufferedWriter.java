package org.belnebex.util;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * A concrete {@code DataOutputStream} subclass for writing binary type file
 * efficiently.
 * 
 */
public class BinaryFileBufferedWriter extends DataOutputStream {
  
  /**
   * Constructs a BinaryFileBufferedWriter which handles binary file with given path.
   * 
   * @param pathname
   *          A path of the binary file to be opened.
   * @throws  FileNotFoundException
   *          if the file exists but is a directory rather than a regular
   *          file, does not exist but cannot be created, or for some other
   *          reason cannot be opened for writing.
   */
  public BinaryFileBufferedWriter(String pathname) throws FileNotFoundException {
    // Bytes collect in a 64 KiB buffer and reach the file only on flush or close, so this writer
    // must be closed or the tail of the data is lost.
    super(new BufferedOutputStream(new FileOutputStream(pathname), 65536));
  }

  /**
   * Constructs a BinaryFileBufferedWriter which handles binary file with given file.
   * 
   * @param file
   *          A{@code File} instance of the file you want to write.
   * @throws FileNotFoundException
   *          if the file exists but is a directory rather than a regular
   *          file, does not exist but cannot be created, or for some other
   *          reason cannot be opened for writing.
   */
  public BinaryFileBufferedWriter(File file) throws FileNotFoundException {
    // Opening truncates an existing file; the buffering is the same as in the path constructor.
    super(new BufferedOutputStream(new FileOutputStream(file), 65536));
  }
}
