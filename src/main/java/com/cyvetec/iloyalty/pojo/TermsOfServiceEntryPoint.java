/*
 * Three constants; Java serializes enum values by name, so renaming one changes the serialized
 * form.
 */
package com.cyvetec.iloyalty.pojo;

import java.io.Serializable;

public enum TermsOfServiceEntryPoint implements Serializable {
    COMMON,
    LOGIN,
    OPEN_APP;
}
