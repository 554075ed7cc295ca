/*
 * Lets a user recover access by answering a stored hint question and then saving a new password.
 * The user name must be set through setUserName before the frame is built, because initComponents
 * copies it into a read-only field. When the hint answer field loses focus, the chosen question
 * and answer are checked against encrypted properties keyed by the encrypted user name. Only a
 * match enables the Save button. Save checks the new password and writes it, encrypted, through
 * the shared properties reader under a key built the same way.
 */
package com.brironia.view;

import com.brironia.listeners.RequestFocusListener;
import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.CryptoUtil;
import com.brironia.utils.Global;
import com.brironia.utils.GradientButton;
import com.brironia.utils.RoundJPasswordField;
import com.brironia.utils.RoundJTextField;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.log4j.Logger;

public class ForgotPasswordFrame extends javax.swing.JFrame {

	private static final long serialVersionUID = 1L;
	private Logger loginLogger = Logger.getRootLogger();
	  
	// Variables declaration
	private GradientButton btnSave,btnClose;
	private JLabel lblusername;
	private JLabel lblpassword;                                         
	private JLabel lblHintQuestion;                                         
	private JLabel lblHintAnswer;
	private JPanel mainPanel;
	/**
	 * Static, so it holds whichever name setUserName stored last; the hint check reads it
	 * directly, while the username text field only copies it once during construction.
	 */
	private static String userName;
	private JTextField txtusername = new JTextField();
	private JPasswordField txtpassword = new JPasswordField();   
	// End of variables declaration  
	 
	public boolean isLoginSuccessful = false;
	/**
	 * Assigned after initComponents returns; the listeners read it only on later user events, so
	 * it is set by the time they need it.
	 */
	private CRFPropertiesReader propsReader;
	private JComboBox cmbHintQuestion;
	private RoundJPasswordField txtHintAnswer;
	
	
	/** Creates new form ForgotPasswordFrame */
	public ForgotPasswordFrame() {
		initComponents();
		pack();	// Resize the frame so that components fit with the layout  
		setLocationRelativeTo(null);
		setResizable(false);	// Disable resize operation and maximize button on the frame  
		propsReader = CRFPropertiesReader.getCRFPropertiesReader();
		setIconImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("CRF3.png")));
	}
	
	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {
		loginLogger.info("LoginFrame's initComponents() method invoked");	
		mainPanel = new JPanel();
		lblusername = new JLabel(); 
		// Replaces the plain field created at declaration with a rounded one; because it is not
		// editable, the name Save writes under stays the same as the name the hint check used.
		txtusername = new RoundJTextField(15);
		txtusername.setText(userName);
		txtusername.setEditable(false);
		txtHintAnswer = new RoundJPasswordField(15);
		lblpassword = new JLabel();
		txtpassword = new RoundJPasswordField(15);
		btnSave = new GradientButton(new JLabel("    Save  "));
		// Enter triggers Save, but Save stays disabled until a hint answer has been verified, so
		// Enter does nothing before then.
		getRootPane().setDefaultButton(btnSave); // Bind Enter to Save button 
		btnSave.setEnabled(false);
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("PC Interface - Change Password");	// Set Frame's title  
		txtusername.addAncestorListener(new RequestFocusListener()); // This sets focus on username text box when Frame is launched
		lblHintQuestion = new JLabel();
		lblHintQuestion.setText("Hint Question");
		lblHintAnswer = new JLabel();
		lblHintAnswer.setText("Hint Answer");
		lblusername.setText("User name");
		lblpassword.setText("New Password");
		cmbHintQuestion = new JComboBox();
		// LinkedHashMap keeps insertion order, so the combo lists the placeholder first and then
		// the three questions in the order they were put; only the keys go into the combo model.
		Map<String, String> hintQuestionsMap = new LinkedHashMap<String, String>();
		 
		hintQuestionsMap.put("Select hint question...", "000");
		hintQuestionsMap.put("What is your favourite pet's name?", "111");
		hintQuestionsMap.put("What is your first car brand?", "222");
		hintQuestionsMap.put("What is your mother's last name?", "333");
		 
		cmbHintQuestion.setModel(new DefaultComboBoxModel(hintQuestionsMap.keySet().toArray()));
		// With the placeholder selected, a user who types an answer without choosing a question
		// has the placeholder text compared as the question.
		cmbHintQuestion.setSelectedItem("Select hint question...");
		cmbHintQuestion.setEnabled(true);
		txtHintAnswer.setEnabled(true);
		
		// Verifies the selected hint question and entered answer against the stored ones
		txtHintAnswer.addFocusListener(new FocusListener(){
			@Override
			public void focusGained(FocusEvent e) {
			}
			@Override
			public void focusLost(FocusEvent e) { 
				String key = "";
				String skey = "";
				String val = "";
				String sval = "";
				try {
					// The lookup key is the literal prefix followed by the encrypted user name, so
					// finding the property depends on the same name and keys encrypting to the
					// same text each time.
					key = "{hint.question}" + CryptoUtil.getInstance().encrypt(Global.secretKeys, userName);
					val = CryptoUtil.getInstance().decrypt(Global.secretKeys, propsReader.getProperty(key));
					
					skey = (String) cmbHintQuestion.getSelectedItem();		//selected question
					sval = txtHintAnswer.getText();						//entered value
					 
					if(sval.length() > 0){
						if(skey.equalsIgnoreCase(val)){
							key = "{hint.answer}" + CryptoUtil.getInstance().encrypt(Global.secretKeys, userName);
							val = CryptoUtil.getInstance().decrypt(Global.secretKeys, propsReader.getProperty(key));
							sval = txtHintAnswer.getText();
							// The null check sends a null decrypted answer to the invalid-answer
							// dialog instead of calling equals on it.
							if(val != null && val.equals(sval)){
								// Disabling both inputs after a match freezes the verified pair;
								// the disabled answer field cannot regain focus, so the check does
								// not run again, and Save becomes usable only from here.
								cmbHintQuestion.setEnabled(false);
								cmbHintQuestion.updateUI();
								txtHintAnswer.setEnabled(false);
								txtpassword.setEnabled(true);
								btnSave.setEnabled(true);
							}else{
								System.out.println("Invalid hint answer");
								JOptionPane.showMessageDialog(new JFrame(), "Invalid hint answer.","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
							}
						}else{
							System.out.println("Invalid hint question");
							JOptionPane.showMessageDialog(new JFrame(), "Invalid hint question.","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
						}
					}
				} catch (Exception cex) {
					cex.printStackTrace();
				}
				 
			}
		});
		
		btnSave.addActionListener(new ActionListener() {
			//Save button Action 
			public void actionPerformed(ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}

		});
  
		GroupLayout mainLayout = new GroupLayout(getContentPane());
		getContentPane().setLayout(mainLayout);
		mainLayout.setHorizontalGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(mainPanel));
		mainLayout.setVerticalGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(mainPanel));
		btnClose = new GradientButton(new JLabel("    Close  "));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ForgotPasswordFrame.this.dispose(); // For immediate dispose the ForgotPasswordFrame  
			}
		}); //Close button Action 
		// Horizontally, the labels form a leading-aligned column and the fields plus Save a
		// trailing-aligned column, with Close placed after a stretchable gap at the right edge.
		GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
		mainPanelLayout.setHorizontalGroup(
			mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(mainPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
				.addGroup(mainPanelLayout.createParallelGroup(Alignment.LEADING)
	 				.addComponent(lblusername)
					.addComponent(lblpassword).addComponent(lblHintQuestion).addComponent(lblHintAnswer))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(mainPanelLayout.createParallelGroup(Alignment.TRAILING).addComponent(txtusername).addComponent(txtpassword).addComponent(cmbHintQuestion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(txtHintAnswer).addGroup(mainPanelLayout.createSequentialGroup().addPreferredGap(ComponentPlacement.RELATED).addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
			.addPreferredGap(ComponentPlacement.RELATED)
			.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
			.addPreferredGap(ComponentPlacement.RELATED)
			.addComponent(btnClose)
			.addGap(5))
		);
		// Vertically, the four label and field rows stack with fixed 25-pixel field heights and
		// Save below them; Close shares a trailing-aligned group with that stack, so its bottom
		// lines up with Save's.
		mainPanelLayout.setVerticalGroup(
			mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			    .addGroup(mainPanelLayout.createSequentialGroup()
			        .addGap(20)
			    .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			    	.addComponent(btnClose)
			    	.addGroup(mainPanelLayout.createSequentialGroup()
			        .addGroup(mainPanelLayout.createParallelGroup(Alignment.CENTER).addComponent(lblusername).addComponent(txtusername, 25, 25, 25))
			        .addPreferredGap(ComponentPlacement.RELATED)
			        .addGroup(mainPanelLayout.createParallelGroup(Alignment.CENTER).addComponent(lblHintQuestion).addComponent(cmbHintQuestion, 25, 25, 25))
			        .addPreferredGap(ComponentPlacement.RELATED)
			        .addGroup(mainPanelLayout.createParallelGroup(Alignment.CENTER).addComponent(lblHintAnswer).addComponent(txtHintAnswer, 25, 25, 25))
			        .addPreferredGap(ComponentPlacement.RELATED)
			        .addGroup(mainPanelLayout.createParallelGroup(Alignment.CENTER).addComponent(lblpassword).addComponent(txtpassword, 25, 25, 25))
			        .addPreferredGap(ComponentPlacement.RELATED)
			        .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
			         .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			    )		);
		mainPanel.setLayout(mainPanelLayout);
	}   
	 
	//Save button Action 
	private void saveButtonActionPerformed(ActionEvent evt) {
		loginLogger.info("JButton Action Performed() method invoked in ForgotPasswordFrame Class");
		// The lookaheads require at least one digit, one lowercase letter, one uppercase letter,
		// one of @#$%^&+=, and no whitespace, over at least eight characters; the 12-character
		// upper limit comes from the length check below. For example, "Abcd@123" passes, while
		// "abcd1234" fails for lacking an uppercase letter and a symbol.
		String pattern = "(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{8,}";
		if(txtpassword.getText().length()==0){
		JOptionPane.showMessageDialog(new JFrame(),"Please enter Password","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
		txtpassword.setText("");
		return;
		}else{
		// Length is checked on the raw text, 8 to 12 inclusive, while the pattern is matched
		// against the trimmed text.
		if(txtpassword.getText().length()>= 8 && txtpassword.getText().length()<= 12){
		if(txtpassword.getText().trim().matches(pattern) == false){
		JOptionPane.showMessageDialog(new JFrame(),"Password should be between 8 to 12 Characters","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
		txtpassword.setText("");
		return;
		}
		String propName = "";
		String propValue = "";
		try {
		// Stored under "@@" plus the encrypted user name, with the value encrypted using the same
		// keys, following the same key scheme as the hint properties.
		propName = "@@"+CryptoUtil.getInstance().encrypt(Global.secretKeys, txtusername.getText());
		propValue =CryptoUtil.getInstance().encrypt(Global.secretKeys, txtpassword.getText());
		propsReader.setProperty(propName, propValue);
		} catch (Exception cex) {
		cex.printStackTrace();
		JOptionPane.showMessageDialog(new JFrame(),"Password could not be saved.","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
		return;
		} 
		JOptionPane.showMessageDialog(new JFrame(),"Password saved successfully.","PC Interface : Information",JOptionPane.INFORMATION_MESSAGE);
		// Nothing in this frame enables Save again after this, since the answer field that would
		// re-run the check is already disabled.
		btnSave.setEnabled(false);
		btnClose.setEnabled(true);
		return;
		}else{
		JOptionPane.showMessageDialog(new JFrame(),"Password should be between 8 to 12 Characters","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
		txtpassword.setText("");
		return;
		}
		}
		}

	public static String getUserName() {
		return userName;
	}

	/**
	 * Affects only frames created afterwards for the displayed name, while any open frame's hint
	 * check reads the new value at once.
	 */
	public static void setUserName(String userName) {
		ForgotPasswordFrame.userName = userName;
	} 
}
