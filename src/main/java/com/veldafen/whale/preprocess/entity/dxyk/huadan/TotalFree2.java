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
 *         &lt;element name="intra" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="inter" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="oversea" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "intra",
    "inter",
    "oversea"
})
@XmlRootElement(name = "TotalFree2")
public class TotalFree2 {

    // Binds TotalFree2: exactly three required text children, intra, inter and oversea, written in
    // that order. No names are given in the annotations, so the element names equal the field
    // names. The values are plain strings, not numbers.
    @XmlElement(required = true)
    protected String intra;
    @XmlElement(required = true)
    protected String inter;
    // Without schema validation, a missing oversea element is not rejected; the field is simply
    // left null.
    @XmlElement(required = true)
    protected String oversea;

    /**
     * 获取 intra 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIntra() {
        return intra;
    }

    /**
     * 设置 intra 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIntra(String value) {
        this.intra = value;
    }

    /**
     * 获取 inter 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInter() {
        return inter;
    }

    /**
     * 设置 inter 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInter(String value) {
        this.inter = value;
    }

    /**
     * 获取 oversea 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOversea() {
        return oversea;
    }

    /**
     * 设置 oversea 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOversea(String value) {
        this.oversea = value;
    }

}
