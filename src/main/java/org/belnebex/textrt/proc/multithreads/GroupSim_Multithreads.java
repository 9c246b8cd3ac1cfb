/*
 * Command-line driver that loads a word-relatedness table, reads a binary text corpus and scores
 * every unordered pair of texts on several threads. groupSim queues pairs (i, g) with i < g, so n
 * texts give n(n-1)/2 pairs; for example, 4 texts give 6. Each time 10,000,000 pairs are queued,
 * it runs a batch of worker threads to drain the queue before adding more. All workers share one
 * writer, so the output line order follows thread timing, not pair order.
 */
package org.belnebex.textrt.proc.multithreads;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.belnebex.textrt.proc.singlethread.BinaryCorpus;
import org.belnebex.textrt.proc.singlethread.SinglethreadTextRtProcessor;
import org.belnebex.textrt.proc.singlethread.TextInstance;

public class GroupSim_Multithreads{
    public static void main(String[] args) throws IOException{
        // The arguments are the thread count, the trigram table file and the binary text file; a
        // missing or non-numeric count ends the run with an exception.
        int threads = Integer.parseInt(args[0]);
        String binaryTrigramFile = args[1];
        String binaryTextFile = args[2];
        System.out.println("Calculating the text similarity...");
        long initTime =System.currentTimeMillis();
        final long startTime;
        //Load the Trigram matrix
        System.out.println("Loading Binary Trigram...");
        SinglethreadTextRtProcessor sim = new SinglethreadTextRtProcessor(Paths.get(binaryTrigramFile));
        long endTime = System.currentTimeMillis();
        // startTime is taken after loading, so the reported total covers only the pairing and
        // scoring.
        startTime = endTime;
        System.out.println("Trigram Loading time: "+ (endTime - initTime)/1000.0);
        
        groupSim(binaryTextFile,threads,sim);
        endTime = System.currentTimeMillis();
        System.out.println("Done! Total time: " + (endTime - startTime)/1000.0);
        
        
    }
    public static void groupSim( String binaryTextFile,int numofthds,SinglethreadTextRtProcessor sim ) throws IOException{
        ConcurrentLinkedQueue<Pair> queue = new ConcurrentLinkedQueue<Pair>();
        List<TextInstance> textList = BinaryCorpus.readBinaryText(binaryTextFile);
        // Results go to a file named after the input plus "_result", one line per pair: the two
        // file IDs and the score, separated by tabs.
        BufferedWriter bw = new BufferedWriter(new FileWriter(binaryTextFile+"_result"));
        int maxQueuedPairs = 10000000;
        long counter = 0;
        for (int i=0; i<textList.size();i++){
            for (int g=i+1;g<textList.size();g++){
                Pair pair = new Pair(i,g);
                queue.add(pair);
                counter++;
                // Draining here caps the queue at 10,000,000 pairs, and resetting counter starts
                // the count again for the next batch.
                if(counter >= maxQueuedPairs){
                    threading( queue,numofthds, textList, bw, sim );
                    counter = 0;
                }
            }
        }
        // Drains the pairs left after the last full batch; closing the writer afterwards flushes
        // the buffered lines.
        threading( queue,numofthds, textList, bw, sim );
        bw.close();
    }
    private static void threading(ConcurrentLinkedQueue<Pair> queue,int numofthds, List<TextInstance> textList, BufferedWriter bw, SinglethreadTextRtProcessor sim ){
        ArrayList<GThreads> threadPool = new ArrayList<GThreads>();
        // A new set of numofthds threads is made for every batch because a Thread can be started
        // only once; a count of zero leaves the queue undrained.
        for (int i = 1; i <= numofthds; i++) {
            threadPool.add(new GThreads(queue,sim,textList,bw));
        }
        for(GThreads nr:threadPool)
            nr.start();
        try {
            for(GThreads nr:threadPool)
                nr.join();
        } catch (InterruptedException IntExp){
            // On interruption the message is printed and the method returns without waiting for
            // the remaining workers.
            System.out.println("Thread failed");
    } 
    }
    
}
