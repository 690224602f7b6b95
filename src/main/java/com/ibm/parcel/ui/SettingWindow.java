/*
 * Builds a settings window with two tabbed pages, Sync and Log, laid out with FormLayout. Each
 * field is filled from the shared property set returned by ApplProps.getDb2eProps, and the values
 * are written back when Save is pressed. createPage adds each tab's header label, page Composite
 * and two icons to parallel vectors at the same index, and setSelection uses that index to show
 * one page and swap between the coloured and grey icons. open runs the hook methods and then the
 * event loop until the window is hidden or disposed. The Close event is vetoed, so dispose, called
 * by the Save and Close buttons, is what ends the window and frees the tab images.
 */
package com.ibm.parcel.ui;

import com.ibm.parcel.util.ApplProps;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * SWT user interface of configuration.
 * 
 */

public class SettingWindow
{
  /**
   * Property set shared with ApplProps; doSave writes into it and ApplProps.store persists it.
   */
  private Properties props;

  /**
   * Reported by isChanged; starts false.
   */
  protected boolean changed;

  protected Display display;

  protected Shell window;

  protected MainMenu menu;

  /**
   * Header label most recently made by createPage; setSelection uses a local variable of the same
   * name instead.
   */
  private Label lb;

  private Composite page;

  /**
   * Horizontal line between the row of tab labels and the page area; it gets its layout data when
   * the second tab is created.
   */
  private Label separator;

  /**
   * Tab header labels in creation order; the same index selects the matching entry in tabPage,
   * iconTable1 and iconTable2.
   */
  private Vector tabLabel = new Vector();

  private Vector tabPage = new Vector();

  /**
   * The same Composites as tabPage, held as an array in pageName order so the constructor can
   * address the Sync page as pages[0] and the Log page as pages[1].
   */
  private Composite[] pages;

  /**
   * Order fixes each tab's index: 0 is Sync and 1 is Log, and pageIcon and pageGreyIcon must
   * follow the same order.
   */
  private static final String[] pageName =
  { "Sync", "Log" };

  /**
   * Coloured icons of the tabs, shown on the selected tab.
   */
  private Vector iconTable1 = new Vector();

  /**
   * Grey icons of the tabs, shown on the tabs that are not selected.
   */
  private Vector iconTable2 = new Vector();

  private static final String[] pageIcon =
  { ApplProps.IMAGEPATH + "sync.png", ApplProps.IMAGEPATH + "log.png" };

  private static final String[] pageGreyIcon =
  { ApplProps.IMAGEPATH + "gray-sync.png", ApplProps.IMAGEPATH + "gray-log.png" };

  /**
   * Label texts for the Sync page; lblSync uses these indexes, so the on-screen order (URL, User,
   * Pwd, Proxy, ...) differs from the array order.
   */
  private static final String[] syncSetting =
  { "URL", "Proxy", "Host", "Port", "User", "Pwd", "Target", "Trace", "Network",
      "Timeout" };

  private static final String[] logSetting =
  { "Path", "File", "Level" };

  private Text txtURL;

  private Combo cbProxy;

  private Text txtHost;

  private Text txtPort;

  private Text txtDir;

  private Label lblTimeout;

  private Text txtTimeout;

  private Text txtUser;

  private Text txtPwd;

  private Combo cbTrace;

  private Combo cbNetwork;

  private Button btnSave;

  private Text txtLogPath;

  private Text txtLogFile;

  private Combo cbLogLevel;

  private Button btnClose1;

  private Button btnClose2;

  private Button btnLog;

  /**
   * Set true at the end of the first open, so beforeOpenOnce and afterOpenOnce run only on that
   * first call.
   */
  private boolean opened;

  /**
   * Index of the visible tab, updated by setSelection.
   */
  private int selection;

  /**
   * Must run on an SWT UI thread, because Display.getCurrent returns null on any other thread.
   */
  public SettingWindow()
  {
    display = Display.getCurrent();

    opened = false;
    changed = false;

    /* Main window layout */
    window = new Shell(display, SWT.CLOSE | SWT.NO_REDRAW_RESIZE);

    // Margins of 5 px horizontally and 6 px vertically around the tab row, the separator and the
    // pages.
    FormLayout wtLayout = new FormLayout();
    wtLayout.marginWidth = 5;
    wtLayout.marginHeight = 6;

    window.setLayout(wtLayout);
    // the window is only hidden, never closed by the user
    window.addListener(SWT.Close, new Listener()
    {
      public void handleEvent(Event e)
      {
        e.doit = false;
      }
    });

    menu = new MainMenu(window);
    separator = new Label(window, SWT.SEPARATOR | SWT.HORIZONTAL);
    // Loaded before any field is built, because every field below takes its initial value from
    // props.
    props = ApplProps.getDb2eProps();

    window.setText("Setting");
    pages = new Composite[pageName.length];

    // i advances inside pages[i++].layout(), so both images and the page are created with the same
    // i. The images are kept in the icon tables and freed only by dispose.
    for (int i = 0; i < pageName.length;)
    {
      pages[i] = createPage(pageName[i], new Image(display, pageIcon[i]),
        new Image(display, pageGreyIcon[i]));

      pages[i].setLayout(new FormLayout());
      pages[i++].layout();

    }

    // Sized to the setting arrays and indexed by their positions, not by creation order; Timeout
    // uses its own lblTimeout field, so lblSync[9] stays null.
    Label[] lblSync = new Label[syncSetting.length];
    FormData[] lblSyncData = new FormData[syncSetting.length];
    Label[] lblLog = new Label[logSetting.length];
    FormData[] lblLogData = new FormData[logSetting.length];

    // Setting >> Sync >> URL
    lblSync[0] = new Label(pages[0], SWT.NONE);
    lblSync[0].setText(syncSetting[0]);
    lblSyncData[0] = new FormData();
    // Labels sit 5 px from the left edge. Fields start at 20% of the page width plus 9 px and end
    // 5 px short of the right edge.
    lblSyncData[0].top = new FormAttachment(0, 5);
    lblSyncData[0].left = new FormAttachment(0, 5);
    lblSync[0].setLayoutData(lblSyncData[0]);

    txtURL = new Text(pages[0], SWT.SINGLE | SWT.BORDER);

    String uri = props.getProperty("server.url");
    if (uri == null)
      txtURL.setText("https://");
    else
      txtURL.setText(uri);
    FormData txtURLData = new FormData();
    txtURLData.top = new FormAttachment(0, 4);
    txtURLData.left = new FormAttachment(20, 9);
    txtURLData.right = new FormAttachment(100, -5);
    txtURL.setLayoutData(txtURLData);


    // Setting >> Sync >> User
    lblSync[4] = new Label(pages[0], SWT.NONE);
    lblSync[4].setText(syncSetting[4]);
    lblSyncData[4] = new FormData();
    // Each row attaches its top to the control above it, giving the chain URL, User, Pwd, Proxy,
    // Host/Port, Target, Timeout, Trace, Network. Reordering rows means changing these
    // attachments.
    lblSyncData[4].top = new FormAttachment(txtURL, 5);
    lblSyncData[4].left = new FormAttachment(0, 5);
    lblSync[4].setLayoutData(lblSyncData[4]);

    txtUser = new Text(pages[0], SWT.SINGLE | SWT.BORDER);

    String user = props.getProperty("isync.user");
    if (user == null)
      txtUser.setText("Adjuster1");
    else
      txtUser.setText(user);
    FormData txtUserData = new FormData();
    txtUserData.top = new FormAttachment(txtURL, 4);
    txtUserData.left = new FormAttachment(20, 9);
    txtUserData.right = new FormAttachment(100, -5);
    txtUser.setLayoutData(txtUserData);


    // Setting >> Sync >> Password
    lblSync[5] = new Label(pages[0], SWT.NONE);
    lblSync[5].setText(syncSetting[5]);
    lblSyncData[5] = new FormData();
    lblSyncData[5].top = new FormAttachment(txtUser, 5);
    lblSyncData[5].left = new FormAttachment(0, 5);
    lblSync[5].setLayoutData(lblSyncData[5]);

    // Masked input created without SWT.SINGLE.
    txtPwd = new Text(pages[0], SWT.BORDER | SWT.PASSWORD);
    String pwd = props.getProperty("isync.password");
    if (pwd == null)
      txtPwd.setText("111");
    else
      txtPwd.setText(pwd);
    FormData txtPwdData = new FormData();
    txtPwdData.top = new FormAttachment(txtUser, 4);
    txtPwdData.left = new FormAttachment(20, 9);
    txtPwdData.right = new FormAttachment(100, -5);
    txtPwd.setLayoutData(txtPwdData);


    // Setting >> Sync >> Proxy
    lblSync[1] = new Label(pages[0], SWT.NONE);
    lblSync[1].setText(syncSetting[1]);
    lblSyncData[1] = new FormData();
    lblSyncData[1].top = new FormAttachment(txtPwd, 2);
    lblSyncData[1].left = new FormAttachment(0, 5);
    lblSync[1].setLayoutData(lblSyncData[1]);

    cbProxy = new Combo(pages[0], SWT.DROP_DOWN | SWT.READ_ONLY);
    cbProxy.add("N");
    cbProxy.add("Y");
    // The stored proxy is split at its first colon, so "proxy:8080" gives host "proxy" and port
    // "8080". Without a stored proxy, both fields start empty.
    String isproxy = props.getProperty("isync.isproxy");
    String proxy = props.getProperty("isync.proxy");
    String host = "";
    String port = "";
    if (proxy != null)
    {
      host = proxy.substring(0, proxy.indexOf(':'));
      port = proxy.substring(proxy.indexOf(':') + 1);
    }

    // Any stored value other than a missing one or "N" selects "Y".
    if (isproxy == null || isproxy.equals("N"))
      cbProxy.select(0);
    else
      cbProxy.select(1);
    FormData cbProxyData = new FormData();
    cbProxyData.top = new FormAttachment(txtPwd, 2);
    cbProxyData.left = new FormAttachment(20, 9);
    cbProxy.setLayoutData(cbProxyData);
    // Runs only on user changes, so the initial enabled state of Host and Port is set separately
    // where those fields are created. The listener can refer to txtHost and txtPort before they
    // exist because it fires only after the constructor has finished.
    cbProxy.addSelectionListener(new SelectionListener()
    {
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      public void widgetSelected(SelectionEvent e)
      {
        if (cbProxy.getSelectionIndex() == 0)
        {
          txtHost.setEnabled(false);
          txtPort.setEnabled(false);
        }
        else
        {
          txtHost.setEnabled(true);
          txtPort.setEnabled(true);
        }
      }
    });

    // Setting >> Sync >> Host Name
    lblSync[2] = new Label(pages[0], SWT.NONE);
    lblSync[2].setText(syncSetting[2]);
    lblSyncData[2] = new FormData();
    lblSyncData[2].top = new FormAttachment(cbProxy, 2);
    lblSyncData[2].left = new FormAttachment(0, 5);
    lblSync[2].setLayoutData(lblSyncData[2]);

    txtHost = new Text(pages[0], SWT.SINGLE | SWT.BORDER);
    txtHost.setText(host);
    // Matches the starting proxy choice: Host stays disabled while "N" is selected.
    if (cbProxy.getSelectionIndex() == 0)
      txtHost.setEnabled(false);
    else
      txtHost.setEnabled(true);
    FormData txtHostData = new FormData();
    txtHostData.top = new FormAttachment(cbProxy, 2);
    txtHostData.left = new FormAttachment(20, 9);
    // Host spans from 20% to 65% of the width. The Port label starts 5 px past 65%, and the Port
    // field follows that label and runs to the right edge.
    txtHostData.right = new FormAttachment(65, 0);
    txtHost.setLayoutData(txtHostData);


    // Setting >> Sync >> Port
    lblSync[3] = new Label(pages[0], SWT.NONE);
    lblSync[3].setText(syncSetting[3]);
    lblSyncData[3] = new FormData();
    lblSyncData[3].top = new FormAttachment(cbProxy, 2);
    lblSyncData[3].left = new FormAttachment(65, 5);
    lblSync[3].setLayoutData(lblSyncData[3]);

    txtPort = new Text(pages[0], SWT.SINGLE | SWT.BORDER);
    txtPort.setText(port);
    if (cbProxy.getSelectionIndex() == 0)
      txtPort.setEnabled(false);
    else
      txtPort.setEnabled(true);
    FormData txtPortData = new FormData();
    txtPortData.top = new FormAttachment(cbProxy, 2);
    txtPortData.left = new FormAttachment(lblSync[3], 5);
    txtPortData.right = new FormAttachment(100, -5);
    txtPort.setLayoutData(txtPortData);


    // Setting >> Sync >> Target
    lblSync[6] = new Label(pages[0], SWT.NONE);
    lblSync[6].setText(syncSetting[6]);
    lblSyncData[6] = new FormData();
    // Attached below txtHost; Host and Port share one row, so either could serve as the anchor.
    lblSyncData[6].top = new FormAttachment(txtHost, 2);
    lblSyncData[6].left = new FormAttachment(0, 5);
    lblSync[6].setLayoutData(lblSyncData[6]);

    txtDir = new Text(pages[0], SWT.SINGLE | SWT.BORDER);
    String path = props.getProperty("path");
    if (path == null)
      txtDir.setText("data");
    else
      txtDir.setText(path);
    FormData txtDirData = new FormData();
    txtDirData.top = new FormAttachment(txtHost, 2);
    txtDirData.left = new FormAttachment(20, 9);
    txtDirData.right = new FormAttachment(65, 0);
    txtDir.setLayoutData(txtDirData);

    // Setting >> Sync >> Timeout
    lblTimeout = new Label(pages[0], SWT.NONE);
    txtTimeout = new Text(pages[0], SWT.SINGLE | SWT.BORDER);

    FormData lblTimeoutData = new FormData();
    lblTimeoutData.top = new FormAttachment(txtDir, 2);
    lblTimeoutData.left = new FormAttachment(0, 3);
    lblTimeout.setLayoutData(lblTimeoutData);

    FormData txtTimeoutData = new FormData();
    txtTimeoutData.top = new FormAttachment(txtDir, 1);
    txtTimeoutData.left = new FormAttachment(20, 9);
    txtTimeoutData.right = new FormAttachment(65, 0);
    txtTimeout.setLayoutData(txtTimeoutData);

    // A missing value shows 120. Input is limited to 6 characters, but nothing here checks that it
    // is numeric.
    String timeout = props.getProperty("isync.timeout");

    lblTimeout.setText(syncSetting[9]);
    if (timeout == null)
      txtTimeout.setText("120");
    else
      txtTimeout.setText(timeout);
    txtTimeout.setTextLimit(6);

    // Setting >> Sync >> Trace
    lblSync[7] = new Label(pages[0], SWT.NONE);
    lblSync[7].setText(syncSetting[7]);
    lblSyncData[7] = new FormData();
    // Attached below the Timeout label rather than the field, with a 3 px gap where the field rows
    // use 2.
    lblSyncData[7].top = new FormAttachment(lblTimeout, 3);
    lblSyncData[7].left = new FormAttachment(0, 5);
    lblSync[7].setLayoutData(lblSyncData[7]);

    cbTrace = new Combo(pages[0], SWT.DROP_DOWN | SWT.READ_ONLY);
    cbTrace.add("default");
    cbTrace.add("detail");
    String trace = props.getProperty("isync.trace");

    if (trace == null || trace.equals("default"))
      cbTrace.select(0);
    else if (trace.equals("detail"))
      cbTrace.select(1);

    FormData cbTraceData = new FormData();
    cbTraceData.top = new FormAttachment(lblTimeout, 2);
    cbTraceData.left = new FormAttachment(20, 9);
    cbTrace.setLayoutData(cbTraceData);

    // Setting >> Sync >> Network
    lblSync[8] = new Label(pages[0], SWT.NONE);
    lblSync[8].setText(syncSetting[8]);
    lblSyncData[8] = new FormData();
    lblSyncData[8].top = new FormAttachment(cbTrace, 2);
    lblSyncData[8].left = new FormAttachment(0, 5);
    lblSync[8].setLayoutData(lblSyncData[8]);

    // The saved value is the position in this list, not the number in the text. Choosing "56K
    // Modem = 14336", for example, stores "4". When loading, the stored value is used directly as
    // the index to select.
    cbNetwork = new Combo(pages[0], SWT.DROP_DOWN | SWT.READ_ONLY);
    cbNetwork.add("Default = 0");
    cbNetwork.add("4K Modem = 1024");
    cbNetwork.add("9K GSM = 2304");
    cbNetwork.add("19K Modem = 4846");
    cbNetwork.add("56K Modem = 14336");
    cbNetwork.add("64K GPRS = 16384");
    cbNetwork.add("112K ISDM = 28672");
    cbNetwork.add("256K DSL = 65536");
    cbNetwork.add("2M MTS = 524288");
    cbNetwork.add("10M T1 = 2621440");

    // A missing value selects the first entry, "Default = 0".
    String tmp = props.getProperty("isync.network");
    int network = 0;
    if (tmp != null)
      network = Integer.parseInt(tmp);

    cbNetwork.select(network);

    FormData cbNetworkData = new FormData();
    cbNetworkData.top = new FormAttachment(cbTrace, 2);
    cbNetworkData.left = new FormAttachment(20, 9);
    cbNetworkData.right = new FormAttachment(80, 3);
    cbNetwork.setLayoutData(cbNetworkData);

    // Setting : Save
    btnSave = new Button(pages[0], SWT.PUSH);
    btnSave.setText("Save");
    btnSave.setToolTipText("save settings");
    btnSave.setFocus();
    FormData btnSyncData = new FormData();
    btnSyncData.left = new FormAttachment(60, 0);
    btnSyncData.bottom = new FormAttachment(0, 235);
    btnSave.setLayoutData(btnSyncData);
    // doSave writes the fields of both pages, so Save on either tab stores everything. dispose
    // then ends the loop in open.
    btnSave.addSelectionListener(new SelectionListener()
    {
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      public void widgetSelected(SelectionEvent e)
      {
        doSave();

        SettingWindow.this.dispose();
      }
    });

    // Setting : Close
    btnClose1 = new Button(pages[0], SWT.PUSH);
    btnClose1.setText("Close");
    btnClose1.setToolTipText("close");
    btnClose1.setFocus();
    FormData btnClose1Data = new FormData();
    btnClose1Data.left = new FormAttachment(btnSave, 5);
    btnClose1Data.bottom = new FormAttachment(0, 235);
    btnClose1.setLayoutData(btnClose1Data);
    btnClose1.addSelectionListener(new SelectionListener()
    {
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      // Discards edits: the window is disposed without writing props.
      public void widgetSelected(SelectionEvent e)
      {
        SettingWindow.this.dispose();
      }
    });


    // Setting >> Log >> Path
    lblLog[0] = new Label(pages[1], SWT.NO_FOCUS);
    lblLog[0].setText(logSetting[0]);
    lblLogData[0] = new FormData();
    lblLogData[0].left = new FormAttachment(0, 5);
    lblLogData[0].top = new FormAttachment(0, 5);
    lblLog[0].setLayoutData(lblLogData[0]);

    txtLogPath = new Text(pages[1], SWT.SINGLE | SWT.BORDER);
    String logpath = props.getProperty("log.path");
    if (logpath == null)
      txtLogPath.setText("");
    else
      txtLogPath.setText(logpath);
    FormData txtLogPathData = new FormData();
    txtLogPathData.top = new FormAttachment(0, 4);
    txtLogPathData.left = new FormAttachment(20, 0);
    txtLogPathData.right = new FormAttachment(80, 0);
    txtLogPath.setLayoutData(txtLogPathData);

    // Setting >> Log >> File
    lblLog[1] = new Label(pages[1], SWT.NONE);
    lblLog[1].setText(logSetting[1]);
    lblLogData[1] = new FormData();
    lblLogData[1].left = new FormAttachment(0, 5);
    lblLogData[1].top = new FormAttachment(txtLogPath, 5);
    lblLog[1].setLayoutData(lblLogData[1]);

    // Setting >> Log >> File
    txtLogFile = new Text(pages[1], SWT.SINGLE | SWT.BORDER);
    String logfile = props.getProperty("log.file");
    if (logfile == null)
      txtLogFile.setText("");
    else
      txtLogFile.setText(logfile);
    FormData txtLogFileData = new FormData();
    txtLogFileData.top = new FormAttachment(txtLogPath, 4);
    txtLogFileData.left = new FormAttachment(20, 0);
    txtLogFileData.right = new FormAttachment(80, 0);
    txtLogFile.setLayoutData(txtLogFileData);

    // Setting >> Log >> Log Level
    lblLog[2] = new Label(pages[1], SWT.NONE);
    lblLog[2].setText(logSetting[2]);
    lblLogData[2] = new FormData();
    lblLogData[2].left = new FormAttachment(0, 5);
    lblLogData[2].top = new FormAttachment(txtLogFile, 5);
    lblLog[2].setLayoutData(lblLogData[2]);

    // Setting >> Log >> Log Level
    cbLogLevel = new Combo(pages[1], SWT.DROP_DOWN | SWT.READ_ONLY);
    cbLogLevel.add("default");
    cbLogLevel.add("detail");
    // Same mapping as Trace: a missing value or "default" selects index 0, and "detail" selects
    // index 1.
    String loglevel = props.getProperty("log.level");
    if (loglevel == null || loglevel.equals("default"))
      cbLogLevel.select(0);
    else if (loglevel.equals("detail"))
      cbLogLevel.select(1);
    FormData cbLogLevelData = new FormData();
    cbLogLevelData.top = new FormAttachment(txtLogFile, 4);
    cbLogLevelData.left = new FormAttachment(20, 0);
    cbLogLevelData.right = new FormAttachment(60, 0);
    cbLogLevel.setLayoutData(cbLogLevelData);

    // Setting >> Log : Save
    btnLog = new Button(pages[1], SWT.PUSH);
    btnLog.setText("Save");
    btnLog.setToolTipText("save settings");
    btnLog.setFocus();
    FormData btnLogData = new FormData();
    btnLogData.left = new FormAttachment(60, 0);
    btnLogData.bottom = new FormAttachment(0, 235);
    btnLog.setLayoutData(btnLogData);
    // Same behaviour as the Sync page's Save button.
    btnLog.addSelectionListener(new SelectionListener()
    {
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      public void widgetSelected(SelectionEvent e)
      {
        doSave();

        SettingWindow.this.dispose();
      }
    });
    // Setting >> Log >> Close
    btnClose2 = new Button(pages[1], SWT.PUSH);
    btnClose2.setText("Close");
    btnClose2.setToolTipText("close");
    btnClose2.setFocus();
    FormData btnClose2Data = new FormData();
    btnClose2Data.left = new FormAttachment(btnLog, 5);
    btnClose2Data.bottom = new FormAttachment(0, 235);
    btnClose2.setLayoutData(btnClose2Data);
    btnClose2.addSelectionListener(new SelectionListener()
    {
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }

      public void widgetSelected(SelectionEvent e)
      {
        SettingWindow.this.dispose();
      }
    });
  }

  /**
   * Hook that open calls after every showing; empty here, so subclasses can override it.
   */
  protected void afterOpen()
  {
  }

  /**
   * Hook that open calls only after the first showing.
   */
  protected void afterOpenOnce()
  {
  }

  /**
   * Hook that open calls before every showing.
   */
  protected void beforeOpen()
  {
  }

  /**
   * Before the first showing, selects the Sync tab so that only its page is visible and only its
   * icon is coloured.
   */
  protected void beforeOpenOnce()
  {
    setSelection(0);
  }

  /**
   * Must be called in tab order once separator exists. The new label is attached to the right of
   * the previous label, or to the left edge for the first tab. During the second call (size 1),
   * the separator is placed under the new label. Every page fills the area below the separator, so
   * all pages overlap and visibility decides which one shows.
   */
  public Composite createPage(String title, Image icon1, Image icon2)
  {
    lb = new Label(window, SWT.NONE);
    lb.setText(title);
    lb.setImage(icon1);

    // A mouse release on a header label selects its tab; the index is found by matching the event
    // source against tabLabel.
    lb.addMouseListener(new MouseListener()
    {
      public void mouseDoubleClick(MouseEvent e)
      {
        System.out.println();
      }

      public void mouseDown(MouseEvent e)
      {
        System.out.println();
      }

      public void mouseUp(MouseEvent e)
      {
        Label src;
        src = (Label) e.getSource();

        for (int i = 0; i < tabLabel.size(); i++)
        {
          if (tabLabel.elementAt(i).equals(src))
            setSelection(i);
        }
      }
    });

    // Appended at the same position the label and page will take in tabLabel and tabPage.
    iconTable1.add(icon1);
    iconTable2.add(icon2);

    page = new Composite(window, SWT.NONE);

    FormData lbData = new FormData();
    lbData.top = new FormAttachment(0, 0);
    if (tabLabel.size() == 0)
      lbData.left = new FormAttachment(0, 0);
    else
      lbData.left = new FormAttachment((Control) tabLabel.elementAt(tabLabel.size() - 1), 0);
    lb.setLayoutData(lbData);

    if (tabLabel.size() == 1)
    {
      FormData spData = new FormData();
      spData.top = new FormAttachment(lb, 0);
      spData.left = new FormAttachment(0, 0);
      spData.right = new FormAttachment(100, 0);
      separator.setLayoutData(spData);
    }

    FormData pageData = new FormData();
    pageData.top = new FormAttachment(separator, 0);
    pageData.left = new FormAttachment(0, 0);
    pageData.right = new FormAttachment(100, 0);
    pageData.bottom = new FormAttachment(100, 0);
    page.setLayoutData(pageData);

    // Added only after the layout data is built, so the size checks above count the earlier tabs
    // only.
    tabLabel.add(lb);
    tabPage.add(page);

    return page;
  }

  /**
   * Out-of-range indexes are ignored. For index 1 with two tabs, tab 0 gets its grey icon and its
   * page is hidden, while tab 1 gets its coloured icon, its page is shown and laid out, and
   * selection becomes 1.
   */
  public void setSelection(int index)
  {
    if (index < 0 || index >= tabLabel.size())
      return;

    for (int i = 0; i < tabLabel.size(); i++)
    {
      Label lb;
      Composite page;

      lb = (Label) tabLabel.elementAt(i);
      page = (Composite) tabPage.elementAt(i);

      if (i == index)
      {
        lb.setImage((Image) iconTable1.elementAt(i));
        page.setVisible(true);
        // pages[i] is the same Composite as page; laying it out again arranges its controls now
        // that it is visible.
        pages[i].layout();
        selection = index;
      }
      else
      {
        lb.setImage((Image) iconTable2.elementAt(i));
        page.setVisible(false);
      }
    }
  }

  /**
   * Copies both pages into props and persists them. Text is trimmed except the password. When
   * Proxy is not "Y", both proxy keys are removed, so the next load shows "N" with empty host and
   * port.
   */
  protected void doSave()
  {
    props.put("server.url", txtURL.getText().trim());
    if (cbProxy.getText().equals("Y"))
    {
      props.put("isync.isproxy", cbProxy.getText());
      props.put("isync.proxy", txtHost.getText().trim() + ":" + txtPort.getText().trim());
    }
    else
    {
      props.remove("isync.isproxy");
      props.remove("isync.proxy");
    }

    props.put("path", txtDir.getText().trim());
    props.put("isync.timeout", txtTimeout.getText().trim());
    props.put("isync.user", txtUser.getText().trim());
    props.put("isync.password", txtPwd.getText());
    props.put("isync.trace", cbTrace.getText().trim());
    // Stores the list position, matching how the constructor reads it back.
    props.put("isync.network", "" + cbNetwork.getSelectionIndex());

    props.put("log.path", txtLogPath.getText().trim());
    props.put("log.file", txtLogFile.getText().trim());
    props.put("log.level", cbLogLevel.getText().trim());

    ApplProps.store();
  }

  /**
   * The shell is hidden before being disposed, which also disposes its child widgets. Images are
   * not widgets, so both icon tables are freed separately.
   */
  public void dispose()
  {
    window.setVisible(false);
    // dispose, as the close listener vetoes close
    window.dispose();

    Object image;

    for (Enumeration e = iconTable1.elements(); e.hasMoreElements();)
    {
      image = e.nextElement();
      if (image != null)
        ((Image) image).dispose();
    }

    for (Enumeration e = iconTable2.elements(); e.hasMoreElements();)
    {
      image = e.nextElement();
      if (image != null)
        ((Image) image).dispose();
    }
  }

  /**
   * Returns once the window is hidden by close or disposed, and always returns null. After close,
   * open can be called again on the same window, and then only beforeOpen and afterOpen run.
   */
  public Object open()
  {
    if (!opened)
      beforeOpenOnce();
    beforeOpen();

    window.open();
    window.layout();

    if (!opened)
      afterOpenOnce();
    afterOpen();

    opened = true;

    // Standard SWT loop: it dispatches pending events and sleeps when none are waiting.
    while (!window.isDisposed() && window.getVisible())
    {
      if (!display.readAndDispatch())
        display.sleep();
    }
    return null;
  }

  /**
   * Hides the window without disposing it, so widgets, entered values and images remain for a
   * later open.
   */
  public void close()
  {
    window.setVisible(false);
  }

  /**
   * @return Returns the changed.
   */
  public boolean isChanged()
  {
    return changed;
  }

  /**
   * True once dispose has run, for example after Save or Close.
   */
  public boolean isDisposed()
  {
    return window.isDisposed();
  }
}
