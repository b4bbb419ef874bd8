package org.bridalor.cityscape.bean;

/**
 * An entry of the daily recommendation call; the app reads none of its fields.
 */
public class BlogDay {
}
