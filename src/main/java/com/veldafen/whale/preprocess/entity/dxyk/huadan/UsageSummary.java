package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import java.util.ArrayList;
import java.util.List;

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
 * <p>anonymous complex type的 Java 类。
 * 
 * <p>以下模式片段指定包含在此类中的预期内容。
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}usbTable" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="countryBi" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="countryChi" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="countryEng" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="name_chi" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="name_eng" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="number" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="serviceType" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="unit" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "usbTable"
})
@XmlRootElement(name = "usageSummary")
public class UsageSummary {

    // Binds usageSummary: one or more usbTable children plus eight required attributes, all held
    // as strings.
    @XmlElement(required = true)
    protected List<UsbTable> usbTable;
    // The three country attributes are anySimpleType with no adapter. Their text is kept exactly,
    // including any leading or trailing spaces.
    @XmlAttribute(name = "countryBi", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String countryBi;
    @XmlAttribute(name = "countryChi", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String countryChi;
    @XmlAttribute(name = "countryEng", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String countryEng;
    // The XML attribute is name_chi, with an underscore, while the Java field is nameChi, so this
    // name string must stay as it is. As an NCName, the value is whitespace-collapsed on read.
    @XmlAttribute(name = "name_chi", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String nameChi;
    // name_eng maps to nameEng. Unlike name_chi it is anySimpleType with no adapter, so any
    // whitespace inside it is kept.
    @XmlAttribute(name = "name_eng", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String nameEng;
    // number is text, not a numeric type, so leading zeros or a plus sign survive unchanged.
    @XmlAttribute(name = "number", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String number;
    @XmlAttribute(name = "serviceType", required = true)
    protected String serviceType;
    // unit is an NCName and is trimmed on read, so " ab " becomes "ab".
    @XmlAttribute(name = "unit", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String unit;

    /**
     * Gets the value of the usbTable property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the usbTable property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUsbTable().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UsbTable }
     * 
     * 
     */
    public List<UsbTable> getUsbTable() {
        // The list is created lazily, and every later call returns the same instance.
        if (usbTable == null) {
            usbTable = new ArrayList<UsbTable>();
        }
        return this.usbTable;
    }

    /**
     * 获取 countryBi 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCountryBi() {
        return countryBi;
    }

    /**
     * 设置 countryBi 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCountryBi(String value) {
        this.countryBi = value;
    }

    /**
     * 获取 countryChi 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCountryChi() {
        return countryChi;
    }

    /**
     * 设置 countryChi 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCountryChi(String value) {
        this.countryChi = value;
    }

    /**
     * 获取 countryEng 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCountryEng() {
        return countryEng;
    }

    /**
     * 设置 countryEng 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCountryEng(String value) {
        this.countryEng = value;
    }

    /**
     * 获取 nameChi 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNameChi() {
        return nameChi;
    }

    /**
     * 设置 nameChi 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNameChi(String value) {
        this.nameChi = value;
    }

    /**
     * 获取 nameEng 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNameEng() {
        return nameEng;
    }

    /**
     * 设置 nameEng 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNameEng(String value) {
        this.nameEng = value;
    }

    /**
     * 获取 number 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumber() {
        return number;
    }

    /**
     * 设置 number 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumber(String value) {
        this.number = value;
    }

    /**
     * 获取 serviceType 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServiceType() {
        return serviceType;
    }

    /**
     * 设置 serviceType 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServiceType(String value) {
        this.serviceType = value;
    }

    /**
     * 获取 unit 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnit() {
        return unit;
    }

    /**
     * 设置 unit 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnit(String value) {
        this.unit = value;
    }

}
