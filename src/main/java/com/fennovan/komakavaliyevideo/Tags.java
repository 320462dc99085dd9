/*
 * Holds a single integer ID, 0 until set, filled from an XML Tags element by VideoHandler.
 */
package com.fennovan.komakavaliyevideo;

public class Tags {
    int ID = 0;

    public Tags() {

    }

    public Tags(int _ID) {
        this.ID = _ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getID() {
        return this.ID;
    }
}
