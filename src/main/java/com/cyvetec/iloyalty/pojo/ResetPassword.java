/*
 * API response type for a password reset, adding nothing beyond the four error fields it forwards
 * to BaseAPIObject.
 */
package com.cyvetec.iloyalty.pojo;

public class ResetPassword extends BaseAPIObject
{
    public ResetPassword(int errorCode, String errorMessage, String errorDescription, String errorSource)
    {
        super(errorCode, errorMessage, errorDescription, errorSource);
    }
}
