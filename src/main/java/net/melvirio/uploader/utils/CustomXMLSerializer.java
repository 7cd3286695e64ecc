/*
 * Builds the XML request body for a named command. getXml writes a UTF-8 standalone document whose
 * request element holds the command name and a parameters element, then hands the parameter map to
 * getXmlArray, which writes it recursively into the same serializer. Any serializer failure is
 * rethrown unchecked, so callers get either the full document string or a RuntimeException.
 */
package net.melvirio.uploader.utils;

import android.util.Xml;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * Serialization commands for Melvirio
 */
public class CustomXMLSerializer {

    /**
     * Command names for the text of the command element; getXml does not check its argument
     * against them.
     */
    public static final String CMD_LOGIN = "login";
    public static final String CMD_GET_ALBUM_LIST = "getAlbumList";
    public static final String CMD_GET_URL = "getUrl";
    public static final String CMD_GET_ALBUM_URL = "getAlbumUrl";
    public static final String CMD_CREATE_ALBUM = "createAlbum";
    public static final String CMD_ADD_PHOTO = "addPhoto";
    public static final String CMD_CLOSE_ALBUM = "closeAlbum";
    public static final String CMD_OPEN_ALBUM = "openAlbum";


    private CustomXMLSerializer() {
    }


    /**
     * Returns the whole document, for example login with {user=x} gives a request whose command is
     * login and whose parameters hold user x. An empty map leaves parameters with no children. A
     * null map fails inside getXmlArray and reaches the caller as a RuntimeException.
     */
    public static String getXml(String commandName, HashMap<String, Object> parameters) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            // Output must be set before startDocument, and the writer collects everything returned
            // at the end.
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "request");
            serializer.startTag("", "command");
            serializer.text(commandName);
            serializer.endTag("", "command");

            serializer.startTag("", "parameters");

            // The helper writes into this same serializer and returns it, so the closing tags
            // below land after the parameters.
            serializer = getXmlArray(serializer, parameters);

            serializer.endTag("", "parameters");
            serializer.endTag("", "request");
            // endDocument closes any open tags and flushes, so writer.toString holds the complete
            // text.
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each key becomes an element name. String and number values become its text, HashMap values become
     * nested elements, a List repeats the element once for each of its values, and any other value,
     * null included, becomes an empty element. Sibling order follows HashMap iteration, not insertion.
     */
    private static XmlSerializer getXmlArray(XmlSerializer serializer, HashMap<String, Object> parameters) {
        try {
            for (Map.Entry<String, Object> pair : parameters.entrySet()) {
                if (pair.getValue() instanceof List) {
                    // for example column: [a, b] becomes <column>a</column><column>b</column>
                    for (Object value : (List<?>) pair.getValue()) {
                        HashMap<String, Object> single = new HashMap<String, Object>();
                        single.put(pair.getKey(), value);
                        // A one-entry map reuses the scalar and map handling for each item, and a
                        // List inside the list is flattened under the same key.
                        serializer = getXmlArray(serializer, single);
                    }
                    // Skips the tag write below, so the list key gets no wrapper element, and an
                    // empty list writes nothing.
                    continue;
                }

                serializer.startTag("", pair.getKey());
                if (pair.getValue() instanceof String || pair.getValue() instanceof Number) {
                    serializer.text(pair.getValue().toString());
                } else if (pair.getValue() instanceof HashMap) {
                  //noinspection unchecked
                    serializer = getXmlArray(serializer, (HashMap<String, Object>) pair.getValue());
                }
                serializer.endTag("", pair.getKey());
            }
            return serializer;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
