package org.bridalor.cityscape.event;

import org.bridalor.cityscape.bean.CommentGroup;

/**
 * Posted under "reply_group" when the user chooses to reply to a comment.
 */
public class ReplyGroupEvent {
    private final int groupPosition;
    private final CommentGroup group;

    public ReplyGroupEvent(int groupPosition, CommentGroup group) {
        this.groupPosition = groupPosition;
        this.group = group;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public CommentGroup getGroup() {
        return group;
    }
}
