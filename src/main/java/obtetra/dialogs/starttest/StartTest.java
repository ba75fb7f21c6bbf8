/*
 * Runs a vocabulary quiz dialog. Each round shows one language of a randomly drawn entry in a
 * disabled field and asks the user to fill in the others. The dialog builds one label and one
 * CJSTextField per language of the active vocabulary in widgetSet and draws entries from its
 * StartTestModel. On Next it sends the typed answers to the model's compare, which also counts
 * hits and attempts. It then refreshes the progress label and either reloads the same entry for
 * correction or draws a new one, rotating which language is shown.
 */
package obtetra.dialogs.starttest;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import obtetra.CJSModelManager;
import obtetra.CJSParameterManager;
import obtetra.dialogs.CJSAbstractDialog;
import obtetra.specialcharacter.CJSTextField;
import obtetra.utils.CJSMessageRepository;

//=====================CLASS IMPLEMENTATION===================

//=======================PUBLIC=====================

public class StartTest extends CJSAbstractDialog{

//=======================PRIVATE====================

  private Object[][] widgetSet;
  /**
   * fillNo is the index of the language shown as the prompt. It advances before each new entry, so
   * starting at 0 makes the first prompt language index 1 whenever there are at least two
   * languages.
   */
  private int fillNo = 0;
  /**
   * Limits the focus request in windowGainedFocus to the first time the window gains focus.
   */
  private boolean isFirstFocus = true;
  private JLabel progress;

  public StartTest(Frame parent) {
    super(parent, 
          "CJS Trainer v1.1",
          "Vocabulary Test",
          "Please enter the missing translation(s) into the empty fields. If at any time you wish to quit testing, press OK or Cancel (rejecting training).",
          "obtetra/icons/startTest.gif",
          new JPanel(),
          OK_CANCEL,
          new StartTestModel());
    initComponents();
    updateKeyListeners();
  }
  
  /**
   * Replaces the model's statistics with null, so later calls to getTrainingStatistics return null
   * instead of the counts.
   */
  protected boolean cancelActionPerformed() {
    ((StartTestModel)getModel()).setTrainingStatistics(null);
    return true;
  }

  private void initComponents() {
    // Row 0 of widgetSet holds the language labels and row 1 the matching text fields, with one
    // column per vocabulary dimension.
    widgetSet = new Object[2][CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions()];
    FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
    layout.setHgap(20);
    ((JPanel)comp).setLayout(layout);
    
    progress = new JLabel();
    progress.setText("Your training progress: 0 hits of 0 attempts.");
    progress.setFont(new Font("Arial", Font.PLAIN, 11));
    ((JPanel)comp).add(progress);
    
    // This label of spaces acts as a spacer that fills the flow-layout row after the progress
    // text, pushing the language fields onto the rows below.
    JLabel gap = new JLabel();
    gap.setText("                                                                                                                                                               ");
    ((JPanel)comp).add(gap);
    
    for (int i = 0; i < CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions(); i++) {
      widgetSet[0][i] = new JLabel();
      ((JLabel)widgetSet[0][i]).setText(CJSModelManager.getInstance().getActiveVocabularyModel().getLanguages().get(i) + ":           ");
      ((JLabel)widgetSet[0][i]).setFont(new Font("Arial", Font.PLAIN, 11));
      widgetSet[1][i] = new CJSTextField(40, this);
      ((JPanel)comp).add((JLabel)widgetSet[0][i]);
      ((JPanel)comp).add((CJSTextField)widgetSet[1][i]);
    }
    
    JButton okButton = new JButton();
    okButton.setFont(new Font("Arial", Font.PLAIN, 11));
    okButton.setText("Next >");
    okButton.setMinimumSize(new Dimension(BUTTON_X_SIZE, BUTTON_Y_SIZE));
    okButton.setPreferredSize(new Dimension(BUTTON_X_SIZE, BUTTON_Y_SIZE));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okActionPerformed();
      }
    });
    ((JPanel)comp).add(okButton);
    this.getRootPane().setDefaultButton(okButton);
    
    JButton editButton = new JButton();
    editButton.setFont(new Font("Arial", Font.PLAIN, 11));
    editButton.setText("Edit Entry");
    editButton.setMinimumSize(new Dimension(80, BUTTON_Y_SIZE));
    editButton.setPreferredSize(new Dimension(80, BUTTON_Y_SIZE));
    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editActionPerformed();
      }
    });
    
    setFocusRoot((CJSTextField)widgetSet[1][0]);
    // The first entry is drawn as a new one, so fillNo advances before the fields are filled.
    fillWithVocabulary(((StartTestModel)getModel()).getRandomVocable(), false);
  }  
  
  private void okActionPerformed() {
    // Collects every field, including the disabled prompt field, whose text is the stored value
    // itself and therefore matches in compare.
    Vector attempt = new Vector();
    for (int i = 0; i < CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions(); i++) {
      attempt.add(new String(((CJSTextField)widgetSet[1][i]).getText()));
    }
    boolean result = ((StartTestModel)getModel()).compare(attempt);
    if (!result) {
      // Joins all languages of the current entry with "| " to form the correct answer, for example
      // house| Haus for two languages.
      StringBuffer answer = new StringBuffer();
      for (int i = 0; i < CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions(); i++) {
        answer.append(((StartTestModel)getModel()).getVoc().get(i));
        if (i < CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions() - 1)
          answer.append("| ");
      }
      CJSMessageRepository.information(this, "The entry you made was wrong.\nThe correct answer would have been:\n\t" + answer);
    }
    // The counts are read as floats so the ratio is not cut by integer division: 3 hits of 4
    // attempts gives 75 percent, and zero attempts gives 0 instead of a division by zero.
    float hits = ((StartTestModel)getModel()).getTrainingStatistics()[0];
    float attempts = ((StartTestModel)getModel()).getTrainingStatistics()[1];
    int percentRate = (int)(attempts == 0 ? 0.0 : (hits / attempts) * 100.0);
    progress.setText("Your training progress: " + ((StartTestModel)getModel()).getTrainingStatistics()[0] + " hits of " + ((StartTestModel)getModel()).getTrainingStatistics()[1] + " attempts (" + percentRate + "%).");
    // When the answer was wrong and the insist-correction parameter is the string true, the same
    // entry is reloaded with the same prompt language so the user must try again. Otherwise a new
    // random entry is drawn.
    if (!result && CJSParameterManager.getParameter(CJSParameterManager.TEST_INSIST_CORRECTION).equals("true"))
      fillWithVocabulary(((StartTestModel)getModel()).getVoc(), true);
    else      
      fillWithVocabulary(((StartTestModel)getModel()).getRandomVocable(), false);
  }
  
  /**
   * Rotates fillNo through 0 to noDim-1 only for new entries, wrapping to 0 after the last, so
   * with two languages the prompt alternates 1, 0, 1. The prompt field gets the stored text and is
   * disabled, while all other fields are cleared and enabled.
   */
  private void fillWithVocabulary(Vector voc, boolean useOldTest) {
    int noDim = CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions();
    if (!useOldTest) {
      if (this.fillNo < noDim - 1)
        fillNo++;
      else
        fillNo = 0;
    }
    for (int i = 0; i < CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions(); i++) {
      if (fillNo == i) {
        ((CJSTextField)widgetSet[1][i]).setText((String)voc.get(i));
        ((CJSTextField)widgetSet[1][i]).setEnabled(false);
      }
      else {
        ((CJSTextField)widgetSet[1][i]).setText("");
        ((CJSTextField)widgetSet[1][i]).setEnabled(true);
      }
    }
    ((CJSTextField)widgetSet[1][getFocusNo()]).requestFocus();
  }
  
  public void editActionPerformed() {
  }
  
  public void windowGainedFocus(WindowEvent e) {
    if (isFirstFocus) {
      isFirstFocus = false;
      ((CJSTextField)widgetSet[1][getFocusNo()]).requestFocus();
    }
  }
  
  //==========================PRIVATE============================
  
  private int getFocusNo() {
    // Returns the index of the first empty field, or 0 when every field has text. That happens
    // with a one-language vocabulary, whose only field is the filled prompt.
    for (int i = 0; i < CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions(); i++) {
      if (((CJSTextField)widgetSet[1][i]).getText().equals(""))
        return i;
    }
    return 0;
  }
}
