/*
 * Reads a notice file as UTF-8 XML with a pull parser into a NoticeGroup. loadNotices opens the
 * file and delegates to parseNotices, turning a missing file or any failure into null, which
 * NoticeManager$1 treats as keeping the current config. parseNotices remembers the name of the
 * latest start tag and starts a NoticeDetail at each Object element. It fills that detail's fields
 * from the text of known child elements and appends it at the Object end tag.
 */
package jp.co.belnovan.android.ikulog.ikulog_notice;

import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import jp.co.belnovan.android.ikulog.util.CalendarUtils;

public final class NoticeParser {

    private static NoticeGroup parseNotices(InputStream inputStream) throws XmlPullParserException,
            IOException {
        NoticeGroup ng = new NoticeGroup();
        ng.items = new ArrayList<NoticeDetail>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        int eventType = parser.getEventType();
        // Name of the most recent start tag, cleared at every end tag, so text after a closing tag
        // is not assigned to a field.
        String text = null;

        NoticeDetail currentNotice = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("Object")) {
                    currentNotice = new NoticeDetail(ng);
                }
                text = parser.getName();
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("Object")) {
                    ng.items.add(currentNotice);
                    currentNotice = null;
                }
                text = null;
            } else if (eventType == XmlPullParser.TEXT) {
                if (text != null && text.equals("Update")) {
                    // An Update element sets the group date whether or not it is inside an Object.
                    ng.date = CalendarUtils.parseDate(parser.getText(), "yyyy/MM/dd HH:mm:ss");
                } else if (!(text != null && text.equals("Object"))) {
                    String readString = parser.getText();
                    // Text outside an Object, where currentNotice is null, is ignored, and an
                    // unknown element name matches no branch.
                    if (text != null && currentNotice != null) {
                        if (text.equals("ID")) {
                            // A non-numeric ID throws NumberFormatException, which leaves this
                            // method and is caught in loadNotices, so one bad number discards the
                            // whole file.
                            currentNotice.id = Integer.valueOf(readString);
                        } else if (text.equals("Date")) {
                            // Element names map onto fields as written: Date fills title,
                            // MonthOldStart priority, MonthOldEnd order, Sex imageUrl, OS iconUrl
                            // and Version category. NoticeManager reads those fields with these
                            // meanings.
                            currentNotice.title = readString;
                        } else if (text.equals("DisplayText")) {
                            currentNotice.body = readString;
                        } else if (text.equals("LinkURL")) {
                            currentNotice.link = readString;
                        } else if (text.equals("MonthOldStart")) {
                            currentNotice.priority = Integer.valueOf(readString);
                        } else if (text.equals("MonthOldEnd")) {
                            currentNotice.order = Integer.valueOf(readString);
                        } else if (text.equals("Sex")) {
                            currentNotice.imageUrl = readString;
                        } else if (text.equals("OS")) {
                            currentNotice.iconUrl = readString;
                        } else if (text.equals("Version")) {
                            currentNotice.category = readString;
                        }
                    }
                }
            }
            eventType = parser.next();
        }

        return ng;
    }

    public static NoticeGroup loadNotices(String filename) {
        NoticeGroup ng = null;
        File f = new File(filename);
        // A missing file returns null without any parse attempt.
        if (f.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(f);
                ng = parseNotices(inputStream);
            } catch (IOException e) {
            } catch (XmlPullParserException e) {
            } catch (Exception e) {
            } finally {
                // The stream is closed on every path, and a failure to close is ignored so a
                // parsed group is still returned.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return ng;
    }
}
