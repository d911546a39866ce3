package com.lanrevan.data;

/**
 * What a status poll asks the server about.
 */
public interface PayTarget {
}
