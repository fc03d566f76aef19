/*
 * Binds a vr XML element through JAXB to two required children, ct followed by op, as the
 * propOrder fixes; JAXB reads the fields directly, and an absent child leaves its field null
 * unless schema validation is enabled.
 */
package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"ct", "op"})
@XmlRootElement(name = "vr")
public class Vr {

    @XmlElement(required = true)
    protected Ct ct;
    @XmlElement(required = true)
    protected Op op;

    public Ct getCt() {
        return ct;
    }

    public void setCt(Ct value) {
        this.ct = value;
    }

    public Op getOp() {
        return op;
    }

    public void setOp(Op value) {
        this.op = value;
    }
}
