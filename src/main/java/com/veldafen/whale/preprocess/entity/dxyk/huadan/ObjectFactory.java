package com.veldafen.whale.preprocess.entity.dxyk.huadan;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Oversea_QNAME = new QName("", "oversea");
    private final static QName _BillCycleEnd_QNAME = new QName("", "BillCycleEnd");
    private final static QName _RateTag_QNAME = new QName("", "RateTag");
    private final static QName _OCR_QNAME = new QName("", "OCR");
    private final static QName _OperCode_QNAME = new QName("", "OperCode");
    private final static QName _PSB_QNAME = new QName("", "PSB");
    private final static QName _CutOffDate_QNAME = new QName("", "CutOffDate");
    private final static QName _OptOut_QNAME = new QName("", "OptOut");
    private final static QName _PreviousBalance_QNAME = new QName("", "PreviousBalance");
    private final static QName _StartDate_QNAME = new QName("", "StartDate");
    /**
     * Names are matched case-sensitively. Lower-case names such as hiddenDisplay, oversea, intra,
     * inter, chargeableSubTotal and billMedium must keep exactly this spelling; "HiddenDisplay"
     * would be a different element.
     */
    private final static QName _HiddenDisplay_QNAME = new QName("", "hiddenDisplay");
    private final static QName _SpecialFlag_QNAME = new QName("", "SpecialFlag");
    private final static QName _ProductType_QNAME = new QName("", "ProductType");
    private final static QName _AccountNewCharge_QNAME = new QName("", "AccountNewCharge");
    private final static QName _PeriodTotal_QNAME = new QName("", "PeriodTotal");
    private final static QName _ChargeableAmt_QNAME = new QName("", "ChargeableAmt");
    private final static QName _TransDate_QNAME = new QName("", "TransDate");
    private final static QName _AsOfDate_QNAME = new QName("", "AsOfDate");
    private final static QName _BillCycleId_QNAME = new QName("", "BillCycleId");
    private final static QName _DueDate_QNAME = new QName("", "DueDate");
    private final static QName _PeriodNo_QNAME = new QName("", "PeriodNo");
    private final static QName _Display_QNAME = new QName("", "Display");
    private final static QName _ChargeableSubTotal_QNAME = new QName("", "chargeableSubTotal");
    private final static QName _FreeAmt_QNAME = new QName("", "FreeAmt");
    private final static QName _EventID_QNAME = new QName("", "EventID");
    private final static QName _BillMedium_QNAME = new QName("", "billMedium");
    private final static QName _TotalBalance_QNAME = new QName("", "TotalBalance");
    private final static QName _ProductId_QNAME = new QName("", "ProductId");
    private final static QName _FeeTypeCode_QNAME = new QName("", "FeeTypeCode");
    private final static QName _PaymentMode_QNAME = new QName("", "PaymentMode");
    private final static QName _DurationSubTotal_QNAME = new QName("", "durationSubTotal");
    private final static QName _EndDate_QNAME = new QName("", "EndDate");
    private final static QName _Price_QNAME = new QName("", "Price");
    private final static QName _BalanceForward_QNAME = new QName("", "BalanceForward");
    private final static QName _BillCycleBegin_QNAME = new QName("", "BillCycleBegin");
    private final static QName _UsageAmt_QNAME = new QName("", "UsageAmt");
    private final static QName _Unit_QNAME = new QName("", "Unit");
    private final static QName _DisplayFlag_QNAME = new QName("", "DisplayFlag");
    private final static QName _PaymentRule_QNAME = new QName("", "PaymentRule");
    private final static QName _TransType_QNAME = new QName("", "TransType");
    private final static QName _FeeSubTotal_QNAME = new QName("", "feeSubTotal");
    private final static QName _Intra_QNAME = new QName("", "intra");
    private final static QName _Amount4_QNAME = new QName("", "Amount4");
    /**
     * L1 to L6 are independent global names. The order of declarations in this class has no effect
     * on element order in a document; each containing class fixes that through its own propOrder.
     */
    private final static QName _L1_QNAME = new QName("", "L1");
    private final static QName _TransAmt_QNAME = new QName("", "TransAmt");
    private final static QName _L2_QNAME = new QName("", "L2");
    private final static QName _L3_QNAME = new QName("", "L3");
    private final static QName _Amount1_QNAME = new QName("", "Amount1");
    private final static QName _Amount3_QNAME = new QName("", "Amount3");
    private final static QName _BusinessType_QNAME = new QName("", "BusinessType");
    private final static QName _Fee_QNAME = new QName("", "Fee");
    private final static QName _Amount2_QNAME = new QName("", "Amount2");
    private final static QName _QRString_QNAME = new QName("", "QRString");
    private final static QName _PbillLang_QNAME = new QName("", "pbillLang");
    private final static QName _L4_QNAME = new QName("", "L4");
    private final static QName _MemberID_QNAME = new QName("", "MemberID");
    private final static QName _L5_QNAME = new QName("", "L5");
    private final static QName _BillLang0_QNAME = new QName("", "billLang0");
    private final static QName _L6_QNAME = new QName("", "L6");
    private final static QName _FBM_QNAME = new QName("", "FBM");
    private final static QName _Inter_QNAME = new QName("", "inter");
    private final static QName _PointBalance_QNAME = new QName("", "PointBalance");
    private final static QName _PB_QNAME = new QName("", "PB");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link UsageSummaryGroup }
     *
     */
    public UsageSummaryGroup createUsageSummaryGroup() {
        // Each call returns a fresh instance; nothing is cached or shared between calls.
        return new UsageSummaryGroup();
    }

    /**
     * Create an instance of {@link UsageSummary }
     *
     */
    public UsageSummary createUsageSummary() {
        return new UsageSummary();
    }

    /**
     * Create an instance of {@link UsbTable }
     *
     */
    public UsbTable createUsbTable() {
        return new UsbTable();
    }

    /**
     * Create an instance of {@link UsbTitle }
     *
     */
    public UsbTitle createUsbTitle() {
        return new UsbTitle();
    }

    /**
     * Create an instance of {@link Names }
     *
     */
    public Names createNames() {
        return new Names();
    }

    /**
     * Create an instance of {@link AdjCode }
     *
     */
    public AdjCode createAdjCode() {
        return new AdjCode();
    }

    /**
     * Create an instance of {@link UsbRegularColumn }
     *
     */
    public UsbRegularColumn createUsbRegularColumn() {
        return new UsbRegularColumn();
    }

    /**
     * Create an instance of {@link BasicName }
     *
     */
    public BasicName createBasicName() {
        return new BasicName();
    }

    /**
     * Create an instance of {@link Volume1 }
     *
     */
    public Volume1 createVolume1() {
        return new Volume1();
    }

    /**
     * Create an instance of {@link Volume2 }
     *
     */
    public Volume2 createVolume2() {
        return new Volume2();
    }

    /**
     * Create an instance of {@link Volume3 }
     *
     */
    public Volume3 createVolume3() {
        return new Volume3();
    }

    /**
     * Create an instance of {@link FreeUnitItem }
     *
     */
    public FreeUnitItem createFreeUnitItem() {
        return new FreeUnitItem();
    }

    /**
     * Create an instance of {@link TotalFree }
     *
     */
    public TotalFree createTotalFree() {
        return new TotalFree();
    }

    /**
     * Create an instance of {@link Total }
     *
     */
    public Total createTotal() {
        return new Total();
    }

    /**
     * Create an instance of {@link TotalFree2 }
     *
     */
    public TotalFree2 createTotalFree2() {
        return new TotalFree2();
    }

    /**
     * Create an instance of {@link BillCycleInfo }
     *
     */
    public BillCycleInfo createBillCycleInfo() {
        return new BillCycleInfo();
    }

    /**
     * Create an instance of {@link CdrGroup }
     *
     */
    public CdrGroup createCdrGroup() {
        return new CdrGroup();
    }

    /**
     * Create an instance of {@link Cdr }
     *
     */
    public Cdr createCdr1() {
        // Despite its name, this returns Cdr, while createCdr further down returns Cdr_001. Choose
        // between the two by return type, not by name. Renaming either method breaks callers that
        // depend on the current pairing.
        return new Cdr();
    }

    /**
     * Create an instance of {@link Or }
     *
     */
    public Or createOr() {
        return new Or();
    }

    /**
     * Create an instance of {@link Ct }
     *
     */
    public Ct createCt() {
        return new Ct();
    }

    /**
     * Create an instance of {@link Op }
     *
     */
    public Op createOp() {
        return new Op();
    }

    /**
     * Create an instance of {@link Vr }
     *
     */
    public Vr createVr() {
        return new Vr();
    }

    /**
     * Create an instance of {@link GroupTotal }
     *
     */
    public GroupTotal createGroupTotal() {
        return new GroupTotal();
    }

    /**
     * Create an instance of {@link SubInfo }
     *
     */
    public SubInfo createSubInfo() {
        return new SubInfo();
    }

    /**
     * Create an instance of {@link ContactInfo }
     *
     */
    public ContactInfo createContactInfo() {
        return new ContactInfo();
    }

    /**
     * Create an instance of {@link PersonName }
     *
     */
    public PersonName createPersonName() {
        return new PersonName();
    }

    /**
     * Create an instance of {@link FirstName }
     *
     */
    public FirstName createFirstName() {
        return new FirstName();
    }

    /**
     * Create an instance of {@link LastName }
     *
     */
    public LastName createLastName() {
        return new LastName();
    }

    /**
     * Create an instance of {@link Address }
     *
     */
    public Address createAddress() {
        return new Address();
    }

    /**
     * Create an instance of {@link Cdr_001 }
     *
     */
    public Cdr_001 createCdr() {
        // Returns Cdr_001 even though the method is named createCdr. The factory for the Cdr class
        // itself is createCdr1.
        return new Cdr_001();
    }

    /**
     * Create an instance of {@link CallDetail }
     *
     */
    public CallDetail createCallDetail() {
        return new CallDetail();
    }

    /**
     * Create an instance of {@link SummaryFeeItem }
     *
     */
    public SummaryFeeItem createSummaryFeeItem() {
        return new SummaryFeeItem();
    }

    /**
     * Create an instance of {@link BillTrans }
     *
     */
    public BillTrans createBillTrans() {
        return new BillTrans();
    }

    /**
     * Create an instance of {@link CallDetailGroup }
     *
     */
    public CallDetailGroup createCallDetailGroup() {
        return new CallDetailGroup();
    }

    /**
     * Create an instance of {@link NewCharge }
     *
     */
    public NewCharge createNewCharge() {
        return new NewCharge();
    }

    /**
     * Create an instance of {@link SummaryFee }
     *
     */
    public SummaryFee createSummaryFee() {
        return new SummaryFee();
    }

    /**
     * Create an instance of {@link ClubMsg }
     *
     */
    public ClubMsg createClubMsg() {
        return new ClubMsg();
    }

    /**
     * Create an instance of {@link Bill }
     *
     */
    public Bill createBill() {
        return new Bill();
    }

    /**
     * Create an instance of {@link PreviousBill }
     *
     */
    public PreviousBill createPreviousBill() {
        return new PreviousBill();
    }

    /**
     * Create an instance of {@link SummaryFeeGroup }
     *
     */
    public SummaryFeeGroup createSummaryFeeGroup() {
        return new SummaryFeeGroup();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "oversea")
    public JAXBElement<String> createOversea(String value) {
        // Every element factory follows this pattern. The QName constant sets the element name
        // used on marshal, and String.class fixes the declared type. The null scope makes the
        // declaration global rather than tied to one enclosing class. A null value is accepted and
        // makes isNil() true on the returned element.
        return new JAXBElement<String>(_Oversea_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "BillCycleEnd")
    public JAXBElement<String> createBillCycleEnd(String value) {
        return new JAXBElement<String>(_BillCycleEnd_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "RateTag")
    public JAXBElement<String> createRateTag(String value) {
        return new JAXBElement<String>(_RateTag_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "OCR")
    public JAXBElement<String> createOCR(String value) {
        // OCR has no adapter, so whitespace is kept exactly as it appears in the document: " 123 "
        // stays " 123 ". Comparing such a value against trimmed text fails unless the caller trims
        // it. The same holds for every element without CollapsedStringAdapter.
        return new JAXBElement<String>(_OCR_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "OperCode")
    public JAXBElement<String> createOperCode(String value) {
        return new JAXBElement<String>(_OperCode_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "PSB")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createPSB(String value) {
        // PSB is read through CollapsedStringAdapter. On unmarshal, leading and trailing
        // whitespace is dropped and each inner run of spaces, tabs or newlines becomes one space,
        // so "  12   34\n" is read as "12 34". On marshal the text is written unchanged. This
        // method also stores the value exactly as passed, so collapsing happens only when reading.
        // The same adapter is on OptOut, hiddenDisplay, Display, billMedium, PaymentMode,
        // TransType, pbillLang, billLang0, FBM and PB, and on no other element here.
        return new JAXBElement<String>(_PSB_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "CutOffDate")
    public JAXBElement<String> createCutOffDate(String value) {
        // Date elements such as CutOffDate, DueDate, StartDate and EndDate are typed as String. No
        // date parsing or format check happens here, so any text in the document is accepted and
        // parsing is left to the caller.
        return new JAXBElement<String>(_CutOffDate_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "OptOut")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createOptOut(String value) {
        // Like PSB, this is collapsed on read. A value made only of whitespace arrives as an empty
        // string rather than null.
        return new JAXBElement<String>(_OptOut_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "PreviousBalance")
    public JAXBElement<String> createPreviousBalance(String value) {
        // Money elements such as balances, charges, fees, Price and Amount1 to Amount4 are also
        // plain Strings. "12.50" stays the text "12.50": there is no rounding or numeric check,
        // and signs or separators are kept as written.
        return new JAXBElement<String>(_PreviousBalance_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "StartDate")
    public JAXBElement<String> createStartDate(String value) {
        return new JAXBElement<String>(_StartDate_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "hiddenDisplay")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createHiddenDisplay(String value) {
        // hiddenDisplay and Display are both collapsed on read, but DisplayFlag is not, so
        // surrounding whitespace in DisplayFlag is kept.
        return new JAXBElement<String>(_HiddenDisplay_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "SpecialFlag")
    public JAXBElement<String> createSpecialFlag(String value) {
        return new JAXBElement<String>(_SpecialFlag_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "ProductType")
    public JAXBElement<String> createProductType(String value) {
        return new JAXBElement<String>(_ProductType_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "AccountNewCharge")
    public JAXBElement<String> createAccountNewCharge(String value) {
        return new JAXBElement<String>(_AccountNewCharge_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "PeriodTotal")
    public JAXBElement<String> createPeriodTotal(String value) {
        return new JAXBElement<String>(_PeriodTotal_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "ChargeableAmt")
    public JAXBElement<String> createChargeableAmt(String value) {
        return new JAXBElement<String>(_ChargeableAmt_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "TransDate")
    public JAXBElement<String> createTransDate(String value) {
        return new JAXBElement<String>(_TransDate_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "AsOfDate")
    public JAXBElement<String> createAsOfDate(String value) {
        return new JAXBElement<String>(_AsOfDate_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "BillCycleId")
    public JAXBElement<String> createBillCycleId(String value) {
        return new JAXBElement<String>(_BillCycleId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "DueDate")
    public JAXBElement<String> createDueDate(String value) {
        return new JAXBElement<String>(_DueDate_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "PeriodNo")
    public JAXBElement<String> createPeriodNo(String value) {
        // PeriodNo is text, so "01" and "1" are distinct values. Compare numerically only after
        // parsing.
        return new JAXBElement<String>(_PeriodNo_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "Display")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createDisplay(String value) {
        return new JAXBElement<String>(_Display_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "chargeableSubTotal")
    public JAXBElement<String> createChargeableSubTotal(String value) {
        return new JAXBElement<String>(_ChargeableSubTotal_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "FreeAmt")
    public JAXBElement<String> createFreeAmt(String value) {
        return new JAXBElement<String>(_FreeAmt_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "EventID")
    public JAXBElement<String> createEventID(String value) {
        // Identifiers such as EventID, MemberID, ProductId and BillCycleId are text too, so
        // leading zeros in "0042" are kept.
        return new JAXBElement<String>(_EventID_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "billMedium")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createBillMedium(String value) {
        // billMedium is collapsed on read, so a padded value such as " E " arrives as "E".
        return new JAXBElement<String>(_BillMedium_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "TotalBalance")
    public JAXBElement<String> createTotalBalance(String value) {
        return new JAXBElement<String>(_TotalBalance_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "ProductId")
    public JAXBElement<String> createProductId(String value) {
        return new JAXBElement<String>(_ProductId_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "FeeTypeCode")
    public JAXBElement<String> createFeeTypeCode(String value) {
        return new JAXBElement<String>(_FeeTypeCode_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "PaymentMode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createPaymentMode(String value) {
        return new JAXBElement<String>(_PaymentMode_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "durationSubTotal")
    public JAXBElement<String> createDurationSubTotal(String value) {
        return new JAXBElement<String>(_DurationSubTotal_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "EndDate")
    public JAXBElement<String> createEndDate(String value) {
        return new JAXBElement<String>(_EndDate_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "Price")
    public JAXBElement<String> createPrice(String value) {
        return new JAXBElement<String>(_Price_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "BalanceForward")
    public JAXBElement<String> createBalanceForward(String value) {
        return new JAXBElement<String>(_BalanceForward_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "BillCycleBegin")
    public JAXBElement<String> createBillCycleBegin(String value) {
        return new JAXBElement<String>(_BillCycleBegin_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "UsageAmt")
    public JAXBElement<String> createUsageAmt(String value) {
        return new JAXBElement<String>(_UsageAmt_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "Unit")
    public JAXBElement<String> createUnit(String value) {
        return new JAXBElement<String>(_Unit_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "DisplayFlag")
    public JAXBElement<String> createDisplayFlag(String value) {
        return new JAXBElement<String>(_DisplayFlag_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "PaymentRule")
    public JAXBElement<String> createPaymentRule(String value) {
        return new JAXBElement<String>(_PaymentRule_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "TransType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createTransType(String value) {
        // TransType is collapsed on read. A code split across a line break therefore arrives with
        // a single space where the break was.
        return new JAXBElement<String>(_TransType_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "feeSubTotal")
    public JAXBElement<String> createFeeSubTotal(String value) {
        return new JAXBElement<String>(_FeeSubTotal_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "intra")
    public JAXBElement<String> createIntra(String value) {
        return new JAXBElement<String>(_Intra_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "Amount4")
    public JAXBElement<String> createAmount4(String value) {
        return new JAXBElement<String>(_Amount4_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "L1")
    public JAXBElement<String> createL1(String value) {
        // This global L1 declaration is separate from the L1 child inside Op. Op maps its own L1
        // and L3 through field annotations, so changing this method or its constant does not
        // change how Op reads them.
        return new JAXBElement<String>(_L1_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "TransAmt")
    public JAXBElement<String> createTransAmt(String value) {
        return new JAXBElement<String>(_TransAmt_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "L2")
    public JAXBElement<String> createL2(String value) {
        return new JAXBElement<String>(_L2_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "L3")
    public JAXBElement<String> createL3(String value) {
        return new JAXBElement<String>(_L3_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "Amount1")
    public JAXBElement<String> createAmount1(String value) {
        return new JAXBElement<String>(_Amount1_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "Amount3")
    public JAXBElement<String> createAmount3(String value) {
        return new JAXBElement<String>(_Amount3_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "BusinessType")
    public JAXBElement<String> createBusinessType(String value) {
        return new JAXBElement<String>(_BusinessType_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "Fee")
    public JAXBElement<String> createFee(String value) {
        return new JAXBElement<String>(_Fee_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "Amount2")
    public JAXBElement<String> createAmount2(String value) {
        return new JAXBElement<String>(_Amount2_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "QRString")
    public JAXBElement<String> createQRString(String value) {
        return new JAXBElement<String>(_QRString_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "pbillLang")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createPbillLang(String value) {
        return new JAXBElement<String>(_PbillLang_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "L4")
    public JAXBElement<String> createL4(String value) {
        return new JAXBElement<String>(_L4_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "MemberID")
    public JAXBElement<String> createMemberID(String value) {
        return new JAXBElement<String>(_MemberID_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "L5")
    public JAXBElement<String> createL5(String value) {
        return new JAXBElement<String>(_L5_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "billLang0")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createBillLang0(String value) {
        return new JAXBElement<String>(_BillLang0_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "L6")
    public JAXBElement<String> createL6(String value) {
        return new JAXBElement<String>(_L6_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "FBM")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createFBM(String value) {
        return new JAXBElement<String>(_FBM_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "inter")
    public JAXBElement<String> createInter(String value) {
        return new JAXBElement<String>(_Inter_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "PointBalance")
    public JAXBElement<String> createPointBalance(String value) {
        return new JAXBElement<String>(_PointBalance_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "PB")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createPB(String value) {
        // PB and PSB are distinct elements with their own constants, and both are collapsed on
        // read.
        return new JAXBElement<String>(_PB_QNAME, String.class, null, value);
    }

}
