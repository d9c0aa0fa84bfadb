/*
 * Value fixed at construction: an id, name and description, with getters only and no JSON
 * annotations.
 */
package id.co.tortevo.merchant;

public class Category {

    private int id;
    private String name;
    private String description;

    public Category(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
