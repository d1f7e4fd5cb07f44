// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// LabService: lab orders and results (PClabservice.asmx GetLabTestOrders, GetLabTestData, SaveTestOrder,
// GetTestResults, GetTestViewResultPDF, GetTestViewResultRpt).
package clinicstub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Every call carries Username/Mypass; a call about a patient answers only for a patient of the caller's
 * practice. Tables (seed/lab.xml): labInterfaces, labTests, labOrders, labOrderTests, labResultDocs,
 * labReports; and from practice.xml patients, appointments, physicians, insuranceCompanies,
 * patientInsurances.
 * <ul>
 * <li><b>GetLabTestOrders</b> (AppID, PatID): DataSet, one row per order of the patient (of that
 *   appointment when AppID is given), with an HTML summary of its tests (TestOrder). Bad credentials or
 *   another practice's patient: empty DataSet.</li>
 * <li><b>GetLabTestData</b> (AppID, PatID, TestID): DataSet of mixed rows: the practice's test catalogue
 *   (LabInterfaceID...), the patient's insurances (PatInsId...) and, for TestID of an order of that
 *   patient, the order header (ClientBillType...; no TestGroupID, so the app drops it from the catalogue)
 *   and its tests (TestTransID...).</li>
 * <li><b>SaveTestOrder</b>: inserts (testID 0) or updates the order and replaces its tests; answers the
 *   TestID, or "Generate exception" when the request is refused: unknown patient, appointment, lab or
 *   test, a test of another lab, no test, unknown priority or insurance, an unreadable date, or an
 *   order already sent to the lab.</li>
 * <li><b>GetTestResults</b> (PatID, TestID): DataSet of the order's result documents.</li>
 * <li><b>GetTestViewResultPDF</b> (DocID): a pdf document as Base64 of a ZIP holding the PDF (named as
 *   the document's FileName); null for anything else.</li>
 * <li><b>GetTestViewResultRpt</b> (PatID, DocID): DataSet rows read by position: 0 the result,
 *   1 the performing lab's address, 2 the order, 3 the patient; empty for a pdf or unknown document.</li>
 * </ul>
 */
public final class LabService implements Area {
    static final String FAILED = "Generate exception";
    static final Set<String> PRIORITIES = Set.of("R", "S", "A", "P", "T", "PRN", "C");
    private static final Pattern APP_DATE = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})\\s+(\\d{1,2}):(\\d{2})(?:\\s*([AaPp])[Mm])?");

    private final Data data;

    public LabService(Data data) {
        this.data = data;
    }

    @Override
    public void register(Registry r) {
        r.op("GetLabTestOrders", Reply.emptyDataSet(), this::getLabTestOrders);
        r.op("GetLabTestData", Reply.emptyDataSet(), this::getLabTestData);
        r.op("SaveTestOrder", Reply.p(FAILED), this::saveTestOrder);
        r.op("GetTestResults", Reply.emptyDataSet(), this::getTestResults);
        r.op("GetTestViewResultPDF", Reply.none(), this::getTestViewResultPdf);
        r.op("GetTestViewResultRpt", Reply.emptyDataSet(), this::getTestViewResultRpt);
    }

    // ------------------------------------------------------------------ look-ups

    /** The patient row when it belongs to the caller's practice, else null. */
    private Map<String, String> patientOf(Request req, String patId) {
        Map<String, String> pat = data.first("patients", "PatID", patId.trim());
        if (pat == null || req.user() == null || !nz(pat.get("PracticeID")).equals(req.user().get("PracticeID"))) {
            return null;
        }
        return pat;
    }

    private Map<String, String> labOf(Request req, String labId) {
        Map<String, String> lab = data.first("labInterfaces", "LabInterfaceID", labId.trim());
        if (lab == null || !nz(lab.get("PracticeID")).equals(req.user().get("PracticeID"))) {
            return null;
        }
        return lab;
    }

    private static boolean given(String id) {
        return !id.trim().isEmpty() && !"0".equals(id.trim());
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** The tests of an order, joined with the catalogue, in TestTransID order. */
    private List<Map<String, String>> orderTests(String testId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> line : data.select("labOrderTests", "TestID", testId)) {
            Map<String, String> t = data.first("labTests", "CTypeId", line.get("CTypeId"));
            Map<String, String> r = new LinkedHashMap<>();
            r.put("TestTransID", line.get("TestTransID"));
            r.put("TestID", testId);
            r.put("CTypeId", line.get("CTypeId"));
            r.put("TestGroupID", line.get("TestGroupID"));
            r.put("TestGroupName", t == null ? "" : nz(t.get("TestGroupName")));
            r.put("COMPONENT", t == null ? "" : nz(t.get("COMPONENT")));
            r.put("LONG_COMMON_NAME", t == null ? "" : nz(t.get("LONG_COMMON_NAME")));
            r.put("LOINC_NUM", t == null ? "" : nz(t.get("LOINC_NUM")));
            r.put("ClinicalInfo", nz(line.get("ClinicalInfo")));
            r.put("NTENote", nz(line.get("NTENote")));
            r.put("NTENoteReport", nz(line.get("NTENoteReport")));
            r.put("Source", nz(line.get("Source")));
            out.add(r);
        }
        return out;
    }

    // ------------------------------------------------------------------ orders

    private Reply getLabTestOrders(Request req) {
        String patId = req.p("PatID").trim();
        String appId = req.p("AppID").trim();
        if (patientOf(req, patId) == null) {
            return Reply.emptyDataSet();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> o : data.select("labOrders", "PatID", patId)) {
            if (given(appId) && !appId.equals(o.get("AppID"))) {
                continue;
            }
            Map<String, String> lab = data.first("labInterfaces", "LabInterfaceID", o.get("LabInterfaceID"));
            Map<String, String> app = data.first("appointments", "AppID", o.get("AppID"));
            StringBuilder summary = new StringBuilder();
            for (Map<String, String> t : orderTests(o.get("TestID"))) {
                summary.append(summary.length() == 0 ? "" : "<br/>")
                    .append("<b>").append(Xml.esc(t.get("TestGroupName"))).append(":</b> ")
                    .append(Xml.esc(t.get("LONG_COMMON_NAME")));
            }
            Map<String, String> r = new LinkedHashMap<>();
            r.put("TestOrder", summary.toString());
            r.put("TestDate", nz(o.get("TestDate")));
            r.put("AppID", nz(o.get("AppID")));
            r.put("status1", nz(o.get("status1")));
            r.put("TestID", o.get("TestID"));
            r.put("PatID", patId);
            r.put("ICDCodes", nz(o.get("ICDCodes")));
            r.put("Indication", nz(o.get("Indication")));
            r.put("OrderText", nz(o.get("OrderText")));
            r.put("StatusAck", nz(o.get("StatusAck")));
            r.put("AppDate", app == null ? nz(o.get("TestDate")) : ScheduleService.dateTime(app.get("AppDate")));
            r.put("Status", nz(o.get("Status")));
            r.put("LabInterfaceName", lab == null ? "" : nz(lab.get("LabInterfaceName")));
            rows.add(r);
        }
        return Reply.ds(rows);
    }

    private Reply getLabTestData(Request req) {
        String patId = req.p("PatID").trim();
        String testId = req.p("TestID").trim();
        if (patientOf(req, patId) == null) {
            return Reply.emptyDataSet();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> lab : data.select("labInterfaces", "PracticeID", req.user().get("PracticeID"))) {
            for (Map<String, String> t : data.select("labTests", "LabInterfaceID", lab.get("LabInterfaceID"))) {
                Map<String, String> r = new LinkedHashMap<>();
                r.put("LabInterfaceID", lab.get("LabInterfaceID"));
                r.put("LabInterfaceName", nz(lab.get("LabInterfaceName")));
                r.put("OrderState", nz(lab.get("OrderState")));
                r.put("TestGroupID", t.get("TestGroupID"));
                r.put("TestGroupName", nz(t.get("TestGroupName")));
                r.put("OfficeID", nz(lab.get("OfficeID")));
                r.put("LOINC_NUM", nz(t.get("LOINC_NUM")));
                r.put("CTypeId", t.get("CTypeId"));
                r.put("CountQuestion", nz(t.get("CountQuestion")));
                r.put("LONG_COMMON_NAME_P", nz(t.get("LONG_COMMON_NAME_P")));
                r.put("LONG_COMMON_NAME", nz(t.get("LONG_COMMON_NAME")));
                rows.add(r);
            }
        }
        for (Map<String, String> ins : data.select("patientInsurances", "PatId", patId)) {
            Map<String, String> comp = data.first("insuranceCompanies", "CompID", ins.get("CompID"));
            rows.add(Data.row("PatInsId", ins.get("PatInsId"), "CompName", comp == null ? "" : nz(comp.get("CompName")),
                "CompID", nz(ins.get("CompID")), "PatId", patId));
        }
        Map<String, String> o = given(testId) ? data.first("labOrders", "TestID", testId) : null;
        if (o != null && patId.equals(o.get("PatID"))) {
            Map<String, String> h = new LinkedHashMap<>();
            h.put("TestID", testId);
            h.put("ClientBillType", bool(o.get("ClientBillType")));
            h.put("PSCOrderType", bool(o.get("PSCOrderType")));
            h.put("SecInsID", nz(o.get("SecInsID")));
            h.put("TestDate", nz(o.get("TestDate")));
            h.put("OrderText", nz(o.get("OrderText")));
            h.put("OrderDateTime", nz(o.get("OrderDateTime")));
            h.put("OrderBy", AccountService.physicianName(data, o.get("PhyID")));
            h.put("AppID", nz(o.get("AppID")));
            h.put("ICDCodes", nz(o.get("ICDCodes")));
            h.put("Indication", nz(o.get("Indication")));
            h.put("ExpectedDate", nz(o.get("ExpectedDate")));
            h.put("AdditionalReport", nz(o.get("AdditionalReport")));
            h.put("PhyID", nz(o.get("PhyID")));
            h.put("SendToLab", bool(o.get("SendToLab")));
            h.put("LabInterfaceID", nz(o.get("LabInterfaceID")));
            h.put("PatInsID", nz(o.get("PatInsID")));
            h.put("Priority", nz(o.get("Priority")));
            h.put("GuarantorID", nz(o.get("GuarantorID")));
            h.put("PatientNote", nz(o.get("PatientNote")));
            h.put("PatientNoteReport", nz(o.get("PatientNoteReport")));
            rows.add(h);
            rows.addAll(orderTests(testId));
        }
        return Reply.ds(rows);
    }

    static String bool(String v) {
        return "true".equalsIgnoreCase(nz(v).trim()) ? "true" : "false";
    }

    /** "MM/dd/yyyy hh:mm a" (a 24-hour time without the marker) to yyyy-MM-ddTHH:mm:00. */
    static String orderDate(String v) {
        Matcher m = APP_DATE.matcher(v.trim());
        if (!m.lookingAt()) {
            return null;
        }
        int month = Integer.parseInt(m.group(1));
        int day = Integer.parseInt(m.group(2));
        int hour = Integer.parseInt(m.group(4));
        int minute = Integer.parseInt(m.group(5));
        if (m.group(6) != null) {
            hour = hour < 1 || hour > 12 ? 99 : hour % 12 + ("Pp".contains(m.group(6)) ? 12 : 0);
        }
        if (month < 1 || month > 12 || day < 1 || day > 31 || hour > 23 || minute > 59) {
            return null;
        }
        return String.format("%s-%02d-%02dT%02d:%02d:00", m.group(3), month, day, hour, minute);
    }

    private Reply saveTestOrder(Request req) throws Exception {
        String patId = req.p("PatID").trim();
        String appId = req.p("AppID").trim();
        String phyId = req.p("PhyID").trim();
        String testId = req.p("testID").trim();
        if (patientOf(req, patId) == null || !ScheduleService.physicianOfUser(data, req.user(), phyId)) {
            return Reply.p(FAILED);
        }
        if (given(appId)) {
            Map<String, String> app = data.first("appointments", "AppID", appId);
            if (app == null || !patId.equals(app.get("PatID"))) {
                return Reply.p(FAILED);
            }
        }
        Map<String, String> lab = labOf(req, req.p("LabId"));
        String priority = req.p("PriorityValue").trim();
        String orderDate = orderDate(req.p("OrderDate"));
        String testDate = orderDate(req.p("TestDate"));
        String expectedDate = orderDate(req.p("ExpectedDate"));
        if (lab == null || !PRIORITIES.contains(priority) || orderDate == null || testDate == null || expectedDate == null) {
            return Reply.p(FAILED);
        }
        String primary = insurance(patId, req.p("PrimaryInsID"));
        String secondary = insurance(patId, req.p("SecondaryInsID"));
        if (primary == null || secondary == null) {
            return Reply.p(FAILED);
        }
        // The tests: <NewDataset><TestData><LOINCID>CTypeId</LOINCID><GroupID>..</GroupID></TestData>...
        List<Map<String, String>> tests = new ArrayList<>();
        Element doc = req.xml("StrCTypeID");
        for (Node n = doc == null ? null : doc.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !"TestData".equalsIgnoreCase(n.getLocalName())) {
                continue;
            }
            Map<String, String> t = data.first("labTests", "CTypeId", Request.childText((Element) n, "LOINCID").trim());
            if (t == null || !lab.get("LabInterfaceID").equals(t.get("LabInterfaceID"))) {
                return Reply.p(FAILED);
            }
            tests.add(t);
        }
        if (tests.isEmpty()) {
            return Reply.p(FAILED);
        }
        Map<String, String> order;
        if (given(testId)) {
            order = data.first("labOrders", "TestID", testId);
            if (order == null || !patId.equals(order.get("PatID")) || "true".equals(bool(order.get("SendToLab")))) {
                return Reply.p(FAILED);
            }
        } else {
            order = data.insertWithId("labOrders", "TestID", Data.row("PatID", patId));
            testId = order.get("TestID");
        }
        boolean send = "true".equals(bool(req.p("SendToLab")));
        Map<String, String> v = new LinkedHashMap<>();
        v.put("AppID", given(appId) ? appId : "0");
        v.put("PhyID", phyId);
        v.put("OrderDateTime", orderDate);
        v.put("TestDate", testDate);
        v.put("ExpectedDate", expectedDate);
        v.put("Priority", priority);
        v.put("LabInterfaceID", lab.get("LabInterfaceID"));
        v.put("SendToLab", send ? "true" : "false");
        v.put("ClientBillType", bool(req.p("ChkClientBillType")));
        v.put("PSCOrderType", bool(req.p("chkPSCOrdertype")));
        v.put("PatInsID", primary);
        v.put("SecInsID", secondary);
        v.put("GuarantorID", given(req.p("GuarantorID")) ? req.p("GuarantorID").trim() : "0");
        v.put("ICDCodes", req.p("icdcodes").trim());
        v.put("Indication", req.p("strIndication").trim());
        v.put("OrderText", req.p("strInstruction").trim());
        v.put("AdditionalReport", req.p("strAdditional").trim());
        v.put("PatientNote", req.p("PatInternalNote").trim());
        v.put("PatientNoteReport", req.p("PatReportNote").trim());
        v.put("CreatedFrom", req.p("CreatedFrom").trim());
        v.put("Status", send ? "Sent to Lab" : "Pending");
        v.put("status1", send ? "1" : "0");
        v.put("StatusAck", "0");
        order.putAll(v);
        String id = testId;
        data.delete("labOrderTests", r -> id.equals(r.get("TestID")));
        for (Map<String, String> t : tests) {
            data.insertWithId("labOrderTests", "TestTransID", Data.row("TestID", id, "CTypeId", t.get("CTypeId"),
                "TestGroupID", t.get("TestGroupID"), "ClinicalInfo", "", "NTENote", "", "NTENoteReport", "", "Source", ""));
        }
        return Reply.p(testId);
    }

    /** "0" (none), or a policy of the patient; null when it is neither. */
    private String insurance(String patId, String patInsId) {
        String id = patInsId.trim();
        if (!given(id)) {
            return "0";
        }
        Map<String, String> ins = data.first("patientInsurances", "PatInsId", id);
        return ins != null && patId.equals(ins.get("PatId")) ? id : null;
    }

    // ------------------------------------------------------------------ results

    private Reply getTestResults(Request req) {
        String patId = req.p("PatID").trim();
        String testId = req.p("TestID").trim();
        if (patientOf(req, patId) == null) {
            return Reply.emptyDataSet();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> d : data.select("labResultDocs", "TestID", testId)) {
            if (!patId.equals(d.get("PatID"))) {
                continue;
            }
            Map<String, String> r = new LinkedHashMap<>();
            for (String c : new String[] {"TRDocID", "DocExtention", "FileName", "Name", "PatID", "TestID", "AddDate",
                "Type", "ImageFlg", "DateAdded", "Path"}) {
                r.put(c, nz(d.get(c)));
            }
            rows.add(r);
        }
        return Reply.ds(rows);
    }

    /** The document when its patient belongs to the caller's practice, else null. */
    private Map<String, String> document(Request req, String docId) {
        Map<String, String> d = data.first("labResultDocs", "TRDocID", docId.trim());
        return d == null || patientOf(req, nz(d.get("PatID"))) == null ? null : d;
    }

    static boolean isPdf(Map<String, String> doc) {
        return nz(doc.get("DocExtention")).toLowerCase().contains("pdf");
    }

    private Reply getTestViewResultPdf(Request req) throws Exception {
        Map<String, String> d = document(req, req.p("DocID"));
        if (d == null || !isPdf(d)) {
            return Reply.none();
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry(d.get("FileName")));
            z.write(pdf(nz(d.get("PdfText")).split("\\|")));
            z.closeEntry();
        }
        return Reply.p(Base64.getEncoder().encodeToString(zip.toByteArray()));
    }

    /** A one-page PDF (Helvetica 12) showing the lines. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 56 780 Td 16 TL");
        for (String l : lines) {
            text.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String content = text.toString();
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + content.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "\nendstream",
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            out.append(String.format("%010d 00000 n \n", off));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
            .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private Reply getTestViewResultRpt(Request req) {
        Map<String, String> d = document(req, req.p("DocID"));
        Map<String, String> rep = d == null ? null : data.first("labReports", "TRDocID", d.get("TRDocID"));
        if (d == null || isPdf(d) || rep == null || !req.p("PatID").trim().equals(d.get("PatID"))) {
            return Reply.emptyDataSet();
        }
        Map<String, String> order = data.first("labOrders", "TestID", d.get("TestID"));
        Map<String, String> phy = order == null ? null : data.first("physicians", "PhyID", order.get("PhyID"));
        Map<String, String> lab = order == null ? null : data.first("labInterfaces", "LabInterfaceID", order.get("LabInterfaceID"));
        Map<String, String> pat = data.first("patients", "PatID", d.get("PatID"));

        Map<String, String> result = new LinkedHashMap<>();
        result.put("OrderingProviderFName", phy == null ? "" : nz(phy.get("FirstName")));
        result.put("OrderingProviderLName", phy == null ? "" : nz(phy.get("LastName")));
        for (String c : new String[] {"ResultStatus", "ObservationDateTime", "ObservResultStatus", "SpecimenReceivedDateTime",
            "ResultsRptStatusChngDateTime", "SpecimenSourceNameOrCode", "LOINCCode", "ObservationIdentifierText",
            "ObservationValueType", "Units", "ReferencesRange", "SpecimenSourceSiteModifier", "SpecimenSourceBodySite",
            "UniversalServiceIdentifier", "AbnormalFlags", "AccessionNumber"}) {
            result.put(c, nz(rep.get(c)));
        }
        Map<String, String> footer = new LinkedHashMap<>();
        for (String c : new String[] {"FacilityName", "StreetAddress", "City", "StateOrProvince", "ZipOrPostalCode"}) {
            footer.put(c, lab == null ? "" : nz(lab.get(c)));
        }
        Map<String, String> orderRow = Data.row("TestID", nz(d.get("TestID")), "TestDate", order == null ? "" : nz(order.get("TestDate")),
            "LabInterfaceName", lab == null ? "" : nz(lab.get("LabInterfaceName")), "FileName", nz(d.get("FileName")));
        Map<String, String> patient = new LinkedHashMap<>();
        patient.put("Fname1", nz(pat.get("Fname")));
        patient.put("Lname1", nz(pat.get("Lname")));
        patient.put("Street", nz(pat.get("Street")));
        patient.put("citystatezip", nz(pat.get("City")) + ", " + nz(pat.get("State")) + " " + nz(pat.get("Zip")));
        patient.put("PhoneH", nz(pat.get("PhoneH")));
        patient.put("Dob", nz(pat.get("Dob")));
        patient.put("DisID", nz(pat.get("DisID")));
        patient.put("Sex", nz(pat.get("Sex")));
        patient.put("Primaryphy", order == null ? "" : AccountService.physicianName(data, order.get("PhyID")));
        return Reply.dataSet().table("Table", List.of(result)).table("Table1", List.of(footer))
            .table("Table2", List.of(orderRow)).table("Table3", List.of(patient)).build();
    }
}
