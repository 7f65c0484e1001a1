/*
 * Wraps a BaseAPIObject response whose JSON "item" array Gson turns into a list of
 * PersonalizationSequence entries; toString prints only that list.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberContentPersonalization extends BaseAPIObject {
    /**
     * Null when the response has no "item" key; an empty JSON array gives an empty list.
     */
    @SerializedName("item")
    private List<PersonalizationSequence> personalizationSequences;

    public List<PersonalizationSequence> getPersonalizationSequences() {
        return personalizationSequences;
    }

    public void setPersonalizationSequences(List<PersonalizationSequence> personalizationSequences) {
        this.personalizationSequences = personalizationSequences;
    }

    @Override
    public String toString() {
        return "MemberContentPersonalization{" +
                "personalizationSequences=" + personalizationSequences +
                '}';
    }
}
