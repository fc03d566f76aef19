/*
 * Wraps a lastName element holding a single L1 child, which is read into and written from the l1
 * field. The accessors return or replace that string unchanged.
 */
package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * last name
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", 
propOrder = {
    "l1"
})
@XmlRootElement(name = "lastName")
public class LastName {

    @XmlElement(name = "L1", required = true)
    protected String l1;

    public String getL1() {
        return l1;
    }

    public void setL1(String value) {
        this.l1 = value;
    }

}
