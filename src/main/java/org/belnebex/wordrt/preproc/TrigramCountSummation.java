/*
 * Turns raw trigram count files into summed pair counts keyed by unigram ids. It first loads a
 * word-to-id map from the "upd" file in the temp directory. Then it scans every non-hidden file in
 * the trigram directory and keeps lines shaped as three words, a tab and a count. For each
 * first/third word pair, it sums the counts while the first word stays the same. Each pair is
 * written as "smallerId TAB largerId TAB count" to a .tcsd file. Malformed lines and pairs with
 * unknown words go to a .tcsu file.
 */
package org.belnebex.wordrt.preproc;

import gnu.trove.map.hash.TIntLongHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.belnebex.exception.ProcessException;
import org.belnebex.util.FileUtil;
import org.belnebex.util.IOUtil;
import org.belnebex.util.Unigram;

public class TrigramCountSummation {

	public static final String DATA_SUFFIX = "tcsd";
	public static final String UNACCEPTED_DATA_SUFFIX = "tcsu";
	
	/**
	 * Entry point: looks up the unigram data file, reads its word-to-id map, then runs the scan
	 * using that map.
	 */
	public static void TrigramGen (String trigramDir, String tempDir,String regex) 
			throws IOException, FileNotFoundException, ProcessException {
		
		String unigramDataPathname = FileUtil.getFileInDirectoryWithSuffix(tempDir, "upd")
			.getAbsolutePath();
		TObjectIntHashMap<String> unigramTable = Unigram.readIDMap(1, new File(unigramDataPathname));
		processTrigram(trigramDir,unigramTable,tempDir,regex);
	}

	private static void processTrigram (String trigramDir, TObjectIntHashMap<String> unigramTable,
			String tempDir,String regex) 
			throws FileNotFoundException,NoSuchElementException,IOException {

		File folder = new File(trigramDir);
		File[] listOfFiles = folder.listFiles();
		// Both output files are named after the trigram directory, so processing directory "tri"
		// creates tri.tcsd and tri.tcsu in tempDir.
		String trigramInterDataFile=tempDir+File.separator+folder.getName()+'.'+DATA_SUFFIX;
		String trigramUnaccepedDataFile=
			tempDir+File.separator+folder.getName()+'.'+UNACCEPTED_DATA_SUFFIX;

		BufferedReader trigramOrigData=null;
		BufferedWriter trigramInterData=null;
		BufferedWriter trigramUnaccepedData=null;

		try {
			trigramInterData=new BufferedWriter(new FileWriter(trigramInterDataFile));
			trigramUnaccepedData=new BufferedWriter(new FileWriter(trigramUnaccepedDataFile));
			File unigramFile = FileUtil.getFileInDirectoryWithSuffix(tempDir, "upd");
			// The header goes into the unaccepted file before any rejected line.
			IOUtil.writePreprocTrigramHeader(trigramUnaccepedData ,unigramFile ,folder ,"unaccept");
			
			long count;
			int id=0, key=0;
			// Grouping state: id holds the first word's id for the current run, and recordMap maps
			// third-word id to summed count. boolFirst marks that no run has started in the
			// current file.
			boolean boolFirst=true;
			TIntLongHashMap recordMap = null;
			System.out.print("\rSTEP 2: Trigram Count Summation..0/"+listOfFiles.length);
			// The regex is applied to each of the three words. A tab must follow the third word,
			// and the count follows the tab.
			Pattern pattern = Pattern.compile("^"+regex+" "+regex+" "+regex+"\t.*");

			for (int i = 0; i < listOfFiles.length; i++) {
				if (!listOfFiles[i].isHidden()) {
					
					trigramOrigData = new BufferedReader(new FileReader(listOfFiles[i]));
					String inputLine = null;
									
					while ((inputLine=trigramOrigData.readLine()) != null) {
						// Non-matching lines are copied whole into the unaccepted file.
						if (!pattern.matcher(inputLine).matches()) {
							trigramUnaccepedData.write(inputLine+'\n');
							continue;
						}
						
						StringTokenizer line=new StringTokenizer(inputLine);
						String gram1=line.nextToken();
						// The middle word is skipped; only the first and third words form the
						// pair.
						line.nextToken();
						String gram3=line.nextToken();
						// The first token after the tab is the count, parsed as a long.
						Long freq=Long.parseLong(line.nextToken());
						// Both outer words must have ids. Otherwise the pair "gram1 gram3" is
						// logged as unaccepted.
						if (unigramTable.containsKey(gram3) && unigramTable.containsKey(gram1)){
								// for big file use, gruped by the first id
								int check_id=unigramTable.get(gram1);
								key=unigramTable.get(gram3);
								if (boolFirst){//if the first token then record to id=grame1
									id=check_id;
									recordMap = new TIntLongHashMap();
									boolFirst=false;
								}
								else if(id!=check_id){//if the id not same,write map
									// A run ends when the first word's id changes. Its sums are
									// flushed then, so counts merge only across consecutive lines
									// sharing a first word. A first word that reappears later
									// starts a new run and produces separate output lines.
									writeMap(recordMap,id,trigramInterData);
									//record to new map;
									id=check_id;
									recordMap = new TIntLongHashMap();
								}
								
								// A missing key returns the map's no-entry value, so the first
								// count is added to that default. For example, with a→2 and b→9,
								// the lines "a x b\t4" and "a y b\t6" leave {9=10}.
								count=recordMap.get(key);
								recordMap.put(key,count+freq);
						}else{
							trigramUnaccepedData.write(gram1 + ' ' + gram3+'\n');
						}
						
					}
					//record the last element
					writeMap(recordMap,id,trigramInterData);
					// State is reset after each file, so runs never span file boundaries.
					recordMap = null;
					boolFirst = true;
					trigramOrigData.close();
						
					System.out.print("\rSTEP 2: Trigram Count Summation.."+(i+1)+"/"+listOfFiles.length);			
				}
			}
			System.out.print("\rSTEP 2: Trigram Count Summation..");
			// The exception is raised only if no non-hidden file was opened at all.
			if (trigramOrigData == null) {
				throw new FileNotFoundException();
			}
		} finally {
			if(trigramOrigData!=null){
				trigramOrigData.close();
			}
			if(trigramInterData !=null){
				trigramInterData.close();
			}
			if(trigramUnaccepedData !=null){
				trigramUnaccepedData.close();
			}
		}
	}
	/**
	 * Writes one line per entry of the map. A null map, meaning the file had no accepted line,
	 * writes nothing.
	 */
	private static void writeMap(TIntLongHashMap map,int id,BufferedWriter trigramInterData)
	throws IOException{
		if(map!=null){
			
			// The map's text form is turned into alternating key/count tokens by removing spaces
			// and braces and turning commas and equals signs into tabs.
			String text=map.toString();
			text=text.replaceAll(" ","");
			text=text.replaceAll(",","\t");
			text=text.replaceAll("="  ,"\t");
			text=text.replace("{","");
			text=text.replace("}","");
			StringTokenizer line=new StringTokenizer(text);
			int gram2;
			long count;
			while(line.hasMoreTokens()){
				gram2=Integer.parseInt(line.nextToken());
				count=Long.parseLong(line.nextToken());
				
				// The smaller id is written first, so with id 7, gram2 3 and count 10 the output
				// is "3\t7\t10".
				if(id<=gram2){
					trigramInterData.write(id+"\t"+gram2+"\t"+count+"\n");
				}else{
					trigramInterData.write(gram2+"\t"+id+"\t"+count+"\n");
				}
			}
		}
	}
}
