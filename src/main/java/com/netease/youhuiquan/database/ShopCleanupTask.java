/*
 * Replaces the stored shops of one brand in the background. It finds logo images used by the
 * current rows but not by the new items, deletes those cached images, removes the brand's rows,
 * and queues the new items for insertion.
 */
package com.netease.youhuiquan.database;

import com.netease.common.image_loader.LocalImageManager;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.document.ShopItem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class ShopCleanupTask implements Runnable {

	final ShopTable shopTable;
	private final ShopItem[] items;

	ShopCleanupTask(ShopTable shopTable, ShopItem[] items) {
		this.shopTable = shopTable;
		this.items = items;
	}

	@Override
	public void run() {
		if (items.length == 0) {
			return;
		}
		// The brand of the first item is taken as the brand of the whole batch.
		Vector shopVector = shopTable.getShopsByBrandId(items[0].getShopBrandId());

		// The table is used as a set of logo URLs, and the "1" value carries no meaning.
		Hashtable localLogos = new Hashtable();
        for (int i=0; i<shopVector.size(); i++) {
        	if( ((ShopItem)shopVector.elementAt(i)).getShopLogoUrl() != null) {
                localLogos.put(((ShopItem)shopVector.elementAt(i)).getShopLogoUrl(), "1");            		
        	}
        }

        // Removing the new logos leaves only the stale ones. For example, stored {a, b} and new
        // {b, c} leave {a}, so only a's image is deleted.
        for (int i=0; i<items.length; i++) {
        	if(items[i].getShopLogoUrl() != null) {
                localLogos.remove(items[i].getShopLogoUrl());            		
        	}
        }
        
        if(localLogos.size() > 0) {
            Enumeration logoEmu = localLogos.keys();
            while (logoEmu.hasMoreElements()) {
                String logo = (String) logoEmu.nextElement();
                // Cached images are keyed by the lowercase MD5 of their URL.
                LocalImageManager.delImage(StringUtils.md5LowerCase(logo));
            }
        }
		
        // Insertion goes through insertShops, which queues a separate ShopInsertTask instead of
        // inserting here.
        shopTable.deleteByBrandId(items[0].getShopBrandId());
		if (items.length > 0) {
			shopTable.insertShops(items);
		}
	}

}
