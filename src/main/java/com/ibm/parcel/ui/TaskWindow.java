/*
 * Builds a window with two lists of parcels read from the database: parcels with a 'D' taction,
 * shown with their addressee, and parcels shown with their sender, minus any parcel that has a
 * taction other than 'P'. Picking a row records its parcel id and a type code, "D" or "". Detail
 * or a double-click copies these into the shared Transaction, opens a ParcelView and closes this
 * shell. The arrays delIndices and pickIndices hold parcel ids in the same order as the list rows,
 * so a selection index maps straight to an id. The constructor builds everything, and open() only
 * shows the shell.
 */
package com.ibm.parcel.ui;

import com.ibm.parcel.data.Parcel;
import com.ibm.parcel.data.Transaction;
import com.ibm.parcel.util.DB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.NumberFormat;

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
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class TaskWindow {
    private Shell shell;
    /**
     * Index i is the id of row i in the matching list; both arrays are replaced once their query
     * has counted its rows.
     */
    private String[] pickIndices;
    private String[] delIndices;
    private String transtype="";
    /**
     * Stays "" until a row is picked; the Detail button uses this to tell whether anything is
     * selected.
     */
    private String parcelID="";

    public TaskWindow(final Display display) 
    {
        // Resets the shared Transaction, then takes the same instance and sets its state to 5;
        // every handler below writes a parcel and type into it before opening ParcelView.
        Transaction.getInstance().setNull();
        final Transaction trans=Transaction.getInstance();
        trans.setState(5);
        shell = new Shell(display, SWT.CLOSE | SWT.RESIZE);
        shell.setText("Parcel_TaskWindow");
        new MainMenu(shell);
        FormLayout layout = new FormLayout();
        layout.marginWidth=5; 
        layout.marginHeight=6;
        shell.setLayout(layout);

        Label lb0=new Label(shell, SWT.NONE);
        lb0.setText("Delivered parcels:");

        Label lb1=new Label(shell, SWT.NONE);
        lb1.setText("Picked-up parcels:");

        
        // Starts empty, so if loading fails the array and the list stay in step, both with no
        // rows.
        delIndices=new String[0];
        final List deliveredList = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
        deliveredList.addListener(SWT.MouseDoubleClick, new Listener()
        {
            public void handleEvent(Event event)
            {
                
                // getSelectionIndex gives -1 when no row is selected, e.g. after a double-click on
                // empty space, and then nothing happens.
                int idx=deliveredList.getSelectionIndex();
                if (idx!=-1)  
                {    
                   
                    trans.setParcel(new Parcel(delIndices[idx]));
                    trans.setType(transtype);
                    ParcelView pv = new ParcelView(display);
                    pv.open();
                        
                    // Runs after pv.open(), so the parcel view is already showing when this window
                    // goes away.
                    shell.close();
                }
            }
        });

        pickIndices=new String[0];
        final List pickedUpList = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
        pickedUpList.addListener(SWT.MouseDoubleClick, new Listener()
        {
            public void handleEvent(Event event)
            {
                
                int idx=pickedUpList.getSelectionIndex();
                if (idx!=-1)  
                {    
                    trans.setParcel(new Parcel(pickIndices[idx]));
                    trans.setType(transtype);
                    ParcelView pv = new ParcelView(display);
                    pv.open();
                        
                    shell.close();
                }
            }
        });
        // Selecting in one list clears the other, so parcelID and transtype always come from the
        // row clicked last.
        pickedUpList.addListener( SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                deliveredList.deselectAll();
                transtype="";
                parcelID=pickIndices[pickedUpList.getSelectionIndex()];
            }
            });
        deliveredList.addListener( SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                pickedUpList.deselectAll();
                // A delivered row sets transtype to "D", a picked-up row clears it; Detail and
                // double-click pass it on to the shared transaction.
                transtype="D";
                parcelID=delIndices[deliveredList.getSelectionIndex()];
            }
            });
        
    
        // Weights are shown with exactly one decimal in the default locale, e.g. 3 becomes "3.0"
        // and 12.34 becomes "12.3".
        NumberFormat numberFormat = NumberFormat.getInstance();
        if (numberFormat instanceof DecimalFormat) 
        {
            numberFormat.setMinimumIntegerDigits(1);
            numberFormat.setMinimumFractionDigits(1);
            numberFormat.setMaximumFractionDigits(1);
        }
        
        DB db=DB.getInstance();
        String query,notIn;
        try 
        {

        // A scroll-insensitive result lets rs.last() count rows before reading them. All three
        // queries reuse this statement, and each executeQuery closes the previous ResultSet.
        Statement stmt = db.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                                               ResultSet.CONCUR_UPDATABLE);
        
        notIn="";
    
        // Joins each parcel to its addressee and its 'D' tactions. Grouping on every selected
        // column drops duplicate rows, but a parcel with 'D' tactions at two different times gives
        // two rows.
        query="SELECT p.id, p.price, p.weight, c.firstname, c.lastname,t.ttime "+
                       "FROM parcel p, customer c, taction t "+
                       "WHERE p.addressee=c.id AND t.parcel=p.id AND t.ttype ='D' "+
                       "GROUP BY p.id, p.price, p.weight, "+
                            "c.firstname, c.lastname, t.ttime";
        
        ResultSet rs=stmt.executeQuery(query);
            
            rs.last();
            // After last(), getRow() is the row count, or 0 when the result is empty, so the array
            // fits the rows exactly.
            int size=rs.getRow();
           
            delIndices=new String[size];
            // Returns to before the first row, so the loop below reads every row from the start.
            rs.beforeFirst();     
            int l=0;
            while(rs.next())
            {
                delIndices[l]=rs.getString(1);
                // Each row shows the first 16 characters of the time with '.' turned into ':',
                // then name, price and weight. Inserting at index l keeps list row l paired with
                // delIndices[l].
                deliveredList.add(rs.getString(6).substring(0,16).replace('.', ':')+
                                   " - To: "+rs.getString(4)+" "+ 
                                   rs.getString(5)+" - "+rs.getString(2)+
                                   "$ - "+ numberFormat.format(rs.getFloat(3))+
                                   " lb.", 
                                   l);
                l++;
            }

            /* exclude parcels that already have a transaction other than pick-up */
            rs=stmt.executeQuery("SELECT parcel FROM taction WHERE ttype !='P' "+
                   "GROUP BY parcel");
            // Builds a NOT IN clause from the ids. For ids A and B it becomes " AND p.id NOT IN
            // ('A', 'B')". With no such parcel it stays empty and the query below is unfiltered.
            notIn="";
                if (rs.next())
            {
                notIn=" AND p.id NOT IN (";
                notIn+="'"+rs.getString(1)+"'";
                while(rs.next())
                    notIn+=", '"+rs.getString(1)+"'";
            notIn+=")";
            }
       
            // Joins each parcel to its sender and its tactions, leaving out the ids above. As
            // before, there is one row per parcel and distinct taction time.
            query="SELECT p.id, p.price, p.weight, c.firstname, c.lastname,t.ttime "+
                       "FROM parcel p, customer c, taction t "+
                       "WHERE p.sender=c.id AND t.parcel=p.id AND t.parcel=p.id"+notIn+" "+
                       "GROUP BY p.id, p.price, p.weight, "+
                            "c.firstname, c.lastname, t.ttime";
            rs=stmt.executeQuery(query);
           
            rs.last();
            size=rs.getRow();
        
            
            // Sized by the same last()/getRow() count as the delivered array.
            pickIndices=new String[size];
            rs.beforeFirst(); 
            l=0;
            while(rs.next())
            {
            pickIndices[l]=rs.getString(1);
            pickedUpList.add(rs.getString(6).substring(0,16).replace('.', ':')+
                                   " - From: "+rs.getString(4)+" "+ 
                                   rs.getString(5)+" - "+rs.getString(2)+
                                   "$ - "+ numberFormat.format(rs.getFloat(3)) +
                                   " lb.", 
                                   l);
                l++;
            }
            rs.close();
            stmt.close();
        }
        catch (SQLException ex)
            {

            // A SQLException was generated. Catch it and display the error information. Note that there
            // could be multiple error objects chained together.

            while (ex != null) {
                System.out.println("[SQLException]\n" +
                    "   SQLState: " + ex.getSQLState() + ",\n" +
                    "   Message: " + ex.getMessage() + ",\n" +
                    "   Vendor: " + ex.getErrorCode());
                ex = ex.getNextException();
            }
            // The window is still built after this alert, with whatever rows were loaded before
            // the error.
            new Alert(display, "Alert", "The parcels could not be loaded!");
        }
        
        final Button ok=new Button(shell, SWT.PUSH);
        ok.setText("Detail");
        ok.addListener(SWT.Selection, new Listener() 
        {
            public void handleEvent(Event event) 

            {
                 // parcelID is "" until a list Selection handler sets it, so the alert shows when
                 // no row has been picked yet.
                 if (parcelID!="")
                 {

                        // Same steps as the double-click handlers, using the id and type saved by
                        // the last selection.
                        trans.setParcel(new Parcel(parcelID));
                        trans.setType(transtype);
                        ParcelView pv = new ParcelView(display);
                        pv.open();
                        
                        shell.close();
                    }
                    else new Alert(shell.getDisplay(), "Alert", "You have to select a parcel!");
             }

        });

        final Button back=new Button(shell, SWT.PUSH);
        back.setText("Cancel");
        back.addListener(SWT.Selection, new Listener() 
        {
            public void handleEvent(Event event) 
            
                {
                    // Closes without opening another window or setting a parcel in the
                    // Transaction.
                    shell.close();
                }
        
        });        

        // The delivered list runs from below its label down to 42% of the height. The picked-up
        // list fills from its label down to 12 pixels above Detail. Detail sits in the middle
        // third of the bottom edge and Cancel in the right third.
        FormData  lb0lt=new FormData();
        lb0lt.left=new FormAttachment(0,0);
        lb0lt.top=new FormAttachment(0,0);
        lb0.setLayoutData(lb0lt);

        FormData  lb1lt=new FormData();
        lb1lt.left=new FormAttachment(0,0);
        lb1lt.top=new FormAttachment(deliveredList,12);
        lb1.setLayoutData(lb1lt);

        FormData  dlst=new FormData();
        dlst.top=new FormAttachment(lb0,6);
        dlst.bottom=new FormAttachment(42,0);
        dlst.left=new FormAttachment(0,0);
        dlst.right=new FormAttachment(100,0);
        deliveredList.setLayoutData(dlst);

        FormData  pklst=new FormData();
        pklst.top=new FormAttachment(lb1,6);
        pklst.bottom=new FormAttachment(ok,-12);
        pklst.left=new FormAttachment(0,0);
        pklst.right=new FormAttachment(100,0);
        pickedUpList.setLayoutData(pklst);        

        FormData  backlt=new FormData();
        backlt.bottom=new FormAttachment(100,0);
        backlt.left=new FormAttachment(66,0);
        backlt.right=new FormAttachment(100,0);
        back.setLayoutData(backlt);

        FormData  oklt=new FormData();
        oklt.bottom=new FormAttachment(100,0);
        oklt.left=new FormAttachment(33,0);
        oklt.right=new FormAttachment(66,-5);
        ok.setLayoutData(oklt);
        
        // Gives every child an 8-point font, then builds a bold font from that 8-point font's data
        // for the two heading labels.
        Font initialFont = shell.getFont();
        FontData[] fontData = initialFont.getFontData();
        for (int i = 0; i < fontData.length; i++) 
            fontData[i].setHeight(8);
        Font newFont = new Font(display, fontData);
        Control[] controls = shell.getChildren();
        for (int i = 0; i < controls.length; i++) {
            controls[i].setFont(newFont);
        }
        for (int i = 0; i < fontData.length; i++) {
            fontData[i].setStyle(SWT.BOLD);
        }
            fontData=newFont.getFontData();
        for (int i = 0; i < fontData.length; i++) {
             fontData[i].setStyle(SWT.BOLD);
        }
        newFont = new Font(display, fontData);
        lb0.setFont(newFont);
        lb1.setFont(newFont);
    }

    /**
     * Shows the shell. The lists, buttons and loaded data were all set up in the constructor.
     */
    public void open() {
    shell.open();
    }

}
