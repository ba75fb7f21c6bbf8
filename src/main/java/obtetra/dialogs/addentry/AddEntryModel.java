/*
 * Holds the entry built by AddEntry. It starts as an empty Vector and is later set to the field
 * texts, or to null on cancel.
 */
package obtetra.dialogs.addentry;

import java.util.Vector;

/**
 *
 * Data model class of the AddEntry dialog.
 * 
 */

public class AddEntryModel {

    private Vector entry;
    
    public AddEntryModel() {
        entry = new Vector();
    }
    
    public Vector getEntry() {
        return entry;
    }

    public void setEntry(Vector entry) {
        this.entry = entry;
    }

}
