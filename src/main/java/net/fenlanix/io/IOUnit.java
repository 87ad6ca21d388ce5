package net.fenlanix.io;

import java.io.InputStream;

/**
 * Holds the input stream and the stream provider of a conversion
 *
 */
public class IOUnit{
	
    private InputStream inFileStream;
    private IStreamProvider streamProvider;
    
    public InputStream getInFileStream(){
        return inFileStream;
    }

    /**
     * The stream provider starts as null. Set it before calling anything that writes output, such
     * as FileUtilities.addFile.
     */
    public IOUnit(InputStream in){
        inFileStream = in;
    }

    
    public void setStreamProvider(IStreamProvider streamProvider){
        this.streamProvider = streamProvider;
    }
    
    public IStreamProvider getStreamProvider() {
        return streamProvider;
    }
	
}
