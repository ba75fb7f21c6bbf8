package obtetra.specialcharacter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
 * 
 * The extended CJSTextField including all the functionality required to insert
 * a special character into it.
 * 
 */
public class CJSTextField extends JTextField implements FocusListener,
		ComponentListener {

	// the character display (the one that will appear
	// when the user enters the field by tabbing/mouse clicking)
	// so that it can be inserted into the CJSTextField when clicked
	private CJSCharacterDisplay cd;

	// the window this text field is contained within
	// (needed for the characterdisplay's position)
	private Window w;

	public CJSTextField(Window w) {
		super();
		this.w = w;
		initComponents();
	}

	public CJSTextField(Document doc, String text, int columns, Window w) {
		super(doc, text, columns);
		this.w = w;
		initComponents();
	}

	public CJSTextField(int columns, Window w) {
		super(columns);
		this.w = w;
		initComponents();
	}

	public CJSTextField(String text, Window w) {
		super(text);
		this.w = w;
		initComponents();
	}

	public CJSTextField(String text, int columns, Window w) {
		super(text, columns);
		this.w = w;
		initComponents();
	}

	public void focusGained(FocusEvent e) {
		if (cd == null) {
			cd = new CJSCharacterDisplay(w, this);
			cd.getContentPane().setBackground(Color.WHITE);
		}
		updateCharacterDisplay();
		if ((isEnabled()) && (!cd.isVisible())) {
			cd.show();
		}
	}

	public void focusLost(FocusEvent e) {
		// replace all double quotations (") with single quotations (')

		// get the text from the CJSTextField
		StringBuffer text = new StringBuffer(this.getText());

		// for all its characters of the above String
		for (int i = 0; i < text.length(); i++) {
			// if this character is a double quotation...
			if (text.charAt(i) == '"') {
				// replace it with a single quotation
				text.setCharAt(i, '\'');
			}
		}

		// and replace the text with the new one
		this.setText(text.toString());

		// also, if all this focus loss has happened not to another widget of
		// the main frame
		Component oc = e.getOppositeComponent();
		if (oc != null) {
			Container c = oc.getParent();
			if ((c != null) && (!c.isAncestorOf(this.getParent())))
				cd.hide();
		} else {
			cd.hide();
		}
	}

	public void initComponents() {
		// first, create the listener for the character display support
		addFocusListener(this);

		// then, add the listener needed for updating the character display
		// window (i.e. whenever the window is moved it moves the
		// character display window so that they stay attached)
		w.addComponentListener(this);

		// forces the text field to display text in black even if it's disabled
		setDisabledTextColor(Color.BLACK);
	}

	public void insertChar(char c) {
		// insert it into the CJSTextField, etc...
		// get the text from the CJSTextField as a StringBuffer
		StringBuffer text = new StringBuffer(this.getText());
		// and get the caret's position
		int pos = this.getCaretPosition();
		// if there is text that has been selected
		if (this.getSelectedText() != null) {
			// replace it with the new character
			text.replace(this.getSelectionStart(), this.getSelectionEnd(),
					new Character(c).toString());
			pos = this.getSelectionStart();
			// if no text has been selected
		} else {
			// insert the character to the CJSTextField
			text.insert(pos, c);
		}
		// and replace the text with the new one
		this.setText(text.toString());
		// finally, place the caret right after the inserted character
		this.setCaretPosition(pos + 1);
	}

	// for the CJSCharacterDisplay window to stay with the corresponding
	// CJSTextField
	private void updateCharacterDisplay() {
		Point pt = new Point(this.getLocation());
		SwingUtilities.convertPointToScreen(pt, this.getParent());
		cd.setBounds(pt.x + this.getWidth(), pt.y, 120, 120);
	}

	public void componentMoved(ComponentEvent e) {
		if ((cd != null) && (cd.isVisible())) {
			updateCharacterDisplay();
		}
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if ((!enabled) & (cd != null)) {
			cd.hide();
		}
	}

}
