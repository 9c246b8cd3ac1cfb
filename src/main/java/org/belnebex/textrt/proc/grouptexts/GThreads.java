/*
 * Worker thread that drains a shared queue of text pairs. For each pair it loads both texts from
 * the text and rej directories, compares deep clones with the shared processor and writes one line
 * to the shared writer. It ends the first time poll returns null, so the queue must already hold
 * its pairs when the thread runs.
 */
package org.belnebex.textrt.proc.grouptexts;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.belnebex.textrt.proc.singlethread.SinglethreadTextRtProcessor;
import org.belnebex.textrt.proc.singlethread.TextInstance;

public class GThreads extends Thread {
	
	private ConcurrentLinkedQueue<Pair> queue;
	private SinglethreadTextRtProcessor sim;
	
	private String textdir;
	private String rejdir;

	private BufferedWriter bw;
	
	public GThreads(ConcurrentLinkedQueue<Pair> queue, SinglethreadTextRtProcessor sim, String textdir, String rejdir, BufferedWriter bw) {
		this.queue = queue;
		this.sim = sim;
		this.textdir = textdir;
		this.rejdir = rejdir;
		
		this.bw = bw;
	}
	
	public void run() {
		TextInstance textA = null;
		TextInstance textB = null;
		String line = null;
		
		Pair pair;
		while((pair = queue.poll()) != null) {
			try {
				textA = new TextInstance(textdir,rejdir,pair.getTextA(),pair.getRejA());
				textB = new TextInstance(textdir,rejdir,pair.getTextB(),pair.getRejB());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				continue;
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			
			// Deep clone
			TextInstance tempA = textA.deepClone();
			TextInstance tempB = textB.deepClone();
			
			// Line format: both file names and the computeTextRT result, separated by single
			// spaces.
			line = textA.getFileName() + " " + textB.getFileName() + " " + sim.computeTextRT(tempA,tempB);
			
			try {
				bw.write(line + "\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
