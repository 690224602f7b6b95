/*
 * Shows a modal dialog with a message and an Ok button that closes it. The constructor builds,
 * sizes and opens the window, so callers only construct it and keep no reference. The font it
 * creates is freed when the shell is disposed.
 */
package com.ibm.parcel.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Window to show an alert message
 */
public class Alert {
    private Shell shell;

    /**
     * Constructor for an alert window
     * @param display the parent Display
     * @param title the title of the window
     * @param text the text shown in the window
     */
    public Alert(Display display, String title, String text) {
	shell = new Shell(display, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	shell.setText(title);
	// Places the shell at (20, 60). pack() later replaces the size with one that fits the content.
	shell.setBounds(20, 60, shell.getBounds().width, shell.getBounds().height);
	FormLayout layout = new FormLayout();
	layout.marginWidth = 5;
	layout.marginHeight = 6;
	shell.setLayout(layout);

	Label label = new Label(shell, SWT.NONE);
	label.setText(text);

	Button ok = new Button(shell, SWT.PUSH);
	ok.setText("Ok");
        ok.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
        	shell.close();
            }
        });

	FormData fdata = new FormData();
	fdata.top = new FormAttachment(0, 0);
	fdata.left = new FormAttachment(0, 0);
	label.setLayoutData(fdata);
	fdata = new FormData();
	// Ok sits 12 px below the label, centred between 35% and 65% of the width.
	fdata.top = new FormAttachment(label, 12);
	fdata.bottom = new FormAttachment(100, 0);
	fdata.left = new FormAttachment(35, 0);
	fdata.right = new FormAttachment(65, 0);
	ok.setLayoutData(fdata);

	Font initialFont = shell.getFont();
	FontData[] fontData = initialFont.getFontData();
	for (int i = 0; i < fontData.length; i++)
	    fontData[i].setHeight(8);
	Font newFont = new Font(display,fontData);
	Control [ ] controls = shell.getChildren();
	for (int i = 0; i < controls.length; i++) {
            controls [i].setFont(newFont);
	}
	// The 8-point font belongs to this window; disposing it with the shell frees it once the
	// dialog closes.
	shell.addListener(SWT.Dispose, new Listener() {
	    public void handleEvent(Event event) {
		newFont.dispose();
	    }
	});
	// Sizes the shell to its label and button before it is shown.
	shell.pack();
	shell.open();
    }
}
