/*
 * Builds an XmlElement tree from an XmlPullParser. readRootNode skips ahead to the first start
 * tag, and readNode recursively reads that element's attributes, text and children, leaving the
 * parser on its end tag. registerListener adds this reader to the shared registry under "all" and
 * "xm:chat".
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlNodeReader implements ExtensionProvider {
    public void registerListener() {
        ExtensionProviderRegistry.getInstance().addProvider("all", "xm:chat", this);
    }

    public XmlElement readRootNode(XmlPullParser parser) throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();
        // 1 and 2 are the XmlPullParser END_DOCUMENT and START_TAG events; a document with no
        // element yields null.
        while (eventType != 1 && eventType != 2) {
            eventType = parser.next();
        }

        if (eventType == 2) {
            return readNode(parser);
        }
        return null;
    }

    public static XmlElement readNode(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The parser must be on a START_TAG, otherwise null is returned.
        if (parser.getEventType() != 2) {
            return null;
        }

        String eleName = parser.getName();
        String eleNameSpace = parser.getNamespace();

        String[] attributeName = null;
        String[] attributeValue = null;
        String eleText = null;
        List<XmlElement> eleChild = null;

        if (parser.getAttributeCount() > 0) {
            attributeName = new String[parser.getAttributeCount()];
            attributeValue = new String[parser.getAttributeCount()];
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                attributeName[i] = parser.getAttributeName(i);
                attributeValue[i] = XmlStringUtils.normalize(parser.getAttributeValue(i));
            }
        }

        while (true) {
            int next = parser.next();
            // 3 is END_TAG, 4 TEXT and 2 START_TAG; each child call consumes events through its
            // own end tag, so the END_TAG seen here always belongs to this element.
            if (next == 3) {
                break;
            } else if (next == 4) {
                // A later text event overwrites an earlier one, so for a<b/>c only c is kept.
                eleText = parser.getText().trim();
            } else if (next == 2) {
                if (eleChild == null) {
                    eleChild = new ArrayList<>();
                }
                XmlElement childNode = readNode(parser);
                if (childNode != null) {
                    eleChild.add(childNode);
                }
            }
        }
        return new XmlElement(eleName, eleNameSpace, attributeName, attributeValue, eleText, eleChild);
    }
}
