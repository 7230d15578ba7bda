package vl.analytics;

public final class R {
    public static final class string {
        public static final int app_name = 2131558429;
        public static final int sdk_client_id = 2131558492;
        public static final int sdk_domain = 2131558493;
        public static final int sdk_key_oauth = 2131558494;

    }
}
