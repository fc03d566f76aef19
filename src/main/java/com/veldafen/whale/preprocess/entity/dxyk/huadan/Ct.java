/*
 * Binds one ct XML element to Java fields: the L1 and L3 child elements, in that order, plus the c
 * and sc attributes on the element itself. JAXB reads and writes the fields directly, so the
 * getters and setters serve only program code.
 */
package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 核心信息(原始母账单)
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", 
propOrder = {
    "l1",
    "l3"
})
@XmlRootElement(name = "ct")
public class Ct {

    @XmlElement(name = "L1", required = true)
    protected String l1;
    @XmlElement(name = "L3", required = true)
    protected String l3;
    // Attributes sit outside propOrder, which orders only child elements, and anySimpleType keeps
    // each value as plain unparsed text.
    @XmlAttribute(name = "c", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String c;
    @XmlAttribute(name = "sc", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String sc;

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
    public String getSc() {
        return sc;
    }
    public void setSc(String value) {
        this.sc = value;
    }

}
