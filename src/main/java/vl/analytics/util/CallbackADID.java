/*
 * Receives the advertising id found by ADIDTask, empty when the lookup failed.
 */
package vl.analytics.util;

public interface CallbackADID {
    public void onADID(String ad_id);
}
