/*
 * Defines the event table's name and the column names shared by DBHelper. EventEntry also inherits
 * the _ID column name from BaseColumns, which DBHelper uses as the integer primary key.
 */
package vl.analytics.sqlite;

import android.provider.BaseColumns;

public class EventContract {

    /**
     * Private, so the contract is used only through its constants.
     */
    private EventContract() {
    }

    public static class EventEntry implements BaseColumns {
        public static final String TABLE_NAME = "tb_event";
        public static final String COLUMN_NAME_DATE_TIME = "cl_date_time";
        public static final String COLUMN_SESSION_ID = "cl_session_id";
        public static final String COLUMN_NAME_ACTION = "cl_action";
        public static final String COLUMN_ITEM_LABEL = "cl_item_label";
        public static final String COLUMN_ITEM_QUANTITY = "cl_item_quantity";
        public static final String COLUMN_ITEM_USD = "cl_item_usd";
        public static final String COLUMN_ITEM_MMk = "cl_item_mmk";
    }
}
