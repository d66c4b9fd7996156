/*
 * Turns a byte count into a short string in 1024-based units from B to TB, with formatDecimal
 * cutting the scaled value to one or two decimals.
 */
package com.bridera.lockersuit.utils;

import com.bridera.locker.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public final class FileSizeFormatter {

	public static String formatSize(long byteCount, boolean includeSuffix) {
		String size = null;
		boolean negativeFlag = false;
		// Negative counts are sized by their magnitude, and the sign is put back at the end.
		if (byteCount < 0) {
			byteCount *= -1;
			negativeFlag = true;
		}
		int length = 0;
		long threshold = 1024;
		// Counts how many times 1024 divides in: for 1536, 1536/1024 is 1, so length is 1, then
		// 1536/1048576 is 0, giving 1.5KB.
		while (byteCount / threshold > 0) {
			length++;
			threshold *= 1024;
			// Stops once threshold wraps to zero, which would otherwise make the next division
			// fail.
			if (threshold == 0) {
				break;
			}
		}
		switch (length) {
		case 0:
			size = byteCount + "B";
			break;
		case 1:
			size = formatDecimal(byteCount * 1.0 / 1024.0, 1) + "KB";
			break;
		case 2:
			size = formatDecimal(byteCount * 1.0 / 1.048576E06, 1) + "MB";
			break;
		case 3:
			size = formatDecimal(byteCount * 1.0 / 1.073741824E09, 2) + "GB";
			break;
		case 4:
			size = formatDecimal(byteCount * 1.0 / 1.099511627776E12, 2) + "TB";
			break;
		}

		if (negativeFlag)
			size = "-" + size;
		// A locale that prints a decimal comma still yields a dot.
		return size.replace(",", ".");
	}

	private static String formatDecimal(double value, int decimal) {
		BigDecimal bigValue = new BigDecimal(value);
		try {
			if (decimal > 0) {
				// ROUND_DOWN truncates, so 1.99 at one decimal becomes 1.9, not 2.0.
				value = bigValue.setScale(decimal, BigDecimal.ROUND_DOWN).floatValue();
			} else {
				value = bigValue.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
			}
		} catch (ArithmeticException e) {
			Logger.d("Unit.getFloatValue", e.getMessage());
		}
		String decimalPlaces = "";
		if (decimal <= 0) {
			decimalPlaces = "#";
		} else {
			for (int i = 0; i < decimal; ++i)
				decimalPlaces = decimalPlaces + "#";
		}
		// Trailing zeros are dropped by the # pattern, so 2.0 prints as 2.
		return new DecimalFormat("###." + decimalPlaces).format(value);
	}
}
