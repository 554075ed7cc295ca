/*
 * Converts a temperature program, one step per line, into a JFreeChart XY dataset of time against
 * temperature. The program comes either from a file or from a list of lines. Each createDataset
 * pass splits every step into up to four numbers and uses the line's leading code to pick wait,
 * ramp, hold, pause, jump or loop handling. It appends (time, temperature) pairs to a list while
 * carrying the current time and temperature forward. Jump and loop lines pass the steps recorded
 * so far, with that running state, to jump or loop, which replay a slice of steps and return the
 * updated list, time and temperature in a ChamberList_GlobalTime_GlobalTempData object. Each
 * appended point also appends one entry to the shared static Prg2GraphChart.steps list, and the
 * pairs become a single XYSeries only after every line is read.
 */
package com.brironia.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;

import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class Prg2ChartDatasetConversion
{
	/**
	 * Step count of the most recent loop line met by a createDataset pass. When a replayed jump
	 * slice contains its own loop line, jump reads this value as that nested loop's end position.
	 * Because the field is static, every instance shares it.
	 */
	public static int lastLoopStepNo; 
	/**
	 * Running label for points that end a step. It is pre-incremented before each use, so the
	 * first label is 1. No method here resets it, so it keeps counting across calls on the same
	 * instance.
	 */
	int stepLabel = 0;
	/**
	 * Reads the file line by line and plots it. On success the returned collection holds one
	 * series. If any line throws, the collection comes back with no series, because addSeries is
	 * only reached after the read loop finishes.
	 */
	public XYDataset createDataset(File file)
    {
		XYSeriesCollection dataset = new XYSeriesCollection();
		// autoSort is off, so points stay in the order the steps produced them. A hold's corner
		// point and end point, or a wait's pair of points, therefore keep their sequence even when
		// two of them share an x value.
		XYSeries series1 = new XYSeries("Profile", false);
		
		// Temperature the previous plotted step ended at; ramps measure their change from it and
		// holds compare against it. Starts at 0.
		float globalTemp=0;
		// Time at which the previous plotted step ended; each new point's x value is built from
		// it. Starts at 0.
		float globatTime = 0;
		// Every counted step line in order, including lines skipped after a jump, so index i holds
		// step i+1. loop and jump find step numbers through this list.
		List<String> stepsInPrg = new ArrayList<String>();
		// Pending points. Each entry is a two-element Float array: time at index 0, temperature at
		// index 1.
		ArrayList<Float[]> chamberList1 = new ArrayList();
		// Target step of the last jump line. It is only compared against stepCount while
		// stepAccess is true.
		int stepNumber = -1;
		int stepCount = 0;
		int loopCmdPosition = -1;
		// Set by a jump line. While it is true, later lines are counted and recorded but not
		// plotted, until stepCount equals stepNumber.
		boolean stepAccess=false;
		Scanner input = null;
		try
		{ 
			input = new Scanner(file);
			
					
			// Stays false until the first wait line at or after the fifth line. Before that,
			// non-wait lines are dropped without being counted, so step numbering begins with that
			// wait line.
			boolean access=false;
			int linecount=0;
			// Starts at 5, but the first plotted step is always a wait, and a wait overwrites this
			// with globatTime. From then on ramps read a time that matches globatTime.
			float timeCount=5;
			
			while (input.hasNextLine())
			{		
				linecount++;
				// Trimmed so that leading whitespace cannot hide the step code from the startsWith
				// checks below.
				String line=input.nextLine().trim();
				System.out.println("PRG Line="+line);
				// lines starting with "0" or "1" from the fifth line on are wait steps
				if((!line.startsWith("0") && !line.startsWith("1")) || linecount<5)
				{
					// Lines one to four always land in this branch, whatever their first
					// character. access is still false for them, so they are discarded as a
					// header.
					if(access)
					{
						// Counted and recorded before the jump check, so step numbers stay aligned
						// with stepsInPrg even for lines that are skipped.
						stepCount++;
						stepsInPrg.add(line);
						if(stepAccess)
						{
							if(stepCount != stepNumber)
							{
								continue;
							}
						}
						stepAccess = false;
						// Splits on tabs and spaces. A fifth token overflows the four-slot array
						// and throws, which ends the whole parse through the catch below. Fewer
						// tokens leave the remaining slots at 0, so a blank line counts as a
						// chamber step that matches no code and adds no point.
						StringTokenizer strToken = new StringTokenizer(line,"\t ");
						int count=0;
						float[] tempvalues=new float[4];
						while (strToken.hasMoreTokens()) 
						{
							tempvalues[count++]=Float.parseFloat(strToken.nextToken().trim());
						}
						
						System.out.println("last value is ******" +tempvalues[3]);
						// Field 3 selects the handling: 0 handles every step code, 1 handles ramps
						// only, and any other value plots nothing.
						if(tempvalues[3]==0)
						{
							System.out.println("Chamber");
							Float farr11[]=new Float[2];
						
							float temp=0;
							float temp1=0;
							if(line.startsWith("2"))
							{
								System.out.println("Ramp Cmd");
								// A ramp takes its rate from field 1 and its target from field 2.
								// Its duration is the size of the temperature change divided by
								// the rate. For example, ending at 25 with target 95 and rate 2
								// gives |25-95|/2 = 35, so the point lands 35 time units later. A
								// zero rate gives an infinite or NaN time rather than an
								// exception, because this is float arithmetic.
								temp = tempvalues[2];
								temp1 =  ( globalTemp - temp);
								if(temp1 < 0) 
									temp1 = (-1) * temp1;
								temp1 = temp1 / tempvalues[1];
								timeCount = timeCount + temp1;
								farr11[0]=new Float(timeCount);
								farr11[1]=new Float(tempvalues[2]);
								globalTemp = tempvalues[2];
								globatTime =  timeCount;
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(++stepLabel);
							}
							else if(line.startsWith("3")) 
							{
								System.out.println("Hold Cmd");
								// A hold keeps the temperature in field 1 for the time in field 2.
								// farr11 is a corner point at the current time, and farr12 is the
								// end point after the duration.
								Float farr12[]={0.0f,0.0f};
								farr11[0]=new Float(globatTime);
								farr11[1]=new Float(tempvalues[1]);
								farr12[0]=new Float(globatTime+tempvalues[2]);
								farr12[1]=new Float(tempvalues[1]);
								// When the hold temperature already equals the current one, only
								// the end point is needed. Otherwise the corner draws a vertical
								// jump first. For example, at time 40 and 60 degrees, a hold of 72
								// for 10 adds (40,72) labelled 0, then (50,72) with the next step
								// label.
								if(tempvalues[1] == globalTemp)
								{
									chamberList1.add(farr12);
									Prg2GraphChart.steps.add(++stepLabel);
								}
								else 
								{
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(0);//unstep io 
								chamberList1.add(farr12);
								Prg2GraphChart.steps.add(++stepLabel);
								}
								globalTemp =tempvalues[1];
								globatTime += tempvalues[2];
								timeCount = globatTime;
							}
							else if (line.startsWith("4"))
							{
								System.out.println("in jump command data set conversion");
								// Field 1 is the jump target step. jump replays the steps from
								// that target up to the one before this line, 20 times, starting
								// from the current time and temperature. Afterwards stepAccess
								// stays true, so the following lines are recorded but not plotted
								// until stepCount equals the target.
								stepNumber = (int)tempvalues[1];
								stepAccess = true;
								ChamberList_GlobalTime_GlobalTempData dataOb = jump(stepsInPrg,(int)tempvalues[1], 20,series1,dataset,stepCount,chamberList1,globalTemp,globatTime);
								// The returned list, time and temperature replace the local state,
								// so later steps continue from the end of the replay.
								chamberList1 = dataOb.getChamberList1();
								globalTemp = dataOb.getGlobalTemp();
								globatTime = dataOb.getGlobatTime();
								timeCount = globatTime;
							}
							else if(line.startsWith("5"))
							{
								// Stored before calling loop, so that a later jump whose slice
								// contains a loop line can reuse this position as that loop's end.
								lastLoopStepNo=stepCount;
								System.out.println("Loop Cmd");
								// Field 1 is the first step of the loop body and field 2 the
								// repeat count; the body runs from that step to the one before
								// this line. Those steps were already plotted once on the way
								// here, so the result holds one pass plus loopCount replays.
								ChamberList_GlobalTime_GlobalTempData dataOb = loop(stepsInPrg,(int)tempvalues[1], (int)tempvalues[2],series1,dataset,stepCount,chamberList1,globalTemp,globatTime);
								chamberList1 = dataOb.getChamberList1();
								globalTemp = dataOb.getGlobalTemp();
								globatTime = dataOb.getGlobatTime();
								timeCount = globatTime;
								System.out.println("Global Temp after Hold=="+globalTemp);
								System.out.println("Global Time after Hold=="+globatTime);
							}
							else if(line.startsWith("-1"))
							{
								//Waiting for 5 sec should be added to global time
								timeCount=timeCount+5;
								// A -1 line adds a single point 5 time units later at the
								// unchanged temperature. It is labelled 0, so it uses no step
								// label.
								farr11[0]=new Float(globatTime+5);
								farr11[1]=new Float(globalTemp);
								globatTime = farr11[0];
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(0);//unstep io 
							}
							
					
						}
						// Sample steps plot only ramps, computed the same way as chamber ramps.
						// Holds, jumps, loops and pauses with field 3 equal to 1 are counted and
						// parsed but add nothing.
						if(tempvalues[3]==1)
						{
							System.out.println("Sample");
							Float farr11[]=new Float[2];
							float temp=0;
							float temp1 = 0;
							if(line.startsWith("2"))
							{
								temp = tempvalues[2];
								temp1 =  ( globalTemp - temp);
								if(temp1 < 0) 
									temp1 = (-1) * temp1;
								temp1 = temp1 / tempvalues[1];
								timeCount = timeCount + temp1;
								farr11[0]=new Float(timeCount);
								farr11[1]=new Float(tempvalues[2]);
								globalTemp = tempvalues[2];
								globatTime =  timeCount;
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(++stepLabel);
							}
						}
					}
					
				}
				else
				{
					// Wait lines are the ones with code 0 or 1 from the fifth line on. The first
					// of them sets access, which turns on processing of every later non-wait line.
					stepCount++;
					stepsInPrg.add(line);
					if(stepAccess)
					{
						if( stepCount != stepNumber)
						{
							continue;
						}
					}
					access=true;
					stepAccess=false;
					StringTokenizer strToken = new StringTokenizer(line,"\t ");
					int count=0;
					float[] tempvalues=new float[4];
					while (strToken.hasMoreTokens()) 
					{
						tempvalues[count++]=Float.parseFloat(strToken.nextToken().trim());
					}
					
					System.out.println("last value is ******" +tempvalues[3]);
					// A wait line whose field 3 is not 0 is still counted, recorded and sets
					// access, but plots nothing.
					if(tempvalues[3]==0)
					{
						System.out.println("Chamber");
						Float farr11[]=new Float[2];
						Float farr12[]=new Float[2];
						farr12[0]=new Float("0.0");
						// Code 0 reads the temperature from field 1 and code 1 from field 2.
						// Either way the wait becomes two points 5 time units apart at that
						// temperature. At time 40 with 60 degrees the pair is (40,60) then
						// (45,60), and time moves on to 45.
						if(line.startsWith("0"))
						{
							System.out.println("Wait");
							System.out.println("TimeCount="+timeCount);
							System.out.println("globatTime "+globatTime);
							System.out.println("globalTemp "+globalTemp);
							farr11[0]=new Float(globatTime+5);
							farr11[1]=new Float(tempvalues[1]);
							farr12[0]=new Float(globatTime);
							farr12[1]=new Float(tempvalues[1]);
							globalTemp = tempvalues[1];
							globatTime = farr11[0];
						}
						else if(line.startsWith("1"))
						{
							System.out.println("Wait for");
							System.out.println("TimeCount="+timeCount);
							System.out.println("globatTime "+globatTime);
							System.out.println("globalTemp "+globalTemp);
							farr11[0]=new Float(globatTime+5);
							farr11[1]=new Float(tempvalues[2]);
							farr12[0]=new Float(globatTime);
							farr12[1]=new Float(tempvalues[2]);
							globalTemp = tempvalues[2];
							globatTime = farr11[0];
						}

						// Keeps timeCount equal to globatTime, which the file version's ramps rely
						// on.
						timeCount = globatTime;
						chamberList1.add(farr12);
						Prg2GraphChart.steps.add(0);//unstep io 
						chamberList1.add(farr11);
						Prg2GraphChart.steps.add(++stepLabel);
					}
					
			
				}
			}
			System.out.println("Total data is *********"+chamberList1);
			// Copies the pairs into the series in list order, taking x from index 0 and y from
			// index 1.
			Iterator iter= chamberList1.iterator();
			while(iter.hasNext())
			{
				Float arr[]=(Float[])iter.next();
				float f11=arr[0].floatValue();
				float f22=arr[1].floatValue();
				series1.add(f11,f22);
				
				System.out.println("f11="+f11+"    f22="+f22);
			}
			dataset.addSeries(series1);
			return dataset;
			
		}   //end of try
		catch (Exception e)
		{ 
			// Parse errors, index errors and a missing file all end up here. The series was never
			// added, so the collection returned below is empty, while entries already appended to
			// Prg2GraphChart.steps stay there.
			e.printStackTrace();
			System.out.println("Error is ::::::" +e.getMessage());

		}
		finally
		{
			// input stays null when the Scanner constructor throws, so the check guards the close
			// on that path.
			if(input != null)
			{
				input.close();
			}
		}
		return dataset;
    }
	/**
	 * Applies the same step handling to lines already in memory, with these differences. There is
	 * no header rule, so the first line starting with 0 or 1 at any position turns on processing.
	 * Lines are not trimmed, so leading whitespace makes a line match no code and plot nothing
	 * once access is on. Ramps advance globatTime directly. The series is named Chamber.
	 */
	public XYDataset createDataset(List<String> lines)
	{
		XYSeriesCollection dataset = new XYSeriesCollection();
		XYSeries series1 = new XYSeries("Chamber", false);
	
		float globalTemp=0;
		float globatTime = 0;
		ArrayList<Float[]> chamberList1 = new ArrayList();
		List<String> stepsInPrg = new ArrayList<String>();
		int stepNumber = -1;
		int stepCount = 0;
		int loopCmdPosition = -1;
		boolean stepAccess=false;
		try
		{
			System.out.println("Create dataset try block");
			boolean access=false;
			int linecount=0;
			float timeCount=5;
			for(String line : lines) 
			{		
				linecount++;
				System.out.println(line);
				// No line-count condition here: any wait line, including the first line, counts as
				// a wait.
				if(!line.startsWith("0") && !line.startsWith("1"))
				{
					if(access)
					{
						stepCount++;
						stepsInPrg.add(line);
						if(stepAccess)
						{
							if( stepCount != stepNumber)
							{
								continue;
							}
						}
						stepAccess = false;
						StringTokenizer strToken = new StringTokenizer(line,"\t ");
						int count=0;
						float[] tempvalues=new float[4];
						while (strToken.hasMoreTokens()) 
						{
							tempvalues[count++]=Float.parseFloat(strToken.nextToken().trim());
						}
						
						System.out.println("last value is ******" +tempvalues[3]);
						if(tempvalues[3]==0)
						{
							System.out.println("Chamber");
							Float farr11[]=new Float[2];
							
							float temp=0;
							float temp1=0;
							if(line.startsWith("2"))
							{
								temp = tempvalues[2];
								temp1 = ( globalTemp - temp);
								if(temp1 < 0) 
									temp1 = (-1) * temp1;
								// Same duration rule as the file version: |current - target| /
								// rate is added to globatTime, which is then copied into
								// timeCount.
								temp1 = temp1 / tempvalues[1];
								globatTime= globatTime+temp1;
								System.out.println("Time Taken for Ramp=="+temp1);
								System.out.println("Total TimeCount=="+globatTime);
								farr11[0]=new Float(globatTime);
								farr11[1]=new Float(tempvalues[2]);
								globalTemp = tempvalues[2];
								timeCount =  globatTime;
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(++stepLabel);
								System.out.println("farr11[0] is "+farr11[0]);
							}
							else if(line.startsWith("3")) 
							{
								Float farr12[]={0.0f,0.0f};
								System.out.println("globalTime="+globatTime);
								farr11[0]=new Float(globatTime);
								farr11[1]=new Float(tempvalues[1]);
								
								System.out.println("tempvalues[1]"+tempvalues[1]+"globalTemp is"+globalTemp);
								farr12[0]=new Float(globatTime+tempvalues[2]);
								farr12[1]=new Float(tempvalues[1]);
								// Exact float equality decides whether the corner point is needed,
								// as in the file version.
								if(tempvalues[1] == globalTemp)
								{
									chamberList1.add(farr12);
									Prg2GraphChart.steps.add(++stepLabel);
								}
								else
								{
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(0);//unstep io 
								chamberList1.add(farr12);
								Prg2GraphChart.steps.add(++stepLabel);
								}
								globalTemp =tempvalues[1];
								globatTime += tempvalues[2];
								timeCount = globatTime;
							}
							else if (line.startsWith("4"))
							{
								System.out.println("in jump command data set conversion");
								stepNumber = (int)tempvalues[1];
								stepAccess = true;
								// Same jump replay as the file version: 20 repetitions from the
								// target step up to the step before this one.
								ChamberList_GlobalTime_GlobalTempData dataOb = jump(stepsInPrg,(int)tempvalues[1], 20,series1,dataset,stepCount,chamberList1,globalTemp,globatTime);
								chamberList1 = dataOb.getChamberList1();
								globalTemp = dataOb.getGlobalTemp();
								globatTime = dataOb.getGlobatTime();
								timeCount = globatTime;
								
							}
							else if(line.startsWith("5"))
							{
								lastLoopStepNo=stepCount;
								System.out.println("Loop Cmd");
								System.out.println("Old Global Temp=="+globalTemp);
								System.out.println("Old Global Time=="+globatTime);
								
								// Same loop call as the file version. stepCount is the loop line's
								// own position, and that position becomes the end of the replayed
								// body.
								ChamberList_GlobalTime_GlobalTempData dataOb = loop(stepsInPrg,(int)tempvalues[1], (int)tempvalues[2],series1,dataset,stepCount,chamberList1,globalTemp,globatTime);
								chamberList1 = dataOb.getChamberList1();
								globalTemp = dataOb.getGlobalTemp();
								globatTime = dataOb.getGlobatTime();
								timeCount = globatTime;
								
								System.out.println("Returned from Hold:-->");
								System.out.println("Global Time=="+globatTime);
								System.out.println("Global Temp=="+globalTemp);
								System.out.println("Timecount=="+timeCount);
								

							}
							else if(line.startsWith("-1"))
							{
								//Waiting for 5 sec should be added to global time
								timeCount=timeCount+5;
								farr11[0]=new Float(globatTime+5);
								farr11[1]=new Float(globalTemp);
								globatTime = farr11[0];
								chamberList1.add(farr11);
								// Adds one point 5 time units on, at the unchanged temperature,
								// labelled 0.
								Prg2GraphChart.steps.add(0);//unstep io 
							}
							
					
						}
						if(tempvalues[3]==1)
						{
							System.out.println("Sample");
							Float farr11[]=new Float[2];
							float temp=0;
							float temp1 = 0;
							if(line.startsWith("2"))
							{
								temp = tempvalues[2];
								temp1 = ( globalTemp - temp);
								if(temp1 < 0) 
									temp1 = (-1) * temp1;
								temp1 = temp1 / tempvalues[1];
								globatTime= globatTime+temp1;
								System.out.println("Time Taken for Ramp=="+temp1);
								System.out.println("Total TimeCount=="+globatTime);
								farr11[0]=new Float(globatTime);
								farr11[1]=new Float(tempvalues[2]);
								globalTemp = tempvalues[2];
								timeCount =  globatTime;
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(++stepLabel);
							}
						}
					}
					
				}
				else
				{
					stepCount++;
					stepsInPrg.add(line);
					if(stepAccess)
					{
						if( stepCount != stepNumber)
						{
							continue;
						}
					}
					// The first wait line turns on processing of later non-wait lines.
					access=true;
					stepAccess=false;
					StringTokenizer strToken = new StringTokenizer(line,"\t ");
					int count=0;
					float[] tempvalues=new float[4];
					while (strToken.hasMoreTokens()) 
					{
						tempvalues[count++]=Float.parseFloat(strToken.nextToken().trim());
					}
					
					System.out.println("last value is ******" +tempvalues[3]);
					if(tempvalues[3]==0)
					{
						System.out.println("Chamber");
						Float farr11[]=new Float[2];
						Float farr12[]=new Float[2];
						farr12[0]=new Float("0.0");
						if(line.startsWith("0"))
						{
							System.out.println("Wait");
							System.out.println("TimeCount="+timeCount);
							System.out.println("globatTime "+globatTime);
							System.out.println("globalTemp "+globalTemp);
							farr11[0]=new Float(globatTime+5);
							farr11[1]=new Float(tempvalues[1]);
							farr12[0]=new Float(globatTime);
							farr12[1]=new Float(tempvalues[1]);
							globalTemp = tempvalues[1];
							globatTime = farr11[0];
						}
						else if(line.startsWith("1"))
						{
							System.out.println("Wait for");
							System.out.println("TimeCount="+timeCount);
							System.out.println("globatTime "+globatTime);
							System.out.println("globalTemp "+globalTemp);
							farr11[0]=new Float(globatTime+5);
							farr11[1]=new Float(tempvalues[2]);
							farr12[0]=new Float(globatTime);
							farr12[1]=new Float(tempvalues[2]);
							globalTemp = tempvalues[2];
							globatTime = farr11[0];
						}

						timeCount = globatTime;
						chamberList1.add(farr12);
						Prg2GraphChart.steps.add(0);//unstep io 
						chamberList1.add(farr11);
						Prg2GraphChart.steps.add(++stepLabel);
					}
					
			
				}
			}
			System.out.println("Total data is *********"+chamberList1);
			// Only the pairs already in the list become data points; nothing is added after this
			// copy.
			Iterator iter= chamberList1.iterator();
			while(iter.hasNext())
			{
				Float arr[]=(Float[])iter.next();
				float f11=arr[0].floatValue();
				float f22=arr[1].floatValue();
				series1.add(f11,f22);
			}
			dataset.addSeries(series1);
			return dataset;
		}   //end of try
		catch (Exception e)
		{ 
			// On any exception the series is not added, so an empty collection is returned.
			e.printStackTrace();
			System.out.println("Error is ::::::" +e.getMessage());

		}
		return dataset;
	}
	
	/**
	 * Builds the body by copying steps stepNo to loopStepNo-1 from stepsInPrg, loopCount times
	 * over. It then plots that sequence from the given time and temperature into the same
	 * chamberList1 and returns the updated list, time and temperature. A loopCount of 0, or a
	 * start at or after loopStepNo, gives an empty body and returns the state unchanged. A stepNo
	 * below 1 with a non-empty range throws from stepsInPrg.get outside the try, so the caller's
	 * catch receives it.
	 */
	public ChamberList_GlobalTime_GlobalTempData loop(List<String> stepsInPrg, int stepNo, int loopCount,XYSeries series1,XYSeriesCollection dataset,int loopStepNo, ArrayList<Float[]> chamberList1, float globalTemp, float globatTime)
	{
		System.out.println("In Loop Function");
		System.out.println("Loop "+loopCount+" times starting at step"+stepNo);
		System.out.println("Loop cmd is on "+loopStepNo+" position");
		
		ChamberList_GlobalTime_GlobalTempData dataOb = new ChamberList_GlobalTime_GlobalTempData();
		
		ArrayList<String> stepsToLoop = new ArrayList<String>();
		int stepNumber = -1;
		int stepCount = 0;
		boolean stepAccess=false;
		String line;
		// Body length, used to restart the position for each repetition. For example, a loop line
		// at step 6 with start 3 gives 3.
		int noOfSteps = loopStepNo - stepNo;
		for(int i=0;i<loopCount;i++)
		{
			// Indices are zero-based, so j running from stepNo-1 to loopStepNo-2 covers steps
			// stepNo to loopStepNo-1. With stepNo 3, loopStepNo 6 and loopCount 2, the body is
			// steps 3,4,5,3,4,5.
			for(int j=stepNo-1;j<loopStepNo-1;j++)
			{
				line=stepsInPrg.get(j);
				stepsToLoop.add(line);
			}
			System.out.println(stepsToLoop);
		}
		System.out.println("Final steps to loop:");
		System.out.println(stepsToLoop);
		try
		{
			
			// Starts true, so every body line is plotted, wait or not. The header rule applies
			// only to the top-level pass.
			boolean access=true;
			int linecount=0;
			// Starts at the incoming time. Only sample ramps and -1 pauses change it directly;
			// every other step resets it to globatTime.
			float timeCount=globatTime;
			for(String linex : stepsToLoop) 
			{		
				line = linex;
				linecount++;
				System.out.println(line);
				// Wraps the position within the body back to 0 once a full body length has been
				// counted. This keeps stepCount relative to the body's first step on each
				// repetition.
				if(stepCount >= noOfSteps)
					stepCount = 0;
				if(!line.startsWith("0") && !line.startsWith("1"))
				{
					if(access)
					{
						stepCount++;
						if(stepAccess)
						{
							if( stepCount != stepNumber)
							{
								stepCount++;
								continue;
							}
						}
						stepAccess = false;
						StringTokenizer strToken = new StringTokenizer(line,"\t ");
						int count=0;
						float[] tempvalues=new float[4];
						while (strToken.hasMoreTokens()) 
						{
							tempvalues[count++]=Float.parseFloat(strToken.nextToken().trim());
						}
						
						System.out.println("last value is ******" +tempvalues[3]);
						if(tempvalues[3]==0)
						{
							System.out.println("Chamber");
							Float farr11[]=new Float[2];
							
							float temp=0;
							float temp1 = 0;
							if(line.startsWith("2"))
							{
								temp = tempvalues[2];
								temp1 = ( globalTemp - temp);
								if(temp1 < 0) 
									temp1 = (-1) * temp1;
								temp1 = temp1 / tempvalues[1];
								globatTime= globatTime+temp1;
								System.out.println("Time Taken for Ramp=="+temp1);
								System.out.println("Total TimeCount=="+globatTime);
								farr11[0]=new Float(globatTime);
								farr11[1]=new Float(tempvalues[2]);
								globalTemp = tempvalues[2];
								timeCount =  globatTime;
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(++stepLabel);
								System.out.println("farr11[0] is "+farr11[0]);
							}
							else if(line.startsWith("3")) 
							{
								Float farr12[]={0.0f,0.0f};
								System.out.println("globalTime="+globatTime);
								farr11[0]=new Float(globatTime);
								farr11[1]=new Float(tempvalues[1]);
								
								System.out.println("tempvalues[1]"+tempvalues[1]+"globalTemp is"+globalTemp);
								farr12[0]=new Float(globatTime+tempvalues[2]);
								farr12[1]=new Float(tempvalues[1]);
								if(tempvalues[1] == globalTemp)
								{
									chamberList1.add(farr12);
									Prg2GraphChart.steps.add(++stepLabel);
								}
								else
								{
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(0);//unstep io 
								chamberList1.add(farr12);
								Prg2GraphChart.steps.add(++stepLabel);
								}
								globalTemp =tempvalues[1];
								globatTime += tempvalues[2];
								timeCount = globatTime;
							}
							else if (line.startsWith("4"))
							{
								// Inside a replay, a jump line only arms the skip; no nested jump
								// is replayed. The following body lines are passed over until the
								// position equals field 1.
								System.out.println("Jump Cmd Again?");
								stepNumber = (int)tempvalues[1];
								stepAccess = true;
							}
							else if(line.startsWith("5"))
							{
								
								System.out.println("Loop Cmd");
								System.out.println("Old Global Temp=="+globalTemp);
								System.out.println("Old Global Time=="+globatTime);
								// Converts the position inside the body back to a program step
								// number, which becomes the nested loop's end. Position 2 in a
								// body starting at step 3 is step 4, so the nested body ends at
								// step 3.
								ChamberList_GlobalTime_GlobalTempData dataOb1 = loop(stepsInPrg,(int)tempvalues[1], (int)tempvalues[2],series1,dataset,stepCount+stepNo-1,chamberList1,globalTemp,globatTime);
								chamberList1 = dataOb1.getChamberList1();
								globalTemp = dataOb1.getGlobalTemp();
								globatTime = dataOb1.getGlobatTime();
								timeCount = globatTime;
							}
							else if(line.startsWith("-1"))
							{
								//Waiting for 5 sec should be added to global time
								timeCount=timeCount+5;
								farr11[0]=new Float(globatTime+5);
								farr11[1]=new Float(globalTemp);
								globatTime = farr11[0];
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(0);//unstep io 
							}
							
					
						}
						if(tempvalues[3]==1)
						{
							System.out.println("Sample");
							Float farr11[]=new Float[2];
							float temp=0;
							float temp1 = 0;
							if(line.startsWith("2"))
							{
								temp = tempvalues[2];
								temp1 = ( globalTemp - temp);
								if(temp1 < 0) 
									temp1 = (-1) * temp1;
								temp1 = temp1 / tempvalues[1];
								// Sample ramps advance timeCount and copy it into globatTime.
								// Because timeCount equals globatTime after every other step, the
								// result matches a chamber ramp.
								timeCount = timeCount + temp1;
								System.out.println("Time Taken for Ramp=="+temp1);
								System.out.println("Total TimeCount=="+timeCount);
								farr11[0]=new Float(timeCount);
								farr11[1]=new Float(tempvalues[2]);
								globalTemp = tempvalues[2];
								globatTime =  timeCount;
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(++stepLabel);
							}
						}
					}
					
				}
				else
				{
					// Wait lines inside the body are plotted wherever they appear, with the same
					// two-point shape as at top level.
					stepCount++;
					if(stepAccess)
					{
						if( stepCount != stepNumber)
						{
							stepCount++;
							continue;
						}
					}
					access=true;
					stepAccess=false;
					StringTokenizer strToken = new StringTokenizer(line,"\t ");
					int count=0;
					float[] tempvalues=new float[4];
					while (strToken.hasMoreTokens()) 
					{
						tempvalues[count++]=Float.parseFloat(strToken.nextToken().trim());
					}
					
					System.out.println("last value is ******" +tempvalues[3]);
					if(tempvalues[3]==0)
					{
						System.out.println("Chamber");
						Float farr11[]=new Float[2];
						Float farr12[]=new Float[2];
						farr12[0]=new Float("0.0");
						if(line.startsWith("0"))
						{
							System.out.println("Wait");
							System.out.println("TimeCount="+timeCount);
							System.out.println("globatTime "+globatTime);
							System.out.println("globalTemp "+globalTemp);
							// Same wait shape as at top level: a point at the current time, then
							// one 5 time units later, both at the wait temperature.
							farr11[0]=new Float(globatTime+5);
							farr11[1]=new Float(tempvalues[1]);
							farr12[0]=new Float(globatTime);
							farr12[1]=new Float(tempvalues[1]);
							globalTemp = tempvalues[1];
							globatTime = farr11[0];
						}
						else if(line.startsWith("1"))
						{
							System.out.println("Wait for");
							System.out.println("TimeCount="+timeCount);
							System.out.println("globatTime "+globatTime);
							System.out.println("globalTemp "+globalTemp);
							farr11[0]=new Float(globatTime+5);
							farr11[1]=new Float(tempvalues[2]);
							farr12[0]=new Float(globatTime);
							farr12[1]=new Float(tempvalues[2]);
							globalTemp = tempvalues[2];
							globatTime = farr11[0];
						}

						timeCount = globatTime;
						chamberList1.add(farr12);
						Prg2GraphChart.steps.add(0);//unstep io 
						chamberList1.add(farr11);
						Prg2GraphChart.steps.add(++stepLabel);
					}
					
			
				}
			}
			System.out.println("Total data is *********"+chamberList1);
			
			// The result object is filled only here. If the try throws, the returned object never
			// receives this run's list, time or temperature.
			dataOb.setChamberList1(chamberList1);
			dataOb.setGlobalTemp(globalTemp);
			dataOb.setGlobatTime(globatTime);
			return dataOb;
		}   //end of try
		catch (Exception e)
		{ 
			e.printStackTrace();
			System.out.println("Error is ::::::" +e.getMessage());

		}
		return dataOb;
	}
	
	/**
	 * Replays steps stepNo to jumpStepNo-1 loopCount times, plotting from the given time and
	 * temperature and returning the updated state the same way loop does. Callers pass 20, so the
	 * slice from the target step to the step before the jump line is drawn 20 times. Unlike loop,
	 * the position never wraps, so after a jump line inside the slice the skip compares the target
	 * against a count that keeps growing across repetitions.
	 */
	public ChamberList_GlobalTime_GlobalTempData jump(List<String> stepsInPrg, int stepNo, int loopCount,XYSeries series1,XYSeriesCollection dataset,int jumpStepNo, ArrayList<Float[]> chamberList1, float globalTemp, float globatTime)
	{
		System.out.println("In Jump Function");
		System.out.println("Jump "+loopCount+" times starting at step"+stepNo);
		System.out.println("Jump cmd is on "+jumpStepNo+" position");
		ChamberList_GlobalTime_GlobalTempData dataOb = new ChamberList_GlobalTime_GlobalTempData();
		ArrayList<String> stepsToLoop = new ArrayList<String>();
		int stepNumber = -1;
		int stepCount = 0;
		boolean stepAccess=false;
		String line;
		for(int i=0;i<loopCount;i++)
		{
			// Zero-based copy of steps stepNo to jumpStepNo-1. A target at or after the jump
			// line's position copies nothing, so the call plots nothing and returns the state
			// unchanged.
			for(int j=stepNo-1;j<jumpStepNo-1;j++)
			{
				line=stepsInPrg.get(j);
				stepsToLoop.add(line);
				System.out.println("Final steps to jump:");
				System.out.println(stepsToLoop);
				
			}
		}
		System.out.println("Final steps to jump:");
		System.out.println(stepsToLoop);
		
		try
		{
			
			boolean access=true;
			int linecount=0;
			// Mirrors the incoming time; only sample ramps and -1 pauses move it directly.
			float timeCount=globatTime;
			for(String linex : stepsToLoop) 
			{		
				line = linex;
				linecount++;
				System.out.println(line);
				if(!line.startsWith("0") && !line.startsWith("1"))
				{
					if(access)
					{
						stepCount++;
						if(stepAccess)
						{
							if( stepCount != stepNumber)
							{
								stepCount++;
								continue;
							}
						}
						stepAccess = false;
						StringTokenizer strToken = new StringTokenizer(line,"\t ");
						int count=0;
						float[] tempvalues=new float[4];
						while (strToken.hasMoreTokens()) 
						{
							tempvalues[count++]=Float.parseFloat(strToken.nextToken().trim());
						}
						
						System.out.println("last value is ******" +tempvalues[3]);
						if(tempvalues[3]==0)
						{
							System.out.println("Chamber");
							Float farr11[]=new Float[2];
							
							float temp=0;
							float temp1 = 0;
							if(line.startsWith("2"))
							{
								temp = tempvalues[2];
								temp1 = ( globalTemp - temp);
								if(temp1 < 0) 
									temp1 = (-1) * temp1;
								temp1 = temp1 / tempvalues[1];
								globatTime= globatTime+temp1;
								System.out.println("Time Taken for Ramp=="+temp1);
								System.out.println("Total TimeCount=="+globatTime);
								farr11[0]=new Float(globatTime);
								farr11[1]=new Float(tempvalues[2]);
								globalTemp = tempvalues[2];
								timeCount =  globatTime;
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(++stepLabel);
								System.out.println("farr11[0] is "+farr11[0]);
							}
							else if(line.startsWith("3")) 
							{
								Float farr12[]={0.0f,0.0f};
								System.out.println("globalTime="+globatTime);
								farr11[0]=new Float(globatTime);
								farr11[1]=new Float(tempvalues[1]);
								
								System.out.println("tempvalues[1]"+tempvalues[1]+"globalTemp is"+globalTemp);
								System.out.println("tempvalues[2]"+tempvalues[2]+"globatTime is"+globatTime);
								farr12[0]=new Float(globatTime+tempvalues[2]);
								farr12[1]=new Float(tempvalues[1]);
								if(tempvalues[1] == globalTemp)
								{
									chamberList1.add(farr12);
									Prg2GraphChart.steps.add(++stepLabel);
								}
								else
								{
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(0);//unstep io 
								chamberList1.add(farr12);
								Prg2GraphChart.steps.add(++stepLabel);
								}
								globalTemp =tempvalues[1];
								globatTime += tempvalues[2];
								timeCount = globatTime;
							}
							else if (line.startsWith("4"))
							{
								// Arms the skip only, as in loop; a jump line met during a replay
								// is not itself replayed.
								stepNumber = (int)tempvalues[1];
								stepAccess = true;
							}
							else if(line.startsWith("5"))
							{
								System.out.println("Loop Cmd");
								System.out.println("Step Count is"+stepCount);
								System.out.println("(int) tempvalues[1] is"+(int) tempvalues[1]);
								System.out.println("(int) tempvalues[2] is "+(int) tempvalues[2]);
								// A nested loop line ends its body at lastLoopStepNo, the position
								// of the most recent top-level loop line, not at its own place in
								// the slice. Its own step count within the slice is only printed.
								ChamberList_GlobalTime_GlobalTempData dataOb1 = loop(stepsInPrg,(int)tempvalues[1], (int)tempvalues[2],series1,dataset,lastLoopStepNo,chamberList1,globalTemp,globatTime);
								chamberList1 = dataOb1.getChamberList1();
								globalTemp = dataOb1.getGlobalTemp();
								globatTime = dataOb1.getGlobatTime();
								timeCount = globatTime;
							}
							else if(line.startsWith("-1"))
							{
								//Waiting for 5 sec should be added to global time
								timeCount=timeCount+5;
								farr11[0]=new Float(globatTime+5);
								farr11[1]=new Float(globalTemp);
								globatTime = farr11[0];
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(0);//unstep io 
							}
							
					
						}
						if(tempvalues[3]==1)
						{
							System.out.println("Sample");
							Float farr11[]=new Float[2];
							float temp=0;
							float temp1 = 0;
							if(line.startsWith("2"))
							{
								temp = tempvalues[2];
								temp1 = ( globalTemp - temp);
								if(temp1 < 0) 
									temp1 = (-1) * temp1;
								temp1 = temp1 / tempvalues[1];
								// Advances timeCount and copies it into globatTime, equivalent to
								// a chamber ramp because the two are kept equal.
								timeCount = timeCount + temp1;
								System.out.println("Time Taken for Ramp=="+temp1);
								System.out.println("Total TimeCount=="+timeCount);
								farr11[0]=new Float(timeCount);
								farr11[1]=new Float(tempvalues[2]);
								globalTemp = tempvalues[2];
								globatTime =  timeCount;
								chamberList1.add(farr11);
								Prg2GraphChart.steps.add(++stepLabel);
							}
						}
					}
					
				}
				else
				{
					stepCount++;
					if(stepAccess)
					{
						if( stepCount != stepNumber)
						{
							stepCount++;
							continue;
						}
					}
					access=true;
					stepAccess=false;
					StringTokenizer strToken = new StringTokenizer(line,"\t ");
					int count=0;
					float[] tempvalues=new float[4];
					while (strToken.hasMoreTokens()) 
					{
						tempvalues[count++]=Float.parseFloat(strToken.nextToken().trim());
					}
					
					System.out.println("last value is ******" +tempvalues[3]);
					if(tempvalues[3]==0)
					{
						System.out.println("Chamber");
						Float farr11[]=new Float[2];
						Float farr12[]=new Float[2];
						farr12[0]=new Float("0.0");
						if(line.startsWith("0"))
						{
							System.out.println("Wait");
							System.out.println("TimeCount="+timeCount);
							System.out.println("globatTime "+globatTime);
							System.out.println("globalTemp "+globalTemp);
							farr11[0]=new Float(globatTime+5);
							farr11[1]=new Float(tempvalues[1]);
							farr12[0]=new Float(globatTime);
							farr12[1]=new Float(tempvalues[1]);
							globalTemp = tempvalues[1];
							globatTime = farr11[0];
						}
						else if(line.startsWith("1"))
						{
							System.out.println("Wait for");
							System.out.println("TimeCount="+timeCount);
							System.out.println("globatTime "+globatTime);
							System.out.println("globalTemp "+globalTemp);
							farr11[0]=new Float(globatTime+5);
							farr11[1]=new Float(tempvalues[2]);
							farr12[0]=new Float(globatTime);
							farr12[1]=new Float(tempvalues[2]);
							globalTemp = tempvalues[2];
							globatTime = farr11[0];
						}

						// Resyncs timeCount after the wait so that later sample ramps and pauses
						// start from the wait's end time.
						timeCount = globatTime;
						chamberList1.add(farr12);
						Prg2GraphChart.steps.add(0);//unstep io 
						chamberList1.add(farr11);
						Prg2GraphChart.steps.add(++stepLabel);
					}
					
			
				}
			}
			System.out.println("Total data is *********"+chamberList1);
			
			// Filled only on success. The caller copies these three values back into its own
			// running state.
			dataOb.setChamberList1(chamberList1);
			dataOb.setGlobalTemp(globalTemp);
			dataOb.setGlobatTime(globatTime);
			return dataOb;
		}   //end of try
		catch (Exception e)
		{ 
			// On an exception the result object is returned without this run's values, and any
			// points already added to chamberList1 stay in the caller's list.
			e.printStackTrace();
			System.out.println("Error is ::::::" +e.getMessage());

		}
		
		return dataOb;
	}
}
