package com.bridera.locker;

/**
 * Fixed header: 4-byte version, 4-byte length and a 16-byte payload, 24 bytes in all.
 */
public class DataHeader {
	/*
	 * **********************Data architecture**********************
	 * Versio Length Magic
	 * 0-------------------3--------------7-----------------------23------->
	 * ***********************************************************
	 */

	private int version;
	/**
	 * Value as read from the stream; nothing here checks it against the payload size.
	 */
	private int length;
	private byte[] payload;

	/**
	 * @param version the version to set
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @return the payload
	 */
	public byte[] getPayload() {
		return payload;
	}

	/**
	 * @param payload the payload to set
	 */
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

}
