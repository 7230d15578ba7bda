/*
 * Carries one tracked event: an action, a date-time text, a session id and an optional item. The
 * label, quantity and amount getters fall back to an empty string or zero when no item is set,
 * which lets DBHelper store every event in the same columns.
 */
package vl.analytics.model;

public class EventTrack {

    private String sessionId;
    private String dateTime;
    private String action;
    private Item item;

    /**
     * Leaves item null, so the item getters return their defaults.
     */
    public EventTrack(String action, String dateTime, String sessionId) {
        this.action = action;
        this.dateTime = dateTime;
        this.sessionId = sessionId;
    }

    public EventTrack(String action, String dateTime, String sessionId, Item item) {
        this.action = action;
        this.dateTime = dateTime;
        this.sessionId = sessionId;
        this.item = item;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    /**
     * An empty label marks an event without an item; DBHelper.readDatabase relies on this when it
     * rebuilds rows.
     */
    public String getLabel() {
        return item == null ? "" : item.getLabel();
    }

    public int getQuantity() {
        return item == null ? 0 : item.getQuantity();
    }

    public double getUSD() {
        return item == null ? 0 : item.getUsd();
    }

    public double getMMK() {
        return item == null ? 0 : item.getMmk();
    }
}
