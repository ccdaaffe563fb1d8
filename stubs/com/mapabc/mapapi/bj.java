package com.mapabc.mapapi;

/**
 * Stand-in for the mapabc map SDK: a point of interest from a search (obfuscated name).
 */
public class bj extends ax {
    public bj(n point, String title, String snippet) {
        super(point, title, snippet);
    }
}
