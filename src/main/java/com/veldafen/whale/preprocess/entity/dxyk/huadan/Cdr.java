package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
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
 *       &lt;choice maxOccurs="unbounded">
 *         &lt;element ref="{}vr"/>
 *         &lt;element ref="{}or"/>
 *         &lt;element ref="{}L2"/>
 *         &lt;element ref="{}L3"/>
 *         &lt;element ref="{}L1"/>
 *       &lt;/choice>
 *       &lt;attribute name="ad" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="apn" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="av" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="bf" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="bill_desc" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="cdrt" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="ct" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="ic" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="it" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="oc" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="on" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="pk" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="rd" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="rp" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *       &lt;attribute name="rv" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="sd" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="sid" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *       &lt;attribute name="sn" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;attribute name="st" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
 *       &lt;attribute name="ts" use="required" type="{http://www.w3.org/2001/XMLSchema}NMTOKEN" />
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
        "l1OrL2OrL3",
        "l1",
        "l2",
        "l3"
})
@XmlRootElement(name = "cdr1")
public class Cdr {
    // One list holds the repeating choice. vr and or children arrive as Vr and Or objects, while
    // L1, L2 and L3 arrive as JAXBElement<String>, so callers must check the element name to tell
    // those three apart. Document order across all five kinds is kept.
    @XmlElementRefs({
            @XmlElementRef(name = "vr", type = Vr.class, required = false),
            @XmlElementRef(name = "or", type = Or.class, required = false),
            @XmlElementRef(name = "L2", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "L3", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "L1", type = JAXBElement.class, required = false)
    })
    protected List<Object> l1OrL2OrL3;
    // Attributes without an adapter keep their text exactly as read. In this class only ic, pk,
    // rp, sid, st and ts are whitespace-collapsed.
    @XmlAttribute(name = "ad", required = true)
    protected String ad;
    @XmlAttribute(name = "apn", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String apn;
    @XmlAttribute(name = "av", required = true)
    protected String av;
    @XmlAttribute(name = "bf", required = true)
    protected String bf;
    // The XML name is bill_desc with an underscore and the Java name differs, so lookups by XML
    // name must use bill_desc.
    @XmlAttribute(name = "bill_desc", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String billDesc;
    @XmlAttribute(name = "cdrt", required = true)
    protected String cdrt;
    @XmlAttribute(name = "ct", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String ct;
    // Collapsed on read, so " X1  Y " becomes "X1 Y". The NCName form is not enforced here, and
    // any text survives.
    @XmlAttribute(name = "ic", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String ic;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "it", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String it;
    @XmlAttribute(name = "oc", required = true)
    protected String oc;
    @XmlAttribute(name = "on", required = true)
    protected String on;
    @XmlAttribute(name = "pk", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String pk;
    @XmlAttribute(name = "rd", required = true)
    protected String rd;
    // NMTOKEN values are collapsed the same way, and their form is not checked either.
    @XmlAttribute(name = "rp", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String rp;
    @XmlAttribute(name = "rv", required = true)
    protected String rv;
    @XmlAttribute(name = "sd", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String sd;
    // sid is collapsed here but kept raw in Cdr_001, so the same input can yield strings that
    // differ by whitespace.
    @XmlAttribute(name = "sid", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String sid;
    @XmlAttribute(name = "sn", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String sn;
    @XmlAttribute(name = "st", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String st;
    @XmlAttribute(name = "ts", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NMTOKEN")
    protected String ts;
    @XmlAttribute(name = "url", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String url;
    // Single-value L1, L2 and L3 holders sit beside the mixed list under the same element names.
    // L1 and L3 are declared required, while L2 may be absent and stay null.
    @XmlElement(name = "L1", required = true)
    protected String l1;
    @XmlElement(name = "L2")
    protected String l2;
    @XmlElement(name = "L3", required = true)
    protected String l3;

    /**
     * Gets the value of the l1OrL2OrL3 property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getL1OrL2OrL3().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Vr }
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link Or }
     *
     *
     * @return
     *     The value of the l1OrL2OrL3 property.
     */
    public List<Object> getL1OrL2OrL3() {
        // Created on first use, so never null. The list is live, and edits to it appear when the
        // object is marshalled.
        if (l1OrL2OrL3 == null) {
            l1OrL2OrL3 = new ArrayList<Object>();
        }
        return this.l1OrL2OrL3;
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

    // These accessors read and write only the single-value fields. They neither consult nor change
    // the mixed list.
    public String getL1() {
        return l1;
    }

    public void setL1(String l1) {
        this.l1 = l1;
    }

    public String getL2() {
        return l2;
    }

    public void setL2(String l2) {
        this.l2 = l2;
    }

    public String getL3() {
        return l3;
    }

    public void setL3(String l3) {
        this.l3 = l3;
    }

    // Stores the caller's list itself rather than a copy. Passing null makes the next
    // getL1OrL2OrL3 call start a fresh empty list.
    public void setL1OrL2OrL3(List<Object> l1OrL2OrL3) {
        this.l1OrL2OrL3 = l1OrL2OrL3;
    }

}
