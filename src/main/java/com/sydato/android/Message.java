/*
 * Plain bean read and written by MessageDao. The id is a boxed Long so it can be null before
 * insert, when SQLite assigns it; inboxId, sent and read are primitives, matching NOT NULL
 * columns, and read is stored as 1 or 0.
 */
package com.sydato.android;

/** greenDAO entity: a message of a guide's inbox; sent is in epoch milliseconds. */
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
