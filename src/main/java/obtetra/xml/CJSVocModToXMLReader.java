/*
 * Emits a CJSVocabularyModel as SAX events to the inherited content handler, acting as an
 * XMLReader whose only accepted source is a CJSInputSource holding the model. After checking the
 * handler, source type and model, parse opens a vocabulary root with namespace attributes and then
 * writes metadata, languages and entries in that order. Newlines and indentation are sent as
 * ignorableWhitespace, so a serializing handler produces indented XML. Each item string is split
 * on ';' into separate word elements. The element and attribute names are public so
 * CJSSAXContentHandler can match the same names when reading the events back.
 */
package obtetra.xml;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.AttributesImpl;

import obtetra.model.CJSVocabularyModel;

/**
 * returns XML, parses the model-structure and feeds a <code>ContentHandler</code> with data
 */
public class CJSVocModToXMLReader extends AbstractXMLReader {

    /**
     * Taken from the input source at the start of each parse; the output helpers read it, so they
     * only work once parse has set it.
     */
    private CJSVocabularyModel model;

    //constants
    public static final String INDENT = "    ",
            LINESEPARATOR = "\n",
            XIS = "http://www.vocab-schema.example",
            XSI = "http://www.w3.org/2001/XMLSchema-instance",
            NIL = "";
    //empty attribute list
    public static final Attributes EMPTY_ATTR = new AttributesImpl();
    /**
     * Names shared with CJSSAXContentHandler; changing one changes both the written and the read
     * format.
     */
    public static final String
            //element names
            VOCABULARY = "vocabulary",
            AUTHOR = "author",
            CREATED = "created",
            WWW = "www",
            COPYRIGHT = "copyright",
            EMAIL = "e-mail",
            LANGUAGES = "languages",
            LANGUAGE = "language",
            ENTRIES = "entries",
            ENTRY = "entry",
            ITEM = "item",
            WORD = "word",
            //attributes
            CURRENTID = "currentId",
            IDPK = "idPK",
            NROFTESTS = "nrOfTests",
            NROFHITS = "nrOfHits",
            CATEGORY = "category",
            IDPKFK = "idPKFK",
            EXPLANATION = "explanation",
            GENDER = "gender",
            //datatypes
            TOKEN = "xsd:token", USHORT = "xsd:unsignedShort", ULONG = "xsd:unsignedLong";

    /**
     * Every feature is reported as off, and no exception is ever thrown.
     */
    public boolean getFeature(String name)
            throws SAXNotRecognizedException,
            SAXNotSupportedException {
        return false;
    }

    /**
     * Every property is reported as unset.
     */
    public Object getProperty(String name)
            throws SAXNotRecognizedException,
            SAXNotSupportedException {
        return null;
    }

    @Override
    public void parse(String systemId)
            throws IOException, SAXException {
        // System IDs are always rejected because the data comes only from an in-memory model,
        // never from a URI.
        throw new SAXException("Sources other than CJSInputSources are not supported by this XML Reader.\n"
                + "  No URIs may be specified since the CJSInputSources contains an in-memory data structure.\n"
                + "  Use \"parse(InputSource input);\" method instead and pass a CJSInputSource.");
    }

    @Override
    public void parse(InputSource input)
            throws IOException, SAXException {

        //no content handler to receive events from the data structure
        if (contentHandler == null) {
            // Checked before any event is sent, so a failure here leaves the handler untouched.
            throw new SAXException("No ContentHandler instance set.");
        }
        //only sources of type CJSInputSource are supported
        if (!(input instanceof CJSInputSource)) {
            throw new SAXException("Sources other than CJSInputSources are not supported by this XML Reader.");
        }

        //get the model-structure from the passed CJSInputSource
        model = ((CJSInputSource) input).getModel();
        if (model == null) {
            throw new SAXException("No CJSVocabularyModel specified.");
        }

        //iterate through the structure (ContentHandler = vocabulary.model structure)
        contentHandler.startDocument();


        //vocabulary.model namespace definition
        AttributesImpl attr = new AttributesImpl();
        // Declares the default namespace; the next two attributes add the xsi prefix and a
        // schemaLocation pairing that namespace with "data/vocabulary.xsd".
        attr.addAttribute(NIL, NIL, "xmlns", TOKEN, XIS);
        attr.addAttribute(NIL, NIL, "xmlns:xsi", TOKEN, XSI);
        attr.addAttribute(XSI, "schemaLocation", "xsi:" + "schemaLocation", TOKEN, XIS + " data/vocabulary.xsd");
        contentHandler.startElement(XIS, VOCABULARY, VOCABULARY, attr);

        // Languages must come before entries, because the handler passes the languages it has
        // already gathered to the model when the entries element ends.
        outputMetaData();
        outputLanguages();
        outputEntries();

        newLine();
        contentHandler.endElement(XIS, VOCABULARY, VOCABULARY);
        contentHandler.endDocument();
    }

    private void outputMetaData() throws SAXException {

        //author
        newLine();
        // Indent depth follows nesting: 1 for children of the root, 2 for language and entry, 3
        // for item and 4 for word.
        indent(1);
        contentHandler.startElement(XIS, AUTHOR, AUTHOR, EMPTY_ATTR);
        // output calls toCharArray, so a null value from a getter throws NullPointerException.
        output(model.getAuthor());
        contentHandler.endElement(XIS, AUTHOR, AUTHOR);

        //www
        newLine();
        indent(1);
        contentHandler.startElement(XIS, WWW, WWW, EMPTY_ATTR);
        output(model.getAuthorHomepage());
        contentHandler.endElement(XIS, WWW, WWW);

        //created
        newLine();
        indent(1);
        contentHandler.startElement(XIS, CREATED, CREATED, EMPTY_ATTR);
        output(model.getDateCreated());
        contentHandler.endElement(XIS, CREATED, CREATED);

        //copyright
        newLine();
        indent(1);
        contentHandler.startElement(XIS, COPYRIGHT, COPYRIGHT, EMPTY_ATTR);
        output(model.getCopyrightNote());
        contentHandler.endElement(XIS, COPYRIGHT, COPYRIGHT);
    }

    /**
     * exports all languages to XML
     * @throws org.xml.sax.SAXException if the content handler fails
     */
    private void outputLanguages() throws SAXException {
        newLine();
        indent(1);
        contentHandler.startElement(XIS, LANGUAGES, LANGUAGES, EMPTY_ATTR);

        Vector languages = model.getLanguages();

        AttributesImpl attr = new AttributesImpl();
        for (int i = 0; i < languages.size(); i++) {
            newLine();
            indent(2);

            // Ids are 1-based: the language at index 0 gets idPK "1".
            attr.addAttribute(XIS, IDPK, IDPK, USHORT, new Integer(i + 1).toString());
            contentHandler.startElement(XIS, LANGUAGE, LANGUAGE, attr);
            output(languages.get(i).toString());
            contentHandler.endElement(XIS, LANGUAGE, LANGUAGE);

            // The attribute list is reused, so clearing it keeps each language element to its own
            // single idPK.
            attr.clear();
        }
        newLine();
        indent(1);
        contentHandler.endElement(XIS, LANGUAGES, LANGUAGES);
    }

    /**
     * exports all entries
     * @throws org.xml.sax.SAXException if the content handler fails
     */
    private void outputEntries() throws SAXException {
        //entries
        int nrOfEntries = model.getDataVector().size();

        AttributesImpl attr = new AttributesImpl();
        // Set to the number of entries, e.g. 3 entries give "3", which is also the idPK of the
        // last entry.
        attr.addAttribute(XIS, CURRENTID, CURRENTID, ULONG, new Integer(nrOfEntries).toString());
        // Index 0 of the statistics array holds hits and index 1 holds tests.
        attr.addAttribute(XIS, NROFHITS, NROFHITS, ULONG, new Integer(model.getTrainingstatistics()[0]).toString());
        attr.addAttribute(XIS, NROFTESTS, NROFTESTS, ULONG, new Integer(model.getTrainingstatistics()[1]).toString());
        newLine();
        indent(1);
        contentHandler.startElement(XIS, ENTRIES, ENTRIES, attr);


        // Cleared so the first entry does not inherit the attributes of the entries element.
        attr.clear();

        for (int i = 0; i < nrOfEntries; i++) {
            newLine();
            indent(2);

            //entry attributes
            attr.addAttribute(XIS, IDPK, IDPK, ULONG, new Integer(i + 1).toString());
            // Per-entry test and hit counts are always written as "0".
            attr.addAttribute(XIS, NROFTESTS, NROFTESTS, ULONG, "0");
            attr.addAttribute(XIS, NROFHITS, NROFHITS, ULONG, "0");
            contentHandler.startElement(XIS, ENTRY, ENTRY, attr);
            //the entry itself
            outputItems((Vector) model.getDataVector().get(i));
            newLine();
            indent(2);
            contentHandler.endElement(XIS, ENTRY, ENTRY);

            attr.clear();
        }
        newLine();
        indent(1);
        contentHandler.endElement(XIS, ENTRIES, ENTRIES);
    }

    /**
     * exports all items of an entry
     * @param itemList the items, each holding words separated by ';'
     * @throws org.xml.sax.SAXException if the content handler fails
     */
    public void outputItems(Vector itemList) throws SAXException {

        int nrOfItems = itemList.size();
        AttributesImpl attr = new AttributesImpl();
        for (int i = 0; i < nrOfItems; i++) {
            newLine();
            indent(3);
            attr.addAttribute(XIS, IDPKFK, IDPKFK, USHORT, new Integer(i + 1).toString());
            contentHandler.startElement(XIS, ITEM, ITEM, attr);
            // Cleared right after use so the next item carries only its own idPKFK.
            attr.clear();

            // E.g. "house; home" gives tokens "house" and " home", trimmed to "house" and "home";
            // StringTokenizer skips empty tokens, so an empty string or a bare ';' yields an item
            // with no word elements.
            StringTokenizer st = new StringTokenizer((String) itemList.get(i), ";");
            while (st.hasMoreTokens()) {
                String word = st.nextToken().trim();
                newLine();
                indent(4);
                contentHandler.startElement(XIS, WORD, WORD, EMPTY_ATTR);
                output(word);
                contentHandler.endElement(XIS, WORD, WORD);
            }
            newLine();
            indent(3);
            contentHandler.endElement(XIS, ITEM, ITEM);
        }
    }

    private void indent(int length) throws SAXException {
        for (int i = 0; i < length; i++) {
            // Sent as ignorableWhitespace rather than characters so it is not counted as element
            // content.
            contentHandler.ignorableWhitespace(INDENT.toCharArray(), 0, INDENT.length());
        }
    }

    private void newLine() throws SAXException {
        // Always "\n", whatever the platform line separator is.
        contentHandler.ignorableWhitespace(LINESEPARATOR.toCharArray(), 0, LINESEPARATOR.length());
    }

    private void output(String text) throws SAXException {
        contentHandler.characters(text.toCharArray(), 0, text.length());
    }
}
