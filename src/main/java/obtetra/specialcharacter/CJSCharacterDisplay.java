package obtetra.specialcharacter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JWindow;

import obtetra.CJSParameterManager;

/**
 * 
 * The widget that contains all the special characters that can be included (if 
 * they are defined correctly).
 * 
 */
public class CJSCharacterDisplay extends JWindow {

	// the CJSTextField that we're working with
	private CJSTextField tf;

	// an array of buttons representing the special characters
	private JButton[] ba;

	// standard width, height of one button
	private final int btnSize = 20;

	/**
	 * tf is only used when a button is clicked, after construction has finished.
	 */
	public CJSCharacterDisplay(CJSTextField tf) {
		super();
		this.tf = tf;
		initComponents();
	}

	public CJSCharacterDisplay(GraphicsConfiguration gc, CJSTextField tf) {
		super(gc);
		this.tf = tf;
		initComponents();
	}

	public CJSCharacterDisplay(Frame owner, CJSTextField tf) {
		super(owner);
		this.tf = tf;
		initComponents();
	}

	public CJSCharacterDisplay(Window owner, CJSTextField tf) {
		super(owner);
		this.tf = tf;
		initComponents();
	}

	public CJSCharacterDisplay(Window owner, GraphicsConfiguration gc,
			CJSTextField tf) {
		super(owner, gc);
		this.tf = tf;
		initComponents();
	}

	/**
	 * The window and its buttons refuse focus so that clicking a character leaves focus, and the
	 * caret, in the text field.
	 */
	private void initComponents() {
		setFocusable(false);

		getContentPane().setBackground(Color.WHITE);

		// create the layout that will be used to align the special character
		// buttons
		// (both spacings equal to zero => maximum space)
		FlowLayout fl = new FlowLayout();
		// Zero gaps pack the buttons edge to edge.
		fl.setHgap(0);
		fl.setVgap(0);
		getContentPane().setLayout(fl);

		// get the parameter string which defines the special characters that
		// should be included
		String charArray = CJSParameterManager
				.getParameter(CJSParameterManager.SPECIAL_CHARACTER_LIST);

		// if the special character list has actually been defined correctly
		if (charArray != null) {

			// process that string
			char[] ca = charArray.toCharArray();
			// One button is created per char of the string, so a repeated char gives a repeated
			// button.
			ba = new JButton[ca.length];
			for (int i = 0; i < ca.length; i++) {
				ba[i] = new JButton();
				ba[i].setFocusable(false);
				// Zero margins let a 9pt glyph fit inside the fixed 20 x 20 button.
				ba[i].setMargin(new Insets(0, 0, 0, 0));
				ba[i].setFont(new Font("Arial", Font.PLAIN, 9));
				ba[i].setText(new Character(ca[i]).toString());
				// Preferred, minimum and maximum are all fixed, so every button is 20 x 20.
				ba[i].setPreferredSize(new Dimension(btnSize, btnSize));
				ba[i].setMinimumSize(new Dimension(btnSize, btnSize));
				ba[i].setMaximumSize(new Dimension(btnSize, btnSize));
				ba[i].addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						buttonActionPerformed(evt);
					}
				});
				getContentPane().add(ba[i]);
			}
		}
	}

	private void buttonActionPerformed(ActionEvent evt) {
		// Each button's text is exactly one char, so charAt(0) recovers the character it was built
		// from.
		char c = ((JButton) evt.getSource()).getText().charAt(0);
		tf.insertChar(c);
	}

}
