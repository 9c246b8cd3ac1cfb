package org.belnebex.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Writes and skips the header at the top of the text files that the
 * preprocessing steps write.
 * <p/>
 * A header is a first line {@code #belnebex-header <type>}, one line
 * {@code #<name>: <pathname>} for each file that the data came from, and a
 * last line {@code #end-header}. No data line begins like the first line:
 * list lines hold a tab or begin with a number token.
 * 
 */
public class IOUtil {

  private static final String HEADER_START = "#belnebex-header ";
  private static final String HEADER_END = "#end-header";
  /** Longest first line that a reader can step back over */
  private static final int MARK_LIMIT = 65536;

  /**
   * Writes the header of a preprocessed list file.
   * 
   * @param bw
   *          The writer of the list file.
   * @param textFile
   *          The text file that was preprocessed.
   * @param stopWordListFile
   *          The stop word list file, or {@code null}.
   * @param excepWordListFile
   *          The exception word list file, or {@code null}.
   * @param unigramFile
   *          The unigram file, or {@code null}.
   * @param fileType
   *          The type of the list file.
   * @throws IOException
   *          if the header cannot be written.
   */
  public static void writePreprocDocHeader(BufferedWriter bw, File textFile,
          File stopWordListFile, File excepWordListFile, File unigramFile,
          String fileType) throws IOException {
    // Lines end with '\n' on every platform. readLine splits on it when the file is read back.
    bw.write(HEADER_START + fileType + '\n');
    writeHeaderLine(bw, "text", textFile);
    writeHeaderLine(bw, "stopwords", stopWordListFile);
    writeHeaderLine(bw, "exceptions", excepWordListFile);
    writeHeaderLine(bw, "unigram", unigramFile);
    bw.write(HEADER_END + '\n');
  }

  /**
   * Writes the header of a file of the trigram preprocessing.
   * 
   * @param bw
   *          The writer of the file.
   * @param unigramFile
   *          The unigram file, or {@code null}.
   * @param trigramDir
   *          The directory of the trigram files, or {@code null}.
   * @param type
   *          The type of the file.
   * @throws IOException
   *          if the header cannot be written.
   */
  public static void writePreprocTrigramHeader(BufferedWriter bw,
          File unigramFile, File trigramDir, String type) throws IOException {
    bw.write(HEADER_START + type + '\n');
    writeHeaderLine(bw, "unigram", unigramFile);
    writeHeaderLine(bw, "trigram", trigramDir);
    bw.write(HEADER_END + '\n');
  }

  private static void writeHeaderLine(BufferedWriter bw, String name, File file)
          throws IOException {
    // A null file is written as the text "null", so every header keeps one line per name.
    bw.write('#' + name + ": " + (file == null ? null : file.getPath()) + '\n');
  }

  /**
   * Opens a text file on its first data line: past its header, or at its
   * start if it has none.
   * 
   * @param file
   *          The file to be read.
   * @param type
   *          The type of the file, as its header names it.
   * @return A reader positioned on the first data line.
   * @throws IOException
   *          if the file cannot be read.
   */
  public static BufferedReader getBufferedFileReader(File file, String type)
          throws IOException {
    BufferedReader reader = new BufferedReader(new FileReader(file));
    // The mark allows rewinding a file without a header. A first line longer than MARK_LIMIT makes
    // reset() throw.
    reader.mark(MARK_LIMIT);
    String line = reader.readLine();
    if (line != null && line.startsWith(HEADER_START)) {
      // This skips every line up to and including #end-header. Without that line, the reader is
      // left at end of file.
      while ((line = reader.readLine()) != null && !line.equals(HEADER_END)) {
      }
    } else {
      // Without a header, the reader goes back to the start so the first line is read as data. An
      // empty file also ends up here.
      reader.reset();
    }
    return reader;
  }
}
