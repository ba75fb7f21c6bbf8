package obtetra.model;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import obtetra.table.CJSTableSearcher;
import obtetra.utils.CJSDateFormatter;

public class CJSVocabularyModel extends DefaultTableModel {
	/*
	 * The data Vector set up in the superclass DefaultTableModel already stores
	 * all entries.
	 */

	/**
	 * The languages defined by the user that give any entry in this table a
	 * context
	 */
	private Vector languages;

	private CJSTableSearcher searcher;

	/**
	 * Name of author or e-mail address
	 */
	private String author;

	/**
	 * Address of author's homepage
	 */
	private String authorHomepage;

	/**
	 * Calendar to produce the copyright message
	 */
	private GregorianCalendar calendar = new GregorianCalendar();

	/**
	 * Date the vocabulary was created
	 */
	private String dateCreated;

	/**
	 * Copyright message
	 */
	private String copyrightNote;

	/**
	 * Stores trainingstatistics.
	 */
	private int[] trainingstatistics;

	/**
	 * File that corresponds with this model
	 */
	private File file;
	/**
	 * Modified flag
	 */
	private boolean modified;

	/**
	 * Edit mode
	 */
	private boolean editMode;

	public CJSVocabularyModel(boolean isNewlyCreatedFile) {
		if (isNewlyCreatedFile) {
			this.dateCreated = CJSDateFormatter.getDate();
			// Initialize trainingstatistics
			this.trainingstatistics = new int[2];
		}
	}
	/**
	 * Return the author's name
	 */
	public String getAuthor() {
		return this.author;
	}

	/**
	 * Return the address of the author's home page
	 */
	public String getAuthorHomepage() {
		return this.authorHomepage;
	}

	/**
	 * Return the copyright message
	 */
	public String getCopyrightNote() {
		return this.copyrightNote;
	}

	/**
	 * Return the date the vocabulary was created
	 */
	public String getDateCreated() {
		return this.dateCreated;
	}

	/**
	 * Returns languages
	 */
	public Vector getLanguages() {
		return this.languages;
	}

	/**
	 * @param author
	 * @param isAutomaticCopyrightUpdateRequested - If true, copyrightNote changes automatically
	 */
	public void setAuthor(String author, boolean isAutomaticCopyrightUpdateRequested) {
		this.author = author;
		if (isAutomaticCopyrightUpdateRequested) {
			this.copyrightNote = "Copyright (C) " + this.calendar.get(GregorianCalendar.YEAR) + " " + author;
		}
	}

	/**
	 * @param authorHomepage - new adress of author's homepage
	 */
	public void setAuthorHomepage(String authorHomepage) {
		this.authorHomepage = authorHomepage;
	}
	
	/**
	 * @return trainingstatistics
	 */
	public int[] getTrainingstatistics() {
		return trainingstatistics;
	}

	/**
	 * @param trainingstatistics trainingstatistics to set
	 */
	public void setTrainingstatistics(int[] trainingstatistics) {
		this.trainingstatistics = trainingstatistics;
	}

	/**
	 * Returns number of dimensions
	 */
	public int getNoOfDimensions() {
		return this.languages.size();
	}

	/**
	 * Sets/unsets edit mode
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Indicates if edit mode is active
	 */
	public boolean isEditMode() {
		return this.editMode;
	}

	/**
	 * Determines if passed cell is editable or not.
	 * @param Row
	 * @param Column
	 */
	public boolean isCellEditable(int Row, int Column) {
		return editMode;
	}

	/**
	 * Returns file associated with this model
	 */
	public File getFile() {
		return file;
	}

	/**
	 * Returns, if associated vocabulary list has been modified
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * Sets file associated with this model
	 * @param file
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Modified flag
	 * @param modified
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Sets the copyright message
	 */
	public void setCopyrightNote(String copyrightNote) {
		this.copyrightNote = copyrightNote;
	}

	/**
	 * Sets the date the vocabulary was created
	 */
	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	/**
	 * Replaces the values of the table with new Values
	 */
	public void setDataVector(Vector dataVector, Vector languages) {
		this.dataVector = dataVector;
		this.languages = languages;
		super.setDataVector(dataVector, languages);
	}
	/**
	 * Returns value at row selRow
	 * @param selRow - selected row that contains the value/vector to be returned
	 * @return - Value (normally a vector) to be returned
	 */
	public Object getValueAt(int selRow) {
		return this.dataVector.get(selRow);
	}

	/**
	 * @param selRow - Selected row to be changed
	 * @param newVoc - new value/vector to write into the row
	 */
	public void setValueAt(int selRow, Vector newVoc) {
		this.dataVector.set(selRow, newVoc);
		this.fireTableDataChanged();
	}
	/**
	 * Sets value without firing a model change event
	 */
	public void setValueAtWithoutFiring(int selRow, Vector newVoc) {
		this.dataVector.set(selRow, newVoc);
	}
}
