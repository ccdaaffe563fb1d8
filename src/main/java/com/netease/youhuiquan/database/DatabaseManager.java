/*
 * Singleton that owns the app's single SQLiteDatabase and the table objects that use it. open must
 * run first: it closes any earlier helper, creates the db_assist preferences and a DatabaseHelper,
 * and keeps the helper's writable database, which getDatabase hands to every table and task. The
 * create*Sql methods give the schema. The to*Values methods turn items into rows of a few indexed
 * columns plus a JSON copy, and the cursorTo* methods parse that JSON back. Each table getter
 * creates its object on first use and shares it afterwards.
 */
package com.netease.youhuiquan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.netease.common.json.JsonMapper;
import com.netease.common.util.DeviceUtils;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.ActivityItem;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.document.ShopItem;
import com.netease.youhuiquan.document.ShopListItem;

import java.io.File;

public class DatabaseManager {

    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static DatabaseManager instance = new DatabaseManager();
    /**
     * Default location on external storage; the static block below replaces it when no SD card is
     * available.
     */
    public static String storageDir = Environment.getExternalStorageDirectory()
            + File.separator + "nteslede" + File.separator;

    static {
        // 没有外部存储时改用应用内部目录
        if (!DeviceUtils.isSdCardAvailable()) {
            // Falls back to the app's private files directory. This needs AppState's app context
            // to be set before DatabaseManager is first loaded.
            storageDir = AppState.getInstance().getAppContext().getFilesDir().getPath()
                    + File.separator + "nteslede" + File.separator;
        }
    }

    DatabaseHelper dbHelper = null;

    Context context = null;

    AssistPreferences assistPreferences = null;
    private static String jsonColumn = "json_content";
    private static String activityIdColumn = "activity_id";

    private static String titleColumn = "title";
    private static String startTimeColumn = "start_time";
    private static String endTimeColumn = "end_time";
    private static String modifyTimeColumn = "modify_time";
    private static String levelColumn = "level";

    private static String recordStatusColumn = "record_status";

    private static String codeStatusColumn = "code_status";

    private static String codeExpiredTimeColumn = "code_expired_time";

    private static String commentColumn = "commnet";

    private static String prizeTypeColumn = "prize_type";

    private String useTypeColumn = "use_type";
    private String useTimeColumn = "use_time";

    private String seqColumn = "seq";

    /**
     * Null until open runs and again after close; getDatabase returns it as is.
     */
    SQLiteDatabase database = null;

    private BrandTable brandTable;

    private ShopTable shopTable;

    private ActivityTable activityTable;

    private CouponTable couponTable;

    /**
     * favoriteTable and hotCouponTable are CouponTable objects pointed at other table names, so
     * they share the coupon schema and code.
     */
    private CouponTable favoriteTable;

    private CouponTable hotCouponTable;

    private AttentionTable attentionTable;

    private DatabaseManager() {
    }

    /**
     * activity_id is the primary key, and the JSON column holds the rest of each ActivityItem.
     */
    final String createActivityTableSql() {
        return "CREATE TABLE tab_activities (" + activityIdColumn
                + " TEXT PRIMARY KEY," + jsonColumn + " TEXT);";
    }

    final String createBrandTableSql() {
        return "CREATE TABLE tab_brand (brand_id TEXT PRIMARY KEY,"
                + jsonColumn + " TEXT);";
    }

    final String createShopTableSql() {
        return "CREATE TABLE tab_shop (shop_id TEXT PRIMARY KEY,brand_id TEXT,"
                + jsonColumn + " TEXT);";
    }

    /**
     * abstract_id holds a ShopListItem's shop id (see toShopListItemValues), so each shop can be
     * followed at most once.
     */
    final String createAttentionTableSql() {
        return "CREATE TABLE tab_my_attention (abstract_id TEXT PRIMARY KEY,brand_type INTEGER,"
                + jsonColumn + " TEXT);";
    }

    /**
     * Shared schema for the coupon, favorite and hot coupon tables. The composite key (coupon_id,
     * shop_id) lets the same coupon appear once per shop. No reply carries a use limit, so every
     * row has use_limit 1 and getCouponsExceptLimit1/2 split the table without overlap.
     */
    String createCouponTable(String tableName) {

        return "CREATE TABLE " + tableName
                + " (coupon_id TEXT ,abstract_id TEXT,brand_type INTEGER,brand_id TEXT,shop_id TEXT,endDate TEXT,use_limit INTEGER DEFAULT 1,"
                + jsonColumn
                + " TEXT,PRIMARY KEY(coupon_id,shop_id));";
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Only brand_id is indexed; everything else lives in the JSON column, which cursorToBrand
     * parses back.
     */
    ContentValues toBrandValues(BrandItem item) {
        ContentValues values = new ContentValues();
        values.put("brand_id", item.getBrandId());

        values.put(jsonColumn, JsonMapper.getInstance().toJson(item));

        return values;
    }

    /**
     * endDate is copied out of the item so CouponTable.deleteExpiredCoupons can filter in SQL
     * without parsing the JSON.
     */
    ContentValues toCouponValues(CouponItem item) {
        ContentValues values = new ContentValues();
        values.put("abstract_id", item.getAbstractId());
        values.put("brand_type", item.getBrandType());
        values.put("coupon_id", item.getCouponId());
        values.put("brand_id", item.getBrandId());
        values.put("shop_id", item.getShopId());

        values.put("endDate", item.getCouponEndDate());

        values.put(jsonColumn, JsonMapper.getInstance().toJson(item));

        return values;
    }

    ContentValues toShopValues(ShopItem item) {
        ContentValues values = new ContentValues();
        values.put("shop_id", item.getShopId());

        values.put("brand_id", item.getShopBrandId());

        values.put(jsonColumn, JsonMapper.getInstance().toJson(item));

        return values;
    }

    /**
     * The shop id goes into abstract_id, the column AttentionSaveTask and AttentionRemoveTask
     * match on.
     */
    ContentValues toShopListItemValues(ShopListItem item) {
        ContentValues values = new ContentValues();
        values.put("abstract_id", item.getShopId());
        values.put("brand_type", item.getBrandType());
        values.put(jsonColumn, JsonMapper.getInstance().toJson(item));

        return values;
    }

    /**
     * Created lazily and then shared. The constructor already sets this name, so the assignment
     * repeats it.
     */
    public ActivityTable getActivityTable() {
        if (activityTable == null) {
            activityTable = new ActivityTable();
            activityTable.tableName = "tab_activities";
        }
        return activityTable;
    }

    /**
     * Returns null when the JSON column is empty, without calling the mapper.
     */
    ActivityItem cursorToActivity(Cursor cursor) {
        String string = cursor.getString(cursor.getColumnIndex(jsonColumn));
        ActivityItem item = null;
        if (!StringUtils.isEmpty(string)) {
            item = (ActivityItem) JsonMapper.getInstance().fromJson(string,
                    ActivityItem.class);
        }
        return item;

    }

    public void open(Context context) {
        // Closing first lets open be called again without leaving the previous helper open.
        close();

        this.context = context;
        assistPreferences = new AssistPreferences(context);
        dbHelper = new DatabaseHelper(this, context);
        // Every table and task reads this field through getDatabase.
        database = dbHelper.getWritableDatabase();
    }

    public BrandTable getBrandTable() {
        if (brandTable == null) {
            brandTable = new BrandTable();
            brandTable.tableName = "tab_brand";
        }
        return brandTable;
    }

    /**
     * Used by every CouponTable instance, whichever of the coupon tables the cursor came from.
     */
    CouponItem cursorToCoupon(Cursor cursor) {
        String string = cursor.getString(cursor.getColumnIndex(jsonColumn));
        CouponItem item = null;
        if (!StringUtils.isEmpty(string)) {
            item = (CouponItem) JsonMapper.getInstance().fromJson(string,
                    CouponItem.class);
        }
        return item;

    }

    public ShopTable getShopTable() {
        if (shopTable == null) {
            shopTable = new ShopTable();
            shopTable.tableName = "tab_shop";
        }
        return shopTable;
    }

    ShopItem cursorToShop(Cursor cursor) {
        String string = cursor.getString(cursor.getColumnIndex(jsonColumn));
        ShopItem item = null;
        if (!StringUtils.isEmpty(string)) {
            item = (ShopItem) JsonMapper.getInstance().fromJson(string,
                    ShopItem.class);
        }
        return item;

    }

    public CouponTable getCouponTable() {
        if (couponTable == null) {
            couponTable = new CouponTable();
            couponTable.tableName = "tab_coupon";
        }
        return couponTable;
    }

    BrandItem cursorToBrand(Cursor cursor) {
        String string = cursor.getString(cursor.getColumnIndex(jsonColumn));
        BrandItem item = null;
        if (!StringUtils.isEmpty(string)) {
            item = (BrandItem) JsonMapper.getInstance().fromJson(string,
                    BrandItem.class);
        }
        return item;

    }

    public AttentionTable getAttentionTable() {
        if (attentionTable == null) {
            attentionTable = new AttentionTable();
            attentionTable.tableName = "tab_my_attention";
        }
        return attentionTable;
    }

    /**
     * Unlike the other cursorTo methods, this has no empty-string check. Parse exceptions are
     * caught and give null, which getAttentionList skips.
     */
    ShopListItem cursorToShopListItem(Cursor cursor) {
        String string = cursor.getString(cursor.getColumnIndex(jsonColumn));
        ShopListItem item = null;
        try {
            item = (ShopListItem) JsonMapper.getInstance().fromJson(string,
                    ShopListItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Same CouponTable class, aimed at tab_my_favorite. CouponReplaceTask replaces this whole
     * table rather than one abstract_id group.
     */
    public CouponTable getFavoriteTable() {
        if (favoriteTable == null) {
            favoriteTable = new CouponTable();
            favoriteTable.tableName = "tab_my_favorite";
        }
        return favoriteTable;
    }

    /**
     * Aimed at tab_hot_coupon, and replaced as a whole table like the favorites.
     */
    public CouponTable getHotCouponTable() {

        if (hotCouponTable == null) {
            hotCouponTable = new CouponTable();
            hotCouponTable.tableName = "tab_hot_coupon";
        }
        return hotCouponTable;
    }

    /**
     * Null until open has run.
     */
    public AssistPreferences getAssistPreferences() {
        return assistPreferences;
    }

    public void close() {

        // Nulling both fields makes getDatabase return null until open runs again.
        if (dbHelper != null) {
            dbHelper.close();
        }
        dbHelper = null;
        database = null;
    }

    /**
     * When no database is open, this calls close, which only resets the fields, and returns null.
     * deleteExpiredCoupons checks for that null, and the table queries catch the exception that
     * follows from it.
     */
    SQLiteDatabase getDatabase() {
        if (database == null) {
            close();
        }
        return getInstance().database;
    }

}
