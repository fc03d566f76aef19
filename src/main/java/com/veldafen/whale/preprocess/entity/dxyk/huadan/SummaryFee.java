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
 *         &lt;element ref="{}summaryFeeItem" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="fee" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="feeType" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "summaryFeeItem"
})
@XmlRootElement(name = "summaryFee")
public class SummaryFee {

    // Binds summaryFee: one or more summaryFeeItem children plus the fee and feeType attributes.
    // JAXB fills this list through field access, so it stays null when no item is present.
    @XmlElement(required = true)
    protected List<SummaryFeeItem> summaryFeeItem;
    // fee is kept as text, not as a number.
    @XmlAttribute(name = "fee", required = true)
    protected String fee;
    @XmlAttribute(name = "feeType", required = true)
    protected String feeType;

    /**
     * Gets the value of the summaryFeeItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the summaryFeeItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSummaryFeeItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SummaryFeeItem }
     * 
     * 
     */
    public List<SummaryFeeItem> getSummaryFeeItem() {
        // The list is created lazily so callers always get a non-null, live list. An empty list
        // marshals to no summaryFeeItem elements at all, which the schema's one-or-more rule does
        // not allow.
        if (summaryFeeItem == null) {
            summaryFeeItem = new ArrayList<SummaryFeeItem>();
        }
        return this.summaryFeeItem;
    }

    /**
     * 获取 fee 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFee() {
        return fee;
    }

    /**
     * 设置 fee 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFee(String value) {
        this.fee = value;
    }

    /**
     * 获取 feeType 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFeeType() {
        return feeType;
    }

    /**
     * 设置 feeType 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFeeType(String value) {
        this.feeType = value;
    }

}
