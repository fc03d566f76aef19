/*
 * Reads a NewCharge element whose data lies entirely in its fee, msisdn and portal attributes. It
 * has no child elements, so there is no propOrder. Each value is stored as the raw attribute
 * string, so fee is not parsed as a number here, and all three attributes are flagged required in
 * the mapping.
 */
package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 记录月租费及主资费
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "NewCharge")
public class NewCharge {

    @XmlAttribute(name = "fee", required = true)
    protected String fee;
    @XmlAttribute(name = "msisdn", required = true)
    protected String msisdn;
    @XmlAttribute(name = "portal", required = true)
    protected String portal;

    public String getFee() {
        return fee;
    }

    public void setFee(String value) {
        this.fee = value;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String value) {
        this.msisdn = value;
    }

    public String getPortal() {
        return portal;
    }

    public void setPortal(String value) {
        this.portal = value;
    }

}
