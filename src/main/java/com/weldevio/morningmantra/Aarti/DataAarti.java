/*
 * Plain holder for one aarti's id, title, URL, image and text.
 */
package com.weldevio.morningmantra.Aarti;

public class DataAarti {
    public String id;
    public String aartiTitle;
    public String aartiUrl;
    public String aartiImage;
    public String aartiText;
}
