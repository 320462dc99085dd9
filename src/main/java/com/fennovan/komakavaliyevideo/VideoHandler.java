/*
 * Turns a SAX event stream of Video elements into a list of Video objects. startElement creates a
 * fresh Video, Tags, Links or Link for the matching tag and resets the text buffer. characters
 * gathers the text, and endElement stores it in the field named by the closing tag. endElement
 * also attaches Tags and Links to the current Video and appends each finished Video to videoList.
 * Objects are created only for exact-case start tags, while end tags, except Resolution, match
 * without regard to case.
 */
package com.fennovan.komakavaliyevideo;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VideoHandler extends DefaultHandler {
    /**
     * True only between a start tag and the next end tag, so whitespace between tags is not
     * gathered.
     */
    Boolean currentElement = false;
    Boolean inTags = false;
    /**
     * Text of the element currently open, reset at each start tag.
     */
    String currentValue = "";
    Video video;
    Tags tags;
    Links links;
    Link link;
    /**
     * Gathered across the whole parse and returned by reference from getVideoList.
     */
    ArrayList<Video> videoList = new ArrayList<>();

    public VideoHandler() {

    }

    public ArrayList<Video> getVideoList() {
        Log.w("categories", "" + videoList.size());
        return this.videoList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        this.currentElement = true;
        currentValue = "";
        if (qName.equals("Video")) {
            video = new Video();
        } else if (qName.equals("Tags")) {
            // While inTags is set, an ID element belongs to the current Tags rather than the
            // Video. It is cleared at the Tags end tag.
            inTags = true;
            tags = new Tags();
        } else if (qName.equals("Links")) {
            links = new Links();
        } else if (qName.equals("Link")) {
            link = new Link();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        this.currentElement = false;
        if (qName.equalsIgnoreCase("ID")) {
            if (inTags) {
                // Integer.parseInt throws NumberFormatException for empty or non-numeric text,
                // which ends the parse; the same holds for CatID.
                tags.setID(Integer.parseInt(currentValue));
            } else {
                video.setID(Integer.parseInt(currentValue));
                Log.d("id", currentValue);
            }
        } else if (qName.equalsIgnoreCase("TITLE")) {
            video.setTITLE(currentValue);
        } else if (qName.equalsIgnoreCase("CatName")) {
            video.setCatName(currentValue);
        } else if (qName.equalsIgnoreCase("CatID")) {
            video.setCatID(Integer.parseInt(currentValue));
        } else if (qName.equalsIgnoreCase("Description")) {
            video.setDescription(currentValue);
        } else if (qName.equalsIgnoreCase("Thumbnail")) {
            video.setThumbnail(currentValue);
        } else if (qName.equalsIgnoreCase("VastURL")) {
            video.setVastURL(currentValue);
        } else if (qName.equalsIgnoreCase("VideoLink")) {
            video.setVideoLink(currentValue);
        } else if (qName.equalsIgnoreCase("FullURL")) {
            video.setFullURL(currentValue);
        } else if (qName.equalsIgnoreCase("ShareURL")) {
            video.setShareURL(currentValue);
        } else if (qName.equalsIgnoreCase("Duration")) {
            video.setDuration(currentValue);
        } else if (qName.equals("Resolution")) {
            video.setResolution(currentValue);
        } else if (qName.equalsIgnoreCase("Tags")) {
            inTags = false;
            video.setTags(tags);
        } else if (qName.equalsIgnoreCase("Url")) {
            link.setUrl(currentValue);
            Log.i("setUrl ", currentValue);
        } else if (qName.equalsIgnoreCase("Format")) {
            link.setFormat(currentValue);
            Log.i("setFormat ", currentValue);
        } else if (qName.equalsIgnoreCase("Quality")) {
            link.setQuality(currentValue);
        } else if (qName.equalsIgnoreCase("Link")) {
            // A Link is added to the current Links only at its end tag, after its Url, Format and
            // Quality have been set.
            links.add(link);
        } else if (qName.equalsIgnoreCase("Links")) {
            video.setLinks(links);
        } else if (qName.equalsIgnoreCase("Video")) {
            // A Video joins the list only at its closing tag, so an element cut off before its end
            // is not added.
            videoList.add(video);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (currentElement) {
            // A parser may deliver one text node in several calls, so the pieces are appended; for
            // example, "Hello" may arrive as "Hel" and "lo".
            currentValue = currentValue + new String(ch, start, length);
        }
    }
}
