/*
 * Runnable queued by AttentionTable.removeAttention on the app's request queue; it deletes one
 * followed shop from the attention table.
 */
package com.netease.youhuiquan.database;

class AttentionRemoveTask implements Runnable {

    private final String shopId;
    final AttentionTable table;

    AttentionRemoveTask(AttentionTable table, String shopId) {
        this.table = table;
        this.shopId = shopId;
    }

    @Override
    public void run() {
        try {

            // The shop id is matched against abstract_id because toShopListItemValues stores a
            // ShopListItem's shop id in that column. Errors, including a null database, are only
            // printed.
            DatabaseManager
                    .getInstance()
                    .getDatabase()
                    .delete(table.tableName, "abstract_id=?",
                            new String[] { shopId });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }
}
