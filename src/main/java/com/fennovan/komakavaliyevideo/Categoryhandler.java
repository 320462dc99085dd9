/*
 * Collects categories from a SAX parse. startElement clears the text buffer, characters appends
 * text while inside an element, and endElement moves that text into the pending id, name or icon
 * field, or, at a Category end tag, copies the three into a new CategoryData. The pending fields
 * are shared between elements, so each Category end tag uses the ID, Name and Icon last seen
 * before it.
 */
package com.fennovan.komakavaliyevideo;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the categories document: one CategoryData per Category element, built from its
 * ID, Name and Icon children and added to the list at the Category end tag.
 */
public class Categoryhandler extends DefaultHandler {
    /**
     * True from an element's start tag to the next end tag, so text that follows an end tag, such
     * as whitespace between sibling elements, is dropped.
     */
    Boolean currentElement = false;
    String currentValue = "";
    int id;
    String name;
    String icon;
    ArrayList<CategoryData> categoryList = new ArrayList<>();

    public ArrayList<CategoryData> getCategoryList() {
        Log.w("categories", "" + categoryList.size());
        return this.categoryList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        this.currentElement = true;
        currentValue = "";
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        this.currentElement = false;
        // Matching ignores case, so ID, Id and id all set the id.
        if (qName.equalsIgnoreCase("ID")) {
            // parseInt does not trim, so an ID of " 7" or an empty ID throws NumberFormatException
            // and ends the parse.
            id = Integer.parseInt(currentValue);
        } else if (qName.equalsIgnoreCase("Name")) {
            name = currentValue;
        } else if (qName.equalsIgnoreCase("Icon")) {
            icon = currentValue;
        } else if (qName.equalsIgnoreCase("Category")) {
            // Categories are appended in document order; for the test's first element this adds
            // CategoryData(7, its name, its icon URL) at index 0.
            categoryList.add(new CategoryData(id, name, icon));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (currentElement) {
            // SAX may split one element's text over several calls, so the pieces are concatenated
            // rather than replaced.
            currentValue = currentValue + new String(ch, start, length);
        }
    }
}
