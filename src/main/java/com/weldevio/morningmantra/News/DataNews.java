/*
 * Plain holder for one news entry, every field kept as a string.
 */
package com.weldevio.morningmantra.News;

public class DataNews {
    public String id,name,image,views,likes,meaning,time;
}
