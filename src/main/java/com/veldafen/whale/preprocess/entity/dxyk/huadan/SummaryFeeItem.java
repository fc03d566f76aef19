package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="FeeTypeCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{}names"/>
 *         &lt;element name="ProductType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ProductId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Fee" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="PeriodNo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="PeriodTotal" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="StartDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="EndDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="EventID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="RateTag" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DisplayFlag" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SpecialFlag" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "feeTypeCode",
    "names",
    "productType",
    "productId",
    "fee",
    "periodNo",
    "periodTotal",
    "startDate",
    "endDate",
    "eventID",
    "rateTag",
    "displayFlag",
    "specialFlag"
})
@XmlRootElement(name = "summaryFeeItem")
public class SummaryFeeItem {

    // Binds summaryFeeItem. On output, elements follow propOrder: FeeTypeCode, names, ProductType,
    // ProductId, Fee, PeriodNo, PeriodTotal, StartDate, EndDate, EventID, RateTag, DisplayFlag,
    // SpecialFlag. A new mapped field must also be listed in propOrder, or creating the
    // JAXBContext fails with an annotation error.
    @XmlElement(name = "FeeTypeCode", required = true)
    protected String feeTypeCode;
    // names is a required child. It uses the default element name, which is the field name,
    // "names".
    @XmlElement(required = true)
    protected Names names;
    // ProductType and ProductId are optional (minOccurs=0). A null field is skipped on output, and
    // an absent element leaves the field null on input.
    @XmlElement(name = "ProductType")
    protected String productType;
    @XmlElement(name = "ProductId")
    protected String productId;
    // Fee is required and stored as text. No numeric check is made, so any text is accepted here.
    @XmlElement(name = "Fee", required = true)
    protected String fee;
    // Every element from PeriodNo through RateTag is optional, so each of these fields may be null
    // after unmarshalling.
    @XmlElement(name = "PeriodNo")
    protected String periodNo;
    @XmlElement(name = "PeriodTotal")
    protected String periodTotal;
    // StartDate and EndDate are unparsed strings. Nothing here checks that one comes before the
    // other.
    @XmlElement(name = "StartDate")
    protected String startDate;
    @XmlElement(name = "EndDate")
    protected String endDate;
    // The field is eventID, to match the element EventID, and the getter and setter keep the same
    // capital ID.
    @XmlElement(name = "EventID")
    protected String eventID;
    @XmlElement(name = "RateTag")
    protected String rateTag;
    // DisplayFlag and SpecialFlag are required text. Their values are not limited here to any
    // fixed set.
    @XmlElement(name = "DisplayFlag", required = true)
    protected String displayFlag;
    @XmlElement(name = "SpecialFlag", required = true)
    protected String specialFlag;

    /**
     * 获取 feeTypeCode 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFeeTypeCode() {
        return feeTypeCode;
    }

    /**
     * 设置 feeTypeCode 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFeeTypeCode(String value) {
        this.feeTypeCode = value;
    }

    /**
     * 获取 names 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Names }
     *     
     */
    public Names getNames() {
        return names;
    }

    /**
     * 设置 names 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link Names }
     *     
     */
    public void setNames(Names value) {
        this.names = value;
    }

    /**
     * 获取 productType 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProductType() {
        return productType;
    }

    /**
     * 设置 productType 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProductType(String value) {
        this.productType = value;
    }

    /**
     * 获取 productId 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 设置 productId 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProductId(String value) {
        this.productId = value;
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
     * 获取 periodNo 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPeriodNo() {
        return periodNo;
    }

    /**
     * 设置 periodNo 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPeriodNo(String value) {
        this.periodNo = value;
    }

    /**
     * 获取 periodTotal 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPeriodTotal() {
        return periodTotal;
    }

    /**
     * 设置 periodTotal 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPeriodTotal(String value) {
        this.periodTotal = value;
    }

    /**
     * 获取 startDate 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * 设置 startDate 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStartDate(String value) {
        this.startDate = value;
    }

    /**
     * 获取 endDate 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * 设置 endDate 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEndDate(String value) {
        this.endDate = value;
    }

    /**
     * 获取 eventID 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEventID() {
        return eventID;
    }

    /**
     * 设置 eventID 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEventID(String value) {
        this.eventID = value;
    }

    /**
     * 获取 rateTag 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRateTag() {
        return rateTag;
    }

    /**
     * 设置 rateTag 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRateTag(String value) {
        this.rateTag = value;
    }

    /**
     * 获取 displayFlag 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayFlag() {
        return displayFlag;
    }

    /**
     * 设置 displayFlag 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayFlag(String value) {
        this.displayFlag = value;
    }

    /**
     * 获取 specialFlag 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSpecialFlag() {
        return specialFlag;
    }

    /**
     * 设置 specialFlag 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSpecialFlag(String value) {
        this.specialFlag = value;
    }

}
