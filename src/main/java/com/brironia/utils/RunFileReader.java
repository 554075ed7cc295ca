/*
 * Decodes a binary run file into a RunBean that holds the data and program paths, profile
 * commands, named fields, notes, four time/temperature series, steps and alarms. readFromFile
 * first scans the whole file as ISO-8859-1 text to find the first "PTH0" tag, then reopens the
 * file and copies every byte before that tag into the header buffer. It then reads the sections
 * strictly in file order through the helpers getLen, getFloat and checkLength. Each decoded value
 * is stored on this reader's own fields and copied into runBean as it arrives. Reaching end of
 * stream shows a message dialog and returns the partly filled bean.
 */
package com.brironia.utils;

import com.brironia.vo.Alarm;
import com.brironia.vo.ProfileCommand;
import com.brironia.vo.RunBean;
import com.brironia.vo.Step;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Collections are created once per instance and are only ever appended to, so each call to
 * readFromFile on the same reader adds to what earlier calls left in these lists, maps and
 * runBean.
 */
public class RunFileReader {

	RunBean runBean=new RunBean();;
	private Map<Float,Float> profileSeriesData=new LinkedHashMap<Float,Float>();
	private Map<Float,Float> chamberSeriesData=new LinkedHashMap<Float,Float>();
	private Map<Float,Float> sampleSeriesData=new LinkedHashMap<Float,Float>();
	private Map<Float,Float> differenceSeriesData=new LinkedHashMap<Float,Float>();
	private List<Float> diffSeriesTimeValues=new ArrayList<Float>();
	private List<Float> diffSeriesTempValues=new ArrayList<Float>();
	private List<ProfileCommand> profileCommands=new ArrayList<ProfileCommand>();
	private List<Integer> fieldVisibilityStatusList=new ArrayList<Integer>();
	private List<String> fieldNames=new ArrayList<String>();
	private List<String> fieldValues=new ArrayList<String>();
	private LinkedHashMap<String,String> fieldValuesMap=new LinkedHashMap<String,String>();

	/**
	 * One (time, temperature) pair read as two consecutive big-endian floats; as a non-static
	 * inner class it can only be created through a RunFileReader instance.
	 */
	public class TimeAndTemp {
		float time;
		float temp;
	};

	/**
	 * These lists keep every pair in file order, including pairs whose time repeats, unlike the
	 * keyed series maps above.
	 */
	List<TimeAndTemp> chamberData = new ArrayList<TimeAndTemp>();
	List<TimeAndTemp> sampleData = new ArrayList<TimeAndTemp>();
	List<TimeAndTemp> profileData = new ArrayList<TimeAndTemp>();
	List<TimeAndTemp> differanceData = new ArrayList<TimeAndTemp>();
	List<String> fields = new ArrayList<String>();
	List<Step> steps = new ArrayList<Step>();
	List<Alarm> alarms = new ArrayList<Alarm>();

	/* additional variables */
	byte[] header= new byte[1536];
	/**
	 * The following strings hold the last decoded value of each text section.
	 */
	private String dataFile;
	private String dataDirectory;
	private String programFile;
	private String programDirectory;
	private String dateTime;
	private String dataTag;
	private String operator;
	private String note;

	/**
	 * Builds a signed 32-bit big-endian integer from bytes 0..3. The masks are needed because each
	 * byte is sign-extended before shifting: byte 0x80 is -128, and -128<<16 gives 0xFF800000,
	 * which the mask cuts to 0x00800000. Example: {0x00,0x00,0x01,0x03} gives 256+3 = 259.
	 */
	public static int getLen(byte[] bytes) {
		return (bytes[0]<<24)&0xff000000|
				(bytes[1]<<16)&0x00ff0000|
				(bytes[2]<< 8)&0x0000ff00|
				(bytes[3]<< 0)&0x000000ff;
	}

	/**
	 * Reads the first four bytes as a big-endian IEEE 754 float, which is ByteBuffer's default
	 * order; for example 0x3F800000 yields 1.0f.
	 */
	public static float getFloat(byte[] bytes)
	{ 
		return ByteBuffer.wrap(bytes).getFloat(); 
	}

	/**
	 * Both bounds are inclusive, and the value is returned unchanged so the check can wrap a
	 * length expression inline; for example checkLength(5, 5, 5000) returns 5, while 4 or 5001
	 * throws IOException.
	 */
	private static int checkLength(int len, int min, int max) throws IOException
	{
		if (len < min || len > max) {
			throw new IOException("Invalid length in run file: " + len);
		}
		return len;
	}

	static void display(byte [] data, int length)
	{
		for (int i = 0; i < length; i++) {
			if ( data[i] != (byte)0x80 ) {
				byte v = data[i];
			}
		}
	}

	@SuppressWarnings("resource")
	public RunBean readFromFile(File file) throws IOException
	{
		// This first stream is only used for the text scan that locates the header end; the file
		// is opened again below so that byte reads start at offset 0.
		PushbackInputStream inputStream = new PushbackInputStream(new FileInputStream(file));

		byte[] buffer = new byte[5000]; // Allocate buffer, adjust this from what you estimate will be needed.
		// Reused four-byte scratch buffer for every tag, length, integer and float read below; the
		// single-byte reads use only element 0.
		byte[] rd_strLen = new byte[4];

		int len;
		int type;
		int cnt;

		try {

			String inputStreamStr = null;
			int headerEndPos=0;

			// The "\A" delimiter makes the Scanner return the whole remaining stream as one token.
			// ISO-8859-1 maps each byte to exactly one char, so a char index in the string equals
			// a byte offset in the file.
			@SuppressWarnings("resource")
			java.util.Scanner s = new java.util.Scanner(inputStream, "ISO-8859-1").useDelimiter("\\A");
			// the string starts with "null", which offsets the "-4" below
			inputStreamStr += s.hasNext() ? s.next() : "";

			// Without a "PTH0" tag headerEndPos stays 0, so no header bytes are read and the first
			// four bytes of the file are taken as the tag.
			if(inputStreamStr.contains("PTH0")){
				headerEndPos=inputStreamStr.indexOf("PTH0")-4;
			}

			/* Get header text */
			inputStream.close();
			// The Scanner has consumed the first stream, so a fresh stream is needed to read from
			// byte 0 again.
			inputStream=new PushbackInputStream(new FileInputStream(file));

			// The header buffer holds 1536 bytes, so a tag found further in than that makes this
			// throw IOException before anything is read.
			checkLength(headerEndPos, 0, header.length);
			int validRead=inputStream.read(header, 0, headerEndPos);
			// Every read below is followed by the same end-of-stream check: a dialog is shown and
			// runBean is returned with only the sections decoded so far; nothing is set for the
			// remaining sections.
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}

			/* Get PTH0 */
			validRead=inputStream.read(rd_strLen, 0, 4);
			// The four tag bytes are read only to move past them; their value is not compared.
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}

			/* Get length of Data pathname */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}

			// A path section must be between 5 and 5000 bytes long, because the first five bytes
			// are skipped when the name is built.
			len=checkLength(getLen(rd_strLen), 5, buffer.length);

			/* full data path name */
			validRead=inputStream.read(buffer, 0, len);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// Example: len 12 gives the 7 characters at offsets 5..11.
			dataFile=new String(buffer, 5, len-5, "ISO-8859-1");
			runBean.setRunFileName(dataFile);

			/* PTD0 */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}

			/* Data File Dir length */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// This length is overwritten by the depth word that follows, so it only moves the
			// stream past its four bytes.
			len=getLen(rd_strLen);

			/* Data Directory Depth */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}

			// The depth word packs two values: len/256 is the kind of the first entry and len%256
			// is the count of path components that follow. Example: 3 gives type 0 and cnt 3, and
			// 259 gives type 1 and cnt 3.
			len=getLen(rd_strLen);
			type=len/256;	/* build character = 0, drive, directory, \\ */
			cnt=len%256;

			dataDirectory="";
			for (int i=0; i<cnt; i++) {
				validRead=inputStream.read(rd_strLen, 0, 1);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				// Masking makes the one-byte component length unsigned, 0..255, so it always fits
				// the 5000-byte buffer.
				len=rd_strLen[0]&0xff;

				try
				{
					validRead=inputStream.read(buffer, 0, len);
				}
				catch (Exception ex)
				{
					// A failed component read ends the loop, and dataDirectory keeps the
					// components joined so far.
					break;
				}
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				// When the type is 0, the first component is written as a drive: components "C",
				// "DATA", "RUNS" build "C:\DATA\RUNS\". Any other type joins every component with
				// "\" only.
				if (type==0 && i==0) {
					dataDirectory+=new String(buffer,0,len, "ISO-8859-1")+":\\";
				} else {
					dataDirectory+=new String(buffer,0,len, "ISO-8859-1")+"\\";
				}
			}
			System.out.println("dataDirectory>>>>"+dataDirectory);
			runBean.setRunFileDirectory(dataDirectory);

			/* PTI0 */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}

			/* length of Program pathname */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// The program path section has the same layout as the data path: a tag, a length, then
			// len bytes of which the first five are skipped.
			len=getLen(rd_strLen);

			/* full program path name */
			try
			{
				// A length outside 5..5000 throws IOException here, and the catch passes that
				// exception on unchanged.
				checkLength(len, 5, buffer.length);
				validRead=inputStream.read(buffer, 0, len);
			}
			catch (Exception ex)
			{
				throw ex;
			}
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// The program file name is stored on the bean as the profile name, and it becomes the
			// "Profile Name" entry of the field map below.
			programFile=new String(buffer, 5, len-5, "ISO-8859-1");
			runBean.setProfileName(programFile);

			/* PTD0 */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}

			/* length of Program Dir */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// As with the data directory, this length is only read to skip past it; the depth word
			// that follows drives the loop.
			len=getLen(rd_strLen);

			/* Program Directory Depth */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// Same packing as the data directory depth: type in len/256 and component count in
			// len%256.
			len=getLen(rd_strLen);
			type=len/256;	// Build char = 0, drive, directory \\
			cnt=len%256;
			programDirectory="";
			for (int i=0; i<cnt; i++) {
				validRead=inputStream.read(rd_strLen, 0, 1);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				// The masked value is always 0..255, so this range check always passes.
				len=checkLength(rd_strLen[0]&0xff, 0, buffer.length);
				validRead=inputStream.read(buffer, 0, len);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				if (type==0 && i==0) {
					programDirectory+=new String(buffer,0,len, "ISO-8859-1")+":\\";
				} else {
					programDirectory+=new String(buffer,0,len, "ISO-8859-1")+"\\";
				}
			}
			// The program directory is built with the same drive rule as the data directory: type
			// 0 adds ":\" after the first component.
			runBean.setProgramFileDirectory(programDirectory);
			System.out.println("Program Dir:"+programDirectory);


			/* count of profile command data */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// Number of profile command records.
			cnt=getLen(rd_strLen);

			// One more four-byte word sits between the count and the records; it is read and not
			// used.
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}

			// Each record is 16 bytes holding four big-endian floats in the order command, value1,
			// value2, type; for example cnt 2 consumes 32 bytes.
			for (int i=0; i<cnt; i++) {
				ProfileCommand cmd= new ProfileCommand();
				String profileCommand = "";
				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				cmd.setCommand(getFloat(rd_strLen));
				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				cmd.setValue1(getFloat(rd_strLen));
				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				cmd.setValue2(getFloat(rd_strLen));
				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				cmd.setType(getFloat(rd_strLen));
				profileCommands.add(cmd);
			}

			runBean.setProfileCommands(profileCommands);

			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}

			// One visibility byte per field follows this count.
			cnt=getLen(rd_strLen); /* read length */
			for (int i=0; i<cnt; i++) {
				validRead=inputStream.read(rd_strLen, 0, 1);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				// The cast keeps the byte's sign, so 0xFF is stored as -1; only the value 1 marks
				// a field as shown in the map built below.
				fieldVisibilityStatusList.add((int)rd_strLen[0]);
			}

			runBean.setFieldVisibilityStatusList(fieldVisibilityStatusList);

			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// Number of field name entries; each is a four-byte length followed by that many bytes
			// of text.
			cnt=getLen(rd_strLen); /* read length */
			for (int i=0; i<cnt; i++) {
				// to get length of name
				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				// A negative length skips the entry without reading any text or adding a name, so
				// fieldNames can end up shorter than cnt. The value loop further down reads one
				// value per stored name, not per entry.
				len=getLen(rd_strLen);

				// to get name
				if(len>=0) {
					len=checkLength(len, 0, buffer.length);
					validRead=inputStream.read(buffer, 0, len);
					if (validRead==-1) {
						JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
						return runBean;
					}
					String text=new String(buffer, 0, len, "ISO-8859-1");
					fieldNames.add(text);
				}

			}
			runBean.setFieldNamesList(fieldNames);

			/* get length */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// Data tag, date/time, operator and note are each read the same way: a four-byte
			// length in 0..5000, then that many bytes decoded as ISO-8859-1.
			len=checkLength(getLen(rd_strLen), 0, buffer.length);

			/* data tag */
			validRead=inputStream.read(buffer, 0, len);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			dataTag=new String(buffer, 0, len, "ISO-8859-1");
			runBean.setDataTag(dataTag);

			/* Date and time */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}

			/* Get length */
			len=checkLength(getLen(rd_strLen), 0, buffer.length);

			/* Get actual datetime string */
			validRead=inputStream.read(buffer, 0, len);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// The date/time text is stored exactly as read, without parsing.
			dateTime=new String(buffer, 0, len, "ISO-8859-1");
			runBean.setDateTime(dateTime);

			/* get operator */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}

			/* length */
			len=checkLength(getLen(rd_strLen), 0, buffer.length);
			validRead=inputStream.read(buffer, 0, len);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			operator=new String(buffer, 0, len, "ISO-8859-1");
			runBean.setOperator(operator);

			/* read the values of all fields */
			for (int i=0; i<fieldNames.size(); i++) {
				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				// Values are matched to names by position, so value i belongs to
				// fieldNames.get(i).
				len=checkLength(getLen(rd_strLen), 0, buffer.length);

				validRead=inputStream.read(buffer, 0, len);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}

				// Unlike the other strings in the file, field values are trimmed of surrounding
				// whitespace.
				String fieldVal = new String(buffer, 0, len, "ISO-8859-1").trim();
				fieldValues.add(fieldVal);
			}

			// The full value list is stored here whether or not a field is visible; only the map
			// below is filtered.
			runBean.setFieldValuesList(fieldValues);

			// store all fileds to runbean
			fieldValuesMap.put("Profile Name", runBean.getProfileName());
			fieldValuesMap.put("Data Tag", runBean.getDataTag());
			fieldValuesMap.put("Date/Time", runBean.getDateTime());
			fieldValuesMap.put("Operator", runBean.getOperator());

			// LinkedHashMap keeps insertion order: the four fixed entries come first, then each
			// visible field in file order. A field without a visibility byte is left out. A field
			// whose name matches a key already present replaces that value but keeps the earlier
			// position.
			for (int i=0; i<fieldNames.size(); i++)
				if (i<fieldVisibilityStatusList.size() && fieldVisibilityStatusList.get(i)==1)
					fieldValuesMap.put(fieldNames.get(i), fieldValues.get(i));

			// Hidden fields stay available through the field value list set above.
			runBean.setFieldValues(fieldValuesMap);


			/* Note length */
			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			len=checkLength(getLen(rd_strLen), 0, buffer.length);

			/* Note text */
			validRead=inputStream.read(buffer, 0, len);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// The note is kept exactly as read, without trimming.
			note=new String(buffer, 0, len, "ISO-8859-1");
			runBean.setNotes(note);

			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// The chamber, sample, profile and difference series that follow share one layout: a
			// four-byte count, then count pairs of big-endian floats (time, temperature), eight
			// bytes per pair.
			cnt=getLen(rd_strLen); /* count */

			for (int i=0; i<cnt; i++) {
				TimeAndTemp chamber = new TimeAndTemp();
				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				chamber.time=getFloat(rd_strLen);

				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				chamber.temp=getFloat(rd_strLen);
				chamberData.add(chamber);
				// The map is keyed by time, so a repeated time keeps its first position but takes
				// the later temperature; chamberData keeps both pairs.
				chamberSeriesData.put(chamber.time, chamber.temp);
			}	
			runBean.setChamberSeriesData(chamberSeriesData);


			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// The sample series has the same layout as the chamber series.
			cnt=getLen(rd_strLen); /* count */

			for (int i=0; i<cnt; i++) {
				TimeAndTemp sample = new TimeAndTemp();
				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				sample.time = getFloat(rd_strLen);

				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				sample.temp = getFloat(rd_strLen);
				sampleData.add(sample);
				sampleSeriesData.put(sample.time, sample.temp);
			}
			runBean.setSampleSeriesData(sampleSeriesData);


			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// The profile series has the same layout as the chamber series.
			cnt=getLen(rd_strLen); /* count */

			for (int i=0; i<cnt; i++) {
				TimeAndTemp profile = new TimeAndTemp();
				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				profile.time = getFloat(rd_strLen);

				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				profile.temp = getFloat(rd_strLen);
				profileData.add(profile);
				profileSeriesData.put(profile.time, profile.temp);
			}
			runBean.setProfileSeriesData(profileSeriesData);

			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// The difference series has the same layout as the chamber series.
			cnt=getLen(rd_strLen); /* count */

			for (int i=0; i<cnt; i++) {
				TimeAndTemp differance = new TimeAndTemp();
				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				differance.time = getFloat(rd_strLen);

				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				differance.temp = getFloat(rd_strLen);
				// Besides the keyed map, the difference series is kept as two parallel lists whose
				// index i forms one pair and which keep repeated times.
				diffSeriesTimeValues.add(differance.time);
				diffSeriesTempValues.add(differance.temp);

				differanceData.add(differance);
				differenceSeriesData.put(differance.time, differance.temp);
			}
			runBean.setDifferenceSeriesData(differenceSeriesData);
			runBean.setDiffSeriesTimeValues(diffSeriesTimeValues);
			runBean.setDiffSeriesTempValues(diffSeriesTempValues);

			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// Each step record is 12 bytes: an integer step number, then time and marker as
			// floats.
			cnt=getLen(rd_strLen); /* count */

			for (int i=0; i<cnt; i++) {
				Step step = new Step();
				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				// The step number is decoded as a big-endian integer with getLen, not as a float.
				step.setStep(getLen(rd_strLen));

				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				step.setTime(getFloat(rd_strLen));

				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				step.setMarker(getFloat(rd_strLen));

				steps.add(step);
			}

			runBean.setSteps(steps);

			validRead=inputStream.read(rd_strLen, 0, 4);
			if (validRead==-1) {
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
				return runBean;
			}
			// Each alarm record holds a name and a symbol, each a four-byte length followed by
			// text, then time and marker as floats.
			cnt=getLen(rd_strLen); /* count */

			for (int i=0; i<cnt; i++) {
				Alarm alarm = new Alarm();

				/* alarm name length */
				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}

				// Name and symbol lengths are each checked against 0..5000.
				len=checkLength(getLen(rd_strLen), 0, buffer.length);

				/* alarm name */
				validRead=inputStream.read(buffer, 0, len);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}

				String name=new String(buffer, 0, len, "ISO-8859-1");
				alarm.setName(name);

				/* alarm symbol length */
				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}

				len=checkLength(getLen(rd_strLen), 0, buffer.length);

				/* alarm symbol */
				validRead=inputStream.read(buffer, 0, len);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}

				String symbol=new String(buffer, 0, len, "ISO-8859-1");
				alarm.setSymbol(symbol);


				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				// Time and marker follow directly after the symbol text, with no length prefix.
				alarm.setTime(getFloat(rd_strLen));

				validRead=inputStream.read(rd_strLen, 0, 4);
				if (validRead==-1) {
					JOptionPane.showMessageDialog(new javax.swing.JFrame(), "End of file reached", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					return runBean;
				}
				alarm.setMarker(getFloat(rd_strLen));

				alarms.add(alarm);
			}

			runBean.setAlarms(alarms);

			// The listing is derived from the decoded commands held in runBean, not from bytes in
			// the file, so it must run after setProfileCommands.
			prg2ProfileListing prg2Listing=new prg2ProfileListing();
			runBean.setProfileListing(prg2Listing.convertPRG2ProfileListing(runBean.getProfileCommands()));

			// This close is followed by a second close in the finally block.
			inputStream.close();
			return runBean;

		} finally {
			// The finally block closes the second stream on every exit, including the dialog
			// returns and thrown IOExceptions, and ignores a failure to close.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignore) {
				}
			}
		}
	}

}
