/*
 * Gates the run tab's cool, cool-plus and warm toggle buttons behind a password popup, then turns
 * their selection into repeated unit commands. actionPerformed rebuilds the popup and checks the
 * entered password against the properties-file user map. On success it reveals the toggles and
 * disables the clicked button. Item listeners keep at most one toggle selected. Selecting a toggle
 * restarts its 1000 ms repeating command timer and the 5000 ms untoggle timer; deselecting stops
 * that timer and sends one off command 200 ms later. All timers, listeners and widgets are static
 * fields shared by every instance, and the commands go through one shared communicator.
 */
package com.brironia.listeners;

import com.brironia.communication.CRF_Communicator;
import com.brironia.daoimpl.LoginDAOImpl;
import com.brironia.factory.ActionListenersFactory;
import com.brironia.factory.CRFFactory;
import com.brironia.utils.CRFPropertiesReader;
import com.brironia.view.ButtonPanel;
import com.brironia.view.LoginFrame;
import com.brironia.view.TabPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;
import javax.swing.Timer;

public class ManualOverrideActionListener implements ActionListener {

	/**
	 * Fetched once when the class loads; every timer listener below sends its commands through
	 * this one instance.
	 */
	static CRF_Communicator crfUnitCommunicator = ActionListenersFactory
			.getCrfUnitCommunicator();
	private static JLabel manualOverrideLabel;
	private static JLabel manualIconLabel;
	private static JLabel passwordLabel;
	private static JPanel manualPopupPanel;
	private static JPasswordField passwordField;

	private static TabPanel runTabPanel;
	private static ButtonPanel buttonPanel;
	private static JToggleButton coolButtont;
	private static JToggleButton coolPlusButtont;
	private static JToggleButton warmButtont;
	
	/**
	 * Static factory methods build these during class initialization in declaration order, so the
	 * communicator is set first; the listeners read it only when a timer fires.
	 */
	private static ActionListener coolTimerAL = ManualOverrideActionListener.getCoolTimerAL();
	private static ActionListener coolOffTimerAL = ManualOverrideActionListener.getCoolOffTimerAL();
	private static ActionListener warmTimerAL = ManualOverrideActionListener.getWarmTimerAL();
	private static ActionListener warmOffTimerAL = ManualOverrideActionListener.getWarmOffTimerAL();
	private static ActionListener coolPlusTimerAL = ManualOverrideActionListener.getCoolPlusTimerAL();
	private static ActionListener coolPlusOffTimerAL = ManualOverrideActionListener.getCoolPlusOffTimerAL();
	
	/**
	 * While the cool toggle stays selected, this repeating timer sends cool every 1000 ms, the
	 * first call 1000 ms after selection; the cool handler makes the paired off timer one-shot.
	 */
	private static Timer coolTimer = new Timer(1000, coolTimerAL); 
	private static Timer coolOffTimer = new Timer(200, coolOffTimerAL);
	
	private static Timer coolPlusTimer = new Timer(1000, coolPlusTimerAL); 
	private static Timer coolPlusOffTimer = new Timer(200, coolPlusOffTimerAL);
	
	private static Timer warmTimer = new Timer(1000, warmTimerAL); 
	private static Timer warmOffTimer = new Timer(200, warmOffTimerAL);
	
	/**
	 * Each selection restarts this countdown, so 5000 ms after the latest selection unToggleAL
	 * clears all three toggles.
	 */
	private static final int UNTOGGLE_INTERFAL = 5000;
	private static ActionListener unToggleAL = ManualOverrideActionListener.getUntoggleAL();
	private static Timer unToggleTimer = new Timer(UNTOGGLE_INTERFAL, unToggleAL);
	
	/**
	 * Scaled to 30 by 30 pixels for the popup header; created per instance, unlike the static
	 * widgets.
	 */
	private Icon manualOverrideIcon = new ImageIcon(
			new ImageIcon(getClass().getClassLoader().getResource(
					"ManualOverride.png")).getImage().getScaledInstance(30, 30,
					30));

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// The popup widgets are rebuilt on each click, so the password field starts empty
			// every time the dialog opens.
			initGUIComponents();
			addMouseListeners();

			// Message type -1 is JOptionPane.PLAIN_MESSAGE, so no stock icon shows; the first
			// button returns 0, while closing the window returns -1 and falls to the cancel
			// branch.
			int choice = JOptionPane.showOptionDialog(null, manualPopupPanel,
					"", JOptionPane.YES_NO_OPTION, -1, null, null, null);

			if (choice == 0) {
				String fldPassword = passwordField.getText();
				String userName = LoginFrame.getUserName();

				LoginDAOImpl loginDAOImpl = new LoginDAOImpl();
				CRFPropertiesReader propsReader = CRFPropertiesReader.getCRFPropertiesReader();
				Map<String,String> userMap = propsReader.getUsers();
				// Accepts the user Anonymous, in any letter case, with an empty password, or a
				// password equal to the map entry for the logged-in user; a user missing from the
				// map gets null and fails unless the Anonymous rule applies.
				if ((userName.equalsIgnoreCase("Anonymous") && fldPassword
						.equals(""))
						|| (fldPassword.equals(userMap.get(LoginFrame.getUserName())))) 
				{
					// The event source is cast to JButton; a different source type throws
					// ClassCastException, which the generic catch below only prints.
					enableDisableButtons();
					((JButton) e.getSource()).setEnabled(false);
				} else 
				{
					JLabel restrictedAccessLabel = new JLabel(
							"Invalid password, please enter correct password!");
					restrictedAccessLabel.setForeground(Color.red);
					JOptionPane.showMessageDialog(new JFrame(),
							restrictedAccessLabel, "PC Interface : Error",
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				System.out.println("User pressed cancel");
			}
		} 
		catch (NullPointerException npe) {
			npe.printStackTrace();
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * Shows the manual control buttons and hides the press-and-hold label
	 */
	private void enableDisableButtons() {
		coolButtont.setVisible(true);
		coolPlusButtont.setVisible(true);
		warmButtont.setVisible(true);
		buttonPanel.getPressHoldLabel().setVisible(false);

	}

	/**
	 * Registers item listeners, not mouse listeners, on the three toggles.
	 */
	private void addMouseListeners() {
		// Selecting cool deselects the other two toggles, whose own handlers stop their timers and
		// schedule their off commands; it then starts the cool timer, cancels any pending coolOff
		// and restarts the untoggle countdown.
		coolButtont.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				int state = e.getStateChange();
				if (state == ItemEvent.SELECTED) {
					System.out.println("Selected");
					coolPlusButtont.setSelected(false);
					warmButtont.setSelected(false);
					coolTimer.restart();
					coolOffTimer.stop();
					unToggleTimer.restart();
				} else {
					System.out.println("Deselected");
					coolTimer.stop();
					// setRepeats(false) makes the off timer fire once, sending a single coolOff
					// 200 ms after deselection; restart resets the countdown if an earlier off is
					// still pending.
					coolOffTimer.setRepeats(false);
					coolOffTimer.restart();

				}
			}
		});

		// Same pattern as cool, driving coolPlus and coolPlusOff.
		coolPlusButtont.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				int state = e.getStateChange();
				if (state == ItemEvent.SELECTED) {
					System.out.println("Selected");
					coolButtont.setSelected(false);
					warmButtont.setSelected(false);
					coolPlusTimer.restart();
					coolPlusOffTimer.stop();
					unToggleTimer.restart();
				} else {
					System.out.println("Deselected");
					coolPlusTimer.stop();
					coolPlusOffTimer.setRepeats(false);
					coolPlusOffTimer.restart();

				}
			}
		});

		// Same pattern again for warm, though its timer listeners call the communicator directly
		// rather than through a SwingWorker.
		warmButtont.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				int state = e.getStateChange();
				if (state == ItemEvent.SELECTED) {
					System.out.println("Selected");
					coolButtont.setSelected(false);
					coolPlusButtont.setSelected(false);
					warmTimer.restart();
					warmOffTimer.stop();
					unToggleTimer.restart();
				} else {
					System.out.println("Deselected");
					warmTimer.stop();
					warmOffTimer.setRepeats(false);
					warmOffTimer.restart();

				}
			}
		});
	}

	/**
	 * Re-reads the run tab's button panel from the factory on each call, so the toggle fields
	 * refer to the panel the factory returns at that moment.
	 */
	private void initGUIComponents() {
		runTabPanel = CRFFactory.getCRFFactory().getRunTabPanel();
		buttonPanel = runTabPanel.getButtonPanel();

		coolButtont = buttonPanel.getCoolButtont();
		coolPlusButtont = buttonPanel.getCoolPlusButtont();
		warmButtont = buttonPanel.getWarmButtont();

		manualOverrideLabel = new JLabel("Manual Override");
		manualIconLabel = new JLabel(manualOverrideIcon);
		passwordLabel = new JLabel("Password");

		manualPopupPanel = new JPanel();
		passwordField = new JPasswordField(12);
		// RequestFocusListener is notified when the field gets an ancestor, which happens once the
		// option dialog adds the panel.
		passwordField.addAncestorListener(new RequestFocusListener());

		setManualOverridePanelLayout();
	}

	/**
	 * Arranges the popup as two centered rows, the icon beside the title above the password label
	 * beside the field, each with the related-component gap; the final empty groups add nothing
	 * visible.
	 */
	public void setManualOverridePanelLayout() {
		GroupLayout manualOverrideLayout = new GroupLayout(manualPopupPanel);
		manualPopupPanel.setLayout(manualOverrideLayout);

		manualOverrideLayout
				.setHorizontalGroup(manualOverrideLayout
						.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addGroup(
								manualOverrideLayout.createSequentialGroup()
										.addComponent(manualIconLabel)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(manualOverrideLabel))
						.addGroup(
								manualOverrideLayout
										.createSequentialGroup()
										.addComponent(passwordLabel)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(passwordField))
						.addGroup(
								manualOverrideLayout.createSequentialGroup()));

		manualOverrideLayout.setVerticalGroup(manualOverrideLayout
				.createSequentialGroup()
				.addGroup(
						manualOverrideLayout
								.createParallelGroup(
										GroupLayout.Alignment.CENTER)
								.addComponent(manualIconLabel)
								.addComponent(manualOverrideLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(
						manualOverrideLayout
								.createParallelGroup(
										GroupLayout.Alignment.CENTER)
								.addComponent(passwordLabel)
								.addComponent(passwordField))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(
						manualOverrideLayout
								.createParallelGroup(GroupLayout.Alignment.CENTER)));
	}

	/**
	 * Each cool-plus off tick runs coolPlusOff in a SwingWorker, so the timer's event thread does
	 * not wait on the communicator; the worker's null result is not read.
	 */
	private static ActionListener getCoolPlusOffTimerAL() {
		coolPlusOffTimerAL = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("in cool+ off method");
				SwingWorker<Integer, Integer> coolPlusOffSW = new SwingWorker<Integer, Integer>() {
					@Override
					protected Integer doInBackground() throws Exception {
						crfUnitCommunicator.coolPlusOff();
						return null;
					}
				};
				coolPlusOffSW.execute();
			}
		};
		return coolPlusOffTimerAL;
	}
	/**
	 * Builds the listener for the repeating cool-plus timer, sending coolPlus on a background
	 * worker once per 1000 ms tick.
	 */
	private static ActionListener getCoolPlusTimerAL() {
		
		coolPlusTimerAL = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("in cool+ method");
				SwingWorker<Integer, Integer> coolPlusSW = new SwingWorker<Integer, Integer>() {
					@Override
					protected Integer doInBackground() throws Exception {
						crfUnitCommunicator.coolPlus();
						return null;
					}
				};
				coolPlusSW.execute();
			}

		};
		return coolPlusTimerAL;
	}
	
	/**
	 * Calls warmOff directly on the thread that fires Swing timers, so the call finishes before
	 * other UI events are handled.
	 */
	private static ActionListener getWarmOffTimerAL(){
		warmOffTimerAL = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println(" in warm off method");
				crfUnitCommunicator.warmOff();
			}

		};
		return warmOffTimerAL;
	}
	/**
	 * Sends warm once per 1000 ms tick while the warm toggle is selected, directly on the timer's
	 * event thread.
	 */
	private static ActionListener getWarmTimerAL() {
		
		warmTimerAL = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("in warm method");
				crfUnitCommunicator.warm();
			}

		};
		return warmTimerAL;
	}
	
	/**
	 * Sends coolOff on a background SwingWorker; its timer fires once per deselection because the
	 * cool handler sets it to non-repeating.
	 */
	private static ActionListener getCoolOffTimerAL() {
		ActionListener coolOffTimerAL = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("in cool off method");
				SwingWorker<Integer, Integer> coolOffSW = new SwingWorker<Integer, Integer>() {
					@Override
					protected Integer doInBackground() throws Exception {
						crfUnitCommunicator.coolOff();
						return null;
					}
				};
				coolOffSW.execute();
			}
		};
		return coolOffTimerAL;
	}

	
	/**
	 * Starts a fresh SwingWorker per tick, so a slow cool call does not delay the next tick, and
	 * calls can overlap if one takes over 1000 ms.
	 */
	private static ActionListener getCoolTimerAL() {
		ActionListener coolTimerAL = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("in cool method");
				SwingWorker<Integer, Integer> coolSW = new SwingWorker<Integer, Integer>() {
					@Override
					protected Integer doInBackground() throws Exception {
						crfUnitCommunicator.cool();
						return null;
					}
				};
				coolSW.execute();
			}

		};
		return coolTimerAL;
	}
	
	/**
	 * setSelected fires the same item events as a click, so each selected toggle runs its deselect
	 * branch and schedules its off command; toggles already off fire nothing, so the timer's
	 * repeat every 5000 ms has no effect when all are off.
	 */
	private static ActionListener getUntoggleAL() {
		ActionListener unToggleAL = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("in untoggle method");
				coolButtont.setSelected(false);
				coolPlusButtont.setSelected(false);
				warmButtont.setSelected(false);
			}

		};
		return unToggleAL;
	}


}
