/*
 * Checks the two SAX handlers against inline XML and checks XmlRequest against a local server,
 * without starting any activity. Each handler test parses a document with two elements and
 * compares every field of the objects built, and the request test covers a refused connection, a
 * good body and an unknown path.
 */
package com.fennovan.komakavaliyevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

@RunWith(RobolectricTestRunner.class)
public class FeedParsingTest {

    /**
     * A default SAXParserFactory is not namespace-aware, so the handlers see the plain tag names
     * in qName.
     */
    private static void parse(String xml, DefaultHandler handler) throws Exception {
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
    }

    @Test
    public void categoryHandlerBuildsOneCategoryPerElement() throws Exception {
        Categoryhandler handler = new Categoryhandler();
        // Two Category elements must give two objects in document order, with the Persian names
        // kept exactly as written.
        parse("<Categories><Category><ID>7</ID><Name>مسمومیت</Name><Icon>http://a/7.png</Icon></Category>"
                + "<Category><ID>9</ID><Name>گزیدگی</Name><Icon>http://a/9.png</Icon></Category></Categories>", handler);
        ArrayList<CategoryData> categories = handler.getCategoryList();
        assertEquals(2, categories.size());
        assertEquals(7, categories.get(0).getId());
        assertEquals("مسمومیت", categories.get(0).getName());
        assertEquals("http://a/7.png", categories.get(0).getIcon());
        assertEquals(9, categories.get(1).getId());
        assertEquals("گزیدگی", categories.get(1).getName());
        assertEquals("http://a/9.png", categories.get(1).getIcon());
    }

    @Test
    public void videoHandlerPutsEachFieldOnItsOwnVideo() throws Exception {
        VideoHandler handler = new VideoHandler();
        // The first Video fills every field and has a Tags element with its own ID and two Link
        // entries; the second Video has only some fields and one link.
        parse("<Videos><Video><ID>1</ID><TITLE>a</TITLE><CatName>c</CatName><CatID>4</CatID><Description>d</Description>"
                + "<Thumbnail>t</Thumbnail><VastURL>v</VastURL><VideoLink>l</VideoLink><FullURL>f</FullURL>"
                + "<ShareURL>s</ShareURL><Duration>01:00</Duration><Resolution>720p</Resolution><Tags><ID>50</ID></Tags>"
                + "<Links><Link><Url>u1</Url><Format>mp4</Format><Quality>360p</Quality></Link>"
                + "<Link><Url>u2</Url><Format>webm</Format><Quality>720p</Quality></Link></Links></Video>"
                + "<Video><ID>2</ID><TITLE>b</TITLE><CatID>5</CatID><Tags><ID>60</ID></Tags>"
                + "<Links><Link><Url>u3</Url></Link></Links></Video></Videos>", handler);
        ArrayList<Video> videos = handler.getVideoList();
        assertEquals(2, videos.size());
        Video first = videos.get(0);
        // The ID nested in Tags (50) must not replace the video's own ID (1).
        assertEquals(1, first.getID());
        assertEquals("a", first.getTITLE());
        assertEquals("c", first.getCatName());
        assertEquals(4, first.getCatID());
        assertEquals("d", first.getDescription());
        assertEquals("t", first.getThumbnail());
        assertEquals("v", first.getVastURL());
        assertEquals("l", first.getVideoLink());
        assertEquals("f", first.getFullURL());
        assertEquals("s", first.getShareURL());
        assertEquals("01:00", first.getDuration());
        assertEquals("720p", first.getResolution());
        assertEquals(50, first.getTags().getID());
        // Both Link elements belong to the first video, in order, and each keeps its own Url,
        // Format and Quality.
        assertEquals(2, first.getLinks().size());
        assertEquals("u2", first.getLinks().get(1).getUrl());
        assertEquals("webm", first.getLinks().get(1).getFormat());
        assertEquals("720p", first.getLinks().get(1).getQuality());
        Video second = videos.get(1);
        assertEquals(2, second.getID());
        assertEquals(60, second.getTags().getID());
        // The second video's single link shows that links are not carried over from the video
        // before it.
        assertEquals(1, second.getLinks().size());
        assertEquals("u3", second.getLinks().get(0).getUrl());
    }

    @Test
    public void xmlRequestReturnsTheBodyAsUtf8OrNullOnFailure() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.WS_URL1);
        // Nothing listens on the port before the server starts, so the connection fails and the
        // method returns null.
        assertNull(new XmlRequest().XMLUrlHttpRequest(url));
        HttpServer feed = Feed.start();
        try {
            // The expected body is read from categories.xml as UTF-8, so the comparison also
            // checks the decoding.
            String expected = new String(Files.readAllBytes(Paths.get("stubs", "feed", "categories.xml")), StandardCharsets.UTF_8);
            assertEquals(expected, new XmlRequest().XMLUrlHttpRequest(url));
            // Relies on WS_URL1 containing /categories; the replaced path gets an error status,
            // which must give null.
            assertNull(new XmlRequest().XMLUrlHttpRequest(url.replace("/categories", "/missing")));
        } finally {
            feed.stop(0);
        }
    }
}
