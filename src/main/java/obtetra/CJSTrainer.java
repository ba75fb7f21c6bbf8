/*
 * Starts the trainer: loads parameters, shows a splash screen, opens and closes an empty
 * vocabulary, then shows the controller window and hides the splash on the Swing event thread.
 */
package obtetra;

import java.io.File;

import javax.swing.SwingUtilities;

public class CJSTrainer
{
	private static CJSSplashScreen splash;

	public static void main(String args[])
	{
		CJSParameterManager.loadParameters();
		splash = new CJSSplashScreen(CJSController.getInstance());
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				splash.setVisible(true);
			}
		});

		/* dummy-open of an empty vocabulary before the main window is shown */
		CJSModelManager mgr = new CJSModelManager();
		mgr.openVocabulary(new File("data/empty.voc"));
		mgr.closeVocabulary();

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				CJSController.getInstance().setVisible(true);
				// The splash is hidden only if it is still on screen when the main window appears.
				if (splash.isShowing()) splash.setVisible(false);
			}
		});

	}
}
