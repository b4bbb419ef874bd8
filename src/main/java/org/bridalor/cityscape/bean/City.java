package org.bridalor.cityscape.bean;

/**
 * A city of the city-list call; the app reads none of its fields.
 */
public class City {
}
