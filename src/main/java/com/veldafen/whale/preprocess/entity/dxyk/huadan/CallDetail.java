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
 * <p>CallDetail complex type的 Java 类。
 *
 * <p>下面这段模式片段指定包含在此类中的预期内容。
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}cdrGroup" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}cdr1" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="feeSubTotal" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="durationSubTotal" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="chargeableSubTotal" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="L1" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="L3" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="order" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="serviceType" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "cdrGroup",
        "cdr",
        "feeSubTotal",
        "durationSubTotal",
        "chargeableSubTotal"
})
@XmlRootElement(name = "callDetail")
public class CallDetail {

    // No annotation, so the child element name comes from the field name. The list stays null
    // until the getter runs or unmarshalling finds an entry.
    protected List<CdrGroup> cdrGroup;
    // This field is also bound by its name alone, so renaming it changes which child element is
    // read and written.
    protected List<Cdr> cdr;
    // The three subtotals are kept as raw text. Nothing here parses them as numbers, so callers
    // must cope with empty or non-numeric values.
    @XmlElement(required = true)
    protected String feeSubTotal;
    @XmlElement(required = true)
    protected String durationSubTotal;
    @XmlElement(required = true)
    protected String chargeableSubTotal;
    // Java field l1 maps to XML attribute "L1". With anySimpleType the text is kept exactly as
    // read, whitespace included.
    @XmlAttribute(name = "L1", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String l1;
    // CollapsedStringAdapter trims the ends and folds inner whitespace on read, so "  A   B "
    // becomes "A B".
    @XmlAttribute(name = "L3", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String l3;
    // Declared required, but unmarshalling without a schema still leaves this null when the
    // attribute is absent.
    @XmlAttribute(name = "order", required = true)
    protected String order;
    @XmlAttribute(name = "serviceType", required = true)
    protected String serviceType;

    /**
     * Gets the value of the cdrGroup property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cdrGroup property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getCdrGroup().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link CdrGroup }
     *
     *
     * @return
     *     The value of the cdrGroup property.
     */
    public List<CdrGroup> getCdrGroup() {
        // The list is created on first use, so this getter never returns null. There is no setter,
        // so callers fill the list through the returned reference.
        if (cdrGroup == null) {
            cdrGroup = new ArrayList<CdrGroup>();
        }
        return this.cdrGroup;
    }

    /**
     * Gets the value of the cdr property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the cdr property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getCdr().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Cdr }
     *
     *
     * @return
     *     The value of the cdr property.
     */
    public List<Cdr> getCdr() {
        // Same rule as getCdrGroup: an absent cdr list reads as empty, never null.
        if (cdr == null) {
            cdr = new ArrayList<Cdr>();
        }
        return this.cdr;
    }

    /**
     * 获取feeSubTotal属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFeeSubTotal() {
        return feeSubTotal;
    }

    /**
     * 设置feeSubTotal属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFeeSubTotal(String value) {
        this.feeSubTotal = value;
    }

    /**
     * 获取durationSubTotal属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDurationSubTotal() {
        return durationSubTotal;
    }

    /**
     * 设置durationSubTotal属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDurationSubTotal(String value) {
        this.durationSubTotal = value;
    }

    /**
     * 获取chargeableSubTotal属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getChargeableSubTotal() {
        return chargeableSubTotal;
    }

    /**
     * 设置chargeableSubTotal属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setChargeableSubTotal(String value) {
        this.chargeableSubTotal = value;
    }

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

    /**
     * 获取l3属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getL3() {
        return l3;
    }

    /**
     * 设置l3属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setL3(String value) {
        this.l3 = value;
    }

    /**
     * 获取order属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getOrder() {
        return order;
    }

    /**
     * 设置order属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setOrder(String value) {
        this.order = value;
    }

    /**
     * 获取serviceType属性的值。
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
     * 设置serviceType属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setServiceType(String value) {
        this.serviceType = value;
    }

}
