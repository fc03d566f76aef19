package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * first name
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", 
propOrder = {
    "l1"
})
@XmlRootElement(name = "firstName")
public class FirstName {

    // JAXB binds the field directly, not through the accessors, so logic added to setL1 is skipped
    // when unmarshalling. A missing <L1> leaves this null unless a schema validates the input.
    @XmlElement(name = "L1", required = true)
    protected String l1;

    /**
     * 获取l1属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getL1() {
        return l1;
    }

    /**
     * 设置l1属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setL1(String value) {
        this.l1 = value;
    }

}
