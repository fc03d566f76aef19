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
 *         &lt;element ref="{}ct"/>
 *         &lt;element ref="{}op"/>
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
    "ct",
    "op"
})
@XmlRootElement(name = "or")
public class Or {

    // Binds the or element: a ct child followed by an op child, in that order, as fixed by
    // propOrder. Both are marked required, but without a schema on the unmarshaller a missing
    // child is not rejected and just leaves its field null, so callers must check.
    @XmlElement(required = true)
    protected Ct ct;
    @XmlElement(required = true)
    protected Op op;

    /**
     * 获取 ct 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Ct }
     *     
     */
    public Ct getCt() {
        return ct;
    }

    /**
     * 设置 ct 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link Ct }
     *     
     */
    public void setCt(Ct value) {
        this.ct = value;
    }

    /**
     * 获取 op 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Op }
     *     
     */
    public Op getOp() {
        return op;
    }

    /**
     * 设置 op 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link Op }
     *     
     */
    public void setOp(Op value) {
        this.op = value;
    }

}
