/*
 * Stores the program's settings as JVM system properties and keeps them in system.properties in
 * the working directory. loadParameters first points JAXP at the Xerces and Xalan factory classes.
 * It then merges the file into the system properties, overriding keys that already exist, and
 * fills in defaults for settings that are still missing. getParameter and setParameter read and
 * write those properties, and saveParameters writes every system property back to the file.
 */
package obtetra;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CJSParameterManager
{
	// all predefined system parameters available
	public static final String TEST_EVALUATION = "test.evaluation";
	public static final String TEST_INSIST_CORRECTION = "test.insist.correction";
	public static final String USER_MY_FILES = "user.my.files";
	/**
	 * Four slots for recently opened files; none of them gets a default, so getParameter returns
	 * null for a slot until it is set.
	 */
	public static final String LAST_OPENED_FILE_1 = "last.opened.file.1";
	public static final String LAST_OPENED_FILE_2 = "last.opened.file.2";
	public static final String LAST_OPENED_FILE_3 = "last.opened.file.3";
	public static final String LAST_OPENED_FILE_4 = "last.opened.file.4";
	public static final String SPECIAL_CHARACTER_LIST = "special.character.list";

	public static String getParameter(String parameter)
	{
		return System.getProperties().getProperty(parameter);
	}

	public static void setParameter(String parameter, String value)
	{
		System.getProperties().setProperty(parameter, value);
	}

	public static void loadParameters()
	{
		// These must be set before CJSModelManager is first created, because it asks the factories
		// for new instances while it is constructed.
		System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
		System.setProperty("javax.xml.parsers.SAXParserFactory", "org.apache.xerces.jaxp.SAXParserFactoryImpl");
		System.setProperty("javax.xml.transform.TransformerFactory", "org.apache.xalan.processor.TransformerFactoryImpl");
		try
		{
			// A missing or unreadable file is ignored, which leaves only the defaults set below.
			FileInputStream in = new FileInputStream("system.properties");
			System.getProperties().load(in);
			in.close();
		}
		catch (FileNotFoundException e) // If file did not previously exist it is created later when parameters get saved
		{
		}
		catch (IOException e)
		{
		}
		// Defaults apply only where neither the file nor the JVM supplied a value; the my-files
		// folder falls back to the working directory.
		if (getParameter(USER_MY_FILES) == null)
		{
			setParameter(USER_MY_FILES, getParameter("user.dir"));
		}
		if (getParameter(TEST_EVALUATION) == null)
		{
			setParameter(TEST_EVALUATION, "simple");
		}
		if (getParameter(TEST_INSIST_CORRECTION) == null)
		{
			setParameter(TEST_INSIST_CORRECTION, "true");
		}
		if (getParameter(SPECIAL_CHARACTER_LIST) == null)
		{
			setParameter(SPECIAL_CHARACTER_LIST, "\u00c0\u00e0\u00c1\u00e1\u00c2\u00e2\u00c8\u00e8\u00c9\u00e9\u00ca\u00ea\u00cc\u00ec\u00cd\u00ed\u00ce\u00ee\u00d2\u00f2\u00d3\u00f3\u00d4\u00f4\u00d9\u00f9\u00da\u00fa\u00db\u00fb\u00c7\u00e7\u00d1\u00f1\u00a1\u00bf");
		}
	}

	public static void saveParameters()
	{
		try
		{
			FileOutputStream out = new FileOutputStream("system.properties");
			// Stores all system properties, JVM ones included, not just the keys above; write
			// errors are dropped silently.
			System.getProperties().store(out, null);
			out.close();
		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
		}
	}
}
