/*
 * Wraps a single string for use as a spinner entry; toString wraps the value in a labelled form,
 * so an adapter that relies on toString shows that text rather than the bare string.
 */
package com.cyvetec.iloyalty.pojo;

public class SpinnerObject
{
    private String spinnerObject;
    
    public SpinnerObject(String spinnerObject)
    {
        this.spinnerObject = spinnerObject;
    }
    
    public String getSpinnerObject()
    {
        return spinnerObject;
    }
    
    public void setSpinnerObject(String spinnerObject)
    {
        this.spinnerObject = spinnerObject;
    }
    
    @Override
    public String toString()
    {
        return "SpinnerObject{" +
            "spinnerObject='" + spinnerObject + '\'' +
            '}';
    }
}
