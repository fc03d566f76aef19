package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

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
 *         &lt;element ref="{}usageSummary" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="msisdn" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="subId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "usageSummary"
})
@XmlRootElement(name = "usageSummaryGroup")
public class UsageSummaryGroup {

    // Binds usageSummaryGroup: one or more usageSummary children plus the required msisdn and
    // subId attributes. Both attributes are plain strings with their whitespace kept.
    @XmlElement(required = true)
    protected List<UsageSummary> usageSummary;
    // Without schema validation, a missing msisdn attribute leaves this field null.
    @XmlAttribute(name = "msisdn", required = true)
    protected String msisdn;
    @XmlAttribute(name = "subId", required = true)
    protected String subId;

    /**
     * Gets the value of the usageSummary property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the usageSummary property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUsageSummary().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UsageSummary }
     * 
     * 
     */
    public List<UsageSummary> getUsageSummary() {
        // The getter replaces a null field with an empty list, so iterating the result never meets
        // null, even when the document had no usageSummary element. Marshalling that empty list
        // writes no children.
        if (usageSummary == null) {
            usageSummary = new ArrayList<UsageSummary>();
        }
        return this.usageSummary;
    }

    /**
     * 获取 msisdn 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMsisdn() {
        return msisdn;
    }

    /**
     * 设置 msisdn 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMsisdn(String value) {
        this.msisdn = value;
    }

    /**
     * 获取 subId 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubId() {
        return subId;
    }

    /**
     * 设置 subId 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubId(String value) {
        this.subId = value;
    }

}
