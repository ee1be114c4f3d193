package com.brivolio.apheadset.codec;

import java.io.IOException;

/**
 * Thrown from decodeAtom and immediately caught by decodeBuffer, which
 * interprets this as EOF.
 */
public class EndOfDataException extends IOException { }
