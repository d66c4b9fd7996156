/*
 * Fills an AdRecord from an ad description XML stream. parseAd walks the pull-parser events. For
 * each start tag, parseTag keeps only Image, Video, Text, Action and Tracker elements and reads
 * their id, type, width, height and text into a TagRecord. assembleTag then routes that record to
 * an AdRecord field chosen by tag name and type. After the document ends, the record's key joins
 * the video and main-image file names, so the XML must contain a Video element and an Image of
 * type main.
 */
package com.bridera.lockersuit.visualad;

import android.util.Xml;

import com.bridera.locker.Logger;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class AdXmlParser {

    public static final String TAG = AdXmlParser.class.getSimpleName();

    public void parseAd(AdRecord adRecord, InputStream inputStream) throws Exception {
        TagRecord info = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "utf-8");
        int eventType = parser.getEventType();
        // readAttributes calls nextText, which leaves the parser on the element's END_TAG, so
        // next() here continues after that element.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    info = parseTag(parser);
                    if (info != null) {
                        assembleTag(adRecord, info);
                    }
                    break;
            }
            eventType = parser.next();
        }

        // 由视频文件名和主图文件名以"_"拼接而成
        adRecord.key = adRecord.video.fileName + "_" + adRecord.mainImage.fileName;
        Logger.debug(TAG, "Ad Record: " + adRecord);
    }

    private TagRecord parseTag(XmlPullParser parser) {
        TagRecord tagInfo = new TagRecord();
        tagInfo.tagName = parser.getName();
        if (isUnknownTag(tagInfo.tagName)) {
            tagInfo = null;
        } else {
            readAttributes(tagInfo, parser);
            tagInfo.fileName = AdUtils.getLastPathSegment(tagInfo.value); // 获取value以"/"分隔的最后一个部分
            tagInfo.key = tagInfo.tagName + "_" + tagInfo.type + "_" +tagInfo.value; // 把tag name、type和value拼接起来
            Logger.debug(TAG, "info: " + tagInfo.toString());
        }

        return tagInfo;
    }

    /**
     * A later tag with the same name and type overwrites an earlier one. Text values are stored as
     * plain strings, other tags as the whole record, and unlisted types are dropped.
     */
    private void assembleTag(AdRecord adRecord, TagRecord info) {
        Logger.debug(TAG, "assembleTag: " + info.tagName + " " + info.type);
        if ("Image".equals(info.tagName)) {
            if ("main".equals(info.type)) {
                adRecord.mainImage = info;
            } else if ("icon".equals(info.type)) {
                adRecord.icon = info;
            }
        } else if ("Video".equals(info.tagName)) {
            adRecord.video = info;
        } else if ("Action".equals(info.tagName)) {
            adRecord.action = info;
        } else if ("Tracker".equals(info.tagName)) {
            if ("impression".equals(info.type)) {
                adRecord.impressionTracker = info;
            } else if ("completion".equals(info.type)) {
                adRecord.completionTracker = info;
            }
        } else if ("Text".equals(info.tagName)) {
            if ("headline".equals(info.type)) {
                adRecord.headline = info.value;
            } else if ("main".equals(info.type)) {
                adRecord.mainText = info.value;
            } else if ("cta".equals(info.type)) {
                adRecord.ctaText = info.value;
            } else if ("rating".equals(info.type)) {
                adRecord.rating = info.value;
            }
        }
    }

    private boolean isUnknownTag(String infoName) {
        Logger.debug(TAG, "tag label: " + infoName);
        return !"Image".equals(infoName) && !"Video".equals(infoName) && !"Text".equals(infoName)
                && !"Action".equals(infoName) && !"Tracker".equals(infoName);
    }

    /**
     * id, width and height go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException out of parseAd; other attribute names are ignored.
     */
    private void readAttributes(TagRecord info, XmlPullParser parser) {
        int count = parser.getAttributeCount();
        Logger.debug(TAG, "attr count: " + count);
        for (int i = 0; i < count; i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("id".equals(name)) {
                info.id = Integer.parseInt(value);
            } else if ("type".equals(name)) {
                info.type = value;
            } else if ("width".equals(name)) {
                info.width = Integer.parseInt(value);
            } else if ("height".equals(name)) {
                info.height = Integer.parseInt(value);
            }
        }

        try {
            // nextText throws if the element has child elements, and value is then left unset.
            info.value = parser.nextText();
        } catch (Exception e) {
            Logger.debug(TAG, "obtainAttriAndValueFromParser exception");
        }

    }
}
