/*
 * Shows modal dialogs through JOptionPane.showConfirmDialog, all under the same fixed window
 * title. The error and information calls show a single default button and discard the result,
 * while confirm offers yes, no and cancel and hands the choice back.
 */
package obtetra.utils;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * wrapper for <code>JOptionPane.showConfirmDialog()</code> methods
 */
public class CJSMessageRepository {

    public static void error(Component parent, String msg) {
        JOptionPane.showConfirmDialog(
                parent,
                msg,
                "CJS Trainer v1.1",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE);
    }

    public static void information(Component parent, String msg) {
        JOptionPane.showConfirmDialog(
                parent,
                msg,
                "CJS Trainer v1.1",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Returns the JOptionPane option constant for the button pressed; closing the dialog instead
     * yields CLOSED_OPTION.
     */
    public static int confirm(Component parent, String msg) {
        return JOptionPane.showConfirmDialog(
                parent,
                msg,
                "CJS Trainer v1.1",
                JOptionPane.YES_NO_CANCEL_OPTION);
    }
}
