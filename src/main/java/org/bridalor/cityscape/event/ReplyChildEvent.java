package org.bridalor.cityscape.event;

import org.bridalor.cityscape.bean.CommentChild;

/**
 * Posted under "reply_child" when the user taps someone else's reply to answer it.
 */
public class ReplyChildEvent {
    private final int childPosition;
    private final int groupPosition;
    private final CommentChild child;

    public ReplyChildEvent(int childPosition, int groupPosition, CommentChild child) {
        this.childPosition = childPosition;
        this.groupPosition = groupPosition;
        this.child = child;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public CommentChild getChild() {
        return child;
    }
}
