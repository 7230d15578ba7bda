package vl.analytics.model;

/**
 * The item of a PURCHASE or TOP_UP event; it goes out as the packet's event_value. A top-up has
 * only the two amounts, so its label stays null and its quantity 0.
 */
public class Item {
    private String label;
    private int quantity;
    private double usd;
    private double mmk;

    public Item(String label, int quantity, double usd, double mmk) {
        this.label = label;
        this.quantity = quantity;
        this.usd = usd;
        this.mmk = mmk;
    }

    public Item(double usd, double mmk) {
        this.usd = usd;
        this.mmk = mmk;
    }

    public String getLabel() {
        return label;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getUsd() {
        return usd;
    }

    public double getMmk() {
        return mmk;
    }

    @Override
    public String toString() {
        return label + ":" + quantity + ":" + usd + ":" + mmk;
    }
}
