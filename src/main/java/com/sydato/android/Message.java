package com.sydato.android;

/**
 * A greenDAO entity: a message of a guide's inbox, as the backend sends it (id, title, text, sent in
 * epoch milliseconds), with the inbox it belongs to and whether the user has read it.
 */
public class Message {
    private Long id;
    private long inboxId;
    private String title;
    private String text;
    private long sent;
    private boolean read;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getInboxId() { return inboxId; }
    public void setInboxId(long inboxId) { this.inboxId = inboxId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public long getSent() { return sent; }
    public void setSent(long sent) { this.sent = sent; }
    public boolean getRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
}
