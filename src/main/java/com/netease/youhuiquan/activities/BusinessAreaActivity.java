/*
 * Shows every business area stored in the assist preferences as an alphabetical list with letter
 * sections, and records the chosen area before opening a search for it. onCreate reads the JSON
 * array, builds the sections with buildSections and installs the list with setBodyView.
 * onItemClick adds the chosen name to an LRUString kept under another preferences key. It then
 * starts SearchResultActivity with that name and closes this screen.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.BusinessArea;
import com.netease.youhuiquan.document.LRUString;
import com.netease.youhuiquan.widget.SectionListView;
import com.netease.youhuiquan.widget.SectionListView.ListSection;
import com.netease.youhuiquan.widget.SectionListView.OnItemClickListener;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class BusinessAreaActivity extends BaseActivity implements OnItemClickListener
{
    BusinessArea[] areas;
    
    String[] letterIndex = new String[26];
    
    /**
     * Returns an empty Vector for null input, so the caller always gets a list. For example, areas
     * with first letters b, a, b give section A with one name, then section B with two names.
     */
    Vector buildSections(BusinessArea[] data)
    {
        Vector target = new Vector();
        if (data != null)
        {
            // group area names by first letter, sorted by the letter
            TreeMap map = new TreeMap();
            for (int i = 0; i < data.length; i++)
            {
                String first = data[i].getFirstLetter();
                Vector items = (Vector) map.get(first);
                if (items == null)
                {
                    items = new Vector();
                    map.put(first, items);
                }
                // Names keep their input order within each letter.
                items.add(data[i].getBuDistrictName());
            }
            
            Iterator it = map.keySet().iterator();
            while (it.hasNext())
            {
                String key = (String) it.next();
                ListSection section = new ListSection();
                // Upper-casing is for display only; grouping and sorting use the letter as it is
                // stored.
                section.title = key.toUpperCase();
                Vector items = (Vector) map.get(key);
                section.items = new String[items.size()];
                items.copyInto(section.items);
                target.add(section);
            }
        }
        
        return target;
    }
    
    @Override
    protected void initContent()
    {
        // Mode 0 has to be set here, before setBodyView adds the header.
        setHeaderMode(0);
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        try
        {
            String json = DatabaseManager.getInstance().getAssistPreferences().getString("all_business_area");
            areas = (BusinessArea[]) JsonMapper.getInstance().fromJson(json, BusinessArea[].class);
        }
        catch (Exception e)
        {
            // areas stays null and the list is left empty
        }
        
        setTitle("商圈检索");
        
        SectionListView sectionListView = new SectionListView(this);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // An 8dp margin, converted to pixels, is applied to the left, top and bottom but not the
        // right.
        int margin = StringUtils.dipToPx(this, 8);
        params.setMargins(margin, margin, 0, margin);
        sectionListView.setLayoutParams(params);
        sectionListView.setOnItemClickListener(this);
        if (areas != null)
        {
            sectionListView.setItems(buildSections(areas));
        }
        
        // setBodyView wraps the list with the header and title bar instead of inflating a layout.
        this.setBodyView(sectionListView);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(int section, String itemTitle, String item)
    {
        
        String data = DatabaseManager.getInstance().getAssistPreferences().getString("business_area");
        
        LRUString cachedArea = null;
        
        // With no stored history a new LRUString is started; otherwise the saved JSON is parsed
        // back.
        if (StringUtils.isEmpty(data))
        {
            cachedArea = new LRUString();
        }
        else
        {
            cachedArea = LRUString.fromJSONString(data);
        }
        // A new name is stored with a null value. In both branches the list is then written back
        // as JSON.
        if (!cachedArea.containsKey(item))
        {
            cachedArea.put(item, null);
        }
        else
        {
            // touch the entry so it counts as recently used
            cachedArea.get(item);
        }
        
        DatabaseManager.getInstance().getAssistPreferences().putString("business_area", cachedArea.toJSONString());
        
        Intent intent = new Intent();
        intent.putExtra("search_key", item);
        intent.setClass(this, SearchResultActivity.class);
        
        startActivity(intent);
        // Finishing takes this picker off the back stack, so pressing back on the results skips
        // it.
        finish();
    }
}
