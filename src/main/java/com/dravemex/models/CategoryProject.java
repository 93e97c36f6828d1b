package com.dravemex.models;

/**
 * A project shown for a category of type "2" (read with Gson from the category's projects
 * list, so the field names are the server's keys).
 */
public class CategoryProject {
    private String projectId;
    private String name;
    private String description;
    private String icon;
    private String image;

    public String getProjectId() {
        return projectId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }
}
