package app.resources;

// Raw resource ids from the app's generated R class.
public abstract class AttrIds {

  public static int attrPrimary = 2130771982;

  public static int attrSecondary = 2130771983;

  public static int attrAccent = 2130771985;

  public static int attrTint = 2130771986;

  public static int attrShadow = 2130771987;

}
