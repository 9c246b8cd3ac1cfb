package org.belnebex.util;

import gnu.trove.map.hash.TIntIntHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.belnebex.exception.ProcessException;
import org.belnebex.textrt.preproc.SinglethreadTextRtPreprocessor;
import org.belnebex.textrt.preproc.TextRtPreprocessor;
import org.belnebex.textrt.proc.singlethread.TextInstance;

/**
 * One preprocessed document: a map from word ID to an int value, plus a map of rejected words that
 * is stored in a separate file beside it.
 */
public class Document extends PreprocessedData {

  private TIntIntHashMap textMap;
  private TObjectIntHashMap<String> rejMap;
  
  /**
   * Constructs a {@code Document} with given files and reads its data.
   * 
   * @param preprocFile
   *          A preprocessed file represented by {@code File} object.
   * @param originalFile
   *          The original file represented by {@code File} object.
   */
  public Document(File preprocFile, File originalFile) throws IOException {
    super(preprocFile, originalFile);
    // The maps are loaded from disk during construction, so both files must already exist.
    read();
  }
  
  /**
   * The given maps are used as they are and nothing is read from disk; call write() to create the
   * files.
   */
  public Document(File preprocFile, File originalFile, TIntIntHashMap textMap, TObjectIntHashMap<String> rejMap) {
    super(preprocFile, originalFile);
    this.textMap = textMap;
    this.rejMap = rejMap;
  }

  public Document(File preprocFile, File originalFile, TextRtPreprocessor preproc) throws ProcessException {
    super(preprocFile, originalFile);
    // Only one file is passed to the preprocessor, so the first result belongs to originalFile.
    TextInstance text = preproc.preprocess(new File[] { originalFile }).get(0);
    this.textMap = text.getCont();
    this.rejMap = text.getRej();
  }

  /**
   * Writes the word ID list file and the rejected word list file beside it.
   */
  @Override
  public void write() throws IOException {    
    // FileWriter uses the platform default charset and overwrites an existing file.
    BufferedWriter bw = new BufferedWriter(new FileWriter(getFile()));
    try {
      IOUtil.writePreprocDocHeader(bw, getOrigFile(), null, null, null, "doc");
      // Entries come out in hash order, not sorted by ID.
      for (int id : textMap.keys()) {
        bw.write(id + "\t" + textMap.get(id) + "\n");
      }
    } finally {
      bw.close();
    }
    // The rejected list is opened only after the ID list is closed, so if the first write fails
    // the rejected file is left untouched.
    bw = new BufferedWriter(new FileWriter(getRejFile()));
    try {
      IOUtil.writePreprocDocHeader(bw, getOrigFile(), null, null, null, "rej");
      for (String word : rejMap.keySet()) {
        bw.write(word + "\t" + rejMap.get(word) + "\n");
      }
    } finally {
      bw.close();
    }
  }
  
  /**
   * Reads the word ID list file and the rejected word list file beside it.
   */
  @Override
  public void read() throws IOException {
    // The same parent directory is passed for both file names.
    TextInstance text = new TextInstance(getFile().getParent(), getFile().getParent(),
            getName(), getRejFile().getName());
    this.textMap = text.getCont();
    this.rejMap = text.getRej();
  }

  /**
   * @return The rejected word list file beside the word ID list file.
   */
  private File getRejFile() {
    String name = getName();
    // Everything after the last dot is replaced, e.g. "a.doc" becomes "a." plus REJ_SUFFIX; a name
    // with no dot becomes REJ_SUFFIX alone.
    return new File(getFile().getParentFile(), name.substring(0, name.lastIndexOf('.') + 1)
            + SinglethreadTextRtPreprocessor.REJ_SUFFIX);
  }

  public final TIntIntHashMap getTextMap() {
    return textMap;
  }
  
  public final TObjectIntHashMap<String> getRejMap() {
    return rejMap;
  }
  
  public String getName() {
    return getFile().getName();
  }
}
