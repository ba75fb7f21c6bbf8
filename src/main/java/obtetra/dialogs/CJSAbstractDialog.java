package obtetra.dialogs;

import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.SwingConstants;

import obtetra.utils.CJSResourceLocator;

/**
 * Abstract Dialog. Allows easy layout of dialogs.
 */
public abstract class CJSAbstractDialog extends javax.swing.JDialog implements
        java.awt.event.WindowFocusListener, java.awt.event.KeyListener
{
    // Dialog Types
    protected static final int OK_CANCEL = 0;

    /**
     * The mode decides which buttons initComponents creates and how the main button is labelled.
     */
    protected static final int BACK_NEXT_CANCEL = 1;

    protected static final int BACK_FINISH_CANCEL = 2;

    protected static final int NEXT_CANCEL = 3;

    // Heigth and Width of Press Buttons
    protected static final int BUTTON_X_SIZE = 75;

    protected static final int BUTTON_Y_SIZE = 26;

    // Image Size. Square of side length IMG_X_Y_SIZE is placed in the top right
    // corner of the dialog.
    protected static final int IMG_X_Y_SIZE = 62;

    // Parent and derivated Members
    protected java.awt.Frame parent;

    protected java.awt.Component focusRoot;

    protected String dialogHeadingText;

    protected String headingText;

    protected String infoText;

    protected String imgURL;

    protected java.awt.Container comp;

    protected int mode; // OK_CANCEL, NEXT_CANCEL,...

    private Object model;

    /**
     * Static, so all dialogs share it as one stack of models. A chain of steps can push a model
     * per step and read the newest with getModel.
     */
    protected static java.util.Vector modelVector;

    // Controls
    private javax.swing.JPanel top;

    private javax.swing.JPanel bottom;

    private javax.swing.JSeparator upperMiddle;

    private javax.swing.JSeparator lowerMiddle;

    private javax.swing.JLabel heading;

    private javax.swing.JLabel img;

    private javax.swing.JTextArea info;

    private javax.swing.JButton back;

    private javax.swing.JButton okNextFinish;

    private javax.swing.JButton cancel;

    /**
     * Adds an object to the model vector. This has only importance if data has
     * to be collected in different models.
     * 
     * @param model
     */
    protected void addModel(Object model)
    {
        if (modelVector == null)
        {
            // Created lazily on the first push.
            modelVector = new java.util.Vector();
        }
        modelVector.add(model);
    }

    /**
     * Removes the object on the highest level of the model vector.
     */
    protected void removeModel()
    {
        // Does nothing when the stack is empty or was never created.
        if (modelVector != null && !modelVector.isEmpty())
        {
            modelVector.remove(modelVector.size() - 1);
        }
    }

    /**
     * Returns the model which is on top of the modelVector. This is the model
     * which should be used for reading and writing.
     * 
     * @return active model
     */
    public Object getModel()
    {
        // Returns null until some dialog has pushed a model.
        if (modelVector == null || modelVector.isEmpty())
            return null;
        return modelVector.get(modelVector.size() - 1);
    }

    /**
     * Creates new form AbstractDialog
     * 
     * @param dialogHeadingText
     *            Heading of the Dialog, typicaly shown in the title bar of the
     *            dialog
     * @param headingText
     *            Heading of the Dialog, shown in the top of the dialog
     * @param infoText
     *            Text shown in the Dialog
     * @param imgURL
     *            URL of the image being shown in the dialog
     * @param comp
     *            Container Element shown in the dialog
     * @param mode
     *            Type of the Dialog, e.g. OK_CANCEL.
     */
    protected CJSAbstractDialog(java.awt.Frame parent, String dialogHeadingText,
            String headingText, String infoText, String imgURL,
            java.awt.Container comp, int mode, Object model)
    {
        // The dialog is modal only when it has a parent frame.
        super(parent, parent != null);
        this.parent = parent;
        this.dialogHeadingText = dialogHeadingText;
        this.headingText = headingText;
        this.infoText = infoText;
        this.imgURL = imgURL;
        this.comp = comp;
        this.mode = mode;
        // A null model is not pushed, so getModel then returns the model of an earlier dialog.
        if (model != null)
        {
            this.model = model;
            addModel(model);
        }
        // Must run after the fields above are set, because the layout reads the texts, image,
        // container and mode.
        initComponents();
    }

    /**
     * Method call if Cancel Button is pressed. Returning false, no further
     * actions are performed ( e.g. closing dialog ). cancelActionPerformed is
     * therefore derivated by derived classes.
     * 
     * @return true if dialog is to be closed. Otherwise, false
     */
    protected boolean cancelActionPerformed()
    {
        // The default returns true, so Cancel just closes the dialog. Subclasses return false to
        // keep it open.
        return true;
    }

    private void _cancelActionPerformed()
    {
        if (cancelActionPerformed())
        {
            this.dispose();
        }
    }

    /**
     * Method call if Ok/Next/Finish Button is pressed. Returning false, no
     * further actions are performed ( e.g. closing dialog ).
     * okNextFinishActionPerformed is therefore derivated by derived
     * classes.
     * 
     * @return true if dialog is to be closed. Otherwise, false
     */
    protected boolean okNextFinishActionPerformed()
    {
        return true;
    }

    private void _okNextFinishActionPerformed()
    {
        if (okNextFinishActionPerformed())
        {
            this.dispose();
        }
    }

    /**
     * Method call if Back Button is pressed. Returning false, no further
     * actions are performed ( e.g. closing dialog ).
     * backActionPerformed is therefore derivated by derived classes.
     * 
     * @return true if dialog is to be closed. Otherwise, false
     */
    protected boolean backActionPerformed()
    {
        return true;
    }

    private void _backActionPerformed()
    {
        // this step's model: the hook may show another step that adds its own
        Object top = getModel();
        // Removes the model captured before the hook, not whatever is on top after it.
        // Vector.remove(Object) removes the first equal element.
        if (backActionPerformed())
        {
            if (modelVector != null)
                modelVector.remove(top);
            this.dispose();
        }
    }

    /**
     * Sets focusRoot and makes it the next focusable component after the
     * Cancel button.
     */
    protected final void setFocusRoot(java.awt.Component comp)
    {
        // Needs the Cancel button, so call it only after the constructor has run initComponents.
        cancel.setNextFocusableComponent(comp);
        focusRoot = comp;
    }

    public void keyPressed(java.awt.event.KeyEvent e)
    {
        // Escape goes through the same hook as Cancel, so a subclass can veto it.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            _cancelActionPerformed();
        }
    }

    public void keyReleased(java.awt.event.KeyEvent e)
    {
    }

    public void keyTyped(java.awt.event.KeyEvent e)
    {
    }

    public abstract void windowGainedFocus(java.awt.event.WindowEvent e);

    public void windowLostFocus(java.awt.event.WindowEvent e)
    {
    }

    /**
     * Adds this dialog as KeyListener to itself and to all direct
     * subcomponents of the container element.
     */
    protected final void updateKeyListeners()
    {
        addKeyListener(this);
        // comp must not be null here. Only direct children get the listener; nested components do
        // not.
        int compCnt = comp.getComponentCount();
        for (int i = 0; i < compCnt; i++)
        {
            comp.getComponent(i).addKeyListener(this);
        }
    }

    /** Initializes the Components */
    private void initComponents()
    {
        // Parts
        upperMiddle = new javax.swing.JSeparator(SwingConstants.HORIZONTAL);
        lowerMiddle = new javax.swing.JSeparator(SwingConstants.HORIZONTAL);
        top = new javax.swing.JPanel();
        bottom = new javax.swing.JPanel();
        heading = new javax.swing.JLabel();
        info = new javax.swing.JTextArea();
        // Without an image URL, an empty icon keeps the right column at the same size.
        img =
                imgURL != null ? new javax.swing.JLabel(new javax.swing.ImageIcon(
                        CJSResourceLocator.getURLFromString(imgURL)),
                        SwingConstants.RIGHT)
                        : new javax.swing.JLabel(
                                new javax.swing.ImageIcon(
                                        CJSResourceLocator
                                                .getURLFromString("obtetra/icons/empty.gif")),
                                SwingConstants.RIGHT);

        getContentPane().setLayout(new java.awt.BorderLayout());

        // Create TopPanel
        java.awt.GridBagConstraints gridBagConstraints =
                new java.awt.GridBagConstraints();
        top.setBackground(java.awt.Color.WHITE);
        top.setLayout(new java.awt.GridBagLayout());

        // Heading
        heading.setText(headingText);
        heading.setFocusable(false);
        heading.setMinimumSize(new java.awt.Dimension(0, 10));
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(8, 8, 5, 8);
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.weighty = 0.2;
        top.add(heading, gridBagConstraints);

        // Info Text
        info.setText(infoText);
        info.setFocusable(false);
        info.setLineWrap(true);
        info.setWrapStyleWord(true);
        info.setEditable(false);
        info.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
        info.setMinimumSize(new java.awt.Dimension(0, 40));
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 8);
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.weighty = 0.7;
        top.add(info, gridBagConstraints);

        // Image
        img.setSize(new java.awt.Dimension(IMG_X_Y_SIZE, IMG_X_Y_SIZE));
        img.setPreferredSize(new java.awt.Dimension(IMG_X_Y_SIZE, IMG_X_Y_SIZE));
        // The right inset of -1 lets the image reach the dialog edge.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, -1);
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.weighty = 0.9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        // The image spans the heading and info rows.
        gridBagConstraints.gridheight = 2;
        top.add(img, gridBagConstraints);

        // Upper Separator
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0.1;
        // Spans both the text column and the image column.
        gridBagConstraints.gridwidth = 2;
        upperMiddle.setMinimumSize(new java.awt.Dimension(0, 3));
        top.add(upperMiddle, gridBagConstraints);

        // BorderLayout.NORTH uses only the height of 64. The zero width is ignored, and the panel
        // stretches to the dialog width.
        top.setMinimumSize(new java.awt.Dimension(0, 64));
        top.setPreferredSize(new java.awt.Dimension(0, 64));
        top.setMaximumSize(new java.awt.Dimension(0, 64));
        getContentPane().add(top, java.awt.BorderLayout.NORTH);

        // Add Container
        if (comp != null)
            getContentPane().add(comp, java.awt.BorderLayout.CENTER);

        // Create BottomPanel
        java.awt.FlowLayout flowLayout =
                new java.awt.FlowLayout(FlowLayout.RIGHT);
        flowLayout.setHgap(0);
        flowLayout.setVgap(0);
        bottom.setLayout(flowLayout);

        // Lower Separator
        lowerMiddle.setMinimumSize(new java.awt.Dimension(500, 3));
        lowerMiddle.setPreferredSize(new java.awt.Dimension(500, 3));
        bottom.add(lowerMiddle);

        // Dummy interval
        javax.swing.JPanel emptyLine = new javax.swing.JPanel();
        // The blank 500-wide panel fills another row, so the buttons wrap onto their own
        // right-aligned row 11 pixels lower.
        emptyLine.setMinimumSize(new java.awt.Dimension(500, 11));
        emptyLine.setPreferredSize(new java.awt.Dimension(500, 11));
        bottom.add(emptyLine);

        // Dummy Panels
        javax.swing.JPanel gap1 = new javax.swing.JPanel();
        gap1.setMinimumSize(new java.awt.Dimension(6, BUTTON_Y_SIZE));
        gap1.setPreferredSize(new java.awt.Dimension(6, BUTTON_Y_SIZE));

        javax.swing.JPanel gap2 = new javax.swing.JPanel();
        gap2.setMinimumSize(new java.awt.Dimension(10, BUTTON_Y_SIZE));
        gap2.setPreferredSize(new java.awt.Dimension(10, BUTTON_Y_SIZE));

        javax.swing.JPanel gap3 = new javax.swing.JPanel();
        gap3.setMinimumSize(new java.awt.Dimension(10, BUTTON_Y_SIZE));
        gap3.setPreferredSize(new java.awt.Dimension(10, BUTTON_Y_SIZE));

        // Back Button
        if (mode == BACK_NEXT_CANCEL || mode == BACK_FINISH_CANCEL)
        {
            back = new javax.swing.JButton();
            back.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
            back.setText("< Back");
            back.addKeyListener(this);
            back.setMinimumSize(new java.awt.Dimension(BUTTON_X_SIZE,
                    BUTTON_Y_SIZE));
            back.setPreferredSize(new java.awt.Dimension(BUTTON_X_SIZE,
                    BUTTON_Y_SIZE));
            back.addActionListener(new java.awt.event.ActionListener()
            {

                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    _backActionPerformed();
                }
            });
            bottom.add(back);
            bottom.add(gap1);
        }

        // OK/Next/Finish Button
        okNextFinish = new javax.swing.JButton();
        okNextFinish.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
        // Every mode value other than the three tested here gets "Finish".
        if (mode == OK_CANCEL)
            okNextFinish.setText("OK");
        else if (mode == BACK_NEXT_CANCEL || mode == NEXT_CANCEL)
            okNextFinish.setText("Next >");
        else
            // BACK_FINISH_CANCEL
            okNextFinish.setText("Finish");
        okNextFinish.addKeyListener(this);
        okNextFinish.setMinimumSize(new java.awt.Dimension(BUTTON_X_SIZE,
                BUTTON_Y_SIZE));
        okNextFinish.setPreferredSize(new java.awt.Dimension(BUTTON_X_SIZE,
                BUTTON_Y_SIZE));
        okNextFinish.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _okNextFinishActionPerformed();
            }
        });
        bottom.add(okNextFinish);
        bottom.add(gap2);

        // Cancel Button
        cancel = new javax.swing.JButton();
        cancel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
        cancel.setText("Cancel");
        cancel.addKeyListener(this);
        cancel.setMinimumSize(new java.awt.Dimension(BUTTON_X_SIZE,
                BUTTON_Y_SIZE));
        cancel.setPreferredSize(new java.awt.Dimension(BUTTON_X_SIZE,
                BUTTON_Y_SIZE));
        cancel.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _cancelActionPerformed();
            }
        });
        bottom.add(cancel);
        bottom.add(gap3);

        // Add Button Panel
        bottom.setMinimumSize(new java.awt.Dimension(0, 52));
        bottom.setPreferredSize(new java.awt.Dimension(0, 52));
        bottom.setMaximumSize(new java.awt.Dimension(0, 52));
        getContentPane().add(bottom, java.awt.BorderLayout.SOUTH);

        // Finish up
        setTitle(dialogHeadingText);
        setResizable(false);
        // The size is fixed at 500 by 400, which matches the 500-wide rows of the bottom panel.
        setSize(new java.awt.Dimension(500, 400));

        // Center Dialog on Screen.
        java.awt.Dimension screenSize =
                java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Must follow setSize, because the centering uses getWidth and getHeight. For example, on
        // a 1280x1024 screen the dialog goes to (390, 312).
        setLocation(screenSize.width / 2 - this.getWidth() / 2,
                screenSize.height / 2 - this.getHeight() / 2);

        // The close box does not dispose directly. It goes through the Cancel hook below, which
        // may keep the dialog open.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter()
        {

            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                _cancelActionPerformed();
            }
        });
        addWindowFocusListener(this);
        setFocusable(true);

        // Enter triggers the OK/Next/Finish button.
        getRootPane().setDefaultButton(okNextFinish);
    } // end initComponents

}
