/*
 * Keeps the list of open vocabulary models, tracks which one is active, and loads and saves them
 * as schema-validated XML. A single shared instance is reached through getInstance. Each model
 * created by newVocabulary or openVocabulary is appended to the list, made active by index and
 * registered as a table listener, so that edits mark it modified. Opening parses a file into a
 * model with a validating SAX parser and CJSSAXContentHandler. Saving streams the active model
 * through CJSVocModToXMLReader into an identity Transformer that writes UTF-8. Failures return
 * false or null and leave a message in lastError.
 */
package obtetra;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import obtetra.model.CJSVocabularyModel;
import obtetra.table.CJSTableSearcher;
import obtetra.table.CJSTableSorter;
import obtetra.xml.CJSInputSource;
import obtetra.xml.CJSSAXContentHandler;
import obtetra.xml.CJSVocModToXMLReader;

public class CJSModelManager implements TableModelListener
{
	private static CJSModelManager modelManager;

	/**
	 * Created lazily on the first call and returned unchanged after that, so every caller shares
	 * the same vocabulary list and active index.
	 */
	public static CJSModelManager getInstance()
	{
		if (modelManager == null)
		{
			modelManager = new CJSModelManager();
		}
		return modelManager;
	}

	// attributes
	private int activeVocabularyNo = -1;

	/**
	 * Holds CJSVocabularyModel objects; the active number is an index into this list, and -1 means
	 * none has been added yet.
	 */
	private Vector vocabularies = new Vector();

	private CJSTableSorter sorter = new CJSTableSorter();

	private CJSTableSearcher searcher = new CJSTableSearcher();

	private CJSVocModToXMLReader toXMLReader = new CJSVocModToXMLReader();

	/**
	 * These factories are obtained while the instance is built, so the JAXP implementation system
	 * properties must already be set by then.
	 */
	private TransformerFactory tFactory = TransformerFactory.newInstance();

	private Transformer transformer;

	private SAXParserFactory factory = SAXParserFactory.newInstance();

	private SAXParser saxParser;

	private Charset utf8 = Charset.forName("UTF-8");

	/**
	 * Relative path, resolved against the working directory; the parser reads the schema from here
	 * when it validates.
	 */
	private File schema = new File("data/vocabulary.xsd");

	private String lastError;

	// constructors
	public CJSModelManager()
	{
		// Validation together with the schema language and schema source properties below makes
		// the parser check each document against the XSD instead of a DTD.
		factory.setValidating(true);
		factory.setNamespaceAware(true);
		try
		{
			// Parsing never resolves external general or parameter entities.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParser = factory.newSAXParser();
			saxParser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
			saxParser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaSource", schema);
		}
		catch (ParserConfigurationException e)
		{
			// If a setup step fails the error is only printed and saxParser or transformer stays
			// null; openVocabulary and saveAsVocabulary check for that and report it through
			// lastError.
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		try
		{
			// A transformer made without a stylesheet copies its source unchanged, which here
			// serialises the SAX events for a model into text.
			transformer = tFactory.newTransformer();
		}
		catch (TransformerConfigurationException e)
		{
			e.printStackTrace();
		}
	}

	// methods of TableModelListener interface
	/* 
	 * (non-Javadoc)
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent arg0)
	{
		// Marks the active model, not the source of the event, so this relies on table edits
		// happening only in the active vocabulary.
		CJSVocabularyModel model = getActiveVocabularyModel();
		model.setModified(true);
	}

	// public methods
	/**
	 * @param activeVocabulary the active vocabulary number to set
	 */
	public void setActiveVocabularyNo(int activeVocabulary)
	{
		this.activeVocabularyNo = activeVocabulary;
	}

	/**
	 * @return the active vocabulary number
	 */
	public int getActiveVocabularyNo()
	{
		return activeVocabularyNo;
	}

	public CJSVocabularyModel newVocabulary(Vector dataVector, Vector languages)
	{
		CJSVocabularyModel model = new CJSVocabularyModel(true);
		model.setDataVector(dataVector, languages);
		model.addTableModelListener(this);
		model.addTableModelListener(CJSController.getInstance());
		vocabularies.add(model);
		// The new model goes to the end of the list, so its index is the count minus one; for
		// example, a third vocabulary becomes active number 2.
		activeVocabularyNo = getVocabularyCount() - 1;
		return model;
	}

	/**
	 * @param file
	 * @return
	 */
	public CJSVocabularyModel openVocabulary(File file)
	{
		if (saxParser == null)
		{
			lastError = "SAXParser not available.";
			return null;
		}
		// checks that the file can be opened
		BufferedReader source;
		try
		{
			// Opening and closing a reader first turns a missing or unreadable file into an
			// IOException with a message that can be shown, before the parser runs.
			source = new BufferedReader(new InputStreamReader(new FileInputStream(file), utf8.newDecoder()));
			source.close();
		}
		catch (IOException e)
		{
			lastError = e.getMessage();
			return null;
		}
		CJSSAXContentHandler handler = new CJSSAXContentHandler();
		try
		{
			saxParser.parse(file, handler);
		}
		catch (SAXException e)
		{
			String message = e.getMessage();
			e.printStackTrace();
			// Keeps the text after the first colon, so "x: bad element" becomes " bad element";
			// with no colon indexOf gives -1 and the whole message is kept.
			lastError = message.substring(message.indexOf(':') + 1);
			return null;
		}
		catch (IOException e)
		{
			lastError = "SAXParser could not find/open the file specified.";
			return null;
		}
		// The handler built the model while parsing; the file is stored so saveVocabulary can
		// write back to it.
		CJSVocabularyModel model = handler.getModel();
		model.setFile(file);
		model.addTableModelListener(CJSController.getInstance());
		model.addTableModelListener(this);
		vocabularies.add(model);
		activeVocabularyNo = getVocabularyCount() - 1;
		return model;
	}

	/**
	 * Saves the active vocabulary model to its associated file.
	 * @return result The result. If true, the operation was successful.
	 */
	public boolean saveVocabulary()
	{
		// Requires an active vocabulary that has a file; it delegates so both save paths share the
		// same error handling and bookkeeping.
		CJSVocabularyModel model = (CJSVocabularyModel)vocabularies.get(activeVocabularyNo);
		return saveAsVocabulary(model.getFile());
	}

	public boolean saveAsVocabulary(File file)
	{
		BufferedWriter out = null;
		try
		{
			if (transformer == null)
			{
				lastError = "Transformer not available.";
				return false;
			}
			// The model is wrapped in an input source that the shared XML reader turns into SAX
			// events, and the transformer writes those events as UTF-8 through the writer.
			CJSVocabularyModel model = (CJSVocabularyModel)vocabularies.get(activeVocabularyNo);
			InputSource inputSource = new CJSInputSource(model);
			SAXSource source = new SAXSource(toXMLReader, inputSource);
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), utf8.newEncoder()));
			StreamResult result = new StreamResult(out);
			transformer.transform(source, result);
			// The file and the modified flag change only after the transform has finished, so a
			// failed save leaves the model marked as modified.
			model.setFile(file);
			model.setModified(false);
			return true;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (TransformerException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Closes the writer on every path, including the early return when no transformer
			// exists, where out is still null.
			try
			{
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void closeVocabulary()
	{
		// Only removes the model and leaves the active number as it was, so the caller must set a
		// valid number before the next call that uses it.
		vocabularies.remove(activeVocabularyNo);
	}

	/**
	 * @return activeVocabularyModel The active vocabulary model
	 */
	public CJSVocabularyModel getActiveVocabularyModel()
	{
		return (CJSVocabularyModel)vocabularies.get(activeVocabularyNo);
	}

	/**
	 * @param no The offset to the vocabulary model
	 * @return The associated vocabulary model
	 */
	public CJSVocabularyModel getVocabularyModel(int no)
	{
		return (CJSVocabularyModel)vocabularies.get(no);
	}

	/**
	 * @return the number of open vocabularies
	 */
	public int getVocabularyCount()
	{
		if (vocabularies == null) return 0;
		return vocabularies.size();
	}

	/**
	 * @return
	 */
	public CJSTableSearcher getSearcher()
	{
		return searcher;
	}

	/**
	 * @return
	 */
	public CJSTableSorter getSorter()
	{
		return sorter;
	}

	public String getAndRemoveLastError()
	{
		// Returns the message once and clears it; call this only after a failure has set it,
		// because copying a null message throws.
		String tmp = new String(lastError);
		lastError = null;
		return tmp;
	}
}
