/*
 * Public-field holder pairing an item id and type with its raw JSON text.
 */
package com.netease.youhuiquan.document;

public class AttentionItem
{
    public String id;
    
    public int type;
    
    public String jsonData;
}
