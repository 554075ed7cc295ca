/*
 * Handles a print click on a review tab and fills the static fields of PrintableDocument from the
 * review run, and also from the compare run when compare mode is on. It then asks the user which
 * print layout to use. The click handler finds the tab, its left panel and its chart panel, and
 * builds label generators for each run. It copies the profile name, file, operator, date, field
 * values, profile listing lines, notes lines and alarms, then calls printGraph. printGraph may
 * swap the chart's item labels to a version without slope text while the image is captured,
 * restores them, and then prints.
 */
package com.brironia.listeners;

import com.brironia.utils.PrintableDocument;
import com.brironia.utils.StringUtils;
import com.brironia.view.ButtonPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.TabPanel;
import com.brironia.vo.Alarm;
import com.brironia.vo.RunBean;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;

public class PrintActionListener_Review implements ActionListener {
    private LeftPanel leftPanel;
    
    private FooterPanel footerPanel;
    private JPanel informationPanel;
    private ButtonPanel buttonPanel;
    private JButton compareButton;
    private JButton clearButton;
    private JButton exportButton;
    private Map<JComponent, JComponent> informationPanelComponentMap;
    private ChartPanel chartPanel = null;
    static XYLineAndShapeRenderer renderer;
    static XYLineAndShapeRenderer alarmRenderer;
    static XYPlot plot;
    List<String> printOptionsList;
    PrintableDocument p;
    private StandardXYItemLabelGenerator reviewPrintGenerator;
    private StandardXYItemLabelGenerator comparePrintGenerator;
    private StandardXYItemLabelGenerator reviewSlopeGenerator;
    private StandardXYItemLabelGenerator compareSlopeGenerator;
    
    @Override
    public void actionPerformed(ActionEvent e) {
        
    p=new PrintableDocument();
    System.out.println("In review print click");
      RunBean rbReview=OpenActionListener_Review.getReviewRunBean();
       
       String runReview=rbReview.getProfileName();
    
       
    // The button's grandparent must be a TabPanel; any other container makes this cast throw
    // ClassCastException.
    TabPanel reviewTabPanel = (TabPanel) ((JButton) e.getSource()).getParent().getParent();
     System.out.println(((JButton) e.getSource()).getParent().getParent().getName());

    leftPanel = reviewTabPanel.getLeftPanel();

    // In the compare layout the tab's left panel wraps a second one, and the text areas are read
    // from that inner panel instead.
    if (leftPanel.getName() != null && leftPanel.getName().equals("compareLeftPanel")) {
            leftPanel = leftPanel.getLeftPanel2();
    }
     
     footerPanel = (FooterPanel) reviewTabPanel.getFooterPanel();

        // The author is a static field shared by all prints and falls back to "unknown" when there
        // is no footer or no user name text.
        PrintableDocument.author = (footerPanel != null && FooterPanel.getUserNameLabelTxt() != null) ? FooterPanel.getUserNameLabelTxt() : "unknown";

        JTextArea text_pfListingTxtArea1 = leftPanel.getProfileListingTxtArea();

        JTextArea text_notesTxtArea = leftPanel.getNotesTxtArea();
        text_notesTxtArea.setLineWrap(true);

    /* Getting the charts */
    Component[] reviewComponents = reviewTabPanel.getChartPanel().getComponents();

    // If several ChartPanel children exist, the last one wins; if there are none, chartPanel keeps
    // its value from an earlier click, which may be null.
    for (Component component : reviewComponents) {
        if (component instanceof ChartPanel) {
            chartPanel = (ChartPanel) component;
        }
    }


    // Each run gets two generators: one without slope text for the saved image and one with slope
    // text that is put back on screen afterwards.
    reviewPrintGenerator = slopeGenerator(rbReview,false);
    reviewSlopeGenerator = slopeGenerator(rbReview,true);
    

    
    // The static compare flag set by OpenActionListener_Review chooses between the two-run layout
    // and the single-run layout.
    if (OpenActionListener_Review.isCompare == true) {
        
    PrintableDocument.TabtoPrint ="compare";
        
    RunBean rbCompare=OpenActionListener_Review.getCompareRunBean();
        
      comparePrintGenerator = slopeGenerator(rbCompare,false);
    compareSlopeGenerator = slopeGenerator(rbCompare,true);


   PrintableDocument.cprogram=rbCompare.getProfileName();
   PrintableDocument.rProgram=rbReview.getProfileName();

   PrintableDocument.reviewFile=rbReview.getRunFileName();
   PrintableDocument.userReview=rbReview.getOperator();
   PrintableDocument.compareFile=rbCompare.getRunFileName();
   PrintableDocument.userCompare=rbCompare.getOperator();
   PrintableDocument.reviewDate=rbReview.getDateTime();
   PrintableDocument.compareDate=rbCompare.getDateTime();
    
   
    Map <String,String> rfieldval = rbReview.getFieldValues();
    PrintableDocument.cryoprotectant=rfieldval.get("Cryoprotectant");
    PrintableDocument.media= rfieldval.get("Media");
    PrintableDocument.sample= rfieldval.get("Sample Type");
    PrintableDocument.patient = rfieldval.get("Patient");
    PrintableDocument.samplenumber= rfieldval.get("Sample Number");
    PrintableDocument.operator = rfieldval.get("Operator");
  

        PrintableDocument.dataTag = rfieldval.get("Data Tag");

        // Every review field, including those already copied to named fields above, is also put
        // into the shared fields map; a key that is already there is overwritten.
        for (Iterator<String> itr = rfieldval.keySet().iterator(); itr.hasNext();) {
            String k = itr.next();
            PrintableDocument.fields.put(k, rfieldval.get(k));
            
        }
   

   Map<String,String> cfieldval = rbCompare.getFieldValues();
    PrintableDocument.ccryoprotectant=cfieldval.get("Cryoprotectant");
    PrintableDocument.cmedia=cfieldval.get("Media");
    PrintableDocument.csample=cfieldval.get("Sample Type");
    PrintableDocument.cpatient = cfieldval.get("Patient");
    PrintableDocument.csamplenumber=cfieldval.get("Sample Number");
    PrintableDocument.coperator = cfieldval.get("Operator");

    PrintableDocument.cdataTag = cfieldval.get("Data Tag");

        for (Iterator<String> itr = cfieldval.keySet().iterator(); itr.hasNext();) {
            String k = itr.next();
            PrintableDocument.cFields.put(k, cfieldval.get(k));
        }





    // Each line of the compare profile listing becomes one list entry, so "1 hold\n2 ramp" adds
    // two entries; trailing empty lines are dropped by split.
    String[] cStr1;
    cStr1= rbCompare.getProfileListing().split("\n");
    Collections.addAll(PrintableDocument.cprofileSteps, cStr1);
    cStr1=rbCompare.getNotes().split("\n");
    Collections.addAll(PrintableDocument.cnotes, cStr1);

    String str[];
    str=rbReview.getProfileListing().split("\n");
    Collections.addAll(PrintableDocument.profileSteps, str);
    str= rbReview.getNotes().split("\n");
    Collections.addAll(PrintableDocument.notes, str);

  PrintableDocument.AlarmList=new ArrayList<Alarm>();
  // The casts need getAlarms to return an ArrayList at runtime, or they throw ClassCastException;
  // the document then holds the run's own alarm lists.
  PrintableDocument.AlarmList=(ArrayList)rbReview.getAlarms();
  PrintableDocument.cAlarmList=(ArrayList)rbCompare.getAlarms();

    printGraph();

    }
    else 
     {

    PrintableDocument.TabtoPrint= "review";


    PrintableDocument.program=rbReview.getProfileName();
    PrintableDocument.reviewFile=rbReview.getRunFileName();

    // The review branch starts with fresh step and notes lists on each click, so lines from an
    // earlier print are not added again.
    PrintableDocument.profileSteps=new ArrayList<String>();
    PrintableDocument.notes=new ArrayList<String>();

    PrintableDocument.reviewDate=rbReview.getDateTime();
    PrintableDocument.userReview=rbReview.getOperator();

    


    String[] str;
    str=rbReview.getProfileListing().split("\n");
    Collections.addAll(PrintableDocument.profileSteps, str);
    str=rbReview.getNotes().split("\n");

    // Notes lines are re-split by StringUtils.splitAllByNoOfChars with a width of 60 before they
    // reach the document.
    str = StringUtils.splitAllByNoOfChars(str, 60);

    Collections.addAll(PrintableDocument.notes, str);
    
     Map <String,String> fieldval = rbReview.getFieldValues();
    PrintableDocument.cryoprotectant=fieldval.get("Cryoprotectant");
    PrintableDocument.media= fieldval.get("Media");
    PrintableDocument.sample= fieldval.get("Sample Type");
    PrintableDocument.operator = fieldval.get("Operator");
    PrintableDocument.patient = fieldval.get("Patient");
    PrintableDocument.samplenumber= fieldval.get("Sample Number");

    PrintableDocument.dataTag = fieldval.get("Data Tag");

        for (Iterator<String> itr = fieldval.keySet().iterator(); itr.hasNext();) {
            String k = itr.next();
            PrintableDocument.fields.put(k, fieldval.get(k));
        }


    PrintableDocument.AlarmList=new ArrayList<Alarm>();
  System.out.println(" size of alaram is "+rbReview.getAlarms().size());
  PrintableDocument.AlarmList=(ArrayList)rbReview.getAlarms();

    printGraph();

    }

}


public void printGraph()
  {

    // These option strings are compared with equalsIgnoreCase below, so any change to the text
    // here must also be made there.
    printOptionsList=new ArrayList<String>();
    printOptionsList.add("With Graph and Slope");
    printOptionsList.add("With Graph and without Slope");
    printOptionsList.add("Without Graph");
   
    Object[] printOptionNames=printOptionsList.toArray();
    // The dialog returns null when it is cancelled, and in that case nothing is saved or printed.
    String selectedPrint = (String) JOptionPane.showInputDialog(new JFrame(),"Select the print", "", JOptionPane.PLAIN_MESSAGE, null, printOptionNames, "");
    System.out.println(selectedPrint+" selectedPrint");

    if(selectedPrint!=null)
    {
       // printGraph is cleared first and set to true only after an image is saved, so "Without
       // Graph" prints with no chart image.
       p.printGraph=false;
        
    if(selectedPrint.equalsIgnoreCase("With Graph and without Slope"))
    {
    
        
          // Renderer 2 gets the review generator and renderer 3 gets the compare generator. The
          // labels are switched to the version without slope text just for the snapshot, then
          // switched back to the slope version.
          chartPanel.getChart().getXYPlot().getRenderer(2).setItemLabelGenerator(reviewPrintGenerator);        
     
         if (OpenActionListener_Review.isCompare==true) 
         {
         chartPanel.getChart().getXYPlot().getRenderer(3).setItemLabelGenerator(comparePrintGenerator);
         }
          
        p.saveImage(chartPanel);
        p.printGraph=true;
    
        chartPanel.getChart().getXYPlot().getRenderer(2).setItemLabelGenerator(reviewSlopeGenerator);
       
        if (OpenActionListener_Review.isCompare==true) 
         {
          chartPanel.getChart().getXYPlot().getRenderer(3).setItemLabelGenerator(compareSlopeGenerator);
         }
    }else if(selectedPrint.equalsIgnoreCase("With Graph and Slope"))       
        {
        p.saveImage(chartPanel);
        p.printGraph=true;
        }
      
      
     // The document is printed for each non-null choice, whether or not an image was saved.
     p.PrintComponentsPerPage();     
    }
      
  }
  /**
   * For series 0 the label is the symbol of the alarm at the same item index. For any other series
   * it is the step number, and when displaySlope is set and the item is not the first it adds the
   * chamber and sample slopes, for example step 4 gives "4 (Cm:a,Sm:b)". The dataset argument is
   * ignored, and get throws if an item index is past the end of the run's alarms or steps.
   */
  private StandardXYItemLabelGenerator slopeGenerator(final RunBean runBean,final boolean displaySlope) {
       StandardXYItemLabelGenerator generator = new StandardXYItemLabelGenerator() {

                @Override
                public String generateLabel(XYDataset dataset, int series, int item) {
                   String label=null;

                     if (series==0)
                     {
                      label = runBean.getAlarms().get(item).getSymbol();
                     System.out.println("Item no=" + item);
                     }else 
                     {
                         label = String.valueOf(runBean.getSteps().get(item).getStep());
                     if(displaySlope && item>0)
                     {
                         label+=" (Cm:"+runBean.getSteps().get(item).getChamberSlope()+",Sm:"+runBean.getSteps().get(item).getSampleSlope()+")";    
                     }

                     System.out.println("Item no=" + item);

                     }

                     return label;
                }
            };
      
      return generator;
    }

 }
