package com.dravemex.models;

import java.io.Serializable;

/**
 * One onboarding page: its title, a description (the pages pass ""), the drawable shown and a
 * selected flag. Serializable because each page is handed to TutorialFragment in its arguments.
 */
public class TutorialModel implements Serializable {
    private final String title;
    private final String description;
    private final int image;
    private final boolean selected;

    public TutorialModel(String title, String description, int image, boolean selected) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
