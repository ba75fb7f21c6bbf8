/*
 * Mouse listener on a table header: pressing and releasing set the renderer's pressed column and
 * repaint, and a click sorts by that column through the shared sorter.
 */
package obtetra.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import obtetra.CJSModelManager;

/**
 * Sorts the active vocabulary by the column whose header is clicked and lets
 * the renderer show the pressed column.
 */
public class CJSHeaderListener extends MouseAdapter {

    private JTableHeader header;

    private CJSTableHeaderRenderer renderer;

    public CJSHeaderListener(JTableHeader header, CJSTableHeaderRenderer renderer) {
        this.header = header;
        this.renderer = renderer;
    }

    public void mousePressed(MouseEvent e) {
        renderer.setPressedColumn(header.columnAtPoint(e.getPoint()));
        header.repaint();
    }

    public void mouseReleased(MouseEvent e) {
        // -1 matches no column index, so every header cell goes back to the raised border.
        renderer.setPressedColumn(-1);
        header.repaint();
    }

    public void mouseClicked(MouseEvent e) {
        int column = header.columnAtPoint(e.getPoint());
        if (column != -1) {
            // The view index is converted to the model index because the user may have moved
            // columns in the view.
            CJSModelManager.getInstance().getSorter().sort(header.getTable().convertColumnIndexToModel(column));
        }
    }
}
