package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>cdrGroup complex type的 Java 类。
 *
 * <p>下面这段模式片段指定包含在此类中的预期内容。
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence maxOccurs="unbounded">
 *         &lt;element ref="{}names"/>
 *         &lt;element ref="{}cdr1" maxOccurs="unbounded"/>
 *         &lt;element ref="{}GroupTotal"/>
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
        "names",
        "cdr",
        "groupTotal"
})
@XmlRootElement(name = "cdrGroup")
public class CdrGroup {

    @XmlElement(required = true)
    protected Names names;
    // Required in the schema, yet nothing here stops this list from being null or empty.
    @XmlElement(required = true)
    protected List<Cdr> cdr;
    // The element name is capitalised GroupTotal, unlike the field name.
    @XmlElement(name = "GroupTotal", required = true)
    protected GroupTotal groupTotal;

    public Names getNames() {
        return names;
    }

    public void setNames(Names names) {
        this.names = names;
    }

    /**
     * Gets the value of the cdr property, creating the list if it is not set yet.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getCdr1().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Cdr }
     *
     *
     * @return
     *     The value of the cdr property.
     */
    public List<Cdr> getCdr1() {
        // Creates the list on first use, so it never returns null.
        if (cdr == null) {
            cdr = new ArrayList<Cdr>();
        }
        return this.cdr;
    }

    public GroupTotal getGroupTotal() {
        return groupTotal;
    }

    public void setGroupTotal(GroupTotal groupTotal) {
        this.groupTotal = groupTotal;
    }

    // Returns the raw field, which may be null when no entries were read. Use getCdr1 when an
    // empty list is wanted instead.
    public List<Cdr> getCdr() {
        return cdr;
    }

    // Keeps the given list by reference, and getCdr1 then returns that same list.
    public void setCdr(List<Cdr> cdr) {
        this.cdr = cdr;
    }
}
