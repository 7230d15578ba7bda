package vl.analytics.track;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

import vl.analytics.R;
import vl.analytics.common.Connectivity;
import vl.analytics.device.DeviceHelp;
import vl.analytics.device.ProductHelp;
import vl.analytics.dispatcher.APIClient;
import vl.analytics.dispatcher.APIService;
import vl.analytics.dispatcher.DefaultDispatcherFactory;
import vl.analytics.dispatcher.Dispatcher;
import vl.analytics.dispatcher.TokenResponse;
import vl.analytics.model.EventTrack;
import vl.analytics.model.Item;
import vl.analytics.sqlite.DBHelper;
import vl.analytics.util.DateTimeUtils;
import vl.analytics.util.LogUtil;
import vl.analytics.util.SharePreferenceUtil;

/**
 * Singleton that stores setup data in preferences, sends events when online and caches them in
 * SQLite when offline.
 */
public class Tracker {
    @SuppressLint("StaticFieldLeak")
    private static volatile Tracker instance;
    private static final long TIME_SLEEP = 1000;
    public static String SessionID = "";
    private Dispatcher mDispatcher;
    private Context mContext;
    private DBHelper mDbHelper;
    private Connectivity mConnectivity;
    private SharePreferenceUtil mSharedPreferenceUtil;
    private boolean haveToken;

    /**
     * Polls once a second until the access token and device id, both fetched in the background,
     * are saved, then sends START once.
     */
    private final Runnable mLoop = new Runnable() {

        @Override
        public void run() {
            while (!getSharePreferenceUtil().getBoolean("STATUS_FIRST")) {

                try {
                    Thread.sleep(TIME_SLEEP);
                } catch (InterruptedException e) {
                    LogUtil.w(e.getMessage());
                    e.printStackTrace();
                }
                // Under the tracker's lock, so of two loops started by quick startEvent calls
                // only the first sends START.
                synchronized (Tracker.this) {
                    if (!getSharePreferenceUtil().getBoolean("STATUS_FIRST") && !getSharePreferenceUtil().getString("ACCESS_TOKEN").isEmpty() && !getSharePreferenceUtil().getString("DEVICE_ID").isEmpty()) {
                        if (!getSharePreferenceUtil().getString("TOKEN_FCM").isEmpty()) {
                            // Remembers that the FCM token existed before START, so sendTokenDevice
                            // will not send a separate SEND_TOKEN event.
                            haveToken = true;//have token before send start
                        }
                        // STATUS_FIRST is set before sending, which ends the loop and makes later
                        // startEvent calls send START directly.
                        getSharePreferenceUtil().setBoolean("STATUS_FIRST", true);
                        sendEvent("START", null);
                    }
                }
            }
        }
    };

    private Tracker() {
    }

    static void init(Context context, String appId) {
        if (instance == null) {
            LogUtil.w("Tracking is initialized success");
            instance = new Tracker(context, appId);
        }
    }

    /**
     * If this runs before init, the empty instance it creates stays and later init calls do
     * nothing; its null fields make startEvent, sendEvent, setUserId, sendTokenDevice and
     * sendDataFCM no-ops.
     */
    static Tracker getInstance() {
        if (instance == null) {
            LogUtil.w("Tracking dose not install success");
            instance = new Tracker();
        }
        return instance;
    }

    static Tracker getInstance(Context context, String appId) {
        if (instance == null) {
            LogUtil.w("Tracking install success");
            instance = new Tracker(context, appId);
        }
        return instance;
    }

    private Tracker(Context context, String appId) {
        this.mContext = context.getApplicationContext();
        this.mDbHelper = new DBHelper(mContext);
        this.mConnectivity = new Connectivity(context);
        this.mSharedPreferenceUtil = SharePreferenceUtil.getInstance(context, appId);
        // The dispatcher is built with this tracker after the context and preferences are set.
        this.mDispatcher = (new DefaultDispatcherFactory()).build(this);
        //save id game
        this.mSharedPreferenceUtil.setString("APP_ID", appId);
        //save all information before send event
        saveData();
    }

    /**
     * Token fetch runs on its own thread; version info and device id run now, and startEvent's
     * loop waits for the token and device id.
     */
    private void saveData() {
        saveAccessToken();
        saveInfoProduct();
        saveDeviceId();

    }

    /**
     * Save the device ID to SharePreference if not saved yet.
     */
    private void saveDeviceId() {
        if (mContext != null && mSharedPreferenceUtil != null && mSharedPreferenceUtil.getString("DEVICE_ID").isEmpty()) {
            DeviceHelp.getDeviceId(mContext, mSharedPreferenceUtil);
        }

    }

    /**
     * If Access token empty or expire date send new access token .And save ACCESS_TOKEN, DATE_TIME
     */

    private void saveAccessToken() {
        // Fetches a token when none is saved, DATE_TIME is 0, or the saved one is 13 or more days
        // old.
        if (checkEmptyToken() || checkExpireToken()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    APIService apiService = APIClient.getInstance(getContext());
                    String client_id = getContext().getString(R.string.sdk_client_id);
                    String client_key_oauth = getContext().getString(R.string.sdk_key_oauth);
                    try {
                        // execute() is a blocking network call, which is why this runs on a
                        // separate thread.
                        Response<TokenResponse> responseData = apiService.oauthToken("client_credentials", client_id, client_key_oauth, "").execute();
                        TokenResponse oauthCredentials = responseData.body();
                        if (oauthCredentials != null) {
                            // Stored as "<type> <token>", for example "Bearer abc123"; a null body
                            // saves nothing, so the next start tries again.
                            String token = oauthCredentials.getTokenType() + " " + oauthCredentials.getAccessToken();
                            mSharedPreferenceUtil.setString("ACCESS_TOKEN", token);
                            mSharedPreferenceUtil.setLong("DATE_TIME", System.currentTimeMillis());
                        }
                        LogUtil.w("oauth token ok: " + client_id);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }

    }

    /**
     * Method saveInfoProduct saves VersionName, versionCode to SharePreference.
     */
    private void saveInfoProduct() {
        ProductHelp productHelp = new ProductHelp(mContext);

        mSharedPreferenceUtil.setString("VER_NAME", productHelp.getVersionName());
        mSharedPreferenceUtil.setInt("VER_CODE", productHelp.getVersionCode());
    }

    /**
     * On first start, run a separate thread that waits for access token and device id, then sends event start.
     */
    void startEvent() {
        // On the empty instance from getInstance() there are no preferences and nothing is sent.
        if (mSharedPreferenceUtil == null) {
            return;
        }
        boolean statusSetup = getSharePreferenceUtil().getBoolean("STATUS_FIRST");
        if (!statusSetup) {
            Thread thread = new Thread(mLoop);
            thread.start();
        } else {
            sendEvent("START", null);
        }

    }

    /**
     * Set a user id.
     *
     * @param userId id which a third party knows a user.
     */
    void setUserId(String userId) {
        if (mSharedPreferenceUtil != null) {
            mSharedPreferenceUtil.setString("USER_ID", userId);
        }
    }

    /**
     * Sending an event to Admin server. If offline, save to cache to send later when online
     *
     * @param eventType type of event.Game end,purchase,top_up and more
     * @param item      params item of the event.
     */
    void sendEvent(String eventType, Item item) {
        // On the empty instance from getInstance() these are null and the event is dropped.
        if (mConnectivity != null && mDispatcher != null && mDbHelper != null) {
            // The timestamp is taken at the call in both branches, so cached events keep their
            // original time.
            if (!mConnectivity.isConnected()) {
                mDbHelper.addEvent(new EventTrack(
                        eventType,
                        DateTimeUtils.getDateFormat(Calendar.getInstance().getTime()),
                        SessionID,
                        item));
            } else {
                mDispatcher.submit(new EventTrack(
                        eventType,
                        DateTimeUtils.getDateFormat(Calendar.getInstance().getTime()),
                        SessionID,
                        item));
            }
        }
    }

    void sendTokenDevice(String token) {
        if (mSharedPreferenceUtil != null) {
            mSharedPreferenceUtil.setString("TOKEN_FCM", token);
            boolean statusSetup = getSharePreferenceUtil().getBoolean("STATUS_FIRST");
            // Sends SEND_TOKEN only after START has gone out without a token; before that the
            // token is part of the first setup.
            if (statusSetup && !haveToken) {
                sendEvent("SEND_TOKEN", null);
            }
        }
    }

    void sendDataFCM(String apiKey, String msgSend) {
        if (mSharedPreferenceUtil != null) {
            mSharedPreferenceUtil.setString("API_KEY_FCM", apiKey);
            mSharedPreferenceUtil.setString("SENDER_ID_FCM", msgSend);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public SharePreferenceUtil getSharePreferenceUtil() {
        return mSharedPreferenceUtil;
    }

    /**
     * Send event from cache Sqlite to admin server .
     */
    void syncData() {
        if (mDbHelper != null) {
            List<EventTrack> eventTrackList = mDbHelper.readDatabase();
            if (!eventTrackList.isEmpty()) {
                // Each submitted event is then deleted from the cache, so the next sync does not
                // send it again.
                mDispatcher.submit(eventTrackList);
                for (EventTrack e : eventTrackList) {
                    mDbHelper.deleteEvent(e);
                }
            }
        }
    }

    /**
     * Check whether the saved token is older than 13 days.
     *
     * @return false. Not expire date. true. need get new token
     */
    private boolean checkExpireToken() {
        long timeSaved = mSharedPreferenceUtil.getLong("DATE_TIME");
        // 13 days in ms is 1,123,200,000, which still fits in an int, so the multiplication does
        // not overflow.
        long dateExpire = 13 * 24 * 3600 * 1000;
        // True when nothing is saved (0) or the save time is not later than now minus 13 days.
        return !(timeSaved != 0 && timeSaved > System.currentTimeMillis() - dateExpire);
    }

    /**
     * Check whether no access token is saved yet.
     */
    private boolean checkEmptyToken() {
        return mSharedPreferenceUtil.getString("ACCESS_TOKEN").isEmpty();
    }


}
