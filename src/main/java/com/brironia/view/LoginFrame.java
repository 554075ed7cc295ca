/*
 * Shows the startup login window and, on success, hands control to the main tabbed screen. The
 * Login button runs the typed name and password through a chain of format checks and then asks
 * LoginDAOImpl for a verdict. The Anonymous button skips the credentials. Either success path
 * records the operator name in the static userName and in CRFRunBean, disposes this frame and asks
 * CRFFactory for the Run, Edit, Review and Options panels, the tabbed pane and the MainFrame. The
 * Forgot Password link looks up the typed name in the properties and opens ForgotPasswordFrame.
 */
package com.brironia.view;

import com.brironia.daoimpl.LoginDAOImpl;
import com.brironia.factory.CRFFactory;
import com.brironia.listeners.RequestFocusListener;
import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.CryptoUtil;
import com.brironia.utils.Global;
import com.brironia.utils.GradientButton;
import com.brironia.utils.HyperLinkBrowserLaunch;
import com.brironia.utils.RoundJPasswordField;
import com.brironia.utils.RoundJTextField;
import com.brironia.vo.CRFRunBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXHyperlink;

/**
 * This is the login screen of CRF application
 * 
 */
public class LoginFrame extends javax.swing.JFrame {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Writes through the root logger, so these messages go wherever the root logger is configured
	 * to send them.
	 */
	private Logger loginLogger = Logger.getRootLogger();

    // Variables declaration
    private GradientButton loginButton, anoymousButton;
    private JLabel briroNiaLabel, scientificLabel, contRateFreezingLabel, pcInterfaceLabel, versionLabel;
    private JXHyperlink hyperLinkText;
    private JLabel copyRightLabel, crfImageLabel, usernameLabel,passwordLabel;
    private JPanel mainPanel;
    /**
     * Static, so one value is shared by every LoginFrame in the JVM; the success paths below set
     * it before the main screen is built.
     */
    private static String userName;
    private JTextField usernameTextField;
    private JPasswordField passwordTextField;

    public boolean isLoginSuccessful = false;

    
    /**
     * Builds the components and packs to preferred size before centering, because
     * setLocationRelativeTo(null) centers using the frame's current size.
     */
    public LoginFrame() 
    {
        initComponents();
        pack();
        this.setLocationRelativeTo(null);
        this.setResizable(false);
        
        CRFPropertiesReader propsReader= CRFPropertiesReader.getCRFPropertiesReader();
        		
        // Once the properties hold any registered user, anonymous login is turned off; with an
        // empty user map the Anonymous button stays enabled.
        if(propsReader.getUsers().size() >0 )
        {
        	anoymousButton.setEnabled(false);
        }
        
        // The icon is loaded through the system class loader, so CRF3.png must be on the
        // application class path.
        this.setIconImage( Toolkit.getDefaultToolkit().getImage(
      		    ClassLoader.getSystemResource("CRF3.png")) );
    }

    /**
     * Creates every widget, sets texts and fonts, wires the button handlers and lays everything
     * out with nested GroupLayouts; the constructor calls it before pack().
     */
    private void initComponents() 
    {
        loginLogger.info("LoginFrame's initComponents() method invoked");
        
        mainPanel = new JPanel();
        briroNiaLabel = new JLabel();
        contRateFreezingLabel = new JLabel();
        pcInterfaceLabel = new JLabel();
        versionLabel = new JLabel();
        
        scientificLabel = new JLabel();
        hyperLinkText = new JXHyperlink(new LinkAction("www.northwind.example/cold", "www.northwind.example/cold"));
		hyperLinkText.setForeground(Color.BLACK);
		hyperLinkText.setFont(new Font("Verdana", Font.BOLD, 13));

		JXHyperlink forgotPasswordHyperLinkText = new JXHyperlink(new ForgotPasswordAction("Forgot Password"));
		forgotPasswordHyperLinkText.setForeground(Color.BLUE);
		forgotPasswordHyperLinkText.setFont(new Font("Verdana", Font.BOLD, 13));
        
        copyRightLabel = new JLabel();
        crfImageLabel = new JLabel();
        usernameLabel = new JLabel();
        usernameTextField = new RoundJTextField(15);
        passwordLabel = new JLabel();
        passwordTextField = new RoundJPasswordField(15);
        loginButton = new GradientButton (new JLabel ("    Login  "));
        anoymousButton = new GradientButton(new JLabel ("  Anonymous"));
        // Pressing Enter in either field fires the Login button.
        getRootPane().setDefaultButton(loginButton);
        
        
        // Closing the login window ends the JVM, so leaving this screen without logging in exits
        // the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("PC Interface");

        usernameTextField.addAncestorListener( new RequestFocusListener() );
        
        contRateFreezingLabel.setFont(new Font("Arial", Font.BOLD, 35));
        contRateFreezingLabel.setText("Controlled Rate Freezer");
        contRateFreezingLabel.setForeground(Color.black);
        
        pcInterfaceLabel.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 16));
        pcInterfaceLabel.setText("PC Interface for Northwind Instruments\u2122  CryoMed\u2122 Freezers, Version 3.3");
        pcInterfaceLabel.setForeground(Color.black);
               
        versionLabel.setFont(new Font("Times New Roman", Font.BOLD, 13));
        versionLabel.setText("4000407 Rev A");
        versionLabel.setForeground(Color.black);
        
        briroNiaLabel.setFont(new Font("Tahoma", Font.BOLD, 40));
        briroNiaLabel.setText("Northwind");
        briroNiaLabel.setForeground(Color.red);
        
        scientificLabel.setText("I N S T R U M E N T S");
        scientificLabel.setFont(new Font("Tahoma", Font.PLAIN, 22));
                
        copyRightLabel.setText("\u00a9 Copyright 2014 Northwind Instruments Inc. All rights reserved.");
        
        // Loads CRF.PNG through this class's loader and scales it to 359 by 208 pixels before
        // wrapping it in a new icon.
        crfImageLabel.setIcon(new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("CRF.PNG")).getImage().getScaledInstance(359, 208, Image.SCALE_DEFAULT)));

        usernameLabel.setText("Username");
        passwordLabel.setText("Password");
        
        // Delegates to loginButtonActionPerformed so the validation chain runs on the event
        // thread.
        loginButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                loginButtonActionPerformed(evt);
            }
        });
        
        anoymousButton.addActionListener(new ActionListener() 
        {
            @Override
			public void actionPerformed(ActionEvent evt) 
            {
            	anonymousButtonActionPerformed(evt);
            }
        });
        
        
        // The content pane holds only mainPanel, centered in both directions; all real layout
        // lives in mainPanelLayout.
        GroupLayout mainLayout = new GroupLayout(getContentPane());
        getContentPane().setLayout(mainLayout);
        mainLayout.setHorizontalGroup(
            mainLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(mainPanel));
        mainLayout.setVerticalGroup(
            mainLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(mainPanel));

       GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
       mainPanel.setLayout(mainPanelLayout);
       
       // Horizontally everything sits in one centered column with a fixed 100 px gap on each side.
       // The image and the form share a TRAILING group, so the form is right-aligned under the
       // image. The stretchable gap ahead of the labels pushes the label and field columns toward
       // that right edge.
       mainPanelLayout.setHorizontalGroup
       (
          mainPanelLayout.createSequentialGroup()
          .addContainerGap()
          .addGap(100,100,100)
          .addGroup
          (
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(contRateFreezingLabel)
            .addComponent(pcInterfaceLabel)
            .addComponent(versionLabel)
            .addGroup
            (
  		       mainPanelLayout.createSequentialGroup()
  		       .addGroup
  		       (
  			      mainPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
  			      .addComponent(crfImageLabel)
  			      .addGroup
  			      (
  				     mainPanelLayout.createSequentialGroup()
  				     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,GroupLayout.PREFERRED_SIZE,Short.MAX_VALUE)
  				     .addGroup
  				     (
  					     mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
  					     .addComponent(usernameLabel)
  					     .addComponent(passwordLabel)
  				     )
  				     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
  				     .addGroup
  				     (
  					     mainPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
  					     .addComponent(usernameTextField)
  					     .addComponent(passwordTextField)
  					     .addGroup
  					     (
  						    mainPanelLayout.createSequentialGroup()
  						    .addComponent(anoymousButton)
  						    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
  						    .addComponent(loginButton)
  						)
  				    )
  				    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
  			    )
  		       )
  		       .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,GroupLayout.PREFERRED_SIZE,Short.MAX_VALUE)
         )
         .addComponent(forgotPasswordHyperLinkText)
         .addComponent(briroNiaLabel)
         .addComponent(scientificLabel)
         .addComponent(hyperLinkText)
         .addComponent(copyRightLabel)
        )
        .addContainerGap()
        .addGap(100,100,100));
       
       
       // Vertically the rows stack top to bottom, and each field is pinned to 25 px for its
       // minimum, preferred and maximum height. The stretchable gap before the Forgot Password
       // link takes any extra height, which keeps the footer lines at the bottom.
       mainPanelLayout.setVerticalGroup
       (
         mainPanelLayout.createSequentialGroup()
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addComponent(contRateFreezingLabel)
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addComponent(pcInterfaceLabel)
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addComponent(versionLabel)
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addComponent(crfImageLabel)
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGap(20)
         .addGroup
         (
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(usernameLabel)
            .addComponent(usernameTextField,25,25,25)
         )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup
         (
             mainPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
             .addComponent(passwordLabel)
             .addComponent(passwordTextField,25,25,25)
         )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(
        	mainPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
        	.addComponent(anoymousButton)
        	.addComponent(loginButton)
         )
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
         .addComponent(forgotPasswordHyperLinkText)
         .addComponent(briroNiaLabel)
         .addComponent(scientificLabel)
         .addComponent(hyperLinkText)
         .addComponent(copyRightLabel)
         .addContainerGap()
        );

       

    }

	/**
	 * Keeps its target in SHORT_DESCRIPTION, which Swing also shows as the tooltip, and reads it
	 * back from there when clicked. The constructor's second argument is therefore the address
	 * that opens.
	 */
	private class LinkAction extends AbstractAction {
		
		private static final long serialVersionUID = 1L;
		
		public LinkAction(String linkText, String link) {
			putValue(NAME, linkText);
			putValue(SHORT_DESCRIPTION, link);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			String link = (String) getValue(SHORT_DESCRIPTION);
			System.out.println(link);
			// Opening the address is left entirely to HyperLinkBrowserLaunch.openURL.
			HyperLinkBrowserLaunch.openURL(link);
		}

	}
	
	/**
	 * Sets only the link name. The click handler reads the username field directly, so the user
	 * must type a name before clicking.
	 */
	private class ForgotPasswordAction extends AbstractAction {
		
		private static final long serialVersionUID = 1L;
		
		public ForgotPasswordAction(String linkText) {
			putValue(NAME, linkText);
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			String usr = usernameTextField.getText();
			
			// A null name, or one made only of whitespace, takes the else branch; for example "
			// " trims to empty and gets the "cannot be empty" error.
			if(usr!=null && !usr.trim().isEmpty()){
				String eusr="";
				try{
					// The lookup key uses the encrypted form of the name under Global.secretKeys.
					// A failure to encrypt is only printed, and the lookup still goes ahead.
					eusr =CryptoUtil.getInstance().encrypt(Global.secretKeys,usr);
				}catch(Exception cex){
					cex.printStackTrace();
				}
				
				// registered users are stored under "@@" + encrypted user name
				String storedPassword = CRFPropertiesReader.getCRFPropertiesReader().getProperty("@@"+eusr);
				System.out.println("usrname="+storedPassword);
				// A user counts as existing only when the stored value is non-null, non-empty and
				// not the text "null" in any letter case.
				if(storedPassword!=null && !storedPassword.isEmpty() && !storedPassword.equalsIgnoreCase("Null")){
					// The name is handed over through a static setter before the frame is created.
					ForgotPasswordFrame.setUserName(usr);
					ForgotPasswordFrame  fpf = new ForgotPasswordFrame();
					fpf.setVisible(true);
				}else{
					JOptionPane.showMessageDialog(usernameTextField.getParent(), "User does not exist, please enter a valid user name", "PC Interface : Error", JOptionPane.ERROR_MESSAGE);
				}
			}else{
				JOptionPane.showMessageDialog(usernameTextField.getParent(), "User name cannot be empty. Please enter user name", "PC Interface : Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
		}

	}

    
    /**
     * Runs the checks in order and stops at the first that fails. Each failure shows an error
     * dialog and clears the password; an empty or badly formed name also clears the username. Only
     * input that passes every check reaches the DAO call.
     */
    private void loginButtonActionPerformed(ActionEvent evt) 
    {
        loginLogger.info("JButton Action Performed() method invoked in LoginFrame Class");
        LoginDAOImpl loginDAO = new LoginDAOImpl();
        CRFRunBean crfRunBean = new CRFRunBean();
                
        if(usernameTextField.getText().length() == 0)
        {
        	JOptionPane.showMessageDialog(new JFrame(), "Please enter User name", "PC Interface : Error", JOptionPane.ERROR_MESSAGE);
        	usernameTextField.setText("");
        	passwordTextField.setText("");
        }
        
        else if (usernameTextField.getText().length() < 7 || usernameTextField.getText().length() > 12 ) 
        {	
        	JOptionPane.showMessageDialog(new JFrame(), "Username should be between 7 to 12 Characters", "PC Interface : Error", JOptionPane.ERROR_MESSAGE);
        	passwordTextField.setText("");
        }
               
        else if (!usernameTextField.getText().matches("^[a-zA-Z$_][a-zA-Z[0-9]$_@]*$"))
        {
        	JOptionPane.showMessageDialog(new JFrame(), "User Name should not allow Numbers, Special Characters and Spaces", "PC Interface : Error", JOptionPane.ERROR_MESSAGE);
        	usernameTextField.setText("");
        	passwordTextField.setText("");
        }
        
        
        else if (passwordTextField.getText().length() == 0) 
        {
        	JOptionPane.showMessageDialog(new JFrame(), "Please enter Password", "PC Interface : Error", JOptionPane.ERROR_MESSAGE);
        	passwordTextField.setText("");	
        }
        
        else if (passwordTextField.getText().length() < 8 || passwordTextField.getText().length() > 12 ) 
        {	
        	JOptionPane.showMessageDialog(new JFrame(), "Password should be between 8 to 12 Characters", "PC Interface : Error", JOptionPane.ERROR_MESSAGE);
        	passwordTextField.setText("");
        }
               
        else if ((usernameTextField.getText().charAt(0)) == '$' || (usernameTextField.getText().charAt(0))== '_' || (usernameTextField.getText().charAt(0))!= '$')
        {
    	   // LoginDAOImpl alone decides whether the pair is valid; everything above only checks
    	   // format.
    	   boolean isLoginValid = loginDAO.getLoginValidationStatus(usernameTextField.getText(), passwordTextField.getText());
    	   if(!isLoginValid)
    	   {
    		   // On a rejected login, the registered user names are scanned only to choose the
    		   // message. A matching name means the password was wrong, otherwise the username is
    		   // reported as unknown.
    		   Map<String,String> userMap = CRFPropertiesReader.getCRFPropertiesReader().getUsers();
    		   
    		   boolean isUserNameValid = false;
    		   for(String userName : userMap.keySet())
    		   {
    			   if ( userName.equals(usernameTextField.getText().trim()))
        		   {
    				   System.out.println("User Found");
    				   isUserNameValid = true;
        		   }
    		   }
    		   if ( isUserNameValid )
    		   {
    			   JOptionPane.showMessageDialog(new JFrame(), " Password is not valid,\n Please verify your information and try again", "PC Interface : Error", JOptionPane.ERROR_MESSAGE);
    		   }
    		   else
    		   {
    			   JOptionPane.showMessageDialog(new JFrame(), " Username is not valid,\n Please verify your information and try again","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
    		   }            
        	   // Only the password is cleared, so the user can retry without retyping the name;
        	   // the early return skips the main screen.
        	   passwordTextField.setText("");
        	   loginLogger.info("JButtonAction Performed() method execution completed");
        	   return;
           }
           
           CRFPropertiesReader propsReader  = CRFPropertiesReader.getCRFPropertiesReader();
           String key = "";
           String val ="";
         
           try
           {
        	   loginLogger.info("Login Successful");
    		   // The operator name is stored statically here and in CRFRunBean before the login
    		   // window goes away.
    		   setUserName(usernameTextField.getText());
    		   CRFRunBean.setOperatorName(usernameTextField.getText());
	           crfRunBean.setLoginSuccess(true);
	           // The login frame is disposed before the main screen is built. An exception from
	           // the factory calls below is only printed, and by then this frame is already gone.
	           this.dispose();
	           CRFFactory factory = CRFFactory.getCRFFactory();
  	           Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  	
  	           // LinkedHashMap keeps insertion order, so the map iterates Run, Edit, Review,
  	           // Options in exactly that sequence.
  	           Map<String, JPanel> mainScreenTabs = new LinkedHashMap<String, JPanel>();
	           mainScreenTabs.put("Run", factory.getTabPanel("run", screenSize));
	           mainScreenTabs.put("Edit", factory.getTabPanel("edit", screenSize));
	           mainScreenTabs.put("Review", factory.getTabPanel("review", screenSize));
	           mainScreenTabs.put("Options", factory.getTabPanel("options", screenSize));
	
	           TabbedPane tabbedPane = factory.getTabbedPane(mainScreenTabs, screenSize);
	           MainFrame mainFrame = factory.getMainFrame(tabbedPane,screenSize);
	           
	         
	           
	           // Made resizable and visible first, then maximized to fill the screen.
	           mainFrame.setResizable(true);
	           mainFrame.setVisible(true);
	           mainFrame.setExtendedState(MainFrame.MAXIMIZED_BOTH);          
           }

         
           catch (Exception ex) 
           {
		        ex.printStackTrace();
	       }
           
         }
        
        loginLogger.info("JButtonAction Performed() method execution completed");
   }
    
    
    /**
     * Allows entry without credentials only when both fields are empty. Typing just a password,
     * for example, still shows the warning and clears both fields.
     */
    private void anonymousButtonActionPerformed (ActionEvent evt)
    {	
    	loginLogger.info("JButton Action Performed() method invoked in LoginFrame Class");
    	
    	CRFRunBean crfRunBean = new CRFRunBean();
    	if(usernameTextField.getText().length() == 0 && passwordTextField.getText().length() == 0)
		{
			loginLogger.info("Login Successful");
			// Takes the same path as a successful login, with "Anonymous" as both the static user
			// name and the CRFRunBean operator name.
			setUserName("Anonymous");
			CRFRunBean.setOperatorName("Anonymous");
			crfRunBean.setLoginSuccess(true);
			this.dispose();
			CRFFactory factory = CRFFactory.getCRFFactory();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			
			Map<String, JPanel> mainScreenTabs = new LinkedHashMap<String, JPanel>();
			mainScreenTabs.put("Run", factory.getTabPanel("run", screenSize));
			mainScreenTabs.put("Edit", factory.getTabPanel("edit", screenSize));
			mainScreenTabs.put("Review", factory.getTabPanel("review", screenSize));
			mainScreenTabs.put("Options", factory.getTabPanel("options", screenSize));
			
			TabbedPane tabbedPane = factory.getTabbedPane(mainScreenTabs, screenSize);
			MainFrame mainFrame = factory.getMainFrame(tabbedPane,screenSize);
			mainFrame.setResizable(true);
			mainFrame.setVisible(true);
			mainFrame.setExtendedState(MainFrame.MAXIMIZED_BOTH);			
		}
    	else
		{
			JOptionPane.showMessageDialog(this, "Please clear user name and password to login as Anonymous user",
					"PCInterface - Warning", JOptionPane.WARNING_MESSAGE);
			usernameTextField.setText("");
	        passwordTextField.setText("");
		}
    	loginLogger.info("JButtonAction Performed() method execution completed");   
    }
    
    
    /**
     * Returns the public flag; the two handlers above never change it, they record success on
     * their own CRFRunBean instead.
     */
    public boolean isLoginSuccessful() 
    {
        return isLoginSuccessful;
    }

    
    public void setLoginSuccessful(boolean isLoginSuccessful) 
    {
        this.isLoginSuccessful = isLoginSuccessful;
    }

   
    /**
     * Static, so it returns the last name passed to setUserName in this JVM, and null until the
     * first call.
     */
    public static String getUserName() 
    {
        return userName;
    }

    
    public static void setUserName(String userName) 
    {
        LoginFrame.userName = userName;
    }
}
