package com.ibm.parcel.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Starts the Parcel Demo application with its log-in window. It ends when no window is open any
 * more; the hidden main window that LogIn builds does not count.
 */
public class ParcelDemo {
	public static void main(String[] args) {
		Display display = new Display();
		new LogIn(display).open();
		while (isOpen(display)) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		display.dispose();
	}

	static boolean isOpen(Display display) {
		Shell[] shells = display.getShells();
		for (int i = 0; i < shells.length; i++) {
			if (shells[i].isVisible())
				return true;
		}
		return false;
	}
}
