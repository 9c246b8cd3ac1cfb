/*
 * Builds a set of words from a list with one entry per line, keeping only the first
 * whitespace-separated token of each line and skipping blank lines. The list can come from a path,
 * a File or an in-memory string.
 */
package org.belnebex.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.StringTokenizer;

public class WordSet {

	/**
	 * Resolves the path through FileUtil.getFileSafely and hands the result to the File overload,
	 * which returns an empty set if that result is null.
	 */
	public static HashSet<String> loadList (String listFilePathname) throws IOException {
		return loadList ( FileUtil.getFileSafely(listFilePathname) );
	}
	
	/**
	 * A null file gives an empty set. Duplicate words collapse into one entry, and the reader is
	 * closed in finally even when reading throws.
	 */
	public static HashSet<String> loadList (File listFile) throws IOException {
		BufferedReader list = null;
		try {
			HashSet<String> hashSet = new HashSet<String>();
			if (listFile !=null) {
				list = new BufferedReader(new FileReader(listFile));
				String inputLine;
				while ( (inputLine=list.readLine()) !=null) {
					StringTokenizer line = new StringTokenizer(inputLine);
					// A line such as "apple 12" adds only "apple".
					if (line.hasMoreTokens())
						hashSet.add(line.nextToken());
				}
			}
			return hashSet;
		} finally {
			if (list != null) {
				list.close();
			}
		}
	}

	/**
	 * Follows the same rules as the File overload but reads lines from the given string. A null
	 * string gives an empty set.
	 */
	public static HashSet<String> loadListString (String list) throws IOException {
		BufferedReader listReader = null;
		try {
			HashSet<String> hashSet = new HashSet<String>();
			if (list != null) {
				listReader = new BufferedReader(new StringReader(list));
				String inputLine;
				while ( (inputLine=listReader.readLine()) != null) {
					StringTokenizer line = new StringTokenizer(inputLine);
					if (line.hasMoreTokens())
						hashSet.add(line.nextToken());
				}
			}
			return hashSet;
		} finally {
			if (list != null) {
				listReader.close();
			}
		}
	}

}
