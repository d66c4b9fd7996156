/*
 * Downloads an ad's XML sheet into the record's resource directory and parses it into the
 * AdRecord. It then fetches the ad's video, main image and icon over HTTP GET, and inserts the
 * record into the ad store only after every step succeeds. downloadSheet runs the whole chain for
 * a new record, or one in state 0 or 2, and otherwise resumes at the step the record's state
 * names. reDownload resumes the same way but passes isPlain false, so its failures are logged and
 * not reported. Each failed step sets the record's state to that step and deletes what was
 * written, because the download helpers refuse to overwrite an existing file. Errors go through
 * reportError with one type per stage: 2511 sheet, 2512 parse, 2513 image, 2514 video, 2515 icon.
 */
package com.bridera.lockersuit.visualad;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.bridera.locker.Logger;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.StatReporter;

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

public class VisualAdDownloader {

    private static final String TAG = VisualAdDownloader.class.getSimpleName();

    /**
     * Sheet address, read only by downloadSheet; fetchSheet itself takes its URL as an argument.
     */
    private String sheetUrl;
    /**
     * Parser that fills an AdRecord from the sheet file; parseSheet is its only caller here.
     */
    private AdXmlParser helper;

    public VisualAdDownloader(String sheetUrl) {
        this.sheetUrl = sheetUrl;
        helper = new AdXmlParser();
    }

    // Record states: 0 initial, 2 parse failed, 3 video failed, 4 image failed, 5 icon failed
    public boolean reDownload(AdRecord adRecord) {
        Logger.d(TAG, "re-download res: " + adRecord);
        // Each state enables its own step and every later one, so a retry resumes where the last
        // run stopped. State 0, or any value not listed, leaves all four flags false, so the
        // record is registered and stored without any download.
        boolean needParse = false;
        boolean needVideo = false;
        boolean needImage = false;
        boolean needIcon = false;
        if (adRecord.state == 2) {
            needParse = true;
            needVideo = true;
            needImage = true;
            needIcon = true;
        } else if (adRecord.state == 3) {
            needVideo = true;
            needImage = true;
            needIcon = true;
        } else if (adRecord.state == 4) {
            needImage = true;
            needIcon = true;
        } else if (adRecord.state == 5) {
            needIcon = true;
        }
        Logger.d(TAG, "re-download res： 解析：" + needParse + " 下载视频: " + needVideo + " 下载图片: " + needImage);
        // Parsing passes isPlain false, as do the downloads below, so failures here are logged but
        // never sent through reportError.
        if (needParse) {
            if (!parseSheet(adRecord, false)) {
                adRecord.state = 2;
                Logger.d(TAG, "re-download res parse：fail");
                return false;
            } else {
                Logger.d(TAG, "re-download res parse：success");
            }
        }

        if (needVideo) {
            if (!downloadVideo(adRecord, false)) {
                adRecord.state = 3;
                Logger.d(TAG, "re-download res video：fail");
                // The partial file is removed because downloadResource returns false for an
                // existing file. The null and empty checks avoid building a path from a missing
                // name.
                if (adRecord.video != null && !TextUtils.isEmpty(adRecord.video.fileName)) {
                    AdUtils.deleteSpecialFile("video download fail", adRecord.resDir + adRecord.video.fileName);
                }
                return false;
            } else {
                Logger.d(TAG, "re-download res video：success");
            }
        }

        if (needImage) {
            if (!downloadImage(adRecord, false)) {
                adRecord.state = 4;
                Logger.d(TAG, "re-download res image：fail");
                if (adRecord.mainImage != null && !TextUtils.isEmpty(adRecord.mainImage.fileName)) {
                    AdUtils.deleteSpecialFile("image download fail", adRecord.resDir + adRecord.mainImage.fileName);
                }
                adRecord.imageReady = false;
                return false;
            } else {
                Logger.d(TAG, "re-download res image：success");
            }
        }

        if (needIcon) {
            if (!downloadIcon(adRecord, false)) {
                adRecord.state = 5;
                Logger.d(TAG, "re-download res icon：fail");
                if (adRecord.icon != null && !TextUtils.isEmpty(adRecord.icon.fileName)) {
                    AdUtils.deleteSpecialFile("icon download fail", adRecord.resDir + adRecord.icon.fileName);
                }
                return false;
            } else {
                Logger.d(TAG, "re-download res icon：success");
            }
        }
        // Reached only when every enabled step succeeded. The record joins the in-memory manager
        // and a new row is inserted in the store.
        AdRecordManager.getInstance().add(adRecord);
        AdRecordStore adRecordStore = new AdRecordStore(SdkContext.getInstance().getContext());
        adRecordStore.insertAd(adRecordStore.adRecordToContentValues(adRecord));
        StatReporter.reportText(397607, (String) null, false);
        return true;
    }

    public boolean downloadSheet(AdRecord ad) {
        final String sheetUrl = this.sheetUrl;
        AdRecordStore adRecordStore = new AdRecordStore(SdkContext.getInstance().getContext());
        boolean allProcess = false;
        // A null record means a fresh ad, so a new AdRecord runs the full chain. Records in state
        // 0 or 2 also restart by fetching the sheet again.
        if (ad == null) {
            ad = new AdRecord();
            allProcess = true;
        } else {
            allProcess = ad.state == 0 || ad.state == 2;
        }
        if (allProcess) {
            if (!fetchSheet(sheetUrl, ad)) {
                Logger.d(TAG, "清单下载失败");
                ad.state = 0;
                // The whole resource directory is deleted so the next fetch is not blocked by
                // downloadXmlSheet's existing-file check.
                AdUtils.deleteSpecialFile("sheet download fail", ad.resDir);
                return false;
            }
            StatReporter.reportText(397598, (String) null, false);

            if (!parseSheet(ad, true)) {
                DeviceUtils.log(TAG, "解析失败");
                ad.state = 2;
                AdUtils.deleteSpecialFile("parse fail", ad.resDir);
                return false;
            }
            StatReporter.reportText(397599, (String) null, false);

            // A stored row with the same key means the ad is already known. That row gets the new
            // update time and state 0, the fresh download directory is dropped, and false is
            // returned so no new row is inserted.
            final ContentValues contentValues = adRecordStore.findValuesByKey(ad.key);
            if (contentValues != null) {
                Logger.d(TAG, "VisualAd有重复记录");
                int existingID = contentValues.getAsInteger("id");
                contentValues.remove("id");
                contentValues.put("update_time", ad.updateTime);
                contentValues.put("state", 0);
                // The row URI is the provider's content URI plus "/" and the stored id. The id is
                // removed from the values before they are written back.
                adRecordStore.updateAd(Uri.parse(VideoAdProvider.getContentUri().toString() + "/" + existingID), contentValues);
                AdUtils.deleteSpecialFile("duplicate record", ad.resDir);
                return false;
            } else {
                if (contentValues == null) {
                    Logger.d(TAG, "VisualAd无重复记录");
                    StatReporter.reportText(397603, (String) null, false);
                }
            }

            if (!downloadVideo(ad, true)) {
                Logger.d(TAG, "视频下载失败");
                ad.state = 3;
                AdUtils.deleteSpecialFile("video download fail", ad.resDir + ad.video.fileName);
                Logger.d(TAG, "video download res fail: " + ad.video.fileName);
                return false;
            }
            StatReporter.reportText(397600, (String) null, false);

            if (!downloadImage(ad, true)) {
                Logger.d(TAG, "图片下载失败");
                ad.state = 4;
                AdUtils.deleteSpecialFile("image download fail", ad.resDir + ad.mainImage.fileName);
                Logger.d(TAG, "image download res fail: " + ad.mainImage.fileName);
                return false;
            }
            StatReporter.reportText(397601, (String) null, false);

            if (!downloadIcon(ad, true)) {
                Logger.d(TAG, "图标下载失败");
                ad.state = 5;
                AdUtils.deleteSpecialFile("icon download fail", ad.resDir + ad.icon.fileName);
                Logger.d(TAG, "icon download res fail: " + ad.icon.fileName);
                return false;
            }
            StatReporter.reportText(397602, (String) null, false);
        } else {
            // Resume table: state 3 redoes video, image and icon; 4 redoes image and icon; 5
            // redoes only the icon; any other state redoes all three. The sheet is not parsed
            // again, so the record's resource fields must already be filled.
            boolean processVideo = false;
            boolean processImage = false;
            boolean processIcon = false;
            if (ad.state == 3) {
                processImage = true;
                processVideo = true;
                processIcon = true;
            } else if (ad.state == 4) {
                processImage = true;
                processVideo = false;
                processIcon = true;
            } else if (ad.state == 5) {
                processVideo = false;
                processImage = false;
                processIcon = true;
            } else {
                processIcon = true;
                processImage = true;
                processVideo = true;
            }
            if (processVideo) {
                if (!downloadVideo(ad, true)) {
                    Logger.d(TAG, "视频下载失败");
                    ad.state = 3;
                    AdUtils.deleteSpecialFile("video download fail", ad.resDir + ad.video.fileName);
                    Logger.d(TAG, "video download res fail: " + ad.video.fileName);
                    return false;
                }
                StatReporter.reportText(397600, (String) null, false);
            }
            if (processImage) {
                if (!downloadImage(ad, true)) {
                    Logger.d(TAG, "图片下载失败");
                    ad.state = 4;
                    AdUtils.deleteSpecialFile("image download fail", ad.resDir + ad.mainImage.fileName);
                    Logger.d(TAG, "image download res fail: " + ad.mainImage.fileName);
                    return false;
                }
                StatReporter.reportText(397601, (String) null, false);
            }
            if (processIcon) {
                if (!downloadIcon(ad, true)) {
                    Logger.d(TAG, "图标下载失败");
                    ad.state = 5;
                    AdUtils.deleteSpecialFile("icon download fail", ad.resDir + ad.icon.fileName);
                    Logger.d(TAG, "icon download res fail: " + ad.icon.fileName);
                    return false;
                }
                StatReporter.reportText(397602, (String) null, false);
            }
        }
        adRecordStore.insertAd(adRecordStore.adRecordToContentValues(ad));
        return true;
    }

    /**
     * Checks inputs before downloading. An empty URL reports -6 and a record without resDir
     * reports -14, both as type 2511 and both returning false.
     */
    public boolean fetchSheet(String url, AdRecord record) {
        boolean result = false;
        DeviceUtils.log(TAG, "**********开始请求广告***********");
        final int adDanType = 2511;
        if (TextUtils.isEmpty(url)) {
            reportError(adDanType, -6, -1, null);
        } else {
            if (record == null || TextUtils.isEmpty(record.resDir)) {
                reportError(adDanType, -14, -1, null);
            } else {
                result = downloadXmlSheet(url, record.resDir);
            }
        }
        return result;
    }

    /**
     * Streams the sheet into directory + "video_ad.xml". The directory must end with a separator,
     * because the name is appended directly. Returns true only on HTTP 200 with the body fully
     * written.
     */
    private boolean downloadXmlSheet(String url, String directory) {
        boolean downloadSucc = false;
        // step records how far the download got and is sent with exception reports: 1 file and URL
        // setup, 2 connection setup, 3 waiting for the response, 4 opening the body, 5 before the
        // first read, 6 copying, 7 flushing.
        int step = 1;
        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection httpConnection = null;
        String xmlRes = "video_ad.xml";
        String nameAdSheet = directory + xmlRes;
        Logger.d(TAG, "download Xml Resource: " + nameAdSheet);
        File xmlRespFile = new File(nameAdSheet);
        // An existing sheet is never overwritten. The method reports -13 and returns false, so
        // callers delete the directory after failures.
        if (xmlRespFile.exists()) {
            Logger.d(TAG, "downloadXmlSheet error file exist");
            reportError(2511, -13, -1, null);
        } else {
            File dir = new File(directory);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Logger.d(TAG, "downloadXmlSheet error dir can not be created");
                    reportError(2511, -5, -1, directory);
                    return false;
                }
            }
            try {
                // The file is created before the request, so a failed or non-200 request leaves an
                // empty or partial file behind for the caller to delete.
                xmlRespFile.createNewFile();
                fos = new FileOutputStream(xmlRespFile);
                URL urlSheet = new URL(url);
                step = 2;
                httpConnection = (HttpURLConnection) urlSheet.openConnection();
                httpConnection.setRequestMethod("GET");
                httpConnection.setConnectTimeout(15 * 1000);
                httpConnection.setReadTimeout(16 * 1000);
                step = 3;
                int responseCode = httpConnection.getResponseCode();
                Logger.d(TAG, "downloadXmlSheet responseCode: " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    step = 4;
                    is = httpConnection.getInputStream();
                    byte[] buff = new byte[4096];
                    int readBytes;
                    step = 5;
                    while ((readBytes = is.read(buff)) != -1) {
                        step = 6;
                        fos.write(buff, 0, readBytes);
                    }
                    step = 7;
                    fos.flush();
                    downloadSucc = true;
                } else if (responseCode == 204) {
                    StatReporter.reportText(397581, (String) null, false);
                } else {
                    reportError(2511, responseCode, -1, null);
                }
            } catch (FileNotFoundException e) {
                reportError(2511, -12, step, e.toString());
            } catch (ProtocolException e) {
                reportError(2511, -10, step, e.toString());
            } catch (MalformedURLException e) {
                reportError(2511, -9, step, e.toString());
            } catch (IOException e) {
                reportError(2511, -11, step, e.toString());
            } catch (Exception e) {
                reportError(2511, -1, step, e.toString());
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (httpConnection != null) {
                        httpConnection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return downloadSucc;
    }

    /**
     * With isPlain true, failures are reported as type 2512: -3 for a null record, -2 for a
     * missing file, -4 for a parse error. With false they are only logged.
     */
    public boolean parseSheet(AdRecord adRecord, boolean isPlain) {
        boolean ret = false;
        Logger.d(TAG, "**********开始解析广告清单***********");
        if (adRecord == null) {
            if (isPlain) {
                reportError(2512, -3, -1, null);
            }
        } else {
            File f = new File(adRecord.resDir + "video_ad.xml");
            // A missing file does not return early. Opening it below throws, so the result is
            // still false, and with isPlain -4 is reported as well.
            if (!f.exists()) {
                String path = adRecord != null ? adRecord.resDir : "mAdInfo == null";
                if (isPlain) {
                    reportError(2512, -2, -1, path);
                }
            }

            InputStream fis = null;
            try {
                fis = new FileInputStream(f);
                helper.parseAd(adRecord, fis);
                fis.close();
                // ret becomes true only if parseAd returns without throwing.
                ret = true;
            } catch (Exception e) {
                Logger.d(TAG, "**********解析出错***********");
                if (isPlain) {
                    reportError(2512, -4, -1, e.toString());
                }
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        Logger.d(TAG, "解析流关闭失败");
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Needs resDir and a non-empty video.value, which is the URL fetched. Otherwise it returns
     * false, and with isPlain reports -14 or -6 as type 2514.
     */
    public boolean downloadVideo(AdRecord adRecord, boolean isPlain) {
        boolean ret = false;
        Logger.d(TAG, "**********开始请求广告视频资源***********");
        if (adRecord == null || TextUtils.isEmpty(adRecord.resDir)) {
            if (isPlain) {
                reportError(2514, -14, -1, null);
            }
        } else {
            if (adRecord.video == null || TextUtils.isEmpty(adRecord.video.value)) {
                if (isPlain) {
                    reportError(2514, -6, -1, null);
                }
            } else {
                // A missing name, or one that resolves outside resDir such as "../x.mp4", is
                // replaced by a fixed name. That name is written back into the record, so later
                // deletes by callers use the same path.
                if (TextUtils.isEmpty(adRecord.video.fileName)
                        || !isInsideDirectory(adRecord.resDir, adRecord.video.fileName)) {
                    adRecord.video.fileName = "video_res.mp4";
                }
                ret = downloadResource("video", adRecord.video.value, adRecord.resDir, adRecord.video.fileName, isPlain);
            }
        }
        return ret;
    }

    public boolean downloadImage(AdRecord adRecord, boolean isPlain) {
        boolean ret = false;
        Logger.d(TAG, "**********开始请求广告图片资源***********");
        if (adRecord == null || TextUtils.isEmpty(adRecord.resDir)) {
            if (isPlain) {
                reportError(2513, -14, -1, null);
            }
        } else {
            if (adRecord.mainImage == null || TextUtils.isEmpty(adRecord.mainImage.value)) {
                if (isPlain) {
                    reportError(2513, -6, -1, null);
                }
            } else {
                // Same name rule as the video, with "image_res.jpg" as the fallback; errors use
                // type 2513.
                if (TextUtils.isEmpty(adRecord.mainImage.fileName)
                        || !isInsideDirectory(adRecord.resDir, adRecord.mainImage.fileName)) {
                    adRecord.mainImage.fileName = "image_res.jpg";
                }
                ret = downloadResource("image", adRecord.mainImage.value, adRecord.resDir, adRecord.mainImage.fileName, isPlain);
            }
        }
        return ret;
    }

    public boolean downloadIcon(AdRecord adRecord, boolean isPlain) {
        boolean ret = false;
        Logger.d(TAG, "**********开始请求广告图片资源***********");
        if (adRecord == null || TextUtils.isEmpty(adRecord.resDir)) {
            if (isPlain) {
                reportError(2515, -14, -1, null);
            }
        } else {
            if (adRecord.icon == null || TextUtils.isEmpty(adRecord.icon.value)) {
                if (isPlain) {
                    reportError(2515, -6, -1, null);
                }
            } else {
                // Same name rule again, with "icon_res.jpg" as the fallback; errors use type 2515.
                if (TextUtils.isEmpty(adRecord.icon.fileName)
                        || !isInsideDirectory(adRecord.resDir, adRecord.icon.fileName)) {
                    adRecord.icon.fileName = "icon_res.jpg";
                }
                ret = downloadResource("icon", adRecord.icon.value, adRecord.resDir, adRecord.icon.fileName, isPlain);
            }
        }
        return ret;
    }

    /**
     * Shared downloader for the three resources. resName picks the error type (video 2514, image
     * 2513, icon 2515, otherwise -1), and isPlain decides whether failures are reported.
     */
    private boolean downloadResource(String resName, String url, String directory, String resFileName,
                                  boolean isPlain) {
        int step = 1;
        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection httpConnection = null;
        int adDanType = -1;
        if ("video".equals(resName)) {
            adDanType = 2514;
        } else if ("image".equals(resName)) {
            adDanType = 2513;
        } else if ("icon".equals(resName)) {
            adDanType = 2515;
        }
        boolean downloadSucc = false;
        String resPath = directory + resFileName;
        File resFile = new File(resPath);
        // As with the sheet, an existing file is left untouched and the call returns false.
        if (resFile.exists()) {
            if (isPlain) {
                reportError(adDanType, -13, -1, null);
            }
            Logger.d(TAG, resName + " 文件已存在: " + resPath);
        } else {
            File dir = new File(directory);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Logger.d(TAG, resName + " dir can not be created");
                    if (isPlain) {
                        reportError(adDanType, -5, -1, null);
                    }
                    return false;
                }
            }
            try {
                resFile.createNewFile();
                fos = new FileOutputStream(resFile);
                URL urlres = new URL(url);
                step = 2;
                httpConnection = (HttpURLConnection) urlres.openConnection();
                httpConnection.setRequestMethod("GET");
                httpConnection.setConnectTimeout(30 * 1000);
                httpConnection.setReadTimeout(30 * 1000);

                // getContentLength connects and returns the Content-Length header. It returns -1
                // if the header is absent or exceeds int range.
                int contentLength = httpConnection.getContentLength();
                Logger.d(TAG, resName + " lenth: " + contentLength);
                step = 3;
                int responseCode = httpConnection.getResponseCode();
                Logger.d(TAG, resName + " responseCode: " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    step = 4;
                    is = httpConnection.getInputStream();
                    byte[] buff = new byte[4096];
                    int readBytes;
                    step = 5;
                    while ((readBytes = is.read(buff)) != -1) {
                        step = 6;
                        fos.write(buff, 0, readBytes);
                    }
                    step = 7;
                    fos.flush();

                    long downloadFileSize = resFile.length();
                    Logger.d(TAG, resName + " file length same: " + (downloadFileSize == contentLength));
                    // The written file must match the header exactly: 10240 bytes against a
                    // Content-Length of 10240 succeeds. Any difference, including a -1 header,
                    // reports -7 and returns false, leaving the file on disk.
                    if (downloadFileSize != contentLength) {
                        if (isPlain) {
                            reportError(adDanType, -7, -1, null);
                        }
                    } else {
                        Logger.d(TAG, resName + " success");
                        downloadSucc = true;
                    }
                } else {
                    if (isPlain) {
                        reportError(adDanType, responseCode, -1, null);
                    }
                }
            } catch (Exception e) {
                Logger.d(TAG, resName + " downloadResource exception");
                if (isPlain) {
                    reportError(adDanType, -1, step, e.toString());
                }
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (httpConnection != null) {
                        httpConnection.disconnect();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return downloadSucc;
    }

    /**
     * Resolves both paths canonically, which collapses "." and "..". With directory "/data/ads/1/"
     * and name "../x.mp4", the target "/data/ads/x.mp4" does not start with "/data/ads/1/", so the
     * result is false. Adding the separator also rejects a sibling such as "/data/ads/1x/..." and
     * a name that resolves to the directory itself. An I/O error during resolution counts as
     * outside.
     */
    private static boolean isInsideDirectory(String directory, String fileName) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = new File(directory + fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends event 397562 with the code, step and description as text parameters, and the error
     * type as its source string. step is -1 when it does not apply, and desc may be null.
     */
    private void reportError(int errorType, int errorCode, int errorStep, String desc) {
        String[] params = new String[] { errorCode + "", errorStep + "", desc };
        String source = errorType + "";
        StatReporter.getInstance().reportTextsWithSource(397562, params, source, false);
    }

}
