/*
 * Several workers run at once over the same queue, text list, processor and writer. A poll hands
 * each pair to exactly one worker, and a worker stops once the queue is empty, so the queue must
 * be filled before the workers start.
 */
package org.belnebex.textrt.proc.multithreads;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.belnebex.textrt.proc.singlethread.SinglethreadTextRtProcessor;
import org.belnebex.textrt.proc.singlethread.TextInstance;

/**
 * Worker thread that takes pairs from the shared queue, calculates their text similarity
 * and writes the result line to the shared writer.
 */
class GThreads extends Thread {
    private ConcurrentLinkedQueue<Pair> queue;
    private List<TextInstance> textList;
    private SinglethreadTextRtProcessor sim;
    private BufferedWriter bw;
    
    public GThreads( ConcurrentLinkedQueue<Pair> queue, SinglethreadTextRtProcessor sim, List<TextInstance> textList, BufferedWriter bw){
        this.textList = textList;
        this.queue = queue;
        this.sim = sim;
        this.bw = bw;
        
    }
    public void run(){
        Pair pair;
        // poll returns null only on an empty queue; since each batch is fully queued before the
        // threads start, null means this batch is done.
        while ((pair = queue.poll() ) != null ){
            // Pair holds list indexes; working on clones keeps the shared TextInstance objects
            // free of any changes the comparison makes.
            TextInstance copyA = textList.get(pair.getA()).deepClone();
            TextInstance copyB = textList.get(pair.getB()).deepClone();
            try {
                String entry = copyA.getFileID() + "\t" + copyB.getFileID() + "\t" + sim.sim(copyA, copyB);
                bw.write(entry + "\n");
            } catch (IOException e) {
                // A failed write is only printed, and the worker goes on with the next pair, so
                // that pair gets no output line.
                e.printStackTrace();
            }
        }
      
    }


}
