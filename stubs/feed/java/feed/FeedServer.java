/*
 * Stand-in for the app's XML web service, which can't be reached from here: an HTTP server on
 * 127.0.0.1 that answers R.string.WS_URL1 (/categories) with stubs/feed/categories.xml,
 * R.string.WS_URL2 + id (/videos?catId=id) with the videos of stubs/feed/videos.xml whose CatID is
 * that id, and /placeholder.png with the placeholder image that the sample Icon and Thumbnail
 * URLs name. Tests and the start command run it in-process.
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FeedServer {
    private static final Path DATA = Paths.get("stubs", "feed");

    /** Starts the server on 127.0.0.1 at the given port; stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/categories", exchange ->
                send(exchange, "text/xml; charset=utf-8", Files.readAllBytes(DATA.resolve("categories.xml"))));
        server.createContext("/videos", exchange ->
                send(exchange, "text/xml; charset=utf-8", videosOf(exchange.getRequestURI().getQuery())));
        server.createContext("/placeholder.png", exchange ->
                send(exchange, "image/png", Files.readAllBytes(DATA.resolve("placeholder.png"))));
        server.start();
        return server;
    }

    /** The videos document with only the Video elements whose CatID equals the catId parameter. */
    static byte[] videosOf(String query) throws IOException {
        String catId = query != null && query.startsWith("catId=") ? query.substring("catId=".length()) : "";
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(DATA.resolve("videos.xml").toFile());
            NodeList videos = doc.getElementsByTagName("Video");
            for (int i = videos.getLength() - 1; i >= 0; i--) {
                Element video = (Element) videos.item(i);
                if (!video.getElementsByTagName("CatID").item(0).getTextContent().equals(catId)) {
                    video.getParentNode().removeChild(video);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
            return out.toByteArray();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
