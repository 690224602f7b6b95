/*
 * Opens a window that loads the xmlfile text of one appointment by its id and draws it on a
 * canvas, one tag or text run per line, indented by nesting depth. The query runs once in the
 * constructor and keeps its result in xmlString. The paint listener re-parses that string on every
 * repaint. With no matching row, or after an error, the string stays "" and the canvas stays
 * blank. Back opens the Schedule window and closes this one.
 */
package com.ibm.parcel.ui;

import com.ibm.parcel.util.DB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class XmlViewer {
    private Shell shell;
    Image image;
    /**
     * "" by default, so painting draws nothing until a row has been loaded.
     */
    String xmlString = "";

    public XmlViewer(final Display display, String AptmtID) {
    shell = new Shell(display, SWT.CLOSE);
    new MainMenu(shell);
    shell.setText("Parcel_Xml");
        

    Label lb=new Label(shell, SWT.NONE);
        lb.setText("XML of Appointment "+AptmtID +":");

        Button back=new Button(shell, SWT.PUSH);
        back.setText("Back");
        back.addListener(SWT.Selection, new Listener() 

        {
        public void handleEvent(Event event) 


            {
                // Opens Schedule before closing this shell, so one window is always showing.
                Schedule sc = new Schedule(display);
                sc.open();
                shell.close();
            }
        });
    
    FormData  lbLayout=new FormData();
        lbLayout.left=new FormAttachment(0,0);
        lbLayout.top=new FormAttachment(0,6);
        lb.setLayoutData(lbLayout);
        

        FormLayout layout = new FormLayout();
        layout.marginWidth=5; 
        layout.marginHeight=6;
        shell.setLayout(layout);

    // A white canvas with black text fills the width from below the label to 85% of the height.
    // Back sits under it in the right 30%.
    Canvas canvas = new Canvas(shell, SWT.BORDER);
    FormData  canvasLayout=new FormData();
    canvasLayout.left=new FormAttachment(0,0);
    canvasLayout.right=new FormAttachment(100,0);
    canvasLayout.top=new FormAttachment(lb,6);
    canvasLayout.bottom=new FormAttachment(85,0);
        canvas.setLayoutData(canvasLayout);
    canvas.setBackground(new Color(display, 255, 255, 255));
    canvas.setForeground(new Color(display, 0, 0, 0));


        FormData  backLayout=new FormData();
        backLayout.left=new FormAttachment(70,5);
        backLayout.right=new FormAttachment(100,0);
        backLayout.top=new FormAttachment(canvas,6);
        back.setLayoutData(backLayout);        
    
        DB db=DB.getInstance();
        try {
                

                // The id is bound as a parameter, and only the first matching row is read.
                String query="SELECT xmlfile FROM appointment WHERE id = ?";
                PreparedStatement stmt=db.getConnection().prepareStatement(query);
                stmt.setString(1, AptmtID);
                System.out.println(stmt.toString());
                ResultSet rs= stmt.executeQuery();
                System.out.println(query);
                if (rs.next()){
                    xmlString = rs.getString(1);
                    System.out.println(xmlString);
                }
                rs.close();
                stmt.close();
            }catch (SQLException ex)
            {

                // A SQLException was generated. Catch it and display the error information.  
                while (ex != null) {
                    System.out.println("[SQLException]\n" +
                        "   SQLState: " + ex.getSQLState() + ",\n" +
                        "   Message: " + ex.getMessage() + ",\n" +
                        "   Vendor: " + ex.getErrorCode());
                    ex = ex.getNextException();
                }
            }catch (Exception e){
        
            }            

    
    // The close listener only writes a console line; the shell closes as usual.
    shell.addListener(SWT.Close, new Listener() {
        public void handleEvent(Event event) {
                System.out.println("Main closing!");
            }
    });

    PaintListener pListener = new PaintListener() {
        
            // Scans the copy with i, draws each piece at x = j*20 and y = k*15, then cuts the
            // piece off and restarts at i=0. For example, "<a><b>" draws "<a>" at (0,0) and "<b>"
            // at (20,15).
            public void paintControl(PaintEvent e) {
                // Each paint cuts a copy, so the next paint draws the whole text again.
                String xmlString = XmlViewer.this.xmlString;
                boolean isRoot=true;
                int k=0;
                int i=0;
                int j=0;
                while (i < xmlString.length()) 
                {
                // When what is left is exactly "</Appointment>", it is drawn at the left margin on
                // the next line and the loop stops.
                if("</Appointment>".equals(xmlString))
                    {
                    e.gc.drawString (xmlString, 0, k*15);
                    break;
                    }

                // A '<' that is not at position 0 ends a text run: the text before it is drawn on
                // its own line. The first '<' seen only clears isRoot, and later ones move j one
                // level down or up.
                if(xmlString.charAt(i)=='<')
                    {
                        
                        if (isRoot) isRoot=false;
                        else if (xmlString.charAt(1)=='/' && j>0) 
                            j--;
                        else j++;
                        if (i!=0)
                        {
                            e.gc.drawString (xmlString.substring(0,i), j*20, k*15);
                            k++;
                            xmlString = xmlString.substring(i);
                            i=0;
                        }
                        else i++;

                    } 

                    else if (xmlString.charAt(i) == '>') 
                    { 
                    // On '>', everything up to and including it is drawn as one tag line. A
                    // closing tag ("</" at the start) then lowers the indent by one.
                    e.gc.drawString (xmlString.substring(0,i+1), j*20, k*15);
                    k++;
                    if (xmlString.charAt(1)=='/') j--;
                    xmlString = xmlString.substring(i+1);
                    i=0;
                    }
                    
                    else i++;

                
                }

            }

        };
    // Registered once, so every repaint, e.g. after a resize, draws the whole text again.
    canvas.addPaintListener(pListener);
     
    
    
    }

    public void open() {
    shell.open();
    }

}
