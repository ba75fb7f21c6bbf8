package obtetra;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import obtetra.file.CJSFileChooser;

/**
 * Drives the main window as a user does: menu items, the dialogs they open and
 * the message boxes, from the test thread, so that no modal dialog is left waiting.
 */
public class CJSTestSupport
{
	public interface Action
	{
		void run() throws Exception;
	}

	/** Runs action on the event thread and waits for it. */
	public static void onEdt(final Action action)
	{
		// An array because the anonymous Runnable can only write to a final local; it carries a
		// failure from the event thread back to the test thread.
		final Throwable[] thrown = new Throwable[1];
		try
		{
			// Callers run on the test thread; invokeAndWait throws an Error if it is called from
			// the event thread itself.
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					try
					{
						action.run();
					}
					catch (Throwable t)
					{
						// Caught rather than let through, so a failed assertion on the event
						// thread fails the test instead of going to the event thread's handler.
						thrown[0] = t;
					}
				}
			});
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
		if (thrown[0] != null) throw new AssertionError(thrown[0]);
	}

	/** Clicks a button later on the event thread, so that a modal dialog it opens does not block the test. */
	public static void clickLater(final AbstractButton button)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// doClick(0) presses the button without the default visual delay.
				button.doClick(0);
			}
		});
	}

	public static JMenuItem menuItem(String text)
	{
		CJSController controller = CJSController.getInstance();
		for (int i = 0; i < controller.getJMenuBar().getMenuCount(); i++)
		{
			JMenu menu = controller.getJMenuBar().getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++)
			{
				// getItem gives null for entries that are not menu items, such as separators. The
				// first match in menu-bar order wins, so a later item with the same text is never
				// returned.
				if (menu.getItem(j) != null && menu.getItem(j).getText().equals(text)) return menu.getItem(j);
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** Chooses the menu item; a dialog that it opens stays open for the test to drive. */
	public static void menu(String text)
	{
		clickLater(menuItem(text));
	}

	/** Chooses the menu item and waits until it is done (for actions that open no modal dialog). */
	public static void menuAndWait(final String text)
	{
		onEdt(new Action()
		{
			public void run()
			{
				menuItem(text).doClick(0);
			}
		});
	}

	/** Waits for a showing window of type other than except and returns it. */
	public static <T extends Window> T waitFor(Class<T> type, Window except)
	{
		// Polls 200 times at 50 ms, about 10 seconds, before failing.
		for (int tries = 0; tries < 200; tries++)
		{
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
			{
				// except lets a caller wait for a second window of the same type while the first
				// is still showing.
				if (type.isInstance(windows[i]) && windows[i].isShowing() && windows[i] != except) return type.cast(windows[i]);
			}
			pause(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	public static <T extends Window> T waitFor(Class<T> type)
	{
		return waitFor(type, null);
	}

	/** Waits for a message box, answers it with value and returns its message. */
	public static String answerMessage(Object value)
	{
		for (int tries = 0; tries < 200; tries++)
		{
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
			{
				// A JOptionPane nested at any depth in any window counts, and the first one found
				// is answered.
				final List<JOptionPane> panes = find(windows[i], JOptionPane.class);
				if (windows[i].isShowing() && !panes.isEmpty())
				{
					final String message = String.valueOf(panes.get(0).getMessage());
					final Object answer = value;
					onEdt(new Action()
					{
						public void run()
						{
							// Setting the value is how a JOptionPane shown in a dialog learns the
							// choice; the dialog then closes with that value.
							panes.get(0).setValue(answer);
						}
					});
					return message;
				}
			}
			pause(50);
		}
		throw new AssertionError("no message shown");
	}

	public static String closeMessage()
	{
		// An OK or Yes press is reported as the Integer OK_OPTION, so this answers either kind of
		// box.
		return answerMessage(Integer.valueOf(JOptionPane.OK_OPTION));
	}

	/** Waits for the file chooser that an action opened and approves file in it. */
	public static void chooseFile(final File file)
	{
		Window dialog = null;
		// If several windows hold a chooser, the last one scanned wins, and each round pauses 50
		// ms even after one is found.
		for (int tries = 0; tries < 200 && dialog == null; tries++)
		{
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
			{
				if (windows[i].isShowing() && !find(windows[i], CJSFileChooser.class).isEmpty()) dialog = windows[i];
			}
			pause(50);
		}
		assertNotNull("no file chooser shown", dialog);
		final CJSFileChooser chooser = find(dialog, CJSFileChooser.class).get(0);
		// Later, not waited for, because approving ends the chooser's modal dialog and the action
		// that opened it may go on to open another.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	/** All components of type below container, in the order they were added. */
	public static <T> List<T> find(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++)
		{
			if (type.isInstance(components[i])) found.add(type.cast(components[i]));
			// Recursion also enters containers that matched, so nested matches are listed too,
			// depth first.
			if (components[i] instanceof Container) found.addAll(find((Container)components[i], type));
		}
		return found;
	}

	public static AbstractButton button(Container container, String text)
	{
		List<AbstractButton> buttons = find(container, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++)
		{
			// text.equals rather than getText().equals, so buttons with no text are passed over.
			if (text.equals(buttons.get(i).getText())) return buttons.get(i);
		}
		throw new AssertionError("no button " + text);
	}

	/** Types the texts into the text fields of container, in their order. */
	public static void type(Container container, final String... texts)
	{
		// Fields beyond texts.length keep their text; more texts than fields fails on the event
		// thread, and onEdt reports it as an AssertionError.
		final List<JTextField> fields = find(container, JTextField.class);
		onEdt(new Action()
		{
			public void run()
			{
				for (int i = 0; i < texts.length; i++)
				{
					fields.get(i).setText(texts[i]);
				}
			}
		});
	}

	/** Opens file through File > Open and waits for its tab. */
	public static void open(File file)
	{
		// The count is taken before opening; the open counts as done once it changes.
		int tabs = tabCount();
		menu("Open...");
		chooseFile(file);
		for (int tries = 0; tries < 200 && tabCount() == tabs; tries++)
		{
			pause(50);
		}
		if (tabCount() == tabs) fail(file + " did not open");
		// Lets the event thread finish the work queued by the open before the test looks at the
		// new tab.
		waitIdle();
	}

	/** Closes every open vocabulary without saving it. */
	public static void closeAll()
	{
		onEdt(new Action()
		{
			public void run()
			{
				CJSModelManager manager = CJSModelManager.getInstance();
				for (int i = 0; i < manager.getVocabularyCount(); i++)
				{
					// Every vocabulary is marked unmodified before the first Close is pressed.
					manager.getVocabularyModel(i).setModified(false);
				}
				// This runs on the event thread, so each Close finishes before the tab count is
				// read again.
				while (CJSController.getInstance().getTabbedPane().getTabCount() > 0)
				{
					menuItem("Close").doClick(0);
				}
			}
		});
	}

	public static int tabCount()
	{
		return CJSController.getInstance().getTabbedPane().getTabCount();
	}

	public static CJSVocabularyView activeView()
	{
		// Null when no tab is selected, which makes activeTable throw; a selected tab that is not
		// a vocabulary view fails the cast.
		return (CJSVocabularyView)CJSController.getInstance().getTabbedPane().getSelectedComponent();
	}

	public static JTable activeTable()
	{
		return activeView().getTable();
	}

	/** Waits until the event thread has handled what is queued. */
	public static void waitIdle()
	{
		// An empty task returns only after every event queued ahead of it has been handled.
		onEdt(new Action()
		{
			public void run()
			{
			}
		});
	}

	public static void pause(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			// The sleep is cut short, and the interrupt flag is set again so that callers can
			// still see it.
			Thread.currentThread().interrupt();
		}
	}
}
