/*
 * Drives the real window against the WssWasStandIn server. setUp writes the facades file and opens
 * a fresh window; each test presses its buttons and reads its private fields by reflection;
 * tearDown disposes every window. Swing calls go through edt, which runs them on the event
 * dispatch thread and waits. Clicks that open modal dialogs go through answer or invokeLater
 * instead, because a blocking call would not return while the dialog waits. Expected texts come
 * from the messages bundle.
 */
package org.n52.security.apps.wscdesktop.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.n52.security.StandIn;
import org.n52.security.apps.wscdesktop.connection.HttpConnectionHandler;
import org.n52.security.authentication.PasswordCredential;
import org.n52.security.service.facade.Facade;
import org.n52.security.service.facade.FacadePool;
import org.n52.security.service.facade.XMLFacadeStore;
import org.n52.security.service.wss.capabilities.AcceptedAuthenticationService;
import org.n52.security.service.wss.capabilities.SupportedAuthenticationMethod;
import org.n52.security.service.wss.capabilities.WASAuthenticationMethod;

/**
 * The window's jobs, through GUI as the start creates it, against the stand-in. The facades file
 * holds "pw" (alice, password method) and "was" (bob, WAS method) before each test.
 */
public class GUITest {
    private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("messages");
    private String m_wss;
    private GUI m_gui;

    @Before
    public void setUp() throws Exception {
        // url() starts the server at most once. Both facades point at its /wss, and the WAS facade
        // names its /was as the authentication service.
        m_wss = StandIn.url() + "/wss";
        new File(Constants.SETTINGS_FILE).delete();
        FacadePool pool = FacadePool.getPool("gui-test");
        pool.add(new Facade("pw", new URL(m_wss), new PasswordCredential("alice", "secret"),
                new SupportedAuthenticationMethod("urn:opengeospatial:authNMethod:OWS:1.0:password", "authn:PasswordType")));
        pool.add(new Facade("was", new URL(m_wss), new PasswordCredential("bob", "builder"),
                new WASAuthenticationMethod(new AcceptedAuthenticationService("WAS", StandIn.url() + "/was", new String[] {"1.1"}))));
        XMLFacadeStore.save(pool, new File(Constants.SERVER_CONFIG_FILE));
        start();
    }

    /** Starts the window as WSCDesktop does, in a new program run with an empty facade pool. */
    private void start() throws Exception {
        // Each facade is removed by name from the pool that getPool("") gives. The window then
        // holds only what it reads from the file, with nothing left by an earlier test.
        for (Object facade : FacadePool.getPool("").getFacades()) {
            FacadePool.getPool("").remove(((Facade) facade).getFacadeName());
        }
        // Built and shown on the event dispatch thread. edt returns only when that is done, so the
        // start-up connection check that the first test expects has already run.
        m_gui = edt(() -> {
            GUI gui = new GUI() {};
            gui.setVisible(true);
            return gui;
        });
    }

    @After
    public void tearDown() throws Exception {
        edt(() -> {
            // Dialogs are disposed too, so one left open by a failed test cannot be found by
            // waitFor in the next test.
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
            return null;
        });
    }

    /**
     * Runs pAction on the event dispatch thread and blocks until it ends. The result leaves the
     * Runnable through a list, since a lambda can only capture effectively final locals. A checked
     * exception is wrapped in RuntimeException, which invokeAndWait hands back wrapped in
     * InvocationTargetException. invokeAndWait throws when called from the event dispatch thread
     * itself, so this is only called from the test thread.
     */
    private static <T> T edt(Callable<T> pAction) throws Exception {
        List<T> result = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(pAction.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String pField) throws Exception {
        // A renamed field in GUI fails here with NoSuchFieldException. The unchecked cast to T
        // fails only where the caller uses the value.
        java.lang.reflect.Field field = GUI.class.getDeclaredField(pField);
        field.setAccessible(true);
        return (T) field.get(m_gui);
    }

    private String text(String pField) throws Exception {
        return edt(() -> ((JTextComponent) get(pField)).getText());
    }

    private void setText(String pField, String pText) throws Exception {
        edt(() -> {
            ((JTextComponent) get(pField)).setText(pText);
            return null;
        });
    }

    private void click(String pButton) throws Exception {
        edt(() -> {
            ((AbstractButton) get(pButton)).doClick();
            return null;
        });
    }

    private void select(String pFacade) throws Exception {
        edt(() -> {
            ((JComboBox) get("serverChooser")).setSelectedItem(pFacade);
            return null;
        });
    }

    /**
     * Depth-first search, in component order, through all nested containers. openPreferences
     * relies on this order to fill the text fields by position.
     */
    private static <T> List<T> find(Container pContainer, Class<T> pType) {
        List<T> found = new ArrayList<>();
        for (Component component : pContainer.getComponents()) {
            if (pType.isInstance(component)) {
                found.add(pType.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, pType));
            }
        }
        return found;
    }

    /** Waits for a showing dialog that holds a component of the type. */
    private static <T> T waitFor(Class<T> pType) throws Exception {
        // Polls up to 100 times with 100 ms pauses, about 10 seconds in all. It looks only at
        // showing JDialogs and the components inside them, and returns the last match collected.
        for (int i = 0; i < 100; i++) {
            List<T> found = edt(() -> {
                List<T> all = new ArrayList<>();
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && window instanceof JDialog) {
                        if (pType.isInstance(window)) {
                            all.add(pType.cast(window));
                        }
                        all.addAll(find((JDialog) window, pType));
                    }
                }
                return all;
            });
            if (!found.isEmpty()) {
                return found.get(found.size() - 1);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog with a " + pType.getSimpleName());
    }

    /** Clicks the button of the window later, answers the dialog it opens, and returns its message. */
    private String answer(String pButton, int pAnswer) throws Exception {
        AbstractButton button = get(pButton);
        return answer(button, pAnswer);
    }

    /** Clicks the button later, answers the message or confirm dialog it opens, and returns its message. */
    private static String answer(AbstractButton pButton, int pAnswer) throws Exception {
        // Queued with invokeLater because the handler opens a modal dialog and does not return
        // until it closes; invokeAndWait here would block the test thread with it.
        SwingUtilities.invokeLater(pButton::doClick);
        JOptionPane pane = waitFor(JOptionPane.class);
        edt(() -> {
            // Setting the value closes a dialog made by JOptionPane's show methods, and a confirm
            // dialog returns that value. So OK_OPTION or CANCEL_OPTION decides which branch the
            // GUI takes.
            pane.setValue(pAnswer);
            return null;
        });
        // An empty task queued after the close runs only once the click handler has finished the
        // rest of its work, so the caller's asserts see its result.
        edt(() -> null);
        return String.valueOf(pane.getMessage());
    }

    /** @return the button of that text in the container */
    private static JButton button(Container pContainer, String pText) {
        for (JButton button : find(pContainer, JButton.class)) {
            if (pText.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + pText);
    }

    private void assertValid(String pFacade) throws Exception {
        assertEquals(MESSAGES.getString("url_validation_status_valid"), edt(() -> ((javax.swing.JLabel) get("validLabel")).getText()));
        assertEquals("http://localhost:8080/" + pFacade, text("facadeServerURLField"));
    }

    @Test
    public void startFillsTheChooserAndChecksTheFirstFacade() throws Exception {
        JComboBox chooser = get("serverChooser");
        // Two facades are read from the file, with the first selected, its user filled in and its
        // connection reported valid, all without a click. The double space after "for" copies the
        // GUI's text.
        assertEquals(2, chooser.getItemCount());
        assertEquals("pw", chooser.getSelectedItem());
        assertEquals("alice", text("userNameField"));
        assertTrue(text("connectionTextArea").contains("'pw' for  '" + m_wss + "' is valid."));
    }

    @Test
    public void getCapabilitiesFillsTitleAbstractAndMethods() throws Exception {
        // The title and abstract are the ones the server's capabilities carry. The two methods are
        // the password method and the WAS method it lists.
        click("getCapsButton");
        assertEquals("Stand-in WSS", text("titleField"));
        assertEquals("A WSS 1.1 stand-in on this machine", text("abstractField"));
        assertEquals(2, ((JComboBox) get("authNMethodChooser")).getItemCount());
    }

    @Test
    public void getCapabilitiesFailuresShowTheirDialogs() throws Exception {
        // Each pair holds the URL typed and the bundle key of the expected dialog: empty text, a
        // URL with a query, a name with no protocol, and port 1, where the request is expected to
        // fail.
        String[][] cases = {{"", "please_specify_an_URL_for_the_WSS_server_you_want_to_connect"},
                {m_wss + "?a=b", "wss_url_contains_invalid_characters"}, {"wss", "facade.url.malformed"},
                {"http://127.0.0.1:1/wss", "could_not_receive_WSS_capabilities"}};
        for (String[] c : cases) {
            setText("wssURLField", c[0]);
            assertEquals(MESSAGES.getString(c[1]), answer("getCapsButton", JOptionPane.OK_OPTION));
        }
    }

    @Test
    public void selectingAFacadeFillsItAndChecksItThroughTheWas() throws Exception {
        // Nothing but the selection happens before the asserts. Selecting must therefore fill the
        // fields from the stored facade and run the connection check, which for this facade goes
        // through the WAS.
        select("was");
        assertEquals(m_wss, text("wssURLField"));
        assertEquals("bob", text("userNameField"));
        assertEquals("builder", text("passwordField"));
        assertTrue(((JComboBox) get("authNMethodChooser")).getSelectedItem() instanceof WASAuthenticationMethod);
        assertValid("was");
    }

    @Test
    public void wrongPasswordIsNotValidAtTheWssAndTheWas() throws Exception {
        // For "pw" the WSS refuses the password itself. For "was" the WAS refuses it at its
        // GetSession, before any ticket exists. A failed check clears the facade URL, and the
        // message must match the GUI's text character for character.
        for (String facade : new String[] {"pw", "was"}) {
            select(facade);
            setText("passwordField", "wrong");
            assertFalse(edt(() -> m_gui.checkConnection()));
            assertEquals(MESSAGES.getString("url_validation_status_not_valid"), edt(() -> ((javax.swing.JLabel) get("validLabel")).getText()));
            assertEquals("", text("facadeServerURLField"));
            assertTrue(text("connectionTextArea").contains("'" + facade + "' for  '" + m_wss + " is NOT valid."));
        }
    }

    @Test
    public void saveChecksShowTheirDialogs() throws Exception {
        // Save checks its inputs in this order: user name, WSS URL (a single space counts as
        // empty), server name, URL form, authentication method, and finally a name already in the
        // file. Each setup passes the earlier checks, so only the next one fails.
        setText("userNameField", "");
        assertEquals(MESSAGES.getString("please_enter_username_and_password"), answer("saveButton", JOptionPane.OK_OPTION));
        setText("userNameField", "u");
        setText("wssURLField", " ");
        assertEquals(MESSAGES.getString("please_specify_an_URL_for_the_WSS_server_you_want_to_connect"), answer("saveButton", JOptionPane.OK_OPTION));
        setText("wssURLField", m_wss);
        // "" and "x" are not in the list, and JComboBox takes such an item only when it is
        // editable, so serverChooser must be editable.
        select("");
        assertEquals(MESSAGES.getString("please_enter_a_server_name"), answer("saveButton", JOptionPane.OK_OPTION));
        select("x");
        setText("wssURLField", "wss");
        assertEquals(MESSAGES.getString("facade.url.malformed"), answer("saveButton", JOptionPane.OK_OPTION));
        edt(() -> {
            ((JComboBox) get("authNMethodChooser")).removeAllItems();
            return null;
        });
        assertEquals(MESSAGES.getString("please_choose_an_authentication_method"), answer("saveButton", JOptionPane.OK_OPTION));
        select("was");
        setText("passwordField", "changed");
        // With the status not valid, saving over the existing "was" asks first. Cancel must leave
        // the stored password as "builder".
        m_gui.setConnectionStatus(false);
        assertEquals(MESSAGES.getString("server_already_exists_in_server_config_file"), answer("saveButton", JOptionPane.CANCEL_OPTION));
        assertTrue(text("connectionTextArea").endsWith("Not writing this entry.\n"));
        assertEquals("builder", XMLFacadeStore.load("gui-reread", new File(Constants.SERVER_CONFIG_FILE)).getFacade("was").getPasswordCredential().getPassword());
    }

    @Test
    public void saveCreatesTheFileAndOverwritesOnlyAfterConfirmation() throws Exception {
        // Restarts with no file at all, so the chooser is empty and the first save has to create
        // the file.
        tearDown();
        new File(Constants.SERVER_CONFIG_FILE).delete();
        start();
        assertEquals(0, ((JComboBox) get("serverChooser")).getItemCount());
        select("mine");
        setText("wssURLField", m_wss);
        // Fetching capabilities fills the authentication methods that save requires.
        click("getCapsButton");
        setText("userNameField", "alice");
        setText("passwordField", "secret");
        click("saveButton");
        assertValid("mine");
        File file = new File(Constants.SERVER_CONFIG_FILE);
        assertEquals("alice", XMLFacadeStore.load("gui-created", file).getFacade("mine").getPasswordCredential().getUsername());

        setText("userNameField", "bob");
        setText("passwordField", "builder");
        m_gui.setConnectionStatus(false);
        answer("saveButton", JOptionPane.OK_OPTION);
        assertEquals("bob", XMLFacadeStore.load("gui-overwritten", file).getFacade("mine").getPasswordCredential().getUsername());
    }

    @Test
    public void deleteRemovesTheFacadeOnlyAfterConfirmation() throws Exception {
        // Cancel keeps both facades. The question ends with the selected name, here "pw", and OK
        // then removes it from both the chooser and the file.
        assertTrue(answer("deleteButton", JOptionPane.CANCEL_OPTION).endsWith("'pw' ?"));
        assertEquals(2, ((JComboBox) get("serverChooser")).getItemCount());
        answer("deleteButton", JOptionPane.OK_OPTION);
        JComboBox chooser = get("serverChooser");
        assertEquals(1, chooser.getItemCount());
        assertEquals("was", chooser.getItemAt(0));
        FacadePool stored = XMLFacadeStore.load("gui-deleted", new File(Constants.SERVER_CONFIG_FILE));
        assertNull(stored.getFacade("pw"));
        assertNotNull(stored.getFacade("was"));
    }

    @Test
    public void newClearsTheFieldsAndSelectsThePlaceholderWithoutTouchingTheFile() throws Exception {
        click("newMenuItem");
        String placeholder = MESSAGES.getString("new_facade_server_name");
        assertEquals(placeholder, ((JComboBox) get("serverChooser")).getSelectedItem());
        assertEquals("", text("wssURLField") + text("userNameField") + text("passwordField") + text("titleField"));
        assertEquals(0, ((JComboBox) get("authNMethodChooser")).getItemCount());
        select("pw");
        // Switching away and back to the placeholder must not write, so the file still holds two
        // facades.
        select(placeholder);
        assertEquals(2, XMLFacadeStore.load("gui-new", new File(Constants.SERVER_CONFIG_FILE)).getFacades().size());
    }

    @Test
    public void preferencesSetPortAndProxyAndCancelKeepsThem() throws Exception {
        // The values are facade port, proxy host and proxy port. OK applies 9999; Cancel with 1
        // must not, which the facade URL then shows.
        setPreferences(new String[] {"9999", "", "8080"}, "ok_button");
        setPreferences(new String[] {"1", "", "8080"}, "cancel_button");
        assertTrue(m_gui.checkConnection());
        assertEquals("http://localhost:9999/pw", text("facadeServerURLField"));

        PreferencesDialog dialog = openPreferences(new String[] {"x", "", "8080"});
        // A port that is not a number shows an error dialog and keeps the preferences dialog open.
        // The stored port stays 9999.
        assertTrue(answer(button(dialog, MESSAGES.getString("ok_button")), JOptionPane.OK_OPTION)
                .startsWith(MESSAGES.getString("could_not_save_preferences")));
        assertTrue(edt(() -> dialog.isShowing()));
        edt(() -> {
            button(dialog, MESSAGES.getString("cancel_button")).doClick();
            return null;
        });
        assertEquals("9999", HttpConnectionHandler.getSetting(HttpConnectionHandler.FACADE_PORT));

        // A bare ServerSocket acts as the proxy. It reads the request line and answers 502, so the
        // capabilities request fails with its dialog. The absolute URL in that line shows the
        // request went through the proxy.
        try (ServerSocket proxy = new ServerSocket(0)) {
            setPreferences(new String[] {"9999", "127.0.0.1", String.valueOf(proxy.getLocalPort())}, "ok_button");
            CompletableFuture<String> requestLine = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = proxy.accept()) {
                    String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    socket.getOutputStream().write("HTTP/1.0 502 Bad Gateway\r\n\r\n".getBytes());
                    return line;
                } catch (Exception e) {
                    return e.toString();
                }
            });
            setText("wssURLField", m_wss);
            assertEquals(MESSAGES.getString("could_not_receive_WSS_capabilities"), answer("getCapsButton", JOptionPane.OK_OPTION));
            assertTrue(requestLine.get().startsWith("GET " + m_wss + "?SERVICE=WSS&REQUEST=GetCapabilities"));
        }
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(Constants.SETTINGS_FILE).toPath())).contains("proxy.host=127.0.0.1"));
    }

    /** Opens Edit > Preferences and fills port, proxy host and proxy port. */
    private PreferencesDialog openPreferences(String[] pValues) throws Exception {
        // The click is queued so that the dialog, if modal, cannot block the test thread. Menu and
        // item are picked by index, so reordering the menus breaks this.
        SwingUtilities.invokeLater(() -> m_gui.getJMenuBar().getMenu(1).getItem(0).doClick());
        PreferencesDialog dialog = waitFor(PreferencesDialog.class);
        edt(() -> {
            List<JTextField> fields = find(dialog, JTextField.class);
            for (int i = 0; i < pValues.length; i++) {
                fields.get(i).setText(pValues[i]);
            }
            return null;
        });
        return dialog;
    }

    /** Fills the preferences and presses OK or Cancel. */
    private void setPreferences(String[] pValues, String pButton) throws Exception {
        PreferencesDialog dialog = openPreferences(pValues);
        edt(() -> {
            button(dialog, MESSAGES.getString(pButton)).doClick();
            return null;
        });
        assertFalse(edt(() -> dialog.isShowing()));
    }

    @Test
    public void helpShowsTheHelpTextModallyAndAboutTheNotice() throws Exception {
        // Menu 2, item 2 opens the help dialog. It is modal, so the click is queued with
        // invokeLater.
        SwingUtilities.invokeLater(() -> m_gui.getJMenuBar().getMenu(2).getItem(2).doClick());
        HelpDialog help = waitFor(HelpDialog.class);
        assertTrue(help.isModal());
        assertEquals(MESSAGES.getString("help_text"), find(help, JTextArea.class).get(0).getText());
        edt(() -> {
            button(help, MESSAGES.getString("close_button")).doClick();
            return null;
        });
        assertFalse(edt(() -> help.isShowing()));
        assertEquals("Enter about Text here.", answer("aboutMenuItem", JOptionPane.OK_OPTION));
    }

    @Test
    public void copyPutsTheFacadeUrlOnTheClipboard() throws Exception {
        assertTrue(edt(() -> m_gui.checkConnection()));
        click("copyToClipboardButton");
        assertEquals("http://localhost:8080/pw", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }
}
