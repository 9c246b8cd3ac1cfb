package org.belnebex.util;

import gnu.trove.map.hash.TIntIntHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.File;
import java.io.IOException;

import org.belnebex.exception.ProcessException;
import org.belnebex.textrt.preproc.TextRtPreprocessor;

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
    read();
  }
  
  public Document(File preprocFile, File originalFile, TIntIntHashMap textMap, TObjectIntHashMap<String> rejMap) {
    super(preprocFile, originalFile);
    this.textMap = textMap;
    this.rejMap = rejMap;
  }

  public Document(File preprocFile, File originalFile, TextRtPreprocessor preproc) throws ProcessException {
    super(preprocFile, originalFile);
  }

  @Override
  public void write() throws IOException {    
  }
  
  @Override
  public void read() throws IOException {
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
