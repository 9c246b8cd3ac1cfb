package org.belnebex.util;

/**
 * Converts token to another form to avoid syntatic matching.
 * 
 */
public class TokenUtils {
  
  /**
   * Removes leading and trailing characters that are neither letters nor
   * digits from the given token.
   * ex) %94 -> 94
   * 
   * @param token
   *          A token to be cleaned.
   * @return Substring of the given token without leading and trailing
   *         non-alphabetical and non-digital characters, or {@code null} if
   *         no letter or digit remains.
   */
  public static String clean(String token) {
    int strInd = 0;
    int endInd = token.length() - 1;
    
    // The front is trimmed before the back, e.g. "%94!" loses '%' and then '!', giving "94".
    while (strInd <= endInd) {
      if (!Character.isLetter(token.charAt(strInd)) && !Character.isDigit(token.charAt(strInd))) {
        strInd++;
        
      } else if (!(Character.isLetter(token.charAt(endInd)) || Character.isDigit(token.charAt(endInd)))) {
        endInd--;
        
      } else {
        break;
      }
    }
    
    // An empty token, or one with no letter or digit, gives null.
    if (strInd > endInd)
      return null;
    
    return token.substring(strInd, endInd + 1);
  }
}
