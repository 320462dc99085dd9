/*
 * Holds one parsed video entry as plain mutable fields. VideoHandler creates it empty and fills
 * each field through its setter as the matching XML end tag arrives; VideosAdapter reads the
 * fields to show a row and to fill DetailVideo's extras. Ints default to 0, and strings and nested
 * objects to null, until set, so a tag missing from the XML leaves that default.
 */
package com.fennovan.komakavaliyevideo;

public class Video {
    int ID = 0;
    String TITLE = null;
    /**
     * Category name and id; the adapter passes CatID to DetailVideo as "_id".
     */
    String CatName = null;
    int CatID = 0;
    String Description = null;
    String Thumbnail = null;
    String VastURL = null;
    String VideoLink = null;
    String FullURL = null;
    String ShareURL = null;
    /**
     * Kept as the raw text from the XML and shown as is, without parsing.
     */
    String Duration = null;
    String Resolution = null;
    /**
     * Set when the Tags end tag is reached; stays null if the entry has none.
     */
    Tags tags = null;
    /**
     * The adapter reads the URLs at indexes 0 to 2 of this list, when present.
     */
    Links links = null;

    /**
     * Used by VideoHandler, which fills the fields one at a time.
     */
    public Video() {

    }

    /**
     * Assigns all fourteen fields in argument order, storing the Tags and Links references as
     * given.
     */
    public Video(int ID, String TITLE, String catName, int catID, String description, String thumbnail, String vastURL, String videoLink, String fullURL, String shareURL, String duration, String resolution, Tags tags, Links links) {
        this.ID = ID;
        this.TITLE = TITLE;
        CatName = catName;
        CatID = catID;
        Description = description;
        Thumbnail = thumbnail;
        VastURL = vastURL;
        VideoLink = videoLink;
        FullURL = fullURL;
        ShareURL = shareURL;
        Duration = duration;
        Resolution = resolution;
        this.tags = tags;
        this.links = links;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getID() {
        return this.ID;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getTITLE() {
        return this.TITLE;
    }

    public void setCatName(String catName) {
        this.CatName = catName;
    }

    public String getCatName() {
        return this.CatName;
    }

    public void setCatID(int catID) {
        this.CatID = catID;
    }

    public int getCatID() {
        return this.CatID;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setThumbnail(String thumbnail) {
        this.Thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return this.Thumbnail;
    }

    public void setVastURL(String vastURL) {
        this.VastURL = vastURL;
    }

    public String getVastURL() {
        return this.VastURL;
    }


    public void setVideoLink(String videoLink) {
        this.VideoLink = videoLink;
    }

    public String getVideoLink() {
        return this.VideoLink;
    }

    public void setFullURL(String fullURL) {
        this.FullURL = fullURL;
    }

    public String getFullURL() {
        return this.FullURL;
    }

    public void setShareURL(String shareURL) {
        this.ShareURL = shareURL;
    }

    public String getShareURL() {
        return this.ShareURL;
    }

    public void setDuration(String duration) {
        this.Duration = duration;
    }

    public String getDuration() {
        return this.Duration;
    }

    public void setResolution(String resolution) {
        this.Resolution = resolution;
    }

    public String getResolution() {
        return this.Resolution;
    }

    public void setTags(Tags tags) {
        this.tags = tags;
    }

    public Tags getTags() {
        return this.tags;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public Links getLinks() {
        return this.links;
    }
}
