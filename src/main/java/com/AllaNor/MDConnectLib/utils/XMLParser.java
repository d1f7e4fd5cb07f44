/*
 * SAX handler that turns an XML reply into a list of CreateNewNotesModel objects, one per Table
 * element. startDocument creates the list, and startElement resets the text buffer and opens a new
 * model at each Table. characters collects text, and endElement copies that text into the current
 * model through the setter matched by element name. The model is added to the list when its Table
 * closes, and the list is read from createNewNotesModels after parsing ends.
 */
package com.AllaNor.MDConnectLib.utils;

import com.AllaNor.MDConnectLib.model.CreateNewNotesModel;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser extends DefaultHandler {
    /**
     * Filled during parsing and replaced by a new list at each startDocument, so a second parse
     * with the same handler drops the earlier results from this field.
     */
    public ArrayList<CreateNewNotesModel> createNewNotesModels;
    /**
     * Holds the text seen since the most recent element start. Because it is reset at every start,
     * a leaf element's text is intact when that element ends.
     */
    StringBuilder builder;
    /**
     * The Table currently being filled; a field element before the first Table start would find it
     * null and throw.
     */
    CreateNewNotesModel createNewNotesModel;

    @Override
    public void startDocument() throws SAXException {

        createNewNotesModels = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);
        builder = new StringBuilder();

        // Matched by localName, which SAX fills only when the parser is namespace-aware. "Table"
        // is case-sensitive here, although the field names below are not.
        if (localName.equals("Table")) {
            createNewNotesModel = new CreateNewNotesModel();


        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        if (localName != null) {
            if (localName.equals("Table")) {
                createNewNotesModels.add(createNewNotesModel);
            }
            // Example: <Table><ID>7</ID></Table> creates a model at Table and resets the buffer at
            // ID. It then collects "7", calls setID("7") when ID ends and adds the model when
            // Table ends. A field repeated within one Table keeps its last value.
            if (localName.equalsIgnoreCase("ViewDetail")) {
                this.createNewNotesModel.setViewDetail(builder.toString());
            } else if (localName.equalsIgnoreCase("MainParentID")) {
                this.createNewNotesModel.setMainParentID(builder.toString());
            } else if (localName.equalsIgnoreCase("NormalPara")) {
                this.createNewNotesModel.setNormalPara(builder.toString());
            } else if (localName.equalsIgnoreCase("NormalValueflg")) {
                this.createNewNotesModel.setNormalValueflg(builder.toString());
            } else if (localName.equalsIgnoreCase("HeaderLevel")) {
                this.createNewNotesModel.setHeaderLevel(builder.toString());
            } else if (localName.equalsIgnoreCase("ID")) {
                this.createNewNotesModel.setID(builder.toString());
            } else if (localName.equalsIgnoreCase("HeaderID")) {
                this.createNewNotesModel.setHeaderID(builder.toString());
            } else if (localName.equalsIgnoreCase("Visible")) {
                this.createNewNotesModel.setVisible(builder.toString());
            } else if (localName.equalsIgnoreCase("ParentHeaderID")) {
                this.createNewNotesModel.setParentHeaderID(builder.toString());
            } else if (localName.equalsIgnoreCase("TypeID")) {
                this.createNewNotesModel.setTypeID(builder.toString());
            } else if (localName.equalsIgnoreCase("TemplateID")) {
                this.createNewNotesModel.setTemplateID(builder.toString());
            } else if (localName.equalsIgnoreCase("HeaderOrder")) {
                this.createNewNotesModel.setHeaderOrder(builder.toString());
            } else if (localName.equalsIgnoreCase("Deleted")) {
                this.createNewNotesModel.setDeleted(builder.toString());
            } else if (localName.equalsIgnoreCase("DefaultFreeText")) {
                this.createNewNotesModel.setDefaultFreeText(builder.toString());
            } else if (localName.equalsIgnoreCase("NormalText")) {
                this.createNewNotesModel.setNormalText(builder.toString());
            } else if (localName.equalsIgnoreCase("Title")) {
                this.createNewNotesModel.setTitle(builder.toString());
            } else if (localName.equalsIgnoreCase("lnkupstandardheader")) {
                this.createNewNotesModel.setLnkupstandardheader(builder.toString());
            } else if (localName.equalsIgnoreCase("StandardHeader")) {
                this.createNewNotesModel.setStandardHeader(builder.toString());
            } else if (localName.equalsIgnoreCase("NormalItemflg")) {
                this.createNewNotesModel.setNormalItemflg(builder.toString());
            } else if (localName.equalsIgnoreCase("fldDelete")) {
                this.createNewNotesModel.setFldDelete(builder.toString());
            } else if (localName.equalsIgnoreCase("FieldTitle")) {
                this.createNewNotesModel.setFieldTitle(builder.toString());
            } else if (localName.equalsIgnoreCase("FieldID")) {
                this.createNewNotesModel.setFieldID(builder.toString());
            } else if (localName.equalsIgnoreCase("GroupID")) {
                this.createNewNotesModel.setGroupID(builder.toString());
            } else if (localName.equalsIgnoreCase("ValueOrder")) {
                this.createNewNotesModel.setValueOrder(builder.toString());
            } else if (localName.equalsIgnoreCase("GroupType")) {
                this.createNewNotesModel.setGroupType(builder.toString());
            } else if (localName.equalsIgnoreCase("ItemText")) {
                this.createNewNotesModel.setItemText(builder.toString());
            } else if (localName.equalsIgnoreCase("DependentItemID")) {
                this.createNewNotesModel.setDependentItemID(builder.toString());
            } else if (localName.equalsIgnoreCase("GroupTransID")) {
                this.createNewNotesModel.setGroupTransID(builder.toString());
            } else if (localName.equalsIgnoreCase("NoteITransID")) {
                this.createNewNotesModel.setNoteITransID(builder.toString());
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String string = new String(ch, start, length);
        // A parser may deliver one text node in several calls, so pieces are appended rather than
        // assigned. Whitespace between elements also lands here but is discarded at the next
        // element start.
        builder.append(string);
    }
}
