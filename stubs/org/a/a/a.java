package org.a.a;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Reader;

/**
 * Stand-in for an obfuscated XML pull parser that the app was built with (not served by any
 * registry). It hands on to the XmlPullParser that Android has: a() sets the input, e() moves to
 * the next event, d() is the tag name and c() the text.
 */
public class a {
    private final XmlPullParser parser = Xml.newPullParser();

    public void a(Reader reader) throws XmlPullParserException {
        parser.setInput(reader);
    }

    public int e() throws XmlPullParserException, IOException {
        return parser.next();
    }

    public String d() {
        return parser.getName();
    }

    public String c() {
        return parser.getText();
    }
}
