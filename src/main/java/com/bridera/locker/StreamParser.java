/*
 * Reads a fixed 24-byte header from a stream: 4 version bytes and 4 length bytes, each turned into
 * an int by ByteUtils, then 16 payload bytes.
 */
package com.bridera.locker;

import java.io.IOException;
import java.io.InputStream;

public class StreamParser {

	public static DataHeader parse(InputStream inputStream) {
		DataHeader header = new DataHeader();
		byte version[] = new byte[4];
		try {
			readFully(inputStream, version);
			int vesion = ByteUtils.bytesToInt(version);
			header.setVersion(vesion);
			byte length[] = new byte[4];
			readFully(inputStream, length);
			int len = ByteUtils.bytesToInt(length);
			header.setLength(len);

			byte payload[] = new byte[16];
			readFully(inputStream, payload);
			header.setPayload(payload);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return header;
	}

	private static void readFully(InputStream in, byte[] buf) throws IOException {
		int off = 0;
		while (off < buf.length) {
			int n = in.read(buf, off, buf.length - off);
			// At end of stream the loop stops, leaving the unread bytes zero; an IOException
			// leaves later header fields unset.
			if (n < 0) {
				break;
			}
			off += n;
		}
	}

}
