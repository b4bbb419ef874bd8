package org.bridalor.cityscape.event;

import org.bridalor.cityscape.bean.CommentChild;

/**
 * Posted under "reply_child" when the user taps someone else's reply to answer it.
 */
public class ReplyChildEvent {
    private final int groupPosition;
    private final CommentChild child;

    public ReplyChildEvent(int childPosition, int groupPosition, CommentChild child) {
        this.groupPosition = groupPosition;
        this.child = child;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public CommentChild getChild() {
        return child;
    }
}
