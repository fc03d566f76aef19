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
 *         &lt;element name="PreviousBalance" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{}billTrans"/>
 *         &lt;element name="BalanceForward" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "previousBalance",
    "billTrans",
    "balanceForward"
})
@XmlRootElement(name = "previousBill")
public class PreviousBill {

    // Binds previousBill: PreviousBalance, billTrans and BalanceForward, in that order. The
    // capitalised XML names live only in these name strings. The fields can be renamed, but the
    // strings must stay exact, because element matching is case-sensitive.
    @XmlElement(name = "PreviousBalance", required = true)
    protected String previousBalance;
    @XmlElement(required = true)
    protected BillTrans billTrans;
    // Both balances are held as raw text with no numeric conversion. Any arithmetic must parse
    // them first and deal with blank or malformed values.
    @XmlElement(name = "BalanceForward", required = true)
    protected String balanceForward;

    /**
     * 获取 previousBalance 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPreviousBalance() {
        return previousBalance;
    }

    /**
     * 设置 previousBalance 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPreviousBalance(String value) {
        this.previousBalance = value;
    }

    /**
     * 获取 billTrans 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link BillTrans }
     *     
     */
    public BillTrans getBillTrans() {
        return billTrans;
    }

    /**
     * 设置 billTrans 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link BillTrans }
     *     
     */
    public void setBillTrans(BillTrans value) {
        this.billTrans = value;
    }

    /**
     * 获取 balanceForward 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBalanceForward() {
        return balanceForward;
    }

    /**
     * 设置 balanceForward 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBalanceForward(String value) {
        this.balanceForward = value;
    }

}
