package com.lanrevan.data;

/**
 * One transRecord row as core.a.b reads it.
 */
public class j {
    public String a, b, c, d, e, f, g, h, i;
    public int j;
}
