/*
 * Builds a Swing panel for managing local user accounts: adding a user with a password and hint
 * question, changing a selected user's password, changing their hint question and answer, and
 * deleting them. The constructor loads the user map from CRFPropertiesReader, builds the form,
 * then attaches listeners. The cmbCurrUser selection switches the form between add mode
 * (setUIForAddUser) and modify mode (setUIForModifyUser). The texts of lblUserButton and
 * lblHintButton double as the mode state that every listener reads to decide what a click or
 * keystroke means. Credentials and hints are written back through propsReader under keys built
 * from the username encrypted with CryptoUtil and Global.secretKeys, and isUserDirty/isHintDirty
 * record whether the form holds unsaved input.
 */
package com.brironia.view;

import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.CryptoUtil;
import com.brironia.utils.Global;
import com.brironia.utils.GradientAddButton;
import com.brironia.utils.PlotChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class UsersPanel extends JPanel {

	/**
	 * Shared across all instances; assigned in the constructor and used by the button handlers to
	 * read and write user, password and hint properties.
	 */
	public static CRFPropertiesReader propsReader;
	/**
	 * Maps each username to its stored password, as returned by propsReader.getUsers(). Its keys
	 * fill cmbCurrUser and its values are compared against the Current Password field. It is
	 * reloaded after every successful action.
	 */
	static Map<String, String> userList = new LinkedHashMap<>();
	/**
	 * This label's text is the panel's main mode flag: "Add" in add mode, "      Save" (matched
	 * after trim) in modify mode and "Change Password" in hint mode. Listeners compare against
	 * these exact strings, so changing a label text changes behaviour.
	 */
	JLabel lblUserButton = new JLabel("Add");
	JLabel lblDeleteButton =  new JLabel("     Delete");
	JLabel lblHintButton = new JLabel("Change Hint");
	JLabel lblClearButton =  new JLabel("Clear");
	/**
	 * Holds the stored password of the user chosen in cmbCurrUser, copied from userList in
	 * setUIForModifyUser. It is empty in add mode, which also makes validateUserAtDelete refuse.
	 */
	String password = "";
	/**
	 * Set when the form holds unsaved or rejected account input, and cleared by each mode switch
	 * and by Clear. The validate methods set the two flags as opposite pairs.
	 */
	public static boolean isUserDirty = false;
	public static boolean isHintDirty = false; 
	/**
	 * The four buttons are static, so each new UsersPanel replaces the ones earlier instances
	 * used. Each wraps one of the labels above, whose text is changed to relabel the button.
	 */
	public static GradientAddButton btnAdd ;
	public static GradientAddButton btnDelete;
	public static GradientAddButton btnChange ;
	public static GradientAddButton btnClear;

	public UsersPanel GetUserPanel(){
		return this;
	}
	/**
	 * Creates new form UsersPanel
	 */

	public UsersPanel() {
		// propsReader and userList must be loaded before initComponents, which fills cmbCurrUser
		// from userList.keySet().
		propsReader = CRFPropertiesReader.getCRFPropertiesReader();
		userList = propsReader.getUsers();
		initComponents();
		// Listeners are attached only after initComponents, so the setSelectedItem calls made
		// while building the form fire no handlers.
		MyActionListener actionListener = new MyActionListener();
		cmbCurrUser.addActionListener(actionListener);
		btnAdd.addActionListener(new UserPanelOkCancelListener());
		btnDelete.addActionListener(new UserPanelOkCancelListener());
		btnChange.addActionListener(new UserPanelOkCancelListener());
		btnClear.addActionListener(new UserPanelOkCancelListener());
		// Every keystroke in any field and every hint-combo change calls the validator matching
		// the current mode, which only updates the dirty flags.
		txtUsername.addKeyListener(new UserPanelListener());
		txtPassword.addKeyListener(new UserPanelListener());
		txtConfirmPassw.addKeyListener(new UserPanelListener());
		txtConfirmPwd.addKeyListener(new UserPanelListener());
		txtCurrPassword.addKeyListener(new UserPanelListener());
		txtHintAnswer.addKeyListener(new UserPanelListener());
		txtNewHintAnswer.addKeyListener(new UserPanelListener());
		cmbHintQuestion.addActionListener(new MyAddListener());
		cmbNewHintQuestion.addActionListener(new MyAddListener());
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel(); 
		jLabel9 = new javax.swing.JLabel(); 
		jLabel10 = new javax.swing.JLabel();  
		cmbCurrUser = new javax.swing.JComboBox<>();
		cmbHintQuestion = new javax.swing.JComboBox<>();
		cmbNewHintQuestion = new javax.swing.JComboBox<>();
		txtUsername = new javax.swing.JTextField();
		txtPassword = new javax.swing.JPasswordField();
		txtCurrPassword = new javax.swing.JPasswordField();
		txtConfirmPassw = new javax.swing.JPasswordField();
		txtConfirmPwd = new javax.swing.JPasswordField();
		txtConfirmPwd.setEchoChar('*');
		txtHintAnswer = new javax.swing.JPasswordField();
		txtNewHintAnswer = new javax.swing.JPasswordField();
		txtPassword.setEchoChar('*');
		txtCurrPassword.setEchoChar('*');
		txtConfirmPassw.setEchoChar('*');
		btnAdd = new GradientAddButton(lblUserButton);
		btnDelete = new GradientAddButton(lblDeleteButton);
		btnChange = new GradientAddButton(lblHintButton); 
		btnClear = new GradientAddButton(lblClearButton);
		setAutoscrolls(true);

		jPanel1.setAutoscrolls(true);

		jPanel2.setAutoscrolls(true);

		jLabel1.setText("Select User");

		jLabel2.setText("User Name");

		jLabel3.setText("Password");

		jLabel4.setText("Current Password");

		jLabel5.setText("Confirm Password");
		
		jLabel7.setText("Hint Question");  
		jLabel10.setText("New Hint Question");
		jLabel8.setText("Hint Answer"); 
		jLabel9.setText("New Hint Answer");

		// The LinkedHashSet keeps "Add New" as the first entry, ahead of the usernames in the
		// order getUsers returns them. A username equal to "Add New" would merge into that entry.
		Set set = new LinkedHashSet();
		set.add("Add New");
		set.addAll(userList.keySet());
		cmbCurrUser.setModel(new javax.swing.DefaultComboBoxModel(set.toArray()));
		// Only the keys feed the combo models. Index 0 is the placeholder, which the hint checks
		// reject through getSelectedIndex() > 0.
		Map hintQuestionsMap = new LinkedHashMap();
		hintQuestionsMap.put("Select hint question...", "000");
		hintQuestionsMap.put("What is your favourite pet's name?", "111");
		hintQuestionsMap.put("What is your first car brand?", "222");
		hintQuestionsMap.put("What is your mother's last name?", "333");
		cmbHintQuestion.setModel(new DefaultComboBoxModel(hintQuestionsMap.keySet().toArray()));
		cmbHintQuestion.setSelectedItem("Select hint question...");
		cmbNewHintQuestion.setModel(new DefaultComboBoxModel(hintQuestionsMap.keySet().toArray()));
		cmbNewHintQuestion.setSelectedItem("Select hint question...");
		txtHintAnswer.setEditable(true);
		// No listener is attached yet, so this selection triggers nothing and the add-mode form is
		// set up explicitly on the next line.
		cmbCurrUser.setSelectedItem("Add New");
		setUIForAddUser();

		// Lays out the inner panel as a column of labels beside a column of fields, 150 pixels
		// wide for text fields and 255 for the hint combos. Each row pairs one label with one
		// field, so jLabel5 sits beside txtConfirmPassw and jLabel6 beside txtConfirmPwd.
		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
						.addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel7, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel8, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				        .addComponent(jLabel9, javax.swing.GroupLayout.DEFAULT_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				        .addComponent(jLabel10, javax.swing.GroupLayout.DEFAULT_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				        )
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(cmbCurrUser, GroupLayout.PREFERRED_SIZE, 150,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(txtUsername, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtCurrPassword, GroupLayout.PREFERRED_SIZE, 150,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(txtConfirmPassw, GroupLayout.PREFERRED_SIZE, 150,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(txtConfirmPwd, GroupLayout.PREFERRED_SIZE, 150,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(cmbHintQuestion, GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtHintAnswer, GroupLayout.PREFERRED_SIZE, 150,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(cmbNewHintQuestion, GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtNewHintAnswer, GroupLayout.PREFERRED_SIZE, 150,GroupLayout.PREFERRED_SIZE))
						.addGap(19, 19, 19)));
		// Rows run top to bottom in the same pairing, baseline-aligned. Under GroupLayout's
		// default visibility handling, hidden components take no space, so mode switches reflow
		// the rows.
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addGap(18, 18, 18)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel1).addComponent(cmbCurrUser, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel2).addComponent(txtUsername, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel3).addComponent(txtPassword, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel4).addComponent(txtCurrPassword, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel5).addComponent(txtConfirmPassw, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel6).addComponent(txtConfirmPwd, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel7).addComponent(cmbHintQuestion, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel8).addComponent(txtHintAnswer, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel10).addComponent(cmbNewHintQuestion, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel9).addComponent(txtNewHintAnswer, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(75, Short.MAX_VALUE)));

		btnAdd.setText("Add");  
    	btnChange.setText("Change Hint");
    	btnChange.setLocation(100, 200); 

		// Lays out the outer panel with the field panel on the left and the four buttons stacked
		// in one equal-width column to its right.
		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(
						jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup().addGap(77, 77, 77)
										.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(jPanel1Layout
												.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(btnChange, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(btnClear, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(btnDelete, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(btnAdd, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addContainerGap(72, Short.MAX_VALUE)));
		// Sets the vertical space above the Change Hint button to 45 pixels, or 77 when the
		// logged-in name lower-cases to "anonymous". For that login, setUIForModifyUser also hides
		// Delete.
		int gap =45;
		if(LoginFrame.getUserName().toLowerCase().equals("anonymous")){
			gap+=32;
		}
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup()
								.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(jPanel1Layout.createSequentialGroup().addGap(78, 78, 78)
										.addComponent(btnAdd) 
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(btnDelete)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(btnClear)
												.addGap(gap,gap,gap)
												.addComponent(btnChange))
										.addGroup(jPanel1Layout.createSequentialGroup().addGap(29, 29, 29).addComponent(
												jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(61, Short.MAX_VALUE)));

		// Centres jPanel1 in this panel with at least 50 pixels of stretchable margin on every
		// side.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addGap(50, 50, Short.MAX_VALUE)
								.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(50, 50, Short.MAX_VALUE)));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addGap(50, 50, Short.MAX_VALUE)
								.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(50, 50, Short.MAX_VALUE)));

	}

	/**
	 * Resets the form to add mode. It empties the name, password and hint fields, and shows
	 * Password and Confirm Password. It hides the current-password, confirm-new-password and
	 * new-hint rows and the Delete and Change Hint buttons. It runs at start-up, on selecting "Add
	 * New", and through MyActionListener after each successful action.
	 */
	private void setUIForAddUser() {
		lblUserButton.setText("Add"); 
		lblClearButton.setText("Clear"); 
		jLabel3.setVisible(true);
		txtPassword.setVisible(true);
		txtUsername.setText("");
		txtPassword.setText("");
		// Clearing the stored password also makes a delete attempt fail validateUserAtDelete.
		password = "";
		txtPassword.setToolTipText(new StringBuilder().append("<html><p>Password should be of length 8-12 with minimum one:")
				.append("<ul align='left'>").append("<li> Upper Case (A-Z) </li>").append("<li>Lower Case (a-z)</li>")
				.append("<li>Number (0-9) </li>").append("<li>Symbols (@#$%^&+=)</li></ul></p></html>").toString());
		txtUsername.setEditable(true);
		txtPassword.setEditable(true);
		txtCurrPassword.setVisible(false);
		jLabel6.setVisible(false);
		txtConfirmPassw.setEditable(true);
		txtConfirmPwd.setVisible(false);
		cmbHintQuestion.setEnabled(true); 
		cmbNewHintQuestion.setVisible(false);
		// Once listeners are attached, this selection fires MyAddListener, which may set a dirty
		// flag. The flags are reset at the end of this method, after every such event.
		cmbHintQuestion.setSelectedItem("Select hint question...");
		txtHintAnswer.setEnabled(true);
		txtHintAnswer.setEditable(true);
		txtHintAnswer.setText("");		
		jLabel4.setVisible(false);
		jLabel5.setText("Confirm Password");
		btnDelete.setVisible(false);
		btnChange.setVisible(false);
		jLabel1.setText("New User");
		txtConfirmPassw.setText("");
		txtCurrPassword.setText("");
		jLabel7.setText("Hint Question");
		jLabel7.setVisible(true);
		jLabel8.setText("Hint Answer");
		jLabel8.setVisible(true);
		txtHintAnswer.setText("");
		txtHintAnswer.setVisible(true);
		jLabel9.setVisible(false);
		jLabel10.setVisible(false);
		txtNewHintAnswer.setVisible(false);
		isUserDirty = false;
		isHintDirty = false;
	}

	/**
	 * Switches to modify mode for the chosen username. The name is shown read-only, and Current
	 * Password, New Password (txtConfirmPassw) and Confirm Password (txtConfirmPwd) are editable.
	 * The current hint question is shown but disabled, and the hint answers are hidden. The Change
	 * Hint click also starts from this state.
	 */
	private void setUIForModifyUser(Object newItem) {
		lblUserButton.setText("      Save"); 
		lblClearButton.setText("      Clear"); 
		txtUsername.setText(newItem.toString());
		// Apart from "Add New", the entries of cmbCurrUser are userList keys, so this loads the
		// selected user's stored password for the Current Password check.
		password = userList.get(newItem);
		jLabel3.setVisible(false);
		txtPassword.setVisible(false);
		txtCurrPassword.setVisible(true);
		txtConfirmPassw.setToolTipText(new StringBuilder().append("<html><p>Password should be of length 8-12 with minimum one:")
				.append("<ul align='left'>").append("<li> Upper Case (A-Z) </li>").append("<li>Lower Case (a-z)</li>")
				.append("<li>Number (0-9) </li>").append("<li>Symbols (@#$%^&+=)</li></ul></p></html>").toString());						
		jLabel4.setVisible(true);
		txtUsername.setEditable(false);
		jLabel3.setVisible(false);
		txtPassword.setVisible(false);
		txtCurrPassword.setEditable(true);
		txtConfirmPassw.setEditable(true);
		txtConfirmPwd.setEditable(true);
		btnAdd.setEnabled(true);
		jLabel6.setText("Confirm Password");
		txtConfirmPwd.setText("");
		jLabel6.setVisible(true); 
		txtConfirmPwd.setVisible(true);
		jLabel9.setVisible(false);
		jLabel10.setVisible(false);
		txtNewHintAnswer.setVisible(false);
		lblHintButton.setText("Change Hint");
		cmbNewHintQuestion.setVisible(false);
		// Both hint combos return to the placeholder; as in add mode, these selections fire
		// MyAddListener before the flags are cleared below.
		cmbHintQuestion.setSelectedItem("Select hint question...");
		cmbNewHintQuestion.setSelectedItem("Select hint question...");
		jLabel7.setText("Current Hint Question");
		cmbHintQuestion.setEnabled(false);
		jLabel8.setVisible(false);
		jLabel8.setText("Current Hint Answer");
		txtHintAnswer.setVisible(false);
		btnDelete.setVisible(true);
		lblDeleteButton.setText("     Delete");
		btnChange.setVisible(true);
		jLabel5.setText("New Password");
		jLabel1.setText("Select User"); 
		txtConfirmPassw.setText("");
		txtCurrPassword.setText("");
		// Delete stays hidden for the anonymous login, overriding the setVisible(true) above.
		if (LoginFrame.getUserName().toLowerCase().equals("anonymous")) {
			btnDelete.setVisible(false);
		} else {
			btnDelete.setVisible(true);
		}
		isUserDirty = false;
		isHintDirty = false;
	}
	
	/**
	 * Reacts to cmbCurrUser. "comboBoxChanged" events switch to add mode for "Add New" and to
	 * modify mode for any username, while "comboBoxEdited" events are ignored.
	 * JComboBox.setSelectedItem also fires this event, so the refresh after a successful action
	 * reaches setUIForAddUser through here.
	 */
	class MyActionListener implements ActionListener {

		Object oldItem;

		public void actionPerformed(ActionEvent evt) {
			JComboBox cb = (JComboBox) evt.getSource();
			Object newItem = cb.getSelectedItem();
			newItem.equals(oldItem);
			oldItem = newItem;

			if ("comboBoxEdited".equals(evt.getActionCommand())) {

			} else if ("comboBoxChanged".equals(evt.getActionCommand())) {
				if (newItem.toString().equals("Add New")) {
					setUIForAddUser();
				} else {
					setUIForModifyUser(newItem);

				}
			}
		}
	}

	/**
	 * Attached to both hint combos, it routes a combo change to the validator for the current
	 * mode, chosen from lblUserButton's text. "Add" is matched case-insensitively, "Save" after
	 * trimming, and anything else counts as a hint edit, which in hint mode is "Change Password".
	 */
	class MyAddListener implements ActionListener {
		Object oldItem;

		public void actionPerformed(ActionEvent evt) {
			if (lblUserButton.getText().equalsIgnoreCase("add")) {
				validateAddNew();
			} else if (lblUserButton.getText().trim().equalsIgnoreCase("save")) {
				validateSave();
			} else {
				validateChangeHint();
			}
		}
	}

	/**
	 * Only keyTyped is used, with the same mode routing as MyAddListener, so typing in any field
	 * can mark the form dirty.
	 */
	class UserPanelListener implements KeyListener {

		@Override
		public void keyPressed(KeyEvent arg0) {
		}

		@Override
		public void keyReleased(KeyEvent arg0) {
		}

		@Override
		public void keyTyped(KeyEvent arg0) {
			if (lblUserButton.getText().equalsIgnoreCase("add")) {
				validateAddNew();
			} else if (lblUserButton.getText().trim().equalsIgnoreCase("save")) {
				validateSave();
			} else {
				validateChangeHint();
			}
		}

	}
	
	/**
	 * Handles all four buttons. Each branch sets success only when something was saved or deleted,
	 * or, for Clear in add mode, when the form needs a reset. The block at the end then reloads
	 * userList, rebuilds cmbCurrUser and selects "Add New". Failures show a dialog, set a dirty
	 * flag and mostly return early.
	 */
	class UserPanelOkCancelListener implements ActionListener {

		Object oldItem;

		public void actionPerformed(ActionEvent evt) {

			JButton button = (JButton) evt.getSource();
			boolean success = false;
					
			if (button == btnAdd) {
				if (lblUserButton.getText().equalsIgnoreCase("add")) {					
					// In add mode, validateNewUser checks the form and shows its own error
					// dialogs. On success the account goes through AddUser, and the hint question
					// and answer are written as encrypted values. Their keys are "{hint.question}"
					// or "{hint.answer}" followed by the encrypted username.
					if (validateNewUser()) {
						propsReader.AddUser(txtUsername.getText(), txtPassword.getText());
						String key = "", val = "";
						try {
							key="{hint.question}";
							key  = key+CryptoUtil.getInstance().encrypt(Global.secretKeys, txtUsername.getText());
							// Stores the question's display text, which the Save Hint check later
							// compares with the selected text, ignoring case.
							val = CryptoUtil.getInstance().encrypt(Global.secretKeys, (String) cmbHintQuestion.getSelectedItem());
							propsReader.addProperty(key, val);
							key="{hint.answer}";
							key  = key+CryptoUtil.getInstance().encrypt(Global.secretKeys, txtUsername.getText());
							val  = CryptoUtil.getInstance().encrypt(Global.secretKeys, txtHintAnswer.getText());
							propsReader.addProperty(key, val);
						} catch (Exception cex) {
							cex.printStackTrace();
							JOptionPane.showMessageDialog(btnAdd.getParent(), "User could not be saved",
									"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
							isUserDirty = true;
							return;
						}
						success = true;
                        JOptionPane.showMessageDialog(btnAdd.getParent(), "User Added successfully", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
					} else {
						isUserDirty = true;
					}

				} else if (lblUserButton.getText().trim().equalsIgnoreCase("save")) {
					// The lookaheads require at least one digit, lowercase letter, uppercase
					// letter and one of @#$%^&+=, no whitespace, and at least 8 characters. The
					// 12-character upper limit is checked separately by length.
					String pattern = "(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{8,}";

					// In modify mode, the Current Password must equal the stored password exactly,
					// and the new password in txtConfirmPassw (labelled New Password) must be 8 to
					// 12 characters after trimming.
					if (txtCurrPassword.getText().equals(password) && txtConfirmPassw.getText().trim().length() >= 8
							&& txtConfirmPassw.getText().trim().length() <= 12) {
						// Reports a mismatch when the new and confirm fields differ and either
						// Confirm is filled or the new password already meets the pattern.
						// Example: new "Abcdef1@" with Confirm empty matches the pattern and
						// differs from "", so the mismatch message shows. New "abcdefgh" with
						// Confirm empty fails both tests and falls through to the format message.
						if ((!txtConfirmPwd.getText().trim().isEmpty() || txtConfirmPassw.getText().trim().matches(pattern))
								&& !txtConfirmPassw.getText().equals(txtConfirmPwd.getText().trim())) {
							JOptionPane.showMessageDialog(btnAdd.getParent(),
									"New Password and Confirm Password should match",
									"PC Interface : ERROR", JOptionPane.ERROR_MESSAGE);
							isUserDirty = true;
							return;
						}

						else if (!(txtConfirmPassw.getText().trim().matches(pattern))) {
							JOptionPane.showMessageDialog(btnAdd.getParent(),
									"<html><p>Please enter Password between 8 to 12 characters with combination of<br>"
											+ " minimum one uppercase, lowercase, numbers and symbols</p></html>",
									"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
							isUserDirty = true;
							return;
						}
						
						String key = "", val = "";
						try {							
							// Replaces the value stored under "@@" plus the encrypted username
							// with the encrypted, untrimmed new password.
							propsReader.setProperty("@@"+CryptoUtil.getInstance().encrypt(Global.secretKeys, txtUsername.getText()),
									CryptoUtil.getInstance().encrypt(Global.secretKeys, txtConfirmPassw.getText()));							
						} catch (Exception ex) {
							ex.printStackTrace();
							JOptionPane.showMessageDialog(btnAdd.getParent(), "Password could not be saved",
									"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
							isUserDirty = true;
							return;
						}

						success = true;
                        JOptionPane.showMessageDialog(btnAdd.getParent(), "Password changed successfully", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);

					} else {
						// Reached when the current password is wrong or the new one is outside 8
						// to 12 characters. A length in range means the current password did not
						// match, so "Passwords do not match" is shown; otherwise the format
						// message is shown.
						if (txtConfirmPassw.getText().trim().length() >= 8
								&& txtConfirmPassw.getText().trim().length() <= 12)
							JOptionPane.showMessageDialog(btnAdd.getParent(), "Passwords do not match",
									"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						else
							JOptionPane.showMessageDialog(btnAdd.getParent(),
									"<html><p>Please enter Password between 8 to 12 characters with combination of<br>"
											+ " minimum one uppercase, lowercase, numbers and symbols</p></html>",
									"PC Interface : Error", JOptionPane.ERROR_MESSAGE);

						isUserDirty = true;
					}

				}

				else if (lblUserButton.getText().equalsIgnoreCase("Change Password")) {
					setUIForModifyUser(cmbCurrUser.getSelectedItem());

				}

			} 
			if(button == btnDelete) {
				String msg = "";
				// The warning is added when the selected name equals the logged-in name, ignoring
				// case.
				if (txtUsername.getText().equalsIgnoreCase(LoginFrame.getUserName()))
					msg += "Deleting current user will close the application.\n"; 
				int choice = JOptionPane.showConfirmDialog(new JFrame(), msg + "Do you want to delete user?", "",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE); 
				if (choice == JOptionPane.YES_OPTION) {
					// On success, removes the password entry and both hint entries for the user.
					if(validateUserAtDelete()){
						String key = "";
						try {
							propsReader.removeProperty("@@"+CryptoUtil.getInstance().encrypt(Global.secretKeys, txtUsername.getText()));
							key="{hint.question}";
							key  = key+CryptoUtil.getInstance().encrypt(Global.secretKeys, txtUsername.getText());
							propsReader.removeProperty(key);
							key="{hint.answer}";
							key  = key+CryptoUtil.getInstance().encrypt(Global.secretKeys, txtUsername.getText());
							propsReader.removeProperty(key);
						} catch(Exception ex){
							ex.printStackTrace();
							JOptionPane.showMessageDialog(btnDelete.getParent(), "User could not be deleted",
									"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
							return;
						}						
						success = true;								
                        JOptionPane.showMessageDialog(btnDelete.getParent(), "Deleted successfully", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
						
						// Deleting the logged-in user ends the JVM after the success dialog is
						// closed.
						if (txtUsername.getText().equalsIgnoreCase(LoginFrame.getUserName())) {
							System.exit(0);
						}
					}
				} 
			}
			
			// Change Hint works in two clicks. While the label reads "Change Hint", a click enters
			// hint mode from modify mode: it shows the current and new hint fields, locks the
			// password fields and relabels the buttons. With any other label, a click verifies and
			// saves the hint.
			if(button==btnChange){
				if(lblHintButton.getText().equals("Change Hint")){
					setUIForModifyUser(cmbCurrUser.getSelectedItem());
					txtHintAnswer.setText("");
					txtNewHintAnswer.setText("");
					txtHintAnswer.setVisible(true);
					jLabel9.setVisible(true);
					jLabel10.setVisible(true);
					jLabel8.setVisible(true);
					txtNewHintAnswer.setVisible(true);
					// The new label no longer equals "Change Hint", which routes the next click to
					// the save branch; setUIForModifyUser restores it.
					lblHintButton.setText("        Save  Hint"); 
					lblClearButton.setText("           Clear");
					cmbNewHintQuestion.setSelectedItem("Select hint question...");
					cmbNewHintQuestion.setVisible(true);
					cmbHintQuestion.setEnabled(true);
					lblDeleteButton.setText("          Delete");
					lblUserButton.setText("Change Password"); 
					txtCurrPassword.setEditable(false);
					txtConfirmPassw.setEditable(false);
					txtConfirmPwd.setEditable(false);
					success = false;	
				}else{
					// Save Hint requires a current answer, non-placeholder picks in both combos
					// and a new answer. It then checks the selected current question against the
					// stored one, ignoring case, and the typed answer against the stored answer
					// exactly. Only then does it overwrite both entries with the new encrypted
					// values.
					String userName = txtUsername.getText();
					String key = "", skey ="", val="", sval="";					
					try {
						key="{hint.question}";
						key  = key+CryptoUtil.getInstance().encrypt(Global.secretKeys, userName);
						// The stored question is read and decrypted before the fields are checked,
						// so an exception here lands in the catch below, which logs it and shows
						// no dialog.
						val = CryptoUtil.getInstance().decrypt(Global.secretKeys, propsReader.getProperty(key));
						skey= (String) cmbHintQuestion.getSelectedItem();
						sval = txtHintAnswer.getText();
						String hintQuestion = (String) cmbNewHintQuestion.getSelectedItem();
						String hintAnswer = txtNewHintAnswer.getText();
						// Index 0 is the placeholder, so <= 0 also catches no selection (-1).
						if(sval.length()<=0 || cmbHintQuestion.getSelectedIndex()<=0 || cmbNewHintQuestion.getSelectedIndex()<=0 || hintAnswer.equals("")){
							JOptionPane.showMessageDialog(btnAdd.getParent(), "Hint Question and Hint Answer are mandatory", "PCInterface : Error", JOptionPane.ERROR_MESSAGE);							
							isHintDirty =true ;
							success = false;
						}else{
							if(skey.equalsIgnoreCase(val)){
								key="{hint.answer}";
								key  = key+CryptoUtil.getInstance().encrypt(Global.secretKeys, userName);
								val = CryptoUtil.getInstance().decrypt(Global.secretKeys, propsReader.getProperty(key));
								sval = txtHintAnswer.getText();
								// A null val is treated as a wrong answer rather than
								// dereferenced.
								if(val!=null && val.equals(sval)){								
									key="{hint.question}";
									key  = key+CryptoUtil.getInstance().encrypt(Global.secretKeys, userName);
									val = CryptoUtil.getInstance().encrypt(Global.secretKeys, hintQuestion);
									propsReader.setProperty(key, val);
									key="{hint.answer}";
									key  = key+CryptoUtil.getInstance().encrypt(Global.secretKeys, userName);
									val  = CryptoUtil.getInstance().encrypt(Global.secretKeys, txtNewHintAnswer.getText());
									propsReader.setProperty(key, val);
									txtHintAnswer.setText("");
									txtNewHintAnswer.setText("");
									jLabel8.setVisible(false);
									txtHintAnswer.setVisible(false);
									jLabel9.setVisible(false);
									txtNewHintAnswer.setVisible(false);
									lblHintButton.setText("Change Hint");
									success =  true;
                                    JOptionPane.showMessageDialog(btnChange.getParent(), "Hint Question and Answer updated successfully", "PC Interface : Message", JOptionPane.INFORMATION_MESSAGE);
								}else{ 
									success = false;
									isHintDirty =true ;
									System.out.println("Invalid hint answer");
									JOptionPane.showMessageDialog(new JFrame(), "Invalid hint answer.", "PC Interface : Error", JOptionPane.ERROR_MESSAGE);
								}
							}else{
								success = false;
								isHintDirty =true ;
								System.out.println("Invalid hint question");
								JOptionPane.showMessageDialog(new JFrame(), "Invalid hint question.", "PC Interface : Error", JOptionPane.ERROR_MESSAGE);
							}
						}
					}catch(Exception cex){ 
						success = false;
						cex.printStackTrace();
					}
				}
			}

			// In add mode, Clear sets success so that the common refresh reselects "Add New" and
			// setUIForAddUser empties the form. In the other modes it empties only the input
			// fields and keeps the current user and the button labels.
			if (button == btnClear) {
				success = false;
				isUserDirty = false;
				isHintDirty = false;
				
				Object newItem = cmbCurrUser.getSelectedItem();
				if (newItem.toString().equals("Add New")) {
					success = true;
				} else {
					txtCurrPassword.setText("");
					txtConfirmPassw.setText("");
					txtConfirmPwd.setText("");
					cmbHintQuestion.setSelectedItem("Select hint question...");
					cmbNewHintQuestion.setSelectedItem("Select hint question...");
					txtHintAnswer.setText("");
					txtNewHintAnswer.setText("");
					isUserDirty = false;
					isHintDirty = false;
				}					
			}
			
			// Rebuilds the combo from a freshly loaded user list; selecting "Add New" fires
			// MyActionListener, which switches the form back to add mode.
			if (success) {
				userList = propsReader.getUsers();
				// A HashSet has no defined iteration order, so after a refresh "Add New" and the
				// usernames can appear in any order. The LinkedHashSet used at start-up keeps
				// insertion order.
				Set set = new HashSet();
				set.add("Add New");
				set.addAll(userList.keySet());
				DefaultComboBoxModel model = new javax.swing.DefaultComboBoxModel(set.toArray());
				cmbCurrUser.setModel(model);
				txtCurrPassword.setText("");
				txtConfirmPassw.setText("");
				cmbCurrUser.setSelectedItem("Add New");
			}

		}

	}

	/**
	 * Marks the account dirty when any add-mode input differs from its empty or placeholder state.
	 * It never sets isUserDirty back to false; only mode switches and Clear do.
	 */
	private void validateAddNew() {
		if (txtUsername.getText().length() > 0 || txtConfirmPassw.getText().length() > 0
				|| txtPassword.getText().length() > 0 || txtHintAnswer.getText().length()>0 || !cmbHintQuestion.getSelectedItem().toString().equals("Select hint question...")) {
			isUserDirty = true;
			isHintDirty = false;
		}
	}

	/**
	 * In modify mode, any text in Current, New or Confirm Password marks the account dirty.
	 */
	private void validateSave() {
		if (txtConfirmPassw.getText().length() > 0 || txtCurrPassword.getText().length() > 0
				|| txtConfirmPwd.getText().length() > 0) {
			isUserDirty = true;
			isHintDirty = false;
		}
	}
	
	/**
	 * In hint mode, any hint answer text or a non-placeholder question in either combo marks the
	 * hint dirty and clears the account flag.
	 */
	private void validateChangeHint() {
		if (txtHintAnswer.getText().length() > 0 || !cmbHintQuestion.getSelectedItem().toString().equals("Select hint question...") || txtNewHintAnswer.getText().length()>0
				|| !cmbNewHintQuestion.getSelectedItem().toString().equals("Select hint question...")) {
			isUserDirty = false;
			isHintDirty = true;
		}
	}

	/**
	 * Checks the add-mode form in order and stops at the first failure, showing its message. The
	 * username must be 7 to 12 characters after trimming. Its first character must be a letter,
	 * '$' or '_', and the rest letters, digits, '@', '$' or '_', with no spaces. The name must not
	 * already be in userList, and Password must equal Confirm Password. The password must be 8 to
	 * 12 characters and match the strength pattern, and a hint question and answer must be given.
	 * Example: "john_doe1" passes the name checks, while "1johndoe" fails on its first character.
	 */
	public boolean validateNewUser() {
		if (txtUsername.getText().trim().length() >= 7 && txtUsername.getText().trim().length() <= 12) {

			if (!(ValidateRegX("$_",
					String.valueOf(txtUsername.getText().trim().substring(0, 1)), false))
					|| !(ValidateRegX("@$_", txtUsername.getText().trim(), true))
					|| txtUsername.getText().contains(" ")) {
				JOptionPane.showMessageDialog(btnAdd.getParent(),
						"Please enter Username in valid format (should not contain special characters or spaces).",
						"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
				return false;

			}

			else if (userList != null && userList.containsKey(txtUsername.getText().trim())) {
				JOptionPane.showMessageDialog(btnAdd.getParent(), "User already exists. Please enter a new user name.",
						"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
				return false;

			} else if (txtPassword.getText().equals(txtConfirmPassw.getText())) {
				String pattern = "(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{8,}";
				if (txtPassword.getText().trim().length() >= 8 && txtPassword.getText().trim().length() <= 12) {
					if (!(txtPassword.getText().trim().matches(pattern))) {
						JOptionPane.showMessageDialog(btnAdd.getParent(),
								"<html><p>Please enter Password between 8 to 12 characters with combination of<br>"
										+ " minimum one uppercase, lowercase, numbers and symbols</p></html>",
								"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						return false;
					} else {
						if(cmbHintQuestion.getSelectedIndex() >0 && !txtHintAnswer.getText().equals(""))
						return true;
						else {
							JOptionPane.showMessageDialog(btnAdd.getParent(), "Hint Question and Hint Answer are mandatory", "PCInterface : Error", JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}

				} else {

					JOptionPane.showMessageDialog(btnAdd.getParent(),
							"<html><p>Please enter Password between 8 to 12 characters with combination of<br>"
									+ " minimum one uppercase, lowercase, numbers and symbols</p></html>",
							"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}

			} else {
				JOptionPane.showMessageDialog(btnAdd.getParent(), "Passwords do not match", "PC Interface : Error",
						JOptionPane.ERROR_MESSAGE);
				return false;

			}

		} else {
			JOptionPane.showMessageDialog(btnAdd.getParent(), "Please enter Username between 7 to 12 characters ",
					"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	/**
	 * Shows an error dialog and returns false when the text does not match EMAIL_REGEX; otherwise
	 * returns true.
	 */
	private boolean validateEmail(String email) {
		String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
		if (!email.matches(EMAIL_REGEX)) {
			JOptionPane.showMessageDialog(btnAdd.getParent(), "Invalid email address entered.", "PC Interface : Error",
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		return true;
	}
		
	/**
	 * Refuses while PlotChart reports a dynamic plot in progress. Otherwise it requires a username
	 * and a non-empty stored password, which only setUIForModifyUser loads.
	 */
	public  boolean validateUserAtDelete() {

		if (PlotChart.isDynamicGraphPlotStarted) {
			JOptionPane.showMessageDialog(btnDelete.getParent(), "Please end the run", "PC Interface : Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (txtUsername.getText().trim().length() > 0 && password.length() > 0)
			return true;
		else {
			JOptionPane.showMessageDialog(btnDelete.getParent(), "Delete Failed", "PC Interface : Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	
	/**
	 * Returns true when every character of toValidate is a letter, appears in Validchars, or is a
	 * digit while IsAlphanumberics is true. It stops at the first failing character, and an empty
	 * string passes. Letters include any Unicode letter, not only A-Z. Example: ("@$_", "ab_1",
	 * true) passes, while ("$_", "1", false) fails because '1' is neither listed nor a letter.
	 */
	public static boolean ValidateRegX(String Validchars, String toValidate,boolean IsAlphanumberics) {
		 char[] va = toValidate.toCharArray();
		 boolean allValid = true;		
		 for (int i = 0; i < toValidate.length(); i++) {
				if (!(Validchars.contains(Character.toString(va[i])))) {
					if(!(IsAlphanumberics && Character.isLetterOrDigit(va[i]))){			
						if (!Character.isLetter(va[i])) {
							allValid= false;
							break;
						}
					}
				}
			}
		
		return allValid;
	}
		
	// Variables declaration
	private javax.swing.JComboBox cmbCurrUser;
	/**
	 * Holds the chosen question in add mode and the current question to verify in hint mode; it is
	 * disabled in plain modify mode.
	 */
	private javax.swing.JComboBox cmbHintQuestion;
	/**
	 * The new hint question, visible only in hint mode.
	 */
	private javax.swing.JComboBox cmbNewHintQuestion;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JTextField txtUsername;
	private javax.swing.JPasswordField txtPassword;
	private javax.swing.JPasswordField txtCurrPassword;
	/**
	 * Labelled Confirm Password in add mode, where it must equal txtPassword, and New Password in
	 * modify mode, where it holds the password to store.
	 */
	private javax.swing.JPasswordField txtConfirmPassw;
	/**
	 * Confirms the new password in modify mode and is hidden in add mode.
	 */
	private javax.swing.JPasswordField txtConfirmPwd;
	/**
	 * Holds the add-mode hint answer, and in hint mode the current answer checked before a change.
	 */
	private javax.swing.JPasswordField txtHintAnswer;
	/**
	 * The replacement hint answer, visible only in hint mode.
	 */
	private javax.swing.JPasswordField txtNewHintAnswer;

}
