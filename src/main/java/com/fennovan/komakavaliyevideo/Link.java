/*
 * Mutable holder for one downloadable form of a video: its URL, format and quality, all null until
 * set through the constructor or the setters.
 */
package com.fennovan.komakavaliyevideo;

public class Link {
    /**
     * ListOfVideo reads these for each entry of Video.getLinks() when it builds its log text.
     */
    String Url = null;
    String Format = null;
    String Quality = null;

    public Link(){
        super();
    }

    public Link(String url, String format, String quality){
        super();
        this.Url = url;
        this.Format = format;
        this.Quality = quality;
    }


    public void setUrl(String url){
        Url = url;
    }

    public String getUrl(){
        return Url;
    }
    public void setFormat(String format){
        Format = format;
    }

    public String getFormat(){
        return Format;
    }

    public void setQuality(String quality){
        Quality = quality;
    }

    public String getQuality(){
        return Quality;
    }
}
