/*
 * Turns a successful reverse-geocode reply into a short address. It drops a leading country prefix
 * and any trailing postcode part, stores the result in AbstractLocationActivity.locatingMessage
 * and shows it in the owning activity's address view. Failed replies, other response types and a
 * null address change nothing.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.responses.GeoCodeResponse;

class GeoCodeResponseListener implements IResponseListener
{
    final LocationResponseListener owner;
    
    GeoCodeResponseListener(LocationResponseListener locationListener)
    {
        owner=locationListener;
    }
    
    @Override
    public void onProgress(int progress)
    {
    }
    
    @Override
    public void onRequestComplete(BaseResponse response)
    {
        if(response.isSuccess())
        {
            if((response instanceof GeoCodeResponse))
            {
                String address = ((GeoCodeResponse)response).fullAddress;
                if(address!=null)
                {
                    if(address.startsWith("中国"))
                    {
                        // The prefix is two characters long, so substring(2) removes exactly that
                        // prefix.
                        address=address.substring(2);
                    }
                    // The form with a leading comma is tried first so the comma is removed too;
                    // for example, "A，邮编B" becomes "A".
                    int postcodeIndex = address.indexOf("，邮编");
                    if(postcodeIndex<0)
                    {
                        postcodeIndex=address.indexOf("邮编");
                    }
                    
                    // A marker at index 0 causes no cut, so an address that starts with the
                    // postcode marker is kept whole rather than emptied.
                    if(postcodeIndex>0)
                    {
                        address=address.substring(0,postcodeIndex);
                    }
                    
                    AbstractLocationActivity.locatingMessage=address;
                    owner.activity.addressView.setText("您的位置:"+AbstractLocationActivity.locatingMessage);
                }
            }
        }
    }
}
