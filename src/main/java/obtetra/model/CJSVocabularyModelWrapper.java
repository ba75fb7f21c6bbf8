/*
 * Pairs a vocabulary model with its file and a modified flag; setModel and setFile leave the flag
 * untouched, so only setModified changes it.
 */
package obtetra.model;

import java.io.File;

public class CJSVocabularyModelWrapper {
	
	private CJSVocabularyModel model;
	private File file;
	private boolean modified;

	public File getFile() {
		return file;
	}

	public CJSVocabularyModel getModel() {
		return model;
	}

	public boolean isModified() {
		return modified;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setModel(CJSVocabularyModel model) {
		this.model = model;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

}
