/*
 * Shows the splash picture as an about box over a parent frame and cycles through a fixed list of
 * text lines beneath it. While the box is visible the parent frame is disabled, and hiding the box
 * enables the parent again and brings it to the front. A background thread fades each line in,
 * holds it and moves on, repainting the box each time. Painting draws into an offscreen image and
 * copies that to the screen in one step. A mouse release or the Escape key hides and disposes the
 * box, which also ends the thread's loop.
 */
package obtetra.dialogs.about;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

import obtetra.CJSSplashScreen;
import obtetra.utils.CJSResourceLocator;

/**
 *
 * About box. Shows the splash screen, also known as the intro picture. The
 * frame is modified to cycle continuously through the about text.
 * 
 */

public class About extends CJSSplashScreen implements Runnable {

    /**
     * Runs run(); it is created once here and started by setVisible(true).
     */
    private Thread t;

    /**
     * Disabled while the box is shown and enabled again when it is hidden.
     */
    private JFrame parent;
    
    /**
     * Index into messages of the line being drawn. It is reset to 0 on each show and wraps to 0
     * after the last entry.
     */
    private int lineIndex = 0;

    private String[] messages =
        {"Copyright (c) 2006 Alex Sample. All rights reserved.",
         "All programming and graphics by Alex Sample.",
         "Contact me at mail@sample-author.example.",
         "Visit http://www.sample-author.example for more information.",
         "Build date: 05.03.2006 21:45"}; 

    /**
     * Text color that the fade loop replaces and paint reads.
     */
    private Color color;

    private Image offscreenImage;

    private Image backgroundImage;

    private Graphics offscreenGraphics;
    

    public About(JFrame parent) {
        super(parent);
        this.parent = parent;
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                setVisible(false);
                dispose();
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    setVisible(false);
                    dispose();
                }
            }
        });
        color = Color.WHITE;
        // The offscreen buffer gets the window size at construction time. paint composes every
        // frame here before copying it to the screen.
        offscreenImage = createImage(getSize().width, getSize().height);
        offscreenGraphics = offscreenImage.getGraphics();
        backgroundImage =
            Toolkit.getDefaultToolkit().getImage(CJSResourceLocator
                .getURLFromString("obtetra/icons/logo.jpg"));
        t = new Thread(this);
    }

    public void setVisible(boolean flag) {
        super.setVisible(flag);
        toFront();
        if (flag) {
            // start is called only when the thread is not alive, so showing the box again while
            // the loop runs does not start a second loop.
            if (!t.isAlive())
                t.start();
            parent.setEnabled(false);
            lineIndex = 0;
        } else {
            parent.setEnabled(true);
            parent.toFront();
        }
    }

    /** Cycles through the messages, fading each one in, until disposed. */
    public void run() {
        // After dispose the box is no longer displayable, so the loop ends and the thread returns.
        while (isDisplayable()) {
            // Display a line from the 'messages' array with a fade-in
            // effect.
            for (int i = 0; i <= 255; i++) {
                // Each step raises the gray level by one, with red capped at 231. The final color
                // is therefore (231, 255, 255), and 256 steps of 15 ms give a fade of about 3.8 s.
                color = new Color(Math.min(i, 231),
                    Math.min(i, 255),
                    Math.min(i, 255));
                repaint();
                try {
                    Thread.sleep(15);
                } catch (InterruptedException ie) {
                }
            }
            // Wait for a short time.
            for (int i = 0; i < 40; i++) {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException ie) {
                }
            }
            // Iterate to the next line of the "messages" array.
            if (lineIndex < messages.length-1)
                lineIndex++;
            else
                lineIndex = 0;
        }
    }

    /**
     * Calling paint directly skips the default clear of the background. Together with the
     * offscreen buffer this avoids flicker.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        // Redrawing the background first erases the previous line before the new text goes on top.
        offscreenGraphics.drawImage(backgroundImage, 0, 0, this);
        offscreenGraphics.setFont(new Font("Dialog", Font.PLAIN, 11));
        offscreenGraphics.setColor(color);
        offscreenGraphics.drawString(messages[lineIndex], 20, 267);
        offscreenGraphics.setColor(new Color(75, 75, 75));
        // Draws a one-pixel dark gray frame; the -1 keeps the right and bottom edges inside the
        // window.
        offscreenGraphics.drawRect(0, 0, getSize().width-1, getSize().height-1);
        g.drawImage(offscreenImage, 0, 0, this);
    }

}
