package org.belnebex.util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * A concrete {@code DataInputStream} subclass for reading binary type file
 * efficiently.
 * 
 */
public class BinaryFileBufferedReader extends DataInputStream {
	
  /**
   * Constructs a BinaryFileBufferedReader which handles binary file with given path.
   * 
   * @param pathname
   *          A path of the binary file to be opened.
   * @throws  FileNotFoundException
   *          if the file does not exist, is a directory rather than a regular
   *          file, or for some other reason cannot be opened for reading.
   */
  public BinaryFileBufferedReader(String pathname) throws FileNotFoundException {
    // A 64 KiB buffer lets the many small reads of DataInputStream, such as readInt and readLong,
    // be served from memory instead of from the file each time.
    super(new BufferedInputStream(new FileInputStream(pathname), 65536));
  }

  /**
   * Constructs a BinaryFileBufferedReader which handles binary file with given file.
   * 
   * @param file
   *          A{@code File} instance of the file you want to read.
   * @throws  FileNotFoundException
   *          if the file does not exist, is a directory rather than a regular
   *          file, or for some other reason cannot be opened for reading. 
   */
  public BinaryFileBufferedReader(File file) throws FileNotFoundException {
    // Same 64 KiB buffering as the path constructor; closing this reader also closes the file
    // stream it opens here.
    super(new BufferedInputStream(new FileInputStream(file), 65536));
  }
}
