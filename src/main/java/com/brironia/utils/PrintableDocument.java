/*
 * Prints fixed-layout paper reports through the AWT printing API, with the report content held in
 * public static fields that callers fill before printing. Most of the list and map fields are
 * replaced by empty ones in either constructor, so an instance must be created before those
 * collections are filled. PrintComponentsPerPage assembles a Book of inner Printable pages chosen
 * by TabtoPrint and printGraph, and sets noOfPages for the "Page N of M" footers. print() instead
 * paints one Swing component onto a single page. saveImage writes a chart snapshot to imageScreen,
 * which the graph page later reads back, so it must run before the graph page prints.
 */
package com.brironia.utils;

import com.brironia.vo.Alarm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.DialogTypeSelection;
import javax.swing.RepaintManager;

import org.jfree.chart.ChartPanel;

import javax.print.attribute.standard.DialogOwner;

public class PrintableDocument implements Printable {

	/**
	 * Selects the report variant. PrintComponentsPerPage tests it with exact-case equals, while
	 * the pages use equalsIgnoreCase, so the book gains its two compare pages only for the
	 * lowercase value "compare".
	 */
	public static String TabtoPrint = "Run";	
	public static String program;
	public static String cprogram; 
	public static String dataFile;
	public static String compareFile;
        public static String runFile;
	public static String Description;
        public static String reviewFile;
	public static String runProgram;
        public static String editTime;
        public static String userReview;
        public static String userCompare;
	public static String rProgram;
       public static String reviewDate;
       public static String compareDate;
        public static String runFileName;
	/*Program details in Review*/
    public static String cryoprotectant;
    public static String media;
    public static String sample;
    public static String patient;
    public static String operator;
    public static String samplenumber;
	/*Program details in Compare*/
    public static String ccryoprotectant;
    public static String cmedia;
    public static String csample; 
    public static String cpatient;
    public static String coperator;
    public static String csamplenumber;
	public static String author;
    public static String dataTag;
    public static String cdataTag;
    public static ArrayList<String> profileSteps;
    public static ArrayList<String> cprofileSteps;
    public static ArrayList<String> informationSteps;
    public static ArrayList<Alarm> AlarmList;
    public static ArrayList<Alarm> cAlarmList;
    /**
     * Evaluated once when the class initializes; the pages call getPrintDate() again each time
     * they render.
     */
    public static String PrintDate = getPrintDate();
    public static ArrayList<String> notes;
    public static ArrayList<String> cnotes;
    /**
     * Assigned only by the single-argument constructor; the single-page print method paints it.
     */
    private Component component;
    public static LinkedHashMap<String, String>  dynamicFields;
    public static LinkedHashMap<String, String>  cDynamicFields;
    /**
     * Label-to-value rows for the intro page, printed in case-insensitive key order with "--" for
     * a null or empty value; cFields plays the same role on the compare intro page.
     */
    public static LinkedHashMap<String, String>  fields;
    public static LinkedHashMap<String, String>  cFields;
    /**
     * When true, the screenshot page is appended and noOfPages grows by one.
     */
    public boolean printGraph = true;

    /**
     * Written by PrintComponentsPerPage before any page renders; every footer reads it, so
     * printing pages without that method leaves it at its previous value.
     */
    public static int noOfPages;


    /**
     * Builds a timestamp as the date in MM/dd/yyyy, a space, then a 12-hour hh:mm time with an
     * AM/PM marker.
     */
    public static String getPrintDate() {
            //Current local date and time
            final Calendar calendar = Calendar.getInstance();
            // Both formatters read the same Calendar, so the date and time parts describe one
            // instant even near midnight.
            return new SimpleDateFormat("MM/dd/yyyy").format( calendar.getTime())+" "+ new SimpleDateFormat("hh:mm a").format(calendar.getTime());

    }

    /**
     * Wraps the component in a new instance, which also resets the shared report collections, and
     * opens the print dialog.
     */
    public static void printComponent(final Component c) {
        new PrintableDocument(c).print();
    }

    /**
     * Replaces the shared static lists and maps with empty ones, discarding any content set before
     * this call, then keeps the component for the single-page path.
     */
    public PrintableDocument(final Component component) {
        profileSteps = new ArrayList<String>();
        AlarmList = new ArrayList<Alarm>();
        notes = new ArrayList<String>();
        cprofileSteps = new ArrayList<String>();
        cAlarmList = new ArrayList<Alarm>();
        cnotes = new ArrayList<String>();
        this.component = component;
        dynamicFields = new LinkedHashMap<String, String>();
        cDynamicFields = new LinkedHashMap<String, String>();
        fields = new LinkedHashMap<String, String>();
        cFields = new LinkedHashMap<String, String>();
    }
    /**
     * Same reset as the other constructor but with no component, for the multi-page book path.
     */
    public PrintableDocument() {
        profileSteps = new ArrayList<String>();
        AlarmList = new ArrayList<Alarm>();
        notes = new ArrayList<String>();
        cprofileSteps = new ArrayList<String>();
        cAlarmList = new ArrayList<Alarm>();
        cnotes = new ArrayList<String>();
        dynamicFields = new LinkedHashMap<String, String>();
        cDynamicFields = new LinkedHashMap<String, String>();
        fields = new LinkedHashMap<String, String>();
        cFields = new LinkedHashMap<String, String>();
    }
    /**
     * Shows the default print dialog and prints only if the user confirms; a PrinterException is
     * written to standard output and not rethrown.
     */
    public void print() {
        final PrinterJob printerJob = PrinterJob.getPrinterJob();
        printerJob.setPrintable(this);
        if (printerJob.printDialog()) {
            try {
                printerJob.print();
            } catch (final PrinterException pe) {
                System.out.println("Error Printing:" +pe);
            }
        }
    }

    //Main document for Printing.
    @Override
    public int print(final Graphics g, final PageFormat pageFormat, final int pageIndex) {


        // This path has exactly one page, index 0; returning NO_SUCH_PAGE for index 1 tells the
        // printing system to stop asking.
        if (pageIndex > 0) {

            return NO_SUCH_PAGE;
        }

        final Graphics2D graph = (Graphics2D) g;
        // Moves the origin to the imageable area's corner so the component is not clipped by the
        // printer margins.
        graph.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        // Double buffering is switched off so paint draws directly onto the printer Graphics
        // instead of an offscreen buffer, then switched back on afterwards.
        disableBuffering(component);
        component.paint(graph);
        enableBuffering(component);

        return PAGE_EXISTS;
    }

    private void enableBuffering(final Component c) {
        // RepaintManager.currentManager returns a manager that Swing shares across components, so
        // this setting is not limited to c.
        final RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(true);
    }

    private void disableBuffering(final Component c) {
        final RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(false);
    }
    /**
     * Java 2D printing uses a user space of 72 units per inch, so coordinates such as the footer
     * baseline 645 are in points.
     */
    private static final int POINTS_PER_INCH = 72;

    //Builds a book with one printable per page and prints it
    public void PrintComponentsPerPage(){
        // The dialog and the page sequence are set up here; each Printable in the Book is drawn on
        // its own page, so their print methods ignore the page index.
        final PrinterJob printJob = PrinterJob.getPrinterJob();
        final PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        // NATIVE asks for the platform's own print dialog rather than the cross-platform Swing
        // one.
        aset.add(DialogTypeSelection.NATIVE);

        // A frame that is never shown owns the dialog so it carries the application icon; it is
        // disposed after the dialog and print attempt finish.
        final Frame f = new Frame();
        f.setIconImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("CRF3.png")));
        aset.add(new DialogOwner(f));

        final Book book = new Book();
        // Base of two pages (intro and profile steps). Compare adds two and the graph adds one, so
        // a run report with graph has 3 pages and a compare report with graph has 5, matching the
        // hard-coded footers.
        noOfPages = 2;
        if (TabtoPrint.equals("compare"))
        {
            noOfPages +=2;
        }
        if (printGraph)
            noOfPages++;

        // The intro page uses the printer's default format; later pages share a freshly
        // constructed PageFormat with the library's default paper and portrait orientation.
        book.append(new IntroPage(), printJob.defaultPage());
        final PageFormat documentPageFormat = new PageFormat();
        // Append order fixes the physical page order, which must stay in step with the page
        // numbers each page draws in its footer.
        book.append(new PrintProfileSteps(), documentPageFormat);
        if (TabtoPrint.equals("compare"))
        {
        book.append(new CompareDoc(), documentPageFormat);
        book.append(new PrintCompareProfileSteps(), documentPageFormat);
        }
        if (printGraph)
        book.append(new PrintGraphPage(), documentPageFormat);
        printJob.setPageable(book);

        // Printing runs only if the user confirms the dialog; any exception is printed as a stack
        // trace and the frame is still disposed.
        if (printJob.printDialog(aset)) {
            try {

                printJob.print();
            } catch (final Exception PrintException) {
                PrintException.printStackTrace();
            }
        }
        f.dispose();
    }

//Page 1 of the document - Introduction details and data information
    class IntroPage implements Printable {

        /**
         * Drawing cursor shared with printFields so the field rows continue below the header;
         * print resets it because the printing system may render the same page more than once.
         */
        private int y = 30;
        private int x = 10;
        /**
         * Copies the keys, sorts them case-insensitively and draws one row per key, 20 points
         * apart, with the value at x+150. For entries b=1 and A empty, the output is "A : --" and
         * then "b : 1".
         */
        private void printFields(final Graphics2D g2d)
        {
            final ArrayList lst =new ArrayList(fields.keySet());
            Collections.sort(lst, String.CASE_INSENSITIVE_ORDER);
            final Iterator<String> itr = lst.iterator();
            while(itr.hasNext()) {
                final String key = itr.next();
                final String val = fields.get(key);
                // A row is always drawn for every key; only the value column changes, to "--" when
                // the value is null or empty.
                boolean status = key!= null && val != null && !val.equals("");
                if (status) {
                    y +=20;
                    g2d.drawString(key, x, y);
                    g2d.drawString(":", x+140, y);
                    g2d.drawString(val, x+150, y);
                } else {
                    y +=20;
                    g2d.drawString(key, x, y);
                    g2d.drawString(":", x+140, y);
                    g2d.drawString("--", x+150, y);
                }
            }
        }

        @Override
        public int print(final Graphics g, final PageFormat pageFormat, final int page)
        {


            final Graphics2D g2d = (Graphics2D) g;
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            g2d.setPaint(Color.black);
            Font titleFont = new Font("helvetica", Font.BOLD, 12);
            g2d.setFont(titleFont);
            // Resets the cursor so a repeated call for the same page starts at the top again.
            y = 30;
            x =10;

            titleFont = new Font("Arial", Font.PLAIN, 12);
            g2d.setFont(titleFont);
            // The four branches test distinct values, so at most one runs; any other value prints
            // only the notes block and the footer.
            if(TabtoPrint.equalsIgnoreCase("review"))
            {
                 titleFont = new Font("Arial", Font.PLAIN, 10);
                 g2d.setFont(titleFont);
                 // The "Printed on" label sits at x=0, while its colon and date use the x offset,
                 // giving 70 and 80.
                 g2d.drawString("Printed on", 0, y);
                g2d.drawString(":", x+60, y);
                g2d.drawString(getPrintDate(), x+70, y);

                titleFont = new Font("Arial", Font.BOLD, 12);
                g2d.setFont(titleFont);
                g2d.getFontMetrics();
                y+=20;
                // The title is drawn at a fixed baseline of 50, which the cursor reaches at the
                // same moment. Tracing y: 30, then 50 for the title, 70 for the file row, 80 after
                // the gap, so the first field row lands at 100.
                g2d.drawString("Controlled Rate Freezer "+"Review Data Report",0,50);

                titleFont = new Font("Arial", Font.PLAIN, 12);
                g2d.setFont(titleFont);
                y+=20;
                g2d.drawString("Data File", x, y);
                g2d.drawString(":", x+140, y);
                // File names longer than 44 characters drop to 8-point type so they fit beside the
                // label; the font returns to 12 point immediately after.
                if((reviewFile != null) && (reviewFile.length() > 44))
                {
                    titleFont = new Font("Arial", Font.PLAIN, 8);
                   g2d.setFont(titleFont);
                }
                // Concatenating with "" prints a null name as the text "null" instead of throwing.
                g2d.drawString(reviewFile+"", x+150, y);
                titleFont = new Font("Arial", Font.PLAIN, 12);
                g2d.setFont(titleFont);
                y+=10;
                printFields(g2d);
            }
            if(TabtoPrint.equalsIgnoreCase("compare"))
            {
                 titleFont = new Font("Arial", Font.PLAIN, 10);
                 g2d.setFont(titleFont);
                 g2d.drawString("Printed on", 0, y);
                g2d.drawString(":", x+60, y);
                g2d.drawString(getPrintDate(), x+70, y);

                titleFont = new Font("Arial", Font.BOLD, 12);
                g2d.setFont(titleFont);
                g2d.getFontMetrics();
                y+=20;
                g2d.drawString("Controlled Rate Freezer "+"Review Compare Data Report",0,50);

                titleFont = new Font("Arial", Font.PLAIN, 12);
                g2d.setFont(titleFont);
                y+=20;
                g2d.drawString("Review File", x, y);
                g2d.drawString(":", x+140, y);
                if((reviewFile != null) && (reviewFile.length() > 44))
                {
                    titleFont = new Font("Arial", Font.PLAIN, 8);
                   g2d.setFont(titleFont);
                }
                g2d.drawString(reviewFile+"", x+150, y);
                titleFont = new Font("Arial", Font.PLAIN, 12);
                g2d.setFont(titleFont);
                y+=10;
               printFields(g2d);
                
            }
            // The run variant prints runFileName at full size with no length check.
            if(TabtoPrint.equalsIgnoreCase("run"))
            {
                 titleFont = new Font("Arial", Font.PLAIN, 10);
                 g2d.setFont(titleFont);
                 g2d.drawString("Printed on", 0, y);
                g2d.drawString(":", x+60, y);
                g2d.drawString(getPrintDate(), x+70, y);

                titleFont = new Font("Arial", Font.BOLD, 12);
                g2d.setFont(titleFont);
                g2d.getFontMetrics();
                y+=20;
                g2d.drawString("Controlled Rate Freezer "+"Run Data Report",0,50);

                titleFont = new Font("Arial", Font.PLAIN, 12);
                g2d.setFont(titleFont);
                y+=20;
                g2d.drawString("Run File", x, y);
                g2d.drawString(":", x+140, y);
                g2d.drawString(runFileName+"", x+150, y);
                y+=10;
                printFields(g2d);
            }
            // The edit variant shows fixed rows for edit time, operator and profile name and has
            // no field list. A null author is passed straight to drawString.
            if(TabtoPrint.equalsIgnoreCase("edit"))
            {
                 titleFont = new Font("Arial", Font.PLAIN, 10);
                 g2d.setFont(titleFont);
                 g2d.drawString("Printed on", 0, y);
                g2d.drawString(":", x+60, y);
                g2d.drawString(getPrintDate(), x+70, y);

                titleFont = new Font("Arial", Font.BOLD, 12);
                g2d.setFont(titleFont);
                g2d.getFontMetrics();
                y+=20;
                g2d.drawString("Controlled Rate Freezer "+"Edit Data Report",0,50);

                titleFont = new Font("Arial", Font.PLAIN, 12);
                g2d.setFont(titleFont);
                y+=20;
                g2d.drawString("Date/Time", x, y);
                g2d.drawString(":", x+140, y);
                g2d.drawString(editTime+"", x+150, y);
                y+=20;
                g2d.drawString("Operator", x, y);
                g2d.drawString(":", x+140, y);
                g2d.drawString(author, x+150, y);
                y+=20;
                g2d.drawString("Profile Name", x, y);
                g2d.drawString(":", x+140, y);
                g2d.drawString(program+"", x+150, y);
            }
            // The notes heading goes 30 points below the last row, and the first wrapped note line
            // shares that baseline.
            y+=30;
            g2d.drawString("Notes", x, y);
            g2d.drawString(":", x+140, y);
            int count =1;
            g2d.getFontMetrics();
            //Word-wrap each note to lines narrower than 280 points
            for(final String note:notes)
            {
                final String[] arr = note.split(" ");
                int nIndex = 0;
                while(nIndex<arr.length)
                {
                    String line = arr[nIndex++];
                    while(nIndex < arr.length){
                        final FontMetrics f = g2d.getFontMetrics();
                        final int w = f.stringWidth(line + " " + arr[nIndex]);
                        if(w >= 280){
                            break;
                        }
                        line = line + " " + arr[nIndex++];
                    }
                    g2d.drawString(line+"", x+150, y);
                    y += 10;

                }
            }


            try {
                titleFont = new Font("Arial", Font.PLAIN, 12);
                g2d.setFont(titleFont);
                // Both branches draw the same page-1 footer at the fixed baseline 645, level with
                // the logo drawn at 350–450 by 600–650.
                if (!TabtoPrint.equalsIgnoreCase("compare"))
                    g2d.drawString("Page 1 of "+noOfPages,10,645);
                else
                    g2d.drawString("Page 1 of "+noOfPages,10,645);

                // The logo is loaded from the classpath on every render. A missing resource makes
                // ImageIO.read throw, which the generic catch absorbs; the footer is still drawn
                // because it comes first.
                final BufferedImage image = ImageIO.read(getClass().getClassLoader().getResource("ThermoLogo.png"));
                g2d.drawImage(image, 350, 600, 450, 650, 0, 0, image.getWidth(), image.getHeight(), null);
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // Always reports PAGE_EXISTS because the Book, not this method, decides how many pages
            // exist.
            return Printable.PAGE_EXISTS;
        }
    }

//Last page of the document - Prints the saved screen shot
    class PrintGraphPage implements Printable {

        @Override
        public int print(final Graphics g, final PageFormat pageFormat, final int page) {
            final Graphics2D g2d = (Graphics2D) g;
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            g2d.setPaint(Color.black);
            Font titleFont = new Font("helvetica", Font.PLAIN, 12);
            g2d.setFont(titleFont);


            // Cursor trace: 10, then 30 for the "Printed on" row, then 60 as the base for the
            // screenshot.
            int y = 10;
            final int x =10;

            y+=20;
            g2d.drawString("Printed on", x, y);
            g2d.drawString(":", x+60, y);
            g2d.drawString(getPrintDate(), x+70, y);
            g2d.getFontMetrics();
            titleFont = new Font("helvetica", Font.PLAIN, 12);
            g2d.setFont(titleFont);

            titleFont = new Font("Arial", Font.PLAIN, 12);
            g2d.setFont(titleFont);

            y+=30;
            try {
                // Reads the file saveImage wrote. If it is missing or unreadable, the exception is
                // caught and the footer and logo are skipped too, since they follow in the same
                // try block.
                final BufferedImage image = ImageIO.read(imageScreen);
                // The screenshot is scaled into x 0–450 and y 70–345, since (60+400)*3/4 = 345,
                // whatever its own aspect ratio.
                g2d.drawImage(image, 0, y+10, 450, (y+400)*3/4, 0, 0, image.getWidth(), image.getHeight(), null);
                // Page 3 matches a run, review or edit book with the graph; page 5 matches a
                // compare book with the graph.
                if(!TabtoPrint.equalsIgnoreCase("compare"))
                    g2d.drawString("Page 3 of "+noOfPages,10,645);
                else
                    g2d.drawString("Page 5 of "+noOfPages,10,645);
                
                final BufferedImage image1 = ImageIO.read(getClass().getClassLoader().getResource("ThermoLogo.png"));
                g2d.drawImage(image1, 350, 600, 450, 650, 0, 0, image1.getWidth(), image1.getHeight(), null);
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return Printable.PAGE_EXISTS;
        }
    }

//Page 2 - Prints the Profile Steps
    class PrintProfileSteps implements Printable {

        @Override
        public int print(final Graphics g, final PageFormat pageFormat, final int page) throws PrinterException {
            final Graphics2D g2d = (Graphics2D) g;
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            g2d.setPaint(Color.black);
            Font titleFont = new Font("helvetica", Font.PLAIN, 12);
            g2d.setFont(titleFont);


            // The cursor reaches 50 for the "Printed on" row, and 70 for the date row when that is
            // present.
            int y =30;
            final int x =10;
            int count =0;

            y+=20;
            g2d.drawString("Printed on", x, y);
            g2d.drawString(":", x+60, y);
            g2d.drawString(getPrintDate(), x+70, y);
            // The review and compare variants add the reviewDate row; the compare date is shown on
            // the compare steps page instead.
            if(TabtoPrint.equalsIgnoreCase("review")|| TabtoPrint.equalsIgnoreCase("compare"))
            {
                    y+=20;
                    g2d.drawString("Date/Time", x, y);
                    g2d.drawString(":", x+60, y);
                    g2d.drawString(reviewDate+"", x+70, y);
            }
            y+=20;
            g2d.drawString("-------------------------------------------------------------------------------------------------------",0,y);
            y+=20;
            g2d.drawString("Profile Steps:", x, y);
            count =1;
            // Steps are numbered from 1, one per 20-point row, all on this single page.
            for(final String profSteps:profileSteps)
            {
                    y+=20;
                    g2d.drawString(count+". "+profSteps, x+30, y);
                    count ++;
            }
            y+=20;
            g2d.drawString("-------------------------------------------------------------------------------------------------------",0,y);
            y+=20;
            // Edit reports have no alarms, so the listing is drawn only for the other variants.
            // The number, name and time are drawn at x+20, x+150 and x+330, just offset from their
            // headers at x+10, x+160 and x+320.
            if(!TabtoPrint.equalsIgnoreCase("edit"))
            {
                g2d.drawString("Alarm Listing:", x, y);
                y+=20;
                g2d.drawString("Occurance", x+10, y);
                g2d.drawString("Alarm", x+160, y);
                g2d.drawString("Profile Time(min)", x+320, y);
                count =1;
                for(final Alarm AlarmSteps:AlarmList)
                {
                    y+=20;
                    g2d.drawString(count+".", x+20, y);
                    g2d.drawString(AlarmSteps.getName(), x+150, y);
                    // Concatenating with "" turns whatever getTime returns into text.
                    g2d.drawString(AlarmSteps.getTime()+"", x+330, y);
                    count ++;
                }
            }
            try {
                titleFont = new Font("Arial", Font.PLAIN, 12);
                g2d.setFont(titleFont);
                // Both branches draw "Page 2"; this page is second in every book.
                if(!TabtoPrint.equalsIgnoreCase("compare"))
                    g2d.drawString("Page 2 of "+noOfPages,10,645);
                else
                    g2d.drawString("Page 2 of "+noOfPages,10,645);
                final BufferedImage image = ImageIO.read(getClass().getClassLoader().getResource("ThermoLogo.png"));
                g2d.drawImage(image, 350, 600, 450, 650, 0, 0, image.getWidth(), image.getHeight(), null);
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return Printable.PAGE_EXISTS;
        }
    }


//Page 4 - Prints the Profile Steps
    class PrintCompareProfileSteps implements Printable {

        @Override
        public int print(final Graphics g, final PageFormat pageFormat, final int page) throws PrinterException {
            final Graphics2D g2d = (Graphics2D) g;
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            g2d.setPaint(Color.black);
            Font titleFont = new Font("helvetica", Font.PLAIN, 12);
            g2d.setFont(titleFont);


            int y =30;
            final int x =10;
            int count =0;

            y+=20;
            g2d.drawString("Printed on", x, y);
            g2d.drawString(":", x+60, y);
            g2d.drawString(getPrintDate(), x+70, y);
            // Mirrors PrintProfileSteps but reads cprofileSteps and cAlarmList; the compare
            // variant shows compareDate where the first steps page shows reviewDate.
            if(TabtoPrint.equalsIgnoreCase("review"))
            {
                    y+=20;
                    g2d.drawString("Date/Time", x, y);
                    g2d.drawString(":", x+60, y);
                    g2d.drawString(reviewDate+"", x+70, y);
            }
            if(TabtoPrint.equalsIgnoreCase("compare"))
            {
                    y+=20;
                    g2d.drawString("Date/Time", x, y);
                    g2d.drawString(":", x+60, y);
                    g2d.drawString(compareDate+"", x+70, y);
            }
            y+=20;
            g2d.drawString("-------------------------------------------------------------------------------------------------------",0,y);
            y+=20;
            g2d.drawString("Profile Steps:", x, y);
            count =1;
            for(final String profSteps:cprofileSteps)
            {
                    y+=20;
                    g2d.drawString(count+". "+profSteps, x+30, y);
                    count ++;
            }
            y+=20;
            g2d.drawString("-------------------------------------------------------------------------------------------------------",0,y);
            y+=20;
            if(!TabtoPrint.equalsIgnoreCase("edit"))
            {
                g2d.drawString("Alarm Listing:", x, y);
                y+=20;
                g2d.drawString("Occurance", x+10, y);
                g2d.drawString("Alarm", x+160, y);
                g2d.drawString("Profile Time(min)", x+320, y);
                count =1;
                for(final Alarm AlarmSteps:cAlarmList)
                {
                    y+=20;
                    g2d.drawString(count+".", x+20, y);
                    g2d.drawString(AlarmSteps.getName(), x+150, y);
                    g2d.drawString(AlarmSteps.getTime()+"", x+330, y);
                    count ++;
                }
            }

            try {
                titleFont = new Font("Arial", Font.PLAIN, 12);
                g2d.setFont(titleFont);
                // This page is appended only for compare books, where it is fourth, so the "Page
                // 4" branch is the one taken in the book.
                if(!TabtoPrint.equalsIgnoreCase("compare"))
                    g2d.drawString("Page 2 of "+noOfPages,10,645);
                else
                    g2d.drawString("Page 4 of "+noOfPages,10,645);
                final BufferedImage image = ImageIO.read(getClass().getClassLoader().getResource("ThermoLogo.png"));
                g2d.drawImage(image, 350, 600, 450, 650, 0, 0, image.getWidth(), image.getHeight(), null);
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return Printable.PAGE_EXISTS;
        }
    }
//Page 3 - Introduction details and data information regarding Compare Data
    class CompareDoc implements Printable {


        /**
         * Same cursor scheme as IntroPage, shared with printCFields and reset at the start of each
         * render.
         */
        private int y = 30;
        private int x = 10;
        /**
         * Same sorting and "--" rule as printFields, applied to cFields.
         */
        private void printCFields(final Graphics2D g2d)
        {
            final ArrayList lst =new ArrayList(cFields.keySet());
            Collections.sort(lst, String.CASE_INSENSITIVE_ORDER);
            final Iterator<String> itr = lst.iterator();
            while(itr.hasNext()) {
                final String key = itr.next();
                final String val = cFields.get(key);
                boolean status = key!= null && val != null && !val.equals("");
                if (status) {
                    y +=20;
                    g2d.drawString(key, x, y);
                    g2d.drawString(":", x+140, y);
                    g2d.drawString(val, x+150, y);
                } else {
                    y +=20;
                    g2d.drawString(key, x, y);
                    g2d.drawString(":", x+140, y);
                    g2d.drawString("--", x+150, y);
                }
            }
        }

        @Override
        public int print(final Graphics g, final PageFormat pageFormat, final int page)
        {

            final Graphics2D g2d = (Graphics2D) g;
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            g2d.setPaint(Color.black);
            Font titleFont = new Font("helvetica", Font.BOLD, 12);
            g2d.setFont(titleFont);
            y = 30;
            x =10;

            titleFont = new Font("Arial", Font.PLAIN, 12);
            g2d.setFont(titleFont);

            // Only the compare variant draws the header block; for other values this page prints
            // only notes, and the footer is skipped as well.
            if(TabtoPrint.equalsIgnoreCase("compare"))
            {
                 titleFont = new Font("Arial", Font.PLAIN, 10);
                 g2d.setFont(titleFont);
                 g2d.drawString("Printed on", 0, y);
                g2d.drawString(":", x+60, y);
                g2d.drawString(getPrintDate(), x+70, y);

                titleFont = new Font("Arial", Font.BOLD, 12);
                g2d.setFont(titleFont);
                g2d.getFontMetrics();
                y+=20;
                g2d.drawString("Controlled Rate Freezer "+"Review Compare Data Report",0,50);

                titleFont = new Font("Arial", Font.PLAIN, 12);
                g2d.setFont(titleFont);
                y+=20;
                g2d.drawString("Compare File", x, y);
                g2d.drawString(":", x+140, y);
                // Long compare file names shrink to 10 point here, not the 8 point used on the
                // intro page.
                if((compareFile != null) && (compareFile.length() > 44))
                {
                    titleFont = new Font("Arial", Font.PLAIN, 10);
                   g2d.setFont(titleFont);
                }
                g2d.drawString(compareFile+"", x+150, y);
                titleFont = new Font("Arial", Font.PLAIN, 12);
                g2d.setFont(titleFont);
                y+=10;
                printCFields(g2d);
                // Overwrites the shared program field with both program names, for example "P1 &
                // P2", or "null & P2" when rProgram is null. The value stays set after printing
                // ends.
                program = rProgram+ " & "+ cprogram;
            }

            // The notes heading sits 40 points below the last row here, and the wrap limit is 300
            // points instead of 280.
            y+=40;
            g2d.drawString("Notes", x, y);
            g2d.drawString(":", x+140, y);
            int count =1;
            //Word-wrap each note to lines narrower than 300 points
            for(final String note:cnotes)
            {
                final String[] arr = note.split(" ");
                int nIndex = 0;
                while(nIndex<arr.length)
                {
                    String line = arr[nIndex++];
                    while(nIndex < arr.length){
                        final FontMetrics f = g2d.getFontMetrics();
                        final int w = f.stringWidth(line + " " + arr[nIndex]);
                        if(w >= 300){
                            break;
                        }
                        line = line + " " + arr[nIndex++];
                    }
                    g2d.drawString(line+"", x+150, y);
                    y += 10;

                }



            }
                 try {
                titleFont = new Font("Arial", Font.PLAIN, 12);
                g2d.setFont(titleFont);
                // The page number is drawn only for compare, the only case in which this page is
                // appended.
                if(TabtoPrint.equalsIgnoreCase("compare"))
                    g2d.drawString("Page 3 of "+noOfPages,10,645);
                final BufferedImage image = ImageIO.read(getClass().getClassLoader().getResource("ThermoLogo.png"));
                g2d.drawImage(image, 350, 600, 450, 650, 0, 0, image.getWidth(), image.getHeight(), null);
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return Printable.PAGE_EXISTS;

        }
    }
    /**
     * Resolved against the working directory once, when the class initializes. saveImage
     * overwrites this file, and the graph and screenshot pages read it.
     */
    public static File imageScreen = new File((System.getProperty("user.dir"))+"/Screen.png");


    //Single page print of the saved screen shot
    class Document implements Printable {


        /**
         * Draws a one-page screenshot report: the data-file row at y=10, the print time at 30, and
         * then the review date at 50 or the compare date at 40. The image is scaled into x 0–450
         * and y 75–400.
         */
        @Override
        public int print(final Graphics g, final PageFormat pageFormat, final int page)
        {



            final Graphics2D g2d = (Graphics2D) g;
            g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            g2d.setPaint(Color.black);
            int y = 10;
            final int x =10;
            g2d.getFontMetrics();

                Font titleFont = new Font("Arial", Font.PLAIN, 10);
                g2d.setFont(titleFont);

            // When no run file name is set, a blank replaces the row, but the "Printed on" row
            // still moves down by 20.
            if( runFileName != null)
            {
                g2d.drawString("Data File", x, y);
                g2d.drawString(":", x+60, y);
                // The 44-character threshold switches to 8-point type, the same rule as the intro
                // page; the font is reset to 10 point right after.
                if(runFileName.length() > 44)
                {
                    titleFont = new Font("Arial", Font.PLAIN, 8);
                    g2d.setFont(titleFont);
                }
                System.out.println("Run File name is"+runFileName);
                g2d.drawString(runFileName+"", x+70, y);
            }
            else
            {
                g2d.drawString(" ", x+70, y);
            }
             titleFont = new Font("Arial", Font.PLAIN, 10);
            g2d.setFont(titleFont);
            y+=20;
            g2d.drawString("Printed on", x, y);
            g2d.drawString(":", x+60, y);
            g2d.drawString(getPrintDate(), x+70, y);
            if(TabtoPrint.equalsIgnoreCase("review"))
            {
                    y+=20;
                    g2d.drawString("Date/Time", x, y);
                    g2d.drawString(":", x+60, y);
                    g2d.drawString(reviewDate+"", x+70, y);
            }
            if(TabtoPrint.equalsIgnoreCase("compare"))
            {
                    y+=10;
                    g2d.drawString("Date/Time", x, y);
                    g2d.drawString(":", x+60, y);
                    g2d.drawString(compareDate+"", x+70, y);
            }
            
            try {
                final BufferedImage image = ImageIO.read(imageScreen);
                g2d.drawImage(image, 0, 75, 450, 400, 0, 0, image.getWidth(), image.getHeight(), null);
                // Page 2 of a non-compare report or page 3 of a compare report. These are drawn
                // after the image read, so a missing screenshot also drops the footer and logo.
                if(!TabtoPrint.equalsIgnoreCase("compare"))
                    g2d.drawString("Page 2 of "+noOfPages,10,645);
                else
                    g2d.drawString("Page 3 of "+noOfPages,10,645);
                final BufferedImage image1 = ImageIO.read(getClass().getClassLoader().getResource("ThermoLogo.png"));
                g2d.drawImage(image1, 350, 600, 450, 650, 0, 0, image1.getWidth(), image1.getHeight(), null);
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return Printable.PAGE_EXISTS;
        }
    }


/** This method saves a screen shot of the display.
 *
 */

public void saveImage(final ChartPanel panel) {



    // The image takes the panel's current on-screen size. A zero width or height makes the
    // BufferedImage constructor throw before the try block is reached.
    final BufferedImage img = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
    // The panel paints into the image's own Graphics, producing an RGB copy without alpha.
    panel.paint(img.getGraphics());
        try {
                // Writes or overwrites the PNG at imageScreen. A failure is only logged, so a
                // later graph page reads whatever file was there before, or none.
                ImageIO.write(img, "png", imageScreen);
                System.out.println("panel saved as image at "+imageScreen.getAbsolutePath());
        } catch (final Exception ex) {
                System.out.println("panel not saved"+ex.getMessage());
        }
}

}
