package obtetra.dialogs.switchsides;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that notifies that the process of defining a new dimension order has
 * proceeded
 */
class ChoiceActionListener implements ActionListener {
	private int internalReferenceNumber;

	private SwitchSides ss;

	/**
	 * Sets its internal reference number to the passed value
	 *
	 * @param referenceNumber
	 *            Number of the button whose event this listener will handle
	 */
	public ChoiceActionListener(SwitchSides ss, int referenceNumber) {
		this.internalReferenceNumber = referenceNumber;
		this.ss = ss;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		ss.choiceButtonPressed(this.internalReferenceNumber);
	}
}
