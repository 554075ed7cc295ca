/*
 * Hands out the application's Swing ActionListener instances, creating each on first request and
 * caching it in a static field so every component wired to it shares one object. The factory
 * itself is a lazily created singleton. Alongside the listeners it holds static state the panels
 * share: the shared CRFBean, a second CRFBean, the CRF_Communicator, the display update thread,
 * the run-file object and the main frame. A few listeners are defined inline. One fills the
 * division-value combo box from the time/temperature choice, one sends the caret line of the
 * profile listing to the unit, one rebuilds the Review tab, and one shows an HTML about page. The
 * export listener copies its run bean from the review open listener at creation, so
 * getOpenActionListener_Review must have been called before getExportButtonActionListener is first
 * called.
 */
package com.brironia.factory;

import com.brironia.communication.CRF_Communicator;
import com.brironia.listeners.ArrowActionListener;
import com.brironia.listeners.CommandBoxActionListener;
import com.brironia.listeners.CompareButtonActionListener;
import com.brironia.listeners.DeleteActionListener;
import com.brironia.listeners.DeleteAllActionListener;
import com.brironia.listeners.DisplayPanelCheckBoxActionListener_Review;
import com.brironia.listeners.EndRunActionListener;
import com.brironia.listeners.ExportButtonActionListener;
import com.brironia.listeners.HelpActionListener;
import com.brironia.listeners.InsertActionListener;
import com.brironia.listeners.ManualOverrideActionListener;
import com.brironia.listeners.NewEditActionListener;
import com.brironia.listeners.OpenActionListener;
import com.brironia.listeners.OpenActionListener_Edit;
import com.brironia.listeners.OpenActionListener_Review;
import com.brironia.listeners.PrintActionListener_Edit;
import com.brironia.listeners.PrintActionListener_Review;
import com.brironia.listeners.PrintActionListener_Run;
import com.brironia.listeners.ReplaceActionListener;
import com.brironia.listeners.RunActionListener;
import com.brironia.listeners.SaveActionListener;
import com.brironia.listeners.TimeTemperatureDivisionValuesCBActionListener;
import com.brironia.utils.CreateRunFile;
import com.brironia.view.DisplayPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.TabPanel;
import com.brironia.view.TabbedPane;
import com.brironia.vo.CRFBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class ActionListenersFactory {

	private static CRFBean sharedCRFBean = new CRFBean(); // only one CRFBean
															// will be used by
															// all the panels to
															// communicate...

	private static CreateRunFile createRunFileObj;
	/**
	 * Singleton instance, set only by getActionListenersFactory; the private constructor keeps
	 * other code from making more.
	 */
	private static ActionListenersFactory actionListenersFactory;

	/**
	 * Each listener field starts null and is filled by its getter on first call, then returned
	 * unchanged on every later call.
	 */
	private static ActionListener openActionListener;
	private static OpenActionListener_Review openActionListener_Review;
	private static PrintActionListener_Edit printActionListener_Edit;
	private static PrintActionListener_Review printActionListener_Review;
	private static PrintActionListener_Run printActionListener_Run;
	private static ActionListener runActionListner;
	private static ActionListener endRunActionListener;
	private static ActionListener timeTemperatureCBActionListener;
	private static ActionListener timeTemperatureCBValuesActionListener;
	private static ActionListener clearButtonActionListener;
	private static ActionListener commandBoxActionListener;
	private static ActionListener insertActionListener;
	private static ActionListener newEditActionListener;
	private static ActionListener replaceActionListener;
	private static ActionListener deleteActionListener;
	private static ActionListener deleteAllActionListener;
	private static ActionListener saveActionListener;
	private static ActionListener openActionListener_Edit;
	private static ActionListener arrowActionListener;
	private static ActionListener compareButtonActionListener;
	private static ActionListener printActionListener;
	private static ActionListener infoActionListener;
	private static ActionListener logoutActionListener;
	private static ActionListener helpActionListener;
	private static ActionListener reviewDisplayPanelCBActionListener;
	private static ActionListener manualOverrideActionListener;
	private static ActionListener moveToActionListener;
	private static ExportButtonActionListener exportActionListener;

	/**
	 * Created when the class loads, so a communicator exists before any setter runs;
	 * setCrfUnitCommunicator replaces it for every later caller, but the move-to listener reads
	 * this field at click time.
	 */
	private static CRF_Communicator crfUnitCommunicator = new CRF_Communicator();
	private static Thread displayPaneUpdateThread;

	/**
	 * Set to true by the move-to listener after a step is sent; nothing in this class resets it.
	 */
	private static boolean isMoveToRunning = false;
	private static boolean isManualOverride = false;

	/**
	 * Built during class initialisation by getJFrame, so this frame exists before any factory
	 * method is called.
	 */
	private static JFrame jFrame = getJFrame();
	private static JFrame mainFrame;

	/**
	 * @return the mainFrame
	 */
	public static JFrame getMainFrame() {
		return mainFrame;
	}

	/**
	 * @param mainFrame
	 *            the mainFrame to set
	 */
	public static void setMainFrame(JFrame mainFrame) {
		ActionListenersFactory.mainFrame = mainFrame;
	}

	/**
	 * Held separately from sharedCRFBean; it stays null until setCrfBean is called.
	 */
	private static CRFBean crfBean;

	private static List<JButton> buttonPanelList = new ArrayList<JButton>();
	private static List<JLabel> buttonLabelList = new ArrayList<JLabel>();

	/**
	 * Instance fields load their images when the single factory is constructed, so each resource
	 * is read once per run.
	 */
	private ImageIcon aboutFrameImageIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("InfoImage.PNG")).getImage().getScaledInstance(840, 610,
			0));

	private JLabel aboutFrameBgLabel = new JLabel(aboutFrameImageIcon);

	private ImageIcon helpFrameImageIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("helpBgImage.PNG")).getImage().getScaledInstance(496, 537,
			0));

	private JLabel helpFrameBgLabel = new JLabel(helpFrameImageIcon);

	private Image aboutImage = new ImageIcon(getClass().getClassLoader().getResource("About.png")).getImage().getScaledInstance(30, 30, 30);
	private Image helpImage = new ImageIcon(getClass().getClassLoader().getResource("help.png")).getImage().getScaledInstance(30, 30, 30);

	private ActionListenersFactory() {
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static ActionListenersFactory getActionListenersFactory() {
		if (actionListenersFactory == null) {
			actionListenersFactory = new ActionListenersFactory();
		}
		return actionListenersFactory;
	}

	/**
	 * Returns the cached OpenActionListener; both branches return the same field once it is set.
	 */
	public ActionListener getOpenActionListener() {
		if (openActionListener == null) {
			if (openActionListener == null)
				openActionListener = new OpenActionListener();
			return openActionListener;
		} else {
			return openActionListener;
		}
	}

	/**
	 * Listener for the time/temperature selector combo box; it rewrites the list of division
	 * values shown in the same DisplayPanel.
	 */
	public ActionListener getTimeTempDivisionCBActionListener() {
		if (timeTemperatureCBActionListener == null) {
			timeTemperatureCBActionListener = new ActionListener() {

				// Replaced on every event, so it only ever holds the list for the latest
				// selection.
				private String[] rangeValues = {};

				// Index 0 selects temperature steps and any other index selects time steps. For
				// example, index 1 passes the seven values from 6 seconds to 20 minutes.
				@Override
				public void actionPerformed(ActionEvent e) {
					if (((JComboBox) e.getSource()).getSelectedIndex() == 0) { // Temperature
						rangeValues = new String[] { "1\u00baC", "2\u00baC", "5\u00baC", "10\u00baC", "20\u00baC" };
					} else { // Time
						rangeValues = new String[] { "6 seconds", "30 seconds", "1 minute", "2 minutes", "5 minutes", "10 minutes", "20 minutes" };
					}

					JComboBox parentComboBox = (JComboBox) e.getSource();
					// The combo box must sit directly inside a DisplayPanel, or this cast throws
					// ClassCastException.
					DisplayPanel parentDisplayPanel = (DisplayPanel) parentComboBox.getParent();
					parentDisplayPanel.setdivisionValueCBValues(rangeValues);
				}

			};
		}

		return timeTemperatureCBActionListener;
	}

	/**
	 * The division-values listener is a separate class, so each combo box gets its own handler
	 * type while both are still cached.
	 */
	public ActionListener getTimeTempDivisionValuesCBActionListener() {
		if (timeTemperatureCBValuesActionListener == null) {
			timeTemperatureCBValuesActionListener = new TimeTemperatureDivisionValuesCBActionListener();
		}

		return timeTemperatureCBValuesActionListener;
	}

	public ActionListener getRunActionListener() {
		if (runActionListner == null) {
			runActionListner = new RunActionListener();
		}
		return runActionListner;
	}

	/**
	 * Every panel reads and writes this one bean to exchange data; replacing it through the setter
	 * affects all later callers.
	 */
	public static CRFBean getSharedCRFBean() {
		return sharedCRFBean;
	}

	public static void setSharedCRFBean(CRFBean sharedCRFBean) {
		ActionListenersFactory.sharedCRFBean = sharedCRFBean;
	}

	/**
	 * @return the crfUnitCommunicator
	 */
	public static CRF_Communicator getCrfUnitCommunicator() {
		return crfUnitCommunicator;
	}

	/**
	 * @param crfUnitCommunicator
	 *            the crfUnitCommunicator to set
	 */
	public static void setCrfUnitCommunicator(CRF_Communicator crfUnitCommunicator) {
		ActionListenersFactory.crfUnitCommunicator = crfUnitCommunicator;
	}

	/**
	 * @return the displayPaneUpdateThread
	 */
	public static Thread getDisplayPaneUpdateThread() {
		return displayPaneUpdateThread;
	}

	/**
	 * @param displayPaneUpdateThread
	 *            the displayPaneUpdateThread to set
	 */
	public static void setDisplayPaneUpdateThread(Thread displayPaneUpdateThread) {
		ActionListenersFactory.displayPaneUpdateThread = displayPaneUpdateThread;
	}

	/**
	 * @return the crfBean
	 */
	public static CRFBean getCrfBean() {
		return crfBean;
	}

	/**
	 * @param crfBean
	 *            the crfBean to set
	 */
	public static void setCrfBean(CRFBean crfBean) {
		ActionListenersFactory.crfBean = crfBean;
	}

	public ActionListener getEndRunActionListener() {
		if (endRunActionListener == null) {
			endRunActionListener = new EndRunActionListener();
		}
		return endRunActionListener;
	}

	public ActionListener getManualOverrideActionListener() {
		if (manualOverrideActionListener == null) {
			manualOverrideActionListener = new ManualOverrideActionListener();
		}
		return manualOverrideActionListener;
	}

	/**
	 * The inline listener sends the profile line under the caret on the Run tab to the unit as the
	 * step to move to.
	 */
	public ActionListener getMoveToButtonActionListener() {

		if (moveToActionListener == null) {

			moveToActionListener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					try {
						// The button's grandparent must be the Run TabPanel; a different layout
						// makes this cast fail, and the outer catch prints the error.
						TabPanel runTabPanel = (TabPanel) ((JButton) ae.getSource()).getParent().getParent();

						LeftPanel leftPanel = runTabPanel.getLeftPanel();
						// Relies on the LeftPanel child at index 5 being a JScrollPane whose view
						// is the profile listing JTextArea.
						JTextArea profileListingTxtArea = (JTextArea) ((JScrollPane) leftPanel.getComponent(5)).getViewport().getView();
						int caretPosition = profileListingTxtArea.getCaretPosition();

						int linenum;
						// getLineOfOffset is zero-based, so a caret anywhere on the third line
						// sends step 2.
						linenum = profileListingTxtArea.getLineOfOffset(caretPosition);
						System.out.println("ProfileListing =" + linenum);

						System.out.println("Sending selected step to CRF Unit");
						crfUnitCommunicator.moveToStep(linenum);
						isMoveToRunning = true;

						// The balloon tip may not exist yet; its NullPointerException is caught
						// here so the move-to button is still disabled below.
						try {
							RunActionListener.getClickToContinueBalloonTip().setVisible(false);
						} catch (NullPointerException npe) {
							npe.printStackTrace();
						}
						// The button stays disabled after a send; nothing in this listener enables
						// it again.
						CRFFactory.getCRFFactory().getRunTabPanel().getButtonPanel().getMoveToButton().setEnabled(false);

					} catch (NullPointerException npe) {
						npe.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
		}
		return moveToActionListener;
	}

	/**
	 * Builds an empty BorderLayout frame that exits the application when closed; it is never made
	 * visible here.
	 */
	private static JFrame getJFrame() {
		JFrame jFrame = new JFrame();

		jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jFrame.setLocationRelativeTo(null); // can be replaced by
											// setLocationByPlatform(true);
		jFrame.setLayout(new BorderLayout());

		return jFrame;
	}

	public ActionListener getArrowActionListener() {
		if (arrowActionListener == null) {
			arrowActionListener = new ArrowActionListener();
		}
		return arrowActionListener;
	}

	public ActionListener getCompareButtonActionListener() {
		if (compareButtonActionListener == null) {
			compareButtonActionListener = new CompareButtonActionListener();
		}
		return compareButtonActionListener;
	}

	/**
	 * True by default so clearing asks first; setShowOptionDialog(false) lets callers clear
	 * without the prompt.
	 */
	private static boolean showOptionDialog = true;

	public static void setShowOptionDialog(boolean flag) {
		showOptionDialog = flag;
	}

	public ActionListener getClearButtonActionListener() {
		if (clearButtonActionListener == null) {
			clearButtonActionListener = new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent ae) {

					// Starts at 0, which equals JOptionPane.YES_OPTION, so when the dialog is
					// suppressed the clear goes ahead as if Yes was chosen.
					int choice = 0;

					if (showOptionDialog) {
						choice = JOptionPane.showConfirmDialog(new JFrame(), "Do you want to clear?", "", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					}

					// Closing the dialog or choosing No leaves the Review tab unchanged.
					if (choice != JOptionPane.YES_OPTION) {
						return;
					}

					CRFFactory factory = CRFFactory.getCRFFactory();

					TabbedPane tabbedPane = factory.getTabbedPane();
					JTabbedPane jTabbedPane = null;
					// Scans every child and keeps the last JTabbedPane found; if there is none,
					// nothing is cleared.
					for (Component component : tabbedPane.getComponents()) {
						if (component instanceof JTabbedPane) {
							jTabbedPane = (JTabbedPane) component;
						}
					}

					if (jTabbedPane != null) {
						// The review panel reference is cleared before the tab at index 2 is
						// removed and a new review panel is added in its place.
						factory.setReviewTabPanel(null);
						System.out.println("is review tab panel==null?" + factory.getReviewTabPanel());

						jTabbedPane.remove(2); // 2, since it is the order in
												// which the panels are added
												// and order should never
												// change
						jTabbedPane.add(factory.getTabPanel("review", Toolkit.getDefaultToolkit().getScreenSize()), 2);

						// The title and selection are set again because the newly added tab does
						// not carry the old tab's settings.
						jTabbedPane.setTitleAt(2, "Review");
						jTabbedPane.setSelectedIndex(2);
						((FooterPanel) factory.getReviewTabPanel().getFooterPanel()).getStatusLabel().setText("");
						((FooterPanel) CRFFactory.getCRFFactory().getReviewTabPanel().getFooterPanel()).updateLabels();
					}
				}
			};
		}

		return clearButtonActionListener;
	}

	/**
	 * Reads the run bean from openActionListener_Review at creation; if that field is still null
	 * this throws NullPointerException. Because the listener is then cached, later changes to the
	 * review bean are not copied here.
	 */
	public ActionListener getExportButtonActionListener() {
		if (exportActionListener == null) {
			exportActionListener = new ExportButtonActionListener();
			exportActionListener.setRunBean(openActionListener_Review.getRunBean());
		}
		return exportActionListener;
	}

	/**
	 * The print listeners are separate per tab (Run, Edit, Review), each cached on its own.
	 */
	public ActionListener getRunPrintButtonActionListener() {
		if (printActionListener_Run == null) {
			printActionListener_Run = new PrintActionListener_Run();
		}
		return printActionListener_Run;
	}

	public ActionListener getEditPrintButtonActionListener() {
		if (printActionListener_Edit == null) {
			printActionListener_Edit = new PrintActionListener_Edit();
		}
		return printActionListener_Edit;
	}

	public ActionListener getReviewPrintButtonActionListener() {
		if (printActionListener_Review == null) {
			printActionListener_Review = new PrintActionListener_Review();
		}
		return printActionListener_Review;
	}

	public OpenActionListener_Review getOpenActionListener_Review() {
		if (openActionListener_Review == null) {
			openActionListener_Review = new OpenActionListener_Review();
		}
		return openActionListener_Review;
	}

	public ActionListener getReviewDisplayPanelCBActionListener() {
		if (reviewDisplayPanelCBActionListener == null) {
			reviewDisplayPanelCBActionListener = new DisplayPanelCheckBoxActionListener_Review();
		}
		return reviewDisplayPanelCBActionListener;
	}

	/**
	 * Each click opens a new fixed-size window that shows the about.html resource as read-only
	 * HTML.
	 */
	public ActionListener getInfoButtonActionListener() {
		if (infoActionListener == null) {
			infoActionListener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					final JFrame window = new JFrame("PC Interface");
					window.setIconImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("CRF3.png")));
					window.setSize(800, 700);
					window.setResizable(false);

					final JEditorPane webpage = new JEditorPane();
					webpage.setContentType("text/html");
					webpage.setEditable(false);
					webpage.addHyperlinkListener(new HyperlinkListener() {

						@Override
						public void hyperlinkUpdate(HyperlinkEvent e) {

							// Links open in the system browser only on activation, not on hover,
							// and only where Desktop is supported; other events are ignored.
							if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && Desktop.isDesktopSupported()) {
								try {
									Desktop.getDesktop().browse(e.getURL().toURI());
								} catch (IOException e1) {
									e1.printStackTrace();
								} catch (URISyntaxException e1) {
									e1.printStackTrace();
								}
							}
						}
					});
					webpage.setBackground(Color.LIGHT_GRAY);
					JScrollPane pane = new JScrollPane(webpage);

					InputStreamReader inputStream = null;
					BufferedReader reader = null;
					try {
						// This File is only printed; the page itself is read through
						// getResourceAsStream below.
						final File infoFile = new File(Thread.currentThread().getContextClassLoader().getResource("about.html").getFile());
						System.out.println("File Path:" + infoFile);
						// Reading as a classpath stream means the page still loads when the
						// resource is packed inside a jar.
						inputStream = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("about.html"));
						reader = new BufferedReader(inputStream);
						String currentLine = "";
						String pageContents = "";
						while ((currentLine = reader.readLine()) != null) {
							// Lines are joined without separators, which HTML rendering tolerates;
							// the whole page so far is echoed on each line.
							pageContents += currentLine;
							System.out.println("Html File Content:" + pageContents);
						}
						inputStream.close();
						reader.close();
						webpage.setText(pageContents);
					} catch (Exception ex) {
						// Any failure, including a missing resource, shows the exception message
						// in the page instead of leaving it blank.
						webpage.setText("<html><p align='center'>Failed to load file!<br />" + "Exception: " + ex.getMessage() + "</p></html>");
						ex.printStackTrace();
					} finally {
						// Runs after both success and failure so the streams are closed even when
						// reading throws.
						safeClose(inputStream, reader);
					}
					window.add(pane);
					// Centered on screen once the content is in place, then shown.
					window.setLocationRelativeTo(null);
					window.setVisible(true);
				}
			};
		}
		return infoActionListener;
	}

	public ActionListener getHelpButtonActionListener() {
		if (helpActionListener == null) {
			helpActionListener = new HelpActionListener();
		}
		return helpActionListener;
	}

	public ActionListener getCommandBoxActionListener() {
		if (commandBoxActionListener == null) {
			commandBoxActionListener = new CommandBoxActionListener();
		}
		return commandBoxActionListener;
	}

	public ActionListener getInsertActionListener() {
		if (insertActionListener == null) {
			insertActionListener = new InsertActionListener();
		}
		return insertActionListener;
	}

	public ActionListener getReplaceActionListener() {
		if (replaceActionListener == null) {
			replaceActionListener = new ReplaceActionListener();
		}
		return replaceActionListener;
	}

	public ActionListener getDeleteActionListener() {
		if (deleteActionListener == null) {
			deleteActionListener = new DeleteActionListener();
		}
		return deleteActionListener;
	}

	public ActionListener getNewActionListener_Edit() {
		if (newEditActionListener == null) {
			newEditActionListener = new NewEditActionListener();
		}
		return newEditActionListener;
	}

	public ActionListener getDeleteAllActionListener() {
		if (deleteAllActionListener == null) {
			deleteAllActionListener = new DeleteAllActionListener();
		}
		return deleteAllActionListener;
	}

	public ActionListener getSaveActionListener() {
		if (saveActionListener == null) {
			saveActionListener = new SaveActionListener();
		}
		return saveActionListener;
	}

	public ActionListener getOpenActionListener_Edit() {
		if (openActionListener_Edit == null) {
			openActionListener_Edit = new OpenActionListener_Edit();
		}
		return openActionListener_Edit;
	}

	/**
	 * Stays null until setCreateRunFileObj is called; this class never builds one itself.
	 */
	public static CreateRunFile getCreateRunFileObj() {
		return createRunFileObj;
	}

	public static void setCreateRunFileObj(CreateRunFile createRunFileObj) {
		ActionListenersFactory.createRunFileObj = createRunFileObj;
	}

	/**
	 * Closes whichever of the two readers is non-null and ignores IOException, so it can be called
	 * from a finally block without throwing.
	 */
	public static void safeClose(InputStreamReader inputStream, BufferedReader reader) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}

		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}
}
