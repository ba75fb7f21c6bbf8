/*
 * Writes two word lists into a temporary folder, one at its root and one in a subfolder, runs the
 * converter with the working folder pointed there, then reopens each resulting vocabulary to check
 * its languages, rows and author.
 */
package obtetra.creators;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import obtetra.CJSModelManager;
import obtetra.model.CJSVocabularyModel;

/**
 * The ASC converter turns every .asc word list below the working folder into a .voc file that opens.
 */
public class CJSFromASCToVocabularyCreatorTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void everyAscFileBelowTheFolderBecomesAVocabulary() throws Exception
	{
		File animals = new File(folder.getRoot(), "animals.asc");
		// Going by the expected rows, the lines after a word join as "Hund; Koeter", and the "-"
		// and "x" lines yield no row.
		Files.write(animals.toPath(), "dog\nHund\nKoeter\ncat\nKatze\n-\nx\nbird\nVogel\nVoegel\n".getBytes("US-ASCII"));
		File colours = new File(folder.newFolder("more"), "colours.asc");
		Files.write(colours.toPath(), "red\nrot\n\n".getBytes("US-ASCII"));
		String workingFolder = System.getProperty("user.dir");
		System.setProperty("user.dir", folder.getRoot().getAbsolutePath());
		try
		{
			CJSFromASCToVocabularyCreator.main(new String[0]);
		}
		finally
		{
			// Restored in finally so that a failing run does not leave later tests with the
			// temporary folder as working folder.
			System.setProperty("user.dir", workingFolder);
		}
		// Each output sits beside its source with .voc appended, e.g. animals.asc.voc.
		CJSVocabularyModel model = new CJSModelManager().openVocabulary(new File(animals.getPath() + ".voc"));
		assertEquals(Arrays.asList("Englisch", "Deutsch"), model.getLanguages());
		assertEquals(Arrays.asList(Arrays.asList("dog", "Hund; Koeter"), Arrays.asList("cat", "Katze"), Arrays.asList("bird", "Vogel; Voegel")),
				model.getDataVector());
		assertEquals("N/A", model.getAuthor());
		model = new CJSModelManager().openVocabulary(new File(colours.getPath() + ".voc"));
		assertEquals(Arrays.asList(Arrays.asList("red", "rot")), model.getDataVector());
	}
}
