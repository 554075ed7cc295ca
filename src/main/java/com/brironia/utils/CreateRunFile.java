/*
 * Records a live run from the connected unit into a run file. createUpdateRunFile reads the run
 * tab's fields from the GUI and picks the run file path. For a new run that is a non-clashing name
 * in a chosen or default directory; when continuing a run it is the path stored in a recovery
 * file. It then starts a static background thread. About every two seconds that thread builds a
 * fresh RunBean over the same shared series collections, appends the latest chamber, sample and
 * profile temperatures, and writes the bean through a temporary file to the run file. setCrfBean
 * must be called first, and endRunFileGeneration stops the thread under the same lock the writes
 * use.
 */
package com.brironia.utils;

import com.brironia.communication.CRF_Communicator;
import com.brironia.factory.CRFFactory;
import com.brironia.view.DisplayPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.LoginFrame;
import com.brironia.view.TabPanel;
import com.brironia.vo.Alarm;
import com.brironia.vo.CRFBean;
import com.brironia.vo.ProfileCommand;
import com.brironia.vo.RunBean;
import com.brironia.vo.Step;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Class to create RunBean Object and add data to it periodically from COM Port
 */
public class CreateRunFile
{
	/**
	 * Supplies the program file location for a new run and the profile name and commands for every
	 * bean, so it must be set through setCrfBean before createUpdateRunFile runs.
	 */
	private CRFBean crfBean;
	/**
	 * Replaced by a new bean on each pass of the updating thread; it stays null until the thread's
	 * first connected pass.
	 */
	private RunBean runBean;
	/**
	 * Held while the thread writes and copies the run file and while endRunFileGeneration stops
	 * the thread. It belongs to the instance, so both calls must go through the same object for
	 * the lock to order them.
	 */
	Object syncObject=new Object();
	/**
	 * Replaced by a new writer on every createUpdateRunFile call; the thread records and writes
	 * samples only while it is non-null.
	 */
	public static RunFileWriter runFileWriter;
	public static Thread editRunFileThread;
	
	public RunBean getRunBean() {
		return runBean;
	}
	
	private CRFFactory factory=CRFFactory.getCRFFactory();
	private String profileName;
	private String dateTime;
	private String dataTag;
	private List<Component> leftPanelComponentsList;
	
	private String runFileName=null;
	
	private String programFileDir="";
	
	/**
	 * Counts recorded samples to alternate the order of temperatures in diffSeriesTempValues. It
	 * is static and nothing in this class resets it, so its parity carries over between runs in
	 * the same JVM.
	 */
	private static int diffSeriesCount = 0; 
	
	private List<Alarm> alarms=new ArrayList<Alarm>();
	private List<Step> steps=new ArrayList<Step>();
	private List<ProfileCommand> profileCommands=new ArrayList<ProfileCommand>();
	/**
	 * Parallel lists describing the custom information fields, aligned index for index and padded
	 * to at least 12 entries by initGUIComponents; visibility is 1 for a real field and 0 for
	 * padding.
	 */
	private List<Integer> fieldVisibilityStatusList=new ArrayList<Integer>();
	private List<String> fieldNamesList=new ArrayList<String>();
	private List<String> fieldValuesList=new ArrayList<String>();
	/**
	 * The time list gets two entries per sample and the temperature list gets the matching two
	 * readings, so both lists always grow together.
	 */
	private List<Float> diffSeriesTimeValues=new ArrayList<Float>();
	private List<Float> diffSeriesTempValues=new ArrayList<Float>();
	/**
	 * Series maps are keyed by elapsed time and keep insertion order; a repeated time key
	 * overwrites its value but keeps its original position.
	 */
	private Map<Float,Float> chamberSeriesData=new LinkedHashMap<Float,Float>();
	
	/**
	 * <b>currentElapsedTime</b> value is used when creating run file/updating 
	 */
	private static float currentElapsedTime=0;
	
	/**
	 * <b>powerFailureTime</b> value is used to recovery a run after power failure
	 */
	private static float powerFailureTime=0;
	
	/**
	 * Elapsed time of the last recorded sample; it is reset to 0 when createUpdateRunFile starts a
	 * run and stays there until the first sample.
	 */
	public static float getCurrentElapsedTime() {
		return currentElapsedTime;
	}

	public static void setPowerFailureTime(float powerFailureTime) {
		CreateRunFile.powerFailureTime = powerFailureTime;
	}

	private long baseTimeForRecovery=0;
	
	public void setBaseTimeForRecovery(long baseTimeForRecovery) {
		this.baseTimeForRecovery = baseTimeForRecovery;
	}

	public List<Float> getDiffSeriesTimeValues() {
		return diffSeriesTimeValues;
	}

	public void setDiffSeriesTimeValues(List<Float> diffSeriesTimeValues) {
		this.diffSeriesTimeValues = diffSeriesTimeValues;
	}

	public List<Float> getDiffSeriesTempValues() {
		return diffSeriesTempValues;
	}

	public void setDiffSeriesTempValues(List<Float> diffSeriesTempValues) {
		this.diffSeriesTempValues = diffSeriesTempValues;
	}

	public Map<Float, Float> getChamberSeriesData() {
		return chamberSeriesData;
	}

	public void setChamberSeriesData(Map<Float, Float> chamberSeriesData) {
		this.chamberSeriesData = chamberSeriesData;
	}

	public Map<Float, Float> getSampleSeriesData() {
		return sampleSeriesData;
	}

	public void setSampleSeriesData(Map<Float, Float> sampleSeriesData) {
		this.sampleSeriesData = sampleSeriesData;
	}

	public Map<Float, Float> getProfileSeriesData() {
		return profileSeriesData;
	}

	public void setProfileSeriesData(Map<Float, Float> profileSeriesData) {
		this.profileSeriesData = profileSeriesData;
	}

	public Map<Float, Float> getDifferenceSeriesData() {
		return differenceSeriesData;
	}

	public void setDifferenceSeriesData(Map<Float, Float> differenceSeriesData) {
		this.differenceSeriesData = differenceSeriesData;
	}

	private Map<Float,Float> sampleSeriesData=new LinkedHashMap<Float,Float>();
	private Map<Float,Float> profileSeriesData=new LinkedHashMap<Float,Float>();
	private Map<Float,Float> differenceSeriesData=new LinkedHashMap<Float,Float>();
	/**
	 * Maps each custom field label to its value, in the information panel's iteration order; a
	 * repeated label keeps the last value seen.
	 */
	private LinkedHashMap<String, String> fieldValues=new LinkedHashMap<String, String>();
	//Components of Run Tab
	private TabPanel runTabPanel;
	private LeftPanel leftPanel;
	private DisplayPanel displayPanel;
	private JTextField profileNameTxtFld,dateTimeTxtFld,operatorTxtFld,dataTagTxtFld;
	private JTextField runfileNameTxtFld;
	private JScrollPane notesTxtAreaSP;
	private JTextArea notestTxtArea;
	private JViewport notesVP,profileListVP;
	private JScrollPane profileListingTxtAreaSP;
	private JTextArea profileListTxtArea;
	private JTextField chamberTxtFld,sampleTxtFld;
	
	private long startTime;
	private String runFileDirectory;
	/**
	 * Static, so only the most recently started thread is reachable by endRunFileGeneration;
	 * starting another run replaces the reference.
	 */
	private static Thread runFileUpdationThread;
	/**
	 * Static and shared by all instances; in the continue-run branch it keeps whatever value it
	 * already had when the recovery file is missing or its first line is empty.
	 */
	private static String runFilePath;
	
	/**
	 * Finds the run tab widgets by fixed child positions: 1 for the run file name, 5 for the
	 * profile listing and 7 for the notes. It then sorts the information panel entries by label
	 * text. Profile name, date/time and data tag are captured as text now, while the operator
	 * field and notes area are kept as widgets and read again on every thread pass. The field
	 * lists are appended to without clearing, so a second call on the same instance adds entries
	 * again.
	 */
	private void initGUIComponents()
	{
		runTabPanel=factory.getRunTabPanel();
		leftPanel=runTabPanel.getLeftPanel();
		displayPanel=(DisplayPanel) runTabPanel.getDisplayPanel();
		
		runfileNameTxtFld=(JTextField) leftPanel.getComponent(1);
		notesTxtAreaSP=(JScrollPane) leftPanel.getComponent(7);
		profileListingTxtAreaSP=(JScrollPane) leftPanel.getComponent(5);
		profileListVP=profileListingTxtAreaSP.getViewport();
		profileListTxtArea=(JTextArea) profileListVP.getView();
		notesVP=notesTxtAreaSP.getViewport();
		notestTxtArea=(JTextArea) notesVP.getView();
		chamberTxtFld=displayPanel.getChamberTxtFld();
		sampleTxtFld=displayPanel.getSampleTxtFld();
		
		Map<JComponent,JComponent> infoPanelComponentMap=leftPanel.getInformationPanelComponentMap();
		Iterator<Map.Entry<JComponent,JComponent>> informationFieldsIterator=infoPanelComponentMap.entrySet().iterator();
		
		while(informationFieldsIterator.hasNext())
		{
			Map.Entry<JComponent,JComponent> infoFieldPair=informationFieldsIterator.next();
			// Labels are matched exactly, except the data tag, which ignores case; any label
			// matching none of the four standard names becomes a custom field.
			if(((JLabel)infoFieldPair.getKey()).getText().equals("Profile Name*"))
			{				
				profileNameTxtFld=(JTextField) infoFieldPair.getValue();
				profileName=profileNameTxtFld.getText();	
			}
			else if(((JLabel)infoFieldPair.getKey()).getText().equals("Date/Time*"))
			{
				dateTimeTxtFld=(JTextField) infoFieldPair.getValue();
				dateTime=dateTimeTxtFld.getText().toString();
			}
			else if(((JLabel)infoFieldPair.getKey()).getText().equals("Operator*"))
			{
				operatorTxtFld=(JTextField) infoFieldPair.getValue();
			}
			
			else if(((JLabel)infoFieldPair.getKey()).getText().equalsIgnoreCase("Data Tag*"))
			{
				dataTagTxtFld=(JTextField) infoFieldPair.getValue();
				dataTag=dataTagTxtFld.getText();
			}
			
			else
			{
				fieldVisibilityStatusList.add(1);
				fieldNamesList.add(((JLabel)infoFieldPair.getKey()).getText());
				fieldValuesList.add(((JTextField)infoFieldPair.getValue()).getText());
				fieldValues.put(((JLabel)infoFieldPair.getKey()).getText(),((JTextField)infoFieldPair.getValue()).getText());
			}
		}
		
		//Pad the field lists with hidden empty fields up to 12 entries
		while(fieldNamesList.size()<12)
		{
			System.out.println("No of fields"+fieldNamesList.size());
			fieldVisibilityStatusList.add(0);
			fieldNamesList.add("");
			fieldValuesList.add("");
			
			if(fieldNamesList.size()==12)
			{
				break;
			}
		}
	}
	
	/**
	 * Determines the run file location and starts the thread that periodically
	 * adds the unit's temperature data to the RunBean and writes it to the run file
	 * 
	 * @param runBeans when given, the first entry is the run being continued
	 */
	public void createUpdateRunFile(RunBean... runBeans)
	{
		// Must come first, because both branches below and the thread read the widgets and
		// captured text it sets up.
		initGUIComponents();
		
		//Intializing runFileWriter
		runFileWriter=new RunFileWriter();
		
		startTime=System.currentTimeMillis();
		
		//Instance of CRFPropertiesReader		
		CRFPropertiesReader propertiesReader=CRFPropertiesReader.getCRFPropertiesReader();
		
		System.out.println("LoginFrame.getUserName():"+LoginFrame.getUserName()+"<<<<<<<<");
			// With no bean given this is a new run. The name is built from the data tag and run
			// file name fields, so data tag "T1" and name "test" give "T1_test.run".
			if(runBeans.length<=0)
			{
				programFileDir=crfBean.getFileObj().getParent();
				System.out.println("programFileDir >>>>"+programFileDir);
				runFileName = dataTagTxtFld.getText().trim()+"_"+runfileNameTxtFld.getText().trim()+".run";
				
				
				// The default directory is the "Run" property for the Anonymous user and "uRun"
				// for any other login; each fallback below repeats the same choice.
				if(LoginFrame.getUserName().equals("Anonymous"))
				{
					runFileDirectory=propertiesReader.getProperty("Run");
				}
				else
				{
					runFileDirectory=propertiesReader.getProperty("uRun");
				}
				
				
				// The chooser offers directories only; cancelling it keeps the default directory
				// picked above.
				JFileChooser chooser = new JFileChooser(runFileDirectory);
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setAcceptAllFileFilterUsed(false);
				chooser.addChoosableFileFilter(CustomFileFilter.getFileFilter("run"));
				JFrame jFrame=new JFrame();
				jFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("CRF3.png")));
				
				 int option=chooser.showSaveDialog(jFrame);
				
				if(option==JFileChooser.APPROVE_OPTION)
				{
					
					runFileDirectory=chooser.getSelectedFile().getAbsolutePath();
					
					System.out.println("line 292");
					try
					{
						File f = new File(runFileDirectory);
						System.out.println("line 296");
						// Its result is discarded; an IOException thrown here goes to the catch
						// below, which falls back to the default directory.
						f.getCanonicalPath();
						// A selection that names an existing file is replaced by its parent
						// directory before the existence and write checks.
						if(!f.isDirectory())
						{
							if(f.isFile())
							{
								f = f.getParentFile();
							}
							
						}
						if(f.exists())
						{
							if(!f.canWrite())
							{
								System.out.println("path is invalid");
								JOptionPane.showMessageDialog(new JFrame(),"User does not have write access to this directory! Run file shall be stored in default directory","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
								if(LoginFrame.getUserName().equals("Anonymous"))
								{
									runFileDirectory=propertiesReader.getProperty("Run");
								}
								else
								{
									runFileDirectory=propertiesReader.getProperty("uRun");
								}
							}
						}
						else
						{
							System.out.println("path is invalid");
							JOptionPane.showMessageDialog(new JFrame(),"Selected directory does not exist. Run file shall be stored in default directory","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
							if(LoginFrame.getUserName().equals("Anonymous"))
							{
								runFileDirectory=propertiesReader.getProperty("Run");
							}
							else
							{
								runFileDirectory=propertiesReader.getProperty("uRun");
							}
						}
						System.out.println("path is valid");
						}
						catch (IOException e)
						{
							System.out.println("path is invalid");
							JOptionPane.showMessageDialog(new JFrame(),"Selected directory does not exist. Run file shall be stored in default directory","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
							if(LoginFrame.getUserName().equals("Anonymous"))
							{
								runFileDirectory=propertiesReader.getProperty("Run");
							}
							else
							{
								runFileDirectory=propertiesReader.getProperty("uRun");
							}
						}
						
					String relativePath=Global.fileSeperator+runFileName;
					runFilePath=runFileDirectory+relativePath;
					System.out.println("line 340");
				}
				else
				{
					String relativePath=Global.fileSeperator+runFileName;
					runFilePath=runFileDirectory+relativePath;
				}
					
				//Changing Run File Name if Run File Already Exists by
				//adding some integers
				boolean isRunFileNameValid=true;
				// If dir/T1_test.run exists, the loop tries dir/T1_test1.run, then
				// dir/T1_test2.run and so on until it finds a free name. Each candidate cuts the
				// path at the last '.' it contains. It then tells the user the chosen path.
				File potentialRunFile=new File(runFilePath);
				String potentialRunFileName=runFilePath;
				if(potentialRunFile.exists())
				{
					isRunFileNameValid=false;					
				}
				int iRunFileCounter=0; //Initially no of run files exists with given name
				
				while(!isRunFileNameValid)
				{
					iRunFileCounter++;
					System.out.println("Run File already exists");
					potentialRunFileName=runFilePath.substring(0, runFilePath.lastIndexOf('.'))+iRunFileCounter+".run";
					potentialRunFile=new File(potentialRunFileName);
					if(!potentialRunFile.exists())
					{
						runFilePath=potentialRunFileName;
						isRunFileNameValid=true;
						
						String msg="Run File already exists. Run file shall be stored as "+runFilePath;
						// runFileName must follow the renamed path, because every bean built by
						// the thread records it.
						runFileName=runFilePath.substring(runFilePath.lastIndexOf(Global.fileSeperator)+1, runFilePath.length());
						msg=WordUtils.wrap(msg, 60, "\n", true);
						JOptionPane.showMessageDialog(new JFrame(),msg);
					}
				}
				
			}
			else
			{
				// Continuing a run: name and directory come from the given bean. The path comes
				// from the first line of a file in the working directory named after the port's
				// file name, so port "COM3" gives RecoveryOfCOM3.txt.
				runFileName=runBeans[0].getRunFileName();
				runFileDirectory=runBeans[0].getRunFileDirectory();
				String appDir=System.getProperty("user.dir");
				File recoveryFile = new File(appDir+Global.fileSeperator+"RecoveryOf"+new File(CRF_Communicator.getPortName()).getName()+".txt");
				
				if(recoveryFile!=null && recoveryFile.exists())
				{
					System.out.println("recovery file exists in create run file");
					BufferedReader br=null;
					try
					{

						br = new BufferedReader(new FileReader(recoveryFile));
						String line=br.readLine();
						if(line!=null)
							runFilePath=line;			
						
					}
					catch(FileNotFoundException fnf)
					{
					    System.out.println(fnf);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					finally
					{
						if(br!=null)
						try {
							br.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
				
				// Rebuilds a backslash path from the stored directory. First, the first non-word
				// character becomes ":/". Next, every character other than letters, digits, colon
				// and space becomes '/'. Last, each '/' becomes a backslash. Example:
				// "C|data|prog" becomes "C:/data|prog", then "C:/data/prog", then C:\data\prog.
				// Characters such as '.', '_' and '-' also end up as separators.
				programFileDir=runBeans[0].getProgramFileDirectory();
				programFileDir=programFileDir.replaceFirst("\\W", ":/");
				String convertedStr = programFileDir.replaceAll("[^a-zA-Z0-9: ]", "/");
				convertedStr = convertedStr.replace('/', '\\');
				programFileDir =convertedStr;
				System.out.println("runBeans[0].getProgramFileDirectory() "+programFileDir);
			}
			
			System.out.println("Run Files Directory="+runFileDirectory);
			System.out.println("runFilePath= "+runFilePath);
			
			startTime=System.currentTimeMillis();
			
			System.out.println("before initializing thread");
			
			// Reset before the thread starts so the run does not begin with the previous run's
			// elapsed time.
			currentElapsedTime=0;
			powerFailureTime=0;
			
			// The outer loop re-enters the inner one after any exception, including an interrupt
			// during the two-second sleep, so exceptions do not end the thread;
			// endRunFileGeneration stops it.
			runFileUpdationThread=new Thread(new Runnable(){
				
				String chamberTxt=null;
				String sampleTxt=null;
				
				public void run()
				{
					
					System.out.println("in runfileupdatethread run method");
					while(true)
					{	
						
						try{
								while(true)
								{
									//Data is only collected while packets keep arriving from the unit
									if((System.currentTimeMillis()-CRF_Communicator.currentTime)<3000)
									{
										System.out.println("in for");
										try{
												if(CRF_Communicator.isUnitConnected())
												{
													System.out.println("in Run File Updation Thread");
													
													// Each pass builds a new bean but hands it the same
													// list and map instances, so samples pile up across
													// passes while the bean object itself is replaced.
													runBean=new RunBean();
													
													// The same fixed header string is attached,
													// unchanged, to every bean.
													runBean.setHeader("44544c4706038001000000010000036e035e4050000e00124032ffffffff09646174612066696c6500184032ffffffff0e64617461206469726563746f72790000164032ffffffff0c70726f6772616d2066696c6500001a4032ffffffff1170726f6772616d206469726563746f7279002240400002ffffffffffffffff000c4009074e756d657269630770726f6772616d005040500002002040400001ffffffff000c402107426f6f6c65616e0876697369626c653f00002240400001ffffffff00104030ffffffff06537472696e67000763617074696f6e066669656c647300010e4050000f00124030ffffffff0844617461205461670000124030ffffffff09446174652f54696d6500124030ffffffff084f70657261746f720000104030ffffffff074669656c64203100104030ffffffff074669656c64203200104030ffffffff074669656c64203300104030ffffffff074669656c64203400104030ffffffff074669656c64203500104030ffffffff074669656c64203600104030ffffffff074669656c64203700104030ffffffff074669656c64203800104030ffffffff074669656c64203900124030ffffffff084669656c642031300000124030ffffffff084669656c642031310000124030ffffffff084669656c64203132000a6669656c64206461746100000e4030ffffffff046e6f746500003440400001ffffffff002240500002000a40090474696d6500000a40090474656d700007436c7573746572076368616d626572003440400001ffffffff002240500002000a40090474696d6500000a40090474656d700007436c75737465720673616d706c6500003440400001ffffffff002240500002000a40090474696d6500000a40090474656d700007436c75737465720770726f66696c65003840400001ffffffff002240500002000a40090474696d6500000a40090474656d700007436c75737465720a646966666572656e636500003e40400001ffffffff002e40500003000a4003047374657000000a40090474696d6500000c4009066d61726b65720007436c7573746572057374657073005440400001ffffffff004240500004000e4030ffffffff046e616d650000104030ffffffff0673796d626f6c00000a40090474696d6500000c4009066d61726b65720007436c757374657206616c61726d73000872756e2064617461000000056e000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
													
													runBean.setProfileName(crfBean.getProfileName());
													runBean.setProfileCommands(crfBean.getProfileCommandsList());
													
													runBean.setProgramFileDirectory(programFileDir);
													
													System.out.println("Alarm Markers List---"+CRF_Communicator.getAlarmMarkersList());
													runBean.setAlarms(CRF_Communicator.getAlarmMarkersList());
													System.out.println("Step Markers List---"+CRF_Communicator.getStepMarkersList());
													runBean.setSteps(CRF_Communicator.getStepMarkersList());
													
													runBean.setRunFileName(runFileName);
													runBean.setRunFileDirectory(runFileDirectory);
													// Notes and operator are read from the widgets on
													// each pass, so edits made during the run are
													// written; date/time and data tag use the text
													// captured at start.
													runBean.setNotes(notestTxtArea.getText());
													runBean.setDateTime(dateTime);
													runBean.setOperator(operatorTxtFld.getText().trim());
													runBean.setDataTag(dataTag);
													
													runBean.setFieldValues(fieldValues);
													
													runBean.setFieldNamesList(fieldNamesList);
													runBean.setFieldValuesList(fieldValuesList);
													runBean.setFieldVisibilityStatusList(fieldVisibilityStatusList);
													
													runBean.setChamberSeriesData(chamberSeriesData);
													runBean.setSampleSeriesData(sampleSeriesData);
													runBean.setDifferenceSeriesData(differenceSeriesData);
													runBean.setDiffSeriesTempValues(diffSeriesTempValues);
													runBean.setDiffSeriesTimeValues(diffSeriesTimeValues);
													runBean.setProfileSeriesData(profileSeriesData);
													
													chamberTxt = CRF_Communicator.getChamberTemperature();
													sampleTxt = CRF_Communicator.getSampleTemperature();
											
													//Skip readings while a sensor reports no valid temperature
													if((chamberTxt==null) || (chamberTxt.isEmpty()) || (chamberTxt.equalsIgnoreCase("ILL")) || (chamberTxt.equalsIgnoreCase("--:--")) || Double.parseDouble(chamberTxt) == 75)
													{
														Thread.sleep(100);
														continue;
													}
													else if((sampleTxt==null) || (sampleTxt.isEmpty()) || (sampleTxt.equalsIgnoreCase("ILL")) ||  (sampleTxt.equalsIgnoreCase("--:--")) || Double.parseDouble(sampleTxt) == 75)
													{
														Thread.sleep(100);
														continue;
													}
													else if(PlotChart.getbase_millis()<=0)
													{
														System.out.println("Plot Chart Base Millis<0");
														continue;
													}
													
													else
													{
														if(runFileWriter!=null)
														{
															diffSeriesCount=diffSeriesCount+1;
															// The sample is stored at the elapsed time reported
															// by the communicator, which also becomes the value
															// getCurrentElapsedTime returns.
															currentElapsedTime=CRF_Communicator.getCurrentElapsedTime();
															float chamberTemp= (float)Double.parseDouble(chamberTxt);
															float sampleTemp= (float)Double.parseDouble(sampleTxt);
															chamberSeriesData.put(currentElapsedTime, chamberTemp);
															sampleSeriesData.put(currentElapsedTime, sampleTemp);
															if(!CRF_Communicator.getProfileTemperature().equals("--:--"))
																profileSeriesData.put(currentElapsedTime, Float.valueOf(CRF_Communicator.getProfileTemperature()));
															// The difference series gets two points per sample:
															// chamber at t and sample at t+0.01. For t=12.5,
															// chamber 30.2 and sample 29.8 that gives 12.5→30.2
															// and 12.51→29.8.
															differenceSeriesData.put(currentElapsedTime,chamberTemp);
															differenceSeriesData.put(currentElapsedTime+0.01f, sampleTemp);
															System.out.println("differenceSeriesData.size()>>"+differenceSeriesData.size());
															System.out.println(differenceSeriesData.size());
															
															
															diffSeriesTimeValues.add(currentElapsedTime);
															diffSeriesTimeValues.add(currentElapsedTime+(float)0.01);
															// The paired temperature list flips order each
															// sample: an odd count adds sample then chamber, an
															// even count adds chamber then sample. Example: the
															// first sample above adds times 12.5 and 12.51 with
															// temperatures 29.8 and 30.2.
															if(diffSeriesCount%2==0)
															{
																diffSeriesTempValues.add(chamberTemp);
																diffSeriesTempValues.add(sampleTemp);
															}
															else
															{
																diffSeriesTempValues.add(sampleTemp);
																diffSeriesTempValues.add(chamberTemp);
															}
															runBean.setChamberSeriesData(chamberSeriesData);
															runBean.setSampleSeriesData(sampleSeriesData);
															runBean.setDifferenceSeriesData(differenceSeriesData);
															runBean.setDiffSeriesTempValues(diffSeriesTempValues);
															runBean.setDiffSeriesTimeValues(diffSeriesTimeValues);
															runBean.setProfileSeriesData(profileSeriesData);
														}
														else
															System.out.println("Run File Writer is null");
													}
												}
											}
											catch(InterruptedException iex)
											{
												System.out.println("InterruptedException iex");
												iex.printStackTrace();
											}
											catch (Exception e)
											{
												System.out.println("Exception e");
												e.printStackTrace();
											}
											System.out.println(runBean+"\t"+runFileWriter);
											
											// Placed after the catch blocks, so the write also
											// happens after a failed parse, provided a writer
											// exists and the unit is still connected.
											if((runFileUpdationThread!=null) && runFileWriter!=null && CRF_Communicator.isUnitConnected())
											{
												//Synchronized so the run file is not written while the thread is being stopped;
												//data goes to a temporary file first and is then copied to the run file
												 try{
										        	 		synchronized (syncObject) 
										        	 		{
										        	 			// The bean goes to runFilePath plus ".tmp" first;
										        	 			// copyToFile then copies that file onto runFilePath,
										        	 			// and the temporary file is deleted afterwards.
										        	 			runFileWriter.writeToRunFile(runFilePath+".tmp", runBean);
										        	 			File runFile=new File(runFilePath);
																File tempFile=new File(runFilePath+".tmp");
																if(tempFile!=null)
																{
																	System.out.println("temp file not null");
																	if(runFile.exists())
																	{
																		System.out.println("Run file exists");
																		if(tempFile.compareTo(runFile)>0)
																		{
																			System.out.println("temp file larger than run file");
																			runFileWriter.copyToFile(runFilePath+".tmp",runFilePath);
																			tempFile.delete();
																		}
																		else
																		{
																			System.out.println("temp file smaller than run file");
																			tempFile.delete();
																		}
																	}
																	else
																	{
																		// On the first write of a new run there is no run
																		// file yet, so the copy creates it.
																		System.out.println("Run file does not exist");
																		runFileWriter.copyToFile(runFilePath+".tmp",runFilePath);
																		tempFile.delete();
																	}
																}
															}
													}
													catch (NullPointerException npe)
													{
														System.out.println("Null Pointer Exception"+npe.getMessage());
														npe.printStackTrace();
													}
													catch (Exception e)
													{
														e.printStackTrace();
													}
											}
									}
									
									// Paces every pass that reaches here, including passes where
									// the data was stale.
									Thread.sleep(2000);
								}
							}
							catch(InterruptedException iex)
							{
								System.out.println("InterruptedException iex");
								iex.printStackTrace();
							}
							catch (Exception e)
							{
								System.out.println("Exception e");
								e.printStackTrace();
							}
					}
				}
			});
			runFileUpdationThread.start();
			System.out.println("runFileUpdationThread.start();");
			
	}
	
	/**
	 * Method to implement logic when to stop update of RunBean by thread 
	 */
	public void endRunFileGeneration()
	{
		System.out.println("Create Run File");
		if(runBean!=null)
		{
			System.out.println(runBean.getHeader());
			System.out.println(runBean.getDataTag());
			System.out.println(runBean.getDateTime());
			System.out.println(runBean.getOperator());
			System.out.println(runBean.getNotes());
			System.out.println(runBean.getProfileName());
			System.out.println(runBean.getProgramFileDirectory());
			System.out.println(runBean.getRunFileDirectory());
			System.out.println(runBean.getRunFileName());
			System.out.println(runBean.getAlarms());
			System.out.println(runBean.getChamberSeriesData());
			System.out.println(runBean.getSampleSeriesData());
			System.out.println(runBean.getProfileSeriesData());
			System.out.println(runBean.getDifferenceSeriesData());
			System.out.println(runBean.getDiffSeriesTempValues());
			System.out.println(runBean.getDiffSeriesTimeValues());
			System.out.println(runBean.getFieldNamesList());
			System.out.println(runBean.getFieldValues());
			System.out.println(runBean.getFieldValuesList());
			System.out.println(runBean.getFieldVisibilityStatusList());
			System.out.println(runBean.getProfileCommands());
			System.out.println(runBean.getProfileCommandsList());
		}
		if(runFileUpdationThread!=null)
		{
			System.out.println("Edit Run FileThread not null");
			System.out.println("Stopping Edit run file thread");
			
			synchronized (syncObject)
			{
				runFileUpdationThread.stop();
			}
		}
	}
	/**
	 * Returns the static path shared by all instances, which stays null until createUpdateRunFile
	 * or setRunFilePath assigns it.
	 */
	public static String getRunFilePath()
	{
		return runFilePath;
	}

	public static void setRunFilePath(String runFilePath) 
	{
		CreateRunFile.runFilePath = runFilePath;
	}

	public String getRunFileName() 
	{
		return runFileName;
	}

	/**
	 * Affects only beans built after the call, since each thread pass copies runFileName into its
	 * new bean.
	 */
	public void setRunFileName(String runFileName)
	{
		this.runFileName = runFileName;
	}
	
	/**
	 * Must come before createUpdateRunFile; without it, the new-run branch throws
	 * NullPointerException when it reads the program file location.
	 */
	public void setCrfBean(CRFBean crfBean) {
		this.crfBean = crfBean;
	}
}
