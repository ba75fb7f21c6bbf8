package obtetra.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that shows directories and the files of one extension.
 */
public class CJSFileFilter extends FileFilter {
	private String extension;

	private String description;

	public CJSFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	/**
	 * Returns the extension of file f in lower case, or "" if it has none
	 */
	public static String getExtension(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i > 0 && i < name.length() - 1) {
			return name.substring(i + 1).toLowerCase();
		}
		return "";
	}

	/**
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File f) {
		return f.isDirectory() || getExtension(f).equals(extension);
	}

	/**
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	@Override
	public String getDescription() {
		return description;
	}

	public String getExtension() {
		return extension;
	}
}
