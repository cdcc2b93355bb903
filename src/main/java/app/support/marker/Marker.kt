package app.support.marker

/** Marker interface without members. */
public interface MarkerClass<T>
