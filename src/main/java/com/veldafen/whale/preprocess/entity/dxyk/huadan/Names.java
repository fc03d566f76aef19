/*
 * Holds a shared name structure: L1, an optional L2, L3, hiddenDisplay and an optional AdjCode
 * child, written in that order. Other types, such as FreeUnitItem, embed it as a child element.
 * Only L1 and L3 are marked required in the mapping.
 */
package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 
 * 通用名称结构
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", 
propOrder = {
    "l1",
    "l2",
    "l3",
    "hiddenDisplay",
    "adjCode"
})
@XmlRootElement(name = "names")
public class Names {

    @XmlElement(name = "L1", required = true)
    protected String l1;
    @XmlElement(name = "L2")
    protected String l2;
    @XmlElement(name = "L3", required = true)
    protected String l3;
    // CollapsedStringAdapter trims the value and folds internal whitespace runs to single spaces
    // on unmarshal, so "  a   b " is stored as "a b". With no @XmlElement, the element name is the
    // field name, hiddenDisplay.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String hiddenDisplay;
    @XmlElement(name = "AdjCode")
    protected AdjCode adjCode;

    public String getL1() {
        return l1;
    }

    public void setL1(String value) {
        this.l1 = value;
    }

    public String getL2() {
        return l2;
    }

    public void setL2(String value) {
        this.l2 = value;
    }

    public String getL3() {
        return l3;
    }

    public void setL3(String value) {
        this.l3 = value;
    }

    public String getHiddenDisplay() {
        return hiddenDisplay;
    }

    public void setHiddenDisplay(String value) {
        this.hiddenDisplay = value;
    }

    public AdjCode getAdjCode() {
        return adjCode;
    }

    public void setAdjCode(AdjCode value) {
        this.adjCode = value;
    }

}
