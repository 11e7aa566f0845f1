/*
 * Stand-in for the taxi data service and the user service, which cannot be had here: a small HTTP
 * server on this machine, JDK only. Run it on its own with
 *   java stubs/server/taxiservice/TaxiService.java stubs/server 8090
 * It holds the fleet of <dir>/fleet.txt, gives orders the nearest free taxi, keeps every form it
 * receives (the user service's reports among them), and serves <dir>/sztv.apk as the newest app
 * package. Replies follow the format in PullParseService.
 */
package taxiservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TaxiService {
    /** How far, in km, a taxi counts as near a customer. */
    static final double NEAR_KM = 5;

    public static class Taxi {
        public final String card, driver, type;
        public final double lat, lon;
        public boolean busy;

        Taxi(String[] f) {
            card = f[0];
            driver = f[1];
            type = f[2];
            lat = Double.parseDouble(f[3]);
            lon = Double.parseDouble(f[4]);
        }
    }

    public static class Order {
        public final String customerTel, type;
        public final double lat, lon;
        public final Taxi taxi;

        Order(String customerTel, String type, double lat, double lon, Taxi taxi) {
            this.customerTel = customerTel;
            this.type = type;
            this.lat = lat;
            this.lon = lon;
            this.taxi = taxi;
        }
    }

    public final List<Taxi> fleet = new ArrayList<>();
    /** Each customer's latest order, by phone. */
    public final Map<String, Order> orders = new HashMap<>();
    /** Each form received, by service name (by DataType for TransformData). */
    public final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final File dir;
    private HttpServer server;

    public TaxiService(File dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(new File(dir, "fleet.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                fleet.add(new Taxi(line.split(",")));
            }
        }
    }

    /** Starts on the port (0: any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            if (path.equals("/sztv.apk")) {
                body = Files.readAllBytes(new File(dir, "sztv.apk").toPath());
            } else {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = reply(answer(path, parseForm(form))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 404;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized String answer(String path, Map<String, String> form) throws Exception {
        Element doc = path.equals("/taxi/TransformData") ? parseXml(form.get("XmlTransform")) : null;
        String name = doc != null ? doc.getAttribute("DataType") : path.substring(path.lastIndexOf('/') + 1);
        received.computeIfAbsent(name, k -> new ArrayList<>()).add(form);
        switch (path) {
        case "/taxi/TransformData":
            return transform(doc);
        case "/taxi/SetData":
            return "<R>" + setData(parseXml(form.get("XmlData"))) + "</R>";
        case "/user/postUserMessage":
        case "/user/useSoftRecord":
        case "/user/getTaxiRecord":
            return "<R>1</R>";
        default:
            throw new IOException("no such service: " + path);
        }
    }

    /** How many forms came to the service (or DataType). */
    public synchronized int count(String name) {
        return received.getOrDefault(name, new ArrayList<>()).size();
    }

    private String transform(Element doc) {
        String tel = text(doc, "CustomerTel");
        Order order = orders.get(tel);
        switch (doc.getAttribute("DataType")) {
        case "QueryTaxiStatus": {
            double lat = Double.parseDouble(text(doc, "LAT"));
            double lon = Double.parseDouble(text(doc, "LON"));
            return table("<CommonStatus>" + (nearestFree("0", lat, lon) != null ? 1 : 0) + "</CommonStatus>"
                    + "<SpecialStatus>" + (nearestFree("1", lat, lon) != null ? 1 : 0) + "</SpecialStatus>");
        }
        case "QueryAnswerTaxi":
            return order == null || order.taxi == null ? table(null)
                    : table("<TaxiCard>" + order.taxi.card + "</TaxiCard><DriverName>" + order.taxi.driver + "</DriverName>");
        case "QueryTaxiLoaction":
            return order == null || order.taxi == null || !order.taxi.card.equals(text(doc, "TaxiCard")) ? table(null)
                    : table("<LON>" + order.taxi.lon + "</LON><LAT>" + order.taxi.lat + "</LAT>");
        default:
            throw new IllegalArgumentException("no such DataType: " + doc.getAttribute("DataType"));
        }
    }

    /** Stores the order and gives it the nearest free taxi of its type: 1 when one is found. */
    private int setData(Element doc) {
        String tel = text(doc, "CustomerTel");
        String type = text(doc, "Status");
        double lat = Double.parseDouble(text(doc, "LAT"));
        double lon = Double.parseDouble(text(doc, "LON"));
        Order previous = orders.get(tel);
        if (previous != null && previous.taxi != null) {
            previous.taxi.busy = false;
        }
        Taxi taxi = nearestFree(type, lat, lon);
        if (taxi != null) {
            taxi.busy = true;
        }
        orders.put(tel, new Order(tel, type, lat, lon, taxi));
        return taxi != null ? 1 : 0;
    }

    private Taxi nearestFree(String type, double lat, double lon) {
        Taxi best = null;
        for (Taxi taxi : fleet) {
            if (!taxi.busy && taxi.type.equals(type) && km(taxi, lat, lon) <= NEAR_KM
                    && (best == null || km(taxi, lat, lon) < km(best, lat, lon))) {
                best = taxi;
            }
        }
        return best;
    }

    static double km(Taxi taxi, double lat, double lon) {
        double dy = (taxi.lat - lat) * 111.2;
        double dx = (taxi.lon - lon) * 111.2 * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static String table(String fields) {
        return "<Document>" + (fields == null ? "" : "<Table>" + fields + "</Table>") + "</Document>";
    }

    /** The document, escaped inside a string element. */
    static String reply(String doc) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">"
                + doc.replace("<", "&lt;").replace(">", "&gt;") + "</string>";
    }

    private static Element parseXml(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    private static String text(Element doc, String tag) {
        NodeList nodes = doc.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        TaxiService service = new TaxiService(new File(args.length > 0 ? args[0] : "stubs/server"));
        int port = service.start(args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("taxi service stand-in on http://localhost:" + port);
    }
}
