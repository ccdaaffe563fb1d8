package com.mapabc.mapapi;

/**
 * Stand-in for the mapabc map SDK: an overlay item (obfuscated name). a() is its title, b() its
 * snippet and c() its point.
 */
public class ax {
    private final n point;
    private final String title;
    private final String snippet;

    public ax(n point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String a() {
        return title;
    }

    public String b() {
        return snippet;
    }

    public n c() {
        return point;
    }
}
