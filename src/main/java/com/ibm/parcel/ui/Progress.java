/*
 * Shows a modal dialog with a sequence of messages above a bar that fills in black from left to
 * right. The constructor does all the work. It sizes the label to the longest message at an
 * 8-point font, packs and opens the shell, then paints the bar one pixel per step and switches
 * messages at evenly spaced steps. It blocks until the bar is full or the dialog is closed, then
 * disposes the shell and the font.
 */
package com.ibm.parcel.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class Progress {
  protected Shell shell;
  private Canvas pBar;
  
  public Progress(Display display, String[] text) {
    shell = new Shell(display, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
    shell.setText("Synchronization");
    // Moves the shell to (20, 60) and keeps its current size. pack() resizes it later.
    shell.setBounds(20, 60, shell.getBounds().width, shell.getBounds().height);

    FormLayout formLayout = new FormLayout();
    formLayout.marginWidth = 5;
    formLayout.marginHeight = 6;
    shell.setLayout(formLayout);

    Label label = new Label(shell, SWT.NONE);

    pBar = new Canvas(shell, SWT.BORDER);

    FormData fdata2 = new FormData();
    fdata2.top    = new FormAttachment(label, 12);    
    fdata2.left   = new FormAttachment(0, 0);
    fdata2.right  = new FormAttachment(100, 0);
    fdata2.height = 15;
    pBar.setLayoutData(fdata2);
    
    // ====== Fonts ======
    Font initialFont = shell.getFont();
    FontData[] fontData = initialFont.getFontData();
    for (int i = 0; i < fontData.length; i++)
      fontData[i].setHeight(8);
    Font newFont = new Font(display, fontData);     
    Control[] cs = shell.getChildren();
    for (int i = 0; i < cs.length; i++) {
      cs[i].setFont(newFont);
    }
    
    // Find maximum length string ...
    int max = 0;
    int idx = 0;
    for (int i=0; i<text.length; i++)
      if (text[i].length() > max) {
        max = text[i].length();
        idx = i;
      }
    
    // ... to find size of the label
    GC gc2 = new GC(label);
    gc2.setFont(newFont);
    Point size = gc2.textExtent(text[idx]);
    gc2.dispose();
    
    // The measured text extent becomes the label's fixed width and height hint.
    FormData fdata = new FormData(size.x, size.y);    
    fdata.top = new FormAttachment(0, 0);
    fdata.left = new FormAttachment(0, 0);  
    label.setLayoutData(fdata);
    
    // The shell is packed and opened before painting, because the bar's width is known only after
    // layout.
    shell.pack();
    shell.open();
    
    // ========= Paint progress =========
    int j = 0;
    // The bar grows one pixel every 50 ms, so a 200-pixel bar takes about 10 s. Closing the
    // dialog ends it early.
    int x = pBar.getBounds().width;
    int y = pBar.getBounds().height;
    for (int i=0; i<=x && !shell.isDisposed(); i++) {
      GC gc = new GC(pBar);
      gc.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
      gc.fillRectangle(0, 0, i, y);
      gc.dispose();
      // Messages change every x / text.length pixels. For example, with a 200-pixel bar and four
      // messages they appear at steps 0, 50, 100 and 150. Step 200 is also a multiple, but j <
      // text.length stops a fifth message.
      if (((i % (x / text.length) == 0)) && (j < text.length)) {
        gc2 = new GC(label);
        // Fills the label's area with the background colour, clearing the previous message before
        // the next one is drawn.
        gc2.fillRectangle(gc2.getClipping());      
        gc2.setFont(newFont);
        gc2.drawString(text[j++], 0, 0);
        gc2.dispose();
      }
      try {
        // Pending events are handled first, so the dialog is repainted while it waits.
        while (display.readAndDispatch());
        Thread.sleep(50);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }      
    }
    shell.dispose();
    newFont.dispose();
  }
}
