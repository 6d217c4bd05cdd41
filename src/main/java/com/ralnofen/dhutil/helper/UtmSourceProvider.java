package com.ralnofen.dhutil.helper;

/*
    Interface for vendor-specific providers of the install referrer UTM source.
 */
public interface UtmSourceProvider {

    /*
       Returns the value that is appended after "utm_source=".
     */
    String getUtmSource();
}
