package obtetra.model;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * No field is transient, so serializing an instance writes every field, and this succeeds only if
 * the Vector elements are serializable too.
 */
public class CJSSerVocModel implements Serializable {
	private Vector dataVector;
	
	private Vector languages;
	
	private String author;
	
	private String authorHomepage;
	
	private GregorianCalendar calendar;
	
	private String dateCreated;
	
	private String copyrightNote;
	
	/**
	 * A new instance starts with every field null, and this array stays null until
	 * setTrainingstatistics is called.
	 */
	private int[] trainingstatistics;

	public String getAuthor() {
		return author;
	}

	public String getAuthorHomepage() {
		return authorHomepage;
	}

	public GregorianCalendar getCalendar() {
		return calendar;
	}

	public String getCopyrightNote() {
		return copyrightNote;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public Vector getDataVector() {
		return dataVector;
	}

	public Vector getLanguages() {
		return languages;
	}

	/**
	 * @param author - new author name
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * @param authorHomepage - new adress of author's homepage
	 */
	public void setAuthorHomepage(String authorHomepage) {
		this.authorHomepage = authorHomepage;
	}

	public void setCalendar(GregorianCalendar calendar) {
		this.calendar = calendar;
	}

	public void setCopyrightNote(String copyrightNote) {
		this.copyrightNote = copyrightNote;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setDataVector(Vector entries) {
		this.dataVector = entries;
	}

	public void setLanguages(Vector languages) {
		this.languages = languages;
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
}
