/*
 * Holds the string constants used as event action names; both classes have private constructors,
 * so neither is ever instantiated.
 */
package vl.analytics.model;

public final class Event {
    private Event() {
    }

    public static class Param {
        public static final String START = "START";
        public static final String END = "END";
        public static final String TOP_UP = "TOP_UP";
        public static final String PURCHASE = "PURCHASE";
        public static final String SEND_TOKEN = "SEND_TOKEN";

        private Param() {
        }
    }

}
