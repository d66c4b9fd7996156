/*
 * Reads the whole asset file baidi_id.json into memory as one string, buffering the bytes before
 * decoding them.
 */
package com.zalvovik.ad.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @description: 从assets目录读取文件的工具类
 */

public class AssetTextReader {
    /**
     * 读取文本.如果出现异常则返回null
     *
     * @return 如果顺利读取则为读取的文件内容的文本,如果出现异常则为null
     */
    public static String readAssetText(Context context) {
        String result = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        BufferedInputStream bin = null;
        try {
            bin = new BufferedInputStream(context.getAssets().open("baidi_id.json"));
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream; toString
            // then decodes the bytes with the platform default charset.
            while ((n = bin.read(buffer)) > 0) {
                output.write(buffer, 0, n);
            }
            result = output.toString();
        } catch (IOException e) {
        } finally {
            // The stream is closed in finally, so it is released whether reading succeeds or
            // fails; an error on close is ignored.
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
