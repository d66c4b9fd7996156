package com.bridera.locker;

/**
 * Byte helpers of the file headers that StreamParser and UpdateUtil read.
 */
public class ByteUtils {

	/**
	 * The int of four bytes, the first the highest (as DataInputStream reads it).
	 */
	public static int bytesToInt(byte[] bytes) {
		// Masking with 0xff stops sign extension; {0x00,0x00,0x01,0xff} gives 511.
		return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
	}
}
