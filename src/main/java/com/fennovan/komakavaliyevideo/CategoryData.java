/*
 * Holds one category as Categoryhandler builds it at each Category end tag, with the id already
 * parsed to an int and the name and icon URL kept as the raw element text.
 */
package com.fennovan.komakavaliyevideo;

/**
 * One Category element from the feed: its id, name and icon URL.
 */
public class CategoryData {
    int id;
    String name;
    String icon;

    public CategoryData(int id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getIcon() {
        return this.icon;
    }
}
