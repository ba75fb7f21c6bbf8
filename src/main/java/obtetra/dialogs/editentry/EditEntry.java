/*
 * Dialog for changing an existing vocabulary entry, one text field per language of the active
 * vocabulary. Each field is prefilled from the given vector voc, which is held in an
 * EditEntryModel. OK replaces the model's vector with a new Vector of the edited texts, and Cancel
 * sets it to null. On the first focus gain, the column the caller selected gets the cursor with
 * its whole text selected.
 */
package obtetra.dialogs.editentry;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import obtetra.CJSModelManager;
import obtetra.dialogs.CJSAbstractDialog;
import obtetra.specialcharacter.CJSTextField;

/**
 *
 * Prompts the user to modify the available languages to an entry of the 
 * vocabulary.
 * 
 */

public class EditEntry extends CJSAbstractDialog {

    private Object widgetSet[][];

    /**
     * Column to focus first; an out-of-range value falls back to 0 in windowGainedFocus.
     */
    private int selectedColumn;

    private boolean isFirstFocus = true;
    
    public EditEntry(Frame parent, Vector voc, int selectedColumn) {
        super(parent,
            "CJS Trainer v1.1",
            "Edit Entry",
            "Please make your modifications. With respect to a language, several meanings are separated via semicolons.",
            "obtetra/icons/editEntry.gif",
            new JPanel(),
            OK_CANCEL,
            new EditEntryModel(voc));
        this.selectedColumn = selectedColumn;
        initComponents();
        updateKeyListeners();
    }

    protected boolean cancelActionPerformed() {
        ((EditEntryModel) getModel()).setVoc(null);
        return true;
    }

    /**
     * Builds a fresh Vector from the fields in language order instead of changing voc itself.
     */
    protected boolean okNextFinishActionPerformed() {
        Vector newVoc = new Vector();
        for (int i = 0; i < CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions(); i++)
            newVoc.add(new String(((CJSTextField) widgetSet[1][i])
                .getText()));
        ((EditEntryModel) getModel()).setVoc(newVoc);
        return true;
    }

    private void initComponents() {
        widgetSet =
            new Object[2][CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions()];
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        layout.setHgap(20);
        ((JPanel) comp).setLayout(layout);
        for (int i = 0; i < CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions(); i++) {
            widgetSet[0][i] = new JLabel();
            ((JLabel) widgetSet[0][i])
                .setText(CJSModelManager.getInstance().getActiveVocabularyModel().getLanguages().get(i)
                    + ":           ");
            ((JLabel) widgetSet[0][i]).setFont(new Font("Arial", Font.PLAIN, 11));
            // Prefills from position i of voc, so voc needs at least as many elements as the
            // vocabulary has dimensions.
            widgetSet[1][i] =
                new CJSTextField(40, this);
            ((CJSTextField) widgetSet[1][i]).setText((String) ((EditEntryModel) getModel())
                .getVoc()
                .get(i));
            ((JPanel) comp).add(((JLabel) widgetSet[0][i]));
            ((JPanel) comp).add(((CJSTextField) widgetSet[1][i]));
        }
        setFocusRoot(((CJSTextField) widgetSet[1][0]));
    }

    public void windowGainedFocus(WindowEvent e) {
        if (isFirstFocus) {
            isFirstFocus = false;
            // Example with three languages: a selectedColumn of -1 or 3 becomes 0, while 2 stays
            // as it is.
            if(selectedColumn < 0 | selectedColumn >= CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions())
                selectedColumn = 0;
            ((CJSTextField) widgetSet[1][selectedColumn]).requestFocus();
            ((CJSTextField) widgetSet[1][selectedColumn]).setSelectionStart(0);
            ((CJSTextField) widgetSet[1][selectedColumn]).setSelectionEnd(((CJSTextField) widgetSet[1][selectedColumn]).getText().length());
        }
    }
}
