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
 * <p>clubMsg complex type的 Java 类。
 *
 * <p>下面这段模式片段指定包含在此类中的预期内容。
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="OptOut" type="{http://www.w3.org/2001/XMLSchema}NCName"/>
 *         &lt;element name="MemberID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="PointBalance" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="AsOfDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
        "optOut",
        "memberID",
        "pointBalance",
        "asOfDate"
})
@XmlRootElement(name = "clubMsg")
public class ClubMsg {

    // OptOut is collapsed on read, so " Y " becomes "Y". Its NCName form is not checked.
    @XmlElement(name = "OptOut", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String optOut;
    // The XML names are capitalised, such as MemberID. The binding follows the annotation name,
    // not the field name.
    @XmlElement(name = "MemberID", required = true)
    protected String memberID;
    // The point balance stays text, with no numeric parsing, so empty or formatted values pass
    // through unchanged.
    @XmlElement(name = "PointBalance", required = true)
    protected String pointBalance;
    // AsOfDate is a plain string. No date parsing or format check happens here.
    @XmlElement(name = "AsOfDate", required = true)
    protected String asOfDate;

    /**
     * 获取optOut属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getOptOut() {
        return optOut;
    }

    /**
     * 设置optOut属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setOptOut(String value) {
        this.optOut = value;
    }

    /**
     * 获取memberID属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMemberID() {
        return memberID;
    }

    /**
     * 设置memberID属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMemberID(String value) {
        this.memberID = value;
    }

    /**
     * 获取pointBalance属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPointBalance() {
        return pointBalance;
    }

    /**
     * 设置pointBalance属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPointBalance(String value) {
        this.pointBalance = value;
    }

    /**
     * 获取asOfDate属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAsOfDate() {
        return asOfDate;
    }

    /**
     * 设置asOfDate属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAsOfDate(String value) {
        this.asOfDate = value;
    }

}
