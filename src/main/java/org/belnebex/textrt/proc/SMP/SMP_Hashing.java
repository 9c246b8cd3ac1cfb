/*
 * Computes one hash-based similarity result for each unordered pair of corpus texts, using a
 * Parallel Java team, and writes all pairs to a single output file. The arguments are the thread
 * count, the corpus file, the output file path and the trigram path. start loads the corpus, sizes
 * the pair range and builds the processor once. run splits pair numbers 1..range across the team.
 * finish runs after all threads are done and closes the shared writer.
 */
package org.belnebex.textrt.proc.SMP;

import edu.rit.pj.IntegerForLoop;
import edu.rit.pj.IntegerSchedule;
import edu.rit.pj.ParallelRegion;
import edu.rit.pj.ParallelTeam;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;

import org.apache.commons.lang3.text.StrBuilder;
import org.belnebex.textrt.proc.singlethread.BinaryCorpus;
import org.belnebex.textrt.proc.singlethread.SinglethreadTextRtProcessor_Hash;
import org.belnebex.textrt.proc.singlethread.TextInstance;

public class SMP_Hashing {	
	static int n;
	static int range;
	
	private static SinglethreadTextRtProcessor_Hash sim = null;
	static List<TextInstance> textList;
	static BufferedWriter bw;
	static UptriangularMatrix matrix;
  
	public static void main(String[] args) throws Exception{
		n = Integer.parseInt(args[0]);
				
		long initTime = System.currentTimeMillis();
		parallelTest(IntegerSchedule.guided(), args[1], args[2], args[3]);
		long endTime = System.currentTimeMillis();
		
		System.out.println("Total time: " + (endTime-initTime)/1000.0);
	}

	public static void parallelTest(final IntegerSchedule schedule, final String binaryFile, final String outputdir, final String binaryTri) throws Exception {
		new ParallelTeam(n).execute (new ParallelRegion(){

				public void start() throws Exception {
				    textList = BinaryCorpus.readBinaryText(binaryFile);
					// k texts give k*(k-1)/2 pairs, e.g. 6 texts give 15, numbered 1 to 15.
					range = textList.size()*(textList.size()-1)/2;
					matrix = new UptriangularMatrix(range);
					
					bw = new BufferedWriter(new FileWriter(outputdir));
				    long startTime = System.currentTimeMillis();
				    	sim = new SinglethreadTextRtProcessor_Hash(Paths.get(binaryTri));
					long endTime = System.currentTimeMillis();
					System.out.println("Trigram Loading time: " + (endTime-startTime)/1000.0);
				}

				public void run() throws Exception{
					 execute(1,range, new IntegerForLoop(){
						 
						public IntegerSchedule schedule() {
							return schedule;
						}
						 
						public void run (int first, int last) {
							for(int i = first; i <= last; i++) {
								// The matrix turns the pair number into the row and column indexes
								// of two texts in textList.
								UptriangularMatrix.Cell cell = matrix.getPosition(i);
								StrBuilder sb = new StrBuilder();
								TextInstance copyA = textList.get(cell.row).deepClone();
								TextInstance copyB = textList.get(cell.col).deepClone();
								
								try {
									// Line format: first file ID, tab, second file ID, tab, then
									// the computeTextRT result.
									sb.append(copyA.getFileID()).append("\t").append(copyB.getFileID()).append("\t");
									sb.append(sim.computeTextRT(copyA, copyB));
									// The writer is shared by all threads; keep each line whole.
									synchronized (bw) {
										bw.write(sb.toString());
										bw.newLine();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					 });
				}

				public void finish() throws Exception {
					// Closing here, after every thread's loop has ended, flushes the buffer once
					// all lines are written.
					bw.close();
				}
		});
	} 
}
