/*
 * Reads and writes Java Properties files under fixed paths on external storage, creating a missing
 * file and its directory before opening it, so an absent file reads as empty. writeProperty
 * rewrites a whole file to change one key, and readPropertyOrDefault falls back to a default on
 * any read failure. The instance methods build on these for the config and message-whitelist
 * files, and isInNoticeLightWindow tests the time of day against a window kept in PreferenceCache.
 * readFileText and readSecureFile read a raw text file, the latter decoding and decrypting it.
 */
package com.bridera.lockersuit.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.bridera.locker.Logger;
import com.bridera.locker.StringCodec;
import com.bridera.locker.ByteCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class LockerFiles {
	private static final String TAG = LockerFiles.class.getSimpleName();
	private static AppConfig instance;

	LockerFiles() {
	}
	/**
	 * Lazily creates the shared AppConfig without synchronization, so the first calls are meant to
	 * come from a single thread.
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public static final String tencentDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "tencent"
			+ File.separator + "Locker";

	public static final String toprangeDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "toprange"
			+ File.separator + "Locker";

	public static final String coexistedListPath = toprangeDir + File.separator
			+ "coexited_list";

	public static final String unreadMessagePath = tencentDir
			+ File.separator + "UnreadMessage.xml";
	public static final String configPath = tencentDir + File.separator
			+ "config.xml";
	public static final String procWhiteListPath = tencentDir + File.separator
			+ "ProcWhiteList.xml";
	public static final String msgRecvWhiteListPath = tencentDir
			+ File.separator + "MsgRecvWhiteList.xml";

	public static final String syncFilePath = tencentDir + File.separator
			+ "syncfile";
	public static final String startTimeStampPath = tencentDir
			+ File.separator + "LockerStartTimeStamp";

	/**
	 * Creates the parent directories and an empty file when missing, so reading a file that was
	 * never written yields empty properties; returns null only if the file can't be created or
	 * opened.
	 */
	private static InputStream openInputStream(String path) {
		InputStream in = null;
		File file = new File(path);
		File fileDirectory = new File(file.getParent());
		if (!fileDirectory.exists() || !fileDirectory.isDirectory()) {
			fileDirectory.mkdirs();
		}
		if (!file.exists() || !file.isFile()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				DeviceUtils.log(TAG, "create new file fail");
				return null;
			}
		}
		try {
			in = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			DeviceUtils.log(TAG, "File is no found");
		}
		return in;
	}

	/**
	 * Creates the parent directory with mkdir and an empty file when missing; a FileOutputStream
	 * truncates the file it opens.
	 */
	private static OutputStream openOutputStream(String path) {
		OutputStream out = null;
		File file = new File(path);
		File fileDirectory = new File(file.getParent());
		if (!fileDirectory.exists() || !fileDirectory.isDirectory()) {
			fileDirectory.mkdir();
		}
		if (!file.exists() || !file.isFile()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				DeviceUtils.log(TAG, "create new file fail");
				return null;
			}
		}
		try {
			out = new FileOutputStream(path);
		} catch (FileNotFoundException e) {
			DeviceUtils.log(TAG, "File is no found");
		}
		return out;
	}

	public String getConfig(String key) {
		return readProperty(configPath, key);
	}

	public void putConfig(String key, String value) {
		writeProperty(configPath, key, value);
	}

	public boolean getWhiteListFlag(String key, String defValue) {
		String result = readPropertyOrDefault(msgRecvWhiteListPath, key, defValue);
		// An empty result is false; otherwise only the text "true", in any case, gives true.
		return TextUtils.isEmpty(result) ? false : Boolean.valueOf(result);
	}

	public void putWhiteListFlag(String key, boolean value) {
		writeProperty(msgRecvWhiteListPath, key, String.valueOf(value));
	}

	/**
	 * Loads every existing property, sets the one key and stores the whole set again, because
	 * opening the output stream truncates the file; the input is opened first, so the directory
	 * and file already exist for the output.
	 */
	public static void writeProperty(String path, String key, String value) {
		Properties property = new Properties();
		InputStream in = openInputStream(path);
		OutputStream out;
		if (in != null) {
			try {
				property.load(in);
			} catch (IOException e) {
				DeviceUtils.log(TAG, "IO Exception");
				// A failed load leaves the file unchanged rather than rewriting it with only the
				// new key.
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			for (String name : property.stringPropertyNames()) {
				String vl = (String) property.get(name);
				map.put(name, vl);
			}
			map.put(key, value);
			property.putAll(map);
			try {
				in.close();
			} catch (IOException e) {
				DeviceUtils.log(TAG, "IO Exception");
			}
			out = openOutputStream(path);
			try {
				if (out != null) {
					property.store(out, null);
					out.close();
				}
				in.close();
			} catch (IOException e) {
				DeviceUtils.log(TAG, "IO Exception");
			}

		}
	}

	/**
	 * read key value from property file, if the property does not exist, return
	 * "false" as default value
	 */
	public static String readProperty(String path, String key) {
		return readPropertyOrDefault(path, key, String.valueOf(false));
	}

	/**
	 * Returns defaultV when the file can't be opened, the load fails or the key is absent.
	 */
	public static String readPropertyOrDefault(String path, String key, String defaultV) {
		String fileKey = defaultV;
		Properties property = new Properties();
		InputStream in = openInputStream(path);
		if(in != null) {
			try {
				property.load(in);
			} catch (IOException e) {
				DeviceUtils.log(TAG, "IO Exception");
				e.printStackTrace();
				return fileKey;
			}
			fileKey = property.getProperty(key, defaultV);
			try {
				in.close();
			} catch (IOException e) {
				DeviceUtils.log(TAG, "IO Exception");
			}
		}
		return fileKey;
	}

	public List<String> readKeys(String path) {
		List<String> list = new ArrayList<String>();
		Properties property = new Properties();
		InputStream in = openInputStream(path);
		if (in != null) {
			try {
				property.load(in);
			} catch (IOException e) {
				DeviceUtils.log(TAG, "IO Exception");
				return list;
			}
			Set<Object> keys = property.keySet();
			if (keys != null && !keys.isEmpty()) {
				// Properties keys are Objects; the raw cast treats them as Strings, which holds
				// for keys that load reads from a file.
				for (String key : (Set<String>) (Set) keys) {
					list.add(key);
				}
			}
			try {
				in.close();
			} catch (IOException e) {
				DeviceUtils.log(TAG, "IO Exception");
			}
		}
		return list;
	}

	/**
	 * Returns true only when the allow_notice_light_screen switch is on and the current minute of
	 * the day lies strictly between the stored start and end, 06:00 and 23:00 by default.
	 */
	public boolean isInNoticeLightWindow() {
		boolean flag = false;
		getInstance();
		DeviceUtils.log(TAG, "ALLOW_NOTICE_LIGHT_SCREEN: " + PreferenceCache.getInstance().getBoolean("allow_notice_light_screen", false));
		if (PreferenceCache.getInstance().getBoolean("allow_notice_light_screen", false)) {
			long currentTimeMillis = System.currentTimeMillis();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(currentTimeMillis);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int date = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			long currentTimeByMinute = hour * 60 + minute;

			int fromHour = PreferenceCache.getInstance().getInt("from_hour", 6);
			int fromMinute = PreferenceCache.getInstance().getInt("from_minute", 0);
			int toHour = PreferenceCache.getInstance().getInt("to_hour", 23);
			int toMinute = PreferenceCache.getInstance().getInt("to_minute", 0);

			long startTimeByMinute = fromHour * 60 + fromMinute;
			long endTimeByMinute = toHour * 60 + toMinute;

			// the window runs past midnight
			if (fromHour > toHour) {
				endTimeByMinute = endTimeByMinute + 24 * 60;
				if (currentTimeByMinute < startTimeByMinute) {
					currentTimeByMinute = currentTimeByMinute + 24 * 60;
				}
			}
			DeviceUtils.log("settings", "startTimeByMinute: " + startTimeByMinute);
			DeviceUtils.log("settings", "endTimeByMinute: " + endTimeByMinute);
			DeviceUtils.log("settings", "currentTimeByMinute: " + currentTimeByMinute);

			// Both bounds are exclusive, so the exact start or end minute is outside the window.
			if (currentTimeByMinute > startTimeByMinute && currentTimeByMinute < endTimeByMinute) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Returns the file's text decoded as UTF-8, or null when the file is missing or any read
	 * fails.
	 */
	public static String readFileText(String path) {
		String result = null;
		try {
			File file = new File(path);
			if (!file.exists()) {
				Logger.log(TAG, "not exist");
			} else {
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				byte[] buf = new byte[1024];
				StringBuffer strBuffer = new StringBuffer();
				while ((raf.read(buf) != -1)) {
					// Each 1024-byte buffer is decoded in full, so a short last read adds zero
					// characters, which the trim below removes.
					strBuffer.append(new String(buf, "utf-8"));
					buf = new byte[1024];
				}
				Logger.log(TAG, "getString: " + strBuffer.toString().trim());
				result = strBuffer.toString().trim();
				raf.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the text at coexistedListPath, passes it through StringCodec.decode and
	 * ByteCipher.decrypt and returns the bytes as a UTF-8 string; any failure along the way gives
	 * null.
	 */
	public static String readSecureFile(){
		String token = null;
		try {
			byte[] bytes = ByteCipher.decrypt(StringCodec.decode(LockerFiles.readFileText(LockerFiles.coexistedListPath)), null);
			String str = new String(bytes, "UTF-8");
			token = str;
		} catch (Exception ex) {
		}
		return token;
	}
}
