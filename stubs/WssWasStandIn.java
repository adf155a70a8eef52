/*
 * STAND-IN for a WSS 1.1 and a WAS 1.1 server, which cannot be had here. Not a real security
 * service: it speaks the small key-value protocol of this project's adapters, on 127.0.0.1 only.
 *
 *   java stubs/WssWasStandIn.java [port]      (from the project's root; port 8090 by default)
 *
 * WSS at http://127.0.0.1:<port>/wss, WAS at http://127.0.0.1:<port>/was. Users, passwords and
 * the WSS's title and abstract come from stubs/standin.properties. Requests are GET queries with
 * SERVICE, REQUEST, VERSION, AUTHMETHOD and the credential's fields (user, password, sessionid,
 * ticket); answers are small XML documents, failures an ExceptionReport.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WssWasStandIn {
    static final String PASSWORD = "urn:opengeospatial:authNMethod:OWS:1.0:password";
    static final String WAUTHNS = "urn:opengeospatial:authNMethod:OWS:1.0:wauthns";

    static final Properties conf = new Properties();
    static int port;
    /** the ids of open sessions */
    static final Set<String> wssSessions = ConcurrentHashMap.newKeySet();
    static final Set<String> wasSessions = ConcurrentHashMap.newKeySet();
    /** tickets the WAS issued, ticket to the URL of the WSS it is for */
    static final Map<String, String> tickets = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        try (InputStream in = new FileInputStream("stubs/standin.properties")) {
            conf.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wss", ex -> answer(ex, true));
        server.createContext("/was", ex -> answer(ex, false));
        server.start();
        System.out.println("WSS and WAS stand-in listening on http://127.0.0.1:" + port + "/wss and /was");
    }

    static void answer(HttpExchange ex, boolean wss) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String xml;
        try {
            xml = wss ? wss(q) : was(q);
        } catch (IllegalArgumentException e) {
            xml = "<ExceptionReport>" + esc(e.getMessage()) + "</ExceptionReport>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String wss(Map<String, String> q) {
        switch (String.valueOf(q.get("REQUEST"))) {
        case "GetCapabilities":
            return "<Capabilities service=\"WSS\" version=\"1.1\">"
                    + "<Title>" + esc(conf.getProperty("title", "")) + "</Title>"
                    + "<Abstract>" + esc(conf.getProperty("abstract", "")) + "</Abstract>"
                    + "<AuthenticationMethod id=\"" + PASSWORD + "\" type=\"authn:PasswordType\"/>"
                    + "<AuthenticationMethod id=\"" + WAUTHNS + "\" type=\"authn:WASType\">"
                    + "<AuthenticationService name=\"WAS\" url=\"http://127.0.0.1:" + port + "/was\" version=\"1.1\"/>"
                    + "</AuthenticationMethod></Capabilities>";
        case "GetSession":
            if (WAUTHNS.equals(q.get("AUTHMETHOD"))) {
                String target = tickets.remove(String.valueOf(q.get("ticket")));
                if (target == null || !isThisWss(target)) {
                    throw new IllegalArgumentException("Ticket not issued by the WAS for this WSS");
                }
            } else {
                checkPassword(q);
            }
            return session(wssSessions);
        case "CloseSession":
            return close(wssSessions, q);
        default:
            throw new IllegalArgumentException("Unknown request " + q.get("REQUEST"));
        }
    }

    static String was(Map<String, String> q) {
        switch (String.valueOf(q.get("REQUEST"))) {
        case "GetSession":
            checkPassword(q);
            return session(wasSessions);
        case "GetSAMLResponse":
            if (!wasSessions.contains(String.valueOf(q.get("sessionid")))) {
                throw new IllegalArgumentException("Unknown session");
            }
            String ticket = UUID.randomUUID().toString();
            tickets.put(ticket, String.valueOf(q.get("SERVICEURL")));
            return "<SAMLResponse ticket=\"" + ticket + "\"/>";
        case "CloseSession":
            return close(wasSessions, q);
        default:
            throw new IllegalArgumentException("Unknown request " + q.get("REQUEST"));
        }
    }

    static void checkPassword(Map<String, String> q) {
        String password = conf.getProperty("user." + q.get("user"));
        if (!PASSWORD.equals(q.get("AUTHMETHOD")) || password == null || !password.equals(q.get("password"))) {
            throw new IllegalArgumentException("Authentication failed");
        }
    }

    static String session(Set<String> sessions) {
        String id = UUID.randomUUID().toString();
        sessions.add(id);
        return "<SessionInfo id=\"" + id + "\"/>";
    }

    static String close(Set<String> sessions, Map<String, String> q) {
        if (!sessions.remove(String.valueOf(q.get("sessionid")))) {
            throw new IllegalArgumentException("Unknown session");
        }
        return "<SessionClosed/>";
    }

    /** A ticket is for this WSS when it names this port and the path /wss, whatever the host name. */
    static boolean isThisWss(String url) {
        try {
            URI uri = new URI(url);
            return uri.getPort() == port && "/wss".equals(uri.getPath());
        } catch (Exception e) {
            return false;
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
