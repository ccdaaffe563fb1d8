/*
 * Filters cities as the search text changes. Non-empty text replaces the hot-city list with the
 * full list filled with matches, and empty text swaps the hot-city list back in.
 */
package com.netease.youhuiquan.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Vector;

class CitySearchTextWatcher implements TextWatcher
{
    final SubTabChangeCityActivity activity;
    
    /**
     * Latest match set, replaced on each non-empty change and handed to allAdapter.
     */
    Vector matches;
    
    CitySearchTextWatcher(SubTabChangeCityActivity cityActivity)
    {
        activity=cityActivity;
    }
    
    @Override
    public void afterTextChanged(Editable editable)
    {
    }
    
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }
    
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        if(text != null && !text.toString().equals(""))
        {
            activity.allCityList.setVisibility(View.VISIBLE);
            activity.hotCityList.setVisibility(View.GONE);
            // The first character chooses the search. An ASCII letter after upper-casing means a
            // pinyin search with the whole text upper-cased; anything else means a search on
            // Chinese names. For example, "bj" searches pinyin "BJ".
            char firstChar = text.toString().toUpperCase().charAt(0);
            if(firstChar < 'A' || firstChar > 'Z')
            {
                this.matches = this.activity.hotAdapter.getContainedItemsByCn(text.toString());
            }
            else
            {
                this.matches = this.activity.hotAdapter.getContainedItemsByPY(text.toString().toUpperCase());
            }
        
            this.activity.allAdapter.resetData(this.matches);
        }
        else
        {
            this.activity.hotCityList.setVisibility(View.VISIBLE);
            this.activity.allCityList.setVisibility(View.GONE);
        }
    }
}
