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
 * Only elements are listed, because attributes such as acctCode through ver have no order. Every
 * entry must match a field name exactly, or JAXB context creation fails. Output follows this
 * order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"paymentMode", "ocr", "previousBill", "contactInfo", "billMedium", "pbillLang",
	"billLang0", "billCycleInfo", "clubMsg", "subInfo", "summaryFeeGroup", "newCharge", "callDetailGroup",
	"usageSummaryGroup", "totalBalance", "qrString", "paymentRule", "accountNewCharge"
})
@XmlRootElement(name = "bill")
public class Bill {

	@XmlElement(name = "PaymentMode", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String paymentMode;
	@XmlElement(name = "OCR", required = true)
	protected String ocr;
	// Elements with no name use the field name as is, so these read lower-case tags like
	// previousBill and contactInfo. Named ones use capitalised tags like PaymentMode.
	@XmlElement(required = true)
	protected PreviousBill previousBill;
	@XmlElement(required = true)
	protected ContactInfo contactInfo;
	@XmlElement(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String billMedium;
	@XmlElement(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String pbillLang;
	// The XML element is literally billLang0, separate from the billLang attribute below.
	@XmlElement(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String billLang0;
	@XmlElement(required = true)
	protected BillCycleInfo billCycleInfo;
	@XmlElement(required = true)
	protected ClubMsg clubMsg;
	// Each repeated SubInfo element adds one entry in document order. The field stays null when
	// none appear, until the getter creates an empty list.
	@XmlElement(name = "SubInfo", required = true)
	protected List<SubInfo> subInfo;
	// The tag is the field name summaryFeeGroup, repeated once per entry.
	@XmlElement(required = true)
	protected List<SummaryFeeGroup> summaryFeeGroup;
	@XmlElement(name = "NewCharge", required = true)
	protected List<NewCharge> newCharge;
	@XmlElement(required = true)
	protected List<CallDetailGroup> callDetailGroup;
	@XmlElement(required = true)
	protected List<UsageSummaryGroup> usageSummaryGroup;
	// Amounts and balances are kept as raw text. Nothing here parses or checks them as numbers.
	@XmlElement(name = "TotalBalance", required = true)
	protected String totalBalance;
	@XmlElement(name = "QRString", required = true)
	protected String qrString;
	@XmlElement(name = "PaymentRule", required = true)
	protected String paymentRule;
	@XmlElement(name = "AccountNewCharge", required = true)
	protected String accountNewCharge;
	// Attributes: required does not make reading fail, and an absent attribute leaves the field
	// null.
	@XmlAttribute(name = "acctCode", required = true)
	protected String acctCode;
	@XmlAttribute(name = "acctPrefix", required = true)
	protected String acctPrefix;
	@XmlAttribute(name = "billFlag", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String billFlag;
	@XmlAttribute(name = "billInsert", required = true)
	protected String billInsert;
	@XmlAttribute(name = "billLang", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NMTOKEN")
	protected String billLang;
	@XmlAttribute(name = "billType", required = true)
	protected String billType;
	@XmlAttribute(name = "custCode", required = true)
	protected String custCode;
	// anySimpleType with no adapter keeps the value exactly as written, whitespace included. This
	// differs from the NCName attributes, which are collapsed.
	@XmlAttribute(name = "dispatchCode", required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String dispatchCode;
	@XmlAttribute(name = "displayFreeCall", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String displayFreeCall;
	@XmlAttribute(name = "diverted", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String diverted;
	@XmlAttribute(name = "firstBill", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String firstBill;
	// These lower-case l1, l2 and l3 are attributes of bill, bound apart from the upper-case L1
	// and L3 elements of the nested types.
	@XmlAttribute(name = "l1", required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String l1;
	@XmlAttribute(name = "l2", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String l2;
	@XmlAttribute(name = "l3", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String l3;
	@XmlAttribute(name = "merchantCode", required = true)
	protected String merchantCode;
	// msisdn is kept as written text, so leading zeros or spaces are not altered.
	@XmlAttribute(name = "msisdn", required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String msisdn;
	@XmlAttribute(name = "paymentNo", required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String paymentNo;
	@XmlAttribute(name = "subGroupType", required = true)
	protected String subGroupType;
	@XmlAttribute(name = "subNum", required = true)
	protected String subNum;
	@XmlAttribute(name = "subType", required = true)
	protected String subType;
	@XmlAttribute(name = "ver", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String ver;

	/**
	 * Gets the value of the paymentMode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPaymentMode() {
		return paymentMode;
	}

	/**
	 * Sets the value of the paymentMode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPaymentMode(String value) {
		this.paymentMode = value;
	}

	/**
	 * Gets the value of the ocr property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOCR() {
		return ocr;
	}

	/**
	 * Sets the value of the ocr property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOCR(String value) {
		this.ocr = value;
	}

	/**
	 * Gets the value of the previousBill property.
	 * 
	 * @return possible object is {@link PreviousBill }
	 * 
	 */
	public PreviousBill getPreviousBill() {
		return previousBill;
	}

	/**
	 * Sets the value of the previousBill property.
	 * 
	 * @param value
	 *            allowed object is {@link PreviousBill }
	 * 
	 */
	public void setPreviousBill(PreviousBill value) {
		this.previousBill = value;
	}

	/**
	 * Gets the value of the contactInfo property.
	 * 
	 * @return possible object is {@link ContactInfo }
	 * 
	 */
	public ContactInfo getContactInfo() {
		return contactInfo;
	}

	/**
	 * Sets the value of the contactInfo property.
	 * 
	 * @param value
	 *            allowed object is {@link ContactInfo }
	 * 
	 */
	public void setContactInfo(ContactInfo value) {
		this.contactInfo = value;
	}

	/**
	 * Gets the value of the billMedium property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBillMedium() {
		return billMedium;
	}

	/**
	 * Sets the value of the billMedium property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBillMedium(String value) {
		this.billMedium = value;
	}

	/**
	 * Gets the value of the pbillLang property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPbillLang() {
		return pbillLang;
	}

	/**
	 * Sets the value of the pbillLang property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPbillLang(String value) {
		this.pbillLang = value;
	}

	/**
	 * Gets the value of the billLang0 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBillLang0() {
		return billLang0;
	}

	/**
	 * Sets the value of the billLang0 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBillLang0(String value) {
		this.billLang0 = value;
	}

	/**
	 * Gets the value of the billCycleInfo property.
	 * 
	 * @return possible object is {@link BillCycleInfo }
	 * 
	 */
	public BillCycleInfo getBillCycleInfo() {
		return billCycleInfo;
	}

	/**
	 * Sets the value of the billCycleInfo property.
	 * 
	 * @param value
	 *            allowed object is {@link BillCycleInfo }
	 * 
	 */
	public void setBillCycleInfo(BillCycleInfo value) {
		this.billCycleInfo = value;
	}

	/**
	 * Gets the value of the clubMsg property.
	 * 
	 * @return possible object is {@link ClubMsg }
	 * 
	 */
	public ClubMsg getClubMsg() {
		return clubMsg;
	}

	/**
	 * Sets the value of the clubMsg property.
	 * 
	 * @param value
	 *            allowed object is {@link ClubMsg }
	 * 
	 */
	public void setClubMsg(ClubMsg value) {
		this.clubMsg = value;
	}

	/**
	 * Gets the value of the subInfo property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the subInfo property.
	 * 
	 */
	public List<SubInfo> getSubInfo() {
		// Never returns null: the first call on a bill without such elements stores an empty list,
		// which then writes no elements. Adding to the returned list is the only way to add
		// entries, since there is no setter.
		if (subInfo == null) {
			subInfo = new ArrayList<SubInfo>();
		}
		return this.subInfo;
	}

	/**
	 * Gets the value of the summaryFeeGroup property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the summaryFeeGroup property.
	 * 
	 */
	public List<SummaryFeeGroup> getSummaryFeeGroup() {
		// Same lazy creation as getSubInfo; the list returned is the live field.
		if (summaryFeeGroup == null) {
			summaryFeeGroup = new ArrayList<SummaryFeeGroup>();
		}
		return this.summaryFeeGroup;
	}

	/**
	 * Gets the value of the newCharge property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the newCharge property.
	 * 
	 */
	public List<NewCharge> getNewCharge() {
		// Live list; each NewCharge element read becomes one entry in document order.
		if (newCharge == null) {
			newCharge = new ArrayList<NewCharge>();
		}
		return this.newCharge;
	}

	/**
	 * Gets the value of the callDetailGroup property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the callDetailGroup property.
	 * 
	 */
	public List<CallDetailGroup> getCallDetailGroup() {
		if (callDetailGroup == null) {
			callDetailGroup = new ArrayList<CallDetailGroup>();
		}
		return this.callDetailGroup;
	}

	/**
	 * Gets the value of the usageSummaryGroup property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the usageSummaryGroup property.
	 * 
	 */
	public List<UsageSummaryGroup> getUsageSummaryGroup() {
		if (usageSummaryGroup == null) {
			usageSummaryGroup = new ArrayList<UsageSummaryGroup>();
		}
		return this.usageSummaryGroup;
	}

	/**
	 * Gets the value of the totalBalance property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTotalBalance() {
		return totalBalance;
	}

	/**
	 * Sets the value of the totalBalance property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTotalBalance(String value) {
		this.totalBalance = value;
	}

	/**
	 * Gets the value of the qrString property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getQRString() {
		return qrString;
	}

	/**
	 * Sets the value of the qrString property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setQRString(String value) {
		this.qrString = value;
	}

	/**
	 * Gets the value of the paymentRule property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPaymentRule() {
		return paymentRule;
	}

	/**
	 * Sets the value of the paymentRule property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPaymentRule(String value) {
		this.paymentRule = value;
	}

	/**
	 * Gets the value of the accountNewCharge property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAccountNewCharge() {
		return accountNewCharge;
	}

	/**
	 * Sets the value of the accountNewCharge property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAccountNewCharge(String value) {
		this.accountNewCharge = value;
	}

	/**
	 * Gets the value of the acctCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAcctCode() {
		return acctCode;
	}

	/**
	 * Sets the value of the acctCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAcctCode(String value) {
		this.acctCode = value;
	}

	/**
	 * Gets the value of the acctPrefix property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAcctPrefix() {
		return acctPrefix;
	}

	/**
	 * Sets the value of the acctPrefix property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAcctPrefix(String value) {
		this.acctPrefix = value;
	}

	/**
	 * Gets the value of the billFlag property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBillFlag() {
		return billFlag;
	}

	/**
	 * Sets the value of the billFlag property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBillFlag(String value) {
		this.billFlag = value;
	}

	/**
	 * Gets the value of the billInsert property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBillInsert() {
		return billInsert;
	}

	/**
	 * Sets the value of the billInsert property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBillInsert(String value) {
		this.billInsert = value;
	}

	/**
	 * Gets the value of the billLang property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBillLang() {
		return billLang;
	}

	/**
	 * Sets the value of the billLang property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBillLang(String value) {
		this.billLang = value;
	}

	/**
	 * Gets the value of the billType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBillType() {
		return billType;
	}

	/**
	 * Sets the value of the billType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBillType(String value) {
		this.billType = value;
	}

	/**
	 * Gets the value of the custCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCustCode() {
		return custCode;
	}

	/**
	 * Sets the value of the custCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCustCode(String value) {
		this.custCode = value;
	}

	/**
	 * Gets the value of the dispatchCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDispatchCode() {
		return dispatchCode;
	}

	/**
	 * Sets the value of the dispatchCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDispatchCode(String value) {
		this.dispatchCode = value;
	}

	/**
	 * Gets the value of the displayFreeCall property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDisplayFreeCall() {
		return displayFreeCall;
	}

	/**
	 * Sets the value of the displayFreeCall property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDisplayFreeCall(String value) {
		this.displayFreeCall = value;
	}

	/**
	 * Gets the value of the diverted property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDiverted() {
		return diverted;
	}

	/**
	 * Sets the value of the diverted property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDiverted(String value) {
		this.diverted = value;
	}

	/**
	 * Gets the value of the firstBill property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFirstBill() {
		return firstBill;
	}

	/**
	 * Sets the value of the firstBill property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFirstBill(String value) {
		this.firstBill = value;
	}

	/**
	 * Gets the value of the l1 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getL1() {
		return l1;
	}

	/**
	 * Sets the value of the l1 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setL1(String value) {
		this.l1 = value;
	}

	/**
	 * Gets the value of the l2 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getL2() {
		return l2;
	}

	/**
	 * Sets the value of the l2 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setL2(String value) {
		this.l2 = value;
	}

	/**
	 * Gets the value of the l3 property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getL3() {
		return l3;
	}

	/**
	 * Sets the value of the l3 property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setL3(String value) {
		this.l3 = value;
	}

	/**
	 * Gets the value of the merchantCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMerchantCode() {
		return merchantCode;
	}

	/**
	 * Sets the value of the merchantCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMerchantCode(String value) {
		this.merchantCode = value;
	}

	/**
	 * Gets the value of the msisdn property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMsisdn() {
		return msisdn;
	}

	/**
	 * Sets the value of the msisdn property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMsisdn(String value) {
		this.msisdn = value;
	}

	/**
	 * Gets the value of the paymentNo property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPaymentNo() {
		return paymentNo;
	}

	/**
	 * Sets the value of the paymentNo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPaymentNo(String value) {
		this.paymentNo = value;
	}

	/**
	 * Gets the value of the subGroupType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubGroupType() {
		return subGroupType;
	}

	/**
	 * Sets the value of the subGroupType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubGroupType(String value) {
		this.subGroupType = value;
	}

	/**
	 * Gets the value of the subNum property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubNum() {
		return subNum;
	}

	/**
	 * Sets the value of the subNum property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubNum(String value) {
		this.subNum = value;
	}

	/**
	 * Gets the value of the subType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubType() {
		return subType;
	}

	/**
	 * Sets the value of the subType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubType(String value) {
		this.subType = value;
	}

	/**
	 * Gets the value of the ver property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVer() {
		return ver;
	}

	/**
	 * Sets the value of the ver property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVer(String value) {
		this.ver = value;
	}

}
