package org.bridalor.cityscape.bean;

/**
 * A message's view count as the view-count call returns it; the app reads none of its fields.
 */
public class ViewCount {
}
