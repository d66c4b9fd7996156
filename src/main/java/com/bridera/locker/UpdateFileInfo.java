package com.bridera.locker;

/**
 * The header of an update file, as UpdateUtil.parseFile reads it: the version, the 16-byte
 * checksum and the file's id (its name without the extension).
 */
public class UpdateFileInfo {
	public int version;
	public byte[] checksum;
	/**
	 * Taken from the file name, so the name must be a number.
	 */
	public int fileId;
}
