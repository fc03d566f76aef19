/*
 * Maps a usbTitle XML element to Java through JAXB, holding its one required names child in a
 * Names object. Field access lets JAXB read and write the names field directly, so the accessors
 * serve only Java callers.
 */
package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * C Usbtitle <code>
 *      <usbTitle>
 *          <names>
 *              <JAM_PARTY>8QZd6jJeiBC</JAM_PARTY>
 *          </names>
 *      </usbTitle>
 * </code>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"names"})
@XmlRootElement(name = "usbTitle")
public class UsbTitle {

    @XmlElement(required = true)
    protected Names names;

    public Names getNames() {
        return names;
    }

    public void setNames(Names value) {
        this.names = value;
    }
}
