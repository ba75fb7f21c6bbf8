/*
 * Implements a Find dialog that steps through the rows of the active vocabulary table by asking
 * the model manager's searcher for the next match of the typed pattern. The pos field carries the
 * search position between clicks. It starts unset, takes the table's selected row on the first
 * Find next, and then moves one row past each hit in the chosen direction. The pattern field and
 * the dialog itself both listen for keys, so Escape closes the dialog. Regaining window focus puts
 * the caret back in the pattern field and makes Find next the Enter button.
 */
package obtetra.dialogs.search;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import obtetra.CJSController;
import obtetra.CJSModelManager;
import obtetra.CJSVocabularyView;
import obtetra.utils.CJSMessageRepository;

//=====================CLASS IMPLEMENTATION====================

//==========================PUBLIC=============================

public class SearchDialog extends JDialog implements WindowFocusListener, KeyListener{
  
  /**
   * Each constructor passes its arguments to the JDialog constructor of the same shape and then
   * builds the same components through initComponents.
   */
  public SearchDialog(Frame owner) throws HeadlessException {
    super(owner);
    initComponents();
  }

  public SearchDialog(Frame owner, boolean modal) throws HeadlessException {
    super(owner, modal);
    initComponents();
  }

  public SearchDialog(Frame owner, String title) throws HeadlessException {
    super(owner, title);
    initComponents();
  }

  public SearchDialog(Frame owner, String title, boolean modal) throws HeadlessException {
    super(owner, title, modal);
    initComponents();
  }

  public SearchDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
    super(owner, title, modal, gc);
    initComponents();
  }

  public SearchDialog(Dialog owner) throws HeadlessException {
    super(owner);
    initComponents();
  }

  public SearchDialog(Dialog owner, boolean modal) throws HeadlessException {
    super(owner, modal);
    initComponents();
  }

  public SearchDialog(Dialog owner, String title) throws HeadlessException {
    super(owner, title);
    initComponents();
  }

  public SearchDialog(Dialog owner, String title, boolean modal) throws HeadlessException {
    super(owner, title, modal);
    initComponents();
  }

  public SearchDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) throws HeadlessException {
    super(owner, title, modal, gc);
    initComponents();
  }                  

//==========================PRIVATE============================
  
  private int pos = Integer.MIN_VALUE;
  
  //event methods  

  private void cancelActionPerformed() {                                           
    // Setting pos to -1 moves it off the Integer.MIN_VALUE marker, so a later Find next on this
    // instance would start from -1 rather than re-reading the table selection.
    pos = -1;
    this.dispose();
  }                                          

  private void findNextActionPerformed() {                                          
    // Integer.MIN_VALUE marks that no search has run yet. Only then is the start row taken from
    // the current table selection, falling back to row 0 when getSelectedRow reports -1 for no
    // selection.
    if (pos == Integer.MIN_VALUE) {
      // The tab at index getActiveVocabularyNo is cast to CJSVocabularyView, so this relies on tab
      // positions matching vocabulary numbers.
      JTable t = ((CJSVocabularyView)CJSController.getInstance().getTabbedPane().getComponent(CJSModelManager.getInstance().getActiveVocabularyNo())).getTable();
      int no = t.getSelectedRow();
      if (no != -1)
        pos = no;
      else
        pos = 0;
    }
    // Passes the pattern text, start row, direction and both match options. A return of -1 is read
    // as no further match, and any other value as the matching row.
    int result = CJSModelManager.getInstance().getSearcher().search(pattern.getText(), pos, down.isSelected(), matchCase.isSelected(), matchWord.isSelected());
    if (result == -1) {
      if (down.isSelected())
        CJSMessageRepository.information(this, "Finished searching the document.\nEnd of document reached.");
      else
        CJSMessageRepository.information(this, "Finished searching the document.\nStart of document reached.");
    }
    else {
      // Steps one row past the hit so the next click does not find the same row again: a hit at
      // row 5 gives pos 6 when searching down, or 4 when searching up.
      pos = result + (down.isSelected() ? 1 : -1);
    }
  }                                   
                              
  // variables declaration
  private JLabel findWhat;
  private JTextField pattern;
  private JButton findNext;
  private JButton cancel;
  private JCheckBox matchWord;
  private JCheckBox matchCase;
  private JPanel direction;
  private JRadioButton up;
  private JRadioButton down;
  private ButtonGroup buttonGroup;
  // End of variables declaration  
    
  
  private void initComponents() {
  
    findWhat = new JLabel();
    pattern = new JTextField();
    findNext = new JButton();
    cancel = new JButton();
    matchWord = new JCheckBox();
    matchCase = new JCheckBox();
    direction = new JPanel();
    up = new JRadioButton();
    down = new JRadioButton();
    buttonGroup = new ButtonGroup();
    buttonGroup.add(up);
    buttonGroup.add(down);

    // With a null layout every component sits at its setBounds rectangle in pixels; the direction
    // panel does the same for its radio buttons.
    getContentPane().setLayout(null);

    findWhat.setText("Find what:");
    findWhat.setFont(new Font("Arial", Font.PLAIN, 11));
    findWhat.setBounds(12, 10, 55, 20);
    getContentPane().add(findWhat);

    pattern.setFont(new Font("Arial", Font.PLAIN, 11));
    pattern.setBounds(67, 10, 185, 25);
    // This key listener catches Escape while the user is typing, since the field is where focus
    // normally rests.
    pattern.addKeyListener(this);
    getContentPane().add(pattern);

    findNext.setText("Find next");
    // The buttons and check boxes are not focusable, so clicking them leaves focus in the pattern
    // field, where Escape and Enter keep working.
    findNext.setFocusable(false);
    findNext.setFont(new Font("Arial", Font.PLAIN, 11));  
    findNext.setBounds(265, 10, 78, 25);
    findNext.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        findNextActionPerformed();
      }
    });
    getContentPane().add(findNext);

    cancel.setText("Cancel");
    cancel.setFocusable(false);
    cancel.setFont(new Font("Arial", Font.PLAIN, 11));    
    cancel.setBounds(265, 38, 78, 25);
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelActionPerformed();
      }
    });
    getContentPane().add(cancel);

    matchWord.setText("Match whole word only");
    matchWord.setFocusable(false);
    matchWord.setFont(new Font("Arial", Font.PLAIN, 11));
    matchWord.setBounds(12, 45, 145, 15);
    getContentPane().add(matchWord);

    matchCase.setText("Match case");
    matchCase.setFocusable(false);
    matchCase.setFont(new Font("Arial", Font.PLAIN, 11));    
    matchCase.setBounds(12, 65, 145, 15);
    getContentPane().add(matchCase);

    direction.setBorder(new TitledBorder(new EtchedBorder(), "Direction", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
    direction.setLayout(null);
    direction.setBounds(155, 38, 99, 45);
    
    up.setText("Up");
    up.setFocusable(false);
    up.setFont(new Font("Arial", Font.PLAIN, 11));
    up.setBounds(5, 20, 39, 12);
    direction.add(up);

    down.setText("Down");
    down.setFocusable(false);
    down.setFont(new Font("Arial", Font.PLAIN, 11));   
    down.setBounds(40, 20, 55, 12);
    // Down is preselected, and the shared ButtonGroup keeps Up and Down mutually exclusive.
    down.setSelected(true);
    direction.add(down);
    
    getContentPane().add(direction);

    setTitle("Find");
    setResizable(false);
    setSize(new Dimension(357, 141));
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the dialog on screen using integer division: on a 1920 by 1080 screen the 357 by 141
    // dialog lands at x 782, y 470.
    this.setLocation(screenSize.width / 2 - this.getWidth() / 2, screenSize.height / 2 - this.getHeight() / 2);
    addWindowListener(new WindowAdapter() {
      // Closing from the title bar goes through cancelActionPerformed, so it resets pos and
      // disposes just as the Cancel button does.
      public void windowClosing(WindowEvent evt) {
        cancelActionPerformed();
      }
    });
    addWindowFocusListener(this);
    // The dialog itself is focusable and carries the key listener, so Escape also works when focus
    // sits on the window rather than on the field.
    this.setFocusable(true);
    addKeyListener(this);
    
  }                        
  
  //=====================INTERFACE IMPLEMENTATION===================
  
  //key listener
  
  public void keyPressed(KeyEvent e) {
    // Only Escape is handled, and it acts as Cancel.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      cancelActionPerformed();
  }
  
  public void keyReleased(KeyEvent e) {
  } 
  
  public void keyTyped(KeyEvent e) {
  } 
  
  //window focus listener
  
  public void windowGainedFocus(WindowEvent e) {
    // On every focus gain the pattern text is selected so that typing replaces the previous query.
    // Find next becomes the root pane's default button, so Enter runs a search.
    pattern.requestFocus();
    pattern.selectAll();
    getRootPane().setDefaultButton(findNext);
  }
  
  public void windowLostFocus(WindowEvent e) {
  }
}
