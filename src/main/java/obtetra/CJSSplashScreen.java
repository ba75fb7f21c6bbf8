package obtetra;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

import obtetra.utils.CJSResourceLocator;

/**
 * Window without decorations that shows the logo while the program starts. It
 * is sized to the logo and displayable once constructed; it is shown by its
 * creator. A dialog rather than a JWindow, so that it can take the keyboard
 * focus for the key listeners of About.
 */
public class CJSSplashScreen extends JDialog
{
	public CJSSplashScreen(Frame owner)
	{
		super(owner);
		setUndecorated(true);
		getContentPane().add(new JLabel(new ImageIcon(CJSResourceLocator.getURLFromString("obtetra/icons/logo.jpg"))));
		pack();
		setLocationRelativeTo(null);
	}
}
