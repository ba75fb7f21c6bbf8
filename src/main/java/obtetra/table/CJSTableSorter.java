/*
 * Sorts the data rows of the active vocabulary model in place by one column with the locale's
 * collator, then tells the table that its data changed.
 */
package obtetra.table;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import obtetra.CJSModelManager;
import obtetra.model.CJSVocabularyModel;

/**
 * Sorts the rows of the active vocabulary by one column; sorting the same
 * column again reverses the order.
 */
public class CJSTableSorter {

    private CJSVocabularyModel lastModel;

    private int lastColumn = -1;

    private boolean isAscent;

    public void sort(final int column) {
        CJSVocabularyModel model = CJSModelManager.getInstance().getActiveVocabularyModel();
        // The order is descending only when the same model and column were last sorted ascending;
        // clicking column 2 three times gives ascending, then descending, then ascending again.
        isAscent = !(model == lastModel && column == lastColumn && isAscent);
        lastModel = model;
        lastColumn = column;
        final Collator collator = Collator.getInstance();
        Collections.sort(model.getDataVector(), new Comparator() {
            public int compare(Object o1, Object o2) {
                int result = collator.compare(((Vector) o1).get(column), ((Vector) o2).get(column));
                return isAscent ? result : -result;
            }
        });
        model.fireTableDataChanged();
    }
}
