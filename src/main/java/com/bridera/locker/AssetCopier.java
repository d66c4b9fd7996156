/*
 * Copies one bundled asset into a directory on disk and returns the resulting full path, or an
 * empty string when an I/O error occurs. The destination defaults to the app's files directory and
 * is created if missing. Any file already at the path is deleted and written again from the asset.
 * For an asset that PatchRegistry marks as a patch and that is not yet on disk, the file it maps
 * to and that file's ".patch" sibling in the same directory are removed first.
 */
package com.bridera.locker;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public final class AssetCopier {

    //   将assets中的文件复制到磁盘
    public synchronized static String copyAssetFile(final Context context,
                                                    final String assetname,
                                                    final String destPath) {
        // The method is static synchronized, so copies are serialized on the class lock. A null or
        // empty destination falls back to getFilesDir().
        String fullname = destPath;
        if (fullname == null || fullname.equals(""))
            fullname = context.getFilesDir().toString();
        //输出路径
        File dir = new File(fullname);
        if (!dir.exists() || !dir.isDirectory())
            dir.mkdirs();
        // Only the directory is created, so an asset name with subfolders fails with an
        // IOException unless those folders already exist.
        fullname += (File.separator + assetname);
        File file = null;
        InputStream is = null;
        FileOutputStream os = null;

        try {
            file = new File(fullname);
            boolean isExists = file.exists();
            boolean isPatch = PatchRegistry.isPatch(assetname);
            boolean needDeletePatch = !isExists && isPatch;
            if (needDeletePatch) {
                String destFileName = PatchRegistry.patchTargets.get(assetname);
                if (destFileName != null) {
                    // The sibling path keeps everything up to and including the last separator.
                    // For example, "/files/a.bin" with mapped name "b.so" gives "/files/b.so" and
                    // "/files/b.so.patch".
                    String destFile = fullname.substring(0, fullname.lastIndexOf(File.separator) + 1) + destFileName;
                    File patchedFile = new File(destFile);
                    File patchFile = new File(destFile + ".patch");
                    if (patchedFile.exists())
                        patchedFile.delete();

                    if (patchFile.exists())
                        patchFile.delete();
                }
            }
            //此条件恒不成立，已存在的文件总会被删除后重新复制
            if (isExists && !assetname.equals("MToken.zip") && !isPatch && isPatch) {
                return fullname;
            }
            deleteFile(file);
            is = context.getResources().getAssets().open(assetname, AssetManager.ACCESS_RANDOM);
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8 * 1024];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            FileChannel fch = os.getChannel();
            // force(true) pushes both content and metadata to storage before the stream is closed.
            fch.force(true);
            os.flush();
        } catch (IOException e) {
            Log.e("getCommonFilePath", "getCommonFilePath error");
            // Callers treat an empty string as the failure result.
            fullname = "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
        return fullname;
    }

    public static void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
}
