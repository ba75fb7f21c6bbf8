package obtetra.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import obtetra.CJSModelManager;
import obtetra.CJSParameterManager;

public class TestXML extends TestCase {

    /** 
     * Tests the model serialization to the XML file 
     */
    public void testXMLSerialization() {
        CJSParameterManager.loadParameters();
        // The saves below write into tmp, which must exist first.
        new File("tmp").mkdirs();
        //create the model manager
        CJSModelManager mgr = new CJSModelManager();
        //open the reference vocabulary
        File reference = new File("Allgemein.voc");
        mgr.openVocabulary(reference);
        List<File> files = new ArrayList<File>();
        files.add(reference);
        //write lots of xml vocabularies
        for (int i = 0; i < 50; i++) {
            File file = new File("tmp/test"+i+".xml");
            files.add(file);
            mgr.saveAsVocabulary(file);
        }
        //compare
        try {
            // Differences are only printed to standard error, and lines past the end of the
            // shorter file are not compared.
            for (int i = 0; i < files.size() - 1; i++) {
                for (int j = 1; j < files.size(); j++) {
                    // A decoder from newDecoder reports malformed input instead of replacing it,
                    // so a file that is not UTF-8 reaches the catch below.
                    BufferedReader rdr1 = new BufferedReader(new InputStreamReader(new FileInputStream(files.get(i)), Charset.forName("UTF-8").newDecoder()));  //not sure about the charset
                    BufferedReader rdr2 = new BufferedReader(new InputStreamReader(new FileInputStream(files.get(j)), Charset.forName("UTF-8").newDecoder()));

                    //compare properties of src and target file
                    String line1 = rdr1.readLine();
                    String line2 = rdr2.readLine();
                    while (line1 != null && line2 != null) {
                        if (!line1.equals(line2)) {
                            System.err.println(line1 + "<=>" + line2);
                        }
                        line1 = rdr1.readLine();
                        line2 = rdr2.readLine();
                    }
                }
            }
        } catch (Exception e) {
            // Any read or decoding error fails the test.
            fail();
        }
        mgr.closeVocabulary();
    }

    /** 
     * Tests the model deserialization from the XML file 
     */
    public void testXMLDeserialization() {
        //deserialize sample vocabulary for Allgemein
        try {
            //create the model manager
            CJSModelManager mgr = new CJSModelManager();
            //open the reference vocabulary
            mgr.openVocabulary(new File("Allgemein.voc"));
        } catch (Exception e) {
            // Only an exception from opening fails this test; the content is not checked.
            fail();
        }
    }
}
