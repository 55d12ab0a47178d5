package com.solvilor.model;

/**
 * One tile of a menu grid: its image, its title and the code that says what a tap on it opens.
 */
public class TabBean {
    private long id;
    private int image;
    private String title;
    private String enable;

    public TabBean(long id, int image, String title, String enable) {
        this.id = id;
        this.image = image;
        this.title = title;
        this.enable = enable;
    }

    public long getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getEnable() {
        return enable;
    }
}
