/*
 * Main window of the program, created once through getInstance, which builds the menus and routes
 * every menu command through actionPerformed by its command text. Tab index and vocabulary number
 * in CJSModelManager must stay equal: views are appended by addView, tab selection sets the active
 * number in stateChanged, and closing removes model and tab at the same index. Table changes reach
 * tableChanged, which marks the tab's title with " *", while saves clear the mark. Opened and
 * saved files are kept in four parameter slots of CJSParameterManager, and updateRecentFiles
 * rebuilds the matching File menu items from them.
 */
package obtetra;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import obtetra.dialogs.about.About;
import obtetra.dialogs.addentry.AddEntry;
import obtetra.dialogs.addentry.AddEntryModel;
import obtetra.dialogs.editentry.EditEntry;
import obtetra.dialogs.editentry.EditEntryModel;
import obtetra.dialogs.newvoc.NewVocabulary;
import obtetra.dialogs.newvoc.NewVocabularyModel;
import obtetra.dialogs.search.SearchDialog;
import obtetra.dialogs.starttest.StartTest;
import obtetra.dialogs.starttest.StartTestModel;
import obtetra.dialogs.switchsides.SwitchSides;
import obtetra.dialogs.switchsides.SwitchSidesModel;
import obtetra.file.CJSFileChooser;
import obtetra.file.CJSFileFilter;
import obtetra.model.CJSVocabularyModel;
import obtetra.print.CJSPrintable;
import obtetra.utils.CJSDateFormatter;
import obtetra.utils.CJSMessageRepository;

/**
 * The main window. Shows one CJSVocabularyView per open vocabulary in a tab, in
 * the order of the CJSModelManager, and starts the jobs from its menus.
 */
public class CJSController extends JFrame implements ActionListener, ChangeListener, TableModelListener, MouseListener
{
	/**
	 * Shared instance, set on the first call of getInstance and returned by every later call.
	 */
	private static CJSController controller;

	public static CJSController getInstance()
	{
		if (controller == null)
		{
			controller = new CJSController();
		}
		return controller;
	}

	/**
	 * Parameter keys of the four recent-file slots, slot 1 being the most recent; addRecentFile
	 * and updateRecentFiles both walk them in this order.
	 */
	private static final String[] LAST_OPENED_FILES = {CJSParameterManager.LAST_OPENED_FILE_1, CJSParameterManager.LAST_OPENED_FILE_2,
			CJSParameterManager.LAST_OPENED_FILE_3, CJSParameterManager.LAST_OPENED_FILE_4};

	private CJSModelManager manager = CJSModelManager.getInstance();

	private JTabbedPane tabbedPane = new JTabbedPane();

	private JMenu fileMenu = new JMenu("File");

	/**
	 * One check box serves all tabs; stateChanged sets it to the edit mode of whichever vocabulary
	 * becomes active.
	 */
	private JCheckBoxMenuItem editMode = new JCheckBoxMenuItem("Edit Mode");

	/**
	 * Menu items now listed for recent files; actionPerformed recognises them by event source,
	 * since their action command is a file path rather than a fixed command text.
	 */
	private Vector recentFileItems = new Vector();

	/**
	 * Menu index at which the first recent-file item is inserted.
	 */
	private int recentFilePosition;

	/**
	 * One instance serves both the Page Setup... and the Print... commands.
	 */
	private CJSPrintable printable = new CJSPrintable();

	private CJSController()
	{
		super("CJS Trainer v1.1");
		initComponents();
	}

	private void initComponents()
	{
		JMenuBar menuBar = new JMenuBar();
		JMenu editMenu = new JMenu("Edit");
		JMenu testMenu = new JMenu("Test");
		JMenu helpMenu = new JMenu("Help");

		addItem(fileMenu, new JMenuItem("New..."));
		addItem(fileMenu, new JMenuItem("Open..."));
		addItem(fileMenu, new JMenuItem("Save"));
		addItem(fileMenu, new JMenuItem("Save As..."));
		addItem(fileMenu, new JMenuItem("Close"));
		fileMenu.addSeparator();
		addItem(fileMenu, new JMenuItem("Import..."));
		addItem(fileMenu, new JMenuItem("Export..."));
		fileMenu.addSeparator();
		addItem(fileMenu, new JMenuItem("Page Setup..."));
		addItem(fileMenu, new JMenuItem("Print..."));
		fileMenu.addSeparator();
		// Separators count as menu items here: New to Close take 0 to 4, then separator, Import,
		// Export, separator, Page Setup, Print and separator take 5 to 11, so the value is 12 and
		// recent files land between that separator and the one before Exit.
		recentFilePosition = fileMenu.getItemCount();
		fileMenu.addSeparator();
		addItem(fileMenu, new JMenuItem("Exit"));
		addItem(editMenu, new JMenuItem("Add Entry..."));
		addItem(editMenu, new JMenuItem("Edit Entry..."));
		addItem(editMenu, new JMenuItem("Switch Sides..."));
		addItem(editMenu, new JMenuItem("Find..."));
		editMenu.addSeparator();
		addItem(editMenu, editMode);
		addItem(testMenu, new JMenuItem("Start Test..."));
		addItem(helpMenu, new JMenuItem("About"));
		JMenu[] menus = {fileMenu, editMenu, testMenu, helpMenu};
		for (int i = 0; i < menus.length; i++)
		{
			menus[i].setFont(new Font("Arial", Font.PLAIN, 11));
			menuBar.add(menus[i]);
		}
		setJMenuBar(menuBar);
		// Must run after recentFilePosition is set above, since it inserts at that index.
		updateRecentFiles();

		tabbedPane.setFont(new Font("Arial", Font.PLAIN, 11));
		tabbedPane.addChangeListener(this);
		getContentPane().add(tabbedPane);

		// The frame does not close by itself; windowClosing goes through exitActionPerformed, so
		// modified vocabularies are asked about and a cancel leaves the window open.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				exitActionPerformed();
			}
		});
		setSize(800, 600);
		setLocationRelativeTo(null);
	}

	private void addItem(JMenu menu, JMenuItem item)
	{
		item.setFont(new Font("Arial", Font.PLAIN, 11));
		item.addActionListener(this);
		menu.add(item);
	}

	public JTabbedPane getTabbedPane()
	{
		return tabbedPane;
	}

	// methods of ActionListener interface
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// Checked first because a recent-file item's command is its path, which is opened
		// directly; only the commands after the selected-index test need an open vocabulary.
		if (recentFileItems.contains(e.getSource())) openFile(new File(command));
		else if (command.equals("New...")) newActionPerformed();
		else if (command.equals("Open...")) openActionPerformed();
		else if (command.equals("Import...")) importActionPerformed();
		else if (command.equals("Page Setup...")) printable.configure();
		else if (command.equals("Exit")) exitActionPerformed();
		else if (command.equals("About")) new About(this).setVisible(true);
		// the other actions work on the active vocabulary
		else if (tabbedPane.getSelectedIndex() == -1) return;
		else if (command.equals("Save")) saveActionPerformed();
		else if (command.equals("Save As...")) saveAsActionPerformed();
		else if (command.equals("Close")) closeActionPerformed();
		else if (command.equals("Export...")) exportActionPerformed();
		else if (command.equals("Print...")) printable.show();
		else if (command.equals("Add Entry...")) addEntryActionPerformed();
		else if (command.equals("Edit Entry...")) editEntryActionPerformed(getSelectedRow(), 0);
		else if (command.equals("Switch Sides...")) switchSidesActionPerformed();
		else if (command.equals("Find...")) new SearchDialog(this).setVisible(true);
		else if (command.equals("Edit Mode")) manager.getActiveVocabularyModel().setEditMode(editMode.isSelected());
		else if (command.equals("Start Test...")) startTestActionPerformed();
	}

	// methods of ChangeListener interface
	/**
	 * The selected tab is the active vocabulary.
	 */
	public void stateChanged(ChangeEvent e)
	{
		// Passes the tab index straight on as the vocabulary number, -1 once the last tab is gone.
		manager.setActiveVocabularyNo(tabbedPane.getSelectedIndex());
		// The -1 test keeps getActiveVocabularyModel from being called while no vocabulary is
		// open.
		editMode.setSelected(tabbedPane.getSelectedIndex() != -1 && manager.getActiveVocabularyModel().isEditMode());
	}

	// methods of TableModelListener interface
	/**
	 * Marks the tab of the changed vocabulary as modified.
	 */
	public void tableChanged(TableModelEvent e)
	{
		// The event names only the model, so each tab's view is checked by identity of its table
		// model; the matching tab keeps its file name and gets " *".
		for (int i = 0; i < tabbedPane.getTabCount(); i++)
		{
			if (((CJSVocabularyView)tabbedPane.getComponentAt(i)).getTable().getModel() == e.getSource())
			{
				setTabTitle(i, true);
			}
		}
	}

	// methods of MouseListener interface
	/**
	 * A double click on a cell edits its entry, with the cell's column focused,
	 * unless the table edits the cell itself in edit mode.
	 */
	public void mouseClicked(MouseEvent e)
	{
		JTable table = (JTable)e.getSource();
		int row = table.rowAtPoint(e.getPoint());
		// In edit mode a double click is left to the table's own cell editing; rowAtPoint gives -1
		// for a click below the last row.
		if (e.getClickCount() == 2 && row != -1 && !manager.getActiveVocabularyModel().isEditMode())
		{
			table.setRowSelectionInterval(row, row);
			// The view column is converted to the model column, so after the user moves columns
			// the dialog still focuses the field of the clicked item.
			editEntryActionPerformed(row, table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint())));
		}
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	// file actions
	private void newActionPerformed()
	{
		NewVocabulary dialog = new NewVocabulary(this);
		dialog.setVisible(true);
		NewVocabularyModel result = (NewVocabularyModel)dialog.getModel();
		// The result is read after setVisible returns; no vocabulary is made while getLanguages is
		// null.
		if (result.getLanguages() != null)
		{
			CJSVocabularyModel model = manager.newVocabulary(new Vector(), result.getLanguages());
			model.setAuthor(result.getAuthor(), true);
			model.setAuthorHomepage(result.getAuthorHomepage());
			addView(model);
		}
	}

	private void openActionPerformed()
	{
		CJSFileChooser chooser = createFileChooser("voc", "CJS Trainer vocabularies (*.voc)");
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			openFile(chooser.getSelectedFile());
		}
	}

	private void openFile(File file)
	{
		// A null model means failure; getAndRemoveLastError supplies the reason and clears it for
		// the next call.
		CJSVocabularyModel model = manager.openVocabulary(file);
		if (model == null)
		{
			CJSMessageRepository.error(this, file.getName() + " could not be opened:\n" + manager.getAndRemoveLastError());
			return;
		}
		addView(model);
		// Only a successful open enters the recent-file list.
		addRecentFile(file);
	}

	private boolean saveActionPerformed()
	{
		// A vocabulary without a file goes to Save As, whose cancel returns false;
		// closeActionPerformed treats that false as a cancelled close.
		if (manager.getActiveVocabularyModel().getFile() == null)
		{
			return saveAsActionPerformed();
		}
		return saved(manager.saveVocabulary());
	}

	private boolean saveAsActionPerformed()
	{
		CJSFileChooser chooser = createFileChooser("voc", "CJS Trainer vocabularies (*.voc)");
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return false;
		}
		return saved(manager.saveAsVocabulary(chooser.getSelectedFile()));
	}

	/**
	 * Shows the result of a save in the active view and tab.
	 */
	private boolean saved(boolean result)
	{
		// Taken once here, as the tab with this index gets the new date and title.
		int no = manager.getActiveVocabularyNo();
		if (!result)
		{
			CJSMessageRepository.error(this, getVocabularyName(no) + " could not be saved.");
			return false;
		}
		File file = manager.getActiveVocabularyModel().getFile();
		((CJSVocabularyView)tabbedPane.getComponentAt(no)).setLastModified(CJSDateFormatter.getDate(file.lastModified()));
		setTabTitle(no, false);
		// Save and Save As both move the written file to the top of the recent-file list.
		addRecentFile(file);
		return true;
	}

	/**
	 * Closes the active vocabulary, after asking to save it if it is modified.
	 * @return false if the user cancelled
	 */
	private boolean closeActionPerformed()
	{
		// Read before closeVocabulary, which changes the active vocabulary; this index then picks
		// the tab to remove.
		int no = manager.getActiveVocabularyNo();
		if (manager.getActiveVocabularyModel().isModified())
		{
			switch (CJSMessageRepository.confirm(this, getVocabularyName(no) + " has been modified.\nDo you want to save the changes?"))
			{
				case JOptionPane.YES_OPTION :
					// A failed or cancelled save stops the close, so the tab and its changes stay.
					if (!saveActionPerformed()) return false;
					break;
				case JOptionPane.NO_OPTION :
					break;
				// Any answer other than yes or no cancels the close.
				default :
					return false;
			}
		}
		// Manager entry and tab at the same index are removed one after the other, keeping the two
		// lists aligned.
		manager.closeVocabulary();
		tabbedPane.removeTabAt(no);
		// The tab selected after removal becomes the active vocabulary, or -1 when none is left.
		manager.setActiveVocabularyNo(tabbedPane.getSelectedIndex());
		return true;
	}

	private void importActionPerformed()
	{
		CJSFileChooser chooser = createFileChooser("txt", "Text files (*.txt)");
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			try
			{
				// The imported model gets a new tab; an IOException shows only its message.
				addView(CJSImportExportManager.importFile(chooser.getSelectedFile()));
			}
			catch (IOException e)
			{
				CJSMessageRepository.error(this, e.getMessage());
			}
		}
	}

	private void exportActionPerformed()
	{
		CJSFileChooser chooser = createFileChooser("txt", "Text files (*.txt)");
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			try
			{
				CJSImportExportManager.exportFile(chooser.getSelectedFile(), manager.getActiveVocabularyModel());
			}
			catch (IOException e)
			{
				CJSMessageRepository.error(this, e.getMessage());
			}
		}
	}

	/**
	 * Asks to save each modified vocabulary, then stores the parameters and ends the program.
	 */
	private void exitActionPerformed()
	{
		// Always closes tab 0 after selecting it, so closeActionPerformed acts on that vocabulary;
		// a cancel returns at once, leaving the other tabs open and the program running.
		while (tabbedPane.getTabCount() > 0)
		{
			tabbedPane.setSelectedIndex(0);
			if (!closeActionPerformed()) return;
		}
		// Parameters, recent files included, are written only after every tab has been closed.
		CJSParameterManager.saveParameters();
		System.exit(0);
	}

	// edit and test actions
	private void addEntryActionPerformed()
	{
		AddEntry dialog = new AddEntry(this);
		dialog.setVisible(true);
		Vector entry = ((AddEntryModel)dialog.getModel()).getEntry();
		// A null entry adds nothing.
		if (entry != null)
		{
			manager.getActiveVocabularyModel().addRow(entry);
		}
	}

	private void editEntryActionPerformed(int row, int column)
	{
		// -1 comes from getSelectedRow, which has already told the user to select an entry.
		if (row == -1) return;
		CJSVocabularyModel model = manager.getActiveVocabularyModel();
		EditEntry dialog = new EditEntry(this, (Vector)model.getValueAt(row), column);
		dialog.setVisible(true);
		Vector voc = ((EditEntryModel)dialog.getModel()).getVoc();
		if (voc != null)
		{
			model.setValueAt(row, voc);
			// Selects the row again after it has been replaced.
			getActiveView().getTable().setRowSelectionInterval(row, row);
		}
	}

	private void switchSidesActionPerformed()
	{
		int row = getSelectedRow();
		if (row == -1) return;
		CJSVocabularyModel model = manager.getActiveVocabularyModel();
		// The dialog gets a new Vector, so its reordering reaches the model only through
		// setValueAt below.
		SwitchSides dialog = new SwitchSides(this, new Vector((Vector)model.getValueAt(row)));
		dialog.setVisible(true);
		Vector entry = ((SwitchSidesModel)dialog.getModel()).getEntry();
		if (entry != null)
		{
			model.setValueAt(row, entry);
			getActiveView().getTable().setRowSelectionInterval(row, row);
		}
	}

	private void startTestActionPerformed()
	{
		CJSVocabularyModel model = manager.getActiveVocabularyModel();
		// An empty vocabulary is refused before the test dialog opens.
		if (model.getRowCount() == 0)
		{
			CJSMessageRepository.information(this, "The vocabulary has no entries to be tested.\nPlease add some entries first.");
			return;
		}
		StartTest dialog = new StartTest(this);
		dialog.setVisible(true);
		int[] result = ((StartTestModel)dialog.getModel()).getTrainingStatistics();
		// result holds hits then attempts; a test with no attempts changes nothing, which also
		// keeps the division below from dividing by zero.
		if (result != null && result[1] > 0)
		{
			// Example: stored 3 hits of 4 attempts plus a test of 1 of 2 gives 4 of 6, shown as
			// 66% since integer division rounds down.
			int[] statistics = model.getTrainingstatistics();
			statistics[0] += result[0];
			statistics[1] += result[1];
			// Statistics are not table data, so no table event marks the change; the modified flag
			// and the " *" are set here.
			model.setModified(true);
			getActiveView().setTrStat(statistics[0] + " hits of " + statistics[1] + " attempts (" + statistics[0] * 100 / statistics[1] + "%).");
			setTabTitle(manager.getActiveVocabularyNo(), true);
		}
	}

	// helpers
	/**
	 * Adds a tab for the active vocabulary and selects it.
	 */
	private void addView(CJSVocabularyModel model)
	{
		// setTabTitle looks the name up in the manager by tab index, so the tab is appended at the
		// end where its index matches the new vocabulary's number.
		tabbedPane.addTab("", new CJSVocabularyView(model));
		setTabTitle(tabbedPane.getTabCount() - 1, false);
		// Selecting the new tab fires stateChanged, which makes its vocabulary the active one.
		tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
	}

	private CJSVocabularyView getActiveView()
	{
		return (CJSVocabularyView)tabbedPane.getSelectedComponent();
	}

	/**
	 * @return the selected row of the active vocabulary, or -1 after telling the user to select one
	 */
	private int getSelectedRow()
	{
		int row = getActiveView().getTable().getSelectedRow();
		if (row == -1)
		{
			CJSMessageRepository.information(this, "Please select an entry first.");
		}
		return row;
	}

	private String getVocabularyName(int no)
	{
		File file = manager.getVocabularyModel(no).getFile();
		// A vocabulary with no file is called "Untitled" in tab titles and messages.
		return file == null ? "Untitled" : file.getName();
	}

	private void setTabTitle(int no, boolean modified)
	{
		tabbedPane.setTitleAt(no, getVocabularyName(no) + (modified ? " *" : ""));
	}

	private CJSFileChooser createFileChooser(String extension, String description)
	{
		CJSFileChooser chooser = new CJSFileChooser();
		chooser.replaceFileFilter(new CJSFileFilter(extension, description));
		return chooser;
	}

	/**
	 * Puts file first in the list of the last opened files.
	 */
	private void addRecentFile(File file)
	{
		// Example with slots a, b, c, d: adding c gives c, a, b, d; adding a new e gives e, a, b,
		// c, d, and only the first four are written.
		Vector files = new Vector();
		files.add(file.getAbsolutePath());
		for (int i = 0; i < LAST_OPENED_FILES.length; i++)
		{
			String name = CJSParameterManager.getParameter(LAST_OPENED_FILES[i]);
			// Empty slots are skipped and a name already in the list is not added twice, so paths
			// stay unique.
			if (name != null && !files.contains(name)) files.add(name);
		}
		// Writes at most four slots and never more than the list holds.
		for (int i = 0; i < LAST_OPENED_FILES.length && i < files.size(); i++)
		{
			CJSParameterManager.setParameter(LAST_OPENED_FILES[i], (String)files.get(i));
		}
		updateRecentFiles();
	}

	/**
	 * Lists the last opened files in the File menu.
	 */
	private void updateRecentFiles()
	{
		// Old items are removed before the rebuild, so no file is listed twice.
		for (int i = 0; i < recentFileItems.size(); i++)
		{
			fileMenu.remove((JMenuItem)recentFileItems.get(i));
		}
		recentFileItems.clear();
		for (int i = 0; i < LAST_OPENED_FILES.length; i++)
		{
			String name = CJSParameterManager.getParameter(LAST_OPENED_FILES[i]);
			// Stops at the first empty slot, so a later filled slot is not shown.
			if (name == null) break;
			// The label is the slot number, a space and the path, e.g. "1 /home/voc/a.voc"; the
			// command is the bare path.
			JMenuItem item = new JMenuItem((i + 1) + " " + name);
			item.setActionCommand(name);
			item.setFont(new Font("Arial", Font.PLAIN, 11));
			item.addActionListener(this);
			// Inserting at recentFilePosition plus i pushes the following separator and Exit down.
			fileMenu.insert(item, recentFilePosition + i);
			recentFileItems.add(item);
		}
	}
}
