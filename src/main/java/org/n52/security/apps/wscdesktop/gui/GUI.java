/*
 * A Swing frame for managing named facade configurations. Each configuration pairs a WSS URL with
 * a username, a password and a chosen authentication method, and is stored through a
 * FacadeDispatcher backed by an XMLFacadeStore. The constructor builds the widgets, opens the
 * store and fills the editable server chooser with the stored facade names. Choosing a name loads
 * its URL and credentials, reloads the authentication methods from the WSS capabilities and then
 * tests a login; editing any input marks the status not valid again. Save and delete go through
 * the dispatcher and rebuild the chooser, and a successful test shows a local facade URL that can
 * be copied to the clipboard.
 */
package org.n52.security.apps.wscdesktop.gui;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.n52.security.apps.wscdesktop.connection.FacadeServiceConnection;
import org.n52.security.apps.wscdesktop.connection.HttpConnectionHandler;
import org.n52.security.authentication.PasswordCredential;
import org.n52.security.authentication.SAMLCredential;
import org.n52.security.authentication.SAMLResponse;
import org.n52.security.authentication.SessionIDCredential;
import org.n52.security.authentication.SessionInfo;
import org.n52.security.service.facade.Facade;
import org.n52.security.service.facade.FacadeDispatcher;
import org.n52.security.service.facade.FacadeStore;
import org.n52.security.service.facade.FacadeStoreException;
import org.n52.security.service.facade.XMLFacadeStore;
import org.n52.security.service.was.WAS1_1Adapter;
import org.n52.security.service.wss.WSS1_1Adapter;
import org.n52.security.service.wss.capabilities.SecurityServiceCapabilities;
import org.n52.security.service.wss.capabilities.SupportedAuthenticationMethod;
import org.n52.security.service.wss.capabilities.WASAuthenticationMethod;

/**
 * This class implements the GUI for the Facade Service configuration desktop
 * application.
 */
public abstract class GUI extends JFrame {

    /**
     * Shared logger for the constructor's store messages and for exceptions caught while loading
     * methods, saving, deleting or testing connections.
     */
    private static Logger LOGGER = Logger.getLogger(GUI.class);
    private JMenuItem aboutMenuItem;

    private JTextField wssURLField = null;
    private JLabel wssURLFieldLabel = null;
    private JLabel availServLabel = null;
    private JPanel availServerPanel = null;
    private JScrollPane connectStatusPane = null;
    private JPanel connectStatusPanel = null;
    /**
     * Used as an append-only log: delete, save and every connection test add one line per outcome,
     * and the area is read-only.
     */
    private javax.swing.JTextArea connectionTextArea = null;
    private JButton deleteButton = null;
    private JMenu editMenu;
    private JMenuItem exitMenuItem;
    private JMenu fileMenu;
    private JMenu helpMenu;
    private JMenuItem helpMenuItem;
    private JSeparator helpMenuSeperator;
    private JMenuBar menuBar;
    private JSeparator separator = null;
    private JMenuItem newMenuItem = null;
    private JPasswordField passwordField = null;
    private JLabel passwordLabel = null;    
    private JButton saveButton = null;
    /**
     * Editable combo box whose items are facade names. Its current text, whether typed or
     * selected, is the key passed to the dispatcher in every lookup, save and delete.
     */
    private JComboBox serverChooser = null;
    private JPanel urlCheckPanel = null;
    private JLabel urlValidLabel = null;
    private JTextField userNameField = null;
    private JLabel usernameLabel = null;    
    private JLabel validLabel = null;
    private JLabel authNMethodLabel = null;
    /**
     * Holds SupportedAuthenticationMethod objects taken from the WSS capabilities. The runtime
     * type of the selected one decides whether checkConnection logs in through a WAS first.
     */
    private JComboBox authNMethodChooser = null;
    private JButton getCapsButton = null;
    private JLabel titleLabel = null;
    private JTextField titleField = null;
    private JLabel abstractLabel = null;
    private JTextField abstractField = null;
    private JLabel facadeServerURLLabel = null;
    /**
     * Read-only. It is filled only by setConnectionStatus(true) with the local facade URL and
     * cleared on false, so the copy button copies an empty string until a test succeeds.
     */
    private JTextField facadeServerURLField = null;
    private JMenuItem proxyMenuItem = null;
    private JButton copyToClipboardButton = null;
    /**
     * Set to 1 after a successful test and to -1 otherwise, always together with validLabel in
     * setConnectionStatus.
     */
    private StatusLamp statusLamp = null;
    // lang settings
    private java.util.ResourceBundle m_messageBundle = java.util.ResourceBundle.getBundle("messages");
    private static String selectedServer = "";
    /**
     * Created once with this frame as owner and reused, so its settings persist between openings
     * from the Edit menu. Its port is read each time a test succeeds, to build the facade URL.
     */
    private PreferencesDialog preferencesDialog = new PreferencesDialog(this);
    /**
     * Single source of facade names and configurations. It is created once in the constructor and
     * used by every list, lookup, add and remove afterwards.
     */
    private FacadeDispatcher m_facadeDispatcher;
    public static String CONFIG_FILE_DIR;

    /**
     * Constructor: Calls HttpConnectionHandler.loadSettingsFromPropertiesFile,
     * initComponents, loads the server configurations (if found) and loads
     * the supported authentication methods.
     */
    public GUI() {
        // Settings are loaded before any widget or connection exists, so the later capability
        // requests and login tests run after them.
        HttpConnectionHandler.loadSettingsFromPropertiesFile();

        // Must run before the loop below, because that loop adds names to serverChooser, which
        // initComponents creates.
        initComponents();        
        
        LOGGER.info("server configurations found:");
        // The absolute path is logged so the actual file location, resolved against the working
        // directory, can be seen in the log.
        File serverConfigFile = new File(Constants.SERVER_CONFIG_FILE);
        LOGGER.info("using configFile: " + serverConfigFile.getAbsolutePath());
        FacadeStore store = null;
        try {
            // If the store can be neither loaded nor created, the failure is logged as fatal and
            // rethrown unchecked, so the frame is never built.
            store = new XMLFacadeStore(Constants.SERVER_CONFIG_FILE, true);
        } catch (FacadeStoreException e) {
            LOGGER.fatal("Cannot load/create facades store " + Constants.SERVER_CONFIG_FILE + ". Exiting...");
            throw new RuntimeException(e);
        }
        // The dispatcher is built from the same file path and the store just opened; a later
        // removeFacade or addFacade can fail with FacadeStoreException.
        m_facadeDispatcher = FacadeDispatcher.create(Constants.SERVER_CONFIG_FILE, store, null);
        // list of all known services
        List<Facade> facades = m_facadeDispatcher.getFacades();
        // Names are added in the order getFacades returns them; refreshServerChooser repeats this
        // loop after a save or delete.
        Iterator<Facade> iter = facades.iterator();
        while (iter.hasNext()) {
            Facade facade = iter.next();
            // add server config sections from file to server chooser combo box
            serverChooser.addItem(facade.getFacadeName());
        }
        // Runs last so it reads whatever URL the chooser listener may have put into wssURLField.
        // With an empty field it only clears the method chooser and returns.
        loadSupportedAuthNMethods();
    }

    /**
     * This method creates the GUI objects and initializes the GUI.
     */
    private void initComponents() {
        // Each panel gets its own MyGridBagLayout instance bound to that panel; this one is set as
        // the content pane layout below.
        MyGridBagLayout mainFrameLayout = new MyGridBagLayout(this);
        usernameLabel = new JLabel();
        userNameField = new JTextField();
        passwordLabel = new JLabel();
        passwordField = new JPasswordField();
        saveButton = new JButton();
        deleteButton = new JButton();
        urlCheckPanel = new JPanel();
        wssURLField = new JTextField();
        wssURLFieldLabel = new JLabel();
        urlValidLabel = new JLabel();
        validLabel = new JLabel();
        availServerPanel = new JPanel();
        availServLabel = new JLabel();
        serverChooser = new JComboBox();
        connectStatusPanel = new JPanel();
        connectStatusPane = new JScrollPane();
        connectionTextArea = new JTextArea();

        authNMethodLabel = new JLabel();
        authNMethodChooser = new JComboBox();
        getCapsButton = new JButton();
        titleLabel = new JLabel();
        titleField = new JTextField();
        abstractLabel = new JLabel();
        abstractField = new JTextField();
        facadeServerURLLabel = new JLabel();
        facadeServerURLField = new JTextField();
        copyToClipboardButton = new JButton();
        statusLamp = new StatusLamp(9, 0);
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        newMenuItem = new JMenuItem();
        separator = new JSeparator();
        exitMenuItem = new JMenuItem();
        editMenu = new JMenu();
        helpMenu = new JMenu();
        aboutMenuItem = new JMenuItem();
        helpMenuSeperator = new JSeparator();
        helpMenuItem = new JMenuItem();
        proxyMenuItem = new JMenuItem();

        getContentPane().setLayout(mainFrameLayout);

        // Closing the window ends the whole JVM, just like the Exit menu item.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle(m_messageBundle.getString("gui_title"));
        MyGridBagLayout urlCheckPanelLayout = new MyGridBagLayout(urlCheckPanel);
        urlCheckPanel.setLayout(urlCheckPanelLayout);
        urlCheckPanel.setBorder(
                new TitledBorder(m_messageBundle.getString("connection_configuration_border_title")));
        // Any key press in the URL field marks the status not valid. This also clears the facade
        // URL and re-enables Save, so an edited URL is never shown as tested.
        wssURLField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                setConnectionStatus(false);
            }
        });

        wssURLFieldLabel.setText(m_messageBundle.getString("security_server_url_label"));
        urlValidLabel.setText(m_messageBundle.getString("url_validation_status_label"));
        getCapsButton.setText(m_messageBundle.getString("get_capabilities_button"));
        // Fetches the capabilities for the typed URL and fills title, abstract and the method
        // list; it does not test a login.
        getCapsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                getCapsButtonActionPerformed();
            }
        });


        authNMethodLabel.setText(m_messageBundle.getString("authentication_method_label"));
        authNMethodChooser = new JComboBox();
        /*
         * changing the authentication method invalidates the connection status
         */
        authNMethodChooser.addActionListener(new ActionListener() {
            // Fires on every selection change, including those caused when
            // loadSupportedAuthNMethods clears and refills the list, and resets the status to not
            // valid. Only a later passing checkConnection sets it valid again.
            public void actionPerformed(ActionEvent e) {
                setConnectionStatus(false);
            }
        });

        usernameLabel.setText(m_messageBundle.getString("username_label"));
        // Changing the user makes any earlier test result stale, so it gets the same invalidation
        // as the URL field.
        userNameField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                setConnectionStatus(false);
            }
        });

        passwordLabel.setText(m_messageBundle.getString("password_label"));
        // Same invalidation for the password, since the test logs in with it.
        passwordField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                setConnectionStatus(false);
            }
        });

        titleLabel.setText(m_messageBundle.getString("wss_title_label"));
        // Title and abstract are read-only and are filled only from the capabilities returned by
        // the WSS.
        titleField.setEditable(false);
        abstractLabel.setText(m_messageBundle.getString("wss_abstract_label"));
        abstractField.setEditable(false);

        saveButton.setText(m_messageBundle.getString("save_button"));
        // Save is enabled only while the status is not valid, because setConnectionStatus(true)
        // disables it.
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveConfiguration();
            }
        });

        deleteButton.setText(m_messageBundle.getString("delete_button"));
        // Asks for confirmation and removes the selected name from the store through the
        // dispatcher.
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteConfiguration();
            }
        });

        facadeServerURLLabel.setText(m_messageBundle.getString("use_facade_server_url"));
        facadeServerURLField.setEditable(false);
        facadeServerURLField.setFont(new java.awt.Font("Microsoft Sans Serif", java.awt.Font.BOLD, 14));

        JPanel buttonPanel = new JPanel();
        MyGridBagLayout buttonPanelLayout = new MyGridBagLayout(buttonPanel);
        buttonPanelLayout.addComponent(saveButton, 0, 0, 1, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        buttonPanelLayout.addComponent(deleteButton, 1, 0, 1, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);

        JPanel validationPanel = new JPanel();
        MyGridBagLayout validationPanelLayout = new MyGridBagLayout(validationPanel);
        // The lamp and validLabel share one small panel so the status text sits directly beside
        // its indicator.
        validationPanelLayout.addComponent(statusLamp, 0, 0, 1, 1, 0, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        validationPanelLayout.addComponent(validLabel, 1, 0, 1, 1, 50, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);

        // setup urlCheckPanel
        urlCheckPanelLayout.addComponent(wssURLFieldLabel, 0, 0, 1, 1, 0, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 6, 6);
        urlCheckPanelLayout.addComponent(wssURLField, 1, 0, 1, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 6, 6);
        urlCheckPanelLayout.addComponent(getCapsButton, 1, 1, 1, 1, 0, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        urlCheckPanelLayout.addComponent(titleLabel, 0, 2, 1, 1, 0, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 6, 6);
        urlCheckPanelLayout.addComponent(titleField, 1, 2, 1, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 6, 6);
        urlCheckPanelLayout.addComponent(abstractLabel, 0, 3, 1, 1, 0, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 6, 6);
        urlCheckPanelLayout.addComponent(abstractField, 1, 3, 1, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 6, 6);
        urlCheckPanelLayout.addComponent(authNMethodLabel, 0, 4, 1, 1, 0, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 6, 6);
        urlCheckPanelLayout.addComponent(authNMethodChooser, 1, 4, 1, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        urlCheckPanelLayout.addComponent(usernameLabel, 0, 5, 1, 1, 0, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 6, 6);
        urlCheckPanelLayout.addComponent(userNameField, 1, 5, 1, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 6, 6);
        urlCheckPanelLayout.addComponent(passwordLabel, 0, 6, 1, 1, 0, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 6, 6);
        urlCheckPanelLayout.addComponent(passwordField, 1, 6, 1, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 6, 6);
        urlCheckPanelLayout.addComponent(urlValidLabel, 0, 8, 1, 1, 0, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 6, 6);
        urlCheckPanelLayout.addComponent(validationPanel, 1, 8, 1, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 6, 6);
        urlCheckPanelLayout.addComponent(buttonPanel, 0, 9, 2, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 6, 6);


        // setup availServerPanel
        MyGridBagLayout availServerPanelLayout = new MyGridBagLayout(availServerPanel);
        availServerPanel.setLayout(availServerPanelLayout);
        // A titled border with an empty title gives this panel the same frame as the others but no
        // heading.
        availServerPanel.setBorder(new TitledBorder(""));
        availServLabel.setText(m_messageBundle.getString("available_facade_servers_label"));
        // Editable so a new facade name can be typed; on save, the typed text becomes the name
        // stored by the dispatcher.
        serverChooser.setEditable(true);
        serverChooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Swing sends "comboBoxEdited" when typed text is committed and "comboBoxChanged"
                // when the selection changes. A typed name only invalidates the status, while a
                // changed selection loads the stored settings and then tests them.
                if (evt.getActionCommand().equals("comboBoxEdited")) {
                    setConnectionStatus(false);
                } else if (evt.getActionCommand().equals("comboBoxChanged")) {
                    // Order matters here. Loading the fields refills the method chooser, whose
                    // listener resets the status, so the test must run afterwards for a valid
                    // result to stay shown.
                    actualizeTextFields();
                    checkConnection();
                }
            }
        });

        // The icon is looked up on the classpath relative to the package of GUI.
        ImageIcon copyIcon = new ImageIcon(GUI.class.getResource("ico/copyIcon.gif"));
        copyToClipboardButton.setIcon(copyIcon);
        copyToClipboardButton.setToolTipText(m_messageBundle.getString("copy_to_clipboard_tooltip"));
        // A fixed 27 by 27 pixel size keeps the icon button small and square beside the URL field.
        copyToClipboardButton.setPreferredSize(new java.awt.Dimension(27, 27));
        copyToClipboardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Copies whatever the read-only field holds; after a failed test, or before any
                // test, that is an empty string.
                copyToClipboard(facadeServerURLField.getText());
            }
        });

        availServerPanelLayout.addComponent(availServLabel, 0, 0, 1, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 6, 6);
        availServerPanelLayout.addComponent(serverChooser, 1, 0, 1, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0);

        availServerPanelLayout.addComponent(facadeServerURLLabel, 0, 1, 1, 1, 0, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 6, 6);
        availServerPanelLayout.addComponent(facadeServerURLField, 1, 1, 1, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 6, 6);
        availServerPanelLayout.addComponent(copyToClipboardButton, 2, 1, 1, 1, 0, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0);
        // setup connectStatusPanel
        MyGridBagLayout connectStatusPanelLayout = new MyGridBagLayout(connectStatusPanel);
        connectStatusPanel.setLayout(connectStatusPanelLayout);
        connectStatusPanel.setBorder(
                new TitledBorder(m_messageBundle.getString("connection_status_border_title")));
        connectStatusPane.setAutoscrolls(true);
        // Read-only so the log lines appended by the code cannot be edited.
        connectionTextArea.setEditable(false);
        connectionTextArea.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        connectionTextArea.setAutoscrolls(false);
        connectStatusPane.setViewportView(connectionTextArea);
        connectStatusPanelLayout.addComponent(connectStatusPane, 0, 0, 2, 2, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 6, 6);
        // setup MainFrame
        mainFrameLayout.addComponent(availServerPanel, 0, 0, 2, 1, 100, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 6, 6);
        mainFrameLayout.addComponent(urlCheckPanel, 0, 1, 2, 1, 100, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 6, 6);
        mainFrameLayout.addComponent(connectStatusPanel, 0, 2, 2, 1, 100, 100,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 6, 6);
        // setup menu
        fileMenu.setText(m_messageBundle.getString("file_menu"));
        newMenuItem.setText(m_messageBundle.getString("new_menuitem"));
        newMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Clears the form and selects a placeholder name for an entry that is not stored
                // yet.
                setupNewConfiguration();
            }
        });

        fileMenu.add(newMenuItem);
        fileMenu.add(separator);
        exitMenuItem.setText(m_messageBundle.getString("exit_menuitem"));
        exitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Exits at once with status 0; nothing in the form is stored.
                System.exit(0);
            }
        });

        fileMenu.add(exitMenuItem);
        menuBar.add(fileMenu);
        editMenu.setText(m_messageBundle.getString("edit_menu"));
        proxyMenuItem.setText(m_messageBundle.getString("preferences_dialog_title"));
        proxyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                preferencesDialog.setVisible(true);
            }
        });

        editMenu.add(proxyMenuItem);
        menuBar.add(editMenu);
        helpMenu.setText(m_messageBundle.getString("help_menu"));
        aboutMenuItem.setText(m_messageBundle.getString("about_menuitem"));
        aboutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showAboutDialog();
            }
        });

        helpMenu.add(aboutMenuItem);
        helpMenu.add(helpMenuSeperator);
        helpMenuItem.setText(m_messageBundle.getString("help_menuitem"));
        helpMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showHelpMenu();
            }
        });

        helpMenu.add(helpMenuItem);
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);
        // Initial window placed at 100,100 with a size of 600 by 600 pixels.
        setBounds(100, 100, 600, 600);
    }

    /**
     * Rebuilds the method chooser from the capabilities of the WSS typed in wssURLField,
     * preselecting the method stored for the chosen facade if one matches. It is called from the
     * constructor, actualizeTextFields and after a successful capability request.
     */
    private void loadSupportedAuthNMethods() {
        // Clearing first means an empty or malformed URL leaves no methods. checkConnection and
        // saveConfiguration then refuse to run until capabilities load again.
        authNMethodChooser.removeAllItems();
        String wssUrlString = wssURLField.getText();
        if (wssUrlString == null || wssUrlString.equals("")) {
            return;
        }
        URL wssUrl = null;
        try {
            wssUrl = new URL(wssURLField.getText());
        } catch (java.net.MalformedURLException e) {
            JOptionPane.showMessageDialog(this,
                m_messageBundle.getString("facade.url.malformed"),
                m_messageBundle.getString("warning_messge"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
		// The capabilities are fetched again for the current URL on every call.
		SecurityServiceCapabilities ssc = FacadeServiceConnection.getWSSCapabilities(wssUrl);
        LOGGER.info("supported was methods:");

        // load list of supported authentication methods
        try {
            // Everything from here sits in one try block. Any exception, including one from a null
            // capabilities result, shows the error dialog and is logged, and the methods added so
            // far remain listed.
            Vector authNMethodList = ssc.getSupportedAuthNMethods();
            // add method to chooser
            for (int i = 0; i < authNMethodList.size(); i++) {
                SupportedAuthenticationMethod tAuthNMethod = (SupportedAuthenticationMethod) authNMethodList.get(i);
                LOGGER.info(tAuthNMethod.toString());
                // Adding the first item to the emptied chooser makes Swing select it, so that item
                // stays selected when no stored method matches.
                authNMethodChooser.addItem(tAuthNMethod);
                // select configured authn method
				if (serverChooser.getSelectedItem() == null || serverChooser.getSelectedItem().toString().equals("")) {
					continue;
				}
				Facade fsc = m_facadeDispatcher.getFacade(serverChooser.getSelectedItem().toString());
				if (fsc != null) {
					SupportedAuthenticationMethod lMethod = fsc.getSelectedAuthenticationMethod();
					// Matching compares URN and type rather than object identity, because the
					// listed objects come from the capabilities while the stored one comes from
					// the facade.
					if (lMethod.getMethodURN().equals(tAuthNMethod.getMethodURN())
						&& lMethod.getType().equals(tAuthNMethod.getType())) {
						authNMethodChooser.setSelectedItem(tAuthNMethod);
					}
				}
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    m_messageBundle.getString("could_not_load_supported_auth_methods"),
                    m_messageBundle.getString("warning_messge"),
                    JOptionPane.ERROR_MESSAGE);
            LOGGER.error(e,e);
        }
    }

    /**
     * Shows help for the application GUI in a extra dialog window.
     */
    private void showHelpMenu() {
        HelpDialog helpDialog = new HelpDialog(this, true);
        helpDialog.setVisible(true);
    }

    /**
     * Resets all GUI parameters to perform the input of complete new
     * configuration data.
     * This is a complete new server configuration and the current server
     * configuration is not used or saved.
     */
    private void setupNewConfiguration() {
        // Clears every input, including the facade URL, before the placeholder is selected.
        facadeServerURLField.setText("");
        wssURLField.setText("");
        titleField.setText("");
        abstractField.setText("");
        userNameField.setText("");
        passwordField.setText("");
        facadeServerURLField.setText("");
        // GUI specific: add new server to list
        String newServer = m_messageBundle.getString("new_facade_server_name");
        // The placeholder name comes from the message bundle and is only added and selected; no
        // facade is registered until it is saved with its WSS URL.
        serverChooser.addItem(newServer);
        // Selecting the placeholder runs the chooser listener. actualizeTextFields finds no stored
        // facade under that name, unless one was saved with it, and returns; checkConnection then
        // sees the empty URL and marks the status not valid.
        serverChooser.setSelectedItem(newServer);
        // Cleared last, after the listener ran, so no methods from a previous WSS remain for the
        // new entry.
        authNMethodChooser.removeAllItems();
    }

    /**
     * This method will be called when a new server is selected.
     * It loads all required and needed stored configuration data and
     * fills up the needed GUI parameters.
     * New selected server means, that a new server configuration section is
     * selected out of the server chooser combo box.
     */
    private void actualizeTextFields() {
		// Blank or whitespace-only names leave the fields unchanged, and so do names with no
		// stored facade.
		if (serverChooser.getSelectedItem() == null || serverChooser.getSelectedItem().toString().trim().equals("")) {
			return;
		}
		Facade tmpFSC = m_facadeDispatcher.getFacade(serverChooser.getSelectedItem().toString());
		if (tmpFSC == null) {
			return;
		}
		// We assume that the password credential will always be taken as the
		// WSS credential.
		PasswordCredential lPassCred = tmpFSC.getPasswordCredential();
		if (lPassCred == null) {
			// A facade without a password credential gets empty strings, so both fields are
			// cleared instead of keeping the previous entry's values.
			lPassCred = new PasswordCredential("", "");
		}
		
        // The URL must be in the field before loadSupportedAuthNMethods runs, because that method
        // reads it from wssURLField.
        wssURLField.setText(tmpFSC.getWssURL().toString());
		userNameField.setText(lPassCred.getUsername());
		passwordField.setText(lPassCred.getPassword());
        // clear title and abstract fields
        titleField.setText("");
        abstractField.setText("");
        // Reloads the methods for the new URL and preselects the stored one; title and abstract
        // stay empty until the capabilities button is pressed.
        loadSupportedAuthNMethods();
    }

    /**
     * This method deletes an existing configuration.
     * If there is no server configuration selected the method
     * does nothing.
     */
    private void deleteConfiguration() {
        // Only a null selection is skipped; a blank name still reaches the dialog and the
        // dispatcher.
        if (serverChooser.getSelectedItem() == null) {
            return;
        }
        // The confirmation text is the bundle message, then the selected name, then "' ?".
        if (JOptionPane.showConfirmDialog(this, m_messageBundle.getString("really_delete_facade_server_configuration")
                + serverChooser.getSelectedItem().toString() + "' ?",
                m_messageBundle.getString("warning_messge"),
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            String serverName = serverChooser.getSelectedItem().toString();
            try {
                // The store is changed first. If removal fails, the error is logged and reported,
                // and the chooser is left as it is.
                m_facadeDispatcher.removeFacade(serverName);
            } catch (FacadeStoreException e) {
                connectionTextArea.append("Could not delete entry " + serverName + ".\n");
                LOGGER.error(e,e);
                return;
            }
            // Reads the selection before refreshServerChooser rebuilds the list, so the deleted
            // name is still the selected item here.
            connectionTextArea.append("Deleting "
                    + serverChooser.getSelectedItem().toString() + ".\n");
            // reload serverchooser
            refreshServerChooser();
        } else {
            // Cancelling only writes a line to the status area.
            connectionTextArea.append("Not deleting entry "
                    + serverChooser.getSelectedItem().toString() + ".\n");
        }
    }

    /**
     * This method sets the status of the GUI Status Pane.
     * It is called by the checkConnection method.
     * @param b a boolean variable, which shows, if there can be build up a
     *  valid connection to the given server url.
     * @see checkConnection()
     */
    public void setConnectionStatus(boolean b) {
        if (b) {
            validLabel.setText(m_messageBundle.getString("url_validation_status_valid"));
            facadeServerURLField.setText("http://localhost:"
                                         + preferencesDialog.getPort()
                                         + "/" + serverChooser.getSelectedItem().toString());
            statusLamp.setStatus(1);
            // A tested configuration cannot be saved again until an edit calls
            // setConnectionStatus(false), which enables the button.
            saveButton.setEnabled(false);
        } else {
            validLabel.setText(m_messageBundle.getString("url_validation_status_not_valid"));
            facadeServerURLField.setText("");
            statusLamp.setStatus(-1);
            saveButton.setEnabled(true);
        }
    }

    /**
     * This method will be invoked when the save button is
     * pressed.
     * It reads out the field variables and performs the saving of the
     * configuration
     * data.
     */
    private void saveConfiguration() {
		// check user name and password
		if (userNameField.getText().equals("")
			|| passwordField.getPassword().length == 0) {
			// An empty username or a zero-length password stops the save here. This is the first
			// of five checks, and each shows its own dialog and returns before anything is stored.
			JOptionPane.showMessageDialog(this,
					m_messageBundle.getString("please_enter_username_and_password"),
					m_messageBundle.getString("warning_messge"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// check url
		if (wssURLField.getText() == null || wssURLField.getText().trim().equals("")) {
			// A URL made only of whitespace counts as missing.
			JOptionPane.showMessageDialog(this,
					m_messageBundle.getString("please_specify_an_URL_for_the_WSS_server_you_want_to_connect"),
					m_messageBundle.getString("warning_messge"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// check server chooser
		if (serverChooser.getSelectedItem() == null ||
				serverChooser.getSelectedItem().toString().equals("")) {
			JOptionPane.showMessageDialog(this,
					m_messageBundle.getString("please_enter_a_server_name"),
					m_messageBundle.getString("warning_messge"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// check selected authn method
		if (authNMethodChooser.getSelectedItem() == null) {
			// Methods exist only after capabilities were loaded, so a save needs the WSS to have
			// answered a capability request first.
			JOptionPane.showMessageDialog(this,
					m_messageBundle.getString("please_choose_an_authentication_method"),
					m_messageBundle.getString("warning_messge"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// create URL instance
		URL wssUrl = null;
		try {
			// Syntax is checked last, and only as a java.net.URL; no connection is made before the
			// store is written.
			wssUrl = new URL(wssURLField.getText());
		} catch (java.net.MalformedURLException e) {
			JOptionPane.showMessageDialog(this,
				m_messageBundle.getString("facade.url.malformed"),
				m_messageBundle.getString("warning_messge"),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		// build pass string
        String tmpPass = "";
        // Builds the password text one character at a time; for {'a','b','c'} it yields "abc", the
        // same text checkConnection gets from new String.
        char[] tmpPassArray = passwordField.getPassword();
        for (int i = 0; i < tmpPassArray.length; i++) {
            tmpPass = tmpPass + tmpPassArray[i];
        }

        // read facade server config from chooser list
        String serverName = serverChooser.getSelectedItem().toString();
        // check if server config exists, ask user if existing facade server shall be overwritten
		if (m_facadeDispatcher.getFacade(serverName) != null) {
			if (JOptionPane.showConfirmDialog(this,
					m_messageBundle.getString("server_already_exists_in_server_config_file"),
					m_messageBundle.getString("warning_messge"),
					JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
				connectionTextArea.append("Not writing this entry.\n");
				return;
			} 
		}
		// The cast holds because loadSupportedAuthNMethods adds only SupportedAuthenticationMethod
		// items to this chooser.
		SupportedAuthenticationMethod authNMethod = (SupportedAuthenticationMethod)authNMethodChooser.getSelectedItem();
		PasswordCredential lPasswordCredential = new PasswordCredential(userNameField.getText(), tmpPass);
		Facade fsc = new Facade(serverName,
						wssUrl,
						lPasswordCredential,
						authNMethod);
		// register the facade and refresh the GUI
		try {
			// On a FacadeStoreException the entry is reported as not written and the chooser is
			// not refreshed.
			m_facadeDispatcher.addFacade(fsc);
		} catch (FacadeStoreException e) {
			connectionTextArea.append("Could not write this entry.\n");
			LOGGER.error(e,e);
			return;
		}
		refreshServerChooser();
		// After the list is rebuilt, the entry is tested with the values still in the form, which
		// sets the status, the lamp and the facade URL.
		checkConnection();
    }

    /**
     * Displays a short about notice for the application.
     */
    private void showAboutDialog() {
        JOptionPane.showMessageDialog(
            this,
            "Enter about Text here.",
            "About",
            JOptionPane.INFORMATION_MESSAGE);
    }

    /*
     * Allows to copy a string to the java and operating system clipboard.
     */
    private void copyToClipboard(String text) {
        // StringSelection offers the text as plain string data, readable by Java and native
        // programs alike.
        StringSelection copyText = new StringSelection(text);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The owner does nothing when another program later replaces the clipboard contents.
        clipboard.setContents(copyText, new ClipboardOwner() {
            public void lostOwnership(Clipboard clipboard, Transferable contents) {}
        });
    }

    /**
     * This method connects to the specified URL and checks the status if it
     * is a WSS server.
     * The
     * connection status stuff is only required for GUI functionality.
     * @return boolean if connection is successful or not
     */
    protected boolean checkConnection() {
		// check url null
		if (wssURLField.getText() == null || wssURLField.getText().trim().equals("")) {
			// An empty URL only marks the status not valid, with no dialog, since nothing has been
			// entered yet.
			setConnectionStatus(false);
			return false;
		}
		// check selected method null
		if (authNMethodChooser.getSelectedItem() == null || authNMethodChooser.getSelectedItem().toString().trim().equals("")) {
			// A missing method gets a dialog because methods are filled only from the
			// capabilities.
			JOptionPane.showMessageDialog(this,
					m_messageBundle.getString("please_press_get_capabilities_button_first"),
					m_messageBundle.getString("warning_messge"),
					JOptionPane.ERROR_MESSAGE);
			setConnectionStatus(false);
			return false;
		}
		// check serverchooser null
		if (serverChooser.getSelectedItem() == null || serverChooser.getSelectedItem().toString().trim().equals("")) {
			setConnectionStatus(false);
			return false;
		}
		String user = userNameField.getText();
		// Same password text that saveConfiguration builds, here created directly from the char
		// array.
		String pass = new String(passwordField.getPassword());
		URL wssUrl = null;
		try {
			wssUrl = new URL(wssURLField.getText());
		} catch (java.net.MalformedURLException e) {
			JOptionPane.showMessageDialog(this,
				m_messageBundle.getString("facade.url.malformed"),
				m_messageBundle.getString("warning_messge"),
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// WAS authentication goes through the WAS first, otherwise the WSS is tested directly
        if (authNMethodChooser.getSelectedItem() instanceof WASAuthenticationMethod) {
            WASAuthenticationMethod authNMethod = (WASAuthenticationMethod)authNMethodChooser.getSelectedItem();
            String wasURL = authNMethod.getAccAuthNService().getAuthenticationServiceURL();
			// Test WAS URL
            WAS1_1Adapter asc = new WAS1_1Adapter(wasURL, wssUrl.toString());
			try {
                // The WAS login runs in three steps, all with version "1.1": a password session at
                // the WAS, then a SAML response fetched with that session ID, then a WSS session
                // opened with the SAML ticket.
                SessionInfo sessionInfo = asc.getSession("1.1", new PasswordCredential(user, pass));
				SAMLResponse samlResponse = asc.getSAMLResponse("1.1", new SessionIDCredential(sessionInfo.getID()));
				// The WSS is tried only if the WAS state is 1 and a ticket came back; otherwise
				// the WAS session is closed below and false is returned.
				if (asc.getState()==1 && samlResponse.getTicket() != null) {
					// Test WSS URL
                    WSS1_1Adapter ssc = new WSS1_1Adapter(wssUrl, null);
					String sessionID = ssc.getSession("1.1", new SAMLCredential(samlResponse.getTicket())).getID();
					// A WSS state of 1 is the only success. The status turns valid before both
					// sessions are closed, the WSS session first.
					if (ssc.getState()==1) {
						connectionTextArea.append("Facade server config '"
							+ serverChooser.getSelectedItem() + "' for '"
							+ wssURLField.getText()
							+ "' is valid.\n");
						setConnectionStatus(true);
						ssc.closeSession("1.1", sessionID);
						asc.closeSession("1.1", sessionInfo.getID());
						return true;
					} else {
						connectionTextArea.append("Facade server config '"
							+ serverChooser.getSelectedItem() + "' for '"
							+ wssURLField.getText()
							+ " is NOT valid.\n");
						setConnectionStatus(false);
						// The WSS session is closed on both paths; on this one the WAS session is
						// closed after the branch.
						ssc.closeSession("1.1", sessionID);
					}					
				} else {
					connectionTextArea.append("Facade server config '"
						+ serverChooser.getSelectedItem() + "' for  '"
						+ wssURLField.getText()
						+ " is NOT valid.\n");
					setConnectionStatus(false);
				}
                // Closes the WAS session on both failure branches before returning false.
                asc.closeSession("1.1", sessionInfo.getID());
				// Reached only when validation failed, because the success path closes both
				// sessions and returns true earlier. The WAS session is closed just before this.
				return false;
			} catch (Exception e) {
				// Any exception in the WAS path, from the first login to the session closes, is
				// logged and reported as not valid.
				connectionTextArea.append("Facade server config '"
					+ serverChooser.getSelectedItem() + "' for  '"
					+ wssURLField.getText()
					+ " is NOT valid.\n");
				setConnectionStatus(false);
				LOGGER.error(e,e);
				return false;
			}
		} else {
			// Test WSS
            try {
				// Without a WAS, the username and password from the form go straight to the WSS.
				WSS1_1Adapter ssc = new WSS1_1Adapter(wssUrl, null);
				String sessionID = ssc.getSession("1.1", new PasswordCredential(user, pass)).getID();
				// As in the WAS path, only state 1 counts as success.
				if (ssc.getState()==1) {
					connectionTextArea.append("Facade server config '"
						+ serverChooser.getSelectedItem() + "' for  '"
						+ wssURLField.getText()
						+ "' is valid.\n");
					setConnectionStatus(true);
					ssc.closeSession("1.1", sessionID);
					return true;
				} else {
					connectionTextArea.append("Facade server config '"
						+ serverChooser.getSelectedItem() + "' for  '"
						+ wssURLField.getText()
						+ " is NOT valid.\n");
					setConnectionStatus(false);
					// The session is closed whatever state the WSS answered with.
					ssc.closeSession("1.1", sessionID);
					return false;
				}
            } catch (Exception e) {
                // Any exception while opening or closing the WSS session is logged and reported as
                // not valid.
                connectionTextArea.append("Facade server config '"
					+ serverChooser.getSelectedItem() + "' for  '"
					+ wssURLField.getText()
					+ " is NOT valid.\n");
				setConnectionStatus(false);
				LOGGER.error(e,e);
				return false;
            }
		} // else
    }

    /**
     * Fills up the title, abstract and authentication method tables by
     * reading out the entered url.
     * By pressing the get capabilities button the method opens the wss server
     * url connection
     * and grabs all required available informations provided by the wss
     * server.
     * These informations will be filled up to the parameter fields
     * for title, abstract and authentication method.
     */
    private void getCapsButtonActionPerformed() {
		// A blank URL is refused before any request is made.
		String wssUrlText = wssURLField.getText();
		if (wssUrlText == null || wssUrlText.trim().equals("")) {
			JOptionPane.showMessageDialog(this,
					m_messageBundle.getString("please_specify_an_URL_for_the_WSS_server_you_want_to_connect"),
					m_messageBundle.getString("warning_messge"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (wssUrlText.indexOf("?") != -1 || wssUrlText.indexOf("&") != -1) {
				JOptionPane.showMessageDialog(this,
						m_messageBundle.getString("wss_url_contains_invalid_characters"),
						m_messageBundle.getString("warning_messge"),
						JOptionPane.ERROR_MESSAGE);
			return;
		}
		URL wssUrl = null;
		try {
			wssUrl = new URL(wssUrlText);
		} catch (java.net.MalformedURLException e) {
			JOptionPane.showMessageDialog(this,
				m_messageBundle.getString("facade.url.malformed"),
				m_messageBundle.getString("warning_messge"),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		// query WSS capabilities
		SecurityServiceCapabilities caps = FacadeServiceConnection.getWSSCapabilities(wssUrl);
		// A null result only shows the dialog; title, abstract and methods keep their previous
		// contents.
		if (caps == null) {
			JOptionPane.showMessageDialog(this,
					m_messageBundle.getString("could_not_receive_WSS_capabilities"),
					m_messageBundle.getString("warning_messge"),
					JOptionPane.ERROR_MESSAGE);
		} else {
			// fill GUI
			titleField.setText(caps.getTitle());
			abstractField.setText(caps.getAbstractDescription());
			// Called only after the capabilities arrived; it fetches them again to fill and
			// preselect the methods.
			loadSupportedAuthNMethods();
		}
    }
    
    /* Reloads the server chooser with the names of all known facades.
     */
    private void refreshServerChooser() {
        // clear combo
        serverChooser.removeAllItems();
        // list of all known services
        List<Facade> facades = m_facadeDispatcher.getFacades();
        // The chooser has just been cleared, so the list is rebuilt from scratch in dispatcher
        // order.
        Iterator<Facade> iter = facades.iterator();
        while (iter.hasNext()) {
            Facade facade = iter.next();
            // add server config sections from file to server chooser combo box
            serverChooser.addItem(facade.getFacadeName());
        }
    }
    
    /**
     * @return selected facade server config name
     */
    public String getSelectedServer() {
        // Returns the static field, not the chooser's current item.
        return selectedServer;
    }
}
