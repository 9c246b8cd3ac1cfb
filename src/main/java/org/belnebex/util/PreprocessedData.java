package org.belnebex.util;

import java.io.File;
import java.io.IOException;

/**
 * A data set stored in a preprocessed file, together with the original file it came from;
 * subclasses define how the data is written and read.
 */
public abstract class PreprocessedData {

  private File preprocFile;
  private File originalFile;
  
  /**
   * Both files stay null until they are set through setFile and setOrigFile.
   */
  protected PreprocessedData() {
    preprocFile = null;
    originalFile = null;
  }
  
  /**
   * Constructs a {@code PreprocessedData} with given data.
   * 
   * @param preprocFile
   *          A preprocessed file represented by {@code File} object.
   * @param orignalFile
   *          The original file represented by {@code File} object.
   */
  protected PreprocessedData(File preprocFile, File orignalFile) {
    this.preprocFile = preprocFile;
    this.originalFile = orignalFile;
  }

  public File getFile() {
    return preprocFile;
  }
  
  public File getOrigFile() {
    return originalFile;
  }

  protected void setFile(File file) {
    this.preprocFile = file;
  }
  
  protected void setOrigFile(File file) {
    this.originalFile = file;
  }
  
  public abstract void write() throws IOException;
  public abstract void read() throws IOException;
  
}
