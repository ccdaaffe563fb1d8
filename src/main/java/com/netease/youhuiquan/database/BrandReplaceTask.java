/*
 * Replaces the whole brand table with a new set of brands and drops cached images that only the
 * old rows referenced. For tab_brand it gathers every logo and ad image URL of the current rows
 * and strikes out those the new items still use. It then deletes each leftover's local image,
 * keyed by StringUtils.md5LowerCase of the URL. Finally it calls table.deleteAll and passes the
 * new items to insertBrands, so the insert runs as a separate task on the request queue.
 */
package com.netease.youhuiquan.database;

import com.netease.common.image_loader.LocalImageManager;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.document.BrandItem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class BrandReplaceTask implements Runnable {
    private final BrandItem[] items;
    final BrandTable table;

    BrandReplaceTask(BrandTable table, BrandItem[] items) {
        this.table = table;
        this.items = items;
    }

    @Override
    public void run() {
        
        if("tab_brand".equals(table.tableName)){

            // 删除新数据不再引用的本地图片缓存
            Vector vector = table.getAllBrands();
            // Used as a set of URLs; only the keys matter.
            Hashtable imageUrls = new Hashtable();
            for (int i = 0; i < vector.size(); i++) {
                if (((BrandItem) vector.elementAt(i)).getBrandClientLogoUrl() != null){
                    imageUrls.put(((BrandItem) vector.elementAt(i)).getBrandClientLogoUrl(),
                            "1");
                }
                if (((BrandItem) vector.elementAt(i)).getBrandAdUrl() != null){
                    // Ad URLs are comma-separated; empty pieces, such as the one between two
                    // adjacent commas, are skipped.
                    String[] adUrl = ((BrandItem) vector.elementAt(i)).getBrandAdUrl().split(",");
                    if(adUrl!= null){
                        if(adUrl.length>0){
                            for(int k =0; k< adUrl.length; k++){
                                if(adUrl[k].length() > 0){
                                    imageUrls.put(adUrl[k],
                                            "1");
                                }
                            }
                        }
                    }
                }
            }
            // Example: old logos A and B with new logos B and C leave only A in the set, so only
            // A's cached image is deleted.
            for (int i = 0; i < items.length; i++) {
                if (items[i].getBrandClientLogoUrl() != null){
                    imageUrls.remove(items[i].getBrandClientLogoUrl());
                }
                if(items[i].getBrandAdUrl() != null){
                    String[] adUrl = items[i].getBrandAdUrl().split(",");
                    if(adUrl!= null){
                        if(adUrl.length>0){
                            for(int k =0; k< adUrl.length; k++){
                                if(adUrl[k].length() > 0){
                                    imageUrls.remove(adUrl[k]);
                                }
                            }
                        }
                    }
                }
            }
            if (imageUrls.size() > 0) {
                Enumeration e = imageUrls.keys();
                while (e.hasMoreElements()) {
                    String uri = (String) e.nextElement();
                    LocalImageManager.delImage(StringUtils.md5LowerCase(uri));
                }

            }
        
        }
        table.deleteAll();
        // An empty array still reaches deleteAll but queues no insert.
        if(items.length > 0 ){
            table.insertBrands(items);
        }
        return;
    }
}
