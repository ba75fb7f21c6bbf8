package obtetra.dialogs.switchsides;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import obtetra.CJSModelManager;
import obtetra.dialogs.CJSAbstractDialog;
import obtetra.utils.CJSMessageRepository;
import obtetra.utils.CJSResourceLocator;

/**
 * This Dialog lets the user change the order of data
 */
public class SwitchSides extends CJSAbstractDialog {
	/**
	 * Number of choices made so far
	 */
	private int choiceCount = 0;

	/**
	 * Imitation of a widget set that stores choice buttons and labels
	 */
	private Object[][] widgetSet;

	/**
	 * True until the dialog has received the focus for the first time
	 */
	private boolean isFirstFocus = true;

	/**
	 * Initializes the Dialog and registers a vector that this Dialog can modify
	 */
	public SwitchSides(Frame parent, Vector voc) {
		// The model is handed to the superclass here, so initComponents can only run afterwards,
		// once getModel() returns it.
		super(parent, "CJS Trainer v1.1", "Switch Sides",
				"Please click the question marks in a sequence representing the new order in your entry.",
				"obtetra/icons/switchSides.gif", new JPanel(), OK_CANCEL,
				new SwitchSidesModel(voc));
		this.initComponents();
		this.updateKeyListeners();
	}

	/**
	 * Generates specific controls
	 */
	public void initComponents() {
		// Row 0 holds one choice button and row 1 one label per dimension, in the same column
		// order as the entry.
		this.widgetSet = new Object[2][CJSModelManager.getInstance()
				.getActiveVocabularyModel().getNoOfDimensions()];
		((JPanel) this.comp).setLayout(null);
		JLabel tableHeaders = new JLabel("");
		tableHeaders.setFont(new Font("Arial", Font.PLAIN, 11));
		tableHeaders.setBounds(20, 2, 430, 22);
		((JPanel) this.comp).add(tableHeaders);
		for (int i = 0; i < CJSModelManager.getInstance()
				.getActiveVocabularyModel().getNoOfDimensions(); i++) {
			// Builds a header such as "1 - A | 2 - B", with no separator after the last language.
			tableHeaders.setText(tableHeaders.getText()
					+ (i + 1)
					+ " - "
					+ CJSModelManager
							.getInstance()
							.getActiveVocabularyModel().getLanguages().get(i)
					+ ((i + 1 != CJSModelManager.getInstance()
							.getActiveVocabularyModel().getNoOfDimensions()) ? " | "
							: ""));
			this.widgetSet[0][i] = new JButton(new ImageIcon(CJSResourceLocator
					.getURLFromString("obtetra/icons/question.gif")));
			((JButton) this.widgetSet[0][i]).setBounds(20, 32 * i + 35, 22, 22);
			ChoiceActionListener listener = new ChoiceActionListener(this, i);
			((JButton) this.widgetSet[0][i]).addActionListener(listener);
			((JPanel) this.comp).add(((JButton) this.widgetSet[0][i]));
			this.widgetSet[1][i] = new JLabel();
			((JLabel) this.widgetSet[1][i]).setText(((SwitchSidesModel) this
					.getModel()).getEntry().get(i).toString());
			((JLabel) this.widgetSet[1][i]).setFont(new Font("Arial",
					Font.PLAIN, 11));
			((JLabel) this.widgetSet[1][i]).setBounds(47, 32 * i + 34, 430, 22);
			((JPanel) this.comp).add(((JLabel) this.widgetSet[1][i]));
		}
		JButton reset = new JButton("Reset");
		// The reset button goes under the last row, e.g. y=131 for three dimensions.
		reset.setBounds(20, CJSModelManager.getInstance()
				.getActiveVocabularyModel().getNoOfDimensions() * 32 + 35, 75,
				24);
		reset.setFont(new Font("Arial", Font.PLAIN, 11));
		reset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				((SwitchSidesModel) SwitchSides.this.getModel()).resetOrder();
				for (int i = 0; i < CJSModelManager.getInstance()
						.getActiveVocabularyModel().getNoOfDimensions(); i++) {
					((JButton) SwitchSides.this.widgetSet[0][i])
							.setIcon(new ImageIcon(CJSResourceLocator
									.getURLFromString("obtetra/icons/question.gif")));
					((JButton) SwitchSides.this.widgetSet[0][i])
							.setEnabled(true);
					((JLabel) SwitchSides.this.widgetSet[1][i])
							.setText(((SwitchSidesModel) SwitchSides.this
									.getModel()).getEntry().get(i).toString());
				}
				// Resetting the count lets the OK check start over with every button enabled
				// again.
				SwitchSides.this.choiceCount = 0;
			}
		});
		((JPanel) this.comp).add(reset);
		// Needs at least one dimension, or index 0 does not exist.
		this.setFocusRoot(((JButton) this.widgetSet[0][0]));
	}

	/**
	 * Set entry to null, because the user might change it!
	 *
	 * @see obtetra.dialogs.CJSAbstractDialog#cancelActionPerformed()
	 */
	@Override
	protected boolean cancelActionPerformed() {
		((SwitchSidesModel) this.getModel()).setEntry(null);
		return true;
	}

	/**
	 * @see obtetra.dialogs.CJSAbstractDialog#okNextFinishActionPerformed()
	 */
	@Override
	protected boolean okNextFinishActionPerformed() {
		// Each button is disabled once pressed, so the count equals the number of dimensions only
		// after every row was chosen once.
		if (this.choiceCount != CJSModelManager.getInstance()
				.getActiveVocabularyModel().getNoOfDimensions()) {
			CJSMessageRepository.error(this,
					"Please define a clear switch order!");
			return false;
		}
		// Work on a copy so that already moved values are not moved again
		Vector originalEntry = new Vector(((SwitchSidesModel) this.getModel()).getEntry());
		// The value in row i moves to position getOrder()[i], e.g. order {1,2,0} turns [a,b,c]
		// into [c,a,b].
		for (int i = 0; i < CJSModelManager.getInstance()
				.getActiveVocabularyModel().getNoOfDimensions(); i++) {
			((SwitchSidesModel) this.getModel()).getEntry().set(
					((SwitchSidesModel) this.getModel()).getOrder()[i],
					originalEntry.get(i));
		}
		return true;
	}

	/**
	 * Task called when a button in the array is pressed
	 *
	 * @param choiceIndex
	 *            Number of the pressed button
	 */
	public void choiceButtonPressed(int choiceIndex) {
		((JButton) this.widgetSet[0][choiceIndex]).setDisabledIcon(new ImageIcon(
				CJSResourceLocator.getURLFromString("obtetra/icons/"
						+ (this.choiceCount + 1) + ".gif")));
		((JButton) this.widgetSet[0][choiceIndex]).setEnabled(false);
		((SwitchSidesModel) this.getModel()).setOrder(choiceIndex, this.choiceCount);
		((JLabel) this.widgetSet[1][choiceIndex])
				.setText(((SwitchSidesModel) this.getModel()).getEntry().get(
						choiceIndex).toString()
						+ " << "
						+ CJSModelManager.getInstance()
								.getActiveVocabularyModel()
								.getLanguages().get(this.choiceCount));
		// The disabled icon and the label show this rank, so the count must rise only after both
		// are set.
		this.choiceCount++;
	}

	/**
	 * Focuses the first choice button when the dialog gets the focus for the
	 * first time, so the order can be entered with the keyboard
	 *
	 * @see obtetra.dialogs.CJSAbstractDialog#windowGainedFocus(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowGainedFocus(WindowEvent e) {
		// Later focus gains leave the focus where the user put it.
		if (this.isFirstFocus) {
			this.isFirstFocus = false;
			((JButton) this.widgetSet[0][0]).requestFocus();
		}
	}
}
