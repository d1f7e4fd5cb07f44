// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// DocumentService: patient documents and letter templates (GeneralDocsService.asmx and
// PCGeneralDocsService.asmx: GetDoumentList, GetDoumentbyGSDocID, GetPDFCategoriesAndLetter).
package clinicstub;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every call carries userName and a password (userPass or myPass); bad credentials get the null result.
 * A patient's documents are answered only to users of the patient's practice.
 * <ul>
 * <li><b>GetDoumentList</b> (userName, userPass, PatID[, VisitID]): DataSet rows "Table", newest first:
 *   GSDocID, DocID, PatID, FileName, FileTitle, DocType, adddate and AddDate (the same
 *   yyyy-MM-ddTHH:mm:ss value: the patient list reads the first, the visit list the second), AddBy,
 *   UserName, ImportUtility, AppDate (the linked visit's start, or empty), IsClientImport,
 *   FromPatientPortal. With VisitID (the visit screen's builder) only the documents linked to that
 *   appointment are listed.</li>
 * <li><b>GetDoumentbyGSDocID</b> (userName, userPass, GSDocID, PatID): a DataTable with one row DocID,
 *   GSDocID, PatID, FileName, ImageData (the stored file, Base64), or no rows when that patient has
 *   no such document.</li>
 * <li><b>GetPDFCategoriesAndLetter</b> (userName, myPass): the signed-in physician's letter templates,
 *   rows LetterID, LetterTitle, and CategoryID + CategoryDesc for a letter filed under a category
 *   (left out otherwise, as .NET leaves out null columns).</li>
 * </ul>
 * Tables (seed/documents.xml): documents (File = path of the stored file under the seed folder),
 * letterCategories, letters (PhyID = the physician whose template it is). Also read: users,
 * patients, appointments.
 */
public final class DocumentService implements Area {
    private final Data data;

    public DocumentService(Data data) {
        this.data = data;
    }

    @Override
    public void register(Registry r) {
        r.op("GetDoumentList", this::getDocumentList);
        r.op("GetDoumentbyGSDocID", this::getDocumentByGsDocId);
        r.op("GetPDFCategoriesAndLetter", this::getLetters);
    }

    /** The patient row, when it belongs to the caller's practice; else null. */
    private Map<String, String> patientOfUser(Request req, String patId) {
        Map<String, String> pat = data.first("patients", "PatID", patId.trim());
        Map<String, String> user = req.user();
        if (pat == null || user == null || pat.get("PracticeID") == null
            || !pat.get("PracticeID").equals(user.get("PracticeID"))) {
            return null;
        }
        return pat;
    }

    private Reply getDocumentList(Request req) {
        String patId = req.p("PatID").trim();
        if (patientOfUser(req, patId) == null) {
            return Reply.emptyDataSet();
        }
        boolean byVisit = req.has("VisitID");
        String visitId = req.p("VisitID").trim();
        List<Map<String, String>> docs = data.where("documents", d -> patId.equals(d.get("PatID"))
            && (!byVisit || (!visitId.isEmpty() && visitId.equals(d.get("AppID")))));
        docs.sort(Comparator.comparing((Map<String, String> d) -> ScheduleService.nz(d.get("AddDate"))).reversed());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> d : docs) {
            Map<String, String> visit = d.get("AppID") == null || d.get("AppID").isEmpty()
                ? null : data.first("appointments", "AppID", d.get("AppID"));
            String added = ScheduleService.dateTime(d.get("AddDate"));
            Map<String, String> r = new LinkedHashMap<>();
            r.put("GSDocID", d.get("GSDocID"));
            r.put("DocID", ScheduleService.nz(d.get("DocID")));
            r.put("PatID", patId);
            r.put("FileName", d.get("FileName"));
            r.put("FileTitle", ScheduleService.nz(d.get("FileTitle")));
            r.put("DocType", ScheduleService.nz(d.get("DocType")));
            r.put("adddate", added);
            r.put("AddDate", added);
            r.put("AddBy", ScheduleService.nz(d.get("AddBy")));
            r.put("UserName", ScheduleService.nz(d.get("UserName")));
            r.put("ImportUtility", ScheduleService.nz(d.get("ImportUtility")));
            r.put("AppDate", visit == null ? "" : ScheduleService.nz(visit.get("AppStartTime")));
            r.put("IsClientImport", ScheduleService.nz(d.get("IsClientImport")));
            r.put("FromPatientPortal", ScheduleService.nz(d.get("FromPatientPortal")));
            rows.add(r);
        }
        return Reply.ds(rows);
    }

    private Reply getDocumentByGsDocId(Request req) throws IOException {
        String patId = req.p("PatID").trim();
        String gsDocId = req.p("GSDocID").trim();
        if (patientOfUser(req, patId) == null) {
            return Reply.dt(List.of());
        }
        List<Map<String, String>> docs = data.where("documents",
            d -> gsDocId.equals(d.get("GSDocID")) && patId.equals(d.get("PatID")));
        if (docs.isEmpty()) {
            return Reply.dt(List.of());
        }
        Map<String, String> d = docs.get(0);
        byte[] bytes = Files.readAllBytes(storedFile(d.get("File")));
        return Reply.dt(List.of(Data.row(
            "DocID", ScheduleService.nz(d.get("DocID")),
            "GSDocID", gsDocId,
            "PatID", patId,
            "FileName", d.get("FileName"),
            "ImageData", Base64.getEncoder().encodeToString(bytes))));
    }

    private Reply getLetters(Request req) {
        String phyId = ScheduleService.nz(req.user().get("PhysicianId"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> l : data.select("letters", "PhyID", phyId)) {
            Map<String, String> cat = data.first("letterCategories", "CategoryID", ScheduleService.nz(l.get("CategoryID")));
            Map<String, String> r = new LinkedHashMap<>();
            if (cat != null) {
                r.put("CategoryID", cat.get("CategoryID"));
                r.put("CategoryDesc", cat.get("CategoryDesc"));
            }
            r.put("LetterID", l.get("LetterID"));
            r.put("LetterTitle", l.get("LetterTitle"));
            rows.add(r);
        }
        return Reply.ds(rows);
    }

    /**
     * A stored file: a path relative to the seed folder (-Dclinicstub.seed, a folder or the folder
     * of a seed file; else stubs/server/seed found from the working directory upwards).
     */
    static Path storedFile(String relative) throws IOException {
        if (relative == null || relative.isEmpty()) {
            throw new IOException("document has no stored file");
        }
        String prop = System.getProperty("clinicstub.seed");
        Path seed = null;
        if (prop != null && !prop.isEmpty()) {
            Path p = Paths.get(prop).toAbsolutePath();
            seed = Files.isDirectory(p) ? p : p.getParent();
        } else {
            for (Path d = Paths.get("").toAbsolutePath(); d != null && seed == null; d = d.getParent()) {
                if (Files.isDirectory(d.resolve("stubs/server/seed"))) {
                    seed = d.resolve("stubs/server/seed");
                }
            }
        }
        if (seed == null) {
            throw new IOException("seed folder not found");
        }
        return seed.resolve(relative);
    }
}
