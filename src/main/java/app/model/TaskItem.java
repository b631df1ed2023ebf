/*
 * Mutable holder for one task entry: its list position, name, link, image link, description and a
 * count. Fields are public and also wrapped by getter and setter pairs that only read or assign,
 * so either route gives the same value.
 */
package app.model;

public class TaskItem {
    /**
     * Plain int with no range check; a new item starts at 0.
     */
    public int position;
    public String name;
    public String url;
    public String imageUrl;
    public String description;
    public int count;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }



}
