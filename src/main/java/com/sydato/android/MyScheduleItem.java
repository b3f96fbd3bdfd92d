/*
 * Plain bean read and written by MyScheduleItemDao. Every field is boxed, so each can be null,
 * matching a table where no column is NOT NULL; hidden is therefore three-valued (null, true,
 * false) and is stored as NULL, 1 or 0.
 */
package com.sydato.android;

/** greenDAO entity: an event on the user's schedule (id: the event's); prior is the reminder lead time in ms. */
public class MyScheduleItem {
    private Long id;
    private Long guideId;
    private String productIdentifier;
    private Long edited;
    private Long received;
    private Boolean hidden;
    private Long prior;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getGuideId() { return guideId; }
    public void setGuideId(Long guideId) { this.guideId = guideId; }
    public String getProductIdentifier() { return productIdentifier; }
    public void setProductIdentifier(String productIdentifier) { this.productIdentifier = productIdentifier; }
    public Long getEdited() { return edited; }
    public void setEdited(Long edited) { this.edited = edited; }
    public Long getReceived() { return received; }
    public void setReceived(Long received) { this.received = received; }
    public Boolean getHidden() { return hidden; }
    public void setHidden(Boolean hidden) { this.hidden = hidden; }
    public Long getPrior() { return prior; }
    public void setPrior(Long prior) { this.prior = prior; }
}
