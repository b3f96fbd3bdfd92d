package com.sydato.android.rest.model;

/** A photo of an album as the backend sends it; uploaded is in epoch milliseconds. */
public class AlbumPhoto {
    private long id;
    private String url;
    private String caption;
    private String username;
    private long uploaded;
    private int likes;
    private boolean liked;

    public long getId() { return id; }
    public String getUrl() { return url; }
    public String getCaption() { return caption; }
    public String getUsername() { return username; }
    public long getUploaded() { return uploaded; }
    public int getLikes() { return likes; }
    public void setLikes(int likes) { this.likes = likes; }
    public boolean isLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
}
