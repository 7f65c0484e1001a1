/*
 * Returns a fixed empty label and id 0 no matter which instance is asked.
 */
package com.cyvetec.iloyalty.pojo;

public class SpinnerData
{
    public String getString()
    {
        return "";
    }
    
    public int getDataId()
    {
        return 0;
    }
}
