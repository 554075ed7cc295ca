/*
 * Builds a Swing side panel whose contents depend on a mode key of "run", "edit" or "review". The
 * constructor creates every label, text field, text area and scroll pane up front;
 * setLayout(String, Dimension) then chooses which label/component pairs to show, in order, and
 * passes them to setLayout(Map, Dimension), which stacks them with GroupLayout. The information
 * section is built from the field names returned by the properties reader, and its label/field
 * pairs are kept in informationPanelComponentMap, which disableDynamicFields and
 * enableDynamicFields walk to toggle editability. Those two methods need setLayout(String,
 * Dimension) to have run first, or the map is still null.
 */
package com.brironia.view;

import com.brironia.factory.ActionListenersFactory;
import com.brironia.listeners.ProfileListingTextAreaListener;
import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.DocumentSizeFilter;
import com.brironia.utils.GradientAddButton;
import com.brironia.utils.LengthFilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DefaultStyledDocument;

@SuppressWarnings("serial")
public class LeftPanel extends JPanel implements MouseMotionListener {
	
	private JLabel runFileNameLabel;
	private JLabel runFileALabel;
	private JLabel runFileBLabel;
	private JLabel profileNameLabel;
	private JLabel informationLabel;
	private JLabel commandPanelLabel;
	private JLabel profileListingLabel;
	private JLabel notesLabel;
	/**
	 * Set and read only through the accessors below.
	 */
	private LeftPanel leftPanel1;
    
    private LeftPanel leftPanel2;
	
	/**
	 * Created only in "edit" mode; in other modes these stay null and their getters return null.
	 */
	private GradientAddButton deleteButton;
	private GradientAddButton deleteAllButton;
	
	/**
	 * Shared by getTxtField and getTxtArea, each of which reassigns it, so after construction it
	 * holds the notes area's document.
	 */
	private DefaultStyledDocument doc;

	private ActionListenersFactory actionListenerFactory = ActionListenersFactory.getActionListenersFactory();

	public LeftPanel getLeftPanel1() {
		return leftPanel1;
	}

	public void setLeftPanel1(LeftPanel leftPanel1) {
		this.leftPanel1 = leftPanel1;
	}

	public LeftPanel getLeftPanel2() {
		return leftPanel2;
	}

	public void setLeftPanel2(LeftPanel leftPanel2) {
		this.leftPanel2 = leftPanel2;
	}

	private JTextField runFileNameTextField;
	private JTextField profileNameTextField;
	private JPanel informationPanel;
	private JScrollPane InformationPanelScrollPane;

	public JPanel getInformationPanel() {
		return informationPanel;
	}

	public void setInformationPanel(JPanel informationPanel) {
		this.informationPanel = informationPanel;
	}

	public JTextField getRunFileNameTextField() {
		return runFileNameTextField;
	}

	public void setRunFileNameTextField(JTextField runFileNameTextField) {
		this.runFileNameTextField = runFileNameTextField;
	}

	private JPanel commandPanel;
	private JTextArea profileListingTxtArea;

	public JTextArea getProfileListingTxtArea() {
		return profileListingTxtArea;
	}

	private JTextArea notesTxtArea;

	public JTextArea getNotesTxtArea() {
		return notesTxtArea;
	}

	private Color leftPanelComponentBGColor;
	private JScrollPane profileListingTxtAreaSP;
	private JScrollPane notesTxtAreaSP;
	/**
	 * A LinkedHashMap, so insertion order is the top-to-bottom order on screen; keys are normally
	 * labels and values the components shown under them.
	 */
	private Map<JComponent, JComponent> leftPanelComponentMap;
	/**
	 * Keys must be JLabels and values JTextFields, because the enable/disable methods cast them
	 * that way; replacing the map through the setter must keep those types.
	 */
	private Map<JComponent, JComponent> informationPanelComponentMap;

	public Map<JComponent, JComponent> getInformationPanelComponentMap() {
		return informationPanelComponentMap;
	}

	public void setInformationPanelComponentMap(Map<JComponent, JComponent> informationPanelComponentMap) {
		this.informationPanelComponentMap = informationPanelComponentMap;
	}

	/**
	 * Builds the components but adds none to the panel; nothing is visible until setLayout(String,
	 * Dimension) is called.
	 */
	public LeftPanel() {
		runFileNameLabel = new JLabel("  Run File Name*:");
		runFileALabel = new JLabel("  Run File A");
		runFileBLabel = new JLabel("  Run File B");
		profileNameLabel = new JLabel("  Profile Name*:");
		informationLabel = new JLabel("  Information:");
		commandPanelLabel = new JLabel("");
		profileListingLabel = new JLabel("  Profile Steps:");
		notesLabel = new JLabel("  Notes:");
		// Must be set before getTxtArea and getInformationPanelScrollPane run, since both read it
		// for their backgrounds.
		leftPanelComponentBGColor = new Color(233, 243, 252);

		runFileNameTextField = getTxtField("runFileNameTxtFld");

		profileNameTextField = getTxtField("profileNameTxtFld");
		commandPanel = getCommandPanel();

		profileListingTxtArea = getTxtArea("profileListingTxtArea", false);

		notesTxtArea = getTxtArea("notesTxtArea", true);
		// The scroll panes wrap the text areas after getTxtArea has swapped in their documents.
		profileListingTxtAreaSP = getTxtAreaScrollPane(profileListingTxtArea);
		notesTxtAreaSP = getTxtAreaScrollPane(notesTxtArea);
		leftPanelComponentMap = new LinkedHashMap<JComponent, JComponent>();
	}
	
	/**
	 * The key is matched ignoring case; an unknown key leaves the map empty and gives an empty
	 * layout. The map is not cleared, so a second call with another key adds to the entries from
	 * the first.
	 */
	public void setLayout(final String leftPanelKey, Dimension screenSize) {
		// Built in every mode, including "edit", where it is never shown; this still fills
		// informationPanelComponentMap for the enable/disable methods.
		InformationPanelScrollPane = getInformationPanelScrollPane(leftPanelKey);
		addMouseMotionListener(this);
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		
		if (leftPanelKey.equalsIgnoreCase("run")) {
			leftPanelComponentMap.put(runFileNameLabel, runFileNameTextField);
			leftPanelComponentMap.put(informationLabel, InformationPanelScrollPane);
			leftPanelComponentMap.put(profileListingLabel, profileListingTxtAreaSP);
			leftPanelComponentMap.put(notesLabel, notesTxtAreaSP);
		}
		if (leftPanelKey.equalsIgnoreCase("edit")) {
			deleteButton = getGradientAddButton("Delete");
			deleteAllButton = getGradientAddButton("Delete All");
			
			deleteButton.addActionListener(actionListenerFactory.getDeleteActionListener());
			deleteAllButton.addActionListener(actionListenerFactory.getDeleteAllActionListener());
			
			// Edit order from top: profile name, command panel, profile steps, the Delete and
			// Delete All pair, then notes.
			leftPanelComponentMap.put(profileNameLabel, profileNameTextField);
			leftPanelComponentMap.put(commandPanelLabel, commandPanel);
			leftPanelComponentMap.put(profileListingLabel, profileListingTxtAreaSP);
			leftPanelComponentMap.put(deleteButton,deleteAllButton);
			leftPanelComponentMap.put(notesLabel, notesTxtAreaSP);
		}
		if (leftPanelKey.equalsIgnoreCase("review")) {
			leftPanelComponentMap.put(runFileNameLabel, runFileNameTextField);
			leftPanelComponentMap.put(informationLabel, InformationPanelScrollPane);
			leftPanelComponentMap.put(profileListingLabel, profileListingTxtAreaSP);
			leftPanelComponentMap.put(notesLabel, notesTxtAreaSP);
		}
		setLayout(leftPanelComponentMap, screenSize);
	}
	
	/**
	 * Lays out each map entry in iteration order: all components share one horizontal column, and
	 * vertically each label sits above its component with related gaps between. For "run" the
	 * vertical sequence is gap, run-file label, gap, text field, gap, information label, gap,
	 * information scroll pane, and so on.
	 */
	public void setLayout(Map<JComponent, JComponent> leftPanelComponentMap, Dimension screenSize) {
		
		Iterator<Entry<JComponent,JComponent>> leftPanelComponentItr = leftPanelComponentMap.entrySet().iterator();
		
		// Replaces any earlier layout manager with a new GroupLayout bound to this panel.
		GroupLayout leftPanelLayout=new GroupLayout(this);
		setLayout(leftPanelLayout);
		
		GroupLayout.ParallelGroup horizontalParallelGrp = leftPanelLayout.createParallelGroup();
		GroupLayout.SequentialGroup verticalSequentialGrp = leftPanelLayout.createSequentialGroup();
		
		while(leftPanelComponentItr.hasNext()) {
			Map.Entry<JComponent,JComponent> componentPairs = leftPanelComponentItr.next();
			
			// A pair whose key is a JButton is placed side by side and centred in one row rather
			// than stacked.
			if(componentPairs.getKey() instanceof JButton) {
				horizontalParallelGrp.addGroup(GroupLayout.Alignment.CENTER,leftPanelLayout.createSequentialGroup()
						.addComponent(componentPairs.getKey())
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(componentPairs.getValue()));
				
				verticalSequentialGrp.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(componentPairs.getKey())
								.addComponent(componentPairs.getValue()));
			}
			else {
				horizontalParallelGrp.addComponent(componentPairs.getKey());
				horizontalParallelGrp.addComponent(componentPairs.getValue());

				verticalSequentialGrp.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(componentPairs.getKey());

				// Text fields get a fixed 23-pixel height as minimum, preferred and maximum, so
				// they never stretch vertically while the scroll panes can.
				if(componentPairs.getValue() instanceof JTextField) {
					verticalSequentialGrp.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(componentPairs.getValue(),23,23,23);
				}
				else {
					verticalSequentialGrp.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(componentPairs.getValue());
				}
			}
		}
		leftPanelLayout.setHorizontalGroup(horizontalParallelGrp);
		leftPanelLayout.setVerticalGroup(verticalSequentialGrp);
	}
	
	/**
	 * Rebuilds informationPanel and informationPanelComponentMap on each call, making one row per
	 * properties entry with labels in one column and text fields in a second. Rows keep the order
	 * in which the properties reader's map iterates.
	 */
	private JScrollPane getInformationPanelScrollPane(String key) {
		
		JScrollPane informationPanelScrollPane = new JScrollPane();
		informationPanel = new JPanel();
		informationPanel.setBackground(leftPanelComponentBGColor);

		CRFPropertiesReader propertiesReader = CRFPropertiesReader.getCRFPropertiesReader();
		Map<String, String> informationFieldsMap = propertiesReader.getInformationFields();
		informationPanelComponentMap = new LinkedHashMap<JComponent, JComponent>();
		Iterator<Entry<String, String>> infoFieldIterator = informationFieldsMap.entrySet().iterator();

		GroupLayout informationPanelLayout = new GroupLayout(informationPanel);
		informationPanel.setLayout(informationPanelLayout);

		GroupLayout.ParallelGroup horizontalParallelGroup1 = informationPanelLayout.createParallelGroup();
		GroupLayout.ParallelGroup horizontalParallelGroup2 = informationPanelLayout.createParallelGroup();
		// The leading container gap keeps the first row off the panel's top edge.
		GroupLayout.SequentialGroup verticalSequentialGroup = informationPanelLayout.createSequentialGroup()
				.addContainerGap();

		while (infoFieldIterator.hasNext()) {
			Map.Entry<String, String> infoFieldPairs = infoFieldIterator.next();

			JLabel infoField = new JLabel(infoFieldPairs.getKey());

			JTextField infoTxtField = new JTextField(20);
			infoTxtField.setMaximumSize(new Dimension(150, 10));
			// The check is case-sensitive, unlike the key checks in setLayout(String, Dimension).
			if (key.equals("review")) {
				infoTxtField.setEditable(false);
			}
			
			//Set the filters on the fields.
			if (infoFieldPairs.getKey().equalsIgnoreCase("Profile Name*")
					|| infoFieldPairs.getKey().equalsIgnoreCase("Date/Time*")
					|| infoFieldPairs.getKey().equalsIgnoreCase("Operator*")) {
				// These three fields are read-only in every mode and get no LengthFilter;
				// enableDynamicFields skips them too, so they are never made editable. For the
				// other fields, "Data Tag" gets a LengthFilter of 10, "Sample Type" and
				// "Cryoprotectant" 30, and all the rest 20.
				infoTxtField.setEditable(false);
				
			} else if(infoFieldPairs.getKey().equalsIgnoreCase("Data Tag")){
				((AbstractDocument) infoTxtField.getDocument())
				.setDocumentFilter(new LengthFilter(10));
			}
			else if (infoFieldPairs.getKey().equalsIgnoreCase("Sample Type") || infoFieldPairs.getKey().equalsIgnoreCase("Cryoprotectant")) {
				((AbstractDocument) infoTxtField.getDocument())
				.setDocumentFilter(new LengthFilter(30));
			} 
			else {
				((AbstractDocument) infoTxtField.getDocument())
				.setDocumentFilter(new LengthFilter(20));
			}

			// The label is the key, so enableDynamicFields can read its text back to find the
			// fixed fields.
			informationPanelComponentMap.put(infoField, infoTxtField);
			horizontalParallelGroup1.addComponent(infoField);
			horizontalParallelGroup2.addComponent(infoTxtField);

			// Gaps may grow up to Short.MAX_VALUE, so extra vertical space is spread between rows
			// instead of stretching the fields.
			verticalSequentialGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.PREFERRED_SIZE,
					Short.MAX_VALUE)
					.addGroup(informationPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
							.addComponent(infoField).addComponent(infoTxtField));
		}

		verticalSequentialGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.PREFERRED_SIZE,
				Short.MAX_VALUE).addContainerGap();
		// Horizontally: container gap, labels column, related gap, fields column, container gap.
		informationPanelLayout.setHorizontalGroup(informationPanelLayout.createSequentialGroup().addContainerGap()
				.addGroup(horizontalParallelGroup1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(horizontalParallelGroup2).addContainerGap());
		informationPanelLayout.setVerticalGroup(verticalSequentialGroup);
		informationPanelScrollPane.setViewportView(informationPanel);
		// Caps the section at 300 pixels high while leaving its width free to grow.
		informationPanelScrollPane.setMaximumSize(new Dimension(32767, 300));
		return informationPanelScrollPane;
	}
	
	/**
	 * Line wrap plus two rows gives the area a two-line preferred height; longer text scrolls.
	 */
	private JScrollPane getTxtAreaScrollPane(JTextArea textArea) {
		 
		JScrollPane txtAreaScrollPane = new JScrollPane();	
		textArea.setLineWrap(true);
		textArea.setRows(2);
		txtAreaScrollPane.setViewportView(textArea);
		return txtAreaScrollPane;
	}

	/**
	 * Both branches put a LengthFilter of 30 on the default document. For the profile name the
	 * document is then replaced by one using DocumentSizeFilter(20), so the 30 limit no longer
	 * applies to that field, which is also read-only.
	 */
	private JTextField getTxtField(String name) {
		//two textfields Run File Name, Profile Name
		JTextField txtField = new JTextField(30);
		//set the filters
		if (name.equals("runFileNameTxtFld")) {
			((AbstractDocument) txtField.getDocument())
			.setDocumentFilter(new LengthFilter(30));
		}
		else {
			((AbstractDocument) txtField.getDocument())
			.setDocumentFilter(new LengthFilter(30));
		}
		
		// The name is both the lookup key checked just below and the component's name for outside
		// code.
		txtField.setName(name);
		if (name.equals("profileNameTxtFld")) {
			txtField.setEditable(false);
			doc = new DefaultStyledDocument();
			doc.setDocumentFilter(new DocumentSizeFilter(20));
			doc.addDocumentListener(new DocumentListener() {
				public void removeUpdate(DocumentEvent e) {
				}

				public void insertUpdate(DocumentEvent e) {
				}

				public void changedUpdate(DocumentEvent e) {
				}
			});
			txtField.setDocument(doc);
		}

		return txtField;
	}

	/**
	 * Only the names "profileListingTxtArea" and "notesTxtArea" get extra setup; any other name
	 * gets just the margin and the editable flag.
	 */
	private JTextArea getTxtArea(String name, boolean isEditable) {
		JTextArea txtArea = new JTextArea();

		txtArea.setName(name);
		txtArea.setEditable(isEditable);
		txtArea.setMargin(new Insets(5, 5, 5, 5)); // set margin around the text
		
		// The profile-steps area is created read-only by the constructor and reacts to mouse
		// events through ProfileListingTextAreaListener.
		if (name.equals("profileListingTxtArea")) {
			txtArea.addMouseListener(new ProfileListingTextAreaListener());
			txtArea.setBackground(leftPanelComponentBGColor);
		}
		
		if (name.equals("notesTxtArea")) {
			// The notes area gets its own document with DocumentSizeFilter(1024), replacing the
			// area's default one.
			doc = new DefaultStyledDocument();
			doc.setDocumentFilter(new DocumentSizeFilter(1024));

			doc.addDocumentListener(new DocumentListener() {
				public void removeUpdate(DocumentEvent e) {
				}

				public void insertUpdate(DocumentEvent e) {
				}

				public void changedUpdate(DocumentEvent e) {
				}
			});
			txtArea.setDocument(doc);
		}
		return txtArea;
	}
	/**
	 * Delegates to the static CommandPanel.getCommandPanel(); the constructor calls it once and
	 * keeps the result.
	 */
	public JPanel getCommandPanel() {
		
		return CommandPanel.getCommandPanel();
	}

	public GradientAddButton getDeleteButton() {
		return deleteButton;
	}

	
	public GradientAddButton getDeleteAllButton() {
		return deleteAllButton;
	}

	/**
	 * Buttons start disabled, and the label text doubles as the component name, e.g. "Delete All",
	 * so other code must enable them.
	 */
	private GradientAddButton getGradientAddButton(String labelText) {
	
		GradientAddButton gradientAddButton = new GradientAddButton(new JLabel(labelText));
		gradientAddButton.setEnabled(false);
		gradientAddButton.setName(labelText);
		
		return gradientAddButton;
	}

	public void mouseDragged(MouseEvent e) {
		
	}

	public void mouseMoved(MouseEvent e) {
	}
	
	/**
	 * Makes the run-file name field and every information field read-only; each value in
	 * informationPanelComponentMap must be a JTextField or the cast throws.
	 */
	public void disableDynamicFields() {
		runFileNameTextField.setEditable(false);
		Iterator<Entry<JComponent, JComponent>> informationFieldsIterator = informationPanelComponentMap.entrySet().iterator();
		while(informationFieldsIterator.hasNext()) {
			Map.Entry<JComponent, JComponent> infoFieldPair = informationFieldsIterator.next();
			((JTextField)(infoFieldPair.getValue())).setEditable(false);
		}
	}
	/**
	 * Makes the run-file name field and the information fields editable again, except Operator,
	 * Profile Name and Date/Time.
	 */
	public void enableDynamicFields() {
		runFileNameTextField.setEditable(true);
		Iterator<Entry<JComponent, JComponent>> informationFieldsIterator = informationPanelComponentMap.entrySet().iterator();
		while(informationFieldsIterator.hasNext()) {
			Map.Entry<JComponent, JComponent> infoFieldPair = informationFieldsIterator.next();
			String label = ((JLabel)infoFieldPair.getKey()).getText();
			// Asterisks are stripped and case ignored before comparing, so the label "Operator*"
			// becomes "Operator" and matches "operator".
			if(label.replace("*","").equalsIgnoreCase("operator") || label.replace("*","").equalsIgnoreCase("profile name") || label.replace("*","").equalsIgnoreCase("date/time")) {
				continue;
			}
			((JTextField)(infoFieldPair.getValue())).setEditable(true);
		}
	}
}
