/*
 * Converts every file whose name ends in "asc" under the working directory, including
 * subdirectories, into a vocabulary file. main starts parseDir at the working directory, and
 * parseDir hands each matching path to createVocabulary. createVocabulary makes a fresh active
 * vocabulary model in the shared CJSModelManager, fills it with rows built from groups of three
 * lines and saves it. Each file replaces the active model, so files are converted one at a time.
 */
package obtetra.creators;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import obtetra.CJSController;
import obtetra.CJSModelManager;

/**
 * Creating a vocabulary file by reading an ASC file.
 */
public class CJSFromASCToVocabularyCreator
{

    /**
     * Reads an Ascii file and saves its entries as vocabulary file
     * (file name with suffix ".voc").
     * 
     * @param file
     */
    private static void createVocabulary(String file)
    {
        BufferedReader br = null;
        // Holds the lines of the entry being read, and i counts how many have been collected so
        // far, from 0 to 2.
        String[] vocabulary = new String[3];
        int i = 0;
        Vector headers = new Vector();
        headers.add("Englisch");
        headers.add("Deutsch");
        // The new model becomes the active model, which the later getActiveVocabularyModel and
        // saveAsVocabulary calls act on.
        CJSModelManager.getInstance().newVocabulary(new Vector(), headers).setAuthor("N/A", true);
        CJSModelManager.getInstance().getActiveVocabularyModel().setAuthorHomepage("N/A");
        try
        {
            br = new BufferedReader(new FileReader(new File(file)));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return;
        }
        String line = null;
        do
        {
            try
            {
                line = br.readLine();
                if (line == null)
                {
                    break;
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // A short line before the third line of an entry starts a new entry
            if (!(line.length() > 2 | i >= 2))
            {
                for (int j = 0; j < 3; j++)
                {
                    vocabulary[i] = "";
                }
                i = 0;
            }
            else
            {
                System.out.println(line);
                // Once two lines are held, the next line is stored whatever its length, so a short
                // third line still completes the entry.
                vocabulary[i++] = line;
                // Three lines collected: add them as one row
                if (i > 2)
                {
                    i = 0;
                    Vector vec = new Vector();
                    vec.add(vocabulary[0]);
                    // The second column joins lines two and three only when the third has more
                    // than two characters: "house", "Haus", "das" gives ["house", "Haus; das"],
                    // while "house", "Haus", "-" gives ["house", "Haus"].
                    vec
                            .add(vocabulary[2].length() > 2 ? vocabulary[1] + "; "
                                    + vocabulary[2] : vocabulary[1]);
                    (CJSModelManager.getInstance().getActiveVocabularyModel())
                            .addRow(vec);
                }
            }
        }
        while (line != null);
        try
        {
            br.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // The output name appends to the full input name, so words.asc is saved as words.asc.voc.
        CJSModelManager.getInstance().saveAsVocabulary(new File(file + ".voc"));
    }

    /**
     * Parsing directory. If the file have an asc suffix, create corresponding
     * vocabulary file.
     * 
     * @param dir
     */
    private static void parseDir(String dir)
    {
        File file = new File(dir);

        if (file.isDirectory())
        {
            for (int i = 0; i < file.listFiles().length; i++)
            {
                File subFile = file.listFiles()[i];
                // Check if file
                if (subFile.isFile())
                {
                    // Names shorter than five characters get "n/a": "a.asc" yields "asc", while
                    // ".asc" is skipped.
                    String fileType =
                            (subFile.getName().length() >= 5 ? subFile
                                    .getName().toLowerCase()
                                    .substring(subFile.getName().length() - 3)
                                    : "n/a");
                    if (fileType.equals("asc"))
                    {
                        System.out.println(subFile.getPath());
                        createVocabulary(subFile.getPath());
                    }
                }
                // look for asc file in subdir
                else if (file.getName() != "." || file.getName() != "..")
                {
                    try
                    {
                        // Recurses into each entry that is not a file; if the canonical path
                        // cannot be resolved, that entry is skipped silently.
                        parseDir(subFile.getCanonicalPath());
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }
    }

    public static void main(String[] args)
    {
        // Obtains the controller instance before parseDir starts calling CJSModelManager.
        CJSController.getInstance();

        parseDir(System.getProperty("user.dir"));
    }
}
