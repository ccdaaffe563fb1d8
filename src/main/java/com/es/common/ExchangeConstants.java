package com.es.common;

/**
 * Settings of the exchange component.
 */
public class ExchangeConstants {
    public static final String LOG_TAG = "Exchange";

    /** The exchange server: the promoter lists, the reports and the APK files. */
    public static final String SERVER_URL = "http://exchange.es.test:8701/";

    public static boolean DEBUG_MODE = false;

    public static boolean show_progress_wheel = true;

    public static boolean full_screen = false;

    /** A plain confirmation dialog instead of one in the exchange_dialog_download_window style. */
    public static boolean USE_SIMPLE_DIALOG = false;

    public static boolean show_size = true;

    public static boolean CONTAINER_AUTOEXPANDED = false;

    public static boolean filterInstalledApp = false;

    /** Rows an embedded list shows at once. */
    public static int CONTAINER_LIST_COUNT = 4;

    /** Height of an embedded list row in dp, as the exchange_list_item layout gives it. */
    public static int CONTAINER_HEIGHT = 64;
}
