/*
 * Declares an empty class with no fields, methods or behavior.
 */
package org.bridalor.cityscape.wraper;

public class BaseItemAnimator {
}
