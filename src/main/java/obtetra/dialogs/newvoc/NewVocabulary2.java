/*
 * Second step of creating a vocabulary: it shows one text field per language, using the count
 * stored by the first step. Finish requires every field to be non-empty and then stores the names,
 * in order, as the model's language list. An empty field shows an information message and returns
 * false. Back opens a new first-step dialog.
 */
package obtetra.dialogs.newvoc;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import obtetra.dialogs.CJSAbstractDialog;
import obtetra.utils.CJSMessageRepository;

/**
 *
 * Second step of vocabulary creation. Prompts the user to fill in the names 
 * of the languages through which the vocabulary makes a cut.
 * 
 */

public class NewVocabulary2 extends CJSAbstractDialog {
    private Object widgetSet[][];

    /**
     * Rebuilt on each Finish attempt and handed to the model only when every name is present.
     */
    Vector languages;

    public NewVocabulary2(Frame parent) {
        super(parent,
            "CJS Trainer v1.1",
            "New Vocabulary - Step 2/2",
            "Please enter the names of the languages the way you want them to be seen later on.",
            "obtetra/icons/newVoc.gif",
            new JPanel(),
            BACK_FINISH_CANCEL,
            null);
        initComponents();
        updateKeyListeners();
    }

    /**
     * Opens a new first-step dialog, so earlier input there is not kept apart from the author
     * prefill.
     */
    protected boolean backActionPerformed() {
        (new NewVocabulary(parent)).show();
        return true;
    }

    protected boolean okNextFinishActionPerformed() {
        try {
            // A new Vector on each attempt keeps names from an earlier failed attempt from piling
            // up.
            languages = new Vector();
            for (int i = 0; i < ((NewVocabularyModel) getModel()).getNoOfLanguages(); i++) {
                // An empty name is thrown as NumberFormatException only to reach the shared
                // message branch. Names made only of spaces are not empty and pass.
                if (((JTextField) widgetSet[1][i]).getText().equals(""))
                    throw new NumberFormatException();
                languages.add(new String(((JTextField) widgetSet[1][i])
                    .getText()));
            }
            ((NewVocabularyModel) getModel()).setLanguages(languages);
            return true;
        } catch (NumberFormatException e) {
            CJSMessageRepository
                .information(this, "Please fill in the names of the languages \nbefore continuing with the creation of the vocabulary!");
            return false;
        }
    }

    private void initComponents() {
        // One column per language, sized by the count that step one stored, from 2 to 4.
        widgetSet =
            new Object[2][((NewVocabularyModel) getModel()).getNoOfLanguages()];
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        layout.setHgap(20);
        ((JPanel) comp).setLayout(layout);
        for (int i = 0; i < ((NewVocabularyModel) getModel()).getNoOfLanguages(); i++) {
            widgetSet[0][i] = new JLabel();
            ((JLabel) widgetSet[0][i]).setText("Language " + (i + 1) + ": ");
            ((JLabel) widgetSet[0][i]).setFont(new Font("Arial", Font.PLAIN,
                11));
            widgetSet[1][i] = new JTextField(30);
            ((JPanel) comp).add(((JLabel) widgetSet[0][i]));
            ((JPanel) comp).add(((JTextField) widgetSet[1][i]));
        }
        setFocusRoot(((JTextField) widgetSet[1][0]));
        ((JTextField) widgetSet[1][0]).requestFocus();
    }

    /**
     * Every focus gain sends the cursor back to the first language field.
     */
    public void windowGainedFocus(WindowEvent e) {
        ((JTextField) widgetSet[1][0]).requestFocus();
    }
}
