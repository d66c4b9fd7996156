/*
 * Turns an ad's XML description into fields of an AdInfo. parseAdInfo walks the document with a
 * pull parser, and each start tag goes to parseElement. parseElement keeps only tags named after
 * an AdElementType constant, reads their id, type, width and height attributes and their text, and
 * builds a key from label plus type. assignElement then stores the element in the AdInfo slot
 * whose AdEventType name equals that key. Elements whose key matches no slot are parsed but
 * dropped.
 */
package com.bridera.lockersuit.videoad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdXmlParser {

    public static final String TAG = AdXmlParser.class.getSimpleName();

    private Context context;

    public AdXmlParser(Context context) {
        this.context = context;
    }

    /**
     * Returns null for tags not named Image, Video, Text, Action or Tracker, so parseAdInfo skips
     * them.
     */
    private ElementInfo parseElement(XmlPullParser xmlPullParser) {
        ElementInfo element = new ElementInfo();
        element.label = xmlPullParser.getName();
        // Enum constants are static, so reading them through this null local never dereferences
        // it.
        VideoAdPaths.AdElementType elementType = null;
        if (elementType.Image.name().equals(element.label)
                || elementType.Video.name().equals(element.label)
                || elementType.Text.name().equals(element.label)
                || elementType.Action.name().equals(element.label)
                || elementType.Tracker.name().equals(element.label)) {
        } else {
            element = null;
            return element;
        }

        int attributeSize = xmlPullParser.getAttributeCount();
        for (int i = 0; i < attributeSize; i++) {
            String attributeName = xmlPullParser.getAttributeName(i);
            String attributeValue = xmlPullParser.getAttributeValue(i);
            if ("id".equals(attributeName)) {
                // A non-numeric id, width or height throws NumberFormatException. It is not caught
                // here, so it ends parseAdInfo.
                element.id = Integer.parseInt(attributeValue);
            } else if ("type".equals(attributeName)) {
                element.type = attributeValue;
            } else if ("width".equals(attributeName)) {
                element.width = Integer.parseInt(attributeValue);
            } else if ("height".equals(attributeName)) {
                element.height = Integer.parseInt(attributeValue);
            }
        }
        try {
            // nextText leaves the parser on the element's end tag. If the element holds child tags
            // it throws instead; the error is printed and content is not assigned.
            element.content = xmlPullParser.nextText();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: label Video with type main gives Video_main. With no type attribute, or an
        // empty one, the key is just the label.
        element.key = element.label + (TextUtils.isEmpty(element.type) ? "" : ("_" + element.type));
        return element;
    }

    /**
     * A later element with the same key overwrites an earlier one in its slot; keys matching none
     * of the five names are ignored.
     */
    private void assignElement(AdInfo adInfo, ElementInfo element) {
        if (VideoAdPaths.AdEventType.Image_main.name().equals(element.key)) {
            adInfo.imageInfo = element;
        } else if (VideoAdPaths.AdEventType.Video_main.name().equals(element.key)) {
            adInfo.videoInfo = element;
        } else if (VideoAdPaths.AdEventType.Tracker_impression.name().equals(element.key)) {
            adInfo.impressionInfo = element;
        } else if (VideoAdPaths.AdEventType.Tracker_completion.name().equals(element.key)) {
            adInfo.completionInfo = element;
        } else if (VideoAdPaths.AdEventType.Action_click.name().equals(element.key)) {
            adInfo.clickInfo = element;
        }
    }

    /**
     * Fills the passed AdInfo in place and returns it. Setup and read errors from the parser
     * propagate to the caller.
     */
    public AdInfo parseAdInfo(AdInfo adInfo, InputStream inputStream) throws Exception {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "utf-8");
        int eventType = xmlPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    ElementInfo element = parseElement(xmlPullParser);
                    if (element != null) {
                        assignElement(adInfo, element);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = xmlPullParser.next();
        }
        return adInfo;
    }

}
