package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>contactInfo complex type的 Java 类。
 *
 * <p>下面这段模式片段指定包含在此类中的预期内容。
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="BusinessType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="{}personName"/>
 *         &lt;element ref="{}address" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "businessType",
        "personName",
        "address"
})
@XmlRootElement(name = "contactInfo")
public class ContactInfo {

    // Optional element, null when BusinessType is absent.
    @XmlElement(name = "BusinessType")
    protected String businessType;
    // Required in the schema, but without schema validation a missing personName still leaves this
    // null, so callers should check.
    @XmlElement(required = true)
    protected PersonName personName;
    // Unannotated, so it binds to element "address" by field name. It is optional and null when
    // absent.
    protected Address address;

    /**
     * 获取businessType属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBusinessType() {
        return businessType;
    }

    /**
     * 设置businessType属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBusinessType(String value) {
        this.businessType = value;
    }

    /**
     * 获取personName属性的值。
     *
     * @return
     *     possible object is
     *     {@link PersonName }
     *
     */
    public PersonName getPersonName() {
        return personName;
    }

    /**
     * 设置personName属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link PersonName }
     *
     */
    public void setPersonName(PersonName value) {
        this.personName = value;
    }

    /**
     * 获取address属性的值。
     *
     * @return
     *     possible object is
     *     {@link Address }
     *
     */
    public Address getAddress() {
        return address;
    }

    /**
     * 设置address属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link Address }
     *
     */
    public void setAddress(Address value) {
        this.address = value;
    }

}
