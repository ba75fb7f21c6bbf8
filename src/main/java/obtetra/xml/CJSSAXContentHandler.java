/*
 * Rebuilds a CJSVocabularyModel from SAX events, such as those CJSVocModToXMLReader emits. Text of
 * the metadata elements is gathered in one shared buffer and set on the model when each element
 * ends, and language names are collected in order. The words of each item are joined into one
 * string, items are gathered into an entry and entries into a data vector. When the entries
 * element closes, entries and languages are handed to the model together. The callbacks share
 * state, so currentElement, buffer, entry and isFirstWord must follow the element nesting the
 * reader produces.
 */
package obtetra.xml;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import obtetra.model.CJSVocabularyModel;

public class CJSSAXContentHandler extends DefaultHandler {

    /**
     * Created empty in the constructor, filled during parsing and returned unchanged by getModel.
     */
    private CJSVocabularyModel model;
    /**
     * Local name of the element whose text is being read; characters checks it to decide whether
     * text is kept.
     */
    private String currentElement;
    /**
     * Null between collected elements, so text outside them is dropped.
     */
    private StringBuffer buffer;
    private Vector languages = new Vector();
    private Vector dataVector = new Vector();
    /**
     * Item strings of the entry being read; null outside an entry.
     */
    private Vector entry;
    /**
     * True until the first word of the current item has been seen, so no separator is put in front
     * of it.
     */
    private boolean isFirstWord = true;

    public CJSSAXContentHandler() {
        super();
        this.model = new CJSVocabularyModel(false);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        //current element
        currentElement = localName;

        //interpret attributes
        if (localName.equals(CJSVocModToXMLReader.ENTRIES)) {
            // A missing or non-numeric attribute makes parseLong throw NumberFormatException, and
            // the cast to int truncates values above Integer.MAX_VALUE.
            long nrOfHits = Long.parseLong(attributes.getValue("", CJSVocModToXMLReader.NROFHITS));
            long nrOfTests = Long.parseLong(attributes.getValue("", CJSVocModToXMLReader.NROFTESTS));
            // Hits go first and tests second, the same order the reader reads from
            // getTrainingstatistics.
            model.setTrainingstatistics(new int[]{(int) nrOfHits, (int) nrOfTests});
            return;

        } else if (localName.equals(CJSVocModToXMLReader.ENTRY)) {
            entry = new Vector();
            return;
        } //initialize CharacterBuffer
        else if (localName.equals(CJSVocModToXMLReader.ITEM)) {
            buffer = new StringBuffer();
            // Resets the separator flag so the first word of the new item is not preceded by "; ".
            isFirstWord = true;
            return;
        } //initialize CharacterBuffer
        else if (localName.equals(CJSVocModToXMLReader.AUTHOR) || localName.equals(CJSVocModToXMLReader.WWW) || localName.equals(CJSVocModToXMLReader.CREATED) || localName.equals(CJSVocModToXMLReader.COPYRIGHT) || localName.equals(CJSVocModToXMLReader.LANGUAGE)) {
            // No return here, but the word check that follows is false for these names, so nothing
            // else happens.
            buffer = new StringBuffer();
        }
        // Each word after the first is preceded by "; ", e.g. words "house" and "home" give
        // "house; home", which the reader splits again on ';'.
        if (localName.equals(CJSVocModToXMLReader.WORD)) {
            if (isFirstWord) {
                isFirstWord = false;
            } else {
                buffer.append("; ");
            }
            return;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        //add all charactes to the vocabulary-object-structure
        if (localName.equals(CJSVocModToXMLReader.AUTHOR)) {
            model.setAuthor(buffer.toString(), false);
            buffer = null;
            return;

        } else if (localName.equals(CJSVocModToXMLReader.WWW)) {
            model.setAuthorHomepage(buffer.toString());
            buffer = null;
            return;

        } else if (localName.equals(CJSVocModToXMLReader.CREATED)) {
            model.setDateCreated(buffer.toString());
            buffer = null;
            return;

        } else if (localName.equals(CJSVocModToXMLReader.COPYRIGHT)) {
            model.setCopyrightNote(buffer.toString());
            buffer = null;
            return;

        } else if (localName.equals(CJSVocModToXMLReader.LANGUAGE)) {
            // Kept in document order, so the language at index i is written back with idPK i + 1.
            languages.add(buffer.toString());
            buffer = null;
            return;

        } else if (localName.equals(CJSVocModToXMLReader.ENTRIES)) {
            // Relies on every language element having ended before this point, since the collected
            // languages are passed with the entries.
            model.setDataVector(dataVector, languages);
            return;

        } else if (localName.equals(CJSVocModToXMLReader.ITEM)) {
            // The whole joined word string becomes one item of the current entry.
            entry.add(buffer.toString());
            buffer = null;
            return;

        } else if (localName.equals(CJSVocModToXMLReader.ENTRY)) {
            dataVector.add(entry);
            entry = null;
            return;

        } else if (localName.equals(CJSVocModToXMLReader.WORD)) {
            // Moving away from WORD stops the newlines and indentation between word elements from
            // being appended to the item buffer.
            currentElement = CJSVocModToXMLReader.ITEM;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        //add the characters to the buffer object
        if (buffer != null && (currentElement.equals(CJSVocModToXMLReader.AUTHOR) || currentElement.equals(CJSVocModToXMLReader.WWW) || currentElement.equals(CJSVocModToXMLReader.CREATED) || currentElement.equals(CJSVocModToXMLReader.COPYRIGHT) || currentElement.equals(CJSVocModToXMLReader.LANGUAGE))) {
            // Appended rather than assigned because a parser may split one element's text over
            // several characters calls.
            buffer.append(ch, start, length);
        }

        //add the characters to the buffer object
        if (buffer != null && currentElement.equals(CJSVocModToXMLReader.WORD)) {
            buffer.append(ch, start, length);
            return;
        }
    }

    /**
     * Warnings are ignored and parsing goes on.
     */
    @Override
    public void warning(SAXParseException e) throws SAXException {
    }

    @Override
    public void error(SAXParseException e) throws SAXException {
        // Recoverable errors abort the parse as well, rethrown with the message only.
        throw new SAXException(e.getMessage());
    }

    @Override
    public void fatalError(SAXParseException e) throws SAXException {
        throw new SAXException(e.getMessage());
    }

    public CJSVocabularyModel getModel() {
        return model;
    }
}
