/*
 * Compares every unordered pair of texts from a binary corpus in parallel, with a Parallel Java
 * team whose size comes from args[0]. start runs once before the team enters run. It fills the
 * static fields: per-thread writers, the text list, a pair-index matrix and the shared processor
 * loaded from the trigram path. run spreads pair numbers 1..range over the threads with the given
 * schedule. Each thread writes tab-separated lines to its own file and then closes it.
 */
package org.belnebex.textrt.proc.SMP;

import edu.rit.pj.IntegerForLoop;
import edu.rit.pj.IntegerSchedule;
import edu.rit.pj.ParallelRegion;
import edu.rit.pj.ParallelTeam;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;

import org.apache.commons.lang3.text.StrBuilder;
import org.belnebex.textrt.proc.singlethread.BinaryCorpus;
import org.belnebex.textrt.proc.singlethread.SinglethreadTextRtProcessor;
import org.belnebex.textrt.proc.singlethread.SplitResult;
import org.belnebex.textrt.proc.singlethread.TextInstance;

public class SMP {
		
	static int n;
	static int range;
	static BufferedWriter bwPool[];
	
	private static SinglethreadTextRtProcessor sim = null;
	static List<TextInstance> textList;
	static UptriangularMatrix matrix;
  
	public static void main(String[] args) throws Exception{
		n = Integer.parseInt(args[0]);
				
		long initTime = System.currentTimeMillis();
		parallelTest(IntegerSchedule.guided(), args[1], args[2]);
		long endTime = System.currentTimeMillis();
		
		System.out.println("Total time: " + (endTime-initTime)/1000.0);
	}

	public static void parallelTest(final IntegerSchedule schedule, final String binaryFile, final String binaryTri) throws Exception {
		new ParallelTeam(n).execute (new ParallelRegion(){

				public void start() throws Exception {
					bwPool = new BufferedWriter[n];
					
					// Output goes to a directory named after the corpus path plus _Sim. It holds
					// one file per thread, named with the corpus file name, an underscore and the
					// thread index, e.g. corpus_3 for thread 3.
					File newDir = new File(binaryFile + "_Sim");
				    if (newDir.exists()){
				    	for (int i = 0; i < n; i++) {
				    		bwPool[i] = new BufferedWriter(new FileWriter(newDir + File.separator + new File(binaryFile).getName() + "_" + i));
				    	}
				    } else if (newDir.mkdir()) {
				    	for (int i = 0; i < n; i++) {
				    		bwPool[i] = new BufferedWriter(new FileWriter(newDir + File.separator + new File(binaryFile).getName() + "_" + i));
				    	}
				    }		
				    
				    textList = BinaryCorpus.readBinaryText(binaryFile);
					// Number of unordered pairs of distinct texts: 5 texts give 5*4/2 = 10 pairs,
					// numbered 1 to 10.
					range = textList.size()*(textList.size()-1)/2;
					matrix = new UptriangularMatrix(range);
				    long startTime = System.currentTimeMillis();
				    	System.out.println("Loading Trigram...");
				    	sim = new SinglethreadTextRtProcessor(Paths.get(binaryTri));
					long endTime = System.currentTimeMillis();
					System.out.println("Trigram Loading time: " + (endTime-startTime)/1000.0);
				}

				public void run() throws Exception{
					 execute(1,range, new IntegerForLoop(){
						 
						public IntegerSchedule schedule() {
							return schedule;
						}
						 
						public void run (int first, int last) throws IOException {
							for(int i = first; i <= last; i++) {
								// The matrix turns the pair number into the row and column indexes
								// of two texts in textList.
								UptriangularMatrix.Cell cell = matrix.getPosition(i);
								StrBuilder sb = new StrBuilder();
								TextInstance copyA = textList.get(cell.row).deepClone();
								TextInstance copyB = textList.get(cell.col).deepClone();
								
								try {
									SplitResult result = sim.simSp(copyA, copyB);
									// Line format: first file ID, second file ID, resultA and
									// resultB, separated by tabs.
									sb.append(copyA.getFileID()).append("\t").append(copyB.getFileID()).append("\t").append(result.resultA).append("\t").append(result.resultB);
									bwPool[getThreadIndex()].write(sb.toString());
									bwPool[getThreadIndex()].newLine();			
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					 });
					 // Each thread reaches this after its share of the loop and closes its own
					 // file, which flushes its buffered lines.
					 bwPool[getThreadIndex()].close();
				}
		});
	} 
}
