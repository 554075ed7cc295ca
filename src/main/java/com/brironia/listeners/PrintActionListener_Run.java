/*
 * Handles a print click on the run tab. It locates the tab, its left panel and its chart panel,
 * then fills the static fields of PrintableDocument. The alarms, run file name, field values and
 * data tag come from the run bean held by ActionListenersFactory, when one exists. Profile name
 * and edit time come from OpenActionListener, the operator comes from the footer, and the profile
 * listing and notes lines come from the left panel's text areas. printGraph then captures the
 * chart with labels that carry no slope text, restores the slope labels and prints.
 */
package com.brironia.listeners;

import com.brironia.factory.ActionListenersFactory;
import com.brironia.utils.CreateRunFile;
import com.brironia.utils.PrintableDocument;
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
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;

public class PrintActionListener_Run implements ActionListener {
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
    PrintableDocument p;
    private String usr;
    private StandardXYItemLabelGenerator printGenerator;
    private StandardXYItemLabelGenerator slopeGenerator;
    
    @Override
    public void actionPerformed(ActionEvent e) {
        
    p=new PrintableDocument();
    TabPanel runTabPanel = (TabPanel) ((JButton) e.getSource()).getParent().getParent();
    leftPanel = runTabPanel.getLeftPanel();
    
    footerPanel = (FooterPanel) runTabPanel.getFooterPanel();
    // The operator written to the document falls back to "unknown" when there is no footer or no
    // user name text.
    String author = (footerPanel != null && FooterPanel.getUserNameLabelTxt() != null) ? FooterPanel.getUserNameLabelTxt() : "unknown";
    
    JTextArea text_pfListingTxtArea = leftPanel.getProfileListingTxtArea();

    JTextArea text_notesTxtArea = leftPanel.getNotesTxtArea();
    text_notesTxtArea.setLineWrap(true);
       JTextField runFileNameTxtFld = null;
       Component components[] = leftPanel.getComponents();
    // This scans only the left panel's direct children for a text field whose name is
    // "runFileNameTxtFld".
    for (Component component:components) {
        if (component instanceof JTextField) {
                JTextField txtField = (JTextField)component;
                if (txtField.getName().equals("runFileNameTxtFld")) {
                        runFileNameTxtFld = txtField;
                }
        }
    }
     informationPanel = leftPanel.getInformationPanel(); 
     
     Component[] reviewComponents = runTabPanel.getChartPanel().getComponents();
        // The last ChartPanel child is kept; if there is none, chartPanel keeps its previous
        // value.
        for (Component component : reviewComponents) {
            if (component instanceof ChartPanel) {
                chartPanel = (ChartPanel)component;
            }
        }
        PrintableDocument.TabtoPrint="run";
        // runBean is null when no run file object exists, and both generators still capture that
        // value.
        RunBean runBean = ActionListenersFactory.getCreateRunFileObj() != null ? ActionListenersFactory.getCreateRunFileObj().getRunBean() : null;
        printGenerator=slopeGenerator(runBean, false);
        slopeGenerator=slopeGenerator(runBean, true);
        
         PrintableDocument.profileSteps =new ArrayList<String>();
       CreateRunFile rb =null;
    // A new insertion-ordered map is made on each click. Fields print in the order they are put:
    // the run bean's fields, "Data Tag", "Profile Name", "Date/Time", then "Operator". A later put
    // with the same key replaces the earlier value.
    PrintableDocument.fields = new LinkedHashMap();
     if (ActionListenersFactory.getCreateRunFileObj()!=null && ActionListenersFactory.getCreateRunFileObj().getRunBean()!=null) {   
         PrintableDocument.AlarmList=(ArrayList)ActionListenersFactory.getCreateRunFileObj().getRunBean().getAlarms();
          PrintableDocument.runFileName=ActionListenersFactory.getCreateRunFileObj().getRunBean().getRunFileName();
          PrintableDocument.fields.putAll(ActionListenersFactory.getCreateRunFileObj().getRunBean().getFieldValues());
         PrintableDocument.fields.put("Data Tag",ActionListenersFactory.getCreateRunFileObj().getRunBean().getDataTag());
            System.out.println("Size of dynamic fields : "+PrintableDocument.dynamicFields.keySet().size());
     }
     else 
        PrintableDocument.AlarmList=new ArrayList<Alarm>();
        PrintableDocument.fields.put("Profile Name", OpenActionListener.filePath);
        PrintableDocument.fields.put("Date/Time", OpenActionListener.editTime);
        PrintableDocument.fields.put("Operator", author);
        PrintableDocument.notes=new ArrayList<String>();
        
         String str[];
         // Each line of the on-screen profile listing and notes becomes one entry, taken from the
         // text areas rather than from the run bean.
         str=text_pfListingTxtArea.getText().split("\n");
         Collections.addAll(PrintableDocument.profileSteps, str);
         str=text_notesTxtArea.getText().split("\n");
         Collections.addAll(PrintableDocument.notes, str);
         
        printGraph();
       
      }
    public void printGraph()
     {
       
        // On the run chart the step labels are on renderer 1. The labels without slope text are
        // used only while the image is saved, and the slope labels are restored before printing.
        chartPanel.getChart().getXYPlot().getRenderer(1).setItemLabelGenerator(printGenerator);
        p.saveImage(chartPanel);
        chartPanel.getChart().getXYPlot().getRenderer(1).setItemLabelGenerator(slopeGenerator);
        p.PrintComponentsPerPage();
    }
   private StandardXYItemLabelGenerator slopeGenerator(final RunBean runBean,final boolean displaySlope) {
       StandardXYItemLabelGenerator generator = new StandardXYItemLabelGenerator() {

                @Override
                public String generateLabel(XYDataset dataset, int series, int item) {
                    String label=null;
                     System.out.println("item==="+item);
                   
                    // On the run chart, series 1 holds alarms and series 0 holds steps, the
                    // reverse of the review generator.
                    if (series==1) {
                        System.out.println("0th series selected in PlotChartlabel generator");
                        label = runBean.getAlarms().get(item).getSymbol();
                        System.out.println("Item no=" + item);
                    }

                    else if (series==0){

                       
                            try {
                                                            System.out.println("current step label="+runBean.getSteps().get(item).getStep());
                                    // A first point whose step is above 1 gets an empty label; for
                                    // example, a run starting at step 3 shows no label on item 0.
                                    if((item==0)&&(runBean.getSteps().get(item).getStep()>1))
                                    {
                                              label="";
                                    }

                                    else
                                    {
                                        label = String.valueOf(runBean.getSteps().get(item).getStep());
                                      if(displaySlope && item>0)
                                      {
                                         label+=" (Cm:"+runBean.getSteps().get(item).getChamberSlope()+",Sm:"+runBean.getSteps().get(item).getSampleSlope()+")";    
                                      }

                                    }
                            }catch(IndexOutOfBoundsException e)
                            {
                                // Any exception is printed, and the label stays null for that
                                // item.
                                e.printStackTrace();
                            }catch(Exception e)
                            {
                                e.printStackTrace(); 
                            }
                    }

                                                    // Series other than 0 and 1 return null.
                                                    return label;

                }
            };
      
      return generator;
    }

  

 }
