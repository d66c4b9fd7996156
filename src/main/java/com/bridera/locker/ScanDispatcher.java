/*
 * Maps command code 5001 to a silent junk scan and ignores other codes.
 */
package com.bridera.locker;

public class ScanDispatcher
{
	public static void dispatch(int arg)
	{
		switch (arg)
		{
		case 5001:
			//静默扫描
			JunkScanManager.getInstance().startSilentScan();
			break;
		default:
			break;
		}
	}
}
