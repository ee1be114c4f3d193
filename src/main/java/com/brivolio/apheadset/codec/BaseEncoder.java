package com.brivolio.apheadset.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class BaseEncoder {
    /**
     * Encode the bytes read from <i>inStream</i> and write the encoded
     * result to the OutputStream <i>outStream</i>.
     */
    public void encodeBuffer(InputStream inStream, OutputStream outStream) 
	 throws IOException {
	int j;
	int numBytes;
	byte tmpbuffer [] = new byte [getBytesPerLine()];

	setOutput(outStream);
	for (;;) {
	    numBytes = readBlock(inStream, tmpbuffer);
	    if (numBytes == 0) {
		break;
	    }
	    encodeLinePrefix (outStream, numBytes);
	    for (j=0; j < numBytes; j += getBytesPerAtom() ) {
		if (numBytes - j >= getBytesPerAtom()) {
		    encodeAtom(outStream, tmpbuffer, j, getBytesPerAtom());
		}
		else {
		    encodeAtom(outStream, tmpbuffer, j, (numBytes - j));
		}
	    }
	    if (numBytes < getBytesPerLine()) {
		break;
	    }
	    else {
	        encodeLineEnd (outStream);
	    }
	}
	encodeEnd (outStream);
    }

    /**
     * Encode the bytes in <i>aBuffer</i> and return the encoded
     * result as a String.
     */
    public String encode(byte [] aBuffer) {
		ByteArrayOutputStream outStream;
		ByteArrayInputStream inStream;
		outStream = new ByteArrayOutputStream();
		inStream = new ByteArrayInputStream(aBuffer); 
		try {
			encodeBuffer(inStream,outStream);
			return outStream.toString("8859_1");
		}
		catch (Exception ex) {
			throw new Error("CharacterEncoder.encode internal error");
		}
	}

    /**
     * Return the number of bytes to be grouped together in one atom.
     */
    abstract protected int getBytesPerAtom();

    /**
     * Return the number of bytes per line.
     */
    abstract protected int getBytesPerLine();

    /**
     * Keeps reading until it fills the buffer or the end of the input
     * stream is reached.
     * It returns the number of bytes read.
     */
    protected int readBlock(InputStream inStream, byte buffer[])
	 throws IOException {
	int i, number;
	for (i=0; i<buffer.length; ++ i) {
	    if ((number = inStream.read()) == -1) {
		return  i ;
	    }
	    buffer [i] = (byte) number;
	}
	return  i ;
    }

    /** Writes the prefix of the line. 
        @param aStream the output stream onto which the prefix of the line 
                       is written, must not be null.
        @param aLength the length of the line this prefix will be describing.
     */
    protected void encodeLinePrefix(OutputStream aStream, int aLength) {
    }

    /** Writes the suffix of the line. 
        @param outStream the output stream onto which the suffix of the line 
                       is written, must not be null.
     */
    protected void encodeLineEnd(OutputStream outStream) {
						printer.println();
	return ;
    }

    /** Writes the suffix of the buffer. 
        This method is called when the whole of the stream to be encoded 
        has been processed.
        @param aStream the output stream onto which the suffix of the stream 
                       is written, must not be null.
     */
    protected void encodeEnd(OutputStream aStream) {
	return ;
    }

    /** Sets the output stream.
        @param aStream the output stream onto which the output is written */
    protected void setOutput(OutputStream aStream) {
	printer = new PrintStream(aStream) ;
	return;
    }

    /** The output stream onto which data is written. */
    protected PrintStream printer ;

    /**
     * Encode one "atom" of information into the OutputStream.
     */
    abstract protected void encodeAtom(OutputStream outStream,
                               byte data[], int offset, int len) throws IOException;
}
