/*
 * Holds one row of the library list: its ItemType and, for task rows, the Task2 and a selected
 * flag. The one-argument constructor leaves the task null and the row unselected, for headers and
 * spacers. Sub-items stay null until setSubItems is called.
 */
package app.library;

import app.tasks.Task2;

import java.util.List;

public class ListItem {
    private List subItems;
    private final ItemType type;
    private final Task2 task;
    private final boolean selected;

    public ListItem(final ItemType type) {
        this.type = type;
        this.task = null;
        this.selected = false;
    }

    public List getSubItems() {
        return subItems;
    }

    public Task2 getTask() {
        return task;
    }

    public ItemType getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSubItems(final List subItems) {
        this.subItems = subItems;
    }

    public ListItem(final ItemType type, final Task2 task, final boolean selected) {
        this.type = type;
        this.task = task;
        this.selected = selected;
    }
}
