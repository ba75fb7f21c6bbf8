/*
 * Dialog that asks for one text per language of the active vocabulary model and stores the texts
 * in an AddEntryModel. It builds one label and one text field for each dimension of that model. OK
 * collects the field texts in language order into a new Vector. Cancel stores null, so a caller
 * can tell a cancel apart from an entry. The first time the window gains focus, the cursor goes to
 * the first field.
 */
package obtetra.dialogs.addentry;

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
 * Prompts the user to enter a new entry in all languages of the vocabulary.
 * 
 */

public class AddEntry extends CJSAbstractDialog {

    /**
     * Row 0 holds the labels and row 1 the text fields. Column i belongs to language i of the
     * active vocabulary.
     */
    private Object widgetSet[][];

    private boolean isFirstFocus = true;
    
    public AddEntry(Frame parent) {
        super(parent,
            "CJS Trainer v1.1",
            "New Entry",
            "Please enter the meanings of your new entry corresponding to the languages, separated via semicolons.",
            "obtetra/icons/addEntry.gif",
            new JPanel(),
            OK_CANCEL,
            new AddEntryModel());
        initComponents();
        updateKeyListeners();
    }

    /**
     * A null entry marks that the dialog was cancelled.
     */
    protected boolean cancelActionPerformed() {
        ((AddEntryModel) getModel()).setEntry(null);
        return true;
    }

    protected boolean okNextFinishActionPerformed() {
        Vector entry = new Vector();
        // With three languages this yields a Vector of three strings, one per field, in language
        // order. Empty fields are not rejected here.
        for (int i = 0; i < CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions(); i++)
            entry.add(new String(((CJSTextField) widgetSet[1][i]).getText()));
        ((AddEntryModel) getModel()).setEntry(entry);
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
            widgetSet[1][i] =
                new CJSTextField(40, this);
            ((JPanel) comp).add(((JLabel) widgetSet[0][i]));
            ((JPanel) comp).add(((CJSTextField) widgetSet[1][i]));
        }
        // The first text field becomes the focus root passed to the base dialog.
        setFocusRoot(((CJSTextField) widgetSet[1][0]));
    }

    public void windowGainedFocus(WindowEvent e) {
        // Only the first focus gain moves the cursor, so later refocusing of the window leaves the
        // user's current field alone.
        if (isFirstFocus) {
            isFirstFocus = false;
            ((CJSTextField) widgetSet[1][0]).requestFocus();
        }
    }

}
