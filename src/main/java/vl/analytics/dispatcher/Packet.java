/*
 * Holds one event as the JSON body posted to the user-events endpoint, with @SerializedName fixing
 * the wire names. The constructor fills the event and device fields, while userId, deviceToken,
 * referrer, firstRun and deviceId start null and are set afterwards only when PacketFactory has a
 * value for them. Several accessor names differ from the fields and wire names they touch, so
 * check the field before renaming.
 */
package vl.analytics.dispatcher;

import com.google.gson.annotations.SerializedName;

import vl.analytics.model.Item;

public class Packet {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("session_id")
    private String sessionId;
    /**
     * The action doubles as event_name on the wire and drives the START and PURCHASE branches in
     * the dispatcher and sender.
     */
    @SerializedName("event_name")
    private String action;
    @SerializedName("ad_id")
    private String adID;
    @SerializedName("os_version")
    private String osVer;
    @SerializedName("app_version")
    private String appVer;
    @SerializedName("device_model")
    private String deviceModel;
    @SerializedName("device_token")
    private String deviceToken;
    @SerializedName("os_brand")
    private String osBrand;
    @SerializedName("referrer")
    private String referrer;
    /**
     * The event's item is sent nested under event_value.
     */
    @SerializedName("event_value")
    private Item item;
    /**
     * Boxed so it stays null until PacketFactory sets a non-zero stored value.
     */
    @SerializedName("first_run")
    private Long firstRun;
    @SerializedName("device_id")
    private String deviceId;
    private String dateTime;
    private String productName;
    /**
     * productVer goes to appVer and productId to appId; PacketFactory passes the version code as
     * productVer and the version name as productName.
     */
    public Packet(String action, String adID, String osVer, String productVer, String osBrand, String deviceModel, String dateTime, String productId, String sessionId, String productName, Item item) {
        this.action = action;
        this.adID = adID;
        this.osVer = osVer;
        this.appVer = productVer;
        this.deviceModel = deviceModel;
        this.osBrand = osBrand;
        this.dateTime = dateTime;
        this.appId = productId;
        this.sessionId = sessionId;
        this.productName = productName;
        this.item = item;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
    /**
     * Reads and writes appId, which is sent as app_id.
     */
    public String getProductId() {
        return appId;
    }

    public void setProductId(String productId) {
        this.appId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAdID() {
        return adID;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    /**
     * Reads and writes appVer, which is sent as app_version.
     */
    public String getProductVer() {
        return appVer;
    }

    public void setProductVer(String productVer) {
        this.appVer = productVer;
    }

    public String getOsBrand() {
        return osBrand;
    }

    public void setOsBrand(String osBrand) {
        this.osBrand = osBrand;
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
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAction(String action) {
        this.action = action;
    }
    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Long getFirstRun() {
        return firstRun;
    }

    public void setFirstRun(Long firstRun) {
        this.firstRun = firstRun;
    }

    @Override
    public String toString() {
        // With item null, the tail is the bare text null and deviceId is left out. For example,
        // START, a1, 33, Android, 12, t, no session, model M and no optional fields give
        // START:a1:33:Android:12 : t : null : M TOKEN: null : null:null.
        return action + ":"
                + adID + ":"
                + osVer + ":"
                + osBrand + ":"
                + appVer + " : "
                + dateTime + " : "
                + sessionId + " : "
                + deviceModel + " TOKEN: "
                + deviceToken + " : "
                + referrer + ":"
                + (item == null ? "null" : item.toString() + " : " + deviceId);
    }
}
