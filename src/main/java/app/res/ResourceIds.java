/*
 * Holds two public, mutable static fragment container ids taken from the generated R class.
 */
package app.res;

import com.cyvetec.iloyalty.R;

public abstract class ResourceIds {
    public static int firstResourceId = R.id.first_fragment;
    public static  int secondResourceId = R.id.second_fragment;
}
