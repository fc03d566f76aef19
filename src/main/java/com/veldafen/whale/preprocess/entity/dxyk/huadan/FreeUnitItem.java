/*
 * Maps one freeUnitItem element: a nested names block followed by OperCode and four amount values,
 * written in exactly that order when marshalled. Field access means JAXB fills the fields itself,
 * while the accessors return or replace them without checks or conversion.
 */
package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 套餐内各项免费资源值
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", 
propOrder = {
    "names",
    "operCode",
    "amount1",
    "amount2",
    "amount3",
    "amount4"
})
@XmlRootElement(name = "freeUnitItem")
public class FreeUnitItem {

    // No name is given, so the element name defaults to the field name, names, and its content is
    // bound through the Names class.
    @XmlElement(required = true)
    protected Names names;
    @XmlElement(name = "OperCode", required = true)
    protected String operCode;
    // The four amounts are held as String, so a value such as 12.50 or an empty element reaches
    // callers as text, and any numeric parsing or rounding is left to them.
    @XmlElement(name = "Amount1", required = true)
    protected String amount1;
    @XmlElement(name = "Amount2", required = true)
    protected String amount2;
    @XmlElement(name = "Amount3", required = true)
    protected String amount3;
    @XmlElement(name = "Amount4", required = true)
    protected String amount4;


    public Names getNames() {
        return names;
    }


    public void setNames(Names value) {
        this.names = value;
    }


    public String getOperCode() {
        return operCode;
    }


    public void setOperCode(String value) {
        this.operCode = value;
    }


    public String getAmount1() {
        return amount1;
    }


    public void setAmount1(String value) {
        this.amount1 = value;
    }


    public String getAmount2() {
        return amount2;
    }


    public void setAmount2(String value) {
        this.amount2 = value;
    }


    public String getAmount3() {
        return amount3;
    }


    public void setAmount3(String value) {
        this.amount3 = value;
    }


    public String getAmount4() {
        return amount4;
    }

    public void setAmount4(String value) {
        this.amount4 = value;
    }

}
