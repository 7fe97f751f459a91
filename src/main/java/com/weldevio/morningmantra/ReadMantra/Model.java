package com.weldevio.morningmantra.ReadMantra;

/**
 * One mantra: its title and text. The id is the favourites row id, which is 0 for a mantra that
 * was not read from that table with one.
 */
public class Model {
    private int id;
    private String title;
    private String text;

    public Model(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
