// Stand-in for MoveAnimation of com.labo.kaji:fragmentanimations (not served by Maven Central),
// written from the app's one call: a fragment slides in or out by its own size, in one of four
// directions (1 up, 2 down, 3 left, 4 right).
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MoveAnimation {
    private static final int UP = 1;
    private static final int DOWN = 2;
    private static final int LEFT = 3;
    private static final int RIGHT = 4;

    /**
     * Moving in the direction given: an entering view comes from one size back and stops in
     * place, a leaving one goes from its place one size on.
     */
    public static Animation create(int direction, boolean enter, long duration) {
        float dx = direction == LEFT ? -1 : direction == RIGHT ? 1 : 0;
        float dy = direction == UP ? -1 : direction == DOWN ? 1 : 0;
        int self = Animation.RELATIVE_TO_SELF;
        Animation animation = enter
                ? new TranslateAnimation(self, -dx, self, 0, self, -dy, self, 0)
                : new TranslateAnimation(self, 0, self, dx, self, 0, self, dy);
        animation.setDuration(duration);
        return animation;
    }
}
