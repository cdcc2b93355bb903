// Local stand-in for the operator's XMPP (IM) server, which cannot be had: no served embeddable server takes the
// app's Smack 4.2.3 client as it is configured (plain connection, SecurityMode.disabled; Apache Vysper 0.7 demands
// STARTTLS). It carries the stanzas the app sends and listens for, over TCP on 127.0.0.1: SASL PLAIN against the
// accounts the test or run creates, resource binding (a second login on the same resource ends the first stream
// with a "conflict" stream error, as a login elsewhere does), ping, an empty roster, presence (kept per user)
// and message routing between the connected users (held for a user who is offline until their next presence).
package com.dorraria.ykcs.stub.server;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class XmppStandIn {

    public static final String DOMAIN = "im.stand-in.local";
    private static final String STREAMS = "http://etherx.jabber.org/streams";

    private static XmppStandIn instance;

    private final ServerSocket serverSocket;
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Map<String, String> presenceStatus = new ConcurrentHashMap<>();
    private final Map<String, List<Element>> heldMessages = new ConcurrentHashMap<>();

    private XmppStandIn() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Session session = new Session(serverSocket.accept());
                    Thread t = new Thread(session::run, "xmpp-stand-in-session");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "xmpp-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the server once (a free port on 127.0.0.1). */
    public static synchronized XmppStandIn start() {
        if (instance == null) {
            try {
                instance = new XmppStandIn();
            } catch (IOException e) {
                throw new IllegalStateException("XMPP stand-in cannot listen on 127.0.0.1", e);
            }
        }
        return instance;
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void addAccount(String user, String password) {
        accounts.put(user, password);
    }

    public boolean hasAccount(String user) {
        return accounts.containsKey(user);
    }

    /** The status text of the user's last presence (null before any). */
    public String presenceStatus(String user) {
        return presenceStatus.get(user);
    }

    /** Whether the user has a bound session now. */
    public boolean isConnected(String user) {
        for (Session s : sessions) {
            if (user.equals(s.user) && s.resource != null) {
                return true;
            }
        }
        return false;
    }

    /** Ends every session and forgets accounts, presences and held messages. */
    public void clear() {
        for (Session s : sessions) {
            s.close();
        }
        accounts.clear();
        presenceStatus.clear();
        heldMessages.clear();
    }

    private void deliver(Element message, String to) {
        String bare = to.contains("/") ? to.substring(0, to.indexOf('/')) : to;
        String user = bare.contains("@") ? bare.substring(0, bare.indexOf('@')) : bare;
        boolean delivered = false;
        for (Session s : sessions) {
            if (user.equals(s.user) && s.resource != null && (bare.equals(to) || to.equals(s.fullJid()))) {
                delivered |= s.send(message.toXml());
            }
        }
        if (!delivered) {
            heldMessages.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(message);
        }
    }

    /** One client connection: its own thread reads the stream and answers. */
    private final class Session {
        private final Socket socket;
        private Writer out;
        private String user;
        private String resource;

        Session(Socket socket) {
            this.socket = socket;
        }

        String fullJid() {
            return user + "@" + DOMAIN + "/" + resource;
        }

        synchronized boolean send(String xml) {
            try {
                out.write(xml);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void run() {
            sessions.add(this);
            try {
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                XmlPullParser parser = new MXParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                int stanzaDepth = -1;
                for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        if ("stream".equals(parser.getName()) && STREAMS.equals(parser.getNamespace())) {
                            stanzaDepth = parser.getDepth() + 1;
                            openStream();
                        } else if (parser.getDepth() == stanzaDepth) {
                            handle(Element.read(parser));
                        }
                    } else if (event == XmlPullParser.END_TAG && parser.getDepth() == stanzaDepth - 1) {
                        break;
                    }
                }
            } catch (Exception ignored) {
                // the client went away
            } finally {
                close();
            }
        }

        private void openStream() {
            String features = user == null
                    ? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>"
                    : "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>";
            send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client' xmlns:stream='" + STREAMS
                    + "' from='" + DOMAIN + "' id='" + UUID.randomUUID() + "' version='1.0' xml:lang='en'>"
                    + "<stream:features>" + features + "</stream:features>");
        }

        private void handle(Element stanza) {
            switch (stanza.name) {
                case "auth":
                    String[] parts = new String(Base64.getDecoder().decode(stanza.text().trim()), StandardCharsets.UTF_8).split("\u0000");
                    if (parts.length == 3 && parts[2].equals(accounts.get(parts[1]))) {
                        user = parts[1];
                        send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                    } else {
                        send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
                    }
                    break;
                case "iq":
                    iq(stanza);
                    break;
                case "presence":
                    if (resource != null && stanza.attrs.get("to") == null) {
                        String type = stanza.attrs.get("type");
                        Element status = stanza.child("status");
                        presenceStatus.put(user, "unavailable".equals(type) ? "unavailable" : status == null ? "available" : status.text());
                        List<Element> held = heldMessages.remove(user);
                        if (held != null) {
                            for (Element message : held) {
                                send(message.toXml());
                            }
                        }
                    }
                    break;
                case "message":
                    String to = stanza.attrs.get("to");
                    if (resource != null && to != null) {
                        stanza.attrs.put("from", fullJid());
                        deliver(stanza, to);
                    }
                    break;
                default:
                    break;
            }
        }

        private void iq(Element iq) {
            String type = iq.attrs.get("type");
            if (!"get".equals(type) && !"set".equals(type)) {
                return;
            }
            String id = iq.attrs.get("id");
            String from = iq.attrs.get("to") == null ? "" : " from='" + iq.attrs.get("to") + "'";
            Element query = iq.children.isEmpty() ? null : (Element) iq.children.get(0);
            String ns = query == null ? "" : query.ns;
            String answer;
            if ("urn:ietf:params:xml:ns:xmpp-bind".equals(ns) && user != null) {
                Element wanted = query.child("resource");
                resource = wanted == null ? UUID.randomUUID().toString() : wanted.text();
                for (Session other : sessions) {
                    if (other != this && user.equals(other.user) && resource.equals(other.resource)) {
                        other.send("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
                        other.close();
                    }
                }
                answer = "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + fullJid() + "</jid></bind>";
            } else if ("urn:xmpp:ping".equals(ns) || "urn:ietf:params:xml:ns:xmpp-session".equals(ns)) {
                answer = "";
            } else if ("jabber:iq:roster".equals(ns) || "http://jabber.org/protocol/disco#info".equals(ns)) {
                answer = "<query xmlns='" + ns + "'/>";
            } else {
                send("<iq type='error' id='" + id + "'" + from + "><error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                return;
            }
            send("<iq type='result' id='" + id + "'" + from + (resource == null ? "" : " to='" + fullJid() + "'") + ">" + answer + "</iq>");
        }
    }

    /** A parsed element: name, namespace, attributes and children (elements or text). */
    private static final class Element {
        final String name;
        final String ns;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Object> children = new ArrayList<>();

        Element(String name, String ns) {
            this.name = name;
            this.ns = ns;
        }

        static Element read(XmlPullParser parser) throws Exception {
            Element element = new Element(parser.getName(), parser.getNamespace());
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String prefix = parser.getAttributePrefix(i);
                element.attrs.put(prefix == null ? parser.getAttributeName(i) : prefix + ":" + parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    element.children.add(read(parser));
                } else if (event == XmlPullParser.TEXT) {
                    element.children.add(parser.getText());
                }
            }
            return element;
        }

        Element child(String childName) {
            for (Object child : children) {
                if (child instanceof Element && childName.equals(((Element) child).name)) {
                    return (Element) child;
                }
            }
            return null;
        }

        String text() {
            StringBuilder sb = new StringBuilder();
            for (Object child : children) {
                if (child instanceof String) {
                    sb.append(child);
                }
            }
            return sb.toString();
        }

        String toXml() {
            StringBuilder sb = new StringBuilder("<").append(name);
            if (!"jabber:client".equals(ns) && ns != null && !ns.isEmpty()) {
                sb.append(" xmlns='").append(escape(ns)).append('\'');
            }
            for (Map.Entry<String, String> attr : attrs.entrySet()) {
                sb.append(' ').append(attr.getKey()).append("='").append(escape(attr.getValue())).append('\'');
            }
            sb.append('>');
            for (Object child : children) {
                sb.append(child instanceof Element ? ((Element) child).toXml() : escape((String) child));
            }
            return sb.append("</").append(name).append('>').toString();
        }

        private static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
        }
    }
}
