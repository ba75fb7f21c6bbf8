package obtetra;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

import obtetra.utils.CJSResourceLocator;

/**
 * Window that shows the logo while the program starts. It is sized to the
 * logo and displayable once constructed; it is shown by its creator.
 */
public class CJSSplashScreen extends JWindow
{
	public CJSSplashScreen(Frame owner)
	{
		super(owner);
		getContentPane().add(new JLabel(new ImageIcon(CJSResourceLocator.getURLFromString("obtetra/icons/logo.jpg"))));
		pack();
		setLocationRelativeTo(null);
	}
}
