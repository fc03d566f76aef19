package com.veldafen.whale.preprocess.entity.dxyk.huadan;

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
 * <p>cdr complex type的 Java 类。
 *
 * <p>下面这段模式片段指定包含在此类中的预期内容。
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="L1" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="L2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="L3" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ad" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="apn" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="av" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *       &lt;attribute name="bf" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *       &lt;attribute name="bill_desc" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="cdrt" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="ct" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="ic" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="it" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="oc" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *       &lt;attribute name="on" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="pk" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="rd" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *       &lt;attribute name="rp" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *       &lt;attribute name="rv" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *       &lt;attribute name="sd" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="sid" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="sn" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="st" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="ts" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="url" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "l1",
        "l2",
        "l3"
})
@XmlRootElement(name = "cdr")
public class Cdr_001 {

    // Unlike Cdr, L1, L2 and L3 here form a fixed sequence of single elements rather than a
    // repeating choice. propOrder writes them as L1, L2, L3, and L2 may be absent and then stays
    // null.
    @XmlElement(name = "L1", required = true)
    protected String l1;
    @XmlElement(name = "L2")
    protected String l2;
    @XmlElement(name = "L3", required = true)
    protected String l3;
    // ad is kept raw here. Which attributes are collapsed differs from Cdr, so identical input can
    // give different strings in the two classes.
    @XmlAttribute(name = "ad", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String ad;
    @XmlAttribute(name = "apn", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String apn;
    // Collapsed on read: whitespace at both ends is dropped and inner runs become one space, so "
    // 12  3 " becomes "12 3".
    @XmlAttribute(name = "av", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String av;
    @XmlAttribute(name = "bf", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String bf;
    // The only optional attribute in this class, left null when absent. It is also collapsed,
    // whereas Cdr requires bill_desc and keeps it raw.
    @XmlAttribute(name = "bill_desc")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String billDesc;
    @XmlAttribute(name = "cdrt", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String cdrt;
    @XmlAttribute(name = "ct", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String ct;
    @XmlAttribute(name = "ic", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String ic;
    @XmlAttribute(name = "id", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String id;
    @XmlAttribute(name = "it", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String it;
    @XmlAttribute(name = "oc", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String oc;
    @XmlAttribute(name = "on", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String on;
    @XmlAttribute(name = "pk", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String pk;
    // rd, rp and rv are collapsed as NMTOKEN, and their token form is not validated.
    @XmlAttribute(name = "rd", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String rd;
    @XmlAttribute(name = "rp", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String rp;
    @XmlAttribute(name = "rv", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String rv;
    @XmlAttribute(name = "sd", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String sd;
    // sid is kept exactly as read here, whereas Cdr collapses it.
    @XmlAttribute(name = "sid", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String sid;
    @XmlAttribute(name = "sn", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String sn;
    // st and ts are raw here, but Cdr collapses both, so whitespace handling depends on which
    // class bound the record.
    @XmlAttribute(name = "st", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String st;
    @XmlAttribute(name = "ts", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String ts;
    // url is kept as read, with any surrounding or inner whitespace intact.
    @XmlAttribute(name = "url", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String url;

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
     * 获取l2属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getL2() {
        return l2;
    }

    /**
     * 设置l2属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setL2(String value) {
        this.l2 = value;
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
     * 获取ad属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAd() {
        return ad;
    }

    /**
     * 设置ad属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAd(String value) {
        this.ad = value;
    }

    /**
     * 获取apn属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getApn() {
        return apn;
    }

    /**
     * 设置apn属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setApn(String value) {
        this.apn = value;
    }

    /**
     * 获取av属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAv() {
        return av;
    }

    /**
     * 设置av属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAv(String value) {
        this.av = value;
    }

    /**
     * 获取bf属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBf() {
        return bf;
    }

    /**
     * 设置bf属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBf(String value) {
        this.bf = value;
    }

    /**
     * 获取billDesc属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBillDesc() {
        return billDesc;
    }

    /**
     * 设置billDesc属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBillDesc(String value) {
        this.billDesc = value;
    }

    /**
     * 获取cdrt属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCdrt() {
        return cdrt;
    }

    /**
     * 设置cdrt属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCdrt(String value) {
        this.cdrt = value;
    }

    /**
     * 获取ct属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCt() {
        return ct;
    }

    /**
     * 设置ct属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCt(String value) {
        this.ct = value;
    }

    /**
     * 获取ic属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIc() {
        return ic;
    }

    /**
     * 设置ic属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setIc(String value) {
        this.ic = value;
    }

    /**
     * 获取id属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getId() {
        return id;
    }

    /**
     * 设置id属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * 获取it属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getIt() {
        return it;
    }

    /**
     * 设置it属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setIt(String value) {
        this.it = value;
    }

    /**
     * 获取oc属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getOc() {
        return oc;
    }

    /**
     * 设置oc属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setOc(String value) {
        this.oc = value;
    }

    /**
     * 获取on属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getOn() {
        return on;
    }

    /**
     * 设置on属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setOn(String value) {
        this.on = value;
    }

    /**
     * 获取pk属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPk() {
        return pk;
    }

    /**
     * 设置pk属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPk(String value) {
        this.pk = value;
    }

    /**
     * 获取rd属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRd() {
        return rd;
    }

    /**
     * 设置rd属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRd(String value) {
        this.rd = value;
    }

    /**
     * 获取rp属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRp() {
        return rp;
    }

    /**
     * 设置rp属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRp(String value) {
        this.rp = value;
    }

    /**
     * 获取rv属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRv() {
        return rv;
    }

    /**
     * 设置rv属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRv(String value) {
        this.rv = value;
    }

    /**
     * 获取sd属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSd() {
        return sd;
    }

    /**
     * 设置sd属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSd(String value) {
        this.sd = value;
    }

    /**
     * 获取sid属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSid() {
        return sid;
    }

    /**
     * 设置sid属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSid(String value) {
        this.sid = value;
    }

    /**
     * 获取sn属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSn() {
        return sn;
    }

    /**
     * 设置sn属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSn(String value) {
        this.sn = value;
    }

    /**
     * 获取st属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSt() {
        return st;
    }

    /**
     * 设置st属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSt(String value) {
        this.st = value;
    }

    /**
     * 获取ts属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTs() {
        return ts;
    }

    /**
     * 设置ts属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTs(String value) {
        this.ts = value;
    }

    /**
     * 获取url属性的值。
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置url属性的值。
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUrl(String value) {
        this.url = value;
    }

}
