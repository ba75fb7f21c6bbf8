/*
 * Starts the application through its entry point and checks the main window title, the splash
 * screen's size, that the splash goes away, and that start-up leaves no tab and no vocabulary
 * open.
 */
package obtetra;

import static obtetra.CJSTestSupport.pause;
import static obtetra.CJSTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;

import org.junit.Test;

/**
 * Start: the splash screen with the logo, the dummy open of data/empty.voc, then the main window.
 */
public class CJSTrainerTest
{
	@Test
	public void startShowsTheMainWindowAfterTheSplashScreen()
	{
		CJSTrainer.main(new String[0]);
		CJSController controller = waitFor(CJSController.class);
		assertEquals("CJS Trainer v1.1", controller.getTitle());
		CJSSplashScreen splash = null;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
		{
			if (windows[i] instanceof CJSSplashScreen) splash = (CJSSplashScreen)windows[i];
		}
		assertEquals(400, splash.getWidth());
		assertEquals(280, splash.getHeight());
		// Polls every 50 ms, at most 100 times or about five seconds, so a slow splash fails the
		// assertion below instead of hanging the test.
		for (int tries = 0; tries < 100 && splash.isShowing(); tries++)
		{
			pause(50);
		}
		assertFalse(splash.isShowing());
		assertEquals(0, controller.getTabbedPane().getTabCount());
		assertEquals(0, CJSModelManager.getInstance().getVocabularyCount());
	}
}
