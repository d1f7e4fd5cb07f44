// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// NoteService: clinical notes (PCNoteService.asmx): templates, writing, saving and signing notes, the chart.
package clinicstub;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipInputStream;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Every call carries Username/Mypass; a patient, template or note is answered only when it belongs to
 * the caller's practice, and PhyID must be the caller's own physician id.
 * <ul>
 * <li><b>SelectAllPatientTemplates</b>: DataSet rows TemplateName, TemplateID (the app reads them by
 *   position: name first).</li>
 * <li><b>GetXML</b>(temlateID, PatID): DataSet with one row Table whose only column TemplateXML is the
 *   template's definition, starting with {@code <?xml version='1.0'?>}, on one line (the app strips
 *   that exact prefix and SAX-parses the rest), and the patient's FamilyDetail rows.</li>
 * <li><b>CheckNoteSignRights</b>(noteID, PhyID): "true" when the physician may sign (noteSignRights
 *   CanSign=1) and the note (0 = a new note) is not yet signed by that physician nor by two.</li>
 * <li><b>CheckPhySignature</b>(PhyID): "true" when a signature is on file (phySignatures).</li>
 * <li><b>GetPatientNoteswithIDSNew</b>(noteID): the saved values: rows Values (HeaderID, ItemID),
 *   ExtraDetails (HeaderID, ExtraDetails) and the patient's FamilyDetail.</li>
 * <li><b>FillFavoriteICDCode</b> / <b>FillFavoriteCPTCodewithPatient</b>(appID, patId): the caller's
 *   favourite codes; ICDSelected / CPTSelected "true" for codes on the notes of that visit.</li>
 * <li><b>CreateNoteUsingXMl</b>(NoteXML, isSign, noteID, NoteDiagnosis, NoteProcedures, notestatusflg,
 *   Signature, FileName): noteID 0 adds a note, another id replaces an unsigned note's values; isSign 1
 *   signs it at once with the drawn Signature (Base64 of a zip, then kept as the signature on file
 *   too) or, when Signature is empty, the one on file. Answers the note id, or "0" when refused.</li>
 * <li><b>GetPatientNotesbypatID</b>(patID): the patient's notes, newest first, with their HTML
 *   (UnSignNoteText; SignNoteText adds the signatures once signed), built from template and values.</li>
 * <li><b>GetPatientNotes</b>(PatID, appID): the same rows for that visit's notes only.</li>
 * <li><b>GetPhySignature</b>(noteID): the note's signatures (PhyId, FileName, ImageData, SignByPhyName,
 *   SignedDate), first signer first.</li>
 * <li><b>SignNoteElectronically</b>(noteID, PhyID, Signature, FileName): an empty result when signed;
 *   refused: a result holding an Error row.</li>
 * </ul>
 * Tables: noteTemplates, noteFamilyHistory, noteFavoriteICD, noteFavoriteCPT, noteSignRights,
 * phySignatures, notes, noteValues, noteTexts, noteDiagnoses, noteProcedures, noteSignatures.
 */
public final class NoteService implements Area {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String NO = "0";

    private final Data data;

    public NoteService(Data data) {
        this.data = data;
    }

    @Override
    public void register(Registry r) {
        r.op("SelectAllPatientTemplates", Reply.emptyDataSet(), this::templates);
        r.op("GetXML", Reply.emptyDataSet(), this::getXml);
        r.op("CheckNoteSignRights", Reply.p("false"), this::checkNoteSignRights);
        r.op("CheckPhySignature", Reply.p("false"), this::checkPhySignature);
        r.op("GetPatientNoteswithIDSNew", Reply.emptyDataSet(), this::savedValues);
        r.op("FillFavoriteICDCode", Reply.emptyDataSet(), this::favoriteIcd);
        r.op("FillFavoriteCPTCodewithPatient", Reply.emptyDataSet(), this::favoriteCpt);
        r.op("CreateNoteUsingXMl", Reply.p(NO), this::createNote);
        r.op("GetPatientNotesbypatID", Reply.emptyDataSet(), req -> chart(req, req.p("patID").trim(), null));
        r.op("GetPatientNotes", Reply.emptyDataSet(), req -> chart(req, req.p("PatID").trim(), req.p("appID").trim()));
        r.op("GetPhySignature", Reply.emptyDataSet(), this::signatures);
        r.op("SignNoteElectronically", refusal("Invalid user name or password"), this::signNote);
    }

    // ------------------------------------------------------------------ operations

    private Reply templates(Request req) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> t : data.select("noteTemplates", "PracticeID", practice(req))) {
            rows.add(Data.row("TemplateName", t.get("TemplateName"), "TemplateID", t.get("TemplateID")));
        }
        return Reply.ds(rows);
    }

    private Reply getXml(Request req) throws Exception {
        Map<String, String> t = template(req, req.p("temlateID").trim());
        if (t == null) {
            return Reply.emptyDataSet();
        }
        String xml = t.get("TemplateXML").trim().replaceFirst("^<\\?xml[^>]*\\?>", "").trim().replaceAll(">\\s+<", "><");
        return Reply.dataSet()
            .table("Table", List.of(Data.row("TemplateXML", "<?xml version='1.0'?>" + xml)))
            .table("FamilyDetail", familyRows(req, req.p("PatID").trim()))
            .build();
    }

    private Reply checkNoteSignRights(Request req) {
        String phyId = req.p("PhyID").trim();
        String noteId = req.p("noteID").trim();
        if (!maySign(req, phyId)) {
            return Reply.p("false");
        }
        if (noteId.isEmpty() || NO.equals(noteId)) {
            return Reply.p("true");
        }
        Map<String, String> note = note(req, noteId);
        return Reply.p(note != null && signRefusal(note, phyId) == null ? "true" : "false");
    }

    private Reply checkPhySignature(Request req) {
        String phyId = req.p("PhyID").trim();
        return Reply.p(ownPhysician(req, phyId) && data.first("phySignatures", "PhyID", phyId) != null ? "true" : "false");
    }

    private Reply savedValues(Request req) {
        Map<String, String> note = note(req, req.p("noteID").trim());
        if (note == null) {
            return Reply.emptyDataSet();
        }
        String noteId = note.get("NoteID");
        List<Map<String, String>> values = new ArrayList<>();
        int n = 0;
        for (Map<String, String> v : data.select("noteValues", "NoteID", noteId)) {
            values.add(Data.row("NoteITransID", Integer.toString(++n), "NoteID", noteId, "HeaderID", v.get("HeaderID"),
                "ItemID", v.get("ItemID"), "StdHeaderID", "", "ValueCount", "1"));
        }
        List<Map<String, String>> texts = new ArrayList<>();
        for (Map<String, String> x : data.select("noteTexts", "NoteID", noteId)) {
            texts.add(Data.row("ExtraDetails", x.get("ExtraDetail"), "HeaderID", x.get("HeaderID"), "NoteID", noteId));
        }
        return Reply.dataSet().table("Values", values).table("ExtraDetails", texts)
            .table("FamilyDetail", familyRows(req, note.get("PatID"))).build();
    }

    private Reply favoriteIcd(Request req) {
        String patId = req.p("patId").trim();
        if (patient(req, patId) == null) {
            return Reply.emptyDataSet();
        }
        Set<String> chosen = visitCodes("noteDiagnoses", "Code", patId, req.p("appID").trim());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> f : favorites("noteFavoriteICD", req)) {
            rows.add(Data.row("ICDAmount", nz(f.get("ICDAmount")), "ICDSelected", chosen.contains(f.get("Text")) ? "true" : "false",
                "Code", f.get("Code"), "ShortDesc", f.get("ShortDesc"), "LongDesc", nz(f.get("LongDesc")),
                "Text", f.get("Text"), "ListOrder", nz(f.get("ListOrder"))));
        }
        return Reply.ds(rows);
    }

    private Reply favoriteCpt(Request req) {
        String patId = req.p("patId").trim();
        if (patient(req, patId) == null) {
            return Reply.emptyDataSet();
        }
        Set<String> chosen = visitCodes("noteProcedures", "CPTID", patId, req.p("appID").trim());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> f : favorites("noteFavoriteCPT", req)) {
            rows.add(Data.row("Text", f.get("Text"), "CPTCode", f.get("CPTCode"), "CPTID", f.get("CPTID"),
                "CPTSelected", chosen.contains(f.get("CPTID")) ? "true" : "false", "ListOrder", nz(f.get("ListOrder")),
                "CPTTag", nz(f.get("CPTTag"))));
        }
        return Reply.ds(rows);
    }

    private Reply createNote(Request req) throws Exception {
        Element doc = req.xml("NoteXML");
        String status = req.p("notestatusflg").trim();
        boolean sign = "1".equals(req.p("isSign").trim());
        String noteId = req.p("noteID").trim();
        boolean known = status.equalsIgnoreCase("Completed") || status.equalsIgnoreCase("Pending") || (sign && status.equalsIgnoreCase("Signed"));
        if (doc == null || !known) {
            return Reply.p(NO);
        }
        // The rows of the note: Table1 = chosen options, Table2 = free texts (rows with an empty ID are placeholders).
        String patId = "", appId = "", templateId = "", templateName = "", start = "", end = "";
        List<Map<String, String>> values = new ArrayList<>();
        List<Map<String, String>> texts = new ArrayList<>();
        for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element row = (Element) n;
            patId = patId.isEmpty() ? Request.childText(row, "PatID").trim() : patId;
            appId = appId.isEmpty() ? Request.childText(row, "AppID").trim() : appId;
            templateId = templateId.isEmpty() ? Request.childText(row, "TemplateID").trim() : templateId;
            templateName = templateName.isEmpty() ? Request.childText(row, "templateName").trim() : templateName;
            start = start.isEmpty() ? Request.childText(row, "OccStartDate").trim() : start;
            end = end.isEmpty() ? Request.childText(row, "OccEndDate").trim() : end;
            String headerId = Request.childText(row, "ID").trim();
            if (headerId.isEmpty()) {
                continue;
            }
            if ("Table1".equalsIgnoreCase(row.getLocalName())) {
                values.add(Data.row("HeaderID", headerId, "ItemID", Request.childText(row, "FieldID").trim(),
                    "FieldTitle", Request.childText(row, "FieldIDName")));
            } else if ("Table2".equalsIgnoreCase(row.getLocalName())) {
                texts.add(Data.row("HeaderID", headerId, "ExtraDetail", Request.childText(row, "ExtraDetail").trim()));
            }
        }
        Map<String, String> template = template(req, templateId);
        if (patient(req, patId) == null || template == null) {
            return Reply.p(NO);
        }
        String phyId = physicianId(req);
        Map<String, String> note = null;
        if (!noteId.isEmpty() && !NO.equals(noteId)) {
            note = note(req, noteId);
            // only an unsigned note of this patient may be rewritten
            if (note == null || !patId.equals(note.get("PatID")) || !data.select("noteSignatures", "NoteID", noteId).isEmpty()) {
                return Reply.p(NO);
            }
        }
        String[] signature = null;
        if (sign) {
            signature = signatureToUse(phyId, req.p("Signature").trim(), req.p("FileName").trim());
            if (!maySign(req, phyId) || signature == null) {
                return Reply.p(NO);
            }
        }
        Map<String, String> fields = Data.row("PatID", patId, "AppID", appId.isEmpty() ? NO : appId, "TemplateID", templateId,
            "TemplateName", templateName.isEmpty() ? template.get("TemplateName") : templateName,
            "NoteStatus", sign ? "Signed" : capitalized(status), "OccStartDate", start, "OccEndDate", "null".equalsIgnoreCase(end) ? "" : end);
        if (note == null) {
            fields.put("CreatedBy", phyId);
            fields.put("AddDate", LocalDateTime.now().format(STAMP));
            note = data.insertWithId("notes", "NoteID", fields);
            noteId = note.get("NoteID");
        } else {
            note.putAll(fields);
        }
        final String id = noteId;
        for (String t : List.of("noteValues", "noteTexts", "noteDiagnoses", "noteProcedures")) {
            data.delete(t, r -> id.equals(r.get("NoteID")));
        }
        for (Map<String, String> v : values) {
            v.put("NoteID", id);
            data.insert("noteValues", v);
        }
        for (Map<String, String> x : texts) {
            x.put("NoteID", id);
            data.insert("noteTexts", x);
        }
        for (String code : codes(req.xml("NoteDiagnosis"), "Code")) {
            data.insert("noteDiagnoses", Data.row("NoteID", id, "Code", code));
        }
        for (String cpt : codes(req.xml("NoteProcedures"), "CPTCodeID")) {
            data.insert("noteProcedures", Data.row("NoteID", id, "CPTID", cpt));
        }
        if (sign) {
            addSignature(note, phyId, signature);
        }
        return Reply.p(id);
    }

    /** The patient's notes, or with an appId those of that visit only. */
    private Reply chart(Request req, String patId, String appId) {
        if (patient(req, patId) == null) {
            return Reply.emptyDataSet();
        }
        List<Map<String, String>> notes = data.select("notes", "PatID", patId);
        notes.removeIf(n -> appId != null && !appId.equals(nz(n.get("AppID"))));
        notes.sort(Comparator.comparing((Map<String, String> r) -> nz(r.get("AddDate"))).reversed());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> n : notes) {
            List<Map<String, String>> signs = data.select("noteSignatures", "NoteID", n.get("NoteID"));
            String body = noteHtml(n);
            StringBuilder signed = new StringBuilder();
            for (Map<String, String> s : signs) {
                signed.append("<p>Electronically signed by <b>").append(Xml.esc(AccountService.physicianName(data, s.get("PhyID"))))
                    .append("</b> on ").append(Xml.esc(shown(s.get("SignedDate")))).append("</p>");
            }
            Map<String, String> r = new LinkedHashMap<>();
            r.put("TemplateID", n.get("TemplateID"));
            r.put("UnSignNoteText", body);
            r.put("SignNoteText", signs.isEmpty() ? "" : body + signed);
            r.put("CreatedBy", nz(n.get("CreatedBy")));
            r.put("ID", n.get("NoteID"));
            r.put("AppID", nz(n.get("AppID")));
            r.put("FileName", n.get("TemplateName"));
            r.put("PathName", "");
            r.put("AddDate", n.get("AddDate"));
            r.put("UName", AccountService.physicianName(data, n.get("CreatedBy")));
            r.put("flg", "");
            r.put("IsSign", signs.isEmpty() ? "false" : "true");
            r.put("SignDate", signs.isEmpty() ? "" : signs.get(signs.size() - 1).get("SignedDate"));
            r.put("AppDate", appDate(n));
            r.put("NoteStatus", signs.isEmpty() ? nz(n.get("NoteStatus")) : "Signed");
            r.put("SignBy", signs.isEmpty() ? "" : AccountService.physicianName(data, signs.get(0).get("PhyID")));
            r.put("SignBy2", signs.size() < 2 ? "" : AccountService.physicianName(data, signs.get(1).get("PhyID")));
            rows.add(r);
        }
        return Reply.ds(rows);
    }

    private Reply signatures(Request req) {
        Map<String, String> note = note(req, req.p("noteID").trim());
        if (note == null) {
            return Reply.emptyDataSet();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : data.select("noteSignatures", "NoteID", note.get("NoteID"))) {
            rows.add(Data.row("PhyId", s.get("PhyID"), "FileName", s.get("FileName"), "ImageData", s.get("ImageData"),
                "SignByPhyName", AccountService.physicianName(data, s.get("PhyID")), "SignedDate", shown(s.get("SignedDate"))));
        }
        return Reply.ds(rows);
    }

    private Reply signNote(Request req) {
        String phyId = req.p("PhyID").trim();
        Map<String, String> note = note(req, req.p("noteID").trim());
        if (note == null) {
            return refusal("No such note");
        }
        if (!maySign(req, phyId)) {
            return refusal("No rights to sign notes");
        }
        String why = signRefusal(note, phyId);
        if (why != null) {
            return refusal(why);
        }
        String[] signature = signatureToUse(phyId, req.p("Signature").trim(), req.p("FileName").trim());
        if (signature == null) {
            return refusal("No signature");
        }
        addSignature(note, phyId, signature);
        return Reply.emptyObject();
    }

    // ------------------------------------------------------------------ rules

    /** SignNoteElectronically's failure: a result with child elements (a DataSet holding one Error row). */
    private static Reply refusal(String message) {
        return Reply.ds("Error", List.of(Data.row("Message", message)));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String practice(Request req) {
        return req.user() == null ? "" : nz(req.user().get("PracticeID"));
    }

    private static String physicianId(Request req) {
        return req.user() == null ? "" : nz(req.user().get("PhysicianId"));
    }

    private static boolean ownPhysician(Request req, String phyId) {
        return !phyId.isEmpty() && phyId.equals(physicianId(req));
    }

    /** The caller is this physician, who has sign rights. */
    private boolean maySign(Request req, String phyId) {
        Map<String, String> rights = data.first("noteSignRights", "PhyID", phyId);
        return ownPhysician(req, phyId) && rights != null && "1".equals(rights.get("CanSign"));
    }

    /** Why the physician cannot add a signature to the note, or null. */
    private String signRefusal(Map<String, String> note, String phyId) {
        List<Map<String, String>> signs = data.select("noteSignatures", "NoteID", note.get("NoteID"));
        for (Map<String, String> s : signs) {
            if (phyId.equals(s.get("PhyID"))) {
                return "Note already signed";
            }
        }
        return signs.size() >= 2 ? "Note already signed twice" : null;
    }

    /**
     * {ImageData, FileName} to sign with: the drawn signature (Base64 of a zip holding an image; it
     * then becomes the signature on file), or the one on file when none is sent; null when neither.
     */
    private String[] signatureToUse(String phyId, String base64, String fileName) {
        if (base64.isEmpty()) {
            Map<String, String> onFile = data.first("phySignatures", "PhyID", phyId);
            return onFile == null ? null : new String[] {onFile.get("ImageData"), nz(onFile.get("FileName"))};
        }
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)))) {
            if (zip.getNextEntry() == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        String name = fileName.isEmpty() ? "signature.jpg" : fileName;
        if (data.update("phySignatures", r -> phyId.equals(r.get("PhyID")), Data.row("ImageData", base64, "FileName", name)) == 0) {
            data.insert("phySignatures", Data.row("PhyID", phyId, "FileName", name, "ImageData", base64));
        }
        return new String[] {base64, name};
    }

    private void addSignature(Map<String, String> note, String phyId, String[] signature) {
        String now = LocalDateTime.now().format(STAMP);
        data.insert("noteSignatures", Data.row("NoteID", note.get("NoteID"), "PhyID", phyId, "SignedDate", now,
            "FileName", signature[1], "ImageData", signature[0]));
        note.put("NoteStatus", "Signed");
    }

    private Map<String, String> patient(Request req, String patId) {
        Map<String, String> p = data.first("patients", "PatID", patId);
        return p != null && practice(req).equals(p.get("PracticeID")) ? p : null;
    }

    private Map<String, String> template(Request req, String templateId) {
        Map<String, String> t = data.first("noteTemplates", "TemplateID", templateId);
        return t != null && practice(req).equals(t.get("PracticeID")) ? t : null;
    }

    private Map<String, String> note(Request req, String noteId) {
        Map<String, String> n = data.first("notes", "NoteID", noteId);
        return n != null && patient(req, n.get("PatID")) != null ? n : null;
    }

    private List<Map<String, String>> familyRows(Request req, String patId) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (patient(req, patId) != null) {
            for (Map<String, String> f : data.select("noteFamilyHistory", "PatID", patId)) {
                rows.add(Data.row("FamilyDetail", f.get("FamilyDetail")));
            }
        }
        return rows;
    }

    private List<Map<String, String>> favorites(String table, Request req) {
        List<Map<String, String>> l = data.select(table, "PhyID", physicianId(req));
        l.sort(Comparator.comparingInt((Map<String, String> r) -> Integer.parseInt(nz(r.get("ListOrder")).isEmpty() ? "0" : r.get("ListOrder"))));
        return l;
    }

    /** The codes (column) on the notes of that patient's visit; none for a note outside a visit. */
    private Set<String> visitCodes(String table, String column, String patId, String appId) {
        Set<String> out = new LinkedHashSet<>();
        if (appId.isEmpty() || NO.equals(appId)) {
            return out;
        }
        for (Map<String, String> n : data.where("notes", r -> patId.equals(r.get("PatID")) && appId.equals(r.get("AppID")))) {
            for (Map<String, String> c : data.select(table, "NoteID", n.get("NoteID"))) {
                out.add(c.get(column));
            }
        }
        return out;
    }

    /** The non-empty texts of the column in each row of a NoteDiagnosis / NoteProcedures document. */
    private static List<String> codes(Element doc, String column) {
        List<String> out = new ArrayList<>();
        if (doc == null) {
            return out;
        }
        for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String v = Request.childText((Element) n, column).trim();
                if (!v.isEmpty() && !out.contains(v)) {
                    out.add(v);
                }
            }
        }
        return out;
    }

    private static String capitalized(String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
    }

    /** yyyy-MM-ddTHH:mm:ss as shown to people: yyyy-MM-dd HH:mm. */
    private static String shown(String stamp) {
        String s = nz(stamp).replace('T', ' ');
        return s.length() >= 16 ? s.substring(0, 16) : s;
    }

    /** The visit's start (yyyy-MM-ddTHH:mm:ss), or "" for a note outside a visit. */
    private String appDate(Map<String, String> note) {
        String appId = nz(note.get("AppID"));
        if (appId.isEmpty() || NO.equals(appId)) {
            return "";
        }
        Map<String, String> a = data.first("appointments", "AppID", appId);
        if (a != null && !nz(a.get("AppStartTime")).isEmpty()) {
            return a.get("AppStartTime");
        }
        String start = nz(note.get("OccStartDate")).trim().replace(' ', 'T');
        return start.length() >= 19 ? start.substring(0, 19) : "";
    }

    // ------------------------------------------------------------------ the note's text

    /** The note as HTML: each template header with what was chosen and written under it. */
    private String noteHtml(Map<String, String> note) {
        String noteId = note.get("NoteID");
        StringBuilder b = new StringBuilder();
        b.append("<h3>").append(Xml.esc(note.get("TemplateName"))).append("</h3>");
        Map<String, String> t = data.first("noteTemplates", "TemplateID", note.get("TemplateID"));
        for (List<Element> header : headers(t == null ? null : t.get("TemplateXML"))) {
            Element first = header.get(0);
            String id = Request.childText(first, "ID").trim();
            String title = Request.childText(first, "Title").trim();
            boolean standard = "true".equalsIgnoreCase(Request.childText(first, "StandardHeader").trim());
            List<String> chosen = new ArrayList<>();
            if (standard && title.equalsIgnoreCase("Diagnosis")) {
                for (Map<String, String> d : data.select("noteDiagnoses", "NoteID", noteId)) {
                    Map<String, String> f = data.first("noteFavoriteICD", "Text", d.get("Code"));
                    chosen.add(Xml.esc(d.get("Code") + (f == null ? "" : " " + f.get("ShortDesc"))));
                }
            } else if (standard && title.equalsIgnoreCase("Procedures")) {
                for (Map<String, String> p : data.select("noteProcedures", "NoteID", noteId)) {
                    Map<String, String> f = data.first("noteFavoriteCPT", "CPTID", p.get("CPTID"));
                    chosen.add(Xml.esc(f == null ? p.get("CPTID") : f.get("Text")));
                }
            } else if (title.equalsIgnoreCase("Family History")) {
                for (Map<String, String> f : data.select("noteFamilyHistory", "PatID", note.get("PatID"))) {
                    chosen.add(f.get("FamilyDetail"));
                }
            } else {
                for (Element line : header) {
                    String lineId = Request.childText(line, "ID").trim();
                    String fieldId = Request.childText(line, "FieldID").trim();
                    if (!data.where("noteValues", v -> noteId.equals(v.get("NoteID")) && lineId.equals(v.get("HeaderID"))
                        && fieldId.equals(v.get("ItemID"))).isEmpty()) {
                        chosen.add(Xml.esc(Request.childText(line, "FieldTitle")));
                    }
                }
            }
            String text = "";
            for (Map<String, String> x : data.where("noteTexts", r -> noteId.equals(r.get("NoteID")) && id.equals(r.get("HeaderID")))) {
                text = Xml.esc(x.get("ExtraDetail")).replace("&lt;br /&gt;", "<br />");
            }
            if (chosen.isEmpty() && text.isEmpty()) {
                continue;
            }
            b.append("<p><b>").append(Xml.esc(title)).append(":</b> ").append(String.join(", ", chosen));
            if (!text.isEmpty()) {
                b.append(chosen.isEmpty() ? "" : "<br />").append(text);
            }
            b.append("</p>");
        }
        return b.toString();
    }

    /** The template's lines grouped as the app groups them: consecutive lines with the same HeaderOrder. */
    private static List<List<Element>> headers(String templateXml) {
        List<List<Element>> out = new ArrayList<>();
        if (templateXml == null) {
            return out;
        }
        Element root;
        try {
            root = Request.builder().parse(new InputSource(new StringReader(templateXml.trim()))).getDocumentElement();
        } catch (Exception e) {
            return out;
        }
        String order = null;
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !"Table".equalsIgnoreCase(((Element) n).getLocalName())) {
                continue;
            }
            String o = Request.childText((Element) n, "HeaderOrder").trim();
            if (!o.equals(order)) {
                out.add(new ArrayList<>());
                order = o;
            }
            out.get(out.size() - 1).add((Element) n);
        }
        return out;
    }
}
