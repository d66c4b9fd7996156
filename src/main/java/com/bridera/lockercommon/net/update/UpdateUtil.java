/*
 * Reads the 24-byte header of an update file into an UpdateFileInfo with an int version and a
 * 16-byte checksum, and takes a numeric file id from the file name.
 */
package com.bridera.lockercommon.net.update;

import com.bridera.locker.ByteUtils;
import com.bridera.locker.Logger;
import com.bridera.locker.UpdateFileInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class UpdateUtil {
	public static UpdateFileInfo parseFile(String filePath) {
		byte[] lBuf;
		try {
			lBuf = readFileBytes(filePath, 0, 24);
		} catch (IOException e1) {
			Logger.d("UpdateUtil", e1.getMessage());
			// If the file cannot be opened or closed, null is returned rather than a partial
			// result.
			return null;
		}

		UpdateFileInfo entity = new UpdateFileInfo();
		byte[] tempArray = new byte[4];
		// Bytes 0 to 3 of the 24-byte header are not read; the version is the int at bytes 4 to 7,
		// decoded by ByteUtils.
		System.arraycopy(lBuf, 4, tempArray, 0, tempArray.length);
		entity.version = ByteUtils.bytesToInt(tempArray);

		tempArray = new byte[16];
		// The checksum is the 16 bytes after the version, bytes 8 to 23, which ends the header.
		System.arraycopy(lBuf, 4 + 4, tempArray, 0, tempArray.length);
		entity.checksum = tempArray;

		File file = new File(filePath);
		entity.fileId = parseFileId(file.getName());
		return entity;
	}

	private static int parseFileId(String fileName) {
		int id = 0;
		try {
			// The id is the name before its last dot, so "1024.bin" gives 1024; a name with no dot
			// or a non-numeric stem leaves the id at 0.
			String temp = fileName.substring(0, fileName.lastIndexOf("."));
			id = Integer.parseInt(temp);
		} catch (Exception e) {
			Logger.e("UpdateUtil", "fileName: " + fileName + " e: " + e.getMessage());
		}
		return id;
	}

	private static byte[] readFileBytes(String path, int offset, int byteLength) throws IOException {
		byte[] lBuf = new byte[byteLength];
		RandomAccessFile raf = new RandomAccessFile(path, "r");
		try {
			raf.skipBytes(offset);
			raf.read(lBuf);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			raf.close();
		}

		return lBuf;
	}
}
