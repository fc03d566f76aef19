package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import java.util.ArrayList;
import java.util.List;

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
 * <p>anonymous complex type的 Java 类。
 * 
 * <p>以下模式片段指定包含在此类中的预期内容。
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}usbTitle" maxOccurs="unbounded"/>
 *         &lt;element ref="{}usbRegularColumn" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="tableType" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "usbTitle",
    "usbRegularColumn"
})
@XmlRootElement(name = "usbTable")
public class UsbTable {

    // Binds usbTable: all usbTitle children come first, then all usbRegularColumn children. The
    // two lists are written as separate runs and are never interleaved. A tableType attribute is
    // required.
    @XmlElement(required = true)
    protected List<UsbTitle> usbTitle;
    @XmlElement(required = true)
    protected List<UsbRegularColumn> usbRegularColumn;
    // tableType is an NCName, so CollapsedStringAdapter trims surrounding whitespace on read.
    @XmlAttribute(name = "tableType", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String tableType;

    /**
     * Gets the value of the usbTitle property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the usbTitle property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUsbTitle().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UsbTitle }
     * 
     * 
     */
    public List<UsbTitle> getUsbTitle() {
        // The list is created lazily, so this getter never returns null.
        if (usbTitle == null) {
            usbTitle = new ArrayList<UsbTitle>();
        }
        return this.usbTitle;
    }

    /**
     * Gets the value of the usbRegularColumn property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the usbRegularColumn property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUsbRegularColumn().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UsbRegularColumn }
     * 
     * 
     */
    public List<UsbRegularColumn> getUsbRegularColumn() {
        // This list is created the same lazy way. The two lists are independent, and nothing keeps
        // their sizes in step.
        if (usbRegularColumn == null) {
            usbRegularColumn = new ArrayList<UsbRegularColumn>();
        }
        return this.usbRegularColumn;
    }

    /**
     * 获取 tableType 属性的值。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTableType() {
        return tableType;
    }

    /**
     * 设置 tableType 属性的值。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTableType(String value) {
        this.tableType = value;
    }

}
