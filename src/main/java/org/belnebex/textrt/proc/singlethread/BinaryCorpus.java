/*
 * Writes a list of TextInstance records to a binary file and reads such files back into a list.
 * Each record is a long size, the int fileID, the number of known-word entries followed by that
 * many (word ID, frequency) int pairs, then zero or more rejected words, each as a byte length,
 * the bytes and a frequency, closed by -1. A long 0 ends the file. readBinaryText rebuilds each
 * TextInstance's maps and sets its total count to the sum of all frequencies, which the similarity
 * code uses in its denominators.
 */
package org.belnebex.textrt.proc.singlethread;

import gnu.trove.map.hash.TObjectIntHashMap;

import java.io.File;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.belnebex.exception.ProcessRuntimeException;
import org.belnebex.util.BinaryFileBufferedWriter;
import org.belnebex.util.BinaryFileFastRecordReader;

public class BinaryCorpus{
	/**
	 * Holds the texts that writeBinaryText writes; the list passed to the constructor is kept as
	 * given.
	 */
	private List<TextInstance> list;
	public BinaryCorpus(){
		this.list = new ArrayList<>();
	}
	public BinaryCorpus(List<TextInstance> list){
	    this.list = list;
	}
	
	/**
	 * Besides the return of binary file(text), user can get the binary file in the disk,
	 * and this binary file can be recognized in following tasks.
	 * @param binaryFile the file to write to
	 * @return the written file
	 */
    public File writeBinaryText(File binaryFile){
        BinaryFileBufferedWriter bw = null;
        try {
            bw = new BinaryFileBufferedWriter(binaryFile);
            for(int i=0;i<list.size();i++){
            	// recordSize counts bytes: a base of 20, plus 8 per known word (ID and frequency
            	// ints), plus for each rejected word its encoded byte length and 8 more (length
            	// and frequency ints). For example, 3 known words and one 5-byte rejected word
            	// give 20+24+5+8 = 57.
            	long recordSize = 20;
    			int[] idkey = list.get(i).getCont().keySet().toArray();
    			for (int j=0; j<idkey.length; j++) {
    			    recordSize += 2 * Integer.BYTES;
                }
    			
    			
    			TObjectIntHashMap<String> rejMap = list.get(i).getRej();
    			String[] strkey = rejMap.keys(new String[rejMap.size()]);
    			for (int g=0; g<strkey.length; g++) {
    				byte[] keyBytes = strkey[g].getBytes();
    				recordSize += keyBytes.length * Byte.BYTES;
    			}
    			recordSize += 2 * Integer.BYTES * strkey.length;
    			
    			bw.writeLong(recordSize);
            	// The keys are fetched again for writing; the sizing loop only summed sizes and
            	// byte lengths, so the two need not list keys in the same order.
            	idkey = list.get(i).getCont().keySet().toArray();
            	Object[] obj =  list.get(i).getRej().keySet().toArray();
            	strkey =new String[obj.length];
            	for(int g=0;g<strkey.length;g++)
            		strkey[g] = obj[g].toString();
            	// The list index is written, not the text's own file ID, so after a round trip the
            	// IDs run from 0 to n-1 in list order.
            	bw.writeInt(i);//fileID
            	bw.writeInt(idkey.length);
            	
            	for(int g=0;g<idkey.length;g++){
            		bw.writeInt(idkey[g]);//word ID
            		bw.writeInt(list.get(i).getCont().get(idkey[g]));//word Frequency
            	}
            	for(int g=0;g<strkey.length;g++){
            		byte[] keyBytes = strkey[g].getBytes();
    				bw.writeInt(keyBytes.length);
    				bw.write(keyBytes, 0, keyBytes.length);//word bytes
    				bw.writeInt(list.get(i).getRej().get(strkey[g]));//real frequency for reject words
            	}
            	// The -1 marker lets the reader find the end of the rejected words, since no count
            	// of them is written ahead.
            	bw.writeInt(-1);//sequence breaker
            }
            // A zero size ends the file; readBinaryText stops when it reads it.
            bw.writeLong(0);//end marker
        } catch (IOException e) {
            // IO failures surface as an unchecked ProcessRuntimeException, and the finally block
            // still tries to close the writer.
            throw new ProcessRuntimeException(e);
        } finally {
        	if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					throw new ProcessRuntimeException(e);
				}
			}
        }
        return binaryFile;
    }
    
    /**
     * Reads records in file order until it meets a size of 0 or the buffer cannot be refilled, and
     * closes the reader in either case.
     */
    public static List<TextInstance> readBinaryText(String binaryFile) throws IOException {
        ArrayList<TextInstance> list = new ArrayList<TextInstance>();
        long recordSize;
        int contSize = 0;
        int rejSize = 0;
        String rejword = null;
        BinaryFileFastRecordReader fastReader = null ;
        MappedByteBuffer readerBuffer = null;
        try{
            fastReader = new BinaryFileFastRecordReader(binaryFile);
            readerBuffer = fastReader.getBuffer();
            
            while(true){
                recordSize = readerBuffer.getLong();
                int totalcount = 0;
                if (recordSize == 0) {
                    break;
                }
                // When fewer than recordSize bytes remain in the mapped buffer, the reader refills
                // first and fetches the buffer again, because the buffer object may change. If
                // refillBuffer returns false, reading stops and the texts read so far are
                // returned.
                if (readerBuffer.remaining() < recordSize) {
                    if (!fastReader.refillBuffer()) {
                        break;
                    }
                    readerBuffer = fastReader.getBuffer();
                }
                
                TextInstance newtext = new TextInstance();
                
                int fileID = readerBuffer.getInt();
                newtext.setFileId(fileID);//file ID
                contSize = readerBuffer.getInt();
                for (int i=0; i<contSize; i++) {
                    int wid = readerBuffer.getInt();//widkey
                    int count = readerBuffer.getInt();//widvalue
                    // totalcount adds up every frequency, known and rejected; for example, known
                    // frequencies 2 and 3 plus one rejected word at 4 give 9.
                    totalcount += count;
                    newtext.getCont().put(wid, count);//widkey, widvalue
                }
                
                while (true) {// reject words, not in the list
                    rejSize = readerBuffer.getInt();
                    if (rejSize == -1) {
                        break;
                    }
                    byte[] bytes = new byte[rejSize];
                    readerBuffer.get(bytes);
                    // A null charset makes commons-lang3 decode with the platform default, which
                    // matches String.getBytes() on the writing side when both run under the same
                    // default.
                    rejword = StringUtils.toEncodedString(bytes, null);
                    int count = readerBuffer.getInt();//real frequency
                    totalcount += count;
                    newtext.getRej().put(rejword, count);
                }
                newtext.setTotalcount(totalcount);//totalcount
                list.add(newtext); 
            }
        }finally{
            if(fastReader!=null)
                fastReader.close();
        }
        return list;
    }
}
