/*
 * Converts a vocabulary between a UTF-16LE text file and a CJSVocabularyModel, in both directions.
 * The file holds a header line of quoted language names separated by semicolons, then an author
 * line, then an author homepage line, then one line per entry with one quoted field per language.
 * importFile reads that layout and passes the rows and languages to the CJSModelManager singleton,
 * which registers the new model and makes it active. exportFile writes the same layout back from a
 * model.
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
import java.util.StringTokenizer;
import java.util.Vector;

import obtetra.model.CJSVocabularyModel;

public class CJSImportExportManager
{
	public static CJSVocabularyModel importFile(File file) throws FileNotFoundException, IOException
	{
		Vector languages = new Vector();
		Vector dataVector = new Vector();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-16LE"));
		StringTokenizer st;
		String line = in.readLine();
		// StringTokenizer treats each quote as a delimiter and skips empty pieces, so the header
		// "English";"German" yields English, ; and German, and the filter keeps English and
		// German.
		st = new StringTokenizer(line, "\"");
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			if (!token.equals(";") && !token.equals(""))
			{
				languages.add(token);
			}
		}
		// Author and homepage must be the second and third lines, the same order exportFile writes
		// them in.
		String author = in.readLine();
		String authorHomepage = in.readLine();
		while ((line = in.readLine()) != null)
		{
			Vector element = new Vector();
			// the fields stand between the quotes, empty ones too
			String[] tokens = line.split("\"", -1);
			// With limit -1 trailing empty pieces are kept, so "a";"";"c" splits into "", a, ;,
			// "", ;, c, "" and the odd indices 1, 3 and 5 give a, an empty field and c.
			for (int i = 1; i < tokens.length; i += 2)
			{
				element.add(tokens[i]);
			}
			dataVector.add(element);
		}
		in.close();
		CJSVocabularyModel model = CJSModelManager.getInstance().newVocabulary(dataVector, languages);
		model.setAuthor(author, true);
		model.setAuthorHomepage(authorHomepage);
		return model;
	}

	public static void exportFile(File file, CJSVocabularyModel model) throws FileNotFoundException, IOException
	{
		BufferedWriter content = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-16LE"));
		for (int i = 0; i < model.getNoOfDimensions(); i++)
		{
			String element = (String)model.getLanguages().get(i);
			content.write('"');
			content.write(element, 0, element.length());
			content.write('"');
			
			// The separator goes only between columns, so a line of n columns carries n-1
			// semicolons.
			if (i != model.getNoOfDimensions() - 1)
			{
				content.write(";");
			}
		}
		content.write("\n");
		content.write(model.getAuthor() + "\n");
		content.write(model.getAuthorHomepage() + "\n");
		Vector dataVector = model.getDataVector();
		for (int i = 0; i < dataVector.size(); i++)
		{
			for (int j = 0; j < model.getNoOfDimensions(); j++)
			{
				String element = (String)((Vector)dataVector.get(i)).get(j);
				content.write('"');
				content.write(element, 0, element.length());
				content.write('"');
				
				if (j != model.getNoOfDimensions() - 1)
				{
					content.write(";");
				}
			}
			// No line break follows the last entry; importFile still reads that final line because
			// readLine also returns text that has no terminator.
			if (i != dataVector.size() - 1)
			{
				content.write("\n");
			}
		}
		
		content.flush();
		content.close();
		}
	}
