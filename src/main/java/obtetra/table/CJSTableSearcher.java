/*
 * Searches the rows of the active vocabulary model for a pattern, then selects and scrolls to the
 * matching row in the table of the selected tab. The scan runs forward or backward from a start
 * row, and each row's dimension columns are tested by compare. Matching is by substring, with
 * optional case folding. In full-word mode, an occurrence also has to be bounded by the text's
 * start or end or by a character that isToken accepts.
 */
package obtetra.table;

import java.util.Vector;

import javax.swing.JTable;

import obtetra.CJSController;
import obtetra.CJSModelManager;
import obtetra.CJSVocabularyView;

public class CJSTableSearcher {

    /**
     * Reloaded from the active model on every search call; each element is a row Vector whose
     * String entries are indexed by dimension.
     */
    Vector dataVector;

    /**
     * Returns the index of the first matching row in the search direction, or -1 if no row
     * matches.
     */
    public int search(String pattern, int startPos, boolean isAscent, boolean isCaseSensitive, boolean isFullWordSensitive) {

        //get the vocabulary items
        dataVector = CJSModelManager.getInstance().getActiveVocabularyModel().getDataVector();
        int result = -1;
        //search: +
        if (isAscent) {
            // A negative startPos is clamped to row 0; the outer condition ends the scan once a
            // row matches, and the inner break skips that row's remaining columns.
            for (int i = Math.max(startPos, 0); i < dataVector.size() && result == -1; i++) {
                for (int j = 0; j < CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions(); j++) {
                    if (compare((String) ((Vector)dataVector.get(i)).get(j), pattern, isCaseSensitive, isFullWordSensitive)){
                        result = i;
                        break;
                    }
                }
            }
        }//search: -
        else {
            // startPos is clamped to the last row; an empty vector gives -1, so the loop does not
            // run.
            for (int i = Math.min(startPos, dataVector.size() - 1); i >= 0 && result == -1; i--) {
                for (int j = 0; j < CJSModelManager.getInstance().getActiveVocabularyModel().getNoOfDimensions(); j++) {
                    if (compare((String) ((Vector)dataVector.get(i)).get(j), pattern, isCaseSensitive, isFullWordSensitive)){
                        result = i;
                        break;
                    }
                }
            }
        }

        //mark the found item in the table
        if (result != -1) {
            // The cast requires the selected tab to be a CJSVocabularyView, and the model row
            // index is used directly as the table row.
            JTable t = ((CJSVocabularyView) CJSController.getInstance().getTabbedPane().getSelectedComponent()).getTable();
            t.setRowSelectionInterval(result, result);
            t.scrollRectToVisible(t.getCellRect(result, 0, false));
        }
        return result;
    }

    /**
     * two strings are compared by using the indexOf() method
     * @param text the text
     * @param pattern the pattern
     * @param isCaseSensitive case sensitive
     * @param isFullWordSensitive full word
     * @return the compare result
     */
    private boolean compare(String text, String pattern, boolean isCaseSensitive, boolean isFullWordSensitive) {
        boolean result = false;
        //case insensitive
        if (!isCaseSensitive) {
            text = text.toLowerCase();
            pattern = pattern.toLowerCase();
        }
        //compare
        int pos = text.indexOf(pattern);
        result = pos>=0;
        //full word: each occurrence in turn, until one is a word of its own
        while (result & isFullWordSensitive) {
            //ganzer Text
            if (text.length() == pattern.length()) {
                // Equal lengths mean the only possible occurrence is the whole text.
                if (!pattern.equals(text)) {
                    result = false;
                }
            }//erstes Wort
            else if(pos==0) {
                // A pattern at the start needs a delimiter right after it; for "cat food" and
                // "cat", the space at index 3 qualifies.
                if (!isToken(text.substring(pos+pattern.length(),pos+pattern.length()+1))) {
                    result = false;
                }
            }//letztes Wort
            else if(pos+pattern.length() == text.length()) {
                // A pattern at the end needs a delimiter right before it.
                if (!isToken(text.substring(pos-1,pos))) {
                    result = false;
                }
            }//Wort in der Mitte
            else if (!(isToken(text.substring(pos+pattern.length(),pos+pattern.length()+1)) &
                    isToken(text.substring(pos-1,pos)))) {
                result = false;
            }
            // For "category cat", the first hit at 0 fails on "e", the next is found at 9, and the
            // space at 8 makes it a match.
            int next = text.indexOf(pattern, pos + 1);
            // The loop stops on a match, or when indexOf returns -1, which is never greater than
            // pos.
            if (result | next <= pos) {
                break;
            }
            pos = next;
            result = true;
        }
        return result;
    }
    
    private boolean isToken(String token) {
        if (token.equals(" ")|token.equals(";")|token.equals(",")|token.equals(".")|token.equals("!")|token.equals("¡")|token.equals("?")|token.equals("¿")|token.equals("\"")|token.equals("'")) {
            return true;
        }
        return false;
    }
}
