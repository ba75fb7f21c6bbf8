/*
 * Header renderer that reuses one label for every cell, centring bold text and drawing a lowered
 * bevel for the column stored as pressed and a raised one for the rest.
 */
package obtetra.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the header cells of a vocabulary table; the pressed column is drawn sunken.
 */
public class CJSTableHeaderRenderer extends DefaultTableCellRenderer {

    /**
     * -1 means no column is pressed; the value changes only through setPressedColumn.
     */
    private int pressedColumn = -1;

    public CJSTableHeaderRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setFont(new Font("Arial", Font.BOLD, 11));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null header value shows as empty text.
        setText(value == null ? "" : value.toString());
        setBackground(UIManager.getColor("TableHeader.background"));
        setBorder(column == pressedColumn ? BorderFactory.createLoweredBevelBorder() : BorderFactory.createRaisedBevelBorder());
        return this;
    }

    public void setPressedColumn(int column) {
        pressedColumn = column;
    }
}
