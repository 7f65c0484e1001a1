package app.resources;

import com.cyvetec.iloyalty.R;

// Raw resource ids from the app's generated R class.
public abstract class LayoutIds {

  public static int layoutMain = 2130903041;

  public static int layoutItem = 2130903042;

  public static int layoutDialog = 2130903043;

  // Named resources (aapt-generated com.cyvetec.iloyalty.R).
  public static int layout_dialog = R.array.layout_dialog;

  public static int layout_item = R.array.layout_item;

}
