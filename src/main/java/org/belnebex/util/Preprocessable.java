package org.belnebex.util;

import java.io.File;

import org.belnebex.exception.ProcessException;

/**
 * Interface to define the method of preprocess.
 * 
 */
public interface Preprocessable {

  /**
   * Executes a preprocessing.
   * 
   * @param inputFiles
   *          Array instance of files to be preprocessed.
   * @param preprocFile
   *          Preprocessed file after executing {@code preprocess()} method.
   * @throws ProcessException
   *          if the preprocess process fails.
   */
  public abstract void preprocess(File[] inputFiles, File preprocFile)
          throws ProcessException;
}
