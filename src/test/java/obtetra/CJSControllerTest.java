/*
 * Tests the main window's jobs through its menus and the dialogs' own buttons, using
 * CJSTestSupport helpers that run steps on the event thread and wait for windows. The window is
 * made and shown once per class, and the same CJSModelManager and CJSParameterManager state
 * persists between tests, so each test opens a fresh copy of Allgemein.voc in a temporary folder
 * and the @After method closes every tab. Many checks poll up to 200 times at 50 ms, about ten
 * seconds, because dialogs open and actions finish on the event thread after the menu click. Saved
 * results are read back from disk with a separate manager so that the window's in-memory state
 * cannot hide what was written.
 */
package obtetra;

import static obtetra.CJSTestSupport.activeTable;
import static obtetra.CJSTestSupport.activeView;
import static obtetra.CJSTestSupport.answerMessage;
import static obtetra.CJSTestSupport.button;
import static obtetra.CJSTestSupport.chooseFile;
import static obtetra.CJSTestSupport.clickLater;
import static obtetra.CJSTestSupport.closeAll;
import static obtetra.CJSTestSupport.closeMessage;
import static obtetra.CJSTestSupport.find;
import static obtetra.CJSTestSupport.menu;
import static obtetra.CJSTestSupport.menuAndWait;
import static obtetra.CJSTestSupport.menuItem;
import static obtetra.CJSTestSupport.onEdt;
import static obtetra.CJSTestSupport.open;
import static obtetra.CJSTestSupport.pause;
import static obtetra.CJSTestSupport.tabCount;
import static obtetra.CJSTestSupport.type;
import static obtetra.CJSTestSupport.waitFor;
import static obtetra.CJSTestSupport.waitIdle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import obtetra.dialogs.about.About;
import obtetra.dialogs.addentry.AddEntry;
import obtetra.dialogs.editentry.EditEntry;
import obtetra.dialogs.newvoc.NewVocabulary;
import obtetra.dialogs.newvoc.NewVocabulary2;
import obtetra.dialogs.search.SearchDialog;
import obtetra.dialogs.starttest.StartTest;
import obtetra.dialogs.starttest.StartTestModel;
import obtetra.dialogs.switchsides.SwitchSides;
import obtetra.model.CJSVocabularyModel;
import obtetra.print.CJSPrintable;
import obtetra.specialcharacter.CJSCharacterDisplay;
import obtetra.specialcharacter.CJSTextField;
import obtetra.table.CJSHeaderListener;

/**
 * The jobs of the main window, run from its menus with the dialogs driven
 * through their own buttons.
 */
public class CJSControllerTest
{
	/**
	 * JUnit makes a new folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The same instance the window uses, so assertions see the window's vocabularies.
	 */
	private CJSModelManager manager = CJSModelManager.getInstance();

	private File vocabulary;

	@BeforeClass
	public static void showWindow()
	{
		// Loaded before the window exists, since building the File menu reads the recent-file
		// slots.
		CJSParameterManager.loadParameters();
		onEdt(new CJSTestSupport.Action()
		{
			public void run()
			{
				CJSController.getInstance().setVisible(true);
			}
		});
	}

	@Before
	public void copyVocabulary() throws Exception
	{
		// Each test works on its own copy, so saves never change the source file in the working
		// directory.
		vocabulary = copy("Allgemein.voc");
	}

	@After
	public void closeVocabularies()
	{
		// Leaves no open tab for the next test, as the window is shared.
		closeAll();
	}

	private File copy(String name) throws Exception
	{
		File file = new File(folder.getRoot(), name);
		// Reads the source relative to the working directory; Files.copy throws if the target
		// already exists, so each name is copied at most once per test.
		Files.copy(new File("Allgemein.voc").toPath(), file.toPath());
		return file;
	}

	private CJSVocabularyModel active()
	{
		return manager.getActiveVocabularyModel();
	}

	private Vector row(int row)
	{
		// Reads the model's data vector, so the row order is the model's and not the table view's.
		return (Vector)active().getDataVector().get(row);
	}

	private String title(int tab)
	{
		return CJSController.getInstance().getTabbedPane().getTitleAt(tab);
	}

	private void waitForTabs(int count)
	{
		// Fails with the count mismatch after about ten seconds instead of waiting forever.
		for (int tries = 0; tries < 200 && tabCount() != count; tries++)
		{
			pause(50);
		}
		assertEquals(count, tabCount());
	}

	private void waitUntilClosed(Window window)
	{
		for (int tries = 0; tries < 200 && window.isShowing(); tries++)
		{
			pause(50);
		}
		assertFalse(window.isShowing());
		// The wait for an idle event queue lets the action that opened the dialog finish its work
		// after the dialog closes.
		waitIdle();
	}

	private void change(final int rows)
	{
		onEdt(new CJSTestSupport.Action()
		{
			public void run()
			{
				for (int i = 0; i < rows; i++)
				{
					// Each added row counts as a change, which the tests see as " *" in the tab
					// title.
					active().addRow(new Vector(Arrays.asList("sun", "Sonne")));
				}
			}
		});
	}

	private void addRow(final String... items)
	{
		onEdt(new CJSTestSupport.Action()
		{
			public void run()
			{
				active().addRow(new Vector(Arrays.asList(items)));
			}
		});
	}

	/** Whether this process still holds the file open. */
	private boolean isOpen(File file) throws Exception
	{
		// Reads the open descriptors of the running process, so this check needs a system that
		// provides /proc/self/fd.
		File[] descriptors = new File("/proc/self/fd").listFiles();
		for (int i = 0; i < descriptors.length; i++)
		{
			// Canonical paths are compared because the descriptor entries are links to the open
			// files.
			if (descriptors[i].getCanonicalPath().equals(file.getCanonicalPath())) return true;
		}
		return false;
	}

	private void select(final int row)
	{
		onEdt(new CJSTestSupport.Action()
		{
			public void run()
			{
				activeTable().setRowSelectionInterval(row, row);
			}
		});
	}

	private int rowCount(File file)
	{
		// A separate manager reads the file from disk without adding a tab, so the count shows
		// what was saved.
		return new CJSModelManager().openVocabulary(file).getRowCount();
	}

	@Test
	public void newVocabularyRefusesBadInputAndIsCreatedAfterBack()
	{
		menu("New...");
		NewVocabulary step1 = waitFor(NewVocabulary.class);
		// Five languages are refused with a message; three pass to the second step.
		type(step1, "Alex", "http://alex.example", "5");
		clickLater(button(step1, "Next >"));
		assertTrue(closeMessage().contains("number of languages"));
		type(step1, "Alex", "http://alex.example", "3");
		clickLater(button(step1, "Next >"));
		NewVocabulary2 step2 = waitFor(NewVocabulary2.class);
		clickLater(button(step2, "Finish"));
		// Finish with unnamed languages is refused, after which Back returns to the first step.
		assertTrue(closeMessage().contains("names of the languages"));
		clickLater(button(step2, "< Back"));
		NewVocabulary again = waitFor(NewVocabulary.class, step1);
		type(again, "Alex", "", "2");
		clickLater(button(again, "Next >"));
		NewVocabulary2 step2Again = waitFor(NewVocabulary2.class, step2);
		type(step2Again, "English", "French");
		clickLater(button(step2Again, "Finish"));
		waitForTabs(1);
		waitUntilClosed(step1);
		assertEquals(Arrays.asList("English", "French"), active().getLanguages());
		assertEquals("Alex", active().getAuthor());
		// An empty homepage is stored as "N/A".
		assertEquals("N/A", active().getAuthorHomepage());
		assertTrue(active().getCopyrightNote().endsWith(" Alex"));
		assertEquals(0, active().getRowCount());
		assertEquals("Untitled", title(0));
	}

	@Test
	public void openShowsTheVocabularyInANewTab()
	{
		open(vocabulary);
		open(copy2());
		assertEquals(2, tabCount());
		// The file opened last is selected and active, at index 1.
		assertEquals(1, manager.getActiveVocabularyNo());
		assertEquals("Allgemein2.voc", title(1));
		assertEquals(15, activeTable().getRowCount());
		assertEquals("house", activeTable().getValueAt(0, 0));
		assertEquals("Haus; Gebäude", activeTable().getValueAt(0, 1));
	}

	private File copy2()
	{
		try
		{
			return copy("Allgemein2.voc");
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	@Test
	public void openRefusesAFileAgainstTheSchemaWithTheParsersMessage() throws Exception
	{
		File foreign = folder.newFile("foreign.voc");
		// A document with an element the schema does not allow; the parser's own message must
		// reach the user.
		Files.write(foreign.toPath(), "<?xml version=\"1.0\"?><vocabulary xmlns=\"http://www.vocab-schema.example\"><author>x</author><foo/></vocabulary>".getBytes("UTF-8"));
		menu("Open...");
		chooseFile(foreign);
		String message = closeMessage();
		assertTrue(message, message.contains("foreign.voc could not be opened"));
		assertTrue(message, message.contains("Invalid content was found starting with element"));
		assertEquals(0, tabCount());
		// A failed open leaves both the tabs and the manager empty.
		assertEquals(0, manager.getVocabularyCount());
	}

	@Test
	public void missingFileIsRefusedWithAMessage()
	{
		CJSModelManager other = new CJSModelManager();
		// A missing file gives null, and the stored error names the file.
		assertNull(other.openVocabulary(new File(folder.getRoot(), "gone.voc")));
		assertTrue(other.getAndRemoveLastError().contains("gone.voc"));
	}

	@Test
	public void saveWritesTheFileAndSaveAsAddsTheExtensionAndRefusesAnOpenFile() throws Exception
	{
		open(vocabulary);
		change(1);
		assertEquals("Allgemein.voc *", title(0));
		menuAndWait("Save");
		assertEquals("Allgemein.voc", title(0));
		// The 15 entries of the copy plus the one added.
		assertEquals(16, rowCount(vocabulary));

		menu("Save As...");
		// Chosen without extension, the file is written as other.voc.
		chooseFile(new File(folder.getRoot(), "other"));
		File other = new File(folder.getRoot(), "other.voc");
		for (int tries = 0; tries < 200 && !"other.voc".equals(title(0)); tries++)
		{
			pause(50);
		}
		assertEquals("other.voc", title(0));
		// After saving, the process must no longer hold the written file open.
		assertFalse(isOpen(other));
		assertEquals(16, rowCount(other));

		open(vocabulary);
		change(1);
		menu("Save As...");
		chooseFile(other);
		// Saving as a file open in another tab is refused, and the chooser is answered again with
		// third.voc.
		assertTrue(closeMessage().contains("other.voc is already open"));
		File third = new File(folder.getRoot(), "third.voc");
		chooseFile(third);
		for (int tries = 0; tries < 200 && !third.exists(); tries++)
		{
			pause(50);
		}
		waitIdle();
		// The reopened vocabulary had 16 entries on disk, plus one more makes 17, while other.voc
		// keeps its 16.
		assertEquals(17, rowCount(third));
		assertEquals(16, rowCount(other));
		assertEquals("third.voc", title(1));
	}

	@Test
	public void closeAsksToSaveAModifiedVocabulary()
	{
		open(vocabulary);
		change(1);
		menu("Close");
		// Cancel keeps the tab; the second close, answered No, removes it without writing.
		assertTrue(answerMessage(Integer.valueOf(JOptionPane.CANCEL_OPTION)).contains("Allgemein.voc has been modified"));
		waitIdle();
		assertEquals(1, tabCount());
		menu("Close");
		answerMessage(Integer.valueOf(JOptionPane.NO_OPTION));
		waitForTabs(0);
		assertEquals(0, manager.getVocabularyCount());
		// Answering No left the file at its original 15 entries.
		assertEquals(15, rowCount(vocabulary));
	}

	@Test
	public void exportThenImportGivesTheSameVocabularyWhichSaveAsksAFileFor() throws Exception
	{
		open(vocabulary);
		// An entry with an empty first item must survive the round trip.
		addRow("", "Mond");
		Vector data = new Vector(active().getDataVector());
		menu("Export...");
		chooseFile(new File(folder.getRoot(), "words"));
		File words = new File(folder.getRoot(), "words.txt");
		for (int tries = 0; tries < 200 && !words.exists(); tries++)
		{
			pause(50);
		}
		waitIdle();
		// The export is read as UTF-16LE: quoted language names, author line, homepage line, then
		// each entry as quoted items joined by ";".
		String text = new String(Files.readAllBytes(words.toPath()), "UTF-16LE");
		assertTrue(text, text.startsWith("\"English\";\"German\"\nAlex Sample\nhttp://www.sample-author.example\n\"house\";\"Haus; Gebäude\"\n"));

		menu("Import...");
		chooseFile(words);
		waitForTabs(2);
		// An imported vocabulary has no file, so it is untitled and Save asks for one.
		assertEquals("Untitled", title(1));
		assertEquals(data, active().getDataVector());
		assertEquals(Arrays.asList("English", "German"), active().getLanguages());
		assertEquals("Alex Sample", active().getAuthor());
		assertEquals("http://www.sample-author.example", active().getAuthorHomepage());

		menu("Save");
		chooseFile(new File(folder.getRoot(), "imported"));
		for (int tries = 0; tries < 200 && !"imported.voc".equals(title(1)); tries++)
		{
			pause(50);
		}
		// 15 entries plus the added one, written to imported.voc.
		assertEquals(16, rowCount(new File(folder.getRoot(), "imported.voc")));
	}

	/** Closes the print or page dialog, whichever the machine shows (no printer: a message). */
	private void closePrintDialog()
	{
		JDialog dialog = waitFor(JDialog.class);
		// Where no printer is found the dialog holds a JOptionPane message instead of Cancel.
		if (find(dialog, JOptionPane.class).isEmpty())
		{
			clickLater(button(dialog, "Cancel"));
		}
		else
		{
			closeMessage();
		}
		waitUntilClosed(dialog);
	}

	@Test
	public void printShowsTheDialogAndRendersThePagesOfTheActiveVocabulary() throws Exception
	{
		open(vocabulary);
		java.awt.print.PageFormat format = java.awt.print.PrinterJob.getPrinterJob().defaultPage();
		// rows up to the last line of the first page, then an entry of several lines
		change(((int)format.getImageableHeight() - 50) / 12 - 16);
		addRow("sun", "Sonne; Sonnenschein; Sonnenlicht; Sonnenstrahl; Sonnenseite; Sonnenuntergang");
		menu("Page Setup...");
		closePrintDialog();
		menu("Print...");
		closePrintDialog();
		// Reads the private field through reflection, so pages can be drawn into an image without
		// a printer.
		Field field = CJSController.class.getDeclaredField("printable");
		field.setAccessible(true);
		CJSPrintable printable = (CJSPrintable)field.get(CJSController.getInstance());
		BufferedImage page = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB);
		assertEquals(Printable.PAGE_EXISTS, printable.print(page.createGraphics(), format, 0));
		assertEquals("the entry that does not fit goes to the next page", Printable.PAGE_EXISTS, printable.print(page.createGraphics(), format, 1));
		// Pages 0 and 1 exist and page 2 does not, so the long entry moved to a second page.
		assertEquals(Printable.NO_SUCH_PAGE, printable.print(page.createGraphics(), format, 2));
		int x = (int)format.getImageableX() + 200;
		int y = (int)format.getImageableY() + 55;
		// The mask drops the alpha byte before comparing the colour.
		assertTrue("the first row is drawn grey", (page.getRGB(x, y) & 0xffffff) == 0xc0c0c0);
	}

	@Test
	public void addEntryAddsARow()
	{
		open(vocabulary);
		menu("Add Entry...");
		AddEntry dialog = waitFor(AddEntry.class);
		type(dialog, "sun", "Sonne; Sonnenschein");
		clickLater(button(dialog, "OK"));
		waitUntilClosed(dialog);
		assertEquals(16, active().getRowCount());
		// The new entry is appended as row 15, after the 15 entries of the copy.
		assertEquals(Arrays.asList("sun", "Sonne; Sonnenschein"), row(15));
		assertEquals("Allgemein.voc *", title(0));
	}

	@Test
	public void editEntryNeedsASelectedRowAndADoubleClickEditsWithItsColumnFocused() throws Exception
	{
		open(vocabulary);
		menu("Edit Entry...");
		// With no row selected the command only shows a message.
		assertTrue(closeMessage().contains("select an entry"));

		final JTable table = activeTable();
		Rectangle cell = table.getCellRect(2, 1, false);
		// A synthetic double click inside the cell at row 2, column 1, dispatched later so the
		// modal dialog does not block the test thread.
		final MouseEvent doubleClick = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 3, cell.y + 3, 2, false);
		javax.swing.SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				table.dispatchEvent(doubleClick);
			}
		});
		EditEntry dialog = waitFor(EditEntry.class);
		// The focused column is private, so reflection reads it.
		Field column = EditEntry.class.getDeclaredField("selectedColumn");
		column.setAccessible(true);
		assertEquals(1, column.getInt(dialog));
		assertEquals("Baum", find(dialog, JTextField.class).get(1).getText());
		type(dialog, "tree", "Baum; Gehölz");
		clickLater(button(dialog, "OK"));
		waitUntilClosed(dialog);
		assertEquals(Arrays.asList("tree", "Baum; Gehölz"), row(2));
		// The edited row is selected again after the change.
		assertEquals(2, table.getSelectedRow());
	}

	@Test
	public void switchSidesReordersTheItemsInTheOrderClicked()
	{
		open(vocabulary);
		select(0);
		menu("Switch Sides...");
		SwitchSides dialog = waitFor(SwitchSides.class);
		final List<JButton> buttons = find(dialog, JButton.class);
		onEdt(new CJSTestSupport.Action()
		{
			public void run()
			{
				// Clicking the second item and then the first sets the new order, which reverses
				// the two items.
				buttons.get(1).doClick(0);
				buttons.get(0).doClick(0);
			}
		});
		clickLater(button(dialog, "OK"));
		waitUntilClosed(dialog);
		assertEquals(Arrays.asList("Haus; Gebäude", "house"), row(0));
	}

	@Test
	public void findSelectsTheNextMatchingRowAndSaysWhenTheEndIsReached()
	{
		open(vocabulary);
		menuAndWait("Find...");
		SearchDialog dialog = waitFor(SearchDialog.class);
		type(dialog, "wagen");
		AbstractButton findNext = button(dialog, "Find next");
		clickLater(findNext);
		waitIdle();
		// The first match lies in row 5; the next click finds none and reports the end.
		assertEquals(5, activeTable().getSelectedRow());
		clickLater(findNext);
		assertTrue(closeMessage().contains("End of document reached"));
		clickLater(button(dialog, "Cancel"));
		waitUntilClosed(dialog);
	}

	@Test
	public void searchRules()
	{
		open(vocabulary);
		obtetra.table.CJSTableSearcher searcher = manager.getSearcher();
		assertEquals(1, searcher.search("go", 0, true, false, false));
		// The row returned by search is also selected in the table.
		assertEquals(1, activeTable().getSelectedRow());
		assertEquals(10, searcher.search("ta", 14, false, false, false));
		assertEquals(-1, searcher.search("go", 2, true, false, false));
		// These two calls differ only in the fourth argument: true misses "HAUS" and false finds
		// row 0.
		assertEquals(-1, searcher.search("HAUS", 0, true, true, false));
		assertEquals(0, searcher.search("HAUS", 0, true, false, false));
		// These two calls differ only in the searched text: with the fifth argument true, "Wag" is
		// not found and "Wagen" is found in row 5.
		assertEquals(-1, searcher.search("Wag", 0, true, false, true));
		assertEquals(5, searcher.search("Wagen", 0, true, false, true));
		assertEquals(14, searcher.search("rasch", 15, false, false, false));
		addRow("sun", "Sonnenschein; Sonne");
		// In the new row "Sonne" follows "Sonnenschein; ", and it is found in row 15.
		assertEquals(15, searcher.search("Sonne", 0, true, false, true));
		select(0);
		menuAndWait("Find...");
		SearchDialog dialog = waitFor(SearchDialog.class);
		type(dialog, "ge");
		AbstractButton findNext = button(dialog, "Find next");
		clickLater(button(dialog, "Up"));
		clickLater(findNext);
		waitIdle();
		// Searching upwards from the selected row 0 stays on row 0; the next click reports the
		// start.
		assertEquals(0, activeTable().getSelectedRow());
		clickLater(findNext);
		assertTrue(closeMessage().contains("Start of document reached"));
		clickLater(button(dialog, "Down"));
		clickLater(findNext);
		clickLater(findNext);
		waitIdle();
		// Switched back to Down, two more clicks end with row 1 selected.
		assertEquals(1, activeTable().getSelectedRow());
		clickLater(button(dialog, "Cancel"));
		waitUntilClosed(dialog);
	}

	@Test
	public void vocabularyTestCountsHitsAndAttemptsAndOkAddsThemToTheVocabulary()
	{
		open(vocabulary);
		menu("Start Test...");
		StartTest dialog = waitFor(StartTest.class);
		StartTestModel model = (StartTestModel)dialog.getModel();
		// The expected answer is read from the dialog's model, so this first answer counts as a
		// hit.
		type(dialog, (String)model.getVoc().get(0), (String)model.getVoc().get(1));
		clickLater(button(dialog, "Next >"));
		waitIdle();
		Vector wrong = model.getVoc();
		type(dialog, "xyz", "xyz");
		clickLater(button(dialog, "Next >"));
		assertTrue(closeMessage().contains("The entry you made was wrong"));
		waitIdle();
		// After a wrong answer the same entry is asked again.
		assertEquals("the entry is asked again", wrong, model.getVoc());
		clickLater(button(dialog, "OK"));
		waitUntilClosed(dialog);
		// One hit in two attempts, added to the vocabulary only when the test ends with OK.
		assertArrayEquals(new int[] {1, 2}, active().getTrainingstatistics());
		assertTrue(labels().contains("1 hits of 2 attempts (50%)."));
		assertEquals("Allgemein.voc *", title(0));

		menu("Start Test...");
		dialog = waitFor(StartTest.class);
		type(dialog, "xyz", "xyz");
		clickLater(button(dialog, "Next >"));
		closeMessage();
		clickLater(button(dialog, "Cancel"));
		waitUntilClosed(dialog);
		// The second test ends with Cancel and leaves the statistics unchanged.
		assertArrayEquals(new int[] {1, 2}, active().getTrainingstatistics());
	}

	private List<String> labels()
	{
		List<JLabel> labels = find(activeView(), JLabel.class);
		Vector texts = new Vector();
		for (int i = 0; i < labels.size(); i++)
		{
			texts.add(labels.get(i).getText());
		}
		return texts;
	}

	@Test
	public void anEmptyVocabularyCannotBeTested()
	{
		// Opened from the working directory, not copied; the vocabulary holds no entries.
		open(new File("data/empty.voc"));
		menu("Start Test...");
		assertTrue(closeMessage().contains("no entries"));
		waitIdle();
		assertEquals(1, tabCount());
	}

	@Test
	public void aClickOnAColumnHeaderSortsAndASecondClickReverses()
	{
		open(vocabulary);
		final JTableHeader header = activeTable().getTableHeader();
		// The sort listener is found among the header's listeners and called directly with a click
		// on the first column.
		final CJSHeaderListener listener = headerListener(header.getMouseListeners());
		final Rectangle rect = header.getHeaderRect(0);
		onEdt(new CJSTestSupport.Action()
		{
			public void run()
			{
				listener.mouseClicked(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, rect.x + 5, rect.y + 5, 1, false));
			}
		});
		// The first column is sorted ascending, and the sort marks the vocabulary modified.
		assertEquals("beautiful", activeTable().getValueAt(0, 0));
		assertEquals("water", activeTable().getValueAt(14, 0));
		assertEquals("Allgemein.voc *", title(0));
		onEdt(new CJSTestSupport.Action()
		{
			public void run()
			{
				listener.mouseClicked(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, rect.x + 5, rect.y + 5, 1, false));
			}
		});
		// A second click on the same header reverses the order.
		assertEquals("water", activeTable().getValueAt(0, 0));
		assertEquals("beautiful", activeTable().getValueAt(14, 0));
	}

	private CJSHeaderListener headerListener(java.awt.event.MouseListener[] listeners)
	{
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] instanceof CJSHeaderListener) return (CJSHeaderListener)listeners[i];
		}
		throw new AssertionError("the header has no CJSHeaderListener");
	}

	@Test
	public void theSpecialCharacterPaletteInsertsAClickedCharacter()
	{
		open(vocabulary);
		menu("Add Entry...");
		final AddEntry dialog = waitFor(AddEntry.class);
		final CJSTextField field = find(dialog, CJSTextField.class).get(0);
		onEdt(new CJSTestSupport.Action()
		{
			public void run()
			{
				field.setText("cafe");
				field.setCaretPosition(3);
				// Calling focusGained directly brings up the special-character palette.
				field.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
			}
		});
		CJSCharacterDisplay palette = waitFor(CJSCharacterDisplay.class);
		final AbstractButton eAcute = button(palette, "\u00e9");
		onEdt(new CJSTestSupport.Action()
		{
			public void run()
			{
				// Selecting index 3 to 4 covers the "e", so the click replaces it: "cafe" becomes
				// "café".
				field.select(3, 4);
				eAcute.doClick(0);
			}
		});
		assertEquals("caf\u00e9", field.getText());
		clickLater(button(dialog, "Cancel"));
		waitUntilClosed(dialog);
		// Cancel adds no entry.
		assertEquals(15, active().getRowCount());
	}

	@Test
	public void recentFilesAreListedAndReopenAndAGoneOneGivesAMessage()
	{
		File second = copy2();
		open(vocabulary);
		open(second);
		closeAll();
		// The file opened last takes slot 1 and the earlier one moves to slot 2.
		assertEquals(second.getAbsolutePath(), CJSParameterManager.getParameter("last.opened.file.1"));
		assertEquals(vocabulary.getAbsolutePath(), CJSParameterManager.getParameter("last.opened.file.2"));
		clickLater(menuItem("2 " + vocabulary.getAbsolutePath()));
		waitForTabs(1);
		assertEquals("Allgemein.voc", title(0));
		assertTrue(second.delete());
		// Reopening the first file moved it to slot 1 and the second file to slot 2, hence the "2
		// " label.
		clickLater(menuItem("2 " + second.getAbsolutePath()));
		assertTrue(closeMessage().contains("Allgemein2.voc could not be opened"));
		waitIdle();
		// The failed reopen adds no tab.
		assertEquals(1, tabCount());
	}

	@Test
	public void editModeLetsTheTableEditItsCells()
	{
		open(vocabulary);
		menuAndWait("Edit Mode");
		assertTrue(active().isEditMode());
		assertTrue(activeTable().isCellEditable(0, 0));
		onEdt(new CJSTestSupport.Action()
		{
			public void run()
			{
				activeTable().setValueAt("home", 0, 0);
			}
		});
		assertEquals("home", row(0).get(0));
		assertEquals("Allgemein.voc *", title(0));
		open(copy2());
		// The newly selected tab's vocabulary is not in edit mode, so the shared check box is
		// cleared.
		assertFalse(menuItem("Edit Mode").isSelected());
		assertFalse(activeTable().isCellEditable(0, 0));
	}

	@Test
	public void theSelectedTabIsTheActiveVocabularyAndAChangedOneIsMarked()
	{
		open(vocabulary);
		open(copy2());
		onEdt(new CJSTestSupport.Action()
		{
			public void run()
			{
				// Selecting tab 0 makes vocabulary 0 active, so the change below reaches only that
				// one.
				CJSController.getInstance().getTabbedPane().setSelectedIndex(0);
			}
		});
		assertEquals(0, manager.getActiveVocabularyNo());
		change(1);
		assertEquals("Allgemein.voc *", title(0));
		assertEquals("Allgemein2.voc", title(1));
		assertEquals(15, manager.getVocabularyModel(1).getRowCount());
	}

	@Test
	public void aboutShowsTheLogoAndAClickClosesIt()
	{
		menu("About");
		final About about = waitFor(About.class);
		assertEquals(400, about.getWidth());
		// The main window stays disabled while About is shown, and a mouse release on About closes
		// it and enables the window again.
		assertFalse(CJSController.getInstance().isEnabled());
		onEdt(new CJSTestSupport.Action()
		{
			public void run()
			{
				about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false));
			}
		});
		assertFalse(about.isShowing());
		assertTrue(CJSController.getInstance().isEnabled());
	}

	@Test
	public void exitAsksToSaveThenStoresTheParameters() throws Exception
	{
		open(vocabulary);
		change(1);
		final boolean[] exited = new boolean[1];
		// checkExit records the call and throws, so System.exit cannot end the test run; the empty
		// checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkExit(int status)
			{
				exited[0] = true;
				throw new SecurityException("exit");
			}

			public void checkPermission(Permission permission)
			{
			}
		});
		try
		{
			menu("Exit");
			// Yes saves the modified vocabulary before exit goes on.
			assertTrue(answerMessage(Integer.valueOf(JOptionPane.YES_OPTION)).contains("Allgemein.voc has been modified"));
			for (int tries = 0; tries < 200 && !exited[0]; tries++)
			{
				pause(50);
			}
		}
		finally
		{
			System.setSecurityManager(null);
		}
		assertTrue(exited[0]);
		assertEquals(16, rowCount(vocabulary));
		Properties stored = new Properties();
		// Parameters are read back from system.properties in the working directory, and the file
		// is deleted afterwards.
		File file = new File("system.properties");
		FileInputStream in = new FileInputStream(file);
		stored.load(in);
		in.close();
		file.delete();
		assertEquals(vocabulary.getAbsolutePath(), stored.getProperty("last.opened.file.1"));
		// The stored user.my.files entry must equal the temporary folder that holds the
		// vocabulary.
		assertEquals(folder.getRoot().getAbsolutePath(), stored.getProperty("user.my.files"));
	}
}
