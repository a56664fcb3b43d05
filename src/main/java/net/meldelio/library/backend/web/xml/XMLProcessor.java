/*
 * Reads an XML stream with a namespace-aware pull parser and hands each element named entityTag to
 * EntityHandler, which builds an instance of entityClass from it. startProcessing stops at the
 * first match, while startListProcessing walks to the end of the document and collects one entity
 * per match. Both register the six German umlaut entities before the first event is read.
 * singleString is instance state that parsing sets and getSingleString reads afterwards, so an
 * instance reused on another stream keeps the previous value until it is overwritten.
 */
package net.meldelio.library.backend.web.xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

// ---------------------------------------------------------------------------------------------
// Class XMLProcessor
//----------------------------------------------------------------------------------------------
public class XMLProcessor<T> {
    private Class<T> entityClass;
    private String entityTag;
    /**
     * Set on the String.class path and overwritten by every TEXT event, so its value depends on
     * how far parsing got.
     */
    private String singleString;

 
    public XMLProcessor(Class<T> entity_class, String entity_tag) {
        this.entityClass = entity_class;
        this.entityTag = entity_tag;
    }

 
    /**
     * Returns the first matching entity, or null if none matches or parsing throws; the exception
     * is printed and swallowed. For String.class no object is built, and callers read
     * getSingleString, which keeps the text of the first element named entityTag.
     */
    @SuppressWarnings("unchecked")
    public T startProcessing(InputStream is) {
        T object = null;

        try {
            // create a XML Pull Parser
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            XmlPullParser xpp = factory.newPullParser();
            // With a null encoding, the parser works out the encoding from the stream itself.
            xpp.setInput(is, null);

            // After this, a reference such as &auml; in the input is read as ä instead of an
            // unknown entity.
            defineUmlauts(xpp);

            int eventType = xpp.getEventType();
            System.out.println(eventType);
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        // Because the factory is namespace-aware, getName gives the local name, so
                        // <atom:entry> matches an entityTag of "entry".
                        if (xpp.getName().equals(this.entityTag)) {
                            // found the tag
                            if (this.entityClass.equals(String.class)) {
                                // the tag's text is stored as single string
                                this.singleString = xpp.nextText();
                                return object;
                            } else {
                                EntityHandler eh = new EntityHandler(this.entityClass, this.entityTag);
                                object = (T) eh.process(xpp);
                                // The entityClass.cast throws ClassCastException if EntityHandler
                                // returns another type; the catch below then turns that into a
                                // null result.
                                return this.entityClass.cast(object);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;

                    case XmlPullParser.TEXT:
                        // With no match, this leaves singleString holding the last text seen
                        // before the document ended.
                        this.singleString = xpp.getText();
                        break;
                }

                eventType = xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Returns an empty list when no element matches. If parsing throws, it returns null instead,
     * dropping entities already collected.
     */
    public ArrayList<T> startListProcessing(InputStream is) {
        T object = null;
        ArrayList<T> list = new ArrayList<T>();

        try {
            // create a XML Pull Parser
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(is, null);

            defineUmlauts(xpp);

            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                    }
                    break;

                    case XmlPullParser.START_TAG: {
                        if (xpp.getName().equals(this.entityTag)) {
                            // found the tag
                            EntityHandler eh = new EntityHandler(this.entityClass, this.entityTag);
                            object = (T) eh.process(xpp);
                            // Parsing then continues with next() from wherever
                            // EntityHandler.process left the parser.
                            list.add(this.entityClass.cast(object));
                        }
                    }
                    break;

                    case XmlPullParser.END_TAG: {
                    }
                    break;

                    case XmlPullParser.TEXT: {
                        this.singleString = xpp.getText();
                    }
                    break;
                }

                eventType = xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }

        return list;
    }

    /**
     * Null until some parse has set it.
     */
    public String getSingleString() {
        return this.singleString;
    }

    /**
     * Only these six names are mapped; any other entity not known to the parser still counts as an
     * error.
     */
    private void defineUmlauts(XmlPullParser parser) throws XmlPullParserException {
        parser.defineEntityReplacementText("uuml", "\u00fc");
        parser.defineEntityReplacementText("ouml", "\u00f6");
        parser.defineEntityReplacementText("auml", "\u00e4");
        parser.defineEntityReplacementText("Uuml", "\u00dc");
        parser.defineEntityReplacementText("Ouml", "\u00d6");
        parser.defineEntityReplacementText("Auml", "\u00c4");
    }
}
