/*
 * An IOException carrying only a message; IOException handlers also catch it.
 */
package com.brivolio.apheadset.codec;

import java.io.IOException;

public class CodecException extends IOException {
    public CodecException(String msg) {
	super(msg);
    }
}
