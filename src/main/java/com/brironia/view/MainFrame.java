/*
 * A window that holds the application's TabbedPane. All of its setup happens in
 * setLayout(TabbedPane, Dimension), which takes different parameters from JFrame's setLayout and
 * so adds to it rather than replacing it.
 */
package com.brironia.view;

import com.brironia.listeners.WindowCloseActionListener;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/*
 * This is the Main Frame for PC-Interface Application.
 * 
 */

public class MainFrame extends JFrame {
    MainFrame mainFrame;

    public void setLayout(TabbedPane tabbedPane, Dimension screenSize) {
        setSize(screenSize);
        addWindowListener(new WindowCloseActionListener());
        // With DO_NOTHING_ON_CLOSE, the close button does nothing by itself, and the close request
        // is left to the WindowCloseActionListener added above.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle("PC Interface");
        getContentPane().add(tabbedPane);
        setVisible(true);
        invalidate();
        validate();
        repaint();
        pack();
        // pack() shrinks the frame to its preferred size, so the screen size is applied again
        // afterwards.
        setSize(screenSize);
        setLocationRelativeTo(null);
        this.setIconImage( Toolkit.getDefaultToolkit().getImage(
        		    ClassLoader.getSystemResource("CRF3.png")) );
        		        
    }
}
