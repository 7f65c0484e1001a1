/*
 * Two image size values, SMALL and LARGE, that AppState stores through setImageSize.
 */
package app.resources;

public enum ImageSize {
  SMALL, LARGE
}
