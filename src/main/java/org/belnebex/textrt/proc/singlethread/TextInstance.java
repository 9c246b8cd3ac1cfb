package org.belnebex.textrt.proc.singlethread;

import gnu.trove.map.hash.TIntIntHashMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.function.BiConsumer;

import org.belnebex.util.IOUtil;

/**
 * Word frequencies of one text: the frequencies of its unigram words by word ID
 * and the frequencies of its rejected words.
 */
public class TextInstance {
    private int fileID;
    private String fileName;
    /** word ID - frequency */
    private TIntIntHashMap cont;
    /** rejected word - frequency */
    private TObjectIntHashMap<String> rej;
    /** number of words of the text */
    private int totalcount;
    /** number of words that the text shares with the text it was compared with */
    private int sameword;

    public TextInstance() {
        this.cont = new TIntIntHashMap();
        this.rej = new TObjectIntHashMap<String>();
    }

    public TextInstance(File textFile, TIntIntHashMap cont, TObjectIntHashMap<String> rej) {
        // Delegating sets cont, rej and totalcount the same way for both constructors. The name
        // then comes from the file.
        this((String) null, cont, rej);
        this.fileName = textFile.getName();
    }

    public TextInstance(String text, TIntIntHashMap cont, TObjectIntHashMap<String> rej) {
        // The maps are stored, not copied, so compareTexts on this text changes the caller's maps.
        this.cont = cont;
        this.rej = rej;
        // totalcount is fixed here and does not shrink when compareTexts takes words off.
        this.totalcount = countWords();
    }

    /**
     * Reads a text from its preprocessed list files.
     * @param textdir directory of the word ID list file
     * @param rejdir directory of the rejected word list file
     * @param textName name of the word ID list file ({@code id<TAB>frequency} lines)
     * @param rejName name of the rejected word list file ({@code word<TAB>frequency} lines)
     * @throws IOException
     */
    public TextInstance(String textdir, String rejdir, String textName, String rejName) throws IOException {
        // This starts from empty maps, which the two list files then fill.
        this();
        this.fileName = textName;
        // Keys of the word ID list must parse as int, or NumberFormatException is thrown. A
        // missing file throws an IOException from the reader.
        readList(new File(textdir, textName), "doc", (id, count) -> cont.put(Integer.parseInt(id), count));
        readList(new File(rejdir, rejName), "rej", rej::put);
        this.totalcount = countWords();
    }

    /**
     * Reads the {@code key<TAB>frequency} lines of a list file, past its header.
     */
    private static void readList(File listFile, String type, BiConsumer<String, Integer> put) throws IOException {
        try (BufferedReader reader = IOUtil.getBufferedFileReader(listFile, type)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting at the last tab keeps a key that contains tabs whole. A line without a
                // tab makes tab -1, and substring throws.
                int tab = line.lastIndexOf('\t');
                // A repeated key replaces the earlier frequency instead of adding to it.
                put.accept(line.substring(0, tab), Integer.parseInt(line.substring(tab + 1)));
            }
        }
    }

    /**
     * @return the sum of all frequencies of both maps
     */
    private int countWords() {
        // Example: cont {5:2, 9:1} and rej {"x":1} give 4.
        return sum(cont.values()) + sum(rej.values());
    }

    private static int sum(int[] values) {
        int sum = 0;
        for (int value : values)
            sum += value;
        return sum;
    }

    /**
     * Takes the words that both texts hold off both texts: for each of them the
     * smaller frequency is added to the same word count of this text and
     * subtracted from both texts. The total counts stay.
     * @param other the text to compare with
     */
    public void compareTexts(TextInstance other) {
        // keys() returns a fresh array, so removing entries inside the loop is allowed.
        for (int id : cont.keys()) {
            if (other.cont.containsKey(id)) {
                // Example: frequency 3 here and 5 there adds 3 to sameword, removes the word here
                // and leaves 2 there.
                int same = Math.min(cont.get(id), other.cont.get(id));
                sameword += same;
                // adjustOrPutValue returns the new value. Entries that reach 0 are removed, so a
                // key present always has a positive count.
                if (cont.adjustOrPutValue(id, -same, 0) == 0)
                    cont.remove(id);
                if (other.cont.adjustOrPutValue(id, -same, 0) == 0)
                    other.cont.remove(id);
            }
        }
        // keys(array) fills a separate array, so removal inside the loop is allowed.
        for (String word : rej.keys(new String[rej.size()])) {
            if (other.rej.containsKey(word)) {
                int same = Math.min(rej.get(word), other.rej.get(word));
                // sameword accumulates across calls. Compare a deepClone to keep the original maps
                // unchanged.
                sameword += same;
                if (rej.adjustOrPutValue(word, -same, 0) == 0)
                    rej.remove(word);
                if (other.rej.adjustOrPutValue(word, -same, 0) == 0)
                    other.rej.remove(word);
            }
        }
    }

    /**
     * @return a copy that shares no map with this text
     */
    public TextInstance deepClone() {
        TextInstance copy = new TextInstance();
        copy.fileID = fileID;
        copy.fileName = fileName;
        // The copy constructors give new maps, so compareTexts on the copy leaves this text
        // untouched.
        copy.cont = new TIntIntHashMap(cont);
        copy.rej = new TObjectIntHashMap<String>(rej);
        copy.totalcount = totalcount;
        copy.sameword = sameword;
        return copy;
    }

    public int getFileID() {
        return fileID;
    }

    public void setFileId(int fileID) {
        this.fileID = fileID;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * This returns the live map, and changes through it change this text.
     */
    public TIntIntHashMap getCont() {
        return cont;
    }

    public TObjectIntHashMap<String> getRej() {
        return rej;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public int getSameword() {
        return sameword;
    }
}
