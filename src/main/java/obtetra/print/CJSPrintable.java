package obtetra.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import obtetra.CJSController;
import obtetra.CJSModelManager;
import obtetra.model.CJSVocabularyModel;
import obtetra.utils.CJSMessageRepository;

/**
 * 
 * The class that handles all the printing and print layout functionality.
 * 
 */
public class CJSPrintable implements Printable {

    // page ctr
    private int pageCtr;
    // the height of the header (up to the bottom line separating it from the
    // rest of the page)
    private final int HEADER_HEIGHT = 50;

    // the 10pt Arial font
    // NOTE THAT THE ARIAL_10 VALUE IS
    // USED AS THE STANDARD FONT TO
    // WRITE THE CONTENT OF THE TABLE!!!
    private final Font ARIAL_10 = new Font("Arial", Font.PLAIN, 10);
    // the 12pt Arial font
    private final Font ARIAL_12 = new Font("Arial", Font.PLAIN, 12);
    // the height of one vocabulary (i.e. cell) where each row is written in
    // Arial 10
    private final int ARIAL_10_CELL_HEIGHT = 12;
    // the height of one line written in Arial 12
    private final int ARIAL_12_CELL_HEIGHT = 18;

    // the model manager
    private CJSModelManager modelManager = CJSModelManager.getInstance();

    // the printout's data model
    CJSVocabularyModel model;

    // the printing job
    private PrinterJob printJob;

    // the pageformat the user chose
    private PageFormat pageFormat;

    // the printout's size
    private int width, height;

    // no lines in the body for content
    private int noLines;
    // no columns in the body for content
    private int noColumns;
    // width of one cell
    private int cellWidth;

    // the overall no of pages this table will go through
    private int noPages;

    // a vector that represents the vocabularies of the current
    // table (grouped inside a vector)
    private Vector data = null;
    // an iterator that is used for iterating through the table and printing it
    private Iterator it = null;

    // for duplicate calculation
    // a boolean that will contain whether or not there was no new page to be
    // printed or not
    private boolean repeat = false;
    // a vector that will contain the data for repetition
    private Vector repeatData = new Vector();
    // an iterator that will be used for the above vector
    private Iterator repeatIt = null;

    /**
     * Registers this object as the job's Printable so the print system calls back into print().
     * The job's default page is the starting format until configure() replaces it.
     */
    public CJSPrintable() {
        printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(this);
        pageFormat = printJob.defaultPage();
    }

    /**
     * Resets pageCtr to -1 so that page 0 of a new job is never mistaken for a repeated request of
     * a page from an earlier job.
     */
    public void show() {
        // set page Ctr
        pageCtr = -1;

        // get the model of the active file
        model = modelManager.getActiveVocabularyModel();

        // iterate through the data vector of the model to create a
        // separate copy of the table, so that splitting long entries into
        // multilines while printing does not alter the model's own data
        Vector token = null;
        Vector entry = null;
        Iterator copyIt = model.getDataVector().iterator();
        data = new Vector();
        Iterator copyIt2 = null;
        while (copyIt.hasNext()) {
            token = (Vector) copyIt.next();
            entry = new Vector();
            copyIt2 = token.iterator();
            while (copyIt2.hasNext()) {
                // Every cell of the copy starts out as a String. Splitting later swaps long ones
                // for Vectors of lines, but only in this copy.
                entry.add(new String(copyIt2.next().toString()));
            }
            data.add(entry);
        }

        // A ListIterator is needed because printCells steps it back with previous() when an entry
        // does not fit on the page.
        it = data.listIterator();

        // assign values
        width = (int) pageFormat.getImageableWidth();
        height = (int) pageFormat.getImageableHeight();
        noColumns = model.getNoOfDimensions();
        // At least one line is kept per page. Example: an imageable height of 648 gives (648 - 50)
        // / 12 = 49 lines.
        noLines = Math.max(1, (height - HEADER_HEIGHT) / ARIAL_10_CELL_HEIGHT);
        // Example: a width of 468 with 3 dimensions gives cells 156 wide.
        cellWidth = width / noColumns;
        int tmp = data.size() / noLines;
        // This is a ceiling division on entry count. Example: 100 entries at 49 lines give 2 + 1 =
        // 3.
        noPages = (data.size() % noLines != 0) ? tmp + 1 : tmp;

        // if the sizes of the paper are very small then display an error
        if ((pageFormat.getImageableWidth() < 400)
                || (pageFormat.getImageableHeight() < 200)) {
            // Returning here skips the print dialog, so nothing is printed for pages narrower than
            // 400 or shorter than 200 units.
            CJSMessageRepository.error(CJSController.getInstance(),
                    "The paper size you chose is to small.\n"
                            + "Please choose a bigger size.");
            return;
        }

        // get the name of the file (without its extension)
        File f = model.getFile();
        String jobName = null;
        if (f != null) {
            jobName = f.getName();
            // Only the last extension is removed, so "words.v1.voc" becomes "words.v1" and ".voc"
            // becomes "".
            int i = jobName.lastIndexOf('.');
            if (i != -1) {
                jobName = jobName.substring(0, i);
            }
        } else {
            // A file that has not been saved gets an empty job name.
            jobName = "";
        }

        // set the job name
        printJob.setJobName(jobName);

        // if the print dialog ended with OK
        if (printJob.printDialog()) {
            try {
                // print() keeps calling print(Graphics, PageFormat, int) with page indexes from 0
                // upward until NO_SUCH_PAGE is returned.
                printJob.print();
            } catch (Exception e) {
                e.printStackTrace();
                CJSMessageRepository.error(CJSController.getInstance(),
                        "The vocabulary could not be printed:\n" + e.getMessage());
            }
        }
    }

    public void configure() {
        pageFormat = printJob.pageDialog(pageFormat);
    }

    /**
     * The print system may ask for the same page more than once. The shared iterator has already
     * moved past that page's entries, so they are kept in repeatData and replayed. This relies on
     * indexes arriving either repeated or in increasing order; any other index is treated as a new
     * page.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
            throws PrinterException {

        // check whether this is a duplicate calculation or not
        // if this page has already been calculated
        if (pageCtr == pageIndex) {
            repeat = true;
            // the following is for the use of the repeatIt variable for the
            // repetition
            repeatIt = repeatData.iterator();
        } else {
            repeat = false;
            // A new page starts its own record; the previous page is no longer needed.
            repeatData.clear();
        }
        // save the page number
        pageCtr = pageIndex;

        // there is no vocabularies left to be printed (nor on this page, if
        // it is asked again)
        if (!(it.hasNext()) && (!repeat || repeatData.isEmpty())) {
            // The job ends once the table is exhausted, unless a repeated page has recorded
            // entries. An empty table returns NO_SUCH_PAGE for page 0, so no page is printed.
            return Printable.NO_SUCH_PAGE;
        }

        Graphics2D g2d = (Graphics2D) graphics;

        // the standard font in the table
        g2d.setFont(ARIAL_10);

        // the lefthandside corner of the page should be now marked as
        // (0,0) _inside_ the margins
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        // print the header
        printHeader(g2d);

        // next, move below the header
        g2d.translate(0, HEADER_HEIGHT + 1);

        // and print the rest of the body for content
        printCells(g2d);

        return Printable.PAGE_EXISTS;
    }

    /**
     * For printing the header.
     * 
     * @param g2d
     *            the graphics context that will be used
     */
    private void printHeader(Graphics2D g2d) {

        // save the current coords
        AffineTransform saveAT = g2d.getTransform();
        // save the current font
        Font font = g2d.getFont();

        // first, write the application's name
        g2d.setFont(ARIAL_12);
        // The baseline at 18 keeps the 12pt text above the separator at y = 21.
        g2d.drawString("CJS Trainer v1.1", 0, ARIAL_12_CELL_HEIGHT);

        // now, set the right hand side
        // first, form the right hand side string (the languages of the
        // vocabulary table)
        String title;
        StringBuffer langs = new StringBuffer();
        for (int i = 0; i < model.getNoOfDimensions(); i++) {
            // Example: two dimensions give "English / German".
            langs.append(model.getLanguages().get(i));
            if (i != (model.getNoOfDimensions() - 1)) {
                langs.append(" / ");
            }
        }
        title = langs.toString();

        // get it's width...
        FontMetrics fm = g2d.getFontMetrics(); // get the font metrics for
        // the actual font
        int stringWidth = fm.stringWidth(title); // get the width in pixels of
        // the title
        // ..., and draw the (right-aligned) string
        g2d.drawString(title, width - stringWidth, ARIAL_12_CELL_HEIGHT);

        // form the horizontal line
        Line2D.Double line = new Line2D.Double();
        // The separator sits just below the 12pt baseline (18) and well inside the 50-unit header.
        line.setLine(0, 21, width, 21);
        g2d.draw(line);

        // draw the model name...
        g2d.setFont(ARIAL_10); // set the table font
        // Metrics are read again after the font change, so the file name is measured in 10pt.
        fm = g2d.getFontMetrics();
        // get the name of the file we're working with
        // (or nothing if the file hasn't yet been saved)
        File f = model.getFile();
        if (f != null) {
            title = model.getFile().getName();
        } else {
            title = "";
        }
        stringWidth = fm.stringWidth(title);
        // ..., right-aligned
        g2d.drawString(title, width - stringWidth, 30);

        // reset the coords
        g2d.setTransform(saveAT);
        // reset the font
        g2d.setFont(font);
    }

    /**
     * For printing the body for content.
     * 
     * @param g2d
     *            the graphics context that will be used
     */
    private void printCells(Graphics2D g2d) {

        // save the current coords
        AffineTransform saveAT = g2d.getTransform();

        // form the grid that will separate the vocabularies
        Line2D.Double line = new Line2D.Double();

        // the vocabulary that the loop is printing at the moment
        Vector entry = null;

        // the iterator that is going to be used (the saved data when the
        // page is calculated again)
        Iterator _it = null;

        // initialize it to the appropriate value
        if (!repeat) {
            // The first pass consumes the shared iterator. A repeat reads the recorded entries
            // instead, so the shared iterator is never advanced twice for one page.
            _it = it;
        } else {
            _it = repeatIt;
        }

        // for every line of the body (no of lines of the body of course include
        // the lines taken by multilines...)
        boolean drawGrey = true; // if the vocab's outlining rectangle has to be
        // filled with grey
        // (false if it has to be filled with white)
        for (int linesCtr = 0; linesCtr < noLines;) {

            // This check comes first: once the entries run out, the lines are counted without
            // drawing, so the rest of the page stays blank.
            if (_it.hasNext()) {

                // get the new vocabulary...
                entry = (Vector) _it.next();
                // (add it to the repeat vector)
                if (!repeat) {
                    // Entries are recorded only on the first pass; a replay draws exactly this
                    // list.
                    repeatData.add(entry);
                }

                // ..., and the no of lines it requires
                int noLinesReq = calculateNoLinesRequired(g2d, entry);
                // (an entry that does not fit below the others goes to the
                // next page)
                if ((linesCtr > 0) && (linesCtr + noLinesReq > noLines)) {
                    // An entry that starts a page (linesCtr == 0) is never pushed on, so one
                    // taller than the page is still drawn instead of being deferred forever.
                    // Otherwise it is dropped from the record and the shared iterator stepped
                    // back, so it opens the next page.
                    repeatData.remove(repeatData.size() - 1);
                    ((ListIterator) it).previous();
                    break;
                }

                // for every line that this vocabulary requires
                for (int i = 0; i < noLinesReq; i++) {
                    // draw the respective box
                    drawBox(g2d, linesCtr, drawGrey);
                    // draw the respective borderline (if this is not the last
                    // line of the page or a line of a multiline vocabulary)
                    if ((i == (noLinesReq - 1)) && (linesCtr != (noLines - 1))
                            && (_it.hasNext())) {
                        // A borderline follows only the last line of an entry. None is drawn on
                        // the last line of the page or after the final entry.
                        drawBorderline(g2d, linesCtr);
                    }
                    // for every vector's subvector (i.e. every dimension of
                    // this vocabulary, if it's present) or item of data
                    for (int j = 0; j < noColumns; j++) {
                        // set the color to grey and draw the vertical line that
                        // separates two cells from each other
                        g2d.setColor(Color.GRAY);
                        if (j != (noColumns - 1)) {
                            // Separators go only between columns. Example: with cellWidth 156 they
                            // are at x = 156 and 312.
                            line.setLine((j + 1) * cellWidth, linesCtr
                                    * ARIAL_10_CELL_HEIGHT, (j + 1)
                                    * cellWidth, (linesCtr + 1)
                                    * ARIAL_10_CELL_HEIGHT);
                            g2d.draw(line);
                        }
                        // then, set the color to black and get the property
                        // that should be printed on the line and write it on
                        // the appropriate column
                        g2d.setColor(Color.BLACK);
                        // Each entry must hold at least noColumns items.
                        Object o = entry.get(j);
                        // (dimension is a String and only one line is
                        // required === this is the first line of this
                        // vocabulary)
                        // => add the word
                        if ((o instanceof String) && (i == 0)) {
                            // A single-line cell is drawn only on the entry's first line, 3 units
                            // in and 3 above the line's bottom. Example: linesCtr 2 puts the
                            // baseline at 33.
                            g2d.drawString(o.toString(), j * cellWidth + 3,
                                    (linesCtr + 1) * ARIAL_10_CELL_HEIGHT - 3);
                        }
                        // (more than one line is required)
                        // => add the next synonym
                        else if ((o instanceof Vector)
                                && (i < ((Vector) o).size())) {
                            // Wrapped cells print one stored line per row; a cell with fewer lines
                            // than the entry leaves its lower rows blank.
                            g2d.drawString(((Vector) o).get(i).toString(), j
                                    * cellWidth + 3,
                                    (linesCtr + 1) * ARIAL_10_CELL_HEIGHT - 3);
                        }
                    }
                    // finally
                    linesCtr++;
                }

                // swap the drawing of the boxes into one grey one and one white
                // one (...)
                drawGrey = (drawGrey) ? false : true;
            } else {
                linesCtr++;
            }

        }

        // reset the coords
        g2d.setTransform(saveAT);
    }

    /**
     * For drawing the rectangle that the vocabulary will be included. The
     * vocabulary can take one or more lines due to the multilines.
     * 
     * @param g2d
     *            the graphics context that will be used
     * @param linesCtr
     *            the line of the vocabulary that is included in the box
     * @param drawGrey
     *            whether or not the box should be grey or white
     */
    private void drawBox(Graphics2D g2d, int linesCtr, boolean drawGrey) {

        // keep the graphics' actual settings
        Color c = g2d.getColor();

        // create a rectangle that will represent the vocab's rectangle on the
        // paper
        Rectangle2D.Double rect = new Rectangle2D.Double();
        // and set its color (should it be grey or white?)
        if (drawGrey) {
            // The box is filled before the borderline, separators and text of the same line are
            // drawn, so these end up on top of it.
            g2d.setColor(Color.LIGHT_GRAY);
        } else {
            g2d.setColor(Color.WHITE);
        }

        // set the rectangle (it's first line is linesCtr, it's height is line
        // height)
        // the width is the whole printout width
        rect.setRect(0, linesCtr * ARIAL_10_CELL_HEIGHT, width,
                ARIAL_10_CELL_HEIGHT);

        // fill the rectangle
        g2d.fill(rect);

        // reset the graphics' settings
        g2d.setColor(c);
    }

    /**
     * For drawing the borderline that separates two vocabularies from each
     * other.
     * 
     * @param g2d
     *            the graphics context that will be used
     * @param linesCtr
     *            the line under which the borderline is drawn
     */
    private void drawBorderline(Graphics2D g2d, int linesCtr) {

        // keep the graphic's actual settings
        Color c = g2d.getColor();

        // create the line that will represen the borderline on the paper
        Line2D.Double line = new Line2D.Double();

        // set its drawing color
        g2d.setColor(Color.GRAY);
        // and draw the horizontal line that separates two cells from each other
        // (half a unit above the bottom of the line)
        double y = (linesCtr + 1) * ARIAL_10_CELL_HEIGHT - 0.5;
        // The line sits half a unit above the row boundary so the next row's box, which starts at
        // that boundary, does not paint over it.
        line.setLine(0, y, width, y);
        g2d.draw(line);

        // reset the graphics' settings
        g2d.setColor(c);
    }

    /**
     * Calculates the no of lines required for calculating the height of the
     * vocabulary's box and at the same time altering the vector so that it will
     * contain multilines as sub-vectors (if its item is a too long string).
     * 
     * @param g2d
     *            the graphics context that will be used
     * @param entry
     *            the vocabulary about which the calculations are done
     * @return the no of lines the vocabulary represents on the paper
     */
    private int calculateNoLinesRequired(Graphics2D g2d, Vector entry) {

        // initialize the result value
        int ret = 1;

        // for every item in this vector
        for (int i = 0; i < entry.size(); i++) {

            // get the object
            Object o = entry.get(i);

            // if it's a sub-vector (i.e. a multiline)
            if ((o instanceof Vector) && (((Vector) o).size() > ret)) {
                // if this is the biggest vector in here then its size is the
                // size of the whole vocabulary
                ret = ((Vector) o).size();
            }
            // if it's just a string object
            if (o instanceof String) {
                // and it's displayed width is more than the with of the cell...
                FontMetrics fm = g2d.getFontMetrics();
                // The width is measured with the graphics' current font, which print() set to
                // ARIAL_10, the same font the text is drawn in. The 3-unit allowance matches the
                // left inset used when drawing.
                int stringWidth = fm.stringWidth(o.toString());
                if (stringWidth > (cellWidth - 3)) {
                    // then make it a multiline
                    Vector newSubEntry = splitString(fm, o.toString());
                    // (and alter the vector)
                    entry.set(i, newSubEntry);
                    if (newSubEntry.size() > ret) {
                        ret = newSubEntry.size();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * For converting to multiline a property that would otherwise make a cell
     * expand horizontally.
     * 
     * @param fm
     *            the font's metrics (to calculate its actual width on a page)
     * @param str
     *            the property string to be converted
     * @return the vector containing the new multiline property description
     */
    private Vector splitString(FontMetrics fm, String str) {

        // Wrapping first joins ';'-separated synonyms with "; " while they fit, then breaks an
        // overflowing synonym at spaces. A single word wider than the cell stays whole on its own
        // line.
        Vector newSubEntry = new Vector();

        // the current token
        String currToken = "";

        // the first level tokenizer (i.e. it will break up the string into
        // synonyms)
        StringTokenizer st = new StringTokenizer(str, ";");

        // the tokens that will be currently processed
        // (and a temp value)
        String token = null, tmp = null;

        // main loop
        while (st.hasMoreTokens()) {

            // get the new token
            token = st.nextToken();
            // (no empty tokens allowed)
            if (token.equals("")) {
                continue;
            }

            // form the temp value
            if (currToken.equals("")) {
                tmp = token;
            } else {
                // Example: "house;building" is rejoined as "house; building" if that fits.
                tmp = currToken + "; " + token;
            }

            // if there is still space
            if (fm.stringWidth(tmp) <= (cellWidth - 3)) {
                // then just put the token to the current line's contents
                currToken = tmp;
            }
            // else
            else {
                // split the token at its emtpy spaces
                StringTokenizer st2 = new StringTokenizer(token, " ");
                // a boolean parameter that will signify if this is the first
                // time within a while loop or not...
                boolean firstIteration = true;
                // do the loop
                while (st2.hasMoreTokens()) {
                    token = st2.nextToken();
                    // (no empty tokens allowed)
                    if (token.equals("")) {
                        continue;
                    }

                    // form the temp value
                    // if it's the first iteration and the current line
                    // already has text
                    if (firstIteration && !currToken.equals("")) {
                        // The first word of an overflowing synonym still joins the current line as
                        // a new synonym, so it gets "; ".
                        tmp = currToken + "; " + token;
                        // if the current line already has text
                    } else if (!currToken.equals("")) {
                        tmp = currToken + " " + token;
                    } else {
                        tmp = token;
                    }

                    // if the extended line still fits...
                    if (fm.stringWidth(tmp) <= (cellWidth - 3)) {
                        // then just put it to the current line's contents
                        currToken = tmp;
                        // else create a new line...
                    } else {

                        // if we are in the first iteration of the inner while
                        // loop
                        if (firstIteration) {
                            // if we can just add a semicolon to the current
                            // line's text
                            if (fm.stringWidth(currToken + ";") <= (cellWidth - 3)) {
                                // save it to the vector and begin as a new line
                                if (!currToken.equals("")) {
                                    // Example: with "house; building" too wide, the result is
                                    // ["house;", "building"].
                                    newSubEntry.add(currToken + ";");
                                }
                                currToken = token;
                                // else
                                // simply add the current token to the next line
                            } else {
                                // save the line to the vector and begin as a new line
                                if (!currToken.equals("")) {
                                    newSubEntry.add(currToken);
                                }
                                // If even the closing ';' does not fit, it moves to the front of
                                // the next line.
                                currToken = "; " + token;
                            }
                            // else save the line to the vector and begin as a
                            // new line
                        } else {
                            if (!currToken.equals("")) {
                                newSubEntry.add(currToken);
                            }
                            // Later words of the same synonym that overflow start a new line with
                            // no separator.
                            currToken = token;
                        }
                    }

                    // fine, processed one inner loop
                    firstIteration = false;
                }
                // ok one token has been processed
            }
        }

        // put the last one line to the vector if it isn't empty
        if (!currToken.equals("")) {
            // The last line is only added when it holds text; input with nothing between its ';'
            // yields an empty Vector.
            newSubEntry.add(currToken);
        }

        return newSubEntry;
    }

}
