/*
 * Plain mutable holder of player volume, display, position, source and playback flags.
 */
package app.model;

public final class PlayerSettings {

  public int volume;
  public int brightness;
  public int index;
  public int width;
  public String url;
  public String title;
  public String language;
  public int groupIndex;
  public int rendererIndex;

  public boolean muted;
  public boolean autoPlay;
}
