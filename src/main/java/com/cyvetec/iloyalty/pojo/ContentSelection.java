package com.cyvetec.iloyalty.pojo;

/**
 * Plain holder for one selectable option: its selection type, code, titles in three languages and
 * sort sequence.
 */
public class ContentSelection {
    private int id;
    private String selectionType;
    private String code;
    private String titleZH;
    private String titleSC;
    private String titleEN;
    private int sequence;

    /**
     * The only constructor needs all seven values; later changes go through the setters.
     */
    public ContentSelection(int id, String selectionType, String code, String titleZH, String titleSC, String titleEN, int sequence) {
        this.id = id;
        this.selectionType = selectionType;
        this.code = code;
        this.titleZH = titleZH;
        this.titleSC = titleSC;
        this.titleEN = titleEN;
        this.sequence = sequence;
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getSelectionType() {
        return selectionType;
    }

    public int getSequence() {
        return sequence;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public String getTitleSC() {
        return titleSC;
    }

    public String getTitleZH() {
        return titleZH;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelectionType(String selectionType) {
        this.selectionType = selectionType;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public void setTitleSC(String titleSC) {
        this.titleSC = titleSC;
    }

    public void setTitleZH(String titleZH) {
        this.titleZH = titleZH;
    }

    /**
     * Prints every field, including all three titles, for logging and debugging.
     */
    @Override
    public String toString() {
        return "ContentSelection{" +
                "id=" + id +
                ", selectionType='" + selectionType + '\'' +
                ", code='" + code + '\'' +
                ", titleZH='" + titleZH + '\'' +
                ", titleSC='" + titleSC + '\'' +
                ", titleEN='" + titleEN + '\'' +
                ", sequence=" + sequence +
                '}';
    }
}
