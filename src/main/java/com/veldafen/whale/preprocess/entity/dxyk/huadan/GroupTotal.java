/*
 * Carries one GroupTotal element with three subtotal children, fee, duration and chargeable, in
 * that fixed order. JAXB sets the fields directly on unmarshal, and the getters and setters pass
 * values through unchanged.
 */
package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 集团小计
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", 
propOrder = {
    "feeSubTotal",
    "durationSubTotal",
    "chargeableSubTotal"
})
@XmlRootElement(name = "GroupTotal")
public class GroupTotal {

    // No name attribute is set, so each element name is the field name with its exact case, such
    // as feeSubTotal. All three values stay as text with no number parsing.
    @XmlElement(required = true)
    protected String feeSubTotal;
    @XmlElement(required = true)
    protected String durationSubTotal;
    @XmlElement(required = true)
    protected String chargeableSubTotal;

    public String getFeeSubTotal() {
        return feeSubTotal;
    }

    public void setFeeSubTotal(String value) {
        this.feeSubTotal = value;
    }

    public String getDurationSubTotal() {
        return durationSubTotal;
    }

    public void setDurationSubTotal(String value) {
        this.durationSubTotal = value;
    }


    public String getChargeableSubTotal() {
        return chargeableSubTotal;
    }

    public void setChargeableSubTotal(String value) {
        this.chargeableSubTotal = value;
    }

}
