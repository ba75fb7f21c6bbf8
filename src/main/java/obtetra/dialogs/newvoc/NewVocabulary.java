/*
 * First step of creating a vocabulary: it asks for the author's name, homepage and number of
 * languages. On Next, the number must parse and lie from 2 to 4. Empty author and homepage fields
 * become "N/A", the values go into the NewVocabularyModel, and step two (NewVocabulary2) is
 * opened. Any exception on that path ends in the same information message and a false result. The
 * author field is prefilled from the "user.name" parameter and keeps the cursor whenever the
 * window gains focus.
 */
package obtetra.dialogs.newvoc;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import obtetra.CJSParameterManager;
import obtetra.dialogs.CJSAbstractDialog;
import obtetra.utils.CJSMessageRepository;

/**
 *
 * First step of vocabulary creation. Prompt the user to fill in author's name,
 * author's homepage and number of languages of the vocabulary.
 * 
 */

public class NewVocabulary extends CJSAbstractDialog {

    private javax.swing.JLabel labelNoLang;

    private javax.swing.JLabel labelAuthor;

    private javax.swing.JLabel labelAuthorHomepage;

    private javax.swing.JTextField inputNoLang;

    private javax.swing.JTextField inputAuthor;

    private javax.swing.JTextField inputAuthorHomepage;
    
    public NewVocabulary(Frame parent) {
        super(parent,
            "CJS Trainer v1.1",
            "New Vocabulary - Step 1/2",
            "Please enter your name, homepage and a number between 2"
                + " and 4 representing the number of languages of the vocabulary to be created.",
            "obtetra/icons/newVoc.gif",
            new JPanel(),
            NEXT_CANCEL,
            new NewVocabularyModel());
        initComponents();
        updateKeyListeners();
    }

    protected boolean okNextFinishActionPerformed() {
        try {
            // parseInt throws for empty or non-numeric text, which lands in the catch below.
            int nolang = Integer.parseInt(inputNoLang.getText());
            // Only 2, 3 and 4 pass. For example, "1" or "5" reach the throw in the else branch and
            // show the same message as unparsable text.
            if (nolang > 1 && nolang <= 4) {
                ((NewVocabularyModel) getModel())
                    .setNoOfLanguages(nolang);
                // Blank fields are stored as "N/A", so the model never receives an empty author or
                // homepage from this step.
                if (inputAuthor.getText().equals(""))
                    ((NewVocabularyModel) getModel()).setAuthor("N/A");
                else
                    ((NewVocabularyModel) getModel()).setAuthor(inputAuthor
                        .getText());
                if (inputAuthorHomepage.getText().equals(""))
                    ((NewVocabularyModel) getModel()).setAuthorHomepage("N/A");
                else
                    ((NewVocabularyModel) getModel())
                        .setAuthorHomepage(inputAuthorHomepage.getText());
                (new NewVocabulary2(parent)).show();
                return true;
            } else
                throw new Exception();
        } catch (Exception e) {
            CJSMessageRepository
                .information(this, "Please fill in the number of languages \nbefore continuing with the creation of the vocabulary!");
            return false;
        }
    }

    private void initComponents() {
        labelNoLang = new javax.swing.JLabel();
        labelAuthor = new javax.swing.JLabel();
        labelAuthorHomepage = new javax.swing.JLabel();
        inputNoLang = new javax.swing.JTextField(5);
        inputAuthor = new javax.swing.JTextField(30);
        inputAuthorHomepage = new javax.swing.JTextField(30);
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        layout.setHgap(20);
        ((JPanel) comp).setLayout(layout);
        // Author's name.
        labelAuthor.setText("Author's name:            ");
        labelAuthor.setFont(new Font("Arial", Font.PLAIN, 11));
        ((JPanel) comp).add(labelAuthor);
        // If the parameter exists, the author field is prefilled with it and fully selected, so
        // typing replaces it.
        String userName = CJSParameterManager.getParameter("user.name");
        if (userName != null) {
            inputAuthor.setText(userName);
            inputAuthor.select(0, inputAuthor.getText().length());
        }
        ((JPanel) comp).add(inputAuthor);
        // Author's homepage.
        labelAuthorHomepage.setText("Author's homepage:    ");
        labelAuthorHomepage.setFont(new Font("Arial", Font.PLAIN, 11));
        ((JPanel) comp).add(labelAuthorHomepage);
        ((JPanel) comp).add(inputAuthorHomepage);
        // Number of languages.
        labelNoLang.setText("Number of languages: ");
        labelNoLang.setFont(new Font("Arial", Font.PLAIN, 11));
        ((JPanel) comp).add(labelNoLang);
        ((JPanel) comp).add(inputNoLang);
        // The author field becomes the focus root passed to the base dialog.
        setFocusRoot(inputAuthor);
        inputAuthor.requestFocus();
    }

    /**
     * Every focus gain returns the cursor to the author field.
     */
    public void windowGainedFocus(WindowEvent e) {
        inputAuthor.requestFocus();
    }
}
