/*
 * Holds the response to a language change request; it carries only the BaseAPIObject fields.
 */
package com.cyvetec.iloyalty.pojo;

public class ChangeLangage extends BaseAPIObject {
}
