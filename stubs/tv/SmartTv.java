package tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalTime;

import javax.imageio.ImageIO;

/**
 * Stand-in for the smart TV, a device these machines lack. It is not the TV's software: it speaks
 * what the app sends and parses, on this machine's loopback address only. It answers the UDP
 * discovery ("B-SEARCH", port 1990) with its LOCATION and "UDAP/2.0 NAME/"; on POST
 * /udap/api/pairing it shows a new key on "showKey" (printed, as its screen would show it), pairs
 * on "hello" only with that key and forgets the pairing on "byebye"; GET
 * /udap/api/data?target=screen_image returns a JPEG of its screen while paired.
 *
 * Start: java stubs/tv/SmartTv.java [name]
 */
public final class SmartTv implements Closeable {

    public static final int DISCOVERY_PORT = 1990;

    private final String name;
    private final InetAddress address = InetAddress.getLoopbackAddress();
    private final DatagramSocket discovery;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private volatile String shownKey;
    private volatile boolean paired;

    public SmartTv(String name) throws IOException {
        this.name = name;
        discovery = new DatagramSocket(new InetSocketAddress(address, DISCOVERY_PORT));
        http = HttpServer.create(new InetSocketAddress(address, 0), 0);
        http.createContext("/udap/api/pairing", this::pairing);
        http.createContext("/udap/api/data", this::data);
        http.start();
        Thread answering = new Thread(this::answerDiscovery, "tv-discovery");
        answering.setDaemon(true);
        answering.start();
    }

    /** The key on the TV's screen, or null when none is shown. */
    public String shownKey() {
        return shownKey;
    }

    public boolean isPaired() {
        return paired;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    @Override
    public void close() {
        discovery.close();
        http.stop(0);
    }

    private void answerDiscovery() {
        byte[] buffer = new byte[2048];
        while (!discovery.isClosed()) {
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            try {
                discovery.receive(request);
                String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.US_ASCII);
                if (text.startsWith("B-SEARCH") && text.contains("ST: udap:rootservice")) {
                    byte[] reply = ("HTTP/1.1 200 OK\r\n"
                            + "LOCATION: http://" + address.getHostAddress() + ":" + httpPort() + "/udap/api/data\r\n"
                            + "SERVER: Linux/2.6 UDAP/2.0 " + name + "/1.0\r\n"
                            + "ST: udap:rootservice\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                    discovery.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String element(String xml, String tag) {
        int start = xml.indexOf("<" + tag + ">");
        int end = xml.indexOf("</" + tag + ">");
        return start < 0 || end < start ? "" : xml.substring(start + tag.length() + 2, end);
    }

    private void pairing(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        switch (element(body, "name")) {
            case "showKey":
                shownKey = String.format("%06d", random.nextInt(1000000));
                paired = false;
                System.out.println(name + " shows the pairing key " + shownKey);
                break;
            case "hello":
                paired = shownKey != null && shownKey.equals(element(body, "value"));
                status = paired ? 200 : 401;
                break;
            case "byebye":
                status = paired ? 200 : 401;
                paired = false;
                shownKey = null;
                break;
            default:
                status = 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    /** Its screen: a pitch with the ball where the current second puts it. */
    private void data(HttpExchange exchange) throws IOException {
        if (!"target=screen_image".equals(exchange.getRequestURI().getQuery()) || !paired) {
            exchange.sendResponseHeaders(paired ? 404 : 401, -1);
            exchange.close();
            return;
        }
        BufferedImage screen = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = screen.createGraphics();
        graphics.setColor(new Color(30, 130, 50));
        graphics.fillRect(0, 0, 640, 360);
        graphics.setColor(Color.WHITE);
        graphics.fillRect(318, 0, 4, 360);
        graphics.fillOval(20 + LocalTime.now().getSecond() * 10, 170, 20, 20);
        graphics.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(screen, "jpg", jpeg);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, jpeg.size());
        exchange.getResponseBody().write(jpeg.toByteArray());
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        SmartTv tv = new SmartTv(args.length > 0 ? args[0] : "SmartTV");
        System.out.println(tv.name + " on " + tv.address.getHostAddress() + ": discovery UDP " + DISCOVERY_PORT
                + ", HTTP " + tv.httpPort());
        Thread.currentThread().join();
    }
}
