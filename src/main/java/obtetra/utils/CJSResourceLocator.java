package obtetra.utils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class CJSResourceLocator {

    public static URL getURLFromString(String name) {
        // Searches only the system class loader's path and gives null if the resource is not
        // found.
        return ClassLoader.getSystemResource(name);
    }

    /**
     * make a file from the given filename, path is relative to the classpath
     * @param name the resource name
     * @return the file, or null if it could not be created
     */
    public static File getFileFromString(String name) {
        File f = null;
        URI uri = null;
        if (getURLFromString(name) == null) {
            return null;
        }
        try {
            // A resource inside a jar has a "jar:" URL, which File rejects with
            // IllegalArgumentException. That and a malformed URI are printed, and null is
            // returned.
            uri = new URI(ClassLoader.getSystemResource(name).toString());
            f = new File(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return f;
    }
}
