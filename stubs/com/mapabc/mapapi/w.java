package com.mapabc.mapapi;

/**
 * Stand-in for the mapabc map SDK: the listener told when an overlay's focused item changes
 * (obfuscated name).
 */
public interface w {
    void onFocusChanged(v overlay, ax item);
}
