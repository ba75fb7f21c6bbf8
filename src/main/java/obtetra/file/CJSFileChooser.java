package obtetra.file;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import obtetra.CJSModelManager;
import obtetra.CJSParameterManager;
import obtetra.utils.CJSMessageRepository;

public class CJSFileChooser extends JFileChooser {
	/**
	 * JFileChooser that automatically sets the directory and extension and
	 * checks whether or not the file entered is in a useful form and not
	 * already in use.
	 */
	public CJSFileChooser() {
		this.setCurrentDirectory(new File(CJSParameterManager.getParameter(CJSParameterManager.USER_MY_FILES)));
	}
	/**
	 * Says whether file f is in the list of opened files
	 */
	private boolean isInListOfOpenedFiles(File f) {
		// Only the file name is compared, so a file of the same name in another directory also
		// counts as open.
		boolean isInListOfOpenedFiles = false;
		int activeVocabularyNo = CJSModelManager.getInstance().getActiveVocabularyNo();
		for (int i = 0; i < CJSModelManager.getInstance().getVocabularyCount(); i++) {
			// The active vocabulary is skipped, so it may be saved over its own file.
			if (i != activeVocabularyNo) {
				CJSModelManager.getInstance().setActiveVocabularyNo(i);
				if (CJSModelManager.getInstance().getActiveVocabularyModel().getFile() != null
					&& f.getName().equals(CJSModelManager.getInstance().getActiveVocabularyModel().getFile().getName())) {
					isInListOfOpenedFiles = true;
				}
			}
		}
		// The loop switches the active vocabulary to read each model, so the original one must be
		// restored.
		CJSModelManager.getInstance().setActiveVocabularyNo(activeVocabularyNo);
		return isInListOfOpenedFiles;
	}
	/**
	 * @see javax.swing.JFileChooser#approveSelection()
	 */
	@Override
	public void approveSelection() {
		File f;
		switch (this.getDialogType()) {
			case JFileChooser.OPEN_DIALOG :
				super.approveSelection();
				break;
			case JFileChooser.SAVE_DIALOG :
				f = this.getSelectedFile();
				if (!this.hasRightExtension(f)) {
					// The extension of the current filter is appended, e.g. "words" becomes
					// "words.ext"; the filter must be a CJSFileFilter.
					this.setSelectedFile(new File(
						f.toString()
							+ "."
							+ ((CJSFileFilter) this.getFileFilter()).getExtension()));
					f = this.getSelectedFile();
				}
				if (f.exists() && f.isFile()) {
					if (isInListOfOpenedFiles(f)) {
						CJSMessageRepository.information(this, f.getName() + " is already open. \n" + "Please choose another file!");
						return;
					}
					int decision =
						CJSMessageRepository.confirm(
							this,
							f.getName() + " already exists.\n" + "Do you want to replace it?");
					switch (decision) {
						case JOptionPane.YES_OPTION :
							if (f.canWrite()) {
								// Leaves the inner switch and reaches super.approveSelection
								// below.
								break;
							} else {
								CJSMessageRepository.information(this, f.getName() + " is write-protected. \n" + "Please choose another file!");
								return;
							}
						case JOptionPane.NO_OPTION :
							// The chooser stays open so another name can be entered.
							return;
						case JOptionPane.CANCEL_OPTION :
							super.cancelSelection();
							return;
					}
				}
				super.approveSelection();
		}
		// The directory is remembered for the next chooser; the early returns skip this.
		CJSParameterManager.setParameter(CJSParameterManager.USER_MY_FILES, this.getCurrentDirectory().toString());
	}

	/**
	 * Tests whether the extension of file f matches the extension of the
	 * current filter
	 */
	private boolean hasRightExtension(File f) {
		if (CJSFileFilter.getExtension(f).equals(
			((CJSFileFilter) this.getFileFilter()).getExtension())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the active file filter to the passed file filter
	 */
	public void replaceFileFilter(FileFilter filter) {
		// Afterwards the passed filter is the only choosable one.
		this.resetChoosableFileFilters();
		// remove accept all file filter
		this.removeChoosableFileFilter(this.getAcceptAllFileFilter());
		this.setFileFilter(filter);
	}
}
