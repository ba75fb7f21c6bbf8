/*
 * Holds settings for a new vocabulary: a language count, a raw Vector of languages, and an author
 * name and homepage. Each value is stored by its setter and returned unchanged by its getter, and
 * no check ties the count to the Vector's size.
 */
package obtetra.dialogs.newvoc;

import java.util.Vector;

/**
 *
 * Data model class of the NewVocabulary dialog.
 * 
 */

public class NewVocabularyModel {

    private int noOfLanguages;
    
    private Vector languages;
    
    private String author;
    
    private String authorHomepage; 
    
    public NewVocabularyModel() {
        // The count starts at -1 rather than 0, while the Vector and both strings stay null until
        // set.
        this.noOfLanguages = -1; 
    }
    
    public Vector getLanguages() {
        return languages;
    }

    public int getNoOfLanguages() {
        return noOfLanguages;
    }

    public void setLanguages(Vector languages) {
        this.languages = languages;
    }

    public void setNoOfLanguages(int noOfLanguages) {
        this.noOfLanguages = noOfLanguages;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorHomepage() {
        return authorHomepage;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorHomepage(String authorHomepage) {
        this.authorHomepage = authorHomepage;
    }
}
