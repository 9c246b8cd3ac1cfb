package org.belnebex.util;

import java.io.File;

/**
 * Finds files by pathname or by suffix.
 * 
 */
public class FileUtil {

  /**
   * Gives the file of a pathname that may be null.
   * 
   * @param pathname
   *          A pathname, or {@code null}.
   * @return The file of the pathname, or {@code null} if the pathname is
   *         {@code null}.
   */
  public static File getFileSafely(String pathname) {
    // This lets optional pathnames pass through as null files.
    return pathname == null ? null : new File(pathname);
  }

  /**
   * Finds a file in a directory by its filename extension.
   * 
   * @param dir
   *          A pathname of the directory to search.
   * @param suffix
   *          A filename extension without the dot.
   * @return The first file whose name ends with '.' and the suffix, or
   *         {@code null} if the directory holds none.
   */
  public static File getFileInDirectoryWithSuffix(String dir, String suffix) {
    // listFiles returns null when dir is not a readable directory. That case counts as no match.
    File[] files = new File(dir).listFiles();
    if (files != null) {
      // listFiles gives no guaranteed order, so with several matches the file returned may differ
      // between runs.
      for (File file : files) {
        // The dot is added here, so suffix must not start with one.
        if (file.isFile() && file.getName().endsWith('.' + suffix))
          return file;
      }
    }
    return null;
  }
}
