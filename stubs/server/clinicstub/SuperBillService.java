// Web-service replacement (a stand-in for the practice's SOAP service), NOT the real service.
// SuperBillService: a visit's superbill (PCSchedulingService.asmx GetSuperBillDetail, SuperBillForcetoSync,
// SaveSuperBillDetail).
package clinicstub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The practice's superbill catalogue (seed/superbill.xml: sbCptGroups, sbCptCodes, sbIcdGroups,
 * sbIcdCodes, sbHcpcsGroups, sbHcpcsCodes; groups carry PracticeID, codes their group's id) and the
 * codes kept checked for each appointment (sbSelections: AppID, CodeType CPT/ICD/HCPCS, Code = the
 * CPT ConceptID, the ICD Code or the HCPCSCode).
 * <ul>
 * <li><b>GetSuperBillDetail</b>(userName, myPass, AppID) and <b>SuperBillForcetoSync</b> (the same; the
 *   app calls it to drop its unsaved ticks and re-read what the server holds): CodeDetail attribute rows
 *   (SOAP-SPEC 4 CD): the CPT groups (CPTGroupID, CPTGroupName, GroupOrder), then the CPT codes ordered
 *   by group (CPTID, Check, CPTGroupName, ConceptID, CPT = the label), then the ICD groups and codes
 *   (ICDGroupID, ICDGroupName / ICDID, Check, ICDGroupName, Code, ICD), then the HCPCS ones
 *   (HCPCSGroupID, HCPCSGroupName / HCPCSID, Check, HCPCSGroupName, HCPCSCode, HCPCS). Check is "1" for
 *   the codes held for that appointment. An appointment outside the caller's practice: an empty
 *   diffgram. Bad credentials: no result.</li>
 * <li><b>SaveSuperBillDetail</b>(userName, myPass, AppID, SuperBillXML =
 *   {@code <NewDataset><ICDNode><Code/></ICDNode>*<CPTNode><ConceptID/></CPTNode>*<HCPCSNode><HCPCSCode/></HCPCSNode>*</NewDataset>}):
 *   replaces the appointment's checked codes with exactly those and answers "1"; "0" (nothing changed)
 *   for bad credentials, an appointment outside the caller's practice, unreadable XML or a code that is
 *   not in the practice's catalogue.</li>
 * </ul>
 */
public final class SuperBillService implements Area {
    /** One code kind: its tables, the columns the app reads, and the node the save sends. */
    private static final class Kind {
        final String type, groups, codes, groupId, groupName, codeId, key, label, node;

        Kind(String type, String groups, String codes, String groupId, String groupName, String codeId,
             String key, String label, String node) {
            this.type = type;
            this.groups = groups;
            this.codes = codes;
            this.groupId = groupId;
            this.groupName = groupName;
            this.codeId = codeId;
            this.key = key;
            this.label = label;
            this.node = node;
        }
    }

    private static final Kind[] KINDS = {
        new Kind("CPT", "sbCptGroups", "sbCptCodes", "CPTGroupID", "CPTGroupName", "CPTID", "ConceptID", "CPT", "CPTNode"),
        new Kind("ICD", "sbIcdGroups", "sbIcdCodes", "ICDGroupID", "ICDGroupName", "ICDID", "Code", "ICD", "ICDNode"),
        new Kind("HCPCS", "sbHcpcsGroups", "sbHcpcsCodes", "HCPCSGroupID", "HCPCSGroupName", "HCPCSID", "HCPCSCode", "HCPCS", "HCPCSNode"),
    };

    private final Data data;

    public SuperBillService(Data data) {
        this.data = data;
    }

    @Override
    public void register(Registry r) {
        r.op("GetSuperBillDetail", this::detail);
        r.op("SuperBillForcetoSync", this::detail);
        r.op("SaveSuperBillDetail", Reply.p("0"), this::save);
    }

    /** The practice of an appointment the caller may see, else null. */
    private String practiceOf(Request req) {
        Map<String, String> app = data.first("appointments", "AppID", req.p("AppID").trim());
        if (app == null || !ScheduleService.physicianOfUser(data, req.user(), ScheduleService.nz(app.get("PhyID")))) {
            return null;
        }
        return req.user().get("PracticeID");
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(ScheduleService.nz(s).trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** The practice's groups of a kind, in GroupOrder. */
    private List<Map<String, String>> groups(Kind k, String practice) {
        List<Map<String, String>> g = data.select(k.groups, "PracticeID", practice);
        g.sort(Comparator.comparingInt((Map<String, String> r) -> num(r.get("GroupOrder"))));
        return g;
    }

    /** The practice's codes of a kind, group by group. */
    private List<Map<String, String>> codes(Kind k, List<Map<String, String>> groups) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> g : groups) {
            List<Map<String, String>> c = data.select(k.codes, k.groupId, g.get(k.groupId));
            c.sort(Comparator.comparingInt((Map<String, String> r) -> num(r.get("ListOrder"))));
            out.addAll(c);
        }
        return out;
    }

    private Reply detail(Request req) {
        String practice = practiceOf(req);
        if (practice == null) {
            return Reply.cd(List.of());
        }
        String appId = req.p("AppID").trim();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Kind k : KINDS) {
            List<Map<String, String>> groups = groups(k, practice);
            for (Map<String, String> g : groups) {
                rows.add(k.type.equals("CPT")
                    ? Data.row(k.groupId, g.get(k.groupId), k.groupName, g.get(k.groupName), "GroupOrder", ScheduleService.nz(g.get("GroupOrder")))
                    : Data.row(k.groupId, g.get(k.groupId), k.groupName, g.get(k.groupName)));
            }
            for (Map<String, String> c : codes(k, groups)) {
                Map<String, String> g = data.first(k.groups, k.groupId, c.get(k.groupId));
                boolean checked = !data.where("sbSelections", s -> appId.equals(s.get("AppID"))
                    && k.type.equals(s.get("CodeType")) && c.get(k.key).equals(s.get("Code"))).isEmpty();
                rows.add(Data.row(k.codeId, c.get(k.codeId), "Check", checked ? "1" : "0", k.groupName, g.get(k.groupName),
                    k.key, c.get(k.key), k.label, c.get(k.label)));
            }
        }
        return Reply.cd(rows);
    }

    private Reply save(Request req) {
        String practice = practiceOf(req);
        Element doc;
        try {
            doc = req.xml("SuperBillXML");
        } catch (Exception e) {
            return Reply.p("0");
        }
        if (practice == null || doc == null) {
            return Reply.p("0");
        }
        String appId = req.p("AppID").trim();
        List<Map<String, String>> chosen = new ArrayList<>();
        for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Kind kind = null;
            for (Kind k : KINDS) {
                if (k.node.equalsIgnoreCase(n.getLocalName())) {
                    kind = k;
                }
            }
            final Kind k = kind;
            String code = k == null ? "" : Request.childText((Element) n, k.key).trim();
            if (k == null || codes(k, groups(k, practice)).stream().noneMatch(c -> code.equals(c.get(k.key)))) {
                return Reply.p("0");
            }
            Map<String, String> row = Data.row("AppID", appId, "CodeType", k.type, "Code", code);
            if (!chosen.contains(row)) {
                chosen.add(row);
            }
        }
        data.delete("sbSelections", s -> appId.equals(s.get("AppID")));
        for (Map<String, String> s : chosen) {
            data.insert("sbSelections", s);
        }
        return Reply.p("1");
    }
}
