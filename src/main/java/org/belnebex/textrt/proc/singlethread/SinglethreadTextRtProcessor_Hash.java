package org.belnebex.textrt.proc.singlethread;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Text relatedness calculator holding its binary trigram table in a hash map
 */
public class SinglethreadTextRtProcessor_Hash extends SinglethreadTextRtProcessor {
    public SinglethreadTextRtProcessor_Hash(Path binaryFile) throws IOException
    {
        // This constructor adds nothing to the superclass constructor.
        super(binaryFile);
    }
}
