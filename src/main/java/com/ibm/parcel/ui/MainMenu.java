/*
 * Builds the menu bar that both the log-in and main windows put on their shell: one File cascade
 * holding Reset DB, Setting, Sync, a separator, Log Out and Exit. Every item, the File entry
 * included, reports to one shared MainMenuListener, which acts on the item's text. The state
 * argument decides whether the three database items are enabled.
 */
package com.ibm.parcel.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * This is the class for obtaining the menu of any GUI window
 * of the Parcel application. It only contains the multiple 
 * options for users to select.
 */
public class MainMenu {
    private Shell shell;
    private Menu mainMenu;

    public MainMenu(Shell shell) {
   	    // Delegates with SWT.PUSH, so menus built this way have the database items disabled.
   	    this(shell, SWT.PUSH);
    }
    
    public MainMenu(Shell shell, int state) {
		this.shell = shell;
        mainMenu = new Menu(shell, SWT.BAR);
        MainMenuListener menuListener = new MainMenuListener(shell);

        shell.setMenuBar(mainMenu);
        Menu fileMenu = new Menu(shell, SWT.DROP_DOWN);
        MenuItem fileItem = new MenuItem(mainMenu, SWT.CASCADE);
        fileItem.setText("File");
        fileItem.setMenu(fileMenu);
        fileItem.addSelectionListener(menuListener);
        
        MenuItem resetItem = new MenuItem(fileMenu, SWT.PUSH);
        resetItem.setText("Reset DB");
        resetItem.addSelectionListener(menuListener);
        // Any state other than SWT.PUSH, such as the 7 the main window passes, enables this item;
        // Setting and Sync follow the same rule.
        resetItem.setEnabled(state != SWT.PUSH);
        
        MenuItem settingItem = new MenuItem(fileMenu, SWT.PUSH);
        settingItem.setText("Setting");
        settingItem.addSelectionListener(menuListener);
        settingItem.setEnabled(state != SWT.PUSH);

        MenuItem syncItem = new MenuItem(fileMenu, SWT.PUSH);
        syncItem.setText("Sync");
        syncItem.addSelectionListener(menuListener);
        syncItem.setEnabled(state != SWT.PUSH);
        
        new MenuItem(fileMenu, SWT.SEPARATOR);
        
        MenuItem logOutItem = new MenuItem(fileMenu, SWT.PUSH);
        logOutItem.setText("Log Out");
        logOutItem.addSelectionListener(menuListener);
        
        MenuItem exitItem = new MenuItem(fileMenu, SWT.PUSH);
        exitItem.setText("Exit");
        exitItem.addSelectionListener(menuListener);
    }

    public void setVisible(boolean flag) {
        mainMenu.setVisible(flag);
    }
}
