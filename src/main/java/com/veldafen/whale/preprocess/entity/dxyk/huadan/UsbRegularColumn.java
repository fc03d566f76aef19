package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element ref="{}BasicName"/>
 *         &lt;element ref="{}volume1"/>
 *         &lt;element ref="{}volume2"/>
 *         &lt;element ref="{}volume3"/>
 *         &lt;element ref="{}freeUnitItem" maxOccurs="unbounded"/>
 *         &lt;element ref="{}TotalFree"/>
 *         &lt;element ref="{}TotalFree2"/>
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
    "basicName",
    "volume1",
    "volume2",
    "volume3",
    "freeUnitItem",
    "totalFree",
    "totalFree2"
})
@XmlRootElement(name = "usbRegularColumn")
public class UsbRegularColumn {

    // Binds usbRegularColumn: BasicName, volume1, volume2, volume3, one or more freeUnitItem, then
    // TotalFree and TotalFree2, in that order. BasicName, TotalFree and TotalFree2 are capitalised
    // in the XML, so their element names are spelled out in the annotations.
    @XmlElement(name = "BasicName", required = true)
    protected BasicName basicName;
    @XmlElement(required = true)
    protected Volume1 volume1;
    @XmlElement(required = true)
    protected Volume2 volume2;
    @XmlElement(required = true)
    protected Volume3 volume3;
    // freeUnitItem is the only repeated child. It has no setter and is filled through
    // getFreeUnitItem().
    @XmlElement(required = true)
    protected List<FreeUnitItem> freeUnitItem;
    @XmlElement(name = "TotalFree", required = true)
    protected TotalFree totalFree;
    // TotalFree2 is a separate element and class from TotalFree, not a second entry in it.
    @XmlElement(name = "TotalFree2", required = true)
    protected TotalFree2 totalFree2;

    /**
     * 获取 basicName 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link BasicName }
     *     
     */
    public BasicName getBasicName() {
        return basicName;
    }

    /**
     * 设置 basicName 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link BasicName }
     *     
     */
    public void setBasicName(BasicName value) {
        this.basicName = value;
    }

    /**
     * 获取 volume1 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Volume1 }
     *     
     */
    public Volume1 getVolume1() {
        return volume1;
    }

    /**
     * 设置 volume1 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link Volume1 }
     *     
     */
    public void setVolume1(Volume1 value) {
        this.volume1 = value;
    }

    /**
     * 获取 volume2 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Volume2 }
     *     
     */
    public Volume2 getVolume2() {
        return volume2;
    }

    /**
     * 设置 volume2 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link Volume2 }
     *     
     */
    public void setVolume2(Volume2 value) {
        this.volume2 = value;
    }

    /**
     * 获取 volume3 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link Volume3 }
     *     
     */
    public Volume3 getVolume3() {
        return volume3;
    }

    /**
     * 设置 volume3 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link Volume3 }
     *     
     */
    public void setVolume3(Volume3 value) {
        this.volume3 = value;
    }

    /**
     * Gets the value of the freeUnitItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the freeUnitItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFreeUnitItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FreeUnitItem }
     * 
     * 
     */
    public List<FreeUnitItem> getFreeUnitItem() {
        // The list is created on first access. It is live, so changes made to it show up when the
        // object is marshalled.
        if (freeUnitItem == null) {
            freeUnitItem = new ArrayList<FreeUnitItem>();
        }
        return this.freeUnitItem;
    }

    /**
     * 获取 totalFree 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link TotalFree }
     *     
     */
    public TotalFree getTotalFree() {
        return totalFree;
    }

    /**
     * 设置 totalFree 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link TotalFree }
     *     
     */
    public void setTotalFree(TotalFree value) {
        this.totalFree = value;
    }

    /**
     * 获取 totalFree2 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link TotalFree2 }
     *     
     */
    public TotalFree2 getTotalFree2() {
        return totalFree2;
    }

    /**
     * 设置 totalFree2 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link TotalFree2 }
     *     
     */
    public void setTotalFree2(TotalFree2 value) {
        this.totalFree2 = value;
    }

}
