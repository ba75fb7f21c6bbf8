/*
 * Carries an in-memory vocabulary model in place of a byte or character stream, so the reader in
 * this package can take it through the standard SAX InputSource parse call.
 */
package obtetra.xml;

import org.xml.sax.InputSource;

import obtetra.model.CJSVocabularyModel;

public class CJSInputSource extends InputSource {

    /**
     * holds the data structure
     */
    private CJSVocabularyModel model;

    public CJSInputSource(CJSVocabularyModel model) {
        super();
        this.model = model;
    }

    public CJSVocabularyModel getModel() {
        return model;
    }

    public void setModel(CJSVocabularyModel model) {
        this.model = model;
    }
}
