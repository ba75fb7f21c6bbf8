package obtetra.xml;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.XMLReader;

/**
 * base of the XML readers that feed a <code>ContentHandler</code> from an in-memory data structure;
 * it keeps the handlers set on it and takes any feature or property a transformer sets
 */
public abstract class AbstractXMLReader implements XMLReader {

    protected ContentHandler contentHandler;

    protected DTDHandler dtdHandler;

    protected EntityResolver entityResolver;

    protected ErrorHandler errorHandler;

    public void setFeature(String name, boolean value) {
    }

    public void setProperty(String name, Object value) {
    }

    public void setContentHandler(ContentHandler handler) {
        contentHandler = handler;
    }

    public ContentHandler getContentHandler() {
        return contentHandler;
    }

    public void setDTDHandler(DTDHandler handler) {
        dtdHandler = handler;
    }

    public DTDHandler getDTDHandler() {
        return dtdHandler;
    }

    public void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    public EntityResolver getEntityResolver() {
        return entityResolver;
    }

    public void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }
}
