package org.bridalor.cityscape.event;

import org.bridalor.cityscape.bean.Category;

/**
 * Result of an order or unorder request, posted under the "order" and "unorder" tags. On success
 * the category already carries its new isorder value; position is its row in the list it was
 * tapped in.
 */
public class OrderEvent {
    private final boolean success;
    private final int position;
    private final Category category;

    public OrderEvent(boolean success, int position, Category category) {
        this.success = success;
        this.position = position;
        this.category = category;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getPosition() {
        return position;
    }

    public Category getCategory() {
        return category;
    }
}
