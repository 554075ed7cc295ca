package com.brironia.utils;

import com.brironia.communication.CRF_Communicator;
import com.brironia.factory.CRFFactory;
import com.brironia.view.DefaultDirectoriesPanel;
import com.brironia.view.FooterPanel;
import com.brironia.vo.RunBean;
import com.brironia.vo.Step;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class RunFileDialogProgram {

	JFrame jFrame = getJFrame();
	JTextArea tracker;
	JFileChooser fileChooserDialog;
	File openFile;

	static {
		// Set in UIManager, so it applies to every file chooser created afterwards in the
		// application.
		UIManager.put("FileChooser.readOnly", Boolean.TRUE);
	}
	/**
	 * Lets the user pick a run file and reads it into a RunBean.
	 */
	public RunBean openDialog() {
		((FooterPanel) CRFFactory.getCRFFactory().getReviewTabPanel().getFooterPanel()).getStatusLabel().setText("Select a run file to open");
		String runDirectory = DefaultDirectoriesPanel.runDir;
		fileChooserDialog = new JFileChooser(runDirectory);
		// Makes the file name field read-only, so a file can only be picked from the list.
		this.disableTextField(fileChooserDialog.getComponents());
		fileChooserDialog.setAcceptAllFileFilterUsed(false);
		fileChooserDialog.addChoosableFileFilter(CustomFileFilter.getFileFilter("run"));
		int openChoice = fileChooserDialog.showOpenDialog(jFrame);
		RunBean beanObj = new RunBean();
		if (openChoice == JFileChooser.APPROVE_OPTION) {
			openFile = fileChooserDialog.getSelectedFile().getAbsoluteFile();
			
			System.out.println(CreateRunFile.getRunFilePath() + "testing"	);
			// The comparison is on absolute path strings.
			if(openFile.getAbsolutePath().equals(CreateRunFile.getRunFilePath()) && CRF_Communicator.isProfileRunning()){
				beanObj.setError("Running profile cannot be opened");
			}else{
				RunFileReader runFileReader = new RunFileReader();
				
				try{
					beanObj = runFileReader.readFromFile(openFile);
					generateSlope(beanObj);
				}catch(IOException | IndexOutOfBoundsException iobe){
					iobe.printStackTrace();
					beanObj.setError("Invalid run file. Please select a different file");
				}
			}
		}else{
			beanObj.setError("Operation is cancelled by user");	
		}
		jFrame.setVisible(false);
		jFrame.dispose();
		return beanObj;
	}

	/**
	 * Descends only into JPanel children. break ends the scan of the panel that holds the first
	 * text field, and outer panels carry on.
	 */
	public void disableTextField(Component comp[]) {

		int x = 0;

		while (x < comp.length) {
			if (comp[x] instanceof JPanel) {
				this.disableTextField(((JPanel) comp[x]).getComponents());
			} else if (comp[x] instanceof JTextField) {
				((JTextField) comp[x]).setEditable(false);
				break;
			}
			x++;
		}
	}

	public JFrame getJFrame() {
		JFrame jFrame = new JFrame();
		jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jFrame.setLocationRelativeTo(null);
		jFrame.setLayout(new BorderLayout());
		jFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("CRF3.png")));
		return jFrame;
	}
	
	/**
	 * Assumes both maps iterate in ascending time. Step i receives the slope of the points from
	 * step i−1's time up to its own. Step 0 never gets one, points after the last step time are
	 * dropped, and one point closes at most one step.
	 */
	private void generateSlope(RunBean runBean){
		
		
		Map<Float, Float> chamberSeriesData = runBean.getChamberSeriesData();
		Map<Float, Float> sampleSeriesData = runBean.getSampleSeriesData();
		List<Step> steps = runBean.getSteps();
		
		List<Double> sampleXList = new ArrayList<>();
		List<Float> sampleYList = new ArrayList<>();
		
		List<Double> chamberXList = new ArrayList<>();
		List<Float> chamberYList = new ArrayList<>();
		
		int i = 1;
		Iterator chamberDataItr = chamberSeriesData.entrySet().iterator();
		while(chamberDataItr.hasNext() && i<steps.size()){
			Map.Entry<Float,Float> chamberDataPair = (Map.Entry<Float, Float>) chamberDataItr.next();
			if(steps.get(i).getTime() <= chamberDataPair.getKey().floatValue()){	
				
				// calculate the slope and set it on the step
				String chamberSlope = this.calculateSlope(chamberXList,chamberYList);
				
				runBean.getSteps().get(i).setChamberSlope(chamberSlope);
				
				//clearing the list to process next step when the time along x-axis is greater than current step time
				chamberXList = new ArrayList<>();
				chamberYList = new ArrayList<>();
				i++;
			}
			
			//the incoming point is added to the current step, or to the next step once the step time is reached
			float time = chamberDataPair.getKey().floatValue();
			// Rounds x to 2 decimals, e.g. 3.14159 becomes 3.14.
			chamberXList.add(Math.round(time*100.0F)/100.0);
			chamberYList.add(chamberDataPair.getValue());
		}
		
		
		i = 1;
		Iterator sampleDataItr = sampleSeriesData.entrySet().iterator();
		while(sampleDataItr.hasNext() && i<steps.size()){
			Map.Entry<Float,Float> sampleDataPair = (Map.Entry<Float, Float>) sampleDataItr.next();
			if(steps.get(i).getTime() <= sampleDataPair.getKey().floatValue()){
				// calculate the slope and set it on the step
				String sampleSlope = this.calculateSlope(sampleXList,sampleYList);
				runBean.getSteps().get(i).setSampleSlope(sampleSlope);
				
				//clearing the list to process next step when the time along x-axis is greater than current step time
				sampleXList = new ArrayList<>();
				sampleYList = new ArrayList<>();
				i++;
			}
			
			//the incoming point is added to the current step, or to the next step once the step time is reached
			float time = sampleDataPair.getKey().floatValue();
			sampleXList.add(Math.round(time*100.0F)/100.0);
			sampleYList.add(sampleDataPair.getValue());
		}
	}
	
	/**
	 * Least-squares slope Σ(x−x̄)(y−ȳ)/Σ(x−x̄)², with the means rounded to 2 decimals and the
	 * result truncated toward zero to 2 places. x 0,1,2 with y 10,12,14 gives 4/2 = "2.00".
	 */
	private String calculateSlope(List<Double> xList, List<Float> yList){
		
		int n = xList.size();
		
		BigDecimal sum1 = new BigDecimal("0");
		BigDecimal sum2 = new BigDecimal("0");
		BigDecimal compareValue = new BigDecimal("0");
		
		// first pass: compute xbar and ybar
		double xbar = 0.0;
        double ybar = 0.0;
        for (int i = 0; i < n; i++) {
            xbar += xList.get(i);
            ybar += (double)yList.get(i);
        }
        // With no points both means are NaN, and Math.round turns them into 0.
        xbar = Math.round((xbar/n)*100.0)/100.0;
		ybar = Math.round((ybar/n)*100.0)/100.0;
		
		// second pass: compute summary statistics
		for (int i = 0; i < n; i++) {
			BigDecimal x_xbar = BigDecimal.valueOf(xList.get(i) - xbar);
			BigDecimal y_ybar = BigDecimal.valueOf((double)yList.get(i) - ybar);
			BigDecimal xy = x_xbar.multiply(y_ybar);
			BigDecimal x_xbar2 = x_xbar.multiply(x_xbar);
			
			sum1 = sum1.add(xy);
			sum2 = sum2.add(x_xbar2);
		}
		// Gives "0.00" for a single point or a flat line, and keeps divide from throwing on a zero
		// denominator.
		if(sum1.compareTo(compareValue) == 0 || sum2.compareTo(compareValue) == 0){
			return "0.00";
		}else{
			return sum1.divide(sum2,2,RoundingMode.DOWN).toPlainString();
		}
	}
}
