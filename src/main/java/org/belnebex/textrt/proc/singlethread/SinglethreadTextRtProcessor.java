package org.belnebex.textrt.proc.singlethread;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.belnebex.wordrt.proc.DefaultWordRtProcessor;
import org.belnebex.wordrt.proc.WordRtProcessor;

/**
 * Computes text relatedness from the word relatedness given by RTCollection.
 */
public class SinglethreadTextRtProcessor extends AbstractTextRtProcessor {
    public WordRtProcessor RTCollection;
    
    /**
     * Constructor of calculator
     * @param wordrtProcessor : processor giving the relatedness of two words
     */
    public SinglethreadTextRtProcessor(WordRtProcessor wordrtProcessor){
        this.RTCollection = wordrtProcessor;
    }
    public SinglethreadTextRtProcessor(String binaryFile) throws IOException
    {
        this(new File(binaryFile));
    }
    public SinglethreadTextRtProcessor(File binaryFile) throws IOException
    {
        loadBinaryTrigram(binaryFile);
    }
    public SinglethreadTextRtProcessor(Path binaryFile) throws IOException
    {
        this(binaryFile.toFile());
    }
    private void loadBinaryTrigram(File binaryFile) throws IOException {
        this.RTCollection = new DefaultWordRtProcessor (binaryFile);
    }
    
    /**
     * Computes the weighted similarity on deep clones of the two texts.
     * @deprecated Use {@link SinglethreadTextRtProcessor#sim(TextInstance, TextInstance)} instead
     * @param textA first text
     * @param textB second text
     * @param w1 weight of the same words
     * @param w2 weight of the remaining words
     * @return similarity
     * @throws IOException
     */
    @Deprecated
    public double compute(TextInstance textA, TextInstance textB,float w1,float w2) throws IOException{
        // Clones so the caller's texts are not modified.
        return computeTextRT(textA.deepClone(), textB.deepClone(), w1,w2);
    }
    
    /**
     * Protecting raw data by sending deep clone data into computeTextRT function to protect.
     * computeTextRT is important and utilized many times when the calculation task is big
     * @deprecated Use {@link SinglethreadTextRtProcessor#sim(TextInstance, TextInstance)} instead
     *
     */
    @Deprecated
    public double computeTextRT(TextInstance textA, TextInstance textB){
        // Weights are 1 and 1. sim goes through here, so sim never modifies its arguments.
        return computeTextRT(textA.deepClone(), textB.deepClone(), 1, 1);
    }
    
    /**
     * Computes the weighted similarity directly on the given texts, which are modified by the comparison.
     * @param textA first text
     * @param textB second text
     * @param w1 weight of the same words
     * @param w2 weight of the remaining words
     * @return similarity
     */
    @Deprecated
    public double computeTextRT(TextInstance textA, TextInstance textB,float w1, float w2){
        double textrt=0;
        // Modifies both texts, which is why the non-deprecated callers pass clones.
        textA.compareTexts(textB);
        int numofSame=textA.getSameword();//the number of same words;
        
        double sumofMean=0;//the sum of the average value of a line;
        //Methods computing sumofMean:
        int sizeA = textA.getCont().size() + textA.getRej().size();
        int sizeB = textB.getCont().size() + textB.getRej().size();
        // The text with fewer content plus reject words goes first; a tie keeps textA first.
        if (sizeA  <= sizeB ){
            sumofMean=computesumofmean(textA,textB);
        }
        else{
            sumofMean=computesumofmean(textB, textA);
        }
        // Result = (w1*same + w2*sumofMean)*(totalA+totalB)/(2*totalA*totalB). With same=2,
        // sumofMean=1, weights 1 and totals 4 and 6: 3*10/48 = 0.625. A zero total gives Infinity
        // or NaN, not an exception.
        double numerator = (w1*numofSame + w2*sumofMean)*(textA.getTotalcount()+textB.getTotalcount());
        double denomenator = 2.0* textA.getTotalcount()*textB.getTotalcount();
        textrt  = numerator/denomenator; 
        return textrt;
    }
    
    /**
     * To split the two different kinds of result: same words(wordFreqDC) and rest words.(rtDpDC);
     * @deprecated Use {@link SinglethreadTextRtProcessor#simSp(TextInstance, TextInstance)} instead
     * @param text1 first text
     * @param text2 second text
     * @return split similarity
     */
    @Deprecated
    public SplitResult computeTextRTSplit(TextInstance text1, TextInstance text2)
    {
        // Two empty texts give (1.0, 0.0); one empty text gives (0.0, 0.0).
        if (text1.getTotalcount()==0 && text2.getTotalcount()==0)
            return new SplitResult(1.0, 0.0);
        else if (text1.getTotalcount()==0 || text2.getTotalcount()==0)
            return new SplitResult(0.0, 0.0);
        else{
            TextInstance textA = text1.deepClone();
            TextInstance textB = text2.deepClone();   

             textA.compareTexts(textB);
             int numofSame = textA.getSameword();//the number of same words;
             double sumofMean = 0;//the sum of the average value of a line;
             //Methods computing sumofMean:
             
             int sizeA = textA.getCont().size() + textA.getRej().size();
             int sizeB = textB.getCont().size() + textB.getRej().size();
             if (sizeA <= sizeB){
                 sumofMean=computesumofmean(textA,textB);
             }
             else{
                 sumofMean=computesumofmean(textB, textA);
             }

                 SplitResult out = new SplitResult();

             // resultA is the shared-word part and resultB the relatedness part; their sum equals
             // computeTextRT with both weights 1.
             double numerator1 = (double) numofSame*(textA.getTotalcount()+textB.getTotalcount());
             double numerator2 = sumofMean*(textA.getTotalcount()+textB.getTotalcount());
             double denominator = 2.0*textA.getTotalcount()*textB.getTotalcount();
                 out.resultA = numerator1 / denominator;
                 out.resultB = numerator2 / denominator;
             return out;
        }
}
    
    /**
     * For each content word of textA, averages its relatedness to the textB words at or above mean
     * plus stddev, weighted by textB frequency. These means are summed, weighted by textA
     * frequency. Reject words of textB count as relatedness 0; those of textA add nothing.
     */
    protected double computesumofmean(TextInstance textA, TextInstance textB){
        int idKeyA[] = textA.getCont().keys();
        int idKeyB[] = textB.getCont().keys();
        
        int rejtextBlist[] = textB.getRej().values();
        
        int numofrejword = 0;
        double sumofmean = 0;
        double rt = 0 ;
        double refVal = 0; // frequency of the current word of textB
        
        if (RTCollection == null) {
            throw new NullPointerException("Null table exception");
        }
        
        for(int i = 0 ; i < rejtextBlist.length ; i++){
            numofrejword = numofrejword + rejtextBlist[i];
        }
        
        for (int i = 0; i < idKeyA.length ; i++){
            double line[] = new double[idKeyB.length];
            
            int numofoneline = 0;
            //Line stands for the RT values of a word in textA
            //compared with all words of textB;
            double sumofallrt = 0;
            double dev = 0;
            double stddev = 0;
            int numofrt = 0;//Count the number of words that rt >= some value;
            double sumofrt = 0;//Count the sum of RT that rt >= some value;
            double meanofrt = 0;
            
            for (int g = 0 ; g < idKeyB.length ; g++){
                refVal = textB.getCont().get(idKeyB[g]);
                rt = RTCollection.sim(idKeyA[i],idKeyB[g]);
                numofoneline += refVal;
                line[g] = rt;
                sumofallrt += rt * refVal;
            }

            // When textB has no words this is 0/0, giving NaN.
            double meanofline = sumofallrt / (numofoneline + numofrejword);
       
            for (int g = 0 ; g < line.length ; g++){
                dev = dev + (line[g] - meanofline) * (line[g] - meanofline) * textB.getCont().get(idKeyB[g]);
            }
            // reject words have rt 0, so each of them adds meanofline^2 to the variance
            double variance = dev + (meanofline * meanofline) * numofrejword;
            // A frequency-weighted deviation over all textB words, reject words included. Example:
            // rt 0.2, 0.4, 0.9, each with frequency 1: mean 0.5, stddev about 0.294, threshold
            // about 0.794.
            stddev = Math.sqrt(variance / (numofrejword + numofoneline));
            double sum = stddev + meanofline;
            
            for (int g = 0 ; g < line.length ; g++){
                // In that example only 0.9 passes, so meanofrt is 0.9. Reject words are not in
                // line and never pass.
                if (line[g] >= sum) {
                    sumofrt += line[g] * textB.getCont().get(idKeyB[g]);
                    numofrt += textB.getCont().get(idKeyB[g]);
                }
            }

            // No word at or above the threshold gives 0 for this word; a NaN threshold ends here
            // too, since comparisons with NaN are false.
            if (numofrt == 0) {
                meanofrt=0;
            }else{
                meanofrt = sumofrt/numofrt;
            }
            sumofmean += meanofrt * textA.getCont().get(idKeyA[i]);
        }
        return sumofmean;
    }
    @Override
    public double sim(TextInstance t1, TextInstance t2) {
        return computeTextRT(t1,t2);
    }
    @Override
    @Deprecated
    public SplitResult simSp(TextInstance t1, TextInstance t2) {
        return computeTextRTSplit(t1, t2);
    }
}
