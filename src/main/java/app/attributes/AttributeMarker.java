package app.attributes;

/**
 * Marker interface.
 */
public interface AttributeMarker { }
