/*
 * Builds XML request bodies as strings: a declaration, an iloyalty root element, and children for
 * the stored member id, an optional till id and the country code. Text is joined by plain
 * concatenation; only the till id passes through escapeXml, and the other values go in as they
 * are. xmlEndWithXMLString closes the root and passes the result to LogController.log.
 */
package com.cyvetec.iloyalty.util;

import app.resources.AppConfig;

import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;

/**
 * PurchaseOnlineXMLUtil handles with the xml file /content create
 */
public class PurchaseOnlineXMLUtil {

    public PurchaseOnlineXMLUtil() {
    }

    /**
     * A null element becomes the text "null" through string concatenation; the tag is not checked.
     */
    public static String xmlWithTagAndElement(String tag, String element) {
        return "<" + tag + ">" + element + "</" + tag + ">";
    }

    public static String xmlStart() {
        return "<?xml version =\"1.0\" encoding = \"UTF-8\"?><iloyalty>";
    }

    public static String xmlEndWithXMLString(String xmlString) {
        // This closing tag must match the root element opened in xmlStart.
        xmlString += "</iloyalty>";
        LogController.log(xmlString);
        return xmlString;
    }

    public static String createGeneralXML() {

        String membershipId = xmlWithTagAndElement(
                "membershipId",
                SharedPreferenceHelper.getInstance().getMemberId());

        String xmlString = membershipId +

                xmlWithTagAndElement(
                        "location",
                        AppConfig.getCountryCode());

        return createXMLContent(xmlString);

    }

    /**
     * Expects only child elements, since the declaration and root are added here.
     */
    public static String createXMLContent(String xmlString) {
        return xmlEndWithXMLString(xmlStart() + xmlString);
    }

    /**
     * Produces, for example,
     * &lt;iloyalty&gt;&lt;membershipId&gt;…&lt;/membershipId&gt;&lt;tillId&gt;…&lt;/tillId&gt;&lt;location&gt;…&lt;/location&gt;&lt;/iloyalty&gt;
     * after the XML declaration.
     */
    public static String createtillIdXML(String tillId) {

        String membershipId = xmlWithTagAndElement(
                "membershipId",
                SharedPreferenceHelper.getInstance().getMemberId());

        // For example, a till id of "a<b" is written as "a&lt;b".
        tillId = xmlWithTagAndElement(
                "tillId",
                escapeXml(tillId));

        String xmlString = membershipId + tillId +

                xmlWithTagAndElement(
                        "location",
                        AppConfig.getCountryCode());


        return createXMLContent(xmlString);

    }

    // Escapes XML special characters so an outside value cannot alter the document structure
    private static String escapeXml(String value) {
        // The null return reaches xmlWithTagAndElement, which writes it as the text "null".
        if (value == null) {
            return null;
        }
        // "&" is replaced first so the entities made by the later replacements are not escaped
        // again, which keeps "<" as "&lt;" rather than "&amp;lt;".
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }
}
