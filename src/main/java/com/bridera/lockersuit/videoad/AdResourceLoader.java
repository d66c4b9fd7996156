/*
 * Fetches a video ad (an XML ad list, then a video and an image) into its own folder under a cache
 * directory, reuses a cached folder that is already complete, and sends HTTP tracking requests
 * with retries. requestAd runs AdRequestTask on one background thread. On each of up to three
 * attempts it resets adInfo, prunes incomplete folders, and then either re-parses a cached list or
 * downloads the list, parses it, and downloads the video and then the image. Each failing step
 * posts a message with a result code to the handler given to setHandler, and a finished ad is
 * posted with code 3005. The adInfo field is state shared by every step, and setHandler must be
 * called first because every message is built from that handler.
 */
package com.bridera.lockersuit.videoad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class AdResourceLoader
{
    private static final String TAG = AdResourceLoader.class.getSimpleName();

    private Handler handler;
    /**
     * Base cache directory. Paths are built by plain string concatenation, so this value must end
     * with a separator for the folder names to nest under it.
     */
    private String adDir;
    private Context context;
    /**
     * The ad being loaded or reused. prepareAdDir replaces it on every attempt, parseAdInfo swaps
     * in the parser's result, and AdRequestTask sets it to null after a failed attempt.
     */
    private AdInfo adInfo;
    private AdXmlParser adInfoParser;
    /**
     * Starts as an unstarted thread, so isAlive() is false and the first requestAd call always
     * launches a task.
     */
    private Thread loadThread;

    public AdResourceLoader(Context context)
    {
        this.context = context;
        adInfo = new AdInfo();
        adDir = VideoAdPaths.adResourceDir;
        adInfoParser = new AdXmlParser(context);
        loadThread = new Thread();
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * Runs on a new thread and tries up to three times, stopping at the first HTTP 200. Each
     * failed attempt posts its own message with eventId as the message code, so three failures
     * produce three messages.
     */
    public void reportEvent(final int eventId, final String url)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < 3; i++)
                {
                    CommonUtils.log(TAG, "第" + (i + 1) + "次进行事件请求 " + eventId);
                    boolean success = requestEventUrl(eventId, url);
                    if (success)
                        break;
                }
            }
        });
        thread.start();
    }

    /**
     * Defaults arg1 and arg2 to -1 and obj to null, so a field left unset by a caller reads as
     * "not given".
     */
    private Message newMessage(int sayingCmd)
    {
        Message msg = handler.obtainMessage(sayingCmd);
        msg.arg1 = -1;
        msg.arg2 = -1;
        msg.obj = null;

        return msg;
    }

    private void sendResultCode(Message msg, int code)
    {
        // A negative code is a local failure chosen in this class. A positive code is an HTTP
        // status passed through, for example 404.
        msg.arg1 = code;
        msg.arg2 = -1;
        msg.sendToTarget();
    }

    /**
     * phase tells the receiver which step of a download was reached before the failure. obj holds
     * either the URL or the exception text.
     */
    private void sendErrorResult(Message msg, int code, int phase, String url)
    {
        msg.arg1 = code;
        msg.arg2 = phase;
        msg.obj = url;
        msg.sendToTarget();
    }

    /**
     * Allows one load task at a time. A call made while a task is still running is dropped with
     * only a log line; its URL is not queued.
     */
    public void requestAd(final String url)
    {
        if (loadThread != null && loadThread.isAlive())
        {
            CommonUtils.log(TAG, "有一个线程正在处理请求");
        }
        else
        {
            loadThread = new Thread(new AdRequestTask(url));
            loadThread.start();
        }
    }

    /**
     * An empty or null URL is rejected with -6 before any network work. Otherwise the list is
     * written as video_ad.xml into adInfo.path, so prepareAdDir or findExistingAd must have set
     * that path first.
     */
    public boolean downloadAdList(String url)
    {
        CommonUtils.log(TAG, "**********开始请求广告***********");
        Message msg = newMessage(2511);
        if (TextUtils.isEmpty(url))
        {
            sendResultCode(msg, -6);
            return false;
        }

        return downloadXmlResource(msg, url, adInfo.path, "video_ad.xml");
    }

    /**
     * Needs parseAdInfo to have filled videoInfo. The fixed file name video_res.mp4 is recorded on
     * the ad so later readers find the file.
     */
    public boolean downloadVideoRes()
    {
        CommonUtils.log(TAG, "**********开始请求广告视频资源***********");
        Message msg = newMessage(2514);
        if (adInfo.videoInfo == null || TextUtils.isEmpty(adInfo.videoInfo.url))
        {
            sendResultCode(msg, -6);
            return false;
        }
        else
        {
            adInfo.videoInfo.fileName = "video_res.mp4";
            return downloadResource(msg, adInfo.videoInfo.url, adInfo.path, adInfo.videoInfo.fileName);
        }
    }

    /**
     * Same flow as the video download, under message code 2513 and the fixed name image_res.jpg.
     */
    public boolean downloadImageRes()
    {
        CommonUtils.log(TAG, "**********开始请求广告图片资源***********");
        Message msg = newMessage(2513);
        if (adInfo.imageInfo == null || TextUtils.isEmpty(adInfo.imageInfo.url))
        {
            sendResultCode(msg, -6);
            return false;
        }
        else
        {
            adInfo.imageInfo.fileName = "image_res.jpg";
            return downloadResource(msg, adInfo.imageInfo.url, adInfo.path, adInfo.imageInfo.fileName);
        }
    }

    /**
     * Names a fresh folder after the current time in milliseconds. For example, adDir "/c/ads/"
     * and a clock reading of 123456 give "/c/ads/123456/". The folder is only created later, by
     * the first download.
     */
    private void prepareAdDir()
    {
        CommonUtils.log(TAG, "**********准备广告请求***********");
        if (adInfo == null)
        {
            adInfo = new AdInfo();
        }
        adInfo = new AdInfo();
        adInfo.reset();
        adInfo.adKey = "" + System.currentTimeMillis();
        adInfo.path = adDir + adInfo.adKey + File.separator;
        CommonUtils.log(TAG, "dirPath: " + adInfo.path);
    }

    /**
     * Points adInfo at the first complete folder in listFiles() order, which the File API does not
     * sort. Only adKey and path change; the rest stays as prepareAdDir left it. A plain file
     * sitting where adDir should be is deleted.
     */
    private void findExistingAd()
    {
        File baseDir = new File(adDir);
        if (baseDir.exists())
        {
            File[] files = null;
            if (baseDir.isDirectory())
            {
                files = baseDir.listFiles();
            }
            else
            {
                baseDir.delete();
            }

            if (files != null && files.length > 0)
            {
                for (File file : files)
                {
                    if (isCompleteAdDir(file))
                    {
                        adInfo.adKey = file.getName();
                        adInfo.path = file.getAbsolutePath() + File.separator;
                        return;
                    }
                }
            }
        }

    }

    // A complete ad directory holds exactly three files: the ad list, the video and the image.
    private boolean isCompleteAdDir(File file)
    {
        if (file == null || !file.exists() || !file.isDirectory())
        {
            return false;
        }
        else
        {
            boolean isComplete = false;
            File[] list = file.listFiles();
            if (list != null && list.length == 3)
            {
                isComplete = true;
            }

            return isComplete;
        }
    }

    /**
     * Deletes every entry under adDir that is not a complete folder, including stray top-level
     * files and folders left half-filled by earlier attempts. The folder just named by
     * prepareAdDir is not on disk yet, so this does not touch it.
     */
    private void cleanInvalidDirs()
    {
        File baseDir = new File(adDir);
        if (baseDir.exists())
        {
            File[] files = null;
            if (baseDir.isDirectory())
            {
                files = baseDir.listFiles();
            }
            else
            {
                baseDir.delete();
            }

            if (files != null && files.length > 0)
            {
                for (File file : files)
                {
                    if (!isCompleteAdDir(file))
                    {
                        deleteFileOrDir(file);
                    }
                }
            }
        }
    }

    private void deleteDirPath(String dirPath)
    {
        File baseDir = new File(dirPath);
        deleteFileOrDir(baseDir);
    }

    /**
     * Removes a plain file, or a folder's direct children followed by the folder itself. This
     * matches the flat, three-file layout of an ad folder.
     */
    private void deleteFileOrDir(File file)
    {
        CommonUtils.log(TAG, "***************删除特定文件**************** ");

        CommonUtils.log(TAG, "deleteSpecialDir: " + file.getName());
        if (file == null || !file.exists())
        {

        }
        else
        {
            if (!file.isDirectory())
            {
                file.delete();
            }
            else
            {
                File[] files = file.listFiles();
                if (files != null)
                {
                    for (File temp : files)
                    {
                        CommonUtils.log(TAG, "deleteSpecialDir2: " + temp.getName());
                        temp.delete();
                    }
                    file.delete();
                }
            }
        }
    }

    /**
     * True if any subfolder of adDir holds exactly three entries. This is the same test
     * cleanInvalidDirs and findExistingAd apply.
     */
    private boolean hasCompleteAd()
    {
        File baseDir = new File(adDir);
        if (baseDir.exists() && baseDir.isDirectory())
        {
            File[] files = baseDir.listFiles();
            if (files != null)
            {
                for (File file : files)
                {
                    if (isCompleteAdDir(file))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Refuses to overwrite an existing file (-13) and creates the folder if it is missing (-5 if
     * that fails). A partly written file is left behind on failure; AdRequestTask deletes the
     * whole folder after any failed step.
     */
    private boolean downloadResource(Message msg, String url, String dirPath, String fileName)
    {
        String filePath = dirPath + fileName;
        CommonUtils.log(TAG, "downloadResource: " + filePath);
        File video = new File(filePath);
        if (video.exists())
        {
            sendResultCode(msg, -13);
            return false;
        }

        File imageDir = new File(dirPath);
        if (!imageDir.exists())
        {
            boolean mkdirs = imageDir.mkdirs();
            if (!mkdirs)
            {
                CommonUtils.log(TAG, "dir can not be created");
                sendResultCode(msg, -5);
                return false;
            }
        }

        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        // phase records the last step reached: 1 is file and URL setup, 2 is connection setup, 3
        // is the status read, 4 to 6 are stream opening, reading and writing, and 7 is flush and
        // size check. An exception report carries this value.
        int phase = 1;
        try
        {
            video.createNewFile();
            fos = new FileOutputStream(video);
            URL adListUrl = new URL(url);
            phase = 2;
            conn = (HttpURLConnection) adListUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(10 * 1000);
            // If the server sends no Content-Length, this is -1. No file length can equal -1, so
            // the check below then reports -7.
            int contentLength = conn.getContentLength();
            CommonUtils.log(TAG, "Video lenth: " + contentLength);
            phase = 3;
            int responseCode = conn.getResponseCode();
            CommonUtils.log(TAG, "responseCode: " + responseCode);
            if (responseCode == 200)
            {
                phase = 4;
                is = conn.getInputStream();
                byte[] buffer = new byte[4096];
                int len = 0;
                phase = 5;
                while ((len = is.read(buffer)) != -1)
                {
                    phase = 6;
                    fos.write(buffer, 0, len);
                }

                phase = 7;
                fos.flush();

                // Measured after flush so every written byte counts. For example, three full
                // 4096-byte reads plus a 100-byte read give 12388, which must equal contentLength
                // for the download to succeed.
                long fileLength = video.length();
                CommonUtils.log(TAG, "file length same: " + (fileLength == contentLength));
                if (fileLength != contentLength)
                {
                    sendResultCode(msg, -7);
                    return false;
                }
                else
                {
                    CommonUtils.log(TAG, "success");
                    return true;
                }

            }
            else
            {
                sendResultCode(msg, responseCode);
                return false;
            }

        }
        catch (Exception e)
        {
            // Any exception, whether from I/O, the URL or the connection, collapses to -1. The
            // phase and the exception text go with it.
            sendErrorResult(msg, -1, phase, e.toString());
            e.printStackTrace();
            return false;
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
                if (conn != null)
                {
                    conn.disconnect();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same steps as downloadResource, but with no size check and with one code per exception type:
     * -12, -10, -9, -11, and -1 for anything else.
     */
    private boolean downloadXmlResource(Message msg, String url, String dirPath, String fileName)
    {
        String filePath = dirPath + fileName;
        CommonUtils.log(TAG, "download Xml Resource: " + filePath);
        File xml = new File(filePath);
        if (xml.exists())
        {
            sendResultCode(msg, -13);
            return false;
        }

        File xmlDir = new File(dirPath);
        if (!xmlDir.exists())
        {
            boolean mkdirs = xmlDir.mkdirs();
            if (!mkdirs)
            {
                CommonUtils.log(TAG, "dir can not be created");
                sendResultCode(msg, -5);
                return false;
            }
        }

        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        int phase = 1;
        try
        {
            xml.createNewFile();
            fos = new FileOutputStream(xml);
            URL adListUrl = new URL(url);
            phase = 2;
            conn = (HttpURLConnection) adListUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(10 * 1000);
            int contentLength = conn.getContentLength();
            CommonUtils.log(TAG, "file lenth: " + contentLength);
            phase = 3;
            int responseCode = conn.getResponseCode();
            CommonUtils.log(TAG, "responseCode: " + responseCode);
            if (responseCode == 200)
            {
                phase = 4;
                is = conn.getInputStream();
                byte[] buffer = new byte[4096];
                int len = 0;
                phase = 5;
                while ((len = is.read(buffer)) != -1)
                {
                    phase = 6;
                    fos.write(buffer, 0, len);
                }

                phase = 7;
                fos.flush();
                return true;
            }
            else
            {
                // A non-200 status is sent with phase -1 and the URL in obj, unlike
                // downloadResource, which sends the bare status.
                sendErrorResult(msg, responseCode, -1, url);
                return false;
            }

        }
        catch (FileNotFoundException e)
        {
            sendErrorResult(msg, -12, phase, e.toString());

            return false;
        }
        catch (ProtocolException e)
        {
            sendErrorResult(msg, -10, phase, e.toString());

            return false;
        }
        catch (MalformedURLException e)
        {
            sendErrorResult(msg, -9, phase, e.toString());

            return false;
        }
        catch (IOException e)
        {
            sendErrorResult(msg, -11, phase, e.toString());

            return false;
        }
        catch (Exception e)
        {
            sendErrorResult(msg, -1, phase, e.toString());

            return false;
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
                if (conn != null)
                {
                    conn.disconnect();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only the status code is read; the response body is never consumed. phase is -1 during URL
     * parsing, 1 during connection setup and 2 during the status read.
     */
    private boolean requestEventUrl(int msgCmd, String url)
    {
        Message msg = newMessage(msgCmd);
        HttpURLConnection conn = null;
        int phase = -1;
        try
        {
            URL adListUrl = new URL(url);
            phase = 1;
            conn = (HttpURLConnection) adListUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("encoding", "UTF-8");
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setUseCaches(false);
            phase = 2;
            int responseCode = conn.getResponseCode();
            CommonUtils.log(TAG, "Response Code: " + responseCode);
            if (responseCode == 200)
            {
                CommonUtils.log(TAG, msgCmd + " 请求成功！");
                return true;
            }
            else
            {
                CommonUtils.log(TAG, msgCmd + " 请求失败！");
                sendResultCode(msg, responseCode);
                return false;
            }
        }
        catch (Exception e)
        {
            sendErrorResult(msg, -1, phase, e.toString());
            return false;
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }

    }

    /**
     * Same three-try loop as reportEvent, but each try goes through sendClickRequest and the
     * Apache HttpClient.
     */
    public void reportClickEvent(final int msgCmd, final String url)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < 3; i++)
                {
                    CommonUtils.log(TAG, "第" + (i + 1) + "次进行事件请求 " + msgCmd);
                    boolean success = sendClickRequest(msgCmd, url);
                    if (success)
                        break;
                }
            }
        });
        thread.start();
    }

    /**
     * Builds a new client for each attempt, with a 15-second connect timeout and a 10-second
     * socket timeout set on the request. Any exception posts -1 with phase -1.
     */
    private boolean sendClickRequest(int msgCmd, String url)
    {
        Message msg = newMessage(msgCmd);
        boolean success = false;
        HttpGet get = new HttpGet(url);
        get.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);
        get.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
        HttpClient client = new DefaultHttpClient();
        try
        {
            HttpResponse response = client.execute(get);
            StatusLine sl = response.getStatusLine();
            int code = sl.getStatusCode();
            CommonUtils.log(TAG, "click event: " + code);
            if (code == 200)
            {
                success = true;
            }
            else
            {
                sendResultCode(msg, code);
                // Aborting the request releases the connection, since the response body is never
                // read.
                get.abort();
            }
        }
        catch (Exception e)
        {
            sendErrorResult(msg, -1, -1, e.toString());
        }

        return success;
    }

    /**
     * Reads video_ad.xml from adInfo.path. A null adInfo gives -3, a missing file gives -2, and
     * any parser exception gives -4. On success the field is replaced by the object the parser
     * returns.
     */
    public boolean parseAdInfo()
    {
        boolean success = false;
        CommonUtils.log(TAG, "**********开始解析广告清单***********");
        Message msg = newMessage(2512);
        if (adInfo == null)
        {
            sendResultCode(msg, -3);
        }
        else
        {
            File file = new File(adInfo.path + "video_ad.xml");
            if (!file.exists())
            {
                sendResultCode(msg, -2);
            }
            else
            {
                try
                {
                    FileInputStream is = new FileInputStream(file);
                    adInfo = adInfoParser.parseAdInfo(adInfo, is);
                    success = true;
                }
                catch (Exception e)
                {
                    CommonUtils.log(TAG, "**********解析出错***********");
                    sendResultCode(msg, -4);
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    /**
     * Runs the whole load on the thread started by requestAd.
     */
    private class AdRequestTask implements Runnable
    {
        private String url;

        public AdRequestTask(String url)
        {
            this.url = url;
        }

        @Override
        public void run()
        {
            int retryTime = 3;
            boolean hasDownload = false;
            // Each failed step deletes the attempt's folder, sets adInfo to null and moves to the
            // next attempt. The loop ends early once an attempt leaves adInfo non-null.
            for (int i = 0; i < retryTime; i++)
            {
                CommonUtils.log(TAG, "进行第" + i + "下载尝试");
                // adInfo must exist before the steps below run, because findExistingAd and the
                // download methods write into it.
                prepareAdDir();
                cleanInvalidDirs();
                if (hasCompleteAd())
                {
                    findExistingAd();
                    CommonUtils.log(TAG, "使用已有资源");
                    CommonUtils.log(TAG, "mAdInfo: " + adInfo.adKey);
                    boolean parseSuccess = parseAdInfo();
                    if (!parseSuccess)
                    {
                        CommonUtils.log(TAG, "原有清单解析失败");
                        // The broken cached folder is deleted here because it still holds three
                        // files. cleanInvalidDirs would keep it, and the next attempt would pick
                        // the same folder again.
                        deleteDirPath(adInfo.path);
                        adInfo = null;
                        continue;
                    }
                    else if (adInfo.videoInfo == null || adInfo.imageInfo == null)
                    {
                        CommonUtils.log(TAG, "原有清单解析失败_无视频或图片资源");
                        deleteDirPath(adInfo.path);
                        adInfo = null;
                        continue;
                    }
                    else
                    {
                        // A reused folder gets the same fixed names the download methods assign,
                        // so consumers find the files in either case.
                        adInfo.videoInfo.fileName = "video_res.mp4";
                        adInfo.imageInfo.fileName = "image_res.jpg";
                    }

                }
                else
                {
                    CommonUtils.log(TAG, "进行网络请求");
                    // Sent on every network attempt. The code below sends its report only once per
                    // task.
                    StatReporter.reportText(397560, (String) null, false);

                    // Reported only on the first network attempt of this task.
                    if (!hasDownload)
                    {
                        StatReporter.reportText(397571, (String) null, false);
                        hasDownload = true;
                    }

                    boolean downloadSuccess = downloadAdList(url);
                    if (!downloadSuccess)
                    {
                        CommonUtils.log(TAG, "清单下载失败");
                        deleteDirPath(adInfo.path);
                        adInfo = null;
                        continue;
                    }

                    boolean parseSuccess = parseAdInfo();
                    if (!parseSuccess)
                    {
                        CommonUtils.log(TAG, "清单解析失败");
                        deleteDirPath(adInfo.path);
                        adInfo = null;
                        continue;
                    }

                    boolean videoSuccess = downloadVideoRes();
                    if (!videoSuccess)
                    {
                        CommonUtils.log(TAG, "视频下载失败");
                        deleteDirPath(adInfo.path);
                        adInfo = null;
                        continue;
                    }
                    boolean imageSuccess = downloadImageRes();
                    if (!imageSuccess)
                    {
                        CommonUtils.log(TAG, "图片下载失败");
                        deleteDirPath(adInfo.path);
                        adInfo = null;
                        continue;
                    }

                    if (adInfo != null)
                    {
                        StatReporter.reportText(397561, (String) null, false);
                    }
                }

                if (adInfo != null)
                {
                    break;
                }
            }

            // After three failed attempts nothing more is posted; each failing step has already
            // sent its own error message.
            if (adInfo != null)
            {
                // Success is signalled by code 3005 with arg1 and arg2 set to 1 and the AdInfo in
                // obj.
                Message msg = handler.obtainMessage(3005);
                msg.arg1 = 1;
                msg.arg2 = 1;
                msg.obj = adInfo;
                msg.sendToTarget();
            }
        }
    }

}
