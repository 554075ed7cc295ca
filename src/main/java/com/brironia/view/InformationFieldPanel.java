/*
 * Builds a Swing panel with twelve label and text-field slots, fills them from the information
 * fields that CRFPropertiesReader reports as visible, and lets the user add or delete such fields.
 * On construction, initComponents lays out the slots, registers them in uiMap in display order,
 * loads the field list with setInfoFieldsToUI and attaches one listener to each button.
 * setInfoFieldsToUI hides every slot, gives each visible caption the next free slot, and calls
 * SaveTextProperty(false) to copy stored values into the shown fields. SaveTextProperty(true)
 * writes the typed text back under a key made from the label text with spaces removed. The add and
 * delete actions rewrite the FieldNCaption and FieldNVisible properties, then call
 * setInfoFieldsToUI again so the slots match the new state.
 */
package com.brironia.view;

import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.GradientAddButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Most components and the three shared maps are static, so each new instance overwrites them and
 * static SaveTextProperty always works on the slots of the most recently built panel.
 */
public class InformationFieldPanel extends javax.swing.JPanel {

    private GradientAddButton btnAdd;
    private static GradientAddButton btnDelete;
    private static JLabel jLabel10;
    private static JLabel jLabel11;
    private static JLabel jLabel12;
    private static JLabel jLabel13;
    private static JLabel jLabel14;
    private static JLabel jLabel15;
    private static JLabel jLabel16;
    private static JLabel jLabel17;
    private static JLabel jLabel6;
    private static JLabel jLabel7;
    private static JLabel jLabel8;
    private static JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private static JTextField jTextField10;
    private static JTextField jTextField11;
    private static JTextField jTextField12;
    private static JTextField jTextField13;
    private static JTextField jTextField14;
    private static JTextField jTextField15;
    private static JTextField jTextField16;
    private static JTextField jTextField5;
    private static JTextField jTextField6;
    private static JTextField jTextField7;
    private static JTextField jTextField8;
    private static JTextField jTextField9;
    /**
     * Maps each label to the text field on its row; insertion order is the top-to-bottom display
     * order and decides which free slot a caption gets.
     */
    public static Map<JLabel,JTextField> uiMap;
    /**
     * Set once per panel build from the reader's factory method and used for every property
     * lookup, update, add and removal here.
     */
    public static CRFPropertiesReader propsReader;
    /**
     * Caption-to-flag map from the reader; a slot is filled only when the trimmed value equals
     * "true", and the listener uses it for the size limit and duplicate checks.
     */
    public static Map<String, String> infoFields;
    
    /**
     * initComponents must finish first, because it builds uiMap and propsReader and fills the
     * slots before TabbedPane.LoadInformationToTabs runs.
     */
    public InformationFieldPanel() {
        initComponents();
        TabbedPane.LoadInformationToTabs();
    }

    
      
    /**
     * Creates the components, nests jPanel2 (the slot rows) and the button row in jPanel1, centres
     * jPanel1 in this panel, then builds the slot map, loads the fields and wires both buttons.
     */
    private void initComponents() {
    	jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jTextField5 = new javax.swing.JTextField("");
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jTextField6 = new javax.swing.JTextField("");
        jLabel8 = new javax.swing.JLabel();
        jTextField7 = new javax.swing.JTextField("");
        jLabel9 = new javax.swing.JLabel();
        jTextField8 = new javax.swing.JTextField("");
        jLabel10 = new javax.swing.JLabel();
        jTextField9 = new javax.swing.JTextField("");
        jLabel11 = new javax.swing.JLabel();
        jTextField10 = new javax.swing.JTextField("");
        jLabel12 = new javax.swing.JLabel();
        jTextField11 = new javax.swing.JTextField("");
        jLabel13 = new javax.swing.JLabel();
        jTextField12 = new javax.swing.JTextField("");
        jLabel14 = new javax.swing.JLabel();
        jTextField13 = new javax.swing.JTextField("");
        jLabel15 = new javax.swing.JLabel();
        jTextField14 = new javax.swing.JTextField("");
        jLabel16 = new javax.swing.JLabel();
        jTextField15 = new javax.swing.JTextField("");
        jLabel17 = new javax.swing.JLabel();
        jTextField16 = new javax.swing.JTextField("");
        btnAdd = new GradientAddButton(new JLabel("Add Field"));
        btnDelete = new GradientAddButton(new JLabel("Delete Field"));
        
        setAutoscrolls(true);

        jPanel1.setAutoscrolls(true);

        jPanel2.setAutoscrolls(true);

        // These texts are only placeholders; setInfoFieldsToUI replaces the text of every label it
        // shows with a caption from the properties.
        jLabel6.setText("Confirm Password6");
        jLabel7.setText("Confirm Password7");
        jLabel8.setText("Confirm Password8");
        jLabel9.setText("Confirm Password9");
        jLabel10.setText("Confirm Password10");
        jLabel11.setText("Confirm Passwor11");
        jLabel12.setText("Confirm Password12");
        jLabel13.setText("Confirm Password13");
        jLabel14.setText("Confirm Password14");
        jLabel15.setText("Confirm Password15");
        jLabel16.setText("Confirm Password16");
        jLabel17.setText("Confirm Password17");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Each row pairs a stretchable label, preferred width up to 92 for the first row, with a
        // text field fixed at 125 pixels, so long captions take the spare width and the input
        // boxes stay the same size.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE).addComponent(jTextField5, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField6, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField7, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField8, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField9, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField10, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField11, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField12, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField13, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField14, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField15, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jTextField16, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        // Rows are stacked with jLabel6/jTextField5 seventh, after jLabel12, which matches the
        // insertion order of uiMap below; each label and field share a baseline.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(jPanel2Layout.createSequentialGroup().addGap(19, 19, 19).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel7).addComponent(jTextField6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel8).addComponent(jTextField7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel9).addComponent(jTextField8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel10).addComponent(jTextField9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel11).addComponent(jTextField10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel12).addComponent(jTextField11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel6).addComponent(jTextField5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel13).addComponent(jTextField12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel14).addComponent(jTextField13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel15).addComponent(jTextField14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel16).addComponent(jTextField15, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel17).addComponent(jTextField16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The slot panel is indented 77 pixels and the button row 80 pixels, with a 36-pixel gap
        // between Add and Delete and a trailing gap of at least 141.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(jPanel1Layout.createSequentialGroup().addGap(77, 77, 77).addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel1Layout.createSequentialGroup().addGap(80, 80, 80).addComponent(btnAdd).addGap(36, 36, 36).addComponent(btnDelete))).addContainerGap(141, Short.MAX_VALUE)));
        // The buttons sit below the slot panel on a shared baseline with a fixed 172-pixel gap
        // beneath them.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap(29, Short.MAX_VALUE).addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(btnAdd).addComponent(btnDelete)).addGap(172, 172, 172)));

        GroupLayout layout = new GroupLayout(this);
        // Flexible gaps of at least 50 on both sides keep jPanel1 centred when this panel is wider
        // than needed.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(layout.createSequentialGroup().addGap(50, 67, Short.MAX_VALUE).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(50, 68, Short.MAX_VALUE)));
        // A fixed 50-pixel top margin, then jPanel1 grows from its preferred height of 620 to fill
        // the rest.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(layout.createSequentialGroup().addGap(50).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE).addGap(0)));
        
        setLayout(layout);
        
        // LinkedHashMap keeps insertion order, so iteration visits the slots in the same
        // top-to-bottom order as the vertical layout.
        uiMap = new LinkedHashMap<JLabel,JTextField>();
        
        infoFields = new LinkedHashMap<String, String>();
        
        // jLabel6/jTextField5 goes in seventh, not first, so that filling free slots in map order
        // fills the rows from the top down.
        uiMap.put(jLabel7,jTextField6);
        uiMap.put(jLabel8,jTextField7);
        uiMap.put(jLabel9,jTextField8);
        uiMap.put(jLabel10,jTextField9);
        uiMap.put(jLabel11,jTextField10);
        uiMap.put(jLabel12,jTextField11);
        uiMap.put(jLabel6,jTextField5);
        uiMap.put(jLabel13,jTextField12);
        uiMap.put(jLabel14,jTextField13);
        uiMap.put(jLabel15,jTextField14);
        uiMap.put(jLabel16,jTextField15);
        uiMap.put(jLabel17,jTextField16);
        jTextField12.setVisible(false);
        // The reader must be assigned before setInfoFieldsToUI, which reads from it straight away.
        propsReader = CRFPropertiesReader.getCRFPropertiesReader();
        setInfoFieldsToUI();
        // Each button gets its own InfoButtonListener; actionPerformed tells the two actions apart
        // by comparing the event source.
        btnAdd.addActionListener(new InfoButtonListener());
        btnDelete.addActionListener(new InfoButtonListener());
        
    }
    
    /**
     * Shows the visible information fields from the properties in the free label/text field slots.
     */
    public void setInfoFieldsToUI(){
    	// Reloads the map on every call, so after an add or delete the slots reflect the updated
    	// Visible flags.
    	infoFields = propsReader.getInformationFields();
    	// Hiding every slot first marks them all as free; visibility of the text field is the only
    	// free/used marker the next loop checks.
    	for (Map.Entry<JLabel, JTextField> uiEntry : uiMap.entrySet()) {
    		JLabel l1 = uiEntry.getKey();
    		JTextField tf1 = uiEntry.getValue();
    		tf1.setVisible(false);
    		l1.setVisible(false);
    	}
		for(Map.Entry<String, String> entry: infoFields.entrySet()){
    		String key = entry.getKey();
    		String value = entry.getValue();
    		// Entries with a blank caption or blank flag are skipped, and the flag must be exactly
    		// "true" after trimming, so "TRUE" or "false" leaves the caption without a slot.
    		if(!key.trim().equals("") && !value.trim().equals("")){
    			if(value.trim().equals("true")){
    				// Walks the slots in display order and claims the first one whose text field
    				// is still hidden; with twelve slots, any further visible captions get none.
    				for (Map.Entry<JLabel, JTextField> uiEntry : uiMap.entrySet()) {
    		    		JLabel l1 = uiEntry.getKey();
    		    		JTextField tf1 = uiEntry.getValue();
    		    		if(!tf1.isVisible()){
    		    			//Operator, profile name and date/time are not shown in this panel.
    		    			if(key.replace("*", "").equalsIgnoreCase("operator") || key.replace("*", "").equalsIgnoreCase("profile name") || key.replace("*", "").equalsIgnoreCase("date/time")){
    		    				continue;
    		    			}
    		    			tf1.setVisible(true);
    		    			// Clears text left from an earlier load so that SaveTextProperty
    		    			// starts from an empty field for this caption.
    		    			tf1.setText("");
    		    			l1.setVisible(true);
    		    			l1.setText(key);
    		    			break;
    		    		}
    		    	}
    			}
    		}
    		// Runs in load mode after each entry: shown fields with a stored value receive it, and
    		// captions with no stored value get a property added with the field's current, usually
    		// empty, text.
    		SaveTextProperty(false);
    	}
    }
    
    /**
     * For each visible slot, derives a key from the label text with spaces removed ("Batch Number"
     * becomes "BatchNumber"). If the reader holds a value other than null or the string "Null",
     * toSave false first copies that value into the field; either way the trimmed field text is
     * then written back. With no stored value, the trimmed text is added as a new property. Hidden
     * slots are not touched. Example: stored "42" with toSave false shows "42" and rewrites "42";
     * with toSave true the typed " 7 " is stored as "7".
     */
    public static void SaveTextProperty(boolean toSave){
    	// Slots are processed in the same order as uiMap, ending with jTextField5 as the seventh
    	// row's pair.
    	if(jTextField6.isVisible()){
    		if(propsReader.getProperty(jLabel7.getText().replace(" ", ""))!=null && !propsReader.getProperty(jLabel7.getText().replace(" ", "")).equals("Null")){
        		if(!toSave)
        			jTextField6.setText(propsReader.getProperty(jLabel7.getText().replace(" ", "")));
        		propsReader.setProperty(jLabel7.getText().replace(" ", ""), jTextField6.getText().trim());
        	} else {
        		propsReader.addProperty(jLabel7.getText().replace(" ", ""), jTextField6.getText().trim());
        	}    
    	}
    	if(jTextField7.isVisible()){
    		if(propsReader.getProperty(jLabel8.getText().replace(" ", ""))!=null && !propsReader.getProperty(jLabel8.getText().replace(" ", "")).equals("Null")){
        		if(!toSave)
        			jTextField7.setText(propsReader.getProperty(jLabel8.getText().replace(" ", "")));
        		propsReader.setProperty(jLabel8.getText().replace(" ", ""), jTextField7.getText().trim());
        	} else {
        		propsReader.addProperty(jLabel8.getText().replace(" ", ""), jTextField7.getText().trim());
        	}    
    	}
    	if(jTextField8.isVisible()){
    		if(propsReader.getProperty(jLabel9.getText().replace(" ", ""))!=null && !propsReader.getProperty(jLabel9.getText().replace(" ", "")).equals("Null")){
        		if(!toSave)
        			jTextField8.setText(propsReader.getProperty(jLabel9.getText().replace(" ", "")));
        		propsReader.setProperty(jLabel9.getText().replace(" ", ""), jTextField8.getText().trim());
        	} else {
        		propsReader.addProperty(jLabel9.getText().replace(" ", ""), jTextField8.getText().trim());
        	}    
    	}
    	if(jTextField9.isVisible()){
    		if(propsReader.getProperty(jLabel10.getText().replace(" ", ""))!=null && !propsReader.getProperty(jLabel10.getText().replace(" ", "")).equals("Null")){
        		if(!toSave)
        			jTextField9.setText(propsReader.getProperty(jLabel10.getText().replace(" ", "")));
        		propsReader.setProperty(jLabel10.getText().replace(" ", ""), jTextField9.getText().trim());
        	} else {
        		propsReader.addProperty(jLabel10.getText().replace(" ", ""), jTextField9.getText().trim());
        	}    
    	}
    	
    	
    	if(jTextField10.isVisible()){
    		if(propsReader.getProperty(jLabel11.getText().replace(" ", ""))!=null && !propsReader.getProperty(jLabel11.getText().replace(" ", "")).equals("Null")){
        		if(!toSave)
        			jTextField10.setText(propsReader.getProperty(jLabel11.getText().replace(" ", "")));
        		propsReader.setProperty(jLabel11.getText().replace(" ", ""), jTextField10.getText().trim());
        	} else {
        		propsReader.addProperty(jLabel11.getText().replace(" ", ""), jTextField10.getText().trim());
        	}    
    	}
    	
    	if(jTextField11.isVisible()){
    		if(propsReader.getProperty(jLabel12.getText().replace(" ", ""))!=null && !propsReader.getProperty(jLabel12.getText().replace(" ", "")).equals("Null")){
        		if(!toSave)
        			jTextField11.setText(propsReader.getProperty(jLabel12.getText().replace(" ", "")));
        		propsReader.setProperty(jLabel12.getText().replace(" ", ""), jTextField11.getText().trim());
        	} else {
        		propsReader.addProperty(jLabel12.getText().replace(" ", ""), jTextField11.getText().trim());
        	}    
    	}
    	
    	if(jTextField12.isVisible()){
    		if(propsReader.getProperty(jLabel13.getText().replace(" ", ""))!=null && !propsReader.getProperty(jLabel13.getText().replace(" ", "")).equals("Null")){
        		if(!toSave)
        			jTextField12.setText(propsReader.getProperty(jLabel13.getText().replace(" ", "")));
        		propsReader.setProperty(jLabel13.getText().replace(" ", ""), jTextField12.getText().trim());
        	} else {
        		propsReader.addProperty(jLabel13.getText().replace(" ", ""), jTextField12.getText().trim());
        	}    
    	}
    	
    	if(jTextField13.isVisible()){
    		if(propsReader.getProperty(jLabel14.getText().replace(" ", ""))!=null && !propsReader.getProperty(jLabel14.getText().replace(" ", "")).equals("Null")){
        		if(!toSave)
        			jTextField13.setText(propsReader.getProperty(jLabel14.getText().replace(" ", "")));
        		propsReader.setProperty(jLabel14.getText().replace(" ", ""), jTextField13.getText().trim());
        	} else {
        		propsReader.addProperty(jLabel14.getText().replace(" ", ""), jTextField13.getText().trim());
        	}    
    	}
    	
    	if(jTextField14.isVisible()){
    		if(propsReader.getProperty(jLabel15.getText().replace(" ", ""))!=null && !propsReader.getProperty(jLabel15.getText().replace(" ", "")).equals("Null")){
        		if(!toSave)
        			jTextField14.setText(propsReader.getProperty(jLabel15.getText().replace(" ", "")));
        		propsReader.setProperty(jLabel15.getText().replace(" ", ""), jTextField14.getText().trim());
        	} else {
        		propsReader.addProperty(jLabel15.getText().replace(" ", ""), jTextField14.getText().trim());
        	}    
    	}
    	
    	if(jTextField15.isVisible()){
    		if(propsReader.getProperty(jLabel16.getText().replace(" ", ""))!=null && !propsReader.getProperty(jLabel16.getText().replace(" ", "")).equals("Null")){
        		if(!toSave)
        			jTextField15.setText(propsReader.getProperty(jLabel16.getText().replace(" ", "")));
        		propsReader.setProperty(jLabel16.getText().replace(" ", ""), jTextField15.getText().trim());
        	} else {
        		propsReader.addProperty(jLabel16.getText().replace(" ", ""), jTextField15.getText().trim());
        	}    
    	}
    	
    	if(jTextField16.isVisible()){
    		if(propsReader.getProperty(jLabel17.getText().replace(" ", ""))!=null && !propsReader.getProperty(jLabel17.getText().replace(" ", "")).equals("Null")){
        		if(!toSave)
        			jTextField16.setText(propsReader.getProperty(jLabel17.getText().replace(" ", "")));
        		propsReader.setProperty(jLabel17.getText().replace(" ", ""), jTextField16.getText().trim());
        	} else {
        		propsReader.addProperty(jLabel17.getText().replace(" ", ""), jTextField16.getText().trim());
        	}    
    	}
    	
    	if(jTextField5.isVisible()){
    		if(propsReader.getProperty(jLabel6.getText().replace(" ", ""))!=null && !propsReader.getProperty(jLabel6.getText().replace(" ", "")).equals("Null")){
        		if(!toSave)
        			jTextField5.setText(propsReader.getProperty(jLabel6.getText().replace(" ", "")));
        		propsReader.setProperty(jLabel6.getText().replace(" ", ""), jTextField5.getText().trim());
        	} else {
        		propsReader.addProperty(jLabel6.getText().replace(" ", ""), jTextField5.getText().trim());
        	}    
    	}
    	
    }

    /**
     * Handles both buttons in one method; each branch changes the FieldNCaption/FieldNVisible
     * properties, reloads the slots, and the shared flag decides whether the restart notice is
     * shown.
     */
    class InfoButtonListener implements ActionListener {
		   	@Override
		   	public void actionPerformed(ActionEvent e) {
		   		
		   		// Set only when a property really changed, so cancelling a dialog shows no success
		   		// message.
		   		boolean successFlag = false;
		   		
		   		String regx = "^[A-Za-z]{1}$";
		   		//Add Information Field
		   		if (e.getSource() == btnAdd){
		   			int index  = infoFields.size() + 1;
		   			
		   			// Twelve is the number of slots in uiMap; once the map holds that many entries
		   			// no more fields can be shown, so the action stops here.
		   			if(infoFields.size() >= 12){
		   				JOptionPane.showMessageDialog(btnAdd.getParent(), "Cannot Add the information Field, limit exceeded..", "Error", JOptionPane.ERROR_MESSAGE);
		   				return;
		   			}
		   			
		   			// Searches the property keys, in whatever order keys() yields them, for a
		   			// FieldNCaption entry whose matching FieldNVisible is not "true", meaning a
		   			// free field number.
		   			Enumeration<Object> en = CRFPropertiesReader.properties.keys();
		   			System.out.println("Add Button");
		   			while(en.hasMoreElements()){
		   				String s = (String) en.nextElement();
		   				if(s.startsWith("Field") && s.endsWith("Caption")){
		   					propsReader.getProperty(s);
		   					// Takes the number between the prefix and suffix, for example
		   					// "Field7Caption" gives 7; a key with a non-numeric middle would throw
		   					// NumberFormatException here.
		   					int ind = Integer.parseInt(s.replace("Field", "").replace("Caption", ""));
		   					// Each FieldNCaption key needs a matching FieldNVisible entry, because
		   					// the result is dereferenced on the next line.
		   					String infoFieldValue = propsReader.getProperty("Field"+ind+"Visible");
		   					if(!infoFieldValue.equals("true")){
			   					boolean success = false;
			   					System.out.println("New Element"+ind);
			   					// A cancelled dialog returns null, which the loop below treats as
			   					// giving up on this add.
			   					String newElementName = JOptionPane.showInputDialog("Please enter the new Information field Name");
			   					//Checking the Field name
			   					
			   					while(!success){
			   						if(newElementName != null){
				   						// Checks the trimmed name both as typed and with "*"
				   						// appended, so "Data Tag" is refused while "Data Tag*" is
				   						// present. This re-prompt is not prefilled with the
				   						// rejected text.
				   						if(infoFields.containsKey(newElementName.trim()) || infoFields.containsKey(newElementName.trim()+"*")){
				   							JOptionPane.showMessageDialog(btnAdd.getParent(), "Provided field name already exists. Please enter a new name", "Error", JOptionPane.ERROR_MESSAGE);
				   							newElementName = JOptionPane.showInputDialog("Please enter the new Information Field name");
				   							success = false;
				   							continue;
				   						}
				   						else if(newElementName.trim().length() < 5){
				   							JOptionPane.showMessageDialog(btnAdd.getParent(), "Information Field length should be atleast 5. Please re-enter the name", "Error", JOptionPane.ERROR_MESSAGE);
				   							newElementName = JOptionPane.showInputDialog("Please enter the new Information Field name",newElementName);
				   							success = false;
				   							continue;
				   						}else if(newElementName.trim().length() > 20){
				   							JOptionPane.showMessageDialog(btnAdd.getParent(), "Information Field length should be less than 20 characters length. Please re-enter the name", "Error", JOptionPane.ERROR_MESSAGE);
				   							newElementName = JOptionPane.showInputDialog("Please enter the new Information Field name",newElementName);
				   							success = false;
				   							continue;
				   						}
				   						else if(!Character.isLetter(newElementName.trim().charAt(0))){
				   							JOptionPane.showMessageDialog(btnAdd.getParent(), "The Information Field name is not valid. Please enter a new name starting with a letter", "Error", JOptionPane.ERROR_MESSAGE);
				   							newElementName = JOptionPane.showInputDialog("Please enter the new Information Field name",newElementName);
				   							success = false;
				   							continue;
				   						}
				   						else{
				   							success = true;
				   							// The caption is stored as the user typed it, while
				   							// all checks used the trimmed form.
				   							propsReader.setProperty("Field"+ind+"Caption", newElementName);
			   								propsReader.setProperty("Field"+ind+"Visible", "true");
			   								successFlag = true;
			   								break;
				   						}
			   						}else{
			   							break;
			   						}
			   					}
			   					// Leaves the key search after the first free field number, whether
			   					// the user entered a name or cancelled, so each click adds at most
			   					// one field.
			   					break;
		   					}
		   				}
		   			}
		   			// Reloads even when nothing changed, which leaves the slots as they were.
		   			setInfoFieldsToUI();			
		   		}
		   		//Delete Information Field
		   		if (e.getSource() == btnDelete){
		   			int index = infoFields.size();
		   			
		   			System.out.println("delete:"+index);
		   			
		   			// Works on a copy, so removing the fixed entries does not change infoFields
		   			// itself.
		   			Set<String> sList = new LinkedHashSet<String>(infoFields.keySet());
		   			// These starred entries are excluded from the choices and so cannot be deleted
		   			// here.
		   			sList.remove("Profile Name*");
		   			sList.remove("Data Tag*");
		   			sList.remove("Date/Time*");
		   			sList.remove("Operator*");
		   			
		   			Object[] keys = sList.toArray();
		   			
		   			// Shows a selection list of the remaining captions with the first preselected;
		   			// the return value is the chosen caption or null on cancel.
		   			String selectedItem = (String)JOptionPane.showInputDialog(null,"Please Select an Item to Delete", "Delete Information Field",JOptionPane.QUESTION_MESSAGE,null,keys,keys.length > 0 ? keys[0] : null);
		   			
		   			// Cancelling returns before any property changes, reload or message.
		   			if(selectedItem == null){return;}
		   			
		   			Enumeration<Object> en = CRFPropertiesReader.properties.keys();
		   			System.out.println("Delete Button");
		   			while(en.hasMoreElements()){
		   				String s = (String) en.nextElement();
		   				if(s.startsWith("Field") && s.endsWith("Caption")){
		   					String infoFieldName = propsReader.getProperty(s);
		   					int ind = Integer.parseInt(s.replace("Field", "").replace("Caption", ""));
		   					propsReader.getProperty("Field"+ind+"Visible");
		   					// Compares trimmed caption and selection, so stored captions with
		   					// stray spaces still match.
		   					if(infoFieldName.trim().equals(selectedItem.trim())){
		   						// Clearing the caption and setting Visible to "false" frees the
		   						// field number, so the Add action can reuse it.
		   						propsReader.setProperty("Field"+ind+"Caption", "");
		   						propsReader.setProperty("Field"+ind+"Visible", "false");
		   						// Removes the value property under the same spaceless key
		   						// SaveTextProperty builds, so "Batch Number" drops "BatchNumber".
		   						propsReader.removeProperty(selectedItem.replace(" ", ""));
		   						successFlag = true;
		   						break;
		   					}
		   				}		    				
		   			}
		   			// Reloads so the deleted caption's slot is hidden and the remaining captions
		   			// move up into the earlier free slots.
		   			setInfoFieldsToUI();
		   		}
		   		// Shown once for either action, only after a property was actually changed.
		   		if(successFlag)
		   			JOptionPane.showMessageDialog(btnAdd.getParent(), "Saved successfully, Please restart the application to reflect the changes", "Status", JOptionPane.INFORMATION_MESSAGE);
		   	}
		}  
}
