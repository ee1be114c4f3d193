package com.brivolio.apheadset.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class BaseDecoder {
	/**
	 * Decode the text from the InputStream, writing the decoded bytes to
	 * the OutputStream.
	 */
	public void decodeBuffer(InputStream inStream, OutputStream outStream)
    throws IOException {

		int totalBytes = 0;

		PushbackInputStream ps = new PushbackInputStream(inStream);
		decodeStart (ps, outStream);
		try {
			while (true) {

				int length;
                int atomsBytes= 0;

				length = getLineLength (ps, outStream);

				while (atomsBytes + getBytesPerAtom() < length) {
					decodeAtom (ps, outStream, getBytesPerAtom());
					totalBytes += getBytesPerAtom();
					atomsBytes += getBytesPerAtom();
				}
				if (atomsBytes + getBytesPerAtom() == length) {
					decodeAtom (ps, outStream, getBytesPerAtom());
					totalBytes += getBytesPerAtom();
				}
				else {
					decodeAtom (ps, outStream, length - atomsBytes);
					totalBytes +=  (length - atomsBytes);
				}
				decodeLineEnd (ps, outStream);
			} 
			
		}catch (EndOfDataException e) {
			  decodeEnd(ps, outStream);
		}
	}

	/**
	 * Decode the text from the String, returning a byte array with
	 * the decoded bytes.
	 */
	public byte [] decodeString(String text)
    throws IOException {
		ByteArrayInputStream in;
		ByteArrayOutputStream out;
		byte[] encoded;
		
		encoded = new byte[text.length()];
		text.getBytes(0, text.length(), encoded, 0);
		in = new ByteArrayInputStream(encoded);
		out = new ByteArrayOutputStream();

		decodeBuffer(in, out);

		return out.toByteArray();
	}

	// number of bytes per atom.
	abstract protected int getBytesPerAtom();

	abstract protected int getBytesPerLine() ;

	/**
	 * Called before the first line is decoded.
	 */ 
	protected void decodeStart(PushbackInputStream pushbackStream, OutputStream outStream) {
	}
	
	protected void decodeEnd(PushbackInputStream pushbackStream, OutputStream outStream) {	
	}

	/**
	 * Return the number of bytes in the next line.
	 */
	protected int getLineLength(PushbackInputStream pushbackStream, OutputStream outStream) {
		return  getBytesPerLine();
	}
	
	protected void decodeLineEnd(PushbackInputStream pushbackStream, OutputStream outStream) {
	}
	
	/**
	 * Decode one atom of encoded data. This default implementation
	 * signals the end of data.
	 * @exception EndOfDataException End of data has been encountered.
	 */
	protected void decodeAtom(PushbackInputStream instream, OutputStream outstream, int leftsize)
    throws IOException {
		throw new EndOfDataException();
	}

	/**
	 * Read data from the input stream.   Continue reading until
	 * length bytes have been read, or no more bytes could be read.
	 * @returns the number of bytes actually read, or -1 if none could be read.
	 * @exception IOException If any one read returns an error.
	 */
	protected int readInto(InputStream inStream,
                                            byte[] data,
                                            int offset,
                                            int length)
    throws IOException {
		int bytesRead;
		int i;

		for (i = 0; i < length; i++) {
			if ((bytesRead = inStream.read()) == -1) {
				return (i == 0 ? bytesRead : i);
			}
			data[i + offset] = (byte)bytesRead;
		}
		return length;
	}
}
