/*
 * Binds a volume3 XML element through JAXB to ten string fields in the propOrder sequence, the
 * same layout as the volume1 and volume2 bindings. JAXB accesses the fields directly, so the
 * getters and setters matter only to Java code. All values are kept as text and none are parsed or
 * range-checked here. The required flags mark the elements in a generated schema; without schema
 * validation a missing element just leaves its field null.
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
 * C Volume3 <code>
 * <volume3>
 * <Display>site3Network)</Display>
 * <L1>site1Diaspora</L1>
 * <L3>site1NetKind</L3>
 * <L4>site1NetItem</L4>
 * <L5>site1TollKind</L5>
 * <Unit></Unit>
 * <FreeAmt></FreeAmt>
 * <UsageAmt></UsageAmt>
 * <ChargeableAmt></ChargeableAmt>
 * <Price></Price>
 * </volume3>
 * </code>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"display", "l1", "l3", "l4", "l5", "unit", "freeAmt", "usageAmt", "chargeableAmt", "price"})
@XmlRootElement(name = "volume3")
public class Volume3 {

    // Display is the only field passed through CollapsedStringAdapter, which trims the ends and
    // turns each inner whitespace run into one space when reading, so " a  b " arrives as "a b".
    @XmlElement(name = "Display", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String display;
    @XmlElement(name = "L1", required = true)
    protected String l1;
    @XmlElement(name = "L3", required = true)
    protected String l3;
    @XmlElement(name = "L4", required = true)
    protected String l4;
    @XmlElement(name = "L5", required = true)
    protected String l5;
    // For the sample in the class comment, the empty Unit, FreeAmt, UsageAmt, ChargeableAmt and
    // Price elements unmarshal to empty strings, not null, so a check for no value has to cover
    // both null and empty.
    @XmlElement(name = "Unit", required = true)
    protected String unit;
    @XmlElement(name = "FreeAmt", required = true)
    protected String freeAmt;
    @XmlElement(name = "UsageAmt", required = true)
    protected String usageAmt;
    @XmlElement(name = "ChargeableAmt", required = true)
    protected String chargeableAmt;
    @XmlElement(name = "Price", required = true)
    protected String price;

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String value) {
        this.display = value;
    }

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

    public String getL4() {
        return l4;
    }

    public void setL4(String value) {
        this.l4 = value;
    }

    public String getL5() {
        return l5;
    }

    public void setL5(String value) {
        this.l5 = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String value) {
        this.unit = value;
    }

    public String getFreeAmt() {
        return freeAmt;
    }

    public void setFreeAmt(String value) {
        this.freeAmt = value;
    }

    public String getUsageAmt() {
        return usageAmt;
    }

    public void setUsageAmt(String value) {
        this.usageAmt = value;
    }

    public String getChargeableAmt() {
        return chargeableAmt;
    }

    public void setChargeableAmt(String value) {
        this.chargeableAmt = value;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String value) {
        this.price = value;
    }
}
