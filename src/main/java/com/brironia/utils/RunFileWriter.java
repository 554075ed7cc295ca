/*
 * Turns a RunBean into a binary run file, and also copies files byte for byte. writeToRunFile
 * writes its parts one after another in a fixed order: a 1390-byte header, four tagged path
 * records, profile commands, field settings and texts, four float-pair series, steps and alarms.
 * Small helper methods write every part, using big-endian numbers and ISO-8859-1 text. Both public
 * methods keep their output stream in the shared oFile field, and each one flushes, syncs and
 * closes it in its finally block.
 */
package com.brironia.utils;

import com.brironia.vo.Alarm;
import com.brironia.vo.ProfileCommand;
import com.brironia.vo.RunBean;
import com.brironia.vo.Step;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class RunFileWriter
{
    private FileWriter writer;
/**
 * Holds the output stream of the current copy or write; copyToFile and writeToRunFile both assign
 * it, so overlapping calls on one instance share this one stream.
 */
private FileOutputStream oFile;
/**
 * Copies srcPath to desPath in chunks of up to 1024 bytes. Any exception is printed and thrown
 * again, and the finally block still flushes, syncs and closes both streams.
 */
public void copyToFile(String srcPath,String desPath) throws IOException{

	FileInputStream fis=null;
	try {
		 fis=new FileInputStream(srcPath);
		 oFile=new FileOutputStream(desPath);
		 System.out.println("path1 path2 "+srcPath+" "+desPath);
	 
	
	  byte[] buf=new byte[1024];
	  int len=0;
		// read returns -1 at end of file, which ends the loop.
		while((len=fis.read(buf))>0){
			  oFile.write(buf,0 ,len);
		  }
		 fis.close();
}catch(Exception e){
	System.out.println("Exception in copytofile");
	throw e;
}
	
	finally{
		if(oFile!=null){
			try {
				oFile.flush();
				// getFD().sync() forces the written bytes onto the storage device before the
				// stream closes.
				oFile.getFD().sync();
				oFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(fis!=null){
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	  
}
    /**
     * Fields follow each other with no separators, so the order of the writes below is the file
     * layout. Every exception is caught, printed and shown in an error dialog instead of being
     * thrown, so the caller gets no failure signal.
     */
    public void writeToRunFile(String fileName, RunBean runBean)
    {
        try
        {
            oFile = new FileOutputStream(fileName);
            String headerText = "";
            // the header is kept as a hex string; each pair of digits becomes one char
            for (String hexNumber : runBean.getHeader().split("(?<=\\G.{2})"))
            {
                // The lookbehind splits after every second character, so "4D5A" becomes "4D" and
                // "5A", which give chars 77 and 90; an odd-length string leaves a one-digit last
                // piece.
                int j = Integer.valueOf(hexNumber, 16);
                char c = (char) j;
                headerText += c;
            }
            // ISO-8859-1 turns each char from 0 to 255 into one byte, one byte per hex pair.
            // Exactly 1390 bytes are written: extra bytes are dropped, and fewer than 1390 throw
            // IndexOutOfBoundsException, which the generic catch reports.
            writeBytes(oFile, headerText.getBytes("ISO-8859-1"), 1390);
            // The four ASCII bytes "PTH0" come before each of the four path records. The file and
            // profile names go through writePath as single segments, and the two directories go
            // through writePathString.
            writeBytes(oFile, "PTH0".getBytes(), 4);
            writePath(oFile, runBean.getRunFileName());
            writeBytes(oFile, "PTH0".getBytes(), 4);
            writePathString(oFile, runBean.getRunFileDirectory());
            writeBytes(oFile, "PTH0".getBytes(), 4);
            writePath(oFile, runBean.getProfileName());
            writeBytes(oFile, "PTH0".getBytes(), 4);
            writePathString(oFile, runBean.getProgramFileDirectory());
            // Writes the command count, then the literal 4, then four floats per command.
            writeInt (oFile, runBean.getProfileCommands().size() );
            writeInt (oFile, 4 );
            for (ProfileCommand profileCommand:runBean.getProfileCommands()){
				writeFloat(oFile, profileCommand.getCommand());
				writeFloat(oFile, profileCommand.getValue1());
				writeFloat(oFile, profileCommand.getValue2());	
				writeFloat(oFile, profileCommand.getType());
            }
            // A fixed 12 is written here and again before the field names instead of the list
            // sizes, so each list follows without its own count: one byte per visibility status,
            // then one length-prefixed string per name.
            writeInt (oFile, 12 );
            System.out.println("Is run bean==null "+(runBean==null));
            System.out.println("Is field visibility status list==null? "+ runBean.getFieldVisibilityStatusList());
            for(Integer fieldVisibilityStatus:runBean.getFieldVisibilityStatusList() ){
				writeByte(oFile, fieldVisibilityStatus.intValue());
            }
            writeInt (oFile, 12 );
            for(String fieldName:runBean.getFieldNamesList() ){
				writeString(oFile,fieldName);
            }
            writeString(oFile,runBean.getDataTag());
            writeString(oFile,runBean.getDateTime());
            writeString(oFile,runBean.getOperator());
            for(String fieldValue:runBean.getFieldValuesList() ){
				writeString(oFile,fieldValue);
            }
            
            writeString(oFile,runBean.getNotes());
            // Each series is written as its size followed by key/value float pairs, in the map's
            // iteration order.
            writeInt (oFile, runBean.getChamberSeriesData().size() );
            System.out.println("runBean.getChamberSeriesData()>>"+runBean.getChamberSeriesData());
            System.out.println(runBean.getChamberSeriesData().size());
            for (Map.Entry<Float, Float> chamberData : runBean.getChamberSeriesData().entrySet()){
				writeFloat(oFile, chamberData.getKey());
				writeFloat(oFile, chamberData.getValue());
            }
            writeInt (oFile, runBean.getSampleSeriesData().size() );
            System.out.println("runBean.getSampleSeriesData()>>"+runBean.getSampleSeriesData());
            System.out.println(runBean.getSampleSeriesData().size());
            for (Map.Entry<Float, Float> sampleData : runBean.getSampleSeriesData().entrySet()){
				writeFloat(oFile, sampleData.getKey());
				writeFloat(oFile, sampleData.getValue());
            }
            writeInt (oFile, runBean.getProfileSeriesData().size() );
            System.out.println("runBean.getProfileSeriesData()>>"+runBean.getProfileSeriesData());
            System.out.println(runBean.getProfileSeriesData().size());
            for (Map.Entry<Float, Float> profileData : runBean.getProfileSeriesData().entrySet()){
            	writeFloat(oFile,profileData.getKey());
				writeFloat(oFile,profileData.getValue());
            }
            writeInt (oFile, runBean.getDifferenceSeriesData().size() );
            System.out.println("runBean.getDifferenceSeriesData()>>"+runBean.getDifferenceSeriesData());
            System.out.println(runBean.getDifferenceSeriesData().size());
            for (Map.Entry<Float, Float> differenceData : runBean.getDifferenceSeriesData().entrySet()){
				writeFloat(oFile, differenceData.getKey());
				writeFloat(oFile, differenceData.getValue());
            }
            System.out.println("Writing Steps");
            System.out.println("runbean.getSteps:="+runBean.getSteps());
            // Writes the step count, then for each step an int step number, a float time and a
            // float marker.
            writeInt (oFile, runBean.getSteps().size());

            for(Step step: runBean.getSteps() ){
            	
    			System.out.println("step=:"+step.getStep()+"\t"+step.getMarker()+"\t"+step.getTime()+"\t");

				writeInt(oFile, step.getStep());
				writeFloat(oFile,step.getTime());
				writeFloat(oFile,step.getMarker());
            }

            System.out.println("Writing Alarms");
            System.out.println("runbean.getAlarms:="+runBean.getAlarms());
            // Writes the alarm count, then for each alarm its name and symbol as length-prefixed
            // strings, then a float time and a float marker.
            writeInt (oFile, runBean.getAlarms().size() );
            for(Alarm alarm:runBean.getAlarms() ){
				writeString(oFile,alarm.getName());
				writeString(oFile,alarm.getSymbol());
				writeFloat(oFile,alarm.getTime());
				writeFloat(oFile,alarm.getMarker());
            }
            oFile.flush();      
            oFile.getFD().sync();
        }
        catch (FileNotFoundException ex)
        {
        	ex.printStackTrace();
        	JOptionPane.showMessageDialog(new JFrame(), "An Error occured while writing to run file", "PC Interface : Error",
        	        JOptionPane.ERROR_MESSAGE);
        }
        catch (IOException exe)
        {
        	exe.printStackTrace();
        	JOptionPane.showMessageDialog(new JFrame(), "An Error occured while writing to run file", "PC Interface : Error",
        	        JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	JOptionPane.showMessageDialog(new JFrame(), "An Error occured while writing to run file", "PC Interface : Error",
        	        JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
        	// This also runs after a failure, so a partly written file is flushed and left on
        	// disk.
        	if(oFile!=null){
        		try {
					oFile.flush();
					oFile.getFD().sync();
					oFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        	
        }
    }
    /**
     * Writes the first length bytes of b; a length larger than b throws IndexOutOfBoundsException.
     */
    void writeBytes(FileOutputStream oFile,byte[] b,int length) throws IOException{
      	oFile.write(b, 0, length);
      }
    void writeInt (FileOutputStream oFile,int value) throws IOException{
    	
    	// Writes four bytes, most significant first: 1390 becomes 00 00 05 6E.
    	byte[] b = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(value).array();
    	writeBytes(oFile,b, 4);

      }
    
    void writeFloat (FileOutputStream oFile,float value) throws IOException{
      	// ByteBuffer is big-endian by default, so floats use the same byte order as writeInt.
      	byte[] b = ByteBuffer.allocate(4).putFloat(value).array();
    	writeBytes(oFile,b, 4);
      }
    void writeString (FileOutputStream oFile,String value) throws IOException{
    
      	  // The prefix counts chars, and ISO-8859-1 gives one byte per char, so it equals the
      	  // number of bytes written.
      	  writeInt(oFile,value.length());
      	  writeBytes(oFile,value.getBytes("ISO-8859-1"),value.length());
      }
void writeByte (FileOutputStream oFile,int value) throws IOException{
	// Only the low 8 bits of value are kept.
	byte[] b=ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte)value).array();
	  writeBytes(oFile,b, 1);
  }
	/**
	 * Writes a path record as follows: an int size; an int with the path type in its high 16 bits
	 * (3 for a leading double backslash, 0 for absolute, 1 for relative) and the segment count in
	 * its low 16 bits; then each segment as a length byte followed by its bytes. Colons are
	 * removed, and backslashes and slashes become segment separators.
	 */
	void writePathString(FileOutputStream oFile,String value) throws IOException{
		String fileName =value;
		int noOfNodes = -1;
		fileName= fileName.replace(":", "");;
		// For a leading double backslash, every backslash becomes a colon and then the leading two
		// are put back, so \\srv\share becomes \\srv:share and its first segment keeps the
		// backslashes.
		if(fileName.startsWith("\\\\")){
			fileName=fileName.replace("\\", ":");
			fileName=fileName.substring(2);
			fileName="\\\\"+fileName;
			noOfNodes=3;
		}
		else{
			// isAbsolute follows the path rules of the platform the program runs on.
			if (new File(value).isAbsolute())
			{
				noOfNodes=0;
			}
			else{
				noOfNodes=1;
			}
		fileName= fileName.replace("\\", ":");
		}
		// path type goes in the high 16 bits, the segment count in the low 16 bits
		noOfNodes<<=16;
		fileName= fileName.replace("/", ":");
		
		System.out.println(fileName);	
		int pathSize = fileName.length();
		System.out.println("Length of path="+fileName.length());
		// The size counts the node int plus one length byte and the chars of each segment. On
		// Windows, C:\data\runs becomes C:data:runs, giving 4+2+5+5 = 16 = 11+5.
		byte[] b=ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(pathSize+5).array();
        writeBytes(oFile,b, 4);
        StringTokenizer st=new StringTokenizer(fileName,":");

	    // StringTokenizer skips empty tokens, so doubled separators add no segment.
	    noOfNodes = noOfNodes + st.countTokens();
	    writeInt(oFile,  noOfNodes);
		
		byte pathByteSize=0x00;
		while(st.hasMoreElements()){
		
			String token=st.nextToken();
			System.out.println("token=="+token);
			// The segment length is cast to a single byte.
			pathByteSize=(byte)token.length();
			System.out.println("byte length="+pathByteSize);
			writeByte(oFile,pathByteSize);
			
			writeBytes(oFile,token.getBytes("ISO-8859-1"),pathByteSize);
		}

      }
	/**
	 * Writes value as a single relative-path segment, whatever separators it holds: the size is
	 * pathSize+5, the node int is 0x00010001 (type 1, count 1), then a length byte and the chars
	 * follow.
	 */
	void writePath(FileOutputStream oFile,String value) throws IOException{
		String fileName =value;
		// relative path type with a single segment
		int noOfNodes = 1;
		noOfNodes<<=16;
		noOfNodes++;
		int pathSize = fileName.length();
		byte[] b=ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(pathSize+5).array();
        writeBytes(oFile,b, 4);
		writeInt(oFile,  noOfNodes);
		// write(int) writes only the low 8 bits of pathSize.
		oFile.write((byte)pathSize);
		fileName.replace('\\', (char) 3);
		writeBytes(oFile,fileName.getBytes("ISO-8859-1"),pathSize);
      }
  
    
 
}
