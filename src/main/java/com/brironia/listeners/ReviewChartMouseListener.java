/*
 * Shows the chamber and sample temperatures under the mouse on the review chart. On each move it
 * puts the domain crosshair at the mouse position and reads the matching points from the review
 * series in dataset 0 and the compare series in dataset 1. It writes them with one decimal into
 * the display panel's four text fields. chartMouseMoved has to run before getTemperature, because
 * it stores the ChartPanel that the plot-area case uses for coordinate conversion.
 */
package com.brironia.listeners;

import com.brironia.factory.CRFFactory;
import com.brironia.view.DisplayPanel;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.JTextField;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.PlotEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Clicks do nothing here; all work happens on mouse movement.
 */
public class ReviewChartMouseListener implements ChartMouseListener{
	
	private ChartPanel chartPanel;
	/**
	 * Each array holds a chamber then a sample temperature, or is null when either series has no
	 * point near the mouse x.
	 */
	private double chamberSampleTempReview [];
	private double chamberSampleTempCompare [];
	private DecimalFormat df =new DecimalFormat("0.0");
	
	
	@Override
	public void chartMouseClicked(ChartMouseEvent event) {
	
	}

	@Override
	public void chartMouseMoved(ChartMouseEvent event) {
		
	// Any exception, such as a failed cast or a missing panel, is swallowed, so a move can leave
	// the fields partly or wholly unchanged.
	try{
		DisplayPanel displayPanel_Review = (DisplayPanel) CRFFactory.getCRFFactory().getReviewTabPanel().getDisplayPanel();
	    JTextField chamberReviewTxtFld = displayPanel_Review.getChamberReviewTxtFld();
	    JTextField sampleReviewTxtFld = displayPanel_Review.getSampleReviewTxtFld();
		JTextField chamberCompareTxtFld =  displayPanel_Review.getChamberCompareTxtFld();
		JTextField sampleCompareTxtFld = displayPanel_Review.getSampleCompareTxtFld();
		//get ChartPanel
		for(Component component:CRFFactory.getCRFFactory().getReviewTabPanel().getChartPanel().getComponents())
		{
			// The first ChartPanel found is kept in a field and reused by getTemperature.
			if (component instanceof ChartPanel)
			{
				chartPanel=(ChartPanel)component;
				break;
			}
		}
		//get Plot section
		XYPlot xyplot = (XYPlot) event.getChart().getPlot();		
		  int x = event.getTrigger().getX();
	      int y = event.getTrigger().getY();
		
	      //get the Domain Axis of plot
	      ValueAxis domainAxis = xyplot.getDomainAxis();
	      //get the range of the Axis
	      Range range = domainAxis.getRange();
	      //get the lower bound from Domain Axis
	      double lower = domainAxis.getLowerBound();
	      //get the length of the graph
	      double len = range.getLength();
	      //compute the domain value under the mouse
	      double value = domainAxis.java2DToValue(x, chartPanel.getScreenDataArea(), xyplot.getDomainAxisEdge());
	      // The mouse x is turned into a domain value through the panel's screen data area, and
	      // the crosshair is moved there.
	      xyplot.setDomainCrosshairValue(value);
          getChamberSampleTemp(event);
         	
          // A field keeps its previous text when no value pair is found for it.
          if(chamberSampleTempReview!=null){
        	  chamberReviewTxtFld.setText(String.valueOf(df.format(chamberSampleTempReview[0])));
      		  sampleReviewTxtFld.setText(String.valueOf(df.format(chamberSampleTempReview[1])));
      	  }
          
          if(chamberSampleTempCompare!=null){    	  
        	  chamberCompareTxtFld.setText(String.valueOf(df.format(chamberSampleTempCompare[0])));
        	  sampleCompareTxtFld.setText(String.valueOf(df.format(chamberSampleTempCompare[1])));     	
          }
          chartPanel.repaint();
	}
	catch(Exception e){
		}	
	} 
	// on crosshair over the dataset get temperature on that point 
	private void getChamberSampleTemp(ChartMouseEvent event)
	{
		// Both arrays are cleared first, so a move with no match does not show the last move's
		// values.
		chamberSampleTempReview=null;
		chamberSampleTempCompare=null;
		
		// get XYSeries of chamber Review 
	    JFreeChart chart = event.getChart();
	    // Dataset 0 is read through series keyed "Chamber A" and "Sample A", dataset 1 through
	    // "Chamber B" and "Sample B"; a missing dataset leaves its pair null.
	    XYSeriesCollection dataset1 = (XYSeriesCollection)chart.getXYPlot().getDataset(0);
        if(dataset1!=null){
      	
	    double chamberSampleTemp[] = new double[2];
	    XYSeries chamberReview =dataset1.getSeries("Chamber A");
	    XYSeries sampleReview =dataset1.getSeries("Sample A");
	    chamberSampleTemp[0]=getTemperature(chamberReview,event);
	    chamberSampleTemp[1]=getTemperature(sampleReview,event);
	    // -300 is the marker getTemperature returns for no match, so one missing series discards
	    // the whole pair.
	    if(chamberSampleTemp[0]!=-300 && chamberSampleTemp[1]!=-300)
	    chamberSampleTempReview=chamberSampleTemp;
	    }
	    
	   // get XYSeries of chamber Compare
	    XYSeriesCollection dataset2 = (XYSeriesCollection)chart.getXYPlot().getDataset(1);
	    if(dataset2!=null){
	    	double chamberSampleTemp[] = new double[2];
		    XYSeries chamberCompare =dataset2.getSeries("Chamber B");
		    XYSeries sampleCompare =dataset2.getSeries("Sample B");
		    chamberSampleTemp[0]=getTemperature(chamberCompare,event);
		    chamberSampleTemp[1]=getTemperature(sampleCompare,event);
		    if(chamberSampleTemp[0]!=-300 && chamberSampleTemp[1]!=-300)
		    chamberSampleTempCompare=chamberSampleTemp;
	    }	
	}
	
	//get the temperature of the series at the mouse's x value; -300 if none is found
	private double getTemperature(XYSeries line,ChartMouseEvent event)
	{
		double temperature=-300;
		ChartEntity chartEntity = event.getEntity();
		//if the ChartEntity is over a data item
        if (chartEntity != null && chartEntity instanceof XYItemEntity) {
            XYItemEntity itemEntity = (XYItemEntity) chartEntity;
            double x = itemEntity.getDataset().getXValue(itemEntity.getSeriesIndex(), itemEntity.getItem());
            double y = itemEntity.getDataset().getYValue(itemEntity.getSeriesIndex(), itemEntity.getItem());
            //take the first item whose x value lies within 0.1 of the mouse x value
            for(Object o:line.getItems()){
                XYDataItem currentLine =(XYDataItem)o;
                // The first item in series order inside the window wins, not the nearest one.
                if(x-0.1<=currentLine.getXValue() && currentLine.getXValue()<=x+0.1)
                {temperature = currentLine.getYValue();
                break;}
            }
        }
        else if (chartEntity instanceof PlotEntity) {
            Point2D p = event.getTrigger().getPoint();
            p=chartPanel.translateScreenToJava2D((java.awt.Point) p);
            Rectangle2D dataArea = chartPanel.getScreenDataArea();
            // translate point on the screen to a point in the plot
            XYPlot plot = (XYPlot) chartPanel.getChart().getPlot();
            double x = plot.getDomainAxis().java2DToValue(p.getX(), dataArea, plot.getDomainAxisEdge());
            double y= plot.getRangeAxis().java2DToValue(p.getY(), dataArea, plot.getRangeAxisEdge());
            for(Object o:line.getItems()){
                XYDataItem currentLine  = (XYDataItem)o;
                if(x-0.1<=currentLine.getXValue() && currentLine.getXValue()<=x+0.1)
                {temperature =currentLine.getYValue() ;
                break;}
            }
        }
        return  temperature; 
	}
	}
