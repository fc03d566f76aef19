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
 * <p>CallDetailGroup complex type的 Java 类。
 *
 * <p>下面这段模式片段指定包含在此类中的预期内容。
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence maxOccurs="unbounded">
 *         &lt;element ref="{}callDetail"/>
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
        "callDetail"
})
@XmlRootElement(name = "callDetailGroup")
public class CallDetailGroup {

    // The schema asks for at least one callDetail, but the Java side accepts an empty list.
    // Nothing here checks the count.
    @XmlElement(required = true)
    protected List<CallDetail> callDetail;
    // msisdn and subId are plain strings, with no trimming or format check.
    @XmlAttribute(name = "msisdn", required = true)
    protected String msisdn;
    @XmlAttribute(name = "subId", required = true)
    protected String subId;

    /**
     * Gets the value of the callDetail property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the callDetail property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getCallDetail().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link CallDetail }
     *
     *
     * @return
     *     The value of the callDetail property.
     */
    public List<CallDetail> getCallDetail() {
        // Never returns null. Entries keep the document order in which the callDetail elements
        // appeared.
        if (callDetail == null) {
            callDetail = new ArrayList<CallDetail>();
        }
        return this.callDetail;
    }

    /**
     * 获取msisdn属性的值。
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
     * 设置msisdn属性的值。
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
     * 获取subId属性的值。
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
     * 设置subId属性的值。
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
