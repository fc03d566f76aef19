/*
 * Empty JAXB type mapped to the AdjCode root element; with field access and no fields, it binds no
 * content.
 */
package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "AdjCode")
public class AdjCode {

}
