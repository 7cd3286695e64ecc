/*
 * Turns answer XML into app objects by parsing the whole string with DOM and then picking elements
 * by tag name anywhere below the root. parse wraps any parser or encoding failure in
 * SOAPDeserializationException. The Deserialize methods throw the same exception when a number or
 * date does not parse. IsError is checked first to choose between DeserializeError and the other
 * readers, as HttpUploader does with an upload answer.
 */
package net.melvirio.uploader.utils;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import net.melvirio.uploader.bussinessLayer.Authorization;
import net.melvirio.uploader.model.exceptions.SOAPDeserializationException;
import net.melvirio.uploader.model.items.AlbumItem;
import net.melvirio.uploader.model.items.CustomSOAPObject;
import net.melvirio.uploader.model.items.ErrorItem;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the service's answers: <response><sessionToken>…</sessionToken>…</response>. An error
 * answer carries errorCode and its message in result.
 */
public class CustomXMLDeserializer {

    /**
     * The format sets no time zone, so album dates are read in the device's default zone.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Static methods only; no instances are made.
     */
    private CustomXMLDeserializer() {
    }

    private static Element parse(String xml) throws SOAPDeserializationException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
        } catch (Exception e) {
            // The cause is dropped, so only the exception type tells the caller that parsing
            // failed.
            throw new SOAPDeserializationException();
        }
    }

    /**
     * @return true when xml is a service answer that reports an error; false for any other text,
     * null included
     */
    public static boolean IsError(String xml) {
        if (xml == null) {
            return false;
        }
        try {
            // Any errorCode element, even an empty one, marks an error; text that does not parse
            // as XML is not treated as an error.
            return getElementContent(parse(xml), "errorCode") != null;
        } catch (SOAPDeserializationException e) {
            return false;
        }
    }

    public static ErrorItem DeserializeError(String xml) throws SOAPDeserializationException {
        // The message comes from the first result element and is null when the answer has none.
        return new ErrorItem(getElementContent(parse(xml), "result"));
    }

    public static Authorization DeserializeLogin(String xml) throws SOAPDeserializationException {
        Element root = parse(xml);
        try {
            // A missing sessionToken or nick gives null. A missing limit makes
            // Integer.parseInt(null) throw NumberFormatException, which becomes
            // SOAPDeserializationException.
            return new Authorization(getElementContent(root, "sessionToken"),
                    getElementContent(root, "nick"),
                    Integer.parseInt(getElementContent(root, "maxWidth")),
                    Integer.parseInt(getElementContent(root, "maxHeight")),
                    Integer.parseInt(getElementContent(root, "maxQuality")));
        } catch (NumberFormatException e) {
            throw new SOAPDeserializationException();
        }
    }

    public static ArrayList<CustomSOAPObject> DeserializeAlbums(String xml) throws SOAPDeserializationException {
        // Searches all descendants in document order, so album elements at any depth are counted.
        NodeList albums = parse(xml).getElementsByTagName("album");
        ArrayList<CustomSOAPObject> list = new ArrayList<CustomSOAPObject>();
        // Locale.US keeps parsing independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        // One bad album fails the whole call, and no partial list is returned.
        try {
            for (int i = 0; i < albums.getLength(); i++) {
                Element album = (Element) albums.item(i);
                // Lookups start at this album element but still descend into nested elements of
                // the same name.
                list.add(new AlbumItem(Long.parseLong(getElementContent(album, "albumID")),
                        getElementContent(album, "albumName"),
                        getElementContent(album, "url"),
                        format.parse(getElementContent(album, "createDate")),
                        format.parse(getElementContent(album, "updateDate"))));
            }
        } catch (Exception e) {
            throw new SOAPDeserializationException();
        }
        return list;
    }

    /**
     * @return text of the first element named tagName under element, or null when there is none
     */
    public static String getElementContent(Element element, String tagName) {
        NodeList nodes = element.getElementsByTagName(tagName);
        // getTextContent joins all descendant text, and an empty element gives the empty string,
        // not null.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }
}
