/*
 * Holds one raw Vector reference, set by the constructor or setVoc and returned by getVoc exactly
 * as stored.
 */
package obtetra.dialogs.editentry;

import java.util.Vector;

/**
 *
 * Data model of the EditEntry dialog.
 * 
 */

public class EditEntryModel {

    private Vector voc;

    public EditEntryModel(Vector voc) {
        this.voc = voc;
    }

    public Vector getVoc() {
        return voc;
    }

    public void setVoc(Vector voc) {
        this.voc = voc;
    }

}
