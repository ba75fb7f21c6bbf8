package obtetra.dialogs.switchsides;

import java.util.Vector;

import obtetra.CJSModelManager;

public class SwitchSidesModel {
	/**
	 * Vector with an entry and the pointer passed by the class instantiating
	 * this class
	 */
	private Vector entry = new Vector();

	/**
	 * Stores the new order
	 */
	private int[] order;

	/**
	 * Stores a reference to the passed vector in the variable entry, for this
	 * variable is also used to store the values a user inputs.
	 * @param vec
	 */
	public SwitchSidesModel(Vector vec) {
		entry = vec;
		order = new int[CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions()];
		resetOrder();
	}

	/**
	 * Resets the order so that every position keeps its place
	 */
	public void resetOrder() {
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
	}

	public Vector getEntry() {
		return entry;
	}

	public void setEntry(Vector vector) {
		entry = vector;
	}

	public int[] getOrder() {
		return order;
	}

	/**
	 * @param pos
	 * @param value
	 */
	public void setOrder(int pos, int value) {
		if (pos >= 0 && pos < CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions()) {
			order[pos] = value;
		}
	}
}
