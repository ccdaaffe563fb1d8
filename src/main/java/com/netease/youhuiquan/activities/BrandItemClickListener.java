/*
 * Handles a click on a brand view whose tag holds a brand id. When the activity's logo adapter is
 * absent or not in offline-download mode, it finds the matching BrandItem in brandList and opens a
 * shop list (view id 0) or a coupon list (view id 1). Otherwise it flags the brand in the adapter
 * and adds it to the activity's selectedItems for offline download.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.view.View;

import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.document.ShopListItem;

import java.util.Iterator;
import java.util.Vector;

class BrandItemClickListener implements View.OnClickListener
{
    final SubCouponHomeActivity activity;
    
    BrandItemClickListener(SubCouponHomeActivity homeActivity)
    {
        activity = homeActivity;
    }
    
    @Override
    public void onClick(View view)
    {
        int index = 0;
        int id = view.getId();
        // A missing tag becomes "", so the equals calls below never get a null tag; they simply
        // find no brand.
        String tag = (String)view.getTag();
        if (tag == null) {
            tag = "";
        }
        if ((activity.logoAdapter == null) || (!activity.logoAdapter.isOffDownloadOn()))
        {
            Intent intent = new Intent();
            BrandItem item;
            Iterator iterator = activity.brandList.iterator();
            
            // Linear search for the first brand whose id equals the tag. item stays null when none
            // matches, and then nothing is started.
            for(;;)
            {
                if(!iterator.hasNext())
                {
                    item = null;
                    break;
                }
            
                BrandItem candidate = (BrandItem)iterator.next();
                if(candidate.getBrandId().equals(tag))
                {
                    item = candidate;
                    break;
                }
            }
            
            if(item != null)
            {
                if(id == 0)
                {
                    intent.setClass(activity, ShopListActivity.class);
                    intent.putExtra("brand_type", 0);
                    intent.putExtra("brandId", tag);
                    intent.putExtra("title", item.getBrandNameCn());
                }
                else if(id == 1)
                {
                    intent.setClass(activity, SubCouponListActivity.class);
                    intent.putExtra("brand_type", 1);
                    // The coupon list receives the brand as a ShopListItem serialized to JSON,
                    // with the brand id passed as "sid".
                    intent.putExtra("data", JsonMapper.getInstance().toJson(new ShopListItem(item)));
                    intent.putExtra("sid", tag);
                }
                
                activity.startActivity(intent);
            }
        }
        else
        {
            activity.logoAdapter.notifyOffDownloadSelectedStatus(tag);
            // selectedItems is created lazily on the first selection.
            if(activity.selectedItems == null)
            {
                activity.selectedItems = new Vector();
            }
            
            if(activity.brandList != null)
            {
                while(index < activity.brandList.size())
                {
                    BrandItem brand = (BrandItem)activity.brandList.elementAt(index);
                    // A brand already in selectedItems is skipped and the scan goes on, so
                    // duplicates are never added. The loop stops after the first new addition.
                    if(tag.equals(brand.getBrandId()) && !activity.selectedItems.contains(brand))
                    {
                        activity.selectedItems.add(brand);
                        break;
                    }
            
                    ++index;
                }
            }
        }
    }
}
