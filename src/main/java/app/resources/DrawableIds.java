package app.resources;

// Raw resource ids from the app's generated R class.
public abstract class DrawableIds {

  public static int drawableA = 2131231002;

  public static int drawableB = 2131231003;

  public static int drawableC = 2131231004;

  public static int drawableD = 2131231005;

  public static int drawableE = 2131231006;

  public static int drawableF = 2131231007;

  public static int drawableG = 2131231008;

  public static int drawableH = 2131231009;

  public static int drawableI = 2131231010;

  public static int drawableJ = 2131231011;

  public static int drawableK = 2131231013;

  public static int drawableL = 2131231015;

  public static int drawableM = 2131231017;

  public static int drawableN = 2131231019;

  public static int drawableO = 2131231021;

  public static int drawableP = 2131231023;

  public static int drawableQ = 2131231025;

  public static int drawableR = 2131231027;

  public static int drawableS = 2131231029;

  public static int drawableT = 2131231031;

  public static int drawableU = 2131231038;

  public static int drawableV = 2131231039;

  public static int drawableW = 2131231051;

  public static int drawableX = 2131231052;

  public static int drawableY = 2131231058;

  public static int drawableZ = 2131231066;

  public static int drawableLowerA0 = 2131231067;

  public static int drawableLowerB0 = 2131231070;

  public static int drawableLowerC0 = 2131231071;

  public static int drawableLowerD0 = 2131231072;

  public static int drawableLowerE0 = 2131231073;

  public static int drawableLowerF0 = 2131231074;

  public static int drawableLowerG0 = 2131231075;

  public static int drawableLowerH0 = 2131231076;

  public static int drawableLowerI0 = 2131231078;

  public static int drawableLowerJ0 = 2131231090;

  public static int drawableLowerK0 = 2131231091;

  public static int drawableIconA = 2131230807;

  public static int drawableIconB = 2131230812;

  public static int drawableIconC = 2131230813;

  public static int drawableIconD = 2131230832;

  public static int drawableIconE = 2131230833;

  public static int drawableIconF = 2131230885;

  public static int drawableIconG = 2131230890;

  public static int drawableIconH = 2131230897;

  public static int drawableIconI = 2131230898;

  public static int drawableIconJ = 2131230900;

  public static int drawableIconK = 2131230901;

  public static int drawableIconL = 2131230902;

  public static int drawableIconM = 2131230906;

  public static int drawableIconN = 2131230908;

  public static int drawableIconO = 2131230909;

  public static int drawableIconP = 2131230910;

  public static int drawableIconQ = 2131230915;

  public static int drawableIconR = 2131230929;

  public static int drawableIconS = 2131230957;

  public static int drawableIconT = 2131230958;

  public static int drawableIconU = 2131230993;

  public static int drawableIconV = 2131230997;

  public static int drawableIconW = 2131230998;

  public static int drawableIconX = 2131230999;

  public static int drawableIconY = 2131231000;

  public static int drawableIconZ = 2131231001;

}
