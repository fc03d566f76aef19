/*
 * Binds the XML element "op", carrying required child elements L1 and L3 and a required attribute
 * c, all as strings; JAXB fills and reads the fields directly, and ObjectFactory.createOp returns
 * an empty instance.
 */
package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Field access makes the field annotations drive binding, and propOrder writes L1 before L3 when
 * marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "l1",
    "l3"
})
@XmlRootElement(name = "op")
public class Op {

    @XmlElement(name = "L1", required = true)
    protected String l1;
    @XmlElement(name = "L3", required = true)
    protected String l3;
    // The adapter trims and collapses internal whitespace in the attribute value, so " a  b " is
    // read as "a b".
    @XmlAttribute(name = "c", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String c;

    public String getL1() {
        return l1;
    }

    public void setL1(String value) {
        this.l1 = value;
    }

    public String getL3() {
        return l3;
    }

    public void setL3(String value) {
        this.l3 = value;
    }

    public String getC() {
        return c;
    }

    public void setC(String value) {
        this.c = value;
    }

}
