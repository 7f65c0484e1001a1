package app.resources;

// Raw resource ids from the app's generated R class.
public abstract class LayoutIds {

  public static int layoutMain = 2130903041;

  public static int layoutItem = 2130903042;

  public static int layoutDialog = 2130903043;

}
