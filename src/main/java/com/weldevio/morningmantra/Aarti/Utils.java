package com.weldevio.morningmantra.Aarti;

/**
 * One spinner entry: an id (its heading) and a name (its text).
 */
public class Utils {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
