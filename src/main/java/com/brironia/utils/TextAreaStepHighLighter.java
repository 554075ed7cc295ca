/*
 * Selects one line of a JTextArea, using the area's line start and end offsets, so that line shows
 * highlighted.
 */
package com.brironia.utils;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

public class TextAreaStepHighLighter {
	
	public void highLightLine(JTextArea jTextArea,int lineNum){
		
		int startOffset=0,endOffset=0;
		try {
			
			// For -1, startOffset stays 0 and getLineEndOffset(-1) throws BadLocationException,
			// which is printed, and the selection stays as it was.
			if(jTextArea!=null && lineNum!=-1){
				startOffset = jTextArea.getLineStartOffset(lineNum);	
			}
			endOffset =  jTextArea.getLineEndOffset(lineNum);
			jTextArea.setSelectionStart(startOffset);
			jTextArea.setSelectionEnd(endOffset);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

}
